package com.ss.berris.impl;

import java.util.Locale;

/**
 * Small lookups about the device.
 */
public final class Methods {

    private Methods() {
    }

    /**
     * The language the device is set to, as its ISO 639 code, e.g. "en".
     */
    public static String getLang() {
        // Follows the default locale, so the result changes if that locale changes while the app
        // runs.
        return Locale.getDefault().getLanguage();
    }
}
