package com.ss.berris.configs.values;

/**
 * The keyboard style was set in the settings; carries the style index.
 */
public final class KeyboardStyleEvent {

    /**
     * Final, so each change is posted as a new event.
     */
    private final int style;

    public KeyboardStyleEvent(int style) {
        this.style = style;
    }

    public final int getStyle() {
        return this.style;
    }
}
