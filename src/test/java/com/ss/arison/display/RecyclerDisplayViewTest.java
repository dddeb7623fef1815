/*
 * Exercises RecyclerDisplayView inside a started TestConsole theme: typed output, dialogs,
 * notification feed cards and inline views, each shown as a row of the theme's display
 * RecyclerView. Each test starts a fresh theme, hands content to the display view, drains the main
 * looper with TestConsole.idle, and then reads rows by index and child views by AppResources ids.
 * Callbacks append to the events list, whose contents and size the assertions check.
 */
package com.ss.arison.display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ss.aris.open.console.impl.AdvanceConsole;
import com.ss.aris.open.console.text.OnMessageDisplayedCallback;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.aris.open.pipes.pri.PRI;
import com.ss.arison.AppResources;
import com.ss.arison.TestConsole;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import indi.shinado.piping.console.base.DialogMessage;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecyclerDisplayViewTest {

    /**
     * JUnit makes a new instance for each test method, so this list starts empty in every test.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * Reads laid-out children, so a row exists only after idle has let the layout pass run.
     */
    private View row(TestConsole.Theme theme, int index) {
        return theme.display.getChildAt(index);
    }

    /**
     * The id must name a TextView inside the row; otherwise the cast or the lookup fails.
     */
    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void anOutputLineIsTypedOutAndThenReported() throws InterruptedException {
        TestConsole.Theme theme = TestConsole.start();
        theme.input("ping localhost", new OnMessageDisplayedCallback() {
            @Override
            public void onMessageDisplayed() {
                events.add("shown");
            }
        });
        // The loop sleeps 20 ms and drains the looper until the callback has fired, bounded by
        // 5000 ms of SystemClock uptime.
        long end = SystemClock.uptimeMillis() + 5000;
        while (events.isEmpty() && SystemClock.uptimeMillis() < end) {
            Thread.sleep(20);
            TestConsole.idle();
        }
        // After the callback there is exactly one row, the typed command.
        assertEquals(1, theme.display.getChildCount());
        // spaces are typed as no-break spaces so that the html chunks keep them
        assertEquals("ping localhost", text(row(theme, 0), AppResources.Id.textView).replace('\u00a0', ' '));
        // getLastInput(0) gives the command with ordinary spaces, unlike the view's text above.
        assertEquals("ping localhost", theme.displayView().getLastInput(0));
        // The callback fires once for the whole line, not once for each typed character.
        assertEquals(1, events.size());
    }

    @Test
    public void aDialogShowsItsTextAndButtonsAndAButtonClosesIt() {
        TestConsole.Theme theme = TestConsole.start();
        // Each setter returns the message, so both buttons are attached before display is called.
        theme.displayView().display(DialogMessage.getInstance("Enable contacts", "Find people by name")
                .setNegativeButton("Later", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        events.add("later");
                    }
                })
                .setPositiveButton("Enable", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        events.add("enable");
                    }
                }));
        TestConsole.idle();

        // The dialog is the first and only row.
        View dialog = row(theme, 0);
        assertEquals("Enable contacts", text(dialog, AppResources.Id.dialog_title));
        assertEquals("Find people by name", text(dialog, AppResources.Id.dialog_message));
        assertEquals("Later", text(dialog, AppResources.Id.btn_negative));
        assertEquals("Enable", text(dialog, AppResources.Id.btn_positive));

        // Only the positive listener runs, and the dialog row leaves the adapter without the test
        // removing it.
        dialog.findViewById(AppResources.Id.btn_positive).performClick();
        TestConsole.idle();
        assertEquals("[enable]", events.toString());
        assertEquals(0, theme.display.getAdapter().getItemCount());
    }

    @Test
    public void aNotificationBecomesAFeedCardUnderItsAppsName() {
        // Installed before start, so that the theme's pipe manager can resolve the app by its
        // script.
        TestConsole.installApp("com.example.chat", "Chat");
        TestConsole.Theme theme = TestConsole.start();
        // The app is looked up by the same pipe script that is nested below as the feed's
        // executable.
        Pipe app = theme.getPipeManager().getPipeByScript(new PRI("pipe").addId(2).addExecutable("com.example.chat").toString());
        // The feed PRI carries a whole pipe script as its executable, plus name, title and content
        // parameters. These land in the card's feed_title, feed_content_title and
        // feed_content_content views.
        String feed = new PRI("com.ss.feed")
                .addExecutable(new PRI("pipe").addId(2).addExecutable("com.example.chat").toString())
                .addParameter("name", "Chat")
                .addParameter("title", "Ann")
                .addParameter("content", "see you at 8")
                .toString();
        theme.display(feed, app);
        TestConsole.idle();

        View card = row(theme, 0);
        assertEquals("Chat", text(card, AppResources.Id.feed_title));
        assertEquals("Ann", text(card, AppResources.Id.feed_content_title));
        assertEquals("see you at 8", text(card, AppResources.Id.feed_content_content));
        // The time is not given in the PRI, so the test checks only that it is not empty.
        assertFalse(text(card, AppResources.Id.feed_time).isEmpty());
        assertTrue(card.findViewById(AppResources.Id.feed_btn_close) != null);

        // the borderless style has no close button
        theme.displayView().changeNotificationStyle(1);
        // The second card lands at row 1, after the first; under style 1 it has its content but no
        // close button.
        theme.display(feed, app);
        TestConsole.idle();
        assertEquals(null, row(theme, 1).findViewById(AppResources.Id.feed_btn_close));
        assertEquals("see you at 8", text(row(theme, 1), AppResources.Id.feed_content_content));
    }

    @Test
    public void anInlineViewIsShownUntilItsCloseButtonIsAllowedToCloseIt() {
        TestConsole.Theme theme = TestConsole.start();
        // The window is a bare FrameLayout holding a view with the btn_close id, and clicking that
        // view is what reaches onViewClosed.
        FrameLayout window = new FrameLayout(theme.getApplicationContext());
        View close = new View(theme.getApplicationContext());
        close.setId(AppResources.Id.btn_close);
        window.addView(close);
        // An array lets the anonymous callback read a value the test changes later.
        final boolean[] allow = {false};
        theme.displayView().display(window, new AdvanceConsole.ViewEventCallback() {
            @Override
            public boolean onViewClosed() {
                events.add("close");
                // Returning false keeps the view shown; returning true lets its row be removed.
                return allow[0];
            }

            @Override
            public void onFocusChange(boolean hasFocus) {
            }
        });
        TestConsole.idle();
        // A non-null parent shows that the window was attached into the display.
        assertTrue(window.getParent() != null);

        close.performClick();
        TestConsole.idle();
        // The first click was refused by the callback, so the row is still there.
        assertEquals(1, theme.display.getAdapter().getItemCount());

        allow[0] = true;
        close.performClick();
        TestConsole.idle();
        assertEquals(0, theme.display.getAdapter().getItemCount());
        // Both clicks reached the callback, the refused one included.
        assertEquals(2, events.size());
    }
}
