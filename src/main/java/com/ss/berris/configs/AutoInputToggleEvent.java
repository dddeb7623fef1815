package com.ss.berris.configs;

/**
 * Auto input was turned on or off.
 */
public final class AutoInputToggleEvent {
    private final boolean enabled;

    public AutoInputToggleEvent(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * True when auto input was turned on.
     */
    public final boolean isEnabled() {
        return this.enabled;
    }
}
