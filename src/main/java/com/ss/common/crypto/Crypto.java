package com.ss.common.crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Packs a script for a link or a feed text and reads it back: URL-safe Base64 of its UTF-8 bytes.
 */
public class Crypto {

    public static String encrypt(String text) {
        // URL_SAFE uses - and _ instead of + and /, and NO_WRAP adds no line breaks, so the text
        // fits in a link.
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
    }

    /**
     * Null when the text isn't such a payload.
     */
    public static String decrypt(String text) {
        if (text == null) return null;
        try {
            // Flags must match encrypt; bytes that are not valid UTF-8 still decode, with
            // replacement characters, rather than giving null.
            return new String(Base64.decode(text, Base64.URL_SAFE | Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
