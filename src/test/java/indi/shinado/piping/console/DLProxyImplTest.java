/*
 * Tests the code that creates a theme activity class named in an intent and joins it to a host
 * activity. Each test builds a host with Robolectric and passes DLProxyImpl an intent naming a
 * class. It then checks what onCreate returns and what each side saw: the object the host got
 * through attach, how often onTargetCreated ran, and the values the theme reads back through
 * host(), from() and pluginPackage(). A theme started by itself, with no proxy, is checked to act
 * as a plain activity.
 */
package indi.shinado.piping.console;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.talvadex.dynamicload.DLPlugin;
import com.talvadex.dynamicload.internal.DLPluginManager;
import com.talvadex.dynamicload.internal.DLProxyImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DLProxyImplTest {

    /** A test-only host, so that the glue is seen apart from Home. */
    public static class Host extends Activity implements DLProxyImpl.DLProxy {
        /**
         * Set by attach to the object the proxy created; the first test casts it to Theme.
         */
        DLPlugin plugin;
        /**
         * Counts onTargetCreated calls, so a test can tell one call from none or several.
         */
        int created;

        @Override
        public void attach(DLPlugin remoteActivity, DLPluginManager pluginManager) {
            plugin = remoteActivity;
        }

        @Override
        public String getTargetPackageName() {
            // Names the test app's own package, so the class is looked up in this app.
            return getPackageName();
        }

        @Override
        public void onTargetCreated() {
            created++;
        }
    }

    /**
     * Only exposes fields it inherits from BaseLauncherView, so tests can read what the proxy set
     * on them.
     */
    public static class Theme extends BaseLauncherView {
        Activity host() {
            return that;
        }

        int from() {
            return mFrom;
        }

        String pluginPackage() {
            return mPluginPackage.packageName;
        }
    }

    /**
     * Builds the extras the proxy reads: the package, the class to create and the animate flag.
     * False here lets the first test see that the flag reaches the theme.
     */
    private Intent intent(Host host, String className) {
        return new Intent().putExtra("extra.package", host.getPackageName())
                .putExtra("extra.class", className)
                .putExtra("extra.should.animate", false);
    }

    @Test
    public void createsTheThemeFromTheAppsOwnClassLoaderAndAttachesBothSides() {
        Host host = Robolectric.buildActivity(Host.class).create().get();
        assertTrue(new DLProxyImpl(host).onCreate(intent(host, Theme.class.getName())));

        Theme theme = (Theme) host.plugin;
        assertSame(host, theme.host());
        // 1 marks a theme created through the proxy; the standalone test expects 0.
        assertEquals(1, theme.from());
        assertEquals(host.getPackageName(), theme.pluginPackage());
        assertFalse(theme.isShouldAnimate());
        assertEquals(1, host.created);
        // loaded by the host, the theme's context calls go to the host
        assertEquals(host.getString(android.R.string.ok), theme.getString(android.R.string.ok));
    }

    @Test
    public void aThemeStartedOnItsOwnWithNoSavedStateIsAnOrdinaryActivity() {
        Theme theme = Robolectric.buildActivity(Theme.class).create().get();
        assertSame(theme, theme.host());
        assertEquals(0, theme.from());
        assertTrue(theme.isShouldAnimate());
    }

    @Test
    public void failsWhenTheClassCannotBeCreated() {
        Host host = Robolectric.buildActivity(Host.class).create().get();
        // An unknown class name makes onCreate return false, and onTargetCreated is not called, so
        // created stays 0.
        assertFalse(new DLProxyImpl(host).onCreate(intent(host, "com.example.NoSuchTheme")));
        assertEquals(0, host.created);
    }
}
