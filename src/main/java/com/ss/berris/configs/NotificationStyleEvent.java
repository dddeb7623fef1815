package com.ss.berris.configs;

/**
 * The style of clickable notifications in the feed changed; carries the style index.
 */
public final class NotificationStyleEvent {
    /**
     * Final, so every subscriber reads the same style.
     */
    private final int style;

    public NotificationStyleEvent(int style) {
        this.style = style;
    }

    public final int getStyle() {
        return this.style;
    }
}
