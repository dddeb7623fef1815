package com.ss.aris.open.pipes.action;

import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.entity.Pipe;

/**
 * A command that runs on its own and takes no input from a chain; typed params, if any, go to
 * onParamsNotEmpty.
 */
public abstract class ExecuteOnlyPipe extends BasePipe {

    public ExecuteOnlyPipe(int id) {
        super(id);
    }

    public abstract void onParamsEmpty(Pipe pipe, OutputCallback callback);

    /**
     * By default typed params are ignored and the pipe runs as if there were none.
     */
    public void onParamsNotEmpty(Pipe pipe, OutputCallback callback) {
        onParamsEmpty(pipe, callback);
    }

    @Override
    protected boolean acceptsInput() {
        return false;
    }

    @Override
    protected void execute(Pipe pipe, OutputCallback callback) {
        // A missing instruction counts as no params, as in DefaultInputActionPipe.
        if (pipe.getInstruction() == null || pipe.getInstruction().isParamsEmpty()) {
            onParamsEmpty(pipe, callback);
        } else {
            onParamsNotEmpty(pipe, callback);
        }
    }
}
