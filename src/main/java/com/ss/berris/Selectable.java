package com.ss.berris;

/**
 * Keeps a selected position.
 */
public interface Selectable {

    void setSelectedIndex(int index);

    int getSelectedIndex();

}
