/*
 * Immutable event pairing a text color type with its new color value; ThemeConfigurator posts one
 * for each type after storing it.
 */
package com.ss.arison.configs;

import com.ss.aris.open.console.functionality.ITextureAris;

public final class ColorChangeEvent {
    private final ITextureAris.ColorType type;
    private final int color;

    public ColorChangeEvent(ITextureAris.ColorType type, int i) {
        this.type = type;
        this.color = i;
    }

    public final ITextureAris.ColorType getType() {
        return this.type;
    }

    public final int getColor() {
        return this.color;
    }
}
