package com.ss.berris;

/**
 * The theme's text size: the host reads its default and applies the user's choice.
 */
public interface TextSizeSettings {

    /**
     * Takes a size in the same form that getDefaultTextSize returns.
     */
    void applyTextSize(int size);

    int getDefaultTextSize();

}
