/*
 * Puts a CodingTextView and a TerminalConsoleView in a vertical layout of a started Activity and
 * checks that their completion callbacks fire in order. The text view types its message over time,
 * so the test sleeps and drains the main looper until the typed callback arrives. The frame then
 * grows as it is drawn, so the test draws it onto a bitmap canvas until the opened callback
 * arrives or 200 draws have passed.
 */
package com.ss.arison.views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.LinearLayout;

import com.ss.views.CodingTextView;
import com.ss.views.TerminalConsoleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** The encrypt command's screen: a typed message, then the console frame opening. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CodingViewsTest {

    private final List<String> events = new ArrayList<>();

    /**
     * Wraps a Kotlin no-argument function that appends the event name; Java must return
     * Unit.INSTANCE as its value.
     */
    private Function0<Unit> record(final String event) {
        return new Function0<Unit>() {
            @Override
            public Unit invoke() {
                events.add(event);
                return Unit.INSTANCE;
            }
        };
    }

    @Test
    public void theMessageIsTypedThenTheConsoleFrameOpensAndReportsIt() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        CodingTextView message = new CodingTextView(activity, null);
        TerminalConsoleView frame = new TerminalConsoleView(activity, Robolectric.buildAttributeSet().build());
        root.addView(message, new LinearLayout.LayoutParams(-1, -2));
        // A fixed 300 px height gives the frame a non-zero size, which the bitmap below needs,
        // since Bitmap.createBitmap rejects zero width or height.
        root.addView(frame, new LinearLayout.LayoutParams(-1, 300));
        activity.setContentView(root);

        message.typeText("Encrypting", record("typed"));
        long end = SystemClock.uptimeMillis() + 5000;
        while (events.isEmpty() && SystemClock.uptimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Encrypting", message.getText().toString());

        // Called only after the message is fully typed, so the expected order is typed, then
        // opened.
        frame.start(false, record("opened"));
        // the frame grows a step on each drawn frame
        Canvas canvas = new Canvas(Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888));
        // At most 200 draws; the loop stops as soon as the second event arrives.
        for (int i = 0; i < 200 && events.size() < 2; i++) {
            frame.draw(canvas);
        }
        assertEquals("[typed, opened]", events.toString());
    }
}
