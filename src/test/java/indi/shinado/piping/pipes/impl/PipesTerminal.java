/*
 * Output goes into TestConsole.lines. Overlays go into maps keyed by their source pipe, and dialog
 * listeners go into fields of Host, so a test can read them or press their buttons. type() sends a
 * line to whatever is waiting for input. A one-shot character callback comes first, then the
 * registered input callbacks, and otherwise the first search match runs. It then runs the main
 * looper and returns only the text added since. await() polls for output that arrives later than
 * that.
 */
package indi.shinado.piping.pipes.impl;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.ss.aris.open.console.CharacterInputCallback;
import com.ss.aris.open.console.InputCallback;
import com.ss.aris.open.console.functionality.ILock;
import com.ss.aris.open.console.functionality.OnUnlockedListener;
import com.ss.aris.open.console.impl.AdvanceConsole;
import com.ss.aris.open.console.impl.LauncherConsole;
import com.ss.aris.open.console.impl.Overlay;
import com.ss.aris.open.console.impl.PermissionCallback;
import com.ss.aris.open.console.text.OnMessageDisplayedCallback;
import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.entity.Instruction;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.arison.ArisonPipesLoader;
import com.ss.arison.Refreshable;
import com.ss.arison.multiple.KeyboardSwitchable;
import com.ss.berris.DialogFactory;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import indi.shinado.piping.pipes.core.PipeManager;

/**
 * The terminal as the theme joins it, for tests: a host activity, a console with the parts the
 * pipes use (overlays, lock, drawer, keyboard switch), and a pipe manager loaded from
 * ArisonPipesLoader. type() does what Enter does in the console: runs the best match of the text.
 */
public class PipesTerminal {

    /** The host activity: the pipes' context, which gives them dialogs. */
    public static class Host extends Activity implements DialogFactory {
        /**
         * Hold the last listeners given to the createDialog methods, so a test can invoke a
         * dialog's buttons. Every one of these methods returns null, so a pipe gets no dialog
         * object back.
         */
        public DialogInterface.OnClickListener positive, negative;
        /**
         * The last view passed to createDialogForView; createDialogView does not record its view.
         */
        public View dialogView;

        @Override
        public DialogInterface createDialogForView(View view) {
            dialogView = view;
            return null;
        }

        @Override
        public DialogInterface createDialog(int title, int msg, int ok, int cancel, DialogInterface.OnClickListener listener) {
            positive = listener;
            return null;
        }

        @Override
        public DialogInterface createDialogWithMessage(View view, String msg, DialogInterface.OnClickListener listener) {
            positive = listener;
            return null;
        }

        @Override
        public DialogInterface createDialogWithButtons(int title, int msg, int pos, DialogInterface.OnClickListener posListener,
                                                       int neg, DialogInterface.OnClickListener negListener) {
            positive = posListener;
            negative = negListener;
            return null;
        }

        @Override
        public DialogInterface createDialogView(View v) {
            return null;
        }
    }

    /**
     * An inner class, so it reaches the outer host and manager. It records what the pipes ask of
     * the console so tests can assert on it, and most display and input-method calls do nothing.
     */
    public class TestConsole implements AdvanceConsole, LauncherConsole, ILock, Refreshable, KeyboardSwitchable {
        /**
         * Every text the pipes print, in order. type, await and shown read it from an index, so
         * each returns only the new output.
         */
        public final List<String> lines = new ArrayList<>();
        /**
         * LinkedHashMap keeps overlays in the order they were shown. Keyed by source pipe, so a
         * second view for the same pipe replaces the first.
         */
        public final Map<Pipe, View> overlays = new LinkedHashMap<>();
        public final Map<Pipe, ViewEventCallback> overlayCallbacks = new LinkedHashMap<>();
        public final List<Pipe> results = new ArrayList<>();
        public final List<InputCallback> inputCallbacks = new ArrayList<>();
        /**
         * Set by waitForCharacterInput and cleared by type before the callback runs, so each such
         * wait receives one line.
         */
        public CharacterInputCallback characterCallback;
        public OnUnlockedListener unlockListener;
        /**
         * ioConnected starts true; disconnectIO and reconnectIO set it, and the note test checks
         * both. refresh sets drawerOpened and switchToKeyboard sets keyboard.
         */
        public boolean locked, blind, ioConnected = true, drawerOpened, keyboard;

        @Override public void input(String text) { lines.add(text); }
        /**
         * Calls the callback at once, as if the message had finished displaying, so a pipe that
         * continues from it does so in the same step.
         */
        @Override public void input(String text, OnMessageDisplayedCallback callback) { lines.add(text); if (callback != null) callback.onMessageDisplayed(); }
        @Override public void waitForCharacterInput(CharacterInputCallback callback) { characterCallback = callback; }

        @Override
        public void requestPermission(String[] permissions, PermissionCallback callback) {
            // Starts true, so an empty array counts as granted. One permission the host lacks
            // makes the whole result false, which the location test's first call depends on.
            boolean granted = true;
            for (String permission : permissions) {
                granted &= ContextCompat.checkSelfPermission(host, permission) == PackageManager.PERMISSION_GRANTED;
            }
            callback.onPermissionResult(granted, false);
        }

        @Override public void showInputMethod(boolean ignoreSettings) { }
        @Override public void hideInputMethod(boolean ignoreSettings) { }
        @Override public void held(Pipe pipe, String value) { }
        @Override public PipeManager getPipeManager() { return manager; }
        @Override public int getTextColor() { return Color.GREEN; }
        @Override public void clear() { lines.clear(); }
        @Override public void clearInput() { }
        @Override public void disconnectIO() { ioConnected = false; }
        @Override public void reconnectIO() { ioConnected = true; }
        @Override public void setIndicator(String indicator) { }
        @Override public void setInputType(InputType type) { }
        @Override public void startTicking() { }
        @Override public void stopTicking() { }
        @Override public void notify(Pipe pipe) { }
        /**
         * Replaces the previous results rather than adding to them, so results holds the options
         * of the last call only.
         */
        @Override public void displayResults(Pipe... pipes) { results.clear(); results.addAll(Arrays.asList(pipes)); }
        /**
         * Stored under a new Pipe(0, "view") key, since this overload names no source pipe.
         */
        @Override public void displayView(View view) { overlays.put(new Pipe(0, "view"), view); }
        @Override public Overlay displayView(View view, Pipe source, int width, int height, ViewEventCallback callback) { return displayOverlay(view, source, width, height, callback); }

        @Override
        public Overlay displayOverlay(final View view, final Pipe source, int width, int height, ViewEventCallback callback) {
            // Both maps share the source pipe as key, so getOverlayByPipe and removeOverlay find
            // the view and its callback together.
            overlays.put(source, view);
            overlayCallbacks.put(source, callback);
            return new Overlay() {
                @Override public void addMenu(int imgRsc, int stringRsc, View.OnClickListener listener) { }
                @Override public void addTitleBar(int logoRsc, String title) { }
                // Dismissing goes through removeOverlay, which drops the view from both maps.
                @Override public void dismiss() { removeOverlay(view); }
            };
        }

        @Override
        public void removeOverlay(View view) {
            // Loops over a copy of the keys because the loop removes from overlays. The view is
            // compared by identity, so every entry holding this exact view goes, even under
            // several pipes.
            for (Pipe pipe : new ArrayList<>(overlays.keySet())) {
                if (overlays.get(pipe) == view) {
                    overlays.remove(pipe);
                    overlayCallbacks.remove(pipe);
                }
            }
        }

        @Override public View getOverlayByPipe(Pipe pipe) { return overlays.get(pipe); }
        @Override public void quitBlind() { blind = false; }
        @Override public void blindMode() { blind = true; }
        @Override public void clearOverlays() { overlays.clear(); }
        @Override public void removeInputCallback(InputCallback callback) { inputCallbacks.remove(callback); }
        @Override public void addInputCallback(InputCallback callback) { inputCallbacks.add(callback); }
        @Override public void enableAutoTypingEffect() { }
        @Override public void disableAutoTypingEffect() { }
        @Override public void onEnter(Pipe key, String input) { }
        @Override public void onSelected(Pipe itemData) { }
        @Override public void onSystemReady() { }
        /**
         * Starts the pipe directly, with no search in between.
         */
        @Override public void execute(Pipe item) { item.startExecution(); }
        @Override public void onNothing() { }
        @Override public View findViewByPipe(Pipe pipe) { return null; }
        @Override public boolean isLocked() { return locked; }
        @Override public boolean lock(OnUnlockedListener listener) { return lock(listener, null); }

        @Override
        public boolean lock(OnUnlockedListener listener, LockedAfterPwdCallback callback) {
            // Reports success, records the listener and ignores the password callback. Only
            // unlock() calls the listener back.
            unlockListener = listener;
            locked = true;
            return true;
        }

        /** The user gave the right password. */
        public void unlock() {
            locked = false;
            // The listener is null if unlock runs with no lock before it.
            if (unlockListener != null) unlockListener.onUnlocked();
        }

        /**
         * Only records that a refresh was asked for.
         */
        @Override public void refresh() { drawerOpened = true; }
        @Override public void switchToKeyboard() { keyboard = true; }
    }

    /**
     * Created before the console and the manager, since the manager takes it as its context and
     * requestPermission checks permissions against it.
     */
    public final Host host = Robolectric.buildActivity(Host.class).create().get();
    public final TestConsole console = new TestConsole();
    /**
     * Passes the host's own package name; the last argument is null.
     */
    public final PipeManager manager = new PipeManager(host, console, host.getPackageName(), null);

    public PipesTerminal() {
        // Loads the pipes at construction, so a terminal can search as soon as it exists.
        manager.load(new ArisonPipesLoader(), null);
    }

    /**
     * The matches of the text, best first.
     */
    public List<Pipe> search(String text) {
        // The callback fills this list, and it is returned as soon as search returns, so search
        // must deliver its results before returning.
        final List<Pipe> found = new ArrayList<>();
        manager.search(text, new BasePipe.SearchResultCallback() {
            @Override
            public void onSearchResult(TreeSet<Pipe> results, Instruction instruction) {
                // Copies the TreeSet in its iteration order. If the callback runs more than once,
                // the results add up.
                found.addAll(results);
            }
        });
        return found;
    }

    /**
     * Types the line and presses Enter: a pipe waiting for input gets it, else the best match
     * runs. Returns what the console shows afterwards, once the main thread is idle.
     */
    public String type(String line) {
        // Marks where this step's output starts.
        int from = console.lines.size();
        if (console.characterCallback != null) {
            CharacterInputCallback callback = console.characterCallback;
            // Cleared before the call, so a callback that waits again sets a new one rather than
            // having it wiped afterwards.
            console.characterCallback = null;
            callback.onCharacterInput(line);
        } else if (!console.inputCallbacks.isEmpty()) {
            // Loops over a copy because a callback may remove itself; the snake test expects none
            // left once the game is over. Every registered callback gets the same line.
            for (InputCallback callback : new ArrayList<>(console.inputCallbacks)) callback.onInput(line);
        } else {
            List<Pipe> found = search(line);
            // Fails the test when nothing matches, instead of doing nothing.
            if (found.isEmpty()) throw new AssertionError("nothing matches " + line);
            // Runs only the first match; the rest are dropped.
            found.get(0).startExecution();
        }
        // Runs the main-thread tasks posted so far, so their output is in lines before it is read.
        // Output posted later needs await.
        ShadowLooper.idleMainLooper();
        return shown(from);
    }

    /**
     * What the console showed since the given line, the main thread working for at most the
     * timeout until something shows.
     */
    public String await(int from, long timeoutMillis) throws InterruptedException {
        // Polls every 20 ms, running the main looper each time, until a line past from appears or
        // time is up. For example, from = 3 waits for a fourth line. On timeout it returns
        // whatever is there, possibly an empty string.
        long end = System.currentTimeMillis() + timeoutMillis;
        while (console.lines.size() <= from && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return shown(from);
    }

    public String shown(int from) {
        StringBuilder builder = new StringBuilder();
        // Joins the lines with no separator. A from equal to the size gives an empty string.
        for (String text : console.lines.subList(from, console.lines.size())) builder.append(text);
        return builder.toString();
    }

    public BasePipe pipe(int id) {
        // Looks up a loaded pipe by its numeric id; tests use this to reach a pipe's overlay.
        return manager.getBasePipeById(id);
    }
}
