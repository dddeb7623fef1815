package com.ss.berris.configs.values;

/**
 * Immutable holder for one int limit, with no range check.
 */
public final class LimitValue {

    private final int limit;

    public LimitValue(int limit) {
        this.limit = limit;
    }

    public final int getLimit() {
        return this.limit;
    }
}
