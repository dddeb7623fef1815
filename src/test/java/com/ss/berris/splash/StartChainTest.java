package com.ss.berris.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.widget.EditText;

import com.ss.a2is.pro.hud.R;
import com.ss.aris.hud.ArisHud;
import com.ss.aris.open.pipes.impl.ScriptConvertor;
import com.ss.arison.configs.SettingsIntentFactory;
import com.ss.berris.configs.ConfigActivity;
import com.ss.berris.home.Home;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartChainTest {

    /** The launcher activity opens Home, which loads the manifest's theme through the plug-in glue. */
    private static Home startHome() {
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(100));
        // a debug certificate, not the publisher's: Home's check fires as written
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(pkg).signatures =
                new Signature[]{new Signature("3082")};

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Home.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        Home home = Robolectric.buildActivity(Home.class, next).setup().get();
        for (int i = 0; i < 80; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return home;
    }

    @Test
    public void splashOpensHomeAndHomeShowsTheTheme() {
        Home home = startHome();
        assertTrue(home.getPlugin() instanceof ArisHud);
        // the HUD is on screen (locked: the user has not paid) above the terminal and its input
        assertNotNull(home.findViewById(R.id.tv_time));
        EditText input = home.getWindow().getDecorView().findViewWithTag("input");
        assertTrue(input.isShown());

        Dialog signature = ShadowDialog.getLatestDialog();
        assertNotNull(signature);
        assertTrue(signature.isShowing());
    }

    /** The config command opens the running theme's whole settings through the host. */
    @Test
    public void configOpensTheThemesSettings() {
        Home home = startHome();
        ((ArisHud) home.getPlugin()).execute(ScriptConvertor.getScript(10, "$#config"));

        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(ConfigActivity.class.getName(), intent.getComponent().getClassName());
        int flag = intent.getIntExtra("flag", 0);
        assertTrue((flag & SettingsIntentFactory.Companion.getFlagTextSize()) != 0);
        assertTrue((flag & SettingsIntentFactory.Companion.getFlagInstantRun()) != 0);
        assertEquals(home.getPackageName(), intent.getStringExtra("pkg"));
    }
}
