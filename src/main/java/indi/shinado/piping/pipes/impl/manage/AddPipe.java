package indi.shinado.piping.pipes.impl.manage;

import android.text.TextUtils;

import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.action.DefaultInputActionPipe;
import com.ss.aris.open.pipes.entity.Instruction;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.aris.open.pipes.impl.ScriptConvertor;

import java.util.TreeSet;

import indi.shinado.piping.pipes.core.PipeManager;

/**
 * Adds a pipe to the folder (as an alias): "add name", or "name > add" for the pipe before it.
 */
public class AddPipe extends DefaultInputActionPipe {

    public AddPipe(int id) {
        super(id);
    }

    @Override
    public String getDisplayName() {
        return "add";
    }

    /**
     * In a chain the pipe before is what is added: it is not run.
     */
    @Override
    public void startExecution(Pipe pipe, BasePipe.OutputCallback callback) {
        // A null previous means "add" was typed alone, so the typed name is used.
        Pipe previous = pipe.getPrevious().get();
        if (previous == null) execute(pipe, callback);
        else add(previous, callback);
    }

    @Override
    public void onParamsEmpty(Pipe pipe, BasePipe.OutputCallback callback) {
        callback.onOutput("Usage: add <name>, or <name> > add. ");
    }

    @Override
    public void onParamsNotEmpty(Pipe pipe, BasePipe.OutputCallback callback) {
        String name = TextUtils.join(" ", pipe.getInstruction().params);
        // The name is the params joined with spaces, so "add google maps" looks up "google maps".
        Pipe target = findByName((PipeManager) getPipeManager(), name);
        if (target == null) callback.onOutput("Unable to find " + name + ". ");
        else add(target, callback);
    }

    private void add(Pipe target, BasePipe.OutputCallback callback) {
        PipeManager manager = (PipeManager) getPipeManager();
        // Checked first so a duplicate gets its own message.
        if (isInFolder(manager, target)) {
            callback.onOutput(target.getDisplayName() + " is in the folder already. ");
        } else {
            manager.addAlias(target);
            callback.onOutput(target.getDisplayName() + " added to the folder. ");
        }
    }

    /**
     * The pipe of that name (ignoring case) among those search offers, else the command of that
     * name among all pipes, which also finds those search never offers; null when there is none.
     */
    static Pipe findByName(PipeManager manager, final String name) {
        // An array, so the callback can set it. It is read right after search returns, so only
        // results delivered during that call count.
        final Pipe[] found = new Pipe[1];
        manager.search(name, new BasePipe.SearchResultCallback() {
            @Override
            public void onSearchResult(TreeSet<Pipe> results, Instruction instruction) {
                for (Pipe pipe : results) {
                    // The first match in the results' order wins.
                    if (found[0] == null && pipe.getDisplayName().equalsIgnoreCase(name)) found[0] = pipe;
                }
            }
        });
        if (found[0] != null) return found[0];
        for (BasePipe pipe : manager.getAllPipes()) {
            // The fallback compares each pipe's default pipe, that is, the command itself.
            if (pipe.getDefaultPipe().getDisplayName().equalsIgnoreCase(name)) return pipe.getDefaultPipe();
        }
        return null;
    }

    /**
     * Whether the pipe is an alias, or has one in the folder.
     */
    static boolean isInFolder(PipeManager manager, Pipe pipe) {
        // An alias counts as being in the folder.
        if (pipe.getId() == AliasPipe.ID) return true;
        // Compared as a script, the form aliases keep as their executables.
        String script = ScriptConvertor.getScript(pipe.getId(), pipe.getExecutable());
        for (Pipe alias : manager.getAliases()) {
            if (script.equals(alias.getExecutable())) return true;
        }
        return false;
    }
}
