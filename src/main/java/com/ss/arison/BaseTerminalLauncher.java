/*
 * Turns a keyboard-style launcher into a terminal console: commands typed by the user produce a
 * prompt line, run through the pipe manager, and their output is typed back into a display view.
 * Views produced by pipes are shown either as floating, cascading windows in a shared panel or
 * inline in the display view, and both are found again through the pipe tag and the hash-code id
 * set on them. Input comes from either an on-screen keyboard helper or a system input-method
 * helper, and the helper can be swapped at runtime. Prompt and console formats are read in
 * doCreate, and stay empty until then, so no prompt is built before it runs. Configured auto-input
 * lines are typed one after another whenever results are shown or a command yields nothing.
 */
package com.ss.arison;

import android.Manifest;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.ViewDragHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ss.aris.open.console.impl.AdvanceConsole;
import com.ss.aris.open.console.impl.DeviceConsole;
import com.ss.aris.open.console.impl.Overlay;
import com.ss.aris.open.console.text.OnMessageDisplayedCallback;
import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.action.InstantRunnable;
import com.ss.aris.open.pipes.entity.Instruction;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.aris.open.pipes.impl.ScriptExecutor;
import com.ss.aris.open.pipes.pri.PRI;
import com.ss.aris.open.results.IResultView;
import com.ss.aris.open.util.Logger;
import com.ss.aris.open.util.TimeUtil;
import com.ss.aris.open.widget.ArisWidget;
import com.ss.arison.display.RecyclerDisplayView;
import com.ss.arison.result.horizontal.DefaultResultView;
import com.ss.arison.views.BoundaryView;
import com.ss.arison.views.OverlayRelativeLayout;
import com.ss.berris.InputMethodSettings;
import com.ss.berris.IntCallback;
import com.ss.berris.ViewProvider;
import com.ss.berris.analytics.Analytics;
import com.ss.berris.configs.AutoInputTextEvent;
import com.ss.berris.configs.AutoInputToggleEvent;
import com.ss.berris.impl.IconEntry;
import com.ss.berris.impl.keyboard.KeyboardStyleLauncher;
import com.talsavia.piping.keyboard.KeyboardIOHelper;

import indi.shinado.piping.addons.folder.AbsDeskMenu;
import indi.shinado.piping.bridge.IInstantRun;
import indi.shinado.piping.console.base.IDisplayView;
import indi.shinado.piping.console.io.IOHelper;
import indi.shinado.piping.console.io.InputMethodIOHelper;
import indi.shinado.piping.pipes.IPipesLoader;
import indi.shinado.piping.pipes.SystemInfo;
import indi.shinado.piping.pipes.impl.action.text.InstantEntity;
import indi.shinado.piping.pipes.impl.action.text.InstantRunFactory;
import indi.shinado.piping.utils.DisplayUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

/**
 * Abstract base for terminal launchers; subclasses supply the widget shown in the widget layout,
 * and may override the init, format and display hooks.
 */
public abstract class BaseTerminalLauncher extends KeyboardStyleLauncher implements AdvanceConsole, ViewProvider, IInstantRun {

    /**
     * Both views are looked up inside the input result view parent during doCreate and are null
     * before it runs.
     */
    TextView indicatorView;
    TextView inputDisplayView;

    /**
     * Filled from the configured auto-input text split on newlines, in onCreate and again on each
     * AutoInputTextEvent; read in a cycle by typeNextAutoInput.
     */
    private String[] autoInputLines;
    /**
     * Empty until doCreate loads them; an empty executingFormat turns off the prompt line
     * entirely.
     */
    private String executingFormat = "", consoleOutputFormat = "";
    /**
     * Chooses which of the two titles runAfterInit passes to displayAndInput.
     */
    private boolean adminInitMode = false;
    /**
     * Auto-input types a line only when both flags are true: the first follows configuration and
     * toggle events, the second follows enable/disableAutoTypingEffect.
     */
    private boolean autoInputEnabled = false, typingEffectEnabled = true;
    /**
     * Grows by one for each typed line and is reduced modulo the line count at use; it is reset to
     * 0 when the auto-input text changes.
     */
    private int autoInputIndex = 0;

    /**
     * addView throws IllegalStateException for a child that still has a parent, so a feed view is
     * detached before it is placed in a new window.
     */
    private void detachFromParent(View view){
        if(view.getParent() instanceof ViewGroup) ((ViewGroup)view.getParent()).removeView(view);
    }

    /**
     * Builds the analytics name from the base pipe's class with "Pipe" removed, for example a
     * SearchPipe becomes "Search". A pipe with id 18 is first resolved through
     * ScriptExecutor.convert and logged as "alias_" plus the resolved class; if that fails, its
     * own class is used. Null pipe or base pipe gives the markers "NULL" and "BP_NULL".
     */
    private void logPipeExecution(Pipe pipe, String position){
        final String name;
        if(pipe == null) name = "NULL";
        else{
            BasePipe basePipe = pipe.getBasePipe();
            if(basePipe == null) name = "BP_NULL";
            else if(pipe.getId() == 18){
                pipe = ScriptExecutor.convert(getPipeManager(), pipe.getExecutable());
                if(pipe != null && pipe.getBasePipe() != null){
                    name = "alias_" + pipe.getBasePipe().getClass().getSimpleName();
                }else {
                    name = basePipe.getClass().getSimpleName();
                }
            }else{
                name = basePipe.getClass().getSimpleName();
            }
            // The host gets the id of the resolved pipe, not the one entered, and gets nothing
            // when conversion returned null.
            if(that instanceof IntCallback && pipe != null){
                IntCallback back = (IntCallback) that;
                back.onIntValue(pipe.getId());
            }
        }

        // The executed string is passed along as the event's position.
        Analytics.logEvent(that, "exe_", position, name.replace("Pipe", ""));
    }

    /**
     * Runs onDone exactly once: after the typed message has been displayed, or at once when
     * display is not allowed or the message is empty. The display is cleared first, so the message
     * starts on an empty screen.
     */
    private void displayAndInput(final String title, final String message, final Runnable onDone){
        if(isDisplayAllowed()){
            if(displayView != null) displayView.clear(true);
            if(!message.isEmpty()) {
                input(new PRI(title, message).toString(), new OnMessageDisplayedCallback() {
                    @Override
                    public void onMessageDisplayed() {
                        if(onDone != null) onDone.run();
                    }
                });
                return;
            }
        }

        if(onDone != null) onDone.run();
    }

    /**
     * Devices driven by a D-pad, trackball or wheel get the system input-method helper and a
     * hidden status bar, whatever the configured input method is.
     */
    private boolean isNonTouchNavigation(){
        Configuration configuration = that.getResources().getConfiguration();
        return configuration.navigation == Configuration.NAVIGATION_DPAD
                || configuration.navigation == Configuration.NAVIGATION_TRACKBALL
                || configuration.navigation == Configuration.NAVIGATION_WHEEL;
    }

    private boolean showRecentFile(InstantEntity entity){
        final String desc = entity.executable;
        File file = new File(desc);
        long time = System.currentTimeMillis();
        if(file.exists() && file.isDirectory()){
            // File.list returns null when the directory cannot be read, which is why the loop is
            // guarded.
            String[] children = file.list();
            if(children != null){
                for(String c : children){
                    String filePath = desc + "/" + c;
                    File f2 = new File(filePath);
                    if(f2.isFile() && time - f2.lastModified() <= 60 * 1000) {
                        String exe = new PRI("file", filePath).toString();

                        if(!clipboardPref.getBoolean("displayed_" + exe, false)){
                            clipboardPref.edit().putBoolean("displayed_" + exe, true).apply();

                            BasePipe pipe = getPipeManager().getBasePipeById(22);
                            if(pipe != null){
                                Pipe takeover = new Pipe(pipe.getDefaultPipe());
                                takeover.setDisplayName("$/" + entity.name + "/" + c);
                                takeover.setExecutable(exe);
                                displayResults(takeover);
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * "$t" becomes the time with seconds and "$T" the date and time; other text is left as it is.
     */
    private String replaceTimeTokens(String text) {
        text = text.replace("$t", TimeUtil.getTimeWithSecond());
        text = text.replace("$T", TimeUtil.getDateTime());
        return text;
    }

    /**
     * Recurses back through the previous pipes, so the first pipe gets the console output text in
     * front and each later one is joined with " -> ". With format "$n" and pipe B following pipe
     * A, the result is "<console output>A -> B". A clear command, a null pipe or an empty format
     * gives "", and then no prompt is typed.
     */
    private String buildPromptChain(Pipe pipe) {
        if(pipe == null) return "";
        if("$#clear".equals(pipe.getExecutable())){//do not display this
            return "";
        }
        if(executingFormat.isEmpty())
            return "";

        // The previous pipe in the chain, null for the first one.
        Pipe previous = pipe.getPrevious().get();
        if(previous == null){
            if(executingFormat.isEmpty())
                return "";

            return (getConsoleOutputText() + formatPipePrompt(pipe));
        }else{
            if(executingFormat.isEmpty())
                return "";

            return buildPromptChain(previous) + " -> " + formatPipePrompt(pipe);
        }
    }

    /**
     * Fills the placeholders of executingFormat: $s is the whole executable, $p the part before
     * the first comma, $n the display name, and $t and $T the time. For executable "open,Maps" and
     * format "$p: $c" the result is "open: Maps". split always yields at least one element, so
     * arr[0] exists even for an empty executable.
     */
    private String formatPipePrompt(Pipe pipe) {
        String executable = pipe.getExecutable();
        String[] arr = executable.split(",");
        String s = executingFormat.replace("$s", executable)
                .replace("$t", TimeUtil.getTimeWithSecond())
                .replace("$T", TimeUtil.getDateTime())
                .replace("$p", arr[0])
                .replace("$n", pipe.getDisplayName());

        // "$c" takes the part after the first comma, or the whole executable if there is no comma.
        if(executingFormat.contains("$c")){
            return arr.length > 1 ? s.replace("$c", arr[1]) : s.replace("$c", executable);
        }

        return s;
    }

    private void setupWidget(){
        ArisWidget widget = getWidget();
        if(widget != null) attachWidget(widget);
    }

    /**
     * Cycles through the lines: with lines "a" and "b", successive calls type "a", "b", "a" and so
     * on.
     */
    private void typeNextAutoInput(){
        if(autoInputEnabled && typingEffectEnabled) {
            String input = autoInputLines[(autoInputIndex++) % autoInputLines.length];
            input(input);
        }
    }

    /**
     * Non-touch navigation wins over the setting; otherwise 0 selects the on-screen keyboard and
     * any other value the system input method.
     */
    private IOHelper createIOHelper(int inputMethod){
        if(isNonTouchNavigation()) {
            return new InputMethodIOHelper();
        }else if(inputMethod == 0){
            return new KeyboardIOHelper();
        }else{
            return new InputMethodIOHelper();
        }
    }

    private String getConsoleOutputText() {
        return replaceTimeTokens(consoleOutputFormat);
    }

    /**
     * Adds the contact pipe to the pipe manager and types a confirmation once its items are
     * loaded.
     */
    public void loadContactPipe(){
        Logger.d("DefaultLauncher", "loadContactPipe");

        // The Handler binds to the calling thread's Looper, so this must be called on a thread
        // that has one; the load callback posts through it to type the message there.
        final Handler h = new Handler();
        BasePipe pipe = getContactPipe();
        pipe.setIpManager(ipManager);
        getPipeManager().addNewPipe(pipe, that.getPackageName(), new BasePipe.OnItemsLoadedListener() {
            @Override
            public void onItemsLoaded(BasePipe pipe, int size) {
                h.post(new Runnable() {
                    @Override
                    public void run() {
                        BaseTerminalLauncher.this.input(that.getString(AppResources.Str.contact_enabled));
                    }
                });
            }
        });
    }

    protected abstract ArisWidget getWidget();

    public void removeContactPipe(){
        getPipeManager().removePipe(1);
    }

    @Override
    protected Map<String, IconEntry> createIconPackMap() {
        Map<String, IconEntry> map = new HashMap<>();

        map.put("id=2",new IconEntry(AppResources.Drawable.ic_p_add, false));
        map.put("id=13",new IconEntry(AppResources.Drawable.ic_uninstall, false));
        map.put("id=12",new IconEntry(AppResources.Drawable.ic_p_info, false));
        map.put("id=27",new IconEntry(AppResources.Drawable.ic_folder_white, false));
        map.put("id=28",new IconEntry(AppResources.Drawable.ic_close_large, false));

        return map;
    }

    protected String getPipePrompt(Pipe pipe) {
        return buildPromptChain(pipe);
    }

    /**
     * The old helper is destroyed before the new one connects to the same input view and console
     * helper. The status-bar choice comes last because shouldHideStatusBar asks the newly
     * installed helper.
     */
    public void setInputMethod(int inputMethod){
        mIOHelper.destroy();
        mIOHelper = createIOHelper(inputMethod);
        mIOHelper.connect(that, provideInputResultViewParent(), that.getResources().getBoolean(AppResources.Bool.landscape), inputView, mConsoleHelper);
        configIOHelper();
        showInputMethod(true);

        if(shouldHideStatusBar()) {
            hideStatusBar();
        }else{
            immerse();
        }
    }

    /**
     * widget.onCreate runs before getView, and the layout's previous children are removed so only
     * one widget view is shown.
     */
    protected void attachWidget(ArisWidget widget){
        widget.onCreate(that, this);
        ViewGroup parent = (ViewGroup) findViewById(AppResources.Id.widgetLayout);
        View view = widget.getView(parent, "");
        parent.removeAllViews();
        parent.addView(view);
    }

    /**
     * With no init text the runnable still runs, after 100 ms; otherwise it runs once the typed
     * init message has been displayed.
     */
    protected void runAfterInit(Runnable runnable){
        String initText = getInitText();
        if(initText.isEmpty()){
            new Handler().postDelayed(runnable, 100);
        }else{
            displayAndInput(adminInitMode ? "admin.ss.init.display" : "admin.ss.init", initText, runnable);
        }
    }

    /**
     * This and the other keyboard setters do nothing while the system input-method helper is
     * active.
     */
    public void setKeyboardSoundEffectEnabled(boolean soundEffectEnabled) {
        if(mIOHelper instanceof KeyboardIOHelper) {
            ((KeyboardIOHelper)mIOHelper).setKeyboardSoundEffectEnabled(soundEffectEnabled);
        }
    }

    public void setKeyboardVibrate(int position) {
        if(mIOHelper instanceof KeyboardIOHelper) ((KeyboardIOHelper)mIOHelper).setKeyboardVibrate(position);
    }

    public void setDisplaySymbols(boolean showKeySymbols) {
        if(mIOHelper instanceof KeyboardIOHelper) ((KeyboardIOHelper)mIOHelper).displaySymbols(showKeySymbols);
    }

    public void setKeyboardButtonColor(int color) {
        if(mIOHelper instanceof KeyboardIOHelper) ((KeyboardIOHelper)mIOHelper).setButtonColor(color);
    }

    @Override
    public void clear() {
        resultView.clear(false);
        if(displayView != null) displayView.clear(false);
        mIOHelper.clearInput();
    }

    @Override
    public void clearInput() {
        mIOHelper.clearInput();
    }

    @Override
    public void clearOverlays() {

    }

    public void setKeyboardBackgroundColor(int color) {
        if(mIOHelper instanceof KeyboardIOHelper) ((KeyboardIOHelper)mIOHelper).setBackgroundColor(color);
    }

    @Override
    public void disableAutoTypingEffect(){
        typingEffectEnabled = false;
    }

    @Override
    public void disconnectIO() {
        mIOHelper.disconnect();
    }

    @Override
    public Overlay displayOverlay(View feedView, Pipe pipe, final int width, final int height, final ViewEventCallback eventCallback) {

        // The tag lets getOverlayByPipe find this view by identity with its pipe.
        feedView.setTag(pipe);

        final ViewGroup panel = (ViewGroup) findViewById(AppResources.Id.new_window_place_holder);
        final OverlayRelativeLayout winView = (OverlayRelativeLayout) LayoutInflater.from(that).inflate(AppResources.Layout.layout_new_window, panel, false);

        int themeTextColor = getThemeTextColor();

        View barView = winView.findViewById(AppResources.Id.bar);
        if(barView != null) barView.setBackgroundColor(themeTextColor);

        BoundaryView boundary = (BoundaryView) winView.findViewById(AppResources.Id.boundary);
        if(boundary != null) boundary.setBoundaryColor(themeTextColor);

        ViewDragHelper.create(panel, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return true;
            }
        });

        winView.findViewById(AppResources.Id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no callback the window always closes; otherwise it closes only when
                // onViewClosed returns true.
                if(eventCallback == null || eventCallback.onViewClosed())
                    panel.removeView(winView);
            }
        });

        // Giving the window the feed view's hash code as id is what removeOverlay relies on to
        // find it again.
        winView.setId(feedView.hashCode());

        int maxMargin = (int) DisplayUtil.dip2px(that, 100);
        int minMargin = (int) DisplayUtil.dip2px(that, 45);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int count = panel.getChildCount() + 1;
        layoutParams.leftMargin = minMargin * count;
        layoutParams.topMargin = layoutParams.leftMargin + maxMargin;
        panel.addView(winView, layoutParams);

        detachFromParent(feedView);
        ViewGroup contentLayout = (ViewGroup) winView.findViewById(AppResources.Id.content);
        contentLayout.removeAllViews();

        // Only positive sizes are dp values converted to pixels; zero and negative values pass
        // through unchanged, so MATCH_PARENT (-1) and WRAP_CONTENT (-2) keep their meaning.
        int windowWidth = width > 0 ? (int) DisplayUtil.dip2px(that, width) : width;
        int windowHeight = height > 0 ? (int) DisplayUtil.dip2px(that, height) : height;
        contentLayout.addView(feedView, new ViewGroup.LayoutParams(windowWidth, windowHeight));
        winView.setScaleX(0);
        winView.setScaleY(0);
        winView.animate().setDuration(200).setInterpolator(new DecelerateInterpolator()).scaleX(1).scaleY(1).start();

        winView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(eventCallback != null) eventCallback.onFocusChange(hasFocus);
            }
        });

        return winView;
    }

    @Override
    protected void displayResult(Collection<Pipe> resultPipes, Instruction instruction, int resultItemCount) {
        if(resultPipes != null) {
            ArrayList<Pipe> pipes = new ArrayList<>(resultPipes);
            resultView.displayResult(pipes);
        }
        typeNextAutoInput();
    }

    @Override
    public Overlay displayView(View feedView, Pipe pipe, final int width, final int height, final ViewEventCallback eventCallback) {

        feedView.setTag(pipe);

        final OverlayRelativeLayout winView = (OverlayRelativeLayout) LayoutInflater.from(that).inflate(AppResources.Layout.layout_feed_view_line, null, false);

        View barView = winView.findViewById(AppResources.Id.bar);
        if(barView != null) barView.setBackgroundColor(getThemeTextColor());

        winView.setId(feedView.hashCode());

        detachFromParent(feedView);
        ViewGroup contentLayout = (ViewGroup) winView.findViewById(AppResources.Id.content);
        contentLayout.removeAllViews();

        int windowWidth = width > 0 ? (int) DisplayUtil.dip2px(that, width) : width;
        int windowHeight = height > 0 ? (int) DisplayUtil.dip2px(that, height) : height;

        contentLayout.addView(feedView, new ViewGroup.LayoutParams(windowWidth, windowHeight));

        winView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                eventCallback.onFocusChange(hasFocus);
            }
        });

        displayView.display(winView, eventCallback);

        return winView;
    }

    @Override
    public void displayView(View view) {
        ViewGroup container = (ViewGroup) findViewById(AppResources.Id.new_window_place_holder);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.addView(view, params);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        autoInputEnabled = configurations.isAutoInputEnabled();
        autoInputLines = configurations.getAutoInputString().split("\n");
    }

    @Override
    protected boolean doCreate() {
        boolean b = super.doCreate();

        if(displayView != null) displayView.setTypeface(getTypeface());
        resultView.setTypeface(getTypeface());
        executingFormat = getExecutingFormat();
        consoleOutputFormat = getConsoleOutputFormat();

        inputDisplayView = (TextView) provideInputResultViewParent().findViewById(AppResources.Id.inputDisplay);
        indicatorView = (TextView) provideInputResultViewParent().findViewById(AppResources.Id.indicator);

        inputDisplayView.setTypeface(getInputTypeface());
        indicatorView.setTypeface(getTypeface());

        setupWidget();

        View touchView = getItemView();
        if(touchView != null){
            // A tap on the touch view brings the input method back.
            touchView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showInputMethod(true);
                }
            });
        }

        return b;
    }

    @Override
    protected void doPostResume(boolean isNewIntent){
        if(!isNewIntent) {
            if(configurations.showKeyboardOnResume()) {
                Logger.d("DefaultLauncher", "show input on resume");
                showInputMethodDelayed();
            }

            checkRecentFiles();
        }
    }

    public int getDefaultButtonColor() {
        return Color.parseColor("#555555");
    }

    public void setKeyboardTextColor(int color) {
        if(mIOHelper instanceof KeyboardIOHelper) ((KeyboardIOHelper)mIOHelper).setTextColor(color);
    }

    @Override
    public void enableAutoTypingEffect(){
        typingEffectEnabled = true;
    }

    public void setKeyboardStyle(int index) {
        if(mIOHelper instanceof KeyboardIOHelper) ((KeyboardIOHelper)mIOHelper).setKeyboardStyle(index);
    }

    public void setTextSize(int size) {
        displayView.setTextSize(size);
    }

    @Override
    public ArrayList<InstantEntity> getInstantRunnable() {
        ArrayList<InstantEntity> runnables = new ArrayList<>();
        if(mPipeManager != null) {
            Collection<BasePipe> pipes = mPipeManager.getAllPipes();
            for (BasePipe pipe : pipes) {
                if (pipe instanceof InstantRunnable) {
                    InstantRunnable instantRunnable = (InstantRunnable) pipe;

                    for (Pipe p : instantRunnable.getInstantRunnables()) {
                        InstantEntity run = p.toInstantRun();
                        if (run != null) runnables.add(run);
                    }
                }
            }
        }

        return runnables;
    }

    @Override
    public View getOverlayByPipe(Pipe pipe) {
        ViewGroup panel = (ViewGroup) findViewById(AppResources.Id.new_window_place_holder);
        if(panel != null){
            int count = panel.getChildCount();
            for(int i = 0; i < count; i++){
                View childAt = panel.getChildAt(i);
                ViewGroup layout = (ViewGroup) childAt.findViewById(AppResources.Id.content);
                if(layout.getChildCount() > 0) {
                    View feedView = layout.getChildAt(0);
                    Object tag = feedView.getTag();
                    if(tag == pipe) return feedView;
                }
            }
        }

        return null;
    }

    @Override
    public int getTextColor() {
        return textColor;
    }

    protected String getConsoleOutputFormat(){
        return configurations.getConsoleOutput();
    }

    @Override
    public void input(String input, OnMessageDisplayedCallback callback) {
        if(callback == null){
            PRI pri = PRI.parse(input);

            if(pri == null || "http".equals(pri.head) || "https".equals(pri.head)) {
                super.input(input, null);
                return;
            }
        }

        super.input(input, callback);
    }

    protected String getExecutingFormat(){
        return configurations.getExecutingString();
    }

    @Override
    public void notify(Pipe pipe) {

    }

    @Subscribe
    public void onAutoInputChanged(AutoInputToggleEvent event){
        autoInputEnabled = event.isEnabled();
    }

    @Subscribe
    public void onAutoInputChanged(AutoInputTextEvent event){
        autoInputLines = event.getText().split("\n");
        autoInputIndex = 0;
    }

    @Override
    protected boolean onBackKeyPressed(){
        if(mIOHelper instanceof KeyboardIOHelper && ((KeyboardIOHelper)mIOHelper).isKeyboardVisible()){
            mIOHelper.hideInput(true);
            return true;
        }

        return super.onBackKeyPressed();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();

        ArisWidget widget = getWidget();
        if(widget != null) widget.onDestroy();
    }

    @Override
    public void onEnter(Pipe pipe, String exe){
        String pipePrompt = getPipePrompt(pipe);
        if(!pipePrompt.isEmpty())
            input(pipePrompt);

        super.onEnter(pipe, exe);

        if(pipe == null || pipe.getId() != 11 && !pipe.hasResult()) {
            doDelay(new Runnable() {
                @Override
                public void run() {
                    startPipes();
                }
            }, 200);
        }

        logPipeExecution(pipe, exe);
    }

    @Override
    public void onNothing(){
        super.onNothing();
        typeNextAutoInput();
    }

    @Override
    public void onPause(){
        super.onPause();
        stopTicking();

        ArisWidget widget = getWidget();
        if(widget != null) widget.onPause();

        Logger.d("DefaultLauncher", "hide input on pause");
        hideInputMethod(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        startTicking();

        ArisWidget widget = getWidget();
        if(widget != null) widget.onResume();
    }

    @Subscribe
    public void onUserNameChanged(NameEvent event){
        setIndicator(event.getName());
    }

    protected Typeface getInputTypeface(){
        return getTypeface();
    }

    @Override
    protected IDisplayView provideDisplayView(){
        return new RecyclerDisplayView();
    }

    /**
     * Only InputMethodSettings hosts honour the configured input method, with their default one. All
     * others always get the on-screen keyboard.
     */
    @Override
    protected IOHelper provideIOHelper() {
        //check input method
        if(this instanceof InputMethodSettings){
            return createIOHelper(configurations.getInputMethod(getDefaultInputMethod()));
        }else{
            return new KeyboardIOHelper();
        }
    }

    @Override
    protected TextView provideInputDisplay(){
        return inputDisplayView;
    }

    @Override
    protected IPipesLoader providePipesLoader(){
        return new ArisonPipesLoader();
    }

    @Override
    protected IResultView provideResultView() {
        return new DefaultResultView();
    }

    @Override
    protected AbsDeskMenu provideSlideFolder(boolean pendingInstance, boolean isLocked) {
        return null;
    }

    @Override
    protected String getHostPackageName(){
        return "com.ss.a2is";
    }

    protected void showInputMethodDelayed(){
        // The system input method gets 500 ms before it is shown; the on-screen keyboard is shown
        // on the next loop pass.
        long dur = mIOHelper instanceof InputMethodIOHelper ? 500 : 0;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showInputMethod(true);
            }
        }, dur);
    }

    @Override
    public void reconnectIO() {
        mIOHelper.switchInputView(inputView, mConsoleHelper, false);
    }

    @Override
    public void removeOverlay(View feedView) {
        // The view is looked up through the id given by the feed view's hash code, in the panel
        // that displayOverlay adds the windows to.
        final ViewGroup panel = (ViewGroup) findViewById(AppResources.Id.new_window_place_holder);
        View root = panel.findViewById(feedView.hashCode());
        panel.removeView(root);
    }

    /**
     * Hook for subclasses; returning false makes displayAndInput skip the message and run its
     * callback at once.
     */
    protected boolean isDisplayAllowed(){
        return true;
    }

    @Override
    public void setIndicator(String indicator){
        if(indicator == null){
            indicatorView.setText(configurations.getUserName());
        }else{
            indicatorView.setText(indicator);
        }
    }

    @Override
    public void setInputType(DeviceConsole.InputType type) {
        mIOHelper.setInputType(type);
    }

    @Override
    protected boolean shouldHideStatusBar(){
        if(isNonTouchNavigation()) return true;

        return mIOHelper.canHideStatusBar();
    }

    @Override
    public void startTicking() {
        if(inputView != null) inputView.startTicking();
    }

    @Override
    public void stopTicking() {
        if(inputView != null) inputView.stopTicking();
    }

    protected String getInitText(){
        // "//" becomes a line break, "$t" the time as hh:mm:ss (12-hour clock, English locale) and
        // "$v" the app version name. For example "boot//$t" becomes "boot", a newline and
        // "03:04:05". The "//" pattern has no regex meta characters, so replaceAll matches it
        // literally.
        String init = configurations.getInitText();
        init = init.replaceAll("//", "\n");
        init = init.replace("$t", new SimpleDateFormat("hh:mm:ss", Locale.ENGLISH).format(new Date()));

        SystemInfo info = new SystemInfo(that);
        init = init.replace("$v", info.getVersionName());
        return init;
    }

    /**
     * Pipe ids added by addDefaultPipes before the parent's defaults; subclasses may override the
     * list.
     */
    protected int[] getHiddenPipeIds(){
        return new int[]{103, 10, 19, 40, 38, 31, 33, 32, 14, 11, 16};
    }

    @Override
    public void updateInstantRuns(){
        mPipeManager.getBasePipeById(5).refresh();
    }

    @Override
    protected void addDefaultPipes(){
        // These ids are added before the parent adds its own default pipes.
        for(int i:getHiddenPipeIds()) addDefaultPipeById(i);
        super.addDefaultPipes();
    }

    @Override
    protected void prepareForApps(){

    }

    /**
     * 0 selects the on-screen keyboard in createIOHelper.
     */
    public int getDefaultInputMethod(){
        return 0;
    }

    @Override
    public View getItemView(){
        return findViewById(AppResources.Id.touchView);
    }

    protected void checkRecentFiles(){
        // Runs only with READ_EXTERNAL_STORAGE granted, and stops at the first watched entity that
        // shows a file, so at most one file is announced per resume.
        if(ContextCompat.checkSelfPermission(that, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
            List<InstantEntity> watchList = InstantRunFactory.getWatchList();
            if(watchList != null){
                for(InstantEntity entity:watchList){
                    if(showRecentFile(entity)) break;
                }
            }
        }
    }
}
