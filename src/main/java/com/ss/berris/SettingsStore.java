package com.ss.berris;

/**
 * Stores paired int and boolean settings. The setters for the base and extra values are declared
 * in ExtendedSettings.
 */
public interface SettingsStore {

    void setPrimaryFlag(boolean value);

    void setSecondaryValue(int value);

    void setSecondaryFlag(boolean value);

    int getBaseValue();

    int getMainValue();

    void setMainValue(int value);

    void setExtraValue(int value);

    int getAltValue();

    void setAltValue(int value);

}
