package com.ss.berris;

/**
 * Adds a column count to the settings.
 */
public interface ColumnSettings extends ExtendedSettings {

    void setColumnCount(int value);

    int getColumnCount();
}
