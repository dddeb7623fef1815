package com.ss.berris.configs.values;

/**
 * The keyboard vibration was set in the settings; carries the chosen vibration option.
 */
public final class KeyboardVibrationEvent {
    /**
     * Passed as chosen; no range is checked here.
     */
    private final int vibration;

    public KeyboardVibrationEvent(int vibration) {
        this.vibration = vibration;
    }

    public final int getVibration() {
        return this.vibration;
    }
}
