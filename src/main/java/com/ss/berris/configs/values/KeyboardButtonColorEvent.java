package com.ss.berris.configs.values;

/**
 * The keyboard button colour was set in the settings; carries the colour.
 */
public final class KeyboardButtonColorEvent {

    /**
     * Fixed at construction, one event for each change.
     */
    private final int color;

    public KeyboardButtonColorEvent(int color) {
        this.color = color;
    }

    public final int getColor() {
        return this.color;
    }
}
