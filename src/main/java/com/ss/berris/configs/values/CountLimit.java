package com.ss.berris.configs.values;

/**
 * Immutable holder for one int count, with no range check.
 */
public final class CountLimit {
    private final int count;

    public CountLimit(int count) {
        this.count = count;
    }

    public final int getCount() {
        return this.count;
    }
}
