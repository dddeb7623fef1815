/*
 * Checks that, once initialized with the Robolectric application, the license manager reports
 * neither a licence nor the pro level.
 */
package license;

import static org.junit.Assert.assertFalse;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LicenseManagerTest {

    @Test
    public void licenceCheckStaysRefused() {
        LicenseManager.Companion.initialize(RuntimeEnvironment.getApplication());
        assertFalse(LicenseManager.Companion.isLicensed());
        assertFalse(LicenseManager.Companion.isPro());
    }
}
