package com.ss.aris.open.pipes;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import com.ss.aris.open.console.Console;
import com.ss.aris.open.icons.AbsIconPackManager;
import com.ss.aris.open.icons.FolderItemLayout;
import com.ss.aris.open.pipes.entity.Instruction;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.aris.open.pipes.search.translator.AbsTranslator;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import indi.shinado.piping.config.InternalConfigs;

/**
 * A command of the terminal. It holds the items it offers (each a Pipe), finds those that match
 * the typed text, and runs one: on its own, or with the output of the pipe before it as input.
 */
public abstract class BasePipe {

    /**
     * Receives what a pipe outputs; in a chain that output becomes the next pipe's input.
     */
    public interface OutputCallback {
        void onOutput(String output);
    }

    /**
     * Output that goes to the console's display.
     */
    public static abstract class DisplayOutputCallback implements OutputCallback {
    }

    public interface OnItemsLoadedListener {
        void onItemsLoaded(BasePipe pipe, int dataVersion);
    }

    public interface SearchResultCallback {
        void onSearchResult(TreeSet<Pipe> results, Instruction instruction);
    }

    /**
     * Also names the pipe for icon packs, as the package "id=<id>".
     */
    private final int id;
    protected Console console;
    protected Context context;
    protected InternalConfigs configurations;
    protected AbsIconPackManager ipManager;
    private IPipeManager pipeManager;
    private Pipe defaultPipe;
    /** The items this pipe offers in search; by default only its own command. */
    protected final List<Pipe> items = new ArrayList<>();

    /**
     * Writes output to the console; null or empty output, or no console, writes nothing.
     */
    private final OutputCallback consoleCallback = new DisplayOutputCallback() {
        @Override
        public void onOutput(String output) {
            if (console != null && output != null && !output.isEmpty()) console.input(output);
        }
    };

    public BasePipe(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /**
     * The name the user types to reach this pipe.
     */
    public String getDisplayName() {
        // E.g. WebPipe gives "web"; every "Pipe" in the class name is removed, not only the
        // suffix.
        return getClass().getSimpleName().replace("Pipe", "").toLowerCase();
    }

    public void setContext(Context context, String pkg) {
        this.context = context;
        // A null pkg reads the configs shared by all packages, otherwise that package's own.
        this.configurations = pkg == null ? new InternalConfigs(context) : new InternalConfigs(context, pkg);
    }

    public void setConsole(Console console) {
        this.console = console;
    }

    public Console getConsole() {
        return console;
    }

    public void setPipeManager(IPipeManager pipeManager) {
        this.pipeManager = pipeManager;
    }

    public IPipeManager getPipeManager() {
        return pipeManager;
    }

    public void setIpManager(AbsIconPackManager ipManager) {
        this.ipManager = ipManager;
    }

    public OutputCallback getConsoleCallback() {
        return consoleCallback;
    }

    public void onCreate() {
    }

    public void onDestroy() {
    }

    /**
     * The pipe that stands for the command itself; its executable is "$#" and the name.
     */
    public Pipe getDefaultPipe() {
        // Built once and cached, so a display name that changes later does not reach it.
        if (defaultPipe == null) {
            // E.g. the display name "web" gives the executable "$#web".
            defaultPipe = new Pipe(id, getDisplayName(), "$#" + getDisplayName());
            defaultPipe.setBasePipe(this);
        }
        return defaultPipe;
    }

    /**
     * Fills the items and tells the listener.
     */
    public void load(AbsTranslator translator, OnItemsLoadedListener listener, int dataVersion) {
        // Clearing first keeps items from doubling on each reload.
        items.clear();
        items.add(getDefaultPipe());
        // The listener is called at once, with the dataVersion passed in unchanged.
        listener.onItemsLoaded(this, dataVersion);
    }

    /**
     * Loads the items again.
     */
    public void refresh() {
        // No translator and version 0, and the result is ignored; a load() override must accept a
        // null translator.
        load(null, new OnItemsLoadedListener() {
            @Override
            public void onItemsLoaded(BasePipe pipe, int dataVersion) {
            }
        }, 0);
    }

    public void doSearch(String input, int dataVersion, Pipe previous, SearchResultCallback callback) {
        search(input, dataVersion, previous, callback);
    }

    /**
     * Items whose name holds the typed word, each linked to the previous pipe of the chain; the
     * earlier the word stands in the name, the higher the item ranks.
     */
    public void search(String input, int dataVersion, Pipe previous, SearchResultCallback callback) {
        Instruction instruction = new Instruction(input);
        TreeSet<Pipe> results = new TreeSet<>();
        // With a previous pipe, a pipe that takes no input finds nothing, yet the callback is
        // still called.
        if (previous == null || acceptsInput()) {
            // Iterates a copy, so items changed during the search do not break the loop.
            for (Pipe item : new ArrayList<>(items)) {
                int index = getKeyIndex(item, instruction.body);
                if (index >= 0) {
                    Pipe result = new Pipe(item);
                    // The key index is the rank: the lower it is, the earlier the word stands in
                    // the name.
                    result.setKeyIndex(index);
                    result.setInstruction(instruction);
                    result.setPrevious(new Pipe.PreviousPipes(previous));
                    // TreeSet orders the results by Pipe's compareTo and drops any that compare
                    // equal.
                    results.add(result);
                }
            }
        }
        callback.onSearchResult(results, instruction);
    }

    /**
     * Where the word stands in the item's searchable name, or -1 when it doesn't.
     */
    protected int getKeyIndex(Pipe item, String body) {
        // Only the typed word is lower-cased; e.g. "Web" in "my web" gives 3, and an empty word
        // gives 0, matching every item.
        return item.getSearchableName().indexOf(body.toLowerCase());
    }

    /**
     * Whether the pipe takes the output of a previous pipe in a chain.
     */
    protected boolean acceptsInput() {
        // Override with false for a pipe that only starts a chain; then search finds it only with
        // no previous pipe.
        return true;
    }

    /**
     * The item that has this executable, or null.
     */
    public Pipe getByValue(String value) {
        for (Pipe item : items) {
            // Items are checked first; the default pipe is found even when the items were never
            // loaded.
            if (item.getExecutable().equals(value)) return item;
        }
        if (getDefaultPipe().getExecutable().equals(value)) return getDefaultPipe();
        return null;
    }

    /**
     * Runs the pipe; with a previous pipe, that one runs first and its output becomes the input.
     */
    public void startExecution(final Pipe pipe, final OutputCallback callback) {
        final Pipe.PreviousPipes previous = pipe.getPrevious();
        // pipe must carry PreviousPipes, even holding nothing; search always sets them.
        Pipe pre = previous.get();
        // A previous pipe without a base pipe is passed over, and this one runs alone.
        if (pre != null && pre.getBasePipe() != null) {
            // The previous pipe runs first; this one runs on each output it gives, and not at all
            // if it gives none.
            pre.getBasePipe().getOutput(pre, new OutputCallback() {
                @Override
                public void onOutput(String output) {
                    acceptInput(pipe, output, previous, callback);
                }
            });
        } else {
            execute(pipe, callback);
        }
    }

    /**
     * Subclasses override this form or execute(pipe); by default the callback is not used.
     */
    protected void execute(Pipe pipe, OutputCallback callback) {
        execute(pipe);
    }

    protected void execute(Pipe pipe) {
    }

    /**
     * Runs the pipe as the source of a chain: what it outputs goes to the next pipe.
     */
    public void getOutput(Pipe pipe, OutputCallback callback) {
        // By default the same as running it; override to give output to the next pipe.
        execute(pipe, callback);
    }

    /**
     * Runs the pipe with the output of the previous one.
     */
    public void acceptInput(Pipe pipe, String input, Pipe.PreviousPipes previous, OutputCallback callback) {
        // By default the input is dropped and the pipe runs as on its own.
        execute(pipe, callback);
    }

    /**
     * The drawable resource shown for the item, 0 for none.
     */
    public int resolveDefaultIcon(Pipe pipe) {
        return 0;
    }

    /**
     * The component under which an icon pack may hold the item's icon.
     */
    protected ComponentName getIconComponent(Pipe pipe) {
        // E.g. pipe id 7 with executable "$#web" gives package "id=7" and class "$#web".
        return new ComponentName("id=" + id, pipe.getExecutable());
    }

    public Drawable getIcon(Pipe pipe) {
        // The icon pack comes first, then the default resource; null when neither gives one or
        // there is no context.
        if (ipManager != null) {
            Drawable drawable = ipManager.getIconForPackage(getIconComponent(pipe));
            if (drawable != null) return drawable;
        }
        int res = resolveDefaultIcon(pipe);
        return res == 0 || context == null ? null : ContextCompat.getDrawable(context, res);
    }

    public void displayIcon(Pipe pipe, FolderItemLayout layout, int color) {
        // the settings screen keeps "app icons in folders" in the configs shared by all packages
        boolean shown = new InternalConfigs(layout.getContext()).displayAppIconInFolder();
        // With the setting off the icon is hidden and not loaded at all.
        layout.getIconView().setVisibility(shown ? View.VISIBLE : View.GONE);
        // Also returns when the icon pack manager has already shown a pack icon.
        if (!shown || ipManager != null && ipManager.loadIconForPackage(layout, getIconComponent(pipe), color)) return;
        ImageView iconView = layout.getIconView();
        int res = resolveDefaultIcon(pipe);
        if (iconView == null) return;
        if (res == 0) {
            // no default icon: the item's own, such as an app's
            iconView.clearColorFilter();
            iconView.setImageDrawable(getIcon(pipe));
            return;
        }
        iconView.setImageResource(res);
        // MULTIPLY keeps the resource's shape and shading and tints it; white parts take exactly
        // the given color.
        iconView.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
    }
}
