package com.ss.common;

import android.graphics.Bitmap;

/**
 * Bitmap helpers of the common code.
 */
public class BitmapUtils {

    /**
     * Scales the bitmap to fit inside width x height, keeping its aspect ratio: a 400x200 bitmap
     * resized into 100x100 becomes 100x50.
     */
    public static Bitmap resize(Bitmap bitmap, int width, int height) {
        // The smaller ratio is used so that neither side goes over its bound; small bitmaps are
        // scaled up.
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        // At least 1 pixel, since createScaledBitmap rejects a size of zero.
        int targetWidth = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int targetHeight = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true);
    }
}
