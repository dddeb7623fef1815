package com.ss.berris.configs.values;

/**
 * The keyboard's symbols were turned on or off in the settings.
 */
public final class DisplaySymbolsEvent {

    private final boolean enabled;

    public DisplaySymbolsEvent(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * True when the symbols are to be shown.
     */
    public final boolean getEnabled() {
        return this.enabled;
    }
}
