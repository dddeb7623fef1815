package com.ss.aris.open.console;

import com.ss.aris.open.pipes.entity.Pipe;

/**
 * What a result view asks of the console when a result is picked.
 */
public interface IConsoleHelper {

    /**
     * Runs the picked result pipe.
     */
    void execute(Pipe pipe);

    void selectOnLongPress(Pipe pipe);

    int currentSelection();
}
