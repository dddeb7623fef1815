package com.ss.berris.configs.values;

/**
 * Immutable holder for one int duration; no unit is fixed here.
 */
public final class DurationValue {
    private final int duration;

    public DurationValue(int duration) {
        this.duration = duration;
    }

    public final int getDuration() {
        return this.duration;
    }
}
