package com.ss.berris.configs.contacts;

/**
 * Contacts were turned on in the settings (with their permissions granted): the console loads
 * its contact pipe.
 */
public final class EnableContactEvent {
}
