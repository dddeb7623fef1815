package com.ss.berris;

/**
 * Completes SettingsStore with the missing setter and getter.
 */
public interface ExtendedSettings extends SettingsStore {

   void setBaseValue(int value);

   int getExtraValue();

}
