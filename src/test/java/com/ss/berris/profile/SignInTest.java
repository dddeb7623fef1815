/*
 * Opens the user profile the way the app does, by having TerminalActivity.Companion.start fire an
 * intent and building TerminalActivity from it. From the profile header it signs in through
 * LoginActivity and checks the agent name shown. Helpers keep the order open, click, build the
 * started activity, idle.
 */
package com.ss.berris.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.avos.avoscloud.AVOSCloud;
import com.ss.a2is.pro.hud.R;
import com.ss.berris.accounts.LoginActivity;
import com.ss.berris.terminal.TerminalActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import indi.shinado.piping.account.UserManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SignInTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Runs before each test, so every test has the cloud SDK initialized before any
        // UserManager use.
        AVOSCloud.initialize(app, "", "");
    }

    // the profile page as the agent header's "more" button opens it
    private Activity openProfile() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        TerminalActivity.Companion.start(from, UserProfileFragment.class, 1048592);
        // The started intent is only recorded by the shadow; building TerminalActivity from it
        // gives a real screen whose views can be queried.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(TerminalActivity.class, intent).setup().get();
    }

    private static String agentName(Activity host) {
        return ((TextView) host.findViewById(R.id.agent_name)).getText().toString();
    }

    private LoginActivity signInFromHeader(Activity host, String name) {
        // While signed out, clicking the header starts LoginActivity, which is built from the
        // recorded intent.
        host.findViewById(R.id.agent_info_group).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.login_name)).setText(name);
        login.findViewById(R.id.btn_sign_in).performClick();
        // Lets the sign-in callback run before the caller checks the header.
        ShadowLooper.idleMainLooper();
        return login;
    }

    @Test
    public void signInFromHeaderShowsUserInHeaderAndProfile() {
        Activity host = openProfile();
        // Signed out, the header shows the login string instead of a name.
        assertEquals(app.getString(R.string.login), agentName(host));

        LoginActivity login = signInFromHeader(host, "neo");

        assertTrue(login.isFinishing());
        assertEquals("neo", agentName(host));
        // A freshly opened profile also shows the name, so the sign-in outlasts the activity that
        // performed it.
        assertEquals("neo", agentName(openProfile()));
    }

    @Test
    public void signOutClearsUser() {
        Activity host = openProfile();
        signInFromHeader(host, "neo");

        host.findViewById(R.id.btn_sign_out).performClick();

        // After sign-out no current user remains.
        assertNull(new UserManager(app).getUser());
        assertEquals(app.getString(R.string.login), agentName(host));
        assertTrue(host.isFinishing());
    }
}
