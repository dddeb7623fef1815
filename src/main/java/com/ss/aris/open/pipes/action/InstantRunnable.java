package com.ss.aris.open.pipes.action;

import com.ss.aris.open.pipes.entity.Pipe;

/**
 * A pipe whose items the user may pick to run instantly from the settings.
 */
public interface InstantRunnable {

    /**
     * The pipes the settings list for the user to choose from.
     */
    Iterable<Pipe> getInstantRunnables();
}
