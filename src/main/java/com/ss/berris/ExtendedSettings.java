package com.ss.berris;

/**
 * Adds the keyboard button colour to SettingsStore.
 */
public interface ExtendedSettings extends SettingsStore {

   void applyKeyboardButtonColor(int color);

   int getDefaultKeyboardButtonColor();

}
