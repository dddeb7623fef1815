package com.ss.aris.open.console;

/**
 * Receives each text the user types into the console.
 */
public interface InputCallback {

    /**
     * Called with each text typed; for only the next line, SingleLineInputCallback is used.
     */
    void onInput(String text);
}
