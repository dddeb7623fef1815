package com.ss.arison.configs;

/**
 * Immutable event carrying the wallpaper string; ThemeConfigurator posts one every time it applies
 * configs.
 */
public final class WallpaperEvent {
    private final String wallpaper;

    public WallpaperEvent(String str) {
        this.wallpaper = str;
    }

    public final String getWallpaper() {
        return this.wallpaper;
    }
}
