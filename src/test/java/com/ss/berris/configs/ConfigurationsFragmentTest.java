package com.ss.berris.configs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.avos.avoscloud.AVOSCloud;
import com.ss.a2is.pro.hud.R;
import com.ss.arison.configs.SettingsIntentFactory;
import com.ss.berris.configs.values.VisibleFlag;
import com.ss.berris.impl.BerrisPrefs;
import com.ss.common.CommonApplication;

import indi.shinado.piping.account.UserManager;
import indi.shinado.piping.config.InternalConfigs;
import indi.shinado.piping.saas.ISucceedCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = CommonApplication.class)
public class ConfigurationsFragmentTest {

    /** Takes the keyboard events where Home's handler takes them. */
    public static class KeyboardSubscriber {
        public final List<VisibleFlag> sound = new ArrayList<>();

        @Subscribe
        public void onSound(VisibleFlag event) {
            sound.add(event);
        }
    }

    private final KeyboardSubscriber subscriber = new KeyboardSubscriber();

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(subscriber);
    }

    // A keyboard setting changed on the screen is stored for the theme and posted as the event
    // Home's onKeyboardSoundEffectEnabled handler passes on to the theme.
    @Test
    public void keySoundToggleIsStoredAndPostedForTheTheme() {
        Application app = RuntimeEnvironment.getApplication();
        new BerrisPrefs(app).addPoints(50); // keyboard rows unlock at 50 points
        EventBus.getDefault().register(subscriber);

        Intent intent = new Intent(app, ConfigActivity.class)
                .putExtra("flag", SettingsIntentFactory.Companion.getFlagTextColor()
                        | SettingsIntentFactory.Companion.getFlagKeyboard()
                        | SettingsIntentFactory.Companion.getFlagPaged())
                .putExtra("pkg", app.getPackageName());
        ConfigActivity activity = Robolectric.buildActivity(ConfigActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        View row = rowTitled(activity.findViewById(R.id.recyclerView), app.getString(R.string.title_config_keyboard_sound_effect));
        ((CompoundButton) row.findViewById(R.id.config_value)).performClick();

        assertEquals(1, subscriber.sound.size());
        assertTrue(subscriber.sound.get(0).getVisible());
        assertTrue(new InternalConfigs(app, app.getPackageName()).isKeyboardSoundEffectEnabled());
    }

    // Import offers the settings that Sync saved for this app in the cloud store, and applies them;
    // the base text colour comes back as the theme's default when it was never changed.
    @Test
    public void importAppliesTheSettingsThatSyncSaved() {
        Application app = RuntimeEnvironment.getApplication();
        AVOSCloud.initialize(app, "", "");
        new UserManager(app).signIn("neo", new ISucceedCallback() {
            public void onSucceed(String s) {}
            public void onFail(String s) {}
        });
        ShadowLooper.idleMainLooper();
        InternalConfigs configs = new InternalConfigs(app, app.getPackageName());
        configs.setTextSize(20);
        // the theme's default text colour, as Home hands it on; the base colour itself is unchanged
        Intent intent = new Intent(app, ConfigActivity.class).putExtra("pkg", app.getPackageName())
                .putExtra(SettingsIntentFactory.Companion.getTextColorKey(), Color.GREEN);
        ConfigActivity activity = Robolectric.buildActivity(ConfigActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView list = activity.findViewById(R.id.recyclerView);

        rowTitled(list, app.getString(R.string.title_config_sync_configs)).performClick();
        ShadowLooper.idleMainLooper();
        configs.setTextSize(15);
        rowTitled(list, app.getString(R.string.title_config_import)).performClick();
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        chooser.getListView().performItemClick(null, 0, 0);

        assertEquals(20, configs.getTextSize(0));
        assertEquals(Color.GREEN, configs.getTextColor(0));
    }

    private static View rowTitled(RecyclerView list, String title) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.config_title);
            if (t != null && title.contentEquals(t.getText())) return list.getChildAt(i);
        }
        assertNotNull("no row " + title, null);
        return null;
    }
}
