package com.ss.berris.configs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.avos.avoscloud.AVOSCloud;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ss.a2is.pro.hud.R;
import com.ss.arison.configs.SettingsIntentFactory;
import com.ss.berris.configs.values.KeyboardSoundEffectEvent;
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

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = CommonApplication.class)
public class ConfigurationsFragmentTest {

    /** Takes the keyboard events where Home's handler takes them. */
    public static class KeyboardSubscriber {
        public final List<KeyboardSoundEffectEvent> sound = new ArrayList<>();

        @Subscribe
        public void onSound(KeyboardSoundEffectEvent event) {
            sound.add(event);
        }
    }

    /**
     * One subscriber per test, registered only in the test that listens.
     */
    private final KeyboardSubscriber subscriber = new KeyboardSubscriber();

    @After
    public void tearDown() {
        // EventBus.getDefault() is a static bus, so a subscriber left registered would keep
        // receiving events in later tests.
        EventBus.getDefault().unregister(subscriber);
    }

    // A keyboard setting changed on the screen is stored for the theme and posted as the event
    // Home's onKeyboardSoundEffectEnabled handler passes on to the theme.
    @Test
    public void keySoundToggleIsStoredAndPostedForTheTheme() {
        Application app = RuntimeEnvironment.getApplication();
        new BerrisPrefs(app).addPoints(50); // keyboard rows unlock at 50 points
        EventBus.getDefault().register(subscriber);

        // The flags are ORed together, so each has to be its own bit.
        Intent intent = new Intent(app, ConfigActivity.class)
                .putExtra("flag", SettingsIntentFactory.Companion.getFlagTextColor()
                        | SettingsIntentFactory.Companion.getFlagKeyboard()
                        | SettingsIntentFactory.Companion.getFlagPaged())
                .putExtra("pkg", app.getPackageName());
        ConfigActivity activity = Robolectric.buildActivity(ConfigActivity.class, intent).setup().get();
        // Runs the main looper so the rows are in the list before it is searched.
        shadowOf(Looper.getMainLooper()).idle();

        View row = rowTitled(activity.findViewById(R.id.recyclerView), app.getString(R.string.title_config_keyboard_sound_effect));
        ((CompoundButton) row.findViewById(R.id.config_value)).performClick();

        // One toggle posts exactly one event.
        assertEquals(1, subscriber.sound.size());
        assertTrue(subscriber.sound.get(0).getEnabled());
        // Stored under the package passed as "pkg", the same key the theme reads with.
        assertTrue(new InternalConfigs(app, app.getPackageName()).isKeyboardSoundEffectEnabled());
    }

    // Import offers the settings that Sync saved for this app in the cloud store, and applies them;
    // the base text colour comes back as the theme's default when it was never changed.
    @Test
    public void importAppliesTheSettingsThatSyncSaved() {
        Application app = signedIn();
        InternalConfigs configs = new InternalConfigs(app, app.getPackageName());
        // 20 is the size Sync should save. It changes to 15 after the sync, so the check of 20
        // below proves Import brought the saved value back.
        configs.setTextSize(20);
        // the theme's default text colour, as Home hands it on; the base colour itself is unchanged
        Intent intent = new Intent(app, ConfigActivity.class).putExtra("pkg", app.getPackageName())
                .putExtra(SettingsIntentFactory.Companion.getTextColorKey(), Color.GREEN);
        ConfigActivity activity = Robolectric.buildActivity(ConfigActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView list = activity.findViewById(R.id.recyclerView);

        rowTitled(list, app.getString(R.string.title_config_sync_configs)).performClick();
        // Lets the sync finish before the size is changed, or the sync could save 15.
        ShadowLooper.idleMainLooper();
        configs.setTextSize(15);
        rowTitled(list, app.getString(R.string.title_config_import)).performClick();
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picks the first entry the chooser offers.
        chooser.getListView().performItemClick(null, 0, 0);

        assertEquals(20, configs.getTextSize(0));
        assertEquals(Color.GREEN, configs.getTextColor(0));
    }

    // Sync ends and saves the settings when the wallpaper, an image on the phone, fails to upload
    @Test
    public void syncEndsWhenTheWallpaperFailsToUpload() throws Exception {
        Application app = signedIn();
        File image = new File(app.getFilesDir(), "wpp.gif"); // a one-pixel GIF
        try (OutputStream out = new FileOutputStream(image)) {
            out.write(Base64.getDecoder().decode("R0lGODlhAQABAIAAAP///wAAACH5BAEAAAAALAAAAAABAAEAAAICRAEAOw=="));
        }
        // A local file path as the wallpaper makes Sync try to upload it.
        new BerrisPrefs(app).setWppValue(app.getPackageName(), image.getAbsolutePath());
        new File(app.getFilesDir(), "avoscloud-files").createNewFile(); // the store's file folder can't be made
        ConfigActivity activity = Robolectric.buildActivity(ConfigActivity.class,
                new Intent(app, ConfigActivity.class).putExtra("pkg", app.getPackageName())).setup().get();
        ShadowLooper.idleMainLooper();

        rowTitled(activity.findViewById(R.id.recyclerView), app.getString(R.string.title_config_sync_configs)).performClick();
        // The latest dialog right after the click is Sync's progress dialog.
        Dialog progress = ShadowDialog.getLatestDialog();
        // Up to 100 rounds of 50 ms, about 5 seconds. Real sleeps let the background load run,
        // then the looper delivers its result.
        for (int i = 0; i < 100 && progress.isShowing(); i++) {
            Thread.sleep(50); // the image loads on a background thread
            ShadowLooper.idleMainLooper();
        }

        assertFalse(progress.isShowing());
        // A last sync time above 0 shows the settings were saved even though the upload failed.
        assertTrue(new InternalConfigs(app, app.getPackageName()).getLastSyncTime() > 0);
    }

    // Switching the keyboard rows or the folder icons off takes away only the rows they showed: a
    // double tap on the input method, or no icon pack installed, leaves the rows below in place
    @Test
    public void switchingRowsOffKeepsTheRowsBelow() {
        Application app = RuntimeEnvironment.getApplication();
        new BerrisPrefs(app).setPremiumVip(true); // the folder toggle is for premium users
        Intent intent = new Intent(app, ConfigActivity.class).putExtra("pkg", app.getPackageName())
                .putExtra("flag", SettingsIntentFactory.Companion.getFlagKeyboard() | SettingsIntentFactory.Companion.getFlagPaged());
        ConfigActivity activity = Robolectric.buildActivity(ConfigActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The adapter's own list, so it reflects rows added or removed by the clicks below.
        List<ConfigItem> rows = ((ConfigAdapter) list.getAdapter()).getData();

        View inputMethod = rowTitled(list, app.getString(R.string.title_config_input_method));
        inputMethod.performClick();
        // The second tap undoes the first, so the row count below input method must be back as it
        // was.
        inputMethod.performClick();
        View folder = rowTitled(list, app.getString(R.string.title_config_display_in_folder));
        // Read before the folder switch is flipped, to compare the row below before and after.
        int below = rows.get(indexOf(rows, R.string.title_config_display_in_folder) + 1).getTitle();
        ((CompoundButton) folder.findViewById(R.id.config_value)).performClick();

        assertEquals(R.string.title_config_folder, rows.get(indexOf(rows, R.string.title_config_input_method) + 1).getTitle());
        assertEquals(below, rows.get(indexOf(rows, R.string.title_config_display_in_folder) + 1).getTitle());
    }

    // A row without a description shows none, also in a row view that showed another one before
    @Test
    public void rowWithoutDescriptionShowsNoneInAReusedView() {
        Application app = RuntimeEnvironment.getApplication();
        // The adapter is used without an activity, to bind one holder twice.
        ConfigAdapter adapter = new ConfigAdapter(app, () -> {});
        List<ConfigItem> items = new ArrayList<>();
        items.add(new ConfigItem(ConfigItem.Type.TEXT, R.string.title_config_user_name, R.string.desc_config_user_name, "", (i, v) -> null, false));
        items.add(new ConfigItem(ConfigItem.Type.TEXT, R.string.title_config_extract_theme, 0, "", (i, v) -> null, false));
        adapter.setNewData(items);
        // One holder bound first to a row with a description, then to one with 0, so the second
        // bind has to clear the old text.
        BaseViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(app), ConfigItem.Type.TEXT);
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);

        assertEquals("", ((TextView) holder.getView(R.id.config_desc)).getText().toString());
    }

    /** The app, with a user signed in to the cloud store. */
    private static Application signedIn() {
        Application app = RuntimeEnvironment.getApplication();
        AVOSCloud.initialize(app, "", "");
        // The sign-in result is ignored; the looper run lets it complete before the app is
        // returned.
        new UserManager(app).signIn("neo", new ISucceedCallback() {
            public void onSucceed(String s) {}
            public void onFail(String s) {}
        });
        ShadowLooper.idleMainLooper();
        return app;
    }

    /**
     * Returns -1 when no row has the title.
     */
    private static int indexOf(List<ConfigItem> rows, int title) {
        for (int i = 0; i < rows.size(); i++) if (rows.get(i).getTitle() == title) return i;
        return -1;
    }

    private static View rowTitled(RecyclerView list, String title) {
        // Height UNSPECIFIED makes every row a child view, not only those that would fit a screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.config_title);
            if (t != null && title.contentEquals(t.getText())) return list.getChildAt(i);
        }
        // Always fails, naming the missing title; the return is never reached.
        assertNotNull("no row " + title, null);
        return null;
    }
}
