/*
 * Runs the app's start path under Robolectric: SplashActivity hands off to Home, and Home loads
 * the theme plug-in. Frames are paused and the main looper is advanced by hand, so each test
 * controls how much time passes. Tests drive Home through its plug-in, the input field tagged
 * "input" and broadcasts, then read the started intents, dialogs, recorded analytics and the
 * selections list.
 */
package com.ss.berris.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.ss.a2is.pro.hud.R;
import com.ss.aris.hud.ArisHud;
import com.ss.aris.open.pipes.impl.ScriptConvertor;
import com.ss.arison.TestConsole;
import com.ss.arison.configs.SettingsIntentFactory;
import com.ss.berris.configs.ConfigActivity;
import com.ss.berris.home.Home;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class StartChainTest {

    @Before
    public void setUp() {
        // Frames come only when looper time is advanced, 100 ms apart, so animations progress only
        // as far as each test idles.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(100));
        // a debug certificate, not the publisher's: Home's check fires as written
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // setUp runs before every test, so each Home is built with this signature on its package
        // info.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(pkg).signatures =
                new Signature[]{new Signature("3082")};
    }

    /** Home as the intent starts it, once its theme is up. */
    private static Home startHome(Intent intent) {
        Home home = Robolectric.buildActivity(Home.class, intent).setup().get();
        // 80 steps of 100 ms let 8 seconds pass, frame by frame, for the theme to come up.
        for (int i = 0; i < 80; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return home;
    }

    /** The launcher activity opens Home, which loads the manifest's theme through the plug-in glue. */
    @Test
    public void splashOpensHomeAndHomeShowsTheTheme() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Home.class.getName(), next.getComponent().getClassName());
        // The splash finishes itself after starting Home.
        assertTrue(splash.isFinishing());

        Home home = startHome(next);
        assertTrue(home.getPlugin() instanceof ArisHud);
        // the HUD is on screen (locked: the user has not paid) above the terminal and its input
        assertNotNull(home.findViewById(R.id.tv_time));
        EditText input = home.getWindow().getDecorView().findViewWithTag("input");
        assertTrue(input.isShown());

        // The latest dialog is the one Home shows on the signature check.
        Dialog signature = ShadowDialog.getLatestDialog();
        assertNotNull(signature);
        assertTrue(signature.isShowing());
    }

    /** The config command opens the running theme's whole settings through the host. */
    @Test
    public void configOpensTheThemesSettings() {
        Home home = startHome(new Intent(RuntimeEnvironment.getApplication(), Home.class));
        ((ArisHud) home.getPlugin()).execute(ScriptConvertor.getScript(10, "$#config"));

        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(ConfigActivity.class.getName(), intent.getComponent().getClassName());
        // The flag is a bit set; each settings group checked below needs its own bit.
        int flag = intent.getIntExtra("flag", 0);
        assertTrue((flag & SettingsIntentFactory.Companion.getFlagTextSize()) != 0);
        assertTrue((flag & SettingsIntentFactory.Companion.getFlagInstantRun()) != 0);
        // The settings are opened for the host's own package.
        assertEquals(home.getPackageName(), intent.getStringExtra("pkg"));
    }

    private static void setConfig(FirebaseRemoteConfig config) throws Exception {
        // Replaces the static singleton through reflection so Home reads this config.
        Field instance = FirebaseRemoteConfig.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, config);
    }

    /** With ads on, a failed ad load (the stand-in never fills) leaves the next command's preload. */
    @Test
    public void aCommandPreloadsAnAdAfterAFailedLoad() throws Exception {
        setConfig(new FirebaseRemoteConfig() {
            @Override
            public String getString(String key) {
                // Only these two keys return "true"; every other key keeps the default value.
                boolean on = key.equals("adEnabledOnResume") || key.equals("adIdWallpaperFeed");
                return on ? "true" : super.getString(key);
            }
        });
        try {
            Home home = startHome(new Intent(RuntimeEnvironment.getApplication(), Home.class));
            FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(home);
            // Counts the load events already recorded at start, so the check below looks only at
            // loads the command adds.
            int loads = Collections.frequency(analytics.getRecorded(), "Ad_Loading {value=10}");
            EditText input = home.getWindow().getDecorView().findViewWithTag("input");
            input.setText("config");
            // IME_ACTION_DONE is what the keyboard's action key sends, so the command is submitted
            // as if typed.
            input.onEditorAction(EditorInfo.IME_ACTION_DONE);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            assertTrue(Collections.frequency(analytics.getRecorded(), "Ad_Loading {value=10}") > loads);
        } finally {
            // Restores the default singleton so later tests are not affected.
            setConfig(null);
        }
    }

    @Test
    public void anAppInstalledWhileHomeRunsIsFoundByTypingItsName() {
        Home home = startHome(new Intent(RuntimeEnvironment.getApplication(), Home.class));
        TestConsole.installApp("com.example.zebra", "Zebra");
        // The package-added broadcast lets Home learn about the app installed after it started.
        home.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.zebra")));
        shadowOf(Looper.getMainLooper()).idle();

        ((EditText) home.getWindow().getDecorView().findViewWithTag("input")).setText("zebra");
        // Gives the search half a second to fill the selections list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        RecyclerView results = home.getWindow().getDecorView().findViewWithTag("selections");
        // Exactly one result matches the typed name.
        assertEquals(1, results.getAdapter().getItemCount());
    }
}
