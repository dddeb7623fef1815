/*
 * Robolectric test of the login screen. It builds LoginActivity, clicks sign-in with a blank name
 * field and drains the main looper so posted work runs. It then checks three things: UserManager
 * holds no user, the activity is still running, and a toast was shown.
 */
package com.ss.berris.accounts;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.widget.EditText;

import com.avos.avoscloud.AVOSCloud;
import com.ss.a2is.pro.hud.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import indi.shinado.piping.account.UserManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginActivityTest {

    // The sign-in service refuses an empty name: no user is kept and the screen stays open
    @Test
    public void emptyNameIsRefused() {
        Application app = RuntimeEnvironment.getApplication();
        // The cloud store SDK is set up before the activity is built, so the sign-in click runs
        // against an initialized client.
        AVOSCloud.initialize(app, "", "");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        ((EditText) login.findViewById(R.id.login_name)).setText("");
        login.findViewById(R.id.btn_sign_in).performClick();
        // Work posted to the main thread by the click runs here; without it the assertions below
        // would read state from before that work ran.
        ShadowLooper.idleMainLooper();

        assertNull(new UserManager(app).getUser());
        assertFalse(login.isFinishing());
        // Only the existence of a toast is checked, not its text.
        assertNotNull(ShadowToast.getLatestToast());
    }
}
