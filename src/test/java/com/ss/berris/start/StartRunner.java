package com.ss.berris.start;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import com.ss.a2is.pro.hud.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command's host (README): runs the program under Robolectric as Android would. It
 * launches the launcher activity, follows every activity that one starts (Splash -> Home), prints
 * the visible text of the screen and of a dialog on top, and writes a PNG screenshot to target/;
 * each line read from standard input is typed into the terminal on its on-screen keyboard (or its
 * input field when the theme uses the system keyboard), followed by Enter, an activity that it
 * starts is followed, and the screen is printed again once its text has stopped changing; an
 * empty line taps what asks for a tap (a dialog's or window's button, the tutorial's spotlight).
 * The run ends with the input. The cloud store's and the weather server's stand-ins are given
 * their data files.
 */
public class StartRunner {

    /**
     * Runs Host.run through JUnit so Robolectric's runner sets up Android; the exit status is 0
     * only when the run passed.
     */
    public static void main(String[] args) throws Exception {
        // the cloud store's stand-in keeps its objects in a copy of the store's data file
        if (System.getProperty("avoscloud.data") == null) {
            // Copied to target/ so the run's writes never change the shipped file, and each run
            // starts from it again; a path already given as a property is used unchanged.
            File data = new File("target/avoscloud.json");
            java.nio.file.Files.copy(new File("src/main/assets/store/avoscloud.json").toPath(), data.toPath(),
                    java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            System.setProperty("avoscloud.data", data.getAbsolutePath());
        }
        // the weather pipe asks the weather server's stand-in on this machine
        if (System.getProperty("weather.server") == null) {
            // Port 0 lets the system pick a free port; its url is then read back for the weather
            // pipe.
            System.setProperty("weather.server", weather.WeatherServer.start(0, new File("stubs/weather/weather.json")).getUrl());
        }
        Result result = new JUnitCore().run(Request.method(Host.class, "run"));
        // Traces go to stderr so stdout holds only the screen transcript.
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w411dp-h891dp-mdpi")
    public static class Host {

        /**
         * The activity built last; typing, tapping and printing all act on it.
         */
        private Activity top;
        /**
         * Kept so an empty line never presses this dialog's button.
         */
        private Dialog startDialog;
        /**
         * Numbers the screenshots from 0, one per print of the screen.
         */
        private int shots = 0;

        @Test
        public void run() throws Exception {
            // the theme animates without end: frames come only as the host lets time pass
            ShadowChoreographer.setPaused(true);
            ShadowChoreographer.setFrameDelay(Duration.ofMillis(100));
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            // The first launcher activity of this package; get(0) throws if none resolves.
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
            launch.setClassName(info.activityInfo.packageName, info.activityInfo.name);
            // Before start, because the check runs as the activity chain comes up.
            giveDebugCertificate();
            start(launch);
            // the dialog of the start's own checks (the signing certificate) stays as it is
            startDialog = ShadowDialog.getLatestDialog();
            show();
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            String line;
            // A null line is the end of input, which ends the run.
            while ((line = in.readLine()) != null) {
                System.out.println("> " + line);
                if (line.isEmpty()) tap();
                else type(line);
                // what a tap starts (the tutorial's setup screens) is named; typing goes on below it
                follow(3000, !line.isEmpty());
                settle();
                show();
            }
        }

        /** A debug build carries a certificate of its own; so does the app here. */
        private void giveDebugCertificate() throws Exception {
            String pkg = RuntimeEnvironment.getApplication().getPackageName();
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(pkg).signatures =
                    new Signature[]{new Signature("3082")};
        }

        @SuppressWarnings("unchecked")
        private void start(Intent intent) throws Exception {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            top = Robolectric.buildActivity(cls, intent).setup().get();
            idle(1000);
            // 8000 ms per followed activity at start, so Splash can hand off and Home load its
            // theme.
            follow(8000, true);
        }

        /** Starts each activity of the app that was asked for; one of another package is only named. */
        @SuppressWarnings("unchecked")
        private void follow(long millis, boolean open) throws Exception {
            Intent next;
            // Each call takes one request off the queue; requests made while idling below are
            // picked up by the same loop until it is empty.
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                ComponentName component = next.getComponent();
                // When not opening, for an intent with no component, or for another package's
                // activity, the request is only printed.
                if (!open || component == null || !component.getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                    System.out.println("[started " + (component == null ? next.toUri(0) : component.flattenToShortString()) + "]");
                    continue;
                }
                System.out.println("[started " + component.getShortClassName() + "]");
                Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(component.getClassName());
                top = Robolectric.buildActivity(c, next).setup().get();
                idle(millis);
            }
        }

        /** Lets the given time pass, a frame at a time. */
        private void idle(long millis) {
            // Steps of 100 ms match the frame delay, one frame each; a time that is not a multiple
            // of 100 rounds up, e.g. 250 runs 3 steps, 300 ms.
            for (long passed = 0; passed < millis; passed += 100) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
        }

        /**
         * The console types its output on a thread of its own, at the pace of real time: the main
         * looper runs at that pace until the screen's text has not changed for half a second, and
         * for ten seconds at most, so that an endless animation still ends.
         */
        private void settle() throws InterruptedException {
            // Wall-clock time, not looper time, because the console's thread runs at real pace.
            long start = System.currentTimeMillis(), changed = start;
            String text = screenText();
            // Ends after 500 ms without change or 10 s in all, whichever comes first.
            while (System.currentTimeMillis() - changed < 500 && System.currentTimeMillis() - start < 10000) {
                // The real sleep lets the console's thread write; the looper then gets the same 50
                // ms so the updates it posted run.
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                String now = screenText();
                if (!now.equals(text)) {
                    text = now;
                    changed = System.currentTimeMillis();
                }
            }
        }

        private String screenText() {
            List<String> lines = new ArrayList<>();
            // The dialog on top is included, so a change in either counts as a change.
            collect(top.getWindow().getDecorView(), lines);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) collect(dialog.getWindow().getDecorView(), lines);
            return String.join("\n", lines);
        }

        private void type(String line) {
            View root = top.getWindow().getDecorView();
            ViewGroup anchor = root.findViewWithTag("inputAnchor");
            // The theme's own keyboard is the anchor's first child; without it the input field is
            // used.
            if (anchor != null && anchor.getChildCount() > 0 && anchor.getChildAt(0) instanceof KeyboardView) {
                KeyboardView keyboard = (KeyboardView) anchor.getChildAt(0);
                // Lower-cased before keys are matched by code; the field path below keeps the
                // case.
                for (char c : line.toLowerCase().toCharArray()) tap(keyboard, c);
                // The done key submits the line, as Enter does.
                tap(keyboard, Keyboard.KEYCODE_DONE);
            } else {
                EditText input = root.findViewWithTag("input");
                if (input == null) {
                    System.out.println("[no input on screen]");
                    return;
                }
                for (char c : line.toCharArray()) {
                    // One character at a time, 100 ms apart, so each change reaches the field's
                    // listeners as typing would.
                    input.getText().append(c);
                    idle(100);
                }
                // what the system keyboard sends for its action key
                input.onEditorAction(EditorInfo.IME_ACTION_DONE);
            }
            // 3 s for the command to run before activities are followed and the screen settles.
            idle(3000);
        }

        /**
         * An empty line is a tap on what asks for one: the tutorial's spotlight, else the positive
         * button of the window or dialog on top.
         */
        private void tap() {
            Dialog dialog = ShadowDialog.getLatestDialog();
            View root = top.getWindow().getDecorView();
            ViewGroup decor = (ViewGroup) root;
            // The decor's last child is drawn on top; a spotlight is looked for there.
            View last = decor.getChildAt(decor.getChildCount() - 1);
            ViewGroup windows = root.findViewById(R.id.new_window_place_holder);
            // The newest window is the placeholder's last child; only its positive button is
            // tried.
            View positive = windows == null || windows.getChildCount() == 0 ? null
                    : windows.getChildAt(windows.getChildCount() - 1).findViewById(R.id.btn_positive);
            // Matched by simple class name; order of checks: spotlight, then window button, then
            // dialog.
            if (last.getClass().getSimpleName().equals("SpotlightView")) {
                long time = SystemClock.uptimeMillis();
                // Down, then up 50 ms later at the same point, makes a tap; (10, 10) is just
                // inside the view's top left.
                last.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10, 10, 0));
                last.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 10, 10, 0));
            } else if (positive != null) {
                positive.performClick();
            } else if (dialog instanceof AlertDialog && dialog.isShowing() && dialog != startDialog) {
                ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            } else {
                System.out.println("[nothing to tap]");
            }
            // 2 s for what the tap sets off.
            idle(2000);
        }

        /** Taps the key that types the code, as a finger does. */
        private void tap(KeyboardView view, int code) {
            for (Keyboard.Key key : view.getKeyboard().getKeys()) {
                // codes[0] is the key's primary code; the first key with it is tapped.
                if (key.codes[0] != code) continue;
                // Key positions exclude the view's padding, so it is added; e.g. x 40, width 30,
                // padding 4 gives 40 + 15 + 4 = 59.
                float x = key.x + key.width / 2f + view.getPaddingLeft();
                float y = key.y + key.height / 2f + view.getPaddingTop();
                long time = SystemClock.uptimeMillis();
                view.onTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
                view.onTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
                idle(200);
                return;
            }
            // A code with no key is reported and the rest of the line still typed.
            System.out.println("[no key for '" + (char) code + "']");
        }

        private void show() throws Exception {
            View root = top.getWindow().getDecorView();
            printText(top.getClass().getSimpleName(), root);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) printText("dialog", dialog.getWindow().getDecorView());
            // At least 1 by 1, since a bitmap of zero size cannot be made when the view has no
            // size.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File file = new File("target/screen-" + (shots++) + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("[screenshot " + file.getPath() + "]");
        }

        private void printText(String title, View root) {
            List<String> lines = new ArrayList<>();
            collect(root, lines);
            System.out.println("=== " + title + " ===");
            for (String l : lines) System.out.println(l);
        }

        private void collect(View view, List<String> lines) {
            // A view that is not VISIBLE is skipped with all its children.
            if (view.getVisibility() != View.VISIBLE) return;
            if (view instanceof TextView) {
                CharSequence text = ((TextView) view).getText();
                // Texts that are blank after trimming are dropped; the rest are printed trimmed.
                if (text != null && text.toString().trim().length() > 0) lines.add(text.toString().trim());
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), lines);
            }
        }
    }
}
