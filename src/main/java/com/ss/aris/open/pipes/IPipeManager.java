/*
 * Lookups of a pipe by name or by script, the script lookup either returning directly or answering
 * through OnPipeLoadedListener.
 */
package com.ss.aris.open.pipes;

import com.ss.aris.open.pipes.entity.Pipe;

/**
 * Finds pipes by name or by script.
 */
public interface IPipeManager {

    interface OnPipeLoadedListener {
        void onPipeLoaded(Pipe pipe);
    }

    Pipe getPipeByName(String name);

    Pipe getPipeByScript(String script);

    void getPipeByScript(String script, OnPipeLoadedListener listener);
}
