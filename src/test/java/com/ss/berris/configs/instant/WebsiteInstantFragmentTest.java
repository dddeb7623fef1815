/*
 * Robolectric test following one website through the instant-run flow. InstantRunFactory is first
 * bound to the app's context. The config screen is then opened through InstantRunConfigHelper from
 * a bare activity, its add row is tapped and a URL is entered in the dialog. After that the test
 * checks the stored entity, the change event posted on EventBus when the screen is destroyed, and
 * the intent a PipesTerminal fires for typed text. The subscriber field collects these events, and
 * tearDown removes it from the shared bus.
 */
package com.ss.berris.configs.instant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.ss.a2is.pro.hud.R;
import com.ss.berris.terminal.TerminalActivity;

import indi.shinado.piping.abstraction.InstantRunConfigHelper;
import indi.shinado.piping.pipes.impl.PipesTerminal;
import indi.shinado.piping.pipes.impl.action.text.InstantEntity;
import indi.shinado.piping.pipes.impl.action.text.InstantRunFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebsiteInstantFragmentTest {

    /**
     * Records each InstantRunChangedEvent in the order EventBus delivers it; the test counts them
     * to see when the change is announced.
     */
    public static class Subscriber {
        public final List<InstantRunChangedEvent> events = new ArrayList<>();

        @Subscribe
        public void onChanged(InstantRunChangedEvent event) {
            events.add(event);
        }
    }

    private final Subscriber subscriber = new Subscriber();

    @After
    public void tearDown() {
        // The default EventBus lives for the whole process; without unregistering, this subscriber
        // would keep receiving events posted by later tests.
        EventBus.getDefault().unregister(subscriber);
    }

    // A website added in the screen is stored as an instant run of the website pipe, leaving the
    // screen tells Home to reload the instant runs, and typing its name with a query opens it.
    @Test
    public void addedWebsiteIsSavedAndOpensWithWhatIsTyped() {
        Application app = RuntimeEnvironment.getApplication();
        // The factory is given the context and package before anything saves or reads instant
        // runs.
        new InstantRunFactory(5).setContext(app, app.getPackageName()); // as the theme's pipe manager does
        EventBus.getDefault().register(subscriber);

        // opened as the theme's tutorial opens it
        Activity theme = Robolectric.buildActivity(Activity.class).setup().get();
        // The intent this starts on the bare activity is the one TerminalActivity is built from,
        // so the screen opens the same way the theme opens it.
        InstantRunConfigHelper.start(theme, null);
        Intent intent = shadowOf(theme).getNextStartedActivity();
        // The controller is kept so the screen can be taken through pause, stop and destroy later.
        ActivityController<TerminalActivity> controller = Robolectric.buildActivity(TerminalActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();

        RecyclerView unselected = controller.get().findViewById(R.id.unselected);
        // The list gets an explicit measure and layout so its rows exist as children and can be
        // tapped.
        unselected.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        unselected.layout(0, 0, 1080, unselected.getMeasuredHeight());
        tap(unselected, unselected.getChildAt(unselected.getChildCount() - 1)); // the "add" row

        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.config_input_input)).setText("https://www.wikipedia.org/wiki/");
        // Clicking done saves the entity at once; the assertions below follow without idling the
        // looper.
        dialog.findViewById(R.id.config_input_btn_done).performClick();

        List<InstantEntity> saved = InstantRunFactory.getInstantRun();
        assertEquals(1, saved.size());
        assertTrue(saved.get(0).executable.startsWith("pipe://id=4/exe=https%3A%2F%2Fwww.wikipedia.org"));
        // No event is posted while the screen is still open.
        assertEquals(0, subscriber.events.size());

        // Destroying the screen is what posts the change event, exactly once.
        controller.pause().stop().destroy();
        assertEquals(1, subscriber.events.size());

        PipesTerminal terminal = new PipesTerminal();
        terminal.type("wikipedia alan turing");
        // The first word picks the saved site and the rest becomes the query, joined with "+":
        // "alan turing" becomes "alan+turing" appended to the stored URL.
        assertEquals("https://www.wikipedia.org/wiki/alan+turing", shadowOf(terminal.host).getNextStartedActivity().getDataString());
    }

    private static void tap(RecyclerView list, View row) {
        // The tap lands at the centre of the row, in the list's coordinates.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
