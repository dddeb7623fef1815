/*
 * Runs the ArisHud theme inside a Host activity, created the way Home creates it, through
 * DLProxyImpl. It checks what the user sees and does: the clock, keyboard search and app launch,
 * the console's line format and text size, overlays, notification cards, the lock, the tutorial
 * and the app drawer. Time is moved by hand: the choreographer is paused, and idle advances the
 * main looper in 100 ms frames. Each test writes its settings through BerrisPrefs and
 * InternalConfigs before start, so they are in place when the theme is created. It then types with
 * tap, type and enter on the on-screen keyboard.
 */
package com.ss.aris.hud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ss.a2is.pro.hud.R;
import com.ss.aris.open.console.functionality.ITextureAris;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.arison.TestConsole;
import com.ss.berris.DialogFactory;
import com.ss.berris.IntCallback;
import com.ss.berris.LoadingCallback;
import com.ss.berris.impl.BerrisPrefs;
import com.ss.common.CommonApplication;
import com.talvadex.dynamicload.internal.DLProxyImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import indi.shinado.piping.bridge.IAnalysisBridge;
import indi.shinado.piping.config.InternalConfigs;
import indi.shinado.piping.feed.NotificationEvent;
import indi.shinado.piping.pipes.impl.search.applications.ApplicationPipe;

@RunWith(RobolectricTestRunner.class)
@Config(application = CommonApplication.class)
public class ArisHudTest {

    /** A test-only host in Home's place: it creates the theme and answers what the theme asks. */
    public static class Host extends TestConsole.Host implements LoadingCallback,
            IntCallback, IAnalysisBridge, DialogFactory {
        /**
         * The messages the theme passes to onLoadResult; the theme asks for premium this way, as
         * the "features" request in one test shows.
         */
        final List<String> premiumRequests = new ArrayList<>();

        @Override
        public boolean isLoading() {
            // The theme's isLoading check reads the premium flag, so setPremium(true) before start
            // gives the theme full access.
            return new BerrisPrefs(this).isAnyPremium();
        }

        @Override
        public void onLoadResult(boolean success, String msg) {
            premiumRequests.add(msg);
        }

        @Override
        public void onIntValue(int i) {
        }

        @Override
        public void report(String event) {
        }

        @Override
        public DialogInterface createDialogForView(View view) {
            // Each dialog is shown at once, so ShadowDialog.getLatestDialog finds it in next.
            return new AlertDialog.Builder(this).setView(view).show();
        }

        @Override
        public DialogInterface createDialog(int title, int msg, int image, int ok, DialogInterface.OnClickListener listener) {
            return new AlertDialog.Builder(this).setTitle(title).setMessage(msg).setPositiveButton(ok, listener).show();
        }

        @Override
        public DialogInterface createDialogWithMessage(View view, String ok, DialogInterface.OnClickListener listener) {
            return new AlertDialog.Builder(this).setView(view).setPositiveButton(ok, listener).show();
        }

        @Override
        public DialogInterface createDialogWithButtons(int title, int msg, int positive, DialogInterface.OnClickListener positiveListener,
                                                       int negative, DialogInterface.OnClickListener negativeListener) {
            return new AlertDialog.Builder(this).setTitle(title).setMessage(msg)
                    .setPositiveButton(positive, positiveListener).setNegativeButton(negative, negativeListener).show();
        }

        @Override
        public DialogInterface createDialogView(View v) {
            return createDialogForView(v);
        }
    }

    /**
     * The activity built in setUp; the theme lives in its window and in its plugin field.
     */
    private Host host;

    @Before
    public void setUp() {
        // the HUD's bars animate without end: frames come only as the test moves the clock on
        ShadowChoreographer.setPaused(true);
        // Matches the 100 ms step of idle, so each step gives one frame.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(100));
        // Robolectric's setup takes the activity through create, start and resume.
        host = Robolectric.buildActivity(Host.class).setup().get();
        // the on-screen keyboard is the chosen input
        new InternalConfigs(host, host.getPackageName()).setInputMethod(0);
    }

    /** Lets the given time pass, a frame at a time. */
    private static void idle(long millis) {
        // Whole 100 ms steps: idle(150) runs two steps, 200 ms in all, and idle(0) runs none.
        for (long passed = 0; passed < millis; passed += 100) {
            // Advances the main looper's clock by one frame and runs the tasks that come due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** The console's lines as they are read. */
    private String printed() {
        // The console is the RecyclerView tagged displayView; its child views are read one by one,
        // one per shown line.
        RecyclerView console = tagged("displayView");
        StringBuilder printed = new StringBuilder();
        for (int i = 0; i < console.getChildCount(); i++) {
            TextView line = console.getChildAt(i).findViewById(R.id.textView);
            // A child without a R.id.textView view adds nothing.
            if (line != null) printed.append(line.getText()).append('\n');
        }
        // typed spaces are shown as no-break spaces
        return printed.toString().replace('\u00A0', ' ');
    }

    /**
     * The console types on a thread of its own in real time: waits, ten seconds at most, until it
     * shows the text, then half a second more for what follows the typing.
     */
    private void waitForConsole(String text) throws InterruptedException {
        // At most 200 rounds of 50 ms real sleep, about ten seconds. Once the text shows, after
        // counts the rounds, and the tenth ends the wait about half a second later. The wait never
        // fails by itself; the caller's asserts do.
        for (int i = 0, after = 0; i < 200 && after < 10; i++) {
            Thread.sleep(50);
            // The real sleep lets the typing thread run; the idle lets the main looper show what
            // that thread posted.
            idle(100);
            if (printed().contains(text)) after++;
        }
    }

    /** Home's way: the theme the manifest names, created through the plug-in glue, then shown. */
    private ArisHud start() {
        // The extras name the package and class for the plug-in glue to create, and ask for the
        // animated start.
        Intent intent = new Intent().putExtra("extra.package", host.getPackageName())
                .putExtra("extra.class", ArisHud.class.getName())
                .putExtra("extra.should.animate", true);
        // True when the theme was created; it is then held in host.plugin.
        assertTrue(new DLProxyImpl(host).onCreate(intent));
        ArisHud theme = (ArisHud) host.plugin;
        theme.onResume();
        // Six seconds of frames pass, so the animated start-up has run before the test acts.
        idle(6000);
        return theme;
    }

    private <T extends View> T tagged(String tag) {
        // Searching from the decor view finds views anywhere in the window, overlays included.
        return host.getWindow().getDecorView().findViewWithTag(tag);
    }

    private KeyboardView keyboard() {
        ViewGroup anchor = tagged("inputAnchor");
        // Holds only while the on-screen keyboard is the chosen input, as setUp makes it.
        return (KeyboardView) anchor.getChildAt(0);
    }

    /** Taps the key that types the code, as a finger does. */
    private void tap(int code) {
        KeyboardView view = keyboard();
        for (Keyboard.Key key : view.getKeyboard().getKeys()) {
            // Keys are matched on their first code only; type passes each char as a code, so 'c'
            // matches code 99.
            if (key.codes[0] != code) continue;
            // Key coordinates lie inside the keyboard's padding, so the padding is added to hit
            // the key's centre.
            float x = key.x + key.width / 2f + view.getPaddingLeft();
            float y = key.y + key.height / 2f + view.getPaddingTop();
            long time = SystemClock.uptimeMillis();
            view.onTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
            // The up comes 50 ms after the down, which makes a tap.
            view.onTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
            // Lets the key press and the typed text be handled before the next tap.
            idle(300);
            return;
        }
        // A code with no key fails the test at once.
        throw new AssertionError("no key " + code);
    }

    private void type(String text) {
        // Each character goes in as its own code, so the text may use only characters that have
        // keys.
        for (char c : text.toCharArray()) tap(c);
    }

    private void enter() {
        // -4 is Keyboard.KEYCODE_DONE, used here as the enter key.
        tap(-4);
        // Three seconds for the command to run and its output to show.
        idle(3000);
    }

    @Test
    public void showsTheHudAndTheKeyboardAndRunsTheAppThatIsTyped() {
        TestConsole.installApp("com.example.calculator", "Calculator");
        new BerrisPrefs(host).setPremium(true);
        start();

        TextView time = host.findViewById(R.id.tv_time);
        // The clock shows two-digit hours and minutes, as 09:41.
        assertTrue(time.getText().toString().matches("\\d\\d:\\d\\d"));
        assertEquals(View.VISIBLE, keyboard().getVisibility());

        type("calc");
        RecyclerView results = tagged("selections");
        // Only the calculator matches calc, so the results list holds one item.
        assertEquals(1, results.getAdapter().getItemCount());

        enter();
        // Enter runs the selected result, which starts the app's activity.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("com.example.calculator", started.getComponent().getPackageName());
    }

    @Test
    public void aTransparentThemeColorReachesTheHud() {
        ArisHud theme = start();
        theme.setTextColor(ITextureAris.ColorType.THEME, Color.TRANSPARENT);
        // The clock takes the theme colour even when its alpha is 0.
        assertEquals(Color.TRANSPARENT, ((TextView) host.findViewById(R.id.tv_time)).getCurrentTextColor());
    }

    @Test
    public void theCommandThatRunsIsPrintedInTheChosenFormat() throws InterruptedException {
        TestConsole.installApp("com.example.calculator", "Calculator");
        // With "$n: $c" the executed line reads name, colon, package, as the expected text shows.
        new InternalConfigs(host, host.getPackageName()).setExecutingString("$n: $c");
        start();
        type("calc");
        enter();
        waitForConsole("Calculator: com.example.calculator");
        // The console text is the failure message, to show what was printed instead.
        assertTrue(printed(), printed().contains("Calculator: com.example.calculator"));
    }

    @Test
    public void aWindowOpenedOverTheConsoleGoesWhenItsViewIsRemoved() {
        ArisHud theme = start();
        ViewGroup windows = host.findViewById(R.id.new_window_place_holder);
        // Counted first, so windows that are already open don't change the result.
        int open = windows.getChildCount();
        TextView content = new TextView(host);
        theme.displayOverlay(content, null, 100, 100, null);
        assertEquals(open + 1, windows.getChildCount());

        // The overlay is found by the same content view that was passed to displayOverlay.
        theme.removeOverlay(content);
        assertEquals(open, windows.getChildCount());
    }

    @Test
    public void theFolderButtonPutsTheFolderInThePlaceOfTheKeyboard() {
        start();
        assertEquals(View.VISIBLE, keyboard().getVisibility());
        host.findViewById(R.id.btn_keyboard).performClick();
        // Half a second lets the swap of folder and keyboard take effect.
        idle(500);
        assertEquals(View.VISIBLE, host.findViewById(R.id.home_folder).getVisibility());
        assertEquals(View.GONE, keyboard().getVisibility());
    }

    @Test
    public void theConsoleStartsWithTheSavedTextSize() {
        new InternalConfigs(host, host.getPackageName()).setTextSize(20);
        start();
        // A command is run so the console has a first line to measure.
        type("ls");
        enter();
        RecyclerView console = tagged("displayView");
        TextView line = console.getChildAt(0).findViewById(R.id.textView);
        // Text size is set in sp and getTextSize returns px: 20 sp at scaledDensity 2.0 is 40 px.
        assertEquals(20 * host.getResources().getDisplayMetrics().scaledDensity, line.getTextSize(), 0.01f);
    }

    @Test
    public void aTapOnANotificationCardSendsTheNotificationsIntentOnce() {
        TestConsole.installApp("com.example.chat", "Chat");
        ArisHud theme = start();
        // as Home hands the theme what the notification service posts
        theme.onNotificationEvent(new NotificationEvent("Ann", "lunch?", "com.example.chat",
                PendingIntent.getActivity(host, 0, new Intent("chat.OPEN_ANN"), PendingIntent.FLAG_IMMUTABLE)));
        // Three seconds for the card to appear as the console's newest line.
        idle(3000);
        RecyclerView display = tagged("displayView");
        View card = display.getChildAt(display.getChildCount() - 1).findViewById(R.id.feed_root);

        // The pending intent's action, chat.OPEN_ANN, tells its start apart from a plain launch of
        // the app.
        card.performClick();
        // The first tap sends the notification's own intent.
        assertEquals("chat.OPEN_ANN", shadowOf(host).getNextStartedActivity().getAction());
        card.performClick();
        // A second tap no longer sends it and opens the chat app by package instead.
        assertEquals("com.example.chat", shadowOf(host).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void theLockAsksForItsPasswordAndOpensOnlyForTheRightOne() throws InterruptedException {
        new BerrisPrefs(host).setPremium(true);
        new InternalConfigs(host, host.getPackageName()).setPwd("abc");
        ArisHud theme = start();
        // The saved password locks the theme at start only when premium is set, as the next test
        // shows.
        assertTrue(theme.isLocked());
        // the console types that it is locked, in chunks of random length, then waits for the password
        waitForConsole(host.getString(R.string.locked).trim());

        // One letter off from the saved password.
        type("abd");
        enter();
        assertTrue(theme.isLocked());
        TextView status = host.findViewById(R.id.lock_view).findViewById(R.id.text);
        assertEquals("ACCESS DENIED", status.getText().toString());

        type("abc");
        enter();
        // Only the exact saved password unlocks.
        assertFalse(theme.isLocked());
    }

    @Test
    public void withoutFullAccessAPasswordDoesNotLockAndTheHostOffersPremium() {
        new InternalConfigs(host, host.getPackageName()).setPwd("abc");
        ArisHud theme = start();
        // Without premium the password is ignored, and the theme asks the host for premium with
        // "features".
        assertFalse(theme.isLocked());
        assertTrue(host.premiumRequests.contains("features"));
    }

    /** The step shown now: a touch on the spotlight, or OK on a dialog or a window. */
    private void next() {
        AlertDialog dialog = (AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // getLatestDialog can return a dialog that is already closed, so it must still be showing
        // to be the current step.
        if (dialog != null && dialog.isShowing()) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ViewGroup decor = (ViewGroup) host.getWindow().getDecorView();
            View top = decor.getChildAt(decor.getChildCount() - 1);
            ViewGroup windows = host.findViewById(R.id.new_window_place_holder);
            // The spotlight is recognised only by its class name, and only as the decor view's
            // newest child.
            if (top.getClass().getSimpleName().equals("SpotlightView")) {
                long time = SystemClock.uptimeMillis();
                // A tap at (10, 10) on the spotlight moves the tutorial on.
                top.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10, 10, 0));
                top.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 10, 10, 0));
            } else {
                // Otherwise the step is the newest window in the placeholder, confirmed with its
                // btn_positive.
                windows.getChildAt(windows.getChildCount() - 1).findViewById(R.id.btn_positive).performClick();
            }
        }
        // Two seconds for the next step to appear.
        idle(2000);
    }

    @Test
    public void theTutorialGoesThroughItsStepsToItsEnd() {
        ArisHud theme = start();
        // Five more seconds so the tutorial's first step is up.
        idle(5000);
        assertFalse(theme.isFinished());
        // Twelve steps at most, so a tutorial that never ends fails the test instead of looping.
        for (int step = 0; step < 12 && !theme.isFinished(); step++) next();
        assertTrue(theme.isFinished());
    }

    @Test
    public void theAppDrawerListsTheInstalledAppsByLetter() {
        TestConsole.installApp("com.example.notes", "Notes");
        TestConsole.installApp("com.example.calculator", "Calculator");
        ArisHud theme = start();

        // The drawer is filled after refresh; a second of frames lets it show.
        theme.refresh();
        idle(1000);
        RecyclerView drawer = host.findViewById(R.id.app_drawer);
        List<String> names = new ArrayList<>();
        for (Object app : ((BaseQuickAdapter<?, ?>) drawer.getAdapter()).getData()) {
            names.add(((Pipe) app).getDisplayName());
        }
        // Three entries, the two installed here and one more already present, sorted by name with
        // Calculator first and Notes last.
        assertEquals(3, names.size());
        assertEquals("Calculator", names.get(0));
        assertEquals("Notes", names.get(2));

        // an app installed later comes after the apps of the letters before its own
        TestConsole.installApp("com.example.drums", "Drums");
        ((ApplicationPipe) theme.getPipeManager().getBasePipeById(2)).onPackageChanged("com.example.drums", true);
        // After the pipe with id 2 is told the package was added, a second of frames lets the
        // drawer update.
        idle(1000);
        List<?> apps = ((BaseQuickAdapter<?, ?>) drawer.getAdapter()).getData();
        assertEquals("Calculator", ((Pipe) apps.get(0)).getDisplayName());
        // Drums goes in by its letter, between C and N, not at the end.
        assertEquals("Drums", ((Pipe) apps.get(1)).getDisplayName());
    }
}
