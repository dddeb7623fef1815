package com.ss.arison;

/**
 * Implementers redraw themselves when refresh2 is called.
 */
public interface Refreshable {

    void refresh2();
}
