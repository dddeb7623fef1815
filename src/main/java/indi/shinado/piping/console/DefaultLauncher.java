/*
 * Base for terminal themes. onCreate builds the console from parts the theme provides, in a fixed
 * order; pipes then load asynchronously, and onSystemReady shows the input once loading ends. The
 * IO helper is connected to ConsoleHelper, which searches through PipeManager and shows matches in
 * the result view. Running a pipe records execution statistics, and text output goes to the
 * optional display view. Colours and keyboard look are read from the settings in configurations.
 * The launcher receives EventBus events about folders and pipe refreshes from the end of setup
 * until onDestroy.
 */
package indi.shinado.piping.console;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.ss.aris.open.console.CharacterInputCallback;
import com.ss.aris.open.console.InputCallback;
import com.ss.aris.open.console.SingleLineInputCallback;
import com.ss.aris.open.console.functionality.ITextureAris;
import com.ss.aris.open.console.impl.LauncherConsole;
import com.ss.aris.open.console.impl.PermissionCallback;
import com.ss.aris.open.console.text.OnMessageDisplayedCallback;
import com.ss.aris.open.icons.AbsIconPackManager;
import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.ExecutionStatistics;
import com.ss.aris.open.pipes.entity.Instruction;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.aris.open.pipes.impl.ScriptExecutor;
import com.ss.aris.open.results.IResultView;
import com.ss.aris.open.util.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import indi.shinado.piping.addons.folder.AbsDeskMenu;
import indi.shinado.piping.bridge.IScriptExecutor;
import indi.shinado.piping.console.base.IDisplayView;
import indi.shinado.piping.console.io.IOHelper;
import indi.shinado.piping.console.io.InputMethodIOHelper;
import indi.shinado.piping.pipes.IPipesLoader;
import indi.shinado.piping.pipes.core.DefaultPipesLoader;
import indi.shinado.piping.pipes.core.PipeManager;
import indi.shinado.piping.pipes.impl.action.text.RefreshPipeEvent;
import indi.shinado.piping.pipes.impl.manage.OnAppAddEvent;
import indi.shinado.piping.pipes.impl.manage.OnAppRemoveEvent;

/**
 * The terminal launcher: builds the console from the parts its theme provides (layout, result
 * view, display, input, pipes), then types go to the pipe manager, matches to the result view,
 * Enter runs the selected pipe and its output goes to the display.
 */
public abstract class DefaultLauncher extends BaseLauncherView implements LauncherConsole, ITextureAris, IScriptExecutor {

    /**
     * Request code passed to requestPermissions and checked in onRequestPermissionsResult, so
     * results of other requests are ignored.
     */
    private static final int PERMISSION_REQUEST = 0x7e;

    protected PipeManager mPipeManager;
    protected IResultView resultView;
    protected IDisplayView displayView;
    protected IOHelper mIOHelper;
    protected ConsoleHelper mConsoleHelper;
    protected InputView inputView;
    protected AbsIconPackManager ipManager;
    protected SharedPreferences clipboardPref;
    /**
     * Base text colour. It is white until setupTextColor loads it from the settings, and
     * configIOHelper uses it as the default keyboard text colour.
     */
    protected int textColor = Color.WHITE;

    /**
     * Callback of the one pending permission request; a new request replaces it.
     */
    private PermissionCallback permissionCallback;
    /**
     * Distinct listeners that each receive every text change.
     */
    private final List<InputCallback> inputCallbacks = new ArrayList<>();
    /**
     * Set by onNewIntent and consumed by the next resume.
     */
    private boolean newIntent = false;
    /**
     * Bound to the main looper, so delayed runnables run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final BasePipe.OutputCallback displayCallback = new BasePipe.DisplayOutputCallback() {
        @Override
        public void onOutput(String output) {
            // Null or empty output is dropped, so nothing reaches the display for it.
            if (output != null && !output.isEmpty()) input(output);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "clipboard" store is opened before the theme's layout is set, so it exists from
        // setContentView on.
        clipboardPref = that.getSharedPreferences("clipboard", Context.MODE_PRIVATE);

        // The layout must be set before any findViewById below, the root lookup included.
        setContentView();
        onContentViewSet();

        // The icon pack manager is built before PipeManager, which takes it as an argument.
        ipManager = getIpManager(configurations.getIconPack());
        // Passes the plugin package name only when mFrom is FROM_EXTERNAL and a plugin package
        // exists; otherwise null.
        mPipeManager = new PipeManager(that, this, mFrom == FROM_EXTERNAL && mPluginPackage != null ? mPluginPackage.packageName : null, ipManager);
        mConsoleHelper = new ConsoleHelper(this, mPipeManager);
        // ConsoleHelper must be the search listener, so that onResult receives the matches.
        mPipeManager.setSearchListener(mConsoleHelper);
        inputView = new InputView(this);

        ViewGroup root = findViewById(android.R.id.content);
        resultView = provideResultView();
        // Set up only after ConsoleHelper exists, because the result view is given mConsoleHelper.
        resultView.setup(that, this, mConsoleHelper, root);
        displayView = provideDisplayView();
        // A theme without a display view returns null here, and each later display call checks for
        // that.
        if (displayView != null) displayView.connect(that, this, mPipeManager, root);
        mIOHelper = provideIOHelper();
        // Connected after inputView and ConsoleHelper exist, together with the current
        // orientation.
        mIOHelper.connect(that, provideInputResultViewParent(), isLandscape(), inputView, mConsoleHelper);
        // Runs before setupTextColor, so unless a keyboard text colour was saved, the default here
        // is still the initial white.
        configIOHelper();

        doCreate();
        setupTextColor();
        // Text size 11 applies when none is saved.
        if (displayView != null) displayView.setTextSize(configurations.getTextSize(11));
        onInitCreate();
        // Registered before the pipes load, so events posted during loading reach the @Subscribe
        // methods.
        EventBus.getDefault().register(this);

        // Loading ends through the Runnable, which calls onSystemReady; only then is the input
        // shown and the manager started.
        mPipeManager.load(providePipesLoader(), new Runnable() {
            @Override
            public void run() {
                onSystemReady();
            }
        });
    }

    private boolean isLandscape() {
        return that.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check avoids unregistering when onCreate never reached the registration.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        // These null checks cover a destroy that comes before onCreate created the parts.
        if (mPipeManager != null) mPipeManager.destroy();
        if (displayView != null) displayView.stop();
    }

    @Override
    public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
        newIntent = true;
    }

    @Override
    protected void resume(boolean fromInit) {
        // Only the first resume after a new intent passes true; the flag is reset right after.
        doPostResume(newIntent);
        newIntent = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to onBackKeyPressed. Its default of false leaves the key to the system's own
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) return onBackKeyPressed();
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Ignores results of other request codes, and results with no callback pending.
        if (requestCode != PERMISSION_REQUEST || permissionCallback == null) return;
        // An empty result array, which Android delivers when a request is interrupted, counts as
        // not granted.
        boolean granted = grantResults.length > 0;
        boolean rationale = false;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                // The rationale flag is true if any denied permission should be explained before
                // asking again.
                rationale |= ActivityCompat.shouldShowRequestPermissionRationale(that, permissions[i]);
            }
        }
        PermissionCallback callback = permissionCallback;
        // Cleared before calling back, so the callback can start a new request.
        permissionCallback = null;
        callback.onPermissionResult(granted, rationale);
    }

    // the steps a theme provides

    /**
     * Sets the theme's layout with setContentView(int).
     */
    protected abstract void setContentView();

    protected void onContentViewSet() {
    }

    /**
     * The theme's own setup. It runs after the core parts exist and before the colours are
     * applied.
     */
    protected abstract boolean doCreate();

    protected void onInitCreate() {
    }

    /**
     * The pipes are loaded: the console is ready for input.
     */
    @Override
    public void onSystemReady() {
        // The input is shown before the pipe manager starts.
        goodToGo();
        mPipeManager.start();
    }

    protected void goodToGo() {
        showInputMethod(true);
    }

    protected void doPostResume(boolean isNewIntent) {
    }

    protected abstract BasePipe getContactPipe();

    protected abstract AbsIconPackManager getIpManager(String defaultIconPack);

    protected IPipesLoader providePipesLoader() {
        return new DefaultPipesLoader();
    }

    protected abstract IResultView provideResultView();

    /**
     * Null means no display view: text output is dropped, and message callbacks fire at once.
     */
    protected IDisplayView provideDisplayView() {
        return null;
    }

    protected IOHelper provideIOHelper() {
        return new InputMethodIOHelper();
    }

    protected TextView provideInputDisplay() {
        return null;
    }

    /**
     * A folder that slides in over the console; none by default.
     */
    protected AbsDeskMenu provideSlideFolder(boolean pendingInstance, boolean isLocked) {
        return null;
    }

    protected ViewGroup provideInputResultViewParent() {
        return findViewById(android.R.id.content);
    }

    protected Typeface getTypeface() {
        return Typeface.MONOSPACE;
    }

    protected boolean onBackKeyPressed() {
        return false;
    }

    protected boolean shouldHideStatusBar() {
        return mIOHelper.canHideStatusBar();
    }

    protected void buildConnection(Pipe pipe) {
        mIOHelper.buildConnection(pipe);
    }

    protected void displayResult(Collection<Pipe> results, Instruction instruction, int resultItemCount) {
        // By default, ignores the instruction and the count and shows a copy of the results;
        // themes can override this.
        resultView.displayResult(new ArrayList<>(results));
    }

    /**
     * Applies the settings to the input.
     */
    protected void configIOHelper() {
        // Only IO helpers that implement IOHelper.Configurable receive these settings; others keep
        // their own look.
        if (mIOHelper instanceof IOHelper.Configurable) {
            IOHelper.Configurable input = (IOHelper.Configurable) mIOHelper;
            input.setTypeface(getTypeface());
            // Keyboard defaults: text follows textColor, background transparent, buttons dark
            // grey, style 0.
            input.setTextColor(configurations.getKeyboardTextColor(textColor));
            input.setBackgroundColor(configurations.getKeyboardBackground(Color.TRANSPARENT));
            input.setButtonColor(configurations.getKeyboardButtonColor(Color.DKGRAY));
            input.setKeyboardStyle(configurations.getKeyboardStyle(0));
            input.displaySymbols(configurations.displaySymbols());
            input.setKeyboardSoundEffectEnabled(configurations.isKeyboardSoundEffectEnabled());
            input.setKeyboardVibrate(configurations.getKeyboardVibration());
        }
    }

    // colours

    public int getBackgroundColor() {
        return Color.BLACK;
    }

    public int getForegroundColor() {
        return Color.WHITE;
    }

    public int getThemeTextColor() {
        // Uses the stored THEME colour, or the theme's default for THEME when none is stored.
        return configurations.getTextColor(ColorType.THEME, getDefaultTextColor(ColorType.THEME));
    }

    /**
     * Colours the display and the results from the settings, or the theme's defaults.
     */
    protected void setupTextColor() {
        // The base colour falls back to getDefaultTextColor() when no BASE colour is stored.
        textColor = configurations.getTextColor(ColorType.BASE, getDefaultTextColor());
        if (displayView != null) displayView.setTextColor(textColor);
        // Each ColorType gets its own stored or default colour on the result view.
        for (ColorType type : ColorType.values()) {
            resultView.setTextColor(type, configurations.getTextColor(type, getDefaultTextColor(type)));
        }
        setupThemeColor(getThemeTextColor());
    }

    protected void setupThemeColor(int color) {
    }

    @Override
    public void setTextColor(int color) {
        setTextColor(ColorType.BASE, color);
    }

    @Override
    public void setTextColor(ColorType type, int color) {
        // Saves the colour first, then applies every colour again, so the change is both stored
        // and shown.
        configurations.setTextColor(type, color);
        setupTextColor();
    }

    // the console

    @Override
    public PipeManager getPipeManager() {
        return mPipeManager;
    }

    @Override
    public void input(String text) {
        input(text, null);
    }

    public void input(String text, OnMessageDisplayedCallback callback) {
        // Without a display view the callback fires at once, so callers waiting for the message to
        // show still continue.
        if (displayView != null) displayView.input(text, callback);
        else if (callback != null) callback.onMessageDisplayed();
    }

    public void display(String text) {
        display(text, null);
    }

    public void display(String text, Pipe pipe) {
        if (displayView != null) displayView.display(text, pipe);
    }

    public void displayResults(Pipe... pipes) {
        resultView.displayResult(new ArrayList<>(Arrays.asList(pipes)));
    }

    @Override
    public void onEnter(Pipe pipe, String from) {
        // Only non-null pipes are counted in execution statistics; the source label is not used
        // here.
        if (pipe != null) ExecutionStatistics.getInstance(that).onExecuted(pipe);
    }

    @Override
    public void onSelected(Pipe pipe) {
        mConsoleHelper.select(pipe);
    }

    @Override
    public void execute(Pipe pipe) {
        onEnter(pipe, "Execute");
        pipe.startExecution();
    }

    /**
     * Runs a pipe script, its output going to the display.
     */
    @Override
    public void execute(String script) {
        // When the script cannot run, a message is typed into the display and nothing is thrown.
        if (!ScriptExecutor.executeScript(mPipeManager, script, displayCallback)) {
            input("Unable to run " + script + ". ");
        }
    }

    @Override
    public void onNothing() {
        resultView.clear(false);
    }

    @Override
    public View findViewByPipe(Pipe pipe) {
        return resultView.findViewByPipe(pipe);
    }

    @Override
    public void held(Pipe pipe, String value) {
        if (pipe != null) buildConnection(pipe);
    }

    public void clearInput() {
        mIOHelper.clearInput();
    }

    /**
     * Each text typed from now on also goes to the callback.
     */
    public void addInputCallback(InputCallback callback) {
        // contains compares with equals, so adding the same callback twice keeps one entry.
        if (!inputCallbacks.contains(callback)) inputCallbacks.add(callback);
    }

    public void removeInputCallback(InputCallback callback) {
        inputCallbacks.remove(callback);
    }

    void onTextInput(String text) {
        // Loops over a copy, so a callback may add or remove callbacks inside onInput.
        for (InputCallback callback : new ArrayList<>(inputCallbacks)) callback.onInput(text);
    }

    /**
     * What is typed is not shown until quitBlind().
     */
    public void blindMode() {
        // Does nothing if the theme provides no input display.
        TextView input = provideInputDisplay();
        if (input != null) input.setVisibility(View.INVISIBLE);
    }

    public void quitBlind() {
        TextView input = provideInputDisplay();
        if (input != null) input.setVisibility(View.VISIBLE);
    }

    @Override
    public void showInputMethod(boolean ignoreSettings) {
        mIOHelper.showInput(true);
    }

    @Override
    public void hideInputMethod(boolean ignoreSettings) {
        mIOHelper.hideInput(true);
    }

    /**
     * The next line entered goes to the callback, shown as '*' while it is typed.
     */
    public void waitForPasswordInput(final SingleLineInputCallback callback, final boolean showAfter) {
        // Masking is switched on before the wait; the wrapper switches it off before the caller's
        // callback runs.
        inputView.setPassword(true);
        mConsoleHelper.waitForLine(new SingleLineInputCallback() {
            @Override
            public void onUserInput(String line) {
                inputView.setPassword(false);
                mIOHelper.passwordOver();
                // With showAfter, the entered text is typed into the display after masking ends.
                if (showAfter) input(line);
                callback.onUserInput(line);
            }
        });
    }

    @Override
    public void waitForCharacterInput(CharacterInputCallback callback) {
        mConsoleHelper.waitForCharacter(callback);
    }

    protected void onConsoleUnlocked() {
        // Unlocking starts the pipe manager again, the same call onSystemReady makes.
        mPipeManager.start();
    }

    @Override
    public void requestPermission(String[] permissions, PermissionCallback callback) {
        // Every permission must already be granted to skip the system dialog; an empty array
        // counts as granted.
        boolean granted = true;
        for (String permission : permissions) {
            granted &= ContextCompat.checkSelfPermission(that, permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            callback.onPermissionResult(true, false);
            return;
        }
        // The callback is kept until onRequestPermissionsResult delivers the outcome.
        permissionCallback = callback;
        ActivityCompat.requestPermissions(that, permissions, PERMISSION_REQUEST);
    }

    /**
     * Loads the contacts pipe's items again.
     */
    public void refreshContacts() {
        // Looks up the base pipe with id 1; nothing happens when none is registered.
        BasePipe pipe = mPipeManager.getBasePipeById(1);
        if (pipe != null) pipe.refresh();
    }

    public void doDelay(Runnable runnable, long delay) {
        handler.postDelayed(runnable, delay);
    }

    public void log(String message) {
        Logger.d(getClass().getSimpleName(), message);
    }

    protected void hideStatusBar() {
        that.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Leaves fullscreen and makes the status bar translucent, so the window's content is drawn
     * behind it.
     */
    protected void immerse() {
        that.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        that.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    @Subscribe
    public void onAppAddEvent(OnAppAddEvent event) {
        log("added to folder: " + event.pipe);
    }

    @Subscribe
    public void onAppRemoveEvent(OnAppRemoveEvent event) {
        log("removed from folder: " + event.pipe);
    }

    @Subscribe
    public void onRefreshPipeEvent(RefreshPipeEvent event) {
        // Any refresh request restarts the pipe manager.
        mPipeManager.start();
    }
}
