package com.ss.berris.configs.values;

/**
 * Immutable holder for one retry count, with no range check.
 */
public final class RetryValue {

    private final int retries;

    public RetryValue(int retries) {
        this.retries = retries;
    }

    public final int getRetries() {
        return this.retries;
    }
}
