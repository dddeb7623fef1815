/*
 * Removes a pipe from the folder, found either as the previous pipe of a chain or as an alias
 * whose name matches the params. The name search looks only at aliases, ignores case and takes the
 * first match. remove checks membership with AddPipe.isInFolder before asking the manager to
 * remove the pipe, so a pipe that is not there gets a message instead.
 */
package indi.shinado.piping.pipes.impl.manage;

import android.text.TextUtils;

import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.action.DefaultInputActionPipe;
import com.ss.aris.open.pipes.entity.Pipe;

import indi.shinado.piping.pipes.core.PipeManager;

/**
 * Removes a pipe from the folder: "remove name", or "name > remove" for the pipe before it.
 */
public class RemovePipe extends DefaultInputActionPipe {

    public RemovePipe(int id) {
        super(id);
    }

    @Override
    public String getDisplayName() {
        return "remove";
    }

    /**
     * In a chain the pipe before is what is removed: it is not run.
     */
    @Override
    public void startExecution(Pipe pipe, BasePipe.OutputCallback callback) {
        Pipe previous = pipe.getPrevious().get();
        if (previous == null) execute(pipe, callback);
        else remove(previous, callback);
    }

    @Override
    public void onParamsEmpty(Pipe pipe, BasePipe.OutputCallback callback) {
        callback.onOutput("Usage: remove <name>, or <name> > remove. ");
    }

    @Override
    public void onParamsNotEmpty(Pipe pipe, BasePipe.OutputCallback callback) {
        // Params are joined with spaces, so "remove google maps" looks for an alias named "google
        // maps", and one named "Google Maps" also matches.
        String name = TextUtils.join(" ", pipe.getInstruction().params);
        for (Pipe alias : ((PipeManager) getPipeManager()).getAliases()) {
            if (alias.getDisplayName().equalsIgnoreCase(name)) {
                remove(alias, callback);
                return;
            }
        }
        callback.onOutput(name + " is not in the folder. ");
    }

    private void remove(Pipe pipe, BasePipe.OutputCallback callback) {
        PipeManager manager = (PipeManager) getPipeManager();
        // The previous pipe of a chain can be any pipe, so this check stops the removal of one
        // that was never added; an alias itself always counts as being in the folder.
        if (!AddPipe.isInFolder(manager, pipe)) {
            callback.onOutput(pipe.getDisplayName() + " is not in the folder. ");
            return;
        }
        manager.removeFromFolder(pipe);
        callback.onOutput(pipe.getDisplayName() + " removed from the folder. ");
    }
}
