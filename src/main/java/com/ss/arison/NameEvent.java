/*
 * Immutable event holding a single name string fixed at construction.
 */
package com.ss.arison;

public final class NameEvent {
    private final String name;

    public NameEvent(String str) {
        this.name = str;
    }

    public final String getName() {
        return this.name;
    }
}
