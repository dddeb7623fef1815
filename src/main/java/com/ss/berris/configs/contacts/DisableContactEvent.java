package com.ss.berris.configs.contacts;

/**
 * Contacts were turned off in the settings: the console drops its contact pipe.
 */
public final class DisableContactEvent {
}
