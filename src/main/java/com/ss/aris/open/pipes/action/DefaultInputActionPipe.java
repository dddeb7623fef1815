package com.ss.aris.open.pipes.action;

import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.entity.Pipe;

/**
 * A command that works on input: typed params, or the output of the pipe before it.
 */
public abstract class DefaultInputActionPipe extends BasePipe {

    public DefaultInputActionPipe(int id) {
        super(id);
    }

    /**
     * Called when typed params follow the pipe's name.
     */
    public abstract void onParamsNotEmpty(Pipe pipe, OutputCallback callback);

    public abstract void onParamsEmpty(Pipe pipe, OutputCallback callback);

    /**
     * True for a pipe that is only offered behind another one in a chain.
     */
    protected boolean acceptOnly() {
        return false;
    }

    @Override
    public void search(String input, int dataVersion, Pipe previous, SearchResultCallback callback) {
        // An accept-only pipe offers nothing at the start of a chain; the callback still gets an
        // empty result so the search completes.
        if (previous == null && acceptOnly()) {
            callback.onSearchResult(new java.util.TreeSet<Pipe>(), new com.ss.aris.open.pipes.entity.Instruction(input));
            return;
        }
        super.search(input, dataVersion, previous, callback);
    }

    @Override
    protected void execute(Pipe pipe, OutputCallback callback) {
        // A missing instruction counts as no params.
        if (pipe.getInstruction() == null || pipe.getInstruction().isParamsEmpty()) {
            onParamsEmpty(pipe, callback);
        } else {
            onParamsNotEmpty(pipe, callback);
        }
    }
}
