package com.talsavia.piping.keyboard;

/**
 * Helpers for the keyboard's drawing.
 */
public final class KeyboardUtil {

    private KeyboardUtil() {
    }

    /**
     * How far a key's label is moved down from the key's middle: a key that also shows a symbol
     * below its label has its label raised, so that both fit.
     */
    public static int getCodeOffset(int[] codes) {
        // Two codes mean the key also shows a symbol, so its label goes 12 up instead of 12 down.
        return codes.length == 2 ? -12 : 12;
    }
}
