package com.ss.berris.configs;

/**
 * The lines typed by auto input were changed, one a line.
 */
public final class AutoInputTextEvent {
    private final String text;

    public AutoInputTextEvent(String text) {
        this.text = text;
    }

    /**
     * The whole text, holding every line at once.
     */
    public final String getText() {
        return this.text;
    }
}
