package com.ss.berris.configs.values;

/**
 * The keyboard sound effect was turned on or off in the settings.
 */
public final class KeyboardSoundEffectEvent {

    /**
     * True means the sound effect is on.
     */
    private final boolean enabled;

    public KeyboardSoundEffectEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public final boolean getEnabled() {
        return this.enabled;
    }
}
