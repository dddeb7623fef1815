package indi.shinado.piping.pipes.core;

import android.content.Context;

import com.ss.aris.open.console.Console;
import com.ss.aris.open.icons.AbsIconPackManager;
import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.entity.Instruction;
import com.ss.aris.open.pipes.entity.Pipe;

import java.util.ArrayList;
import java.util.Collection;
import java.util.TreeSet;

import indi.shinado.piping.pipes.IPipesLoader;
import indi.shinado.piping.pipes.impl.manage.AliasPipe;

/**
 * The console's pipe manager: loads the loader's pipes, keeps the aliases of the folder, and
 * answers each typed text with the matching pipes.
 */
public class PipeManager extends AbsPipeManager {

    public interface SearchListener {
        /**
         * Called with the matches of the typed text; none when nothing matched.
         */
        void onResult(Collection<Pipe> results, Instruction instruction);
    }

    private final String pkg;
    private SearchListener searchListener;

    public PipeManager(Context context, Console console, String pkg, AbsIconPackManager ipManager) {
        super(context, console, ipManager);
        this.pkg = pkg;
    }

    public void setSearchListener(SearchListener listener) {
        this.searchListener = listener;
    }

    /**
     * Loads every pipe of the loader, then runs onLoaded.
     */
    public void load(IPipesLoader loader, Runnable onLoaded) {
        Collection<BasePipe> pipes = loader.load(context, console);
        // The listener ignores item loads, so onLoaded does not wait for the pipes' items.
        BasePipe.OnItemsLoadedListener listener = new BasePipe.OnItemsLoadedListener() {
            @Override
            public void onItemsLoaded(BasePipe pipe, int dataVersion) {
            }
        };
        for (BasePipe pipe : pipes) {
            addNewPipe(pipe, pkg, listener);
        }
        // aliases name pipes of the others, so they are read once all are there
        BasePipe alias = getBasePipeById(AliasPipe.ID);
        if (alias != null) alias.refresh();
        // Runs on the calling thread, after every pipe is added and the aliases are refreshed.
        if (onLoaded != null) onLoaded.run();
    }

    /**
     * Answers a typed text through the search listener.
     */
    public void search(String input) {
        search(input, new BasePipe.SearchResultCallback() {
            @Override
            public void onSearchResult(TreeSet<Pipe> results, Instruction instruction) {
                // Without a search listener the result is dropped.
                if (searchListener != null) searchListener.onResult(results, instruction);
            }
        });
    }

    /**
     * Starts over with nothing typed.
     */
    public void start() {
        // With nothing typed, the listener gets an empty result along with the parsed instruction.
        search("");
    }

    public void addAlias(Pipe pipe) {
        // Does nothing when no alias pipe was loaded. The cast expects the pipe with AliasPipe.ID
        // to be an AliasPipe.
        AliasPipe alias = (AliasPipe) getBasePipeById(AliasPipe.ID);
        if (alias != null) alias.add(pipe);
    }

    public void removeFromFolder(Pipe pipe) {
        AliasPipe alias = (AliasPipe) getBasePipeById(AliasPipe.ID);
        if (alias != null) alias.remove(pipe);
    }

    /**
     * The aliases of the folder, for showing when nothing is typed.
     */
    public Collection<Pipe> getAliases() {
        AliasPipe alias = (AliasPipe) getBasePipeById(AliasPipe.ID);
        // Returns a new empty list, never null, when there is no alias pipe.
        return alias == null ? new ArrayList<Pipe>() : alias.getAll();
    }
}
