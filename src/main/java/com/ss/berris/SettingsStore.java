package com.ss.berris;

/**
 * The keyboard settings of a theme: the host reads the theme's defaults and applies the user's
 * choices to the running theme. The button colour is in ExtendedSettings.
 */
public interface SettingsStore {

    void applyKeyboardSoundEffect(boolean enabled);

    void applyKeyboardVibration(int vibration);

    void applyDisplaySymbols(boolean display);

    int getDefaultKeyboardBackgroundColor();

    int getDefaultKeyboardTextColor();

    void applyKeyboardTextColor(int color);

    void applyKeyboardBackgroundColor(int color);

    int getDefaultKeyboardStyle();

    void applyKeyboardStyle(int style);

}
