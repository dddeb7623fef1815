package com.ss.berris.configs.values;

/**
 * Immutable holder for one visibility flag, set once at construction.
 */
public final class VisibleFlag {

    private final boolean visible;

    public VisibleFlag(boolean visible) {
        this.visible = visible;
    }

    public final boolean getVisible() {
        return this.visible;
    }
}
