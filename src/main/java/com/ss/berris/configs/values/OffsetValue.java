package com.ss.berris.configs.values;

/**
 * Immutable holder for one int offset; negative values are accepted.
 */
public final class OffsetValue {

    private final int offset;

    public OffsetValue(int offset) {
        this.offset = offset;
    }

    public final int getOffset() {
        return this.offset;
    }
}
