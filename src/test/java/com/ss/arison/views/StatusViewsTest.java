/*
 * Checks small status and window views inside a started Activity: the access panel controller,
 * OverlayRelativeLayout's title, dismiss and menu, ProgressLineView's finish callback, and
 * WindowLayout dragging. Views are built by hand and given AppResources ids. The main looper's
 * clock is then moved forward with idleFor so that delayed hides and dismissals come due.
 */
package com.ss.arison.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.arison.AppResources;
import com.ss.views.ProgressLineView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StatusViewsTest {

    /**
     * The field initializer runs for each test instance, so every test gets its own started
     * activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Sets the id and returns the same view, so a view can be built, marked and added in one
     * expression.
     */
    private <T extends View> T withId(T view, int id) {
        view.setId(id);
        return view;
    }

    /**
     * Unlike idle, idleFor moves the paused looper's clock forward and runs every task that comes
     * due within the time.
     */
    private void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void theLockPanelShowsDeniedUntilAccessIsGrantedThenHides() {
        FrameLayout panel = new FrameLayout(activity);
        TextView status = withId(new TextView(activity), AppResources.Id.text);
        panel.addView(status);
        panel.addView(withId(new BoundaryView(activity, null), AppResources.Id.boundary));
        // The panel starts GONE, so showAccessDenied must make it visible.
        panel.setVisibility(View.GONE);
        activity.setContentView(panel);
        AccessStatusController controller = new AccessStatusController(activity, panel);

        controller.showAccessDenied();
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals("ACCESS DENIED", status.getText().toString());
        // The denied text is shown in red.
        assertEquals(Color.RED, status.getCurrentTextColor());

        controller.showAccessGranted();
        assertEquals("ACCESS GRANTED", status.getText().toString());
        // The panel hides after a delay once access is granted, and 1000 ms of looper time lets
        // that run.
        idleFor(1000);
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void aWindowTakesItsTitleAndLeavesItsParentWhenDismissed() {
        FrameLayout place = new FrameLayout(activity);
        OverlayRelativeLayout window = new OverlayRelativeLayout(activity, null);
        window.addView(withId(new LinearLayout(activity), AppResources.Id.bar));
        window.addView(withId(new ImageView(activity), AppResources.Id.window_title_icon));
        TextView title = withId(new TextView(activity), AppResources.Id.window_title);
        window.addView(title);
        place.addView(window);
        activity.setContentView(place);

        window.addTitleBar(android.R.drawable.ic_menu_edit, "notes");
        assertEquals("notes", title.getText().toString());

        // The window leaves its parent only after a delay, so the looper is moved forward before
        // the children are counted.
        window.dismiss();
        idleFor(1000);
        assertEquals(0, place.getChildCount());
    }

    @Test
    public void aProgressLineReportsReachingItsTargetOnce() {
        ProgressLineView line = new ProgressLineView(activity, null);
        final int[] finished = {0};
        // An array holds the counter so the callback can change it; the callback must have run
        // exactly once after the draws.
        line.animateTo(2, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                finished[0]++;
                return Unit.INSTANCE;
            }
        });
        Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        // two steps to the target, then redraws such as a colour change brings
        for (int i = 0; i < 5; i++) line.draw(canvas);
        assertEquals(1, finished[0]);
    }

    @Test
    public void aWindowShowsOneMenuItemWithItsIconForAnIconGivenTwice() {
        OverlayRelativeLayout window = new OverlayRelativeLayout(activity, null);
        LinearLayout bar = withId(new LinearLayout(activity), AppResources.Id.bar);
        window.addView(bar);
        activity.setContentView(window);

        // The same icon and title are added twice, yet the bar's menu container at child 0 holds a
        // single item, an ImageView that carries the icon.
        window.addMenu(android.R.drawable.ic_menu_edit, android.R.string.ok, null);
        window.addMenu(android.R.drawable.ic_menu_edit, android.R.string.ok, null);
        ViewGroup menu = (ViewGroup) bar.getChildAt(0);
        assertEquals(1, menu.getChildCount());
        assertNotNull(((ImageView) menu.getChildAt(0)).getDrawable());
    }

    @Test
    public void aDraggedWindowKeepsItsPlaceThroughTheNextLayout() {
        // The window is 100 by 100, and the touch moves 100 px to the right, from x 50 to x 150.
        WindowLayout windows = new WindowLayout(activity, null);
        View window = new View(activity);
        windows.addView(window, new ViewGroup.LayoutParams(100, 100));
        activity.setContentView(windows);
        idleFor(100);

        long time = SystemClock.uptimeMillis();
        // All three events share the down time; MOVE and UP follow at 50 ms and 100 ms.
        windows.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 50, 50, 0));
        windows.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, 150, 50, 0));
        windows.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, 150, 50, 0));
        // requestLayout forces a new layout pass, and the left edge must stay at 100, the distance
        // dragged, rather than returning to 0.
        windows.requestLayout();
        idleFor(100);
        assertEquals(100, window.getLeft());
    }
}
