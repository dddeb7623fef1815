/*
 * Tests the horizontal result row of a started TestConsole theme. Text typed into the input is
 * matched against installed app labels, and each match is shown as a chip in the results
 * RecyclerView. After each setText the looper is drained so the chips are laid out before chip()
 * reads their resultTv text. The test then checks the long press and the click on a chip.
 */
package com.ss.arison.result.horizontal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.ss.arison.AppResources;
import com.ss.arison.TestConsole;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DefaultResultViewTest {

    private String chip(TestConsole.Theme theme, int index) {
        TextView text = theme.results.getChildAt(index).findViewById(AppResources.Id.resultTv);
        return text.getText().toString();
    }

    @Test
    public void typedTextShowsTheMatchingAppsAndAChipRunsOrConnectsItsApp() {
        TestConsole.installApp("com.example.camera", "Camera");
        TestConsole.installApp("com.example.notes", "Notes");
        TestConsole.Theme theme = TestConsole.start();

        theme.input.setText("cam");
        TestConsole.idle();
        // "cam" matches only Camera, "no" matches only Notes, and "zzz" matches nothing, which
        // empties the row.
        assertEquals(1, theme.results.getChildCount());
        assertEquals("Camera", chip(theme, 0));

        theme.input.setText("no");
        TestConsole.idle();
        assertEquals(1, theme.results.getChildCount());
        assertEquals("Notes", chip(theme, 0));

        theme.input.setText("zzz");
        TestConsole.idle();
        assertEquals(0, theme.results.getChildCount());

        theme.input.setText("no");
        TestConsole.idle();
        // a long press connects the app to the next command
        theme.results.getChildAt(0).performLongClick();
        assertEquals("no>", theme.input.getText().toString());

        theme.input.setText("cam");
        TestConsole.idle();
        // A short click starts the app's activity, seen on the application shadow, and clears the
        // input.
        theme.results.getChildAt(0).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.example.camera", started.getComponent().getPackageName());
        assertTrue(theme.input.getText().toString().isEmpty());
    }
}
