package com.ss.berris.configs.values;

/**
 * Immutable holder for one boolean flag, set once at construction.
 */
public final class EnabledFlag {

    private final boolean enabled;

    public EnabledFlag(boolean enabled) {
        this.enabled = enabled;
    }

    public final boolean getEnabled() {
        return this.enabled;
    }
}
