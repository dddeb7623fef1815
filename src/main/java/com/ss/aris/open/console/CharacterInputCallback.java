package com.ss.aris.open.console;

/**
 * Receives the next character the user types.
 */
public interface CharacterInputCallback {

    /**
     * content holds what was typed, as a string rather than a char.
     */
    void onCharacterInput(String content);
}
