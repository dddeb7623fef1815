package com.ss.berris.configs.values;

/**
 * The keyboard background colour was set in the settings; carries the colour.
 */
public final class KeyboardBackgroundEvent {
    /**
     * Final, so every subscriber reads the same colour.
     */
    private final int color;

    public KeyboardBackgroundEvent(int color) {
        this.color = color;
    }

    public final int getColor() {
        return this.color;
    }
}
