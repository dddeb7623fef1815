package com.ss.arison.configs;

/**
 * Immutable event carrying a new text size; ThemeConfigurator posts it only for positive sizes.
 */
public final class TextSizeEvent {
    private final int textSize;

    public TextSizeEvent(int i) {
        this.textSize = i;
    }

    public final int getTextSize() {
        return this.textSize;
    }
}
