/*
 * Reads an asset whole into a UTF-8 string.
 */
package com.ss.aris.open.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {

    /**
     * The asset's text, or null when there is no such asset.
     */
    public static String getStringFromAssets(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Copies in 4096-byte chunks until read reports end of stream, then decodes all bytes
            // at once, so a multi-byte character split across chunks still decodes correctly.
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
            return out.toString("utf-8");
        } catch (IOException e) {
            return null;
        }
    }
}
