package com.ss.aris.open.pipes.action;

/**
 * A command that opens a window over the console.
 */
public abstract class OverlayPipe extends ExecuteOnlyPipe {

    /**
     * Runs on its own like any ExecuteOnlyPipe; typed params are ignored unless overridden.
     */
    public OverlayPipe(int id) {
        super(id);
    }
}
