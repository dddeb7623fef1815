package com.ss.berris.configs.values;

/**
 * The keyboard text colour was set in the settings; carries the colour.
 */
public final class KeyboardTextColorEvent {

    /**
     * Fixed at construction, one event for each change.
     */
    private final int color;

    public KeyboardTextColorEvent(int color) {
        this.color = color;
    }

    public final int getColor() {
        return this.color;
    }
}
