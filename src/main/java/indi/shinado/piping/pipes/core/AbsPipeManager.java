package indi.shinado.piping.pipes.core;

import android.content.Context;

import com.ss.aris.open.console.Console;
import com.ss.aris.open.icons.AbsIconPackManager;
import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.IPipeManager;
import com.ss.aris.open.pipes.entity.Instruction;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.aris.open.pipes.pri.PRI;
import com.ss.aris.open.pipes.search.translator.AbsTranslator;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Holds the console's pipes by id, finds pipes for typed text and resolves scripts.
 */
public abstract class AbsPipeManager implements IPipeManager {

    protected final Context context;
    protected final Console console;
    protected AbsIconPackManager ipManager;
    /**
     * Keyed by pipe id. A TreeMap, so getAllPipes and searches visit pipes in ascending id order.
     */
    private final TreeMap<Integer, BasePipe> pipes = new TreeMap<>();
    /**
     * Search keys are lowercase display names. A null name becomes empty, so callers never get
     * null.
     */
    protected final AbsTranslator translator = new AbsTranslator() {
        @Override
        public String getSearchableName(String displayName) {
            return displayName == null ? "" : displayName.toLowerCase();
        }
    };

    public AbsPipeManager(Context context, Console console, AbsIconPackManager ipManager) {
        this.context = context;
        this.console = console;
        this.ipManager = ipManager;
    }

    public BasePipe getBasePipeById(int id) {
        return pipes.get(id);
    }

    public List<BasePipe> getAllPipes() {
        // Returns a copy, so pipes can be added or removed while the caller iterates.
        return new ArrayList<>(pipes.values());
    }

    /**
     * Joins the pipe to the console (a pipe of the same id is replaced) and loads its items.
     */
    public void addNewPipe(BasePipe pipe, String pkg, BasePipe.OnItemsLoadedListener listener) {
        // Destroys the replaced pipe, unless the same instance was added again; destroying it then
        // would kill the live pipe.
        BasePipe old = pipes.put(pipe.getId(), pipe);
        if (old != null && old != pipe) old.onDestroy();
        // Context, console, manager and icon pack are set before onCreate and load, so both can
        // use them.
        pipe.setContext(context, pkg);
        pipe.setConsole(console);
        pipe.setPipeManager(this);
        if (ipManager != null) pipe.setIpManager(ipManager);
        pipe.onCreate();
        pipe.load(translator, listener, 0);
    }

    public void removePipe(int id) {
        BasePipe pipe = pipes.remove(id);
        if (pipe != null) pipe.onDestroy();
    }

    public void destroy() {
        // Destroys every pipe before the map is emptied; addNewPipe can fill it again afterwards.
        for (BasePipe pipe : pipes.values()) pipe.onDestroy();
        pipes.clear();
    }

    /**
     * Finds the pipes for what the user typed. In a chain "a>b" the best match of "a" becomes the
     * previous pipe of each match of "b"; with nothing typed there is no result.
     */
    public void search(String input, BasePipe.SearchResultCallback callback) {
        Instruction instruction = new Instruction(input);
        Pipe previous = null;
        // A chain "a>b" needs the first-ranked match of "a". If "a" matches nothing, the whole
        // chain has no result.
        if (instruction.pre != null) {
            previous = first(instruction.pre);
            if (previous == null) {
                callback.onSearchResult(new TreeSet<Pipe>(), instruction);
                return;
            }
        } else if (instruction.body.isEmpty()) {
            callback.onSearchResult(new TreeSet<Pipe>(), instruction);
            return;
        }
        final TreeSet<Pipe> results = new TreeSet<>();
        for (BasePipe pipe : getAllPipes()) {
            // Every pipe adds to one sorted set. Matches count only if a pipe answers before this
            // call returns, because the set is handed on right after the loop.
            pipe.doSearch(input, 0, previous, new BasePipe.SearchResultCallback() {
                @Override
                public void onSearchResult(TreeSet<Pipe> found, Instruction ins) {
                    if (found != null) results.addAll(found);
                }
            });
        }
        callback.onSearchResult(results, instruction);
    }

    private Pipe first(String input) {
        // An array, so the anonymous callback can write to it. It stays null when nothing matches.
        final Pipe[] best = new Pipe[1];
        search(input, new BasePipe.SearchResultCallback() {
            @Override
            public void onSearchResult(TreeSet<Pipe> results, Instruction instruction) {
                if (!results.isEmpty()) best[0] = results.first();
            }
        });
        return best[0];
    }

    /**
     * The pipe whose name is the given one, ignoring case.
     */
    @Override
    public Pipe getPipeByName(final String name) {
        final Pipe[] found = new Pipe[1];
        search(name, new BasePipe.SearchResultCallback() {
            @Override
            public void onSearchResult(TreeSet<Pipe> results, Instruction instruction) {
                for (Pipe pipe : results) {
                    // Only an exact name counts, compared with the parsed body rather than the raw
                    // name. The first match in sort order wins.
                    if (pipe.getDisplayName().equalsIgnoreCase(instruction.body)) {
                        found[0] = pipe;
                        return;
                    }
                }
            }
        });
        return found[0];
    }

    /**
     * The pipe a script such as "pipe://id=2/exe=com.android.contacts" names: the item with that
     * executable of the pipe with that id, or the pipe's own command when there is no executable.
     */
    @Override
    public Pipe getPipeByScript(String script) {
        PRI pri = PRI.parse(script);
        // Null when the script cannot be parsed or no pipe has its id.
        if (pri == null) return null;
        BasePipe pipe = getBasePipeById(pri.getId());
        if (pipe == null) return null;
        String executable = pri.getExecutable();
        return executable == null ? pipe.getDefaultPipe() : pipe.getByValue(executable);
    }

    @Override
    public void getPipeByScript(String script, OnPipeLoadedListener listener) {
        // Answers at once, on the caller's thread, with the pipe or null.
        listener.onPipeLoaded(getPipeByScript(script));
    }
}
