package com.ss.aris.open.pipes.impl.interfaces;

import com.ss.aris.open.pipes.entity.Pipe;

/**
 * A pipe that keeps data the user can wipe.
 */
public interface Clearable {

    void clear(Pipe pipe);
}
