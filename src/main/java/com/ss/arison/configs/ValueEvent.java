/*
 * Final event class wrapping a single int value fixed at construction.
 */
package com.ss.arison.configs;

public final class ValueEvent {
    private final int value;

    public ValueEvent(int i) {
        this.value = i;
    }
}
