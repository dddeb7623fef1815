package com.ss.aris.open.console.impl;

/**
 * The keys of an input device that the console handles itself.
 */
public interface IConsole {

    /**
     * The Enter and arrow keys of an input device, which the console handles itself.
     */
    void onEnter();

    void onUpArrow();

    void onDownArrow();
}
