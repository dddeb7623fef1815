package com.ss.arison.configs;

/**
 * Immutable event carrying the input method value that ThemeConfigurator has just stored.
 */
public final class InputMethodEvent {
    private final int value;

    public InputMethodEvent(int i) {
        this.value = i;
    }

    public final int getValue() {
        return this.value;
    }
}
