package com.ss.aris.open.console;

/**
 * Receives the line the user enters next.
 */
public interface SingleLineInputCallback {

    /**
     * Gets one entered line; InputCallback gets every text typed.
     */
    void onUserInput(String input);
}
