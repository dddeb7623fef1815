package com.ss.berris.configs.instant;

/**
 * The user's instant runs were changed in their screen; the theme reloads them.
 */
public final class InstantRunChangedEvent {
}
