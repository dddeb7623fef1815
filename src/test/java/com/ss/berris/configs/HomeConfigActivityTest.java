/*
 * Robolectric test of the quick menu. It starts HomeConfigActivity with a flag made of two
 * settings bits and the app's package, then waits for the delayed rows to arrive. It lays the list
 * out at a fixed size so its children exist, finds the row labelled with the settings string, and
 * taps that row's centre with a down/up touch pair. Finally it checks the class, fragment and flag
 * of the intent the activity started.
 */
package com.ss.berris.configs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ss.a2is.pro.hud.R;
import com.ss.arison.configs.SettingsIntentFactory;
import com.ss.berris.terminal.TerminalActivity;
import com.ss.common.CommonApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = CommonApplication.class)
public class HomeConfigActivityTest {

    // The settings row of the quick menu opens the settings screen with the theme's arguments.
    @Test
    public void settingsRowOpensTheSettingsScreenWithTheThemeArguments() {
        CommonApplication app = (CommonApplication) RuntimeEnvironment.getApplication();
        // The bits are ORed into one int so the test can check that this exact value comes through
        // unchanged in the started intent.
        int flag = SettingsIntentFactory.Companion.getFlagTextColor() | SettingsIntentFactory.Companion.getFlagTexture();
        Intent intent = new Intent(app, HomeConfigActivity.class).putExtra("flag", flag).putExtra("pkg", app.getPackageName());
        HomeConfigActivity activity = Robolectric.buildActivity(HomeConfigActivity.class, intent).setup().get();
        // Advancing 500 ms of virtual main-looper time covers the 100 ms delay with margin; idling
        // less than 100 ms would leave the list empty.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the rows come 100 ms after start

        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // A RecyclerView that is never measured and laid out has no child views in the test, so
        // the search below would find nothing.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        View settings = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView label = list.getChildAt(i).findViewById(R.id.home_config_label);
            // The loop does not stop at a match, so if two rows carry the label the later one is
            // used.
            if (app.getString(R.string.config).contentEquals(label.getText())) settings = list.getChildAt(i);
        }
        // the rows take taps through the list's touch listener
        float x = settings.getLeft() + settings.getWidth() / 2f, y = settings.getTop() + settings.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Both events share one down time; the up comes 50 ms later, so the list's touch listener
        // sees a short tap at the row's centre.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));

        // getNextStartedActivity gives the oldest intent not yet consumed, or null if the activity
        // started none.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(TerminalActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(ConfigurationsFragment.class.getName(), started.getStringExtra(TerminalActivity.EXTRA_FRAGMENT));
        // The default of 0 differs from flag, so a missing extra fails the check.
        assertEquals(flag, started.getIntExtra("flag", 0));
    }
}
