package com.ss.arison;

/**
 * Implementers redraw themselves when refresh is called.
 */
public interface Refreshable {

    void refresh();
}
