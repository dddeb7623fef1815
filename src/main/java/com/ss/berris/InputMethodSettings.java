package com.ss.berris;

/**
 * Adds the input method to the settings.
 */
public interface InputMethodSettings extends ExtendedSettings {

    /**
     * Takes a value in the same form that getDefaultInputMethod returns.
     */
    void applyInputMethod(int method);

    int getDefaultInputMethod();
}
