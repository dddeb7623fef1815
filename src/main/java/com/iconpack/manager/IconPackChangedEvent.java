package com.iconpack.manager;

/**
 * The icon pack chosen in the settings changed.
 */
public final class IconPackChangedEvent {
}
