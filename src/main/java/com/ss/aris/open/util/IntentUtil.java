package com.ss.aris.open.util;

import android.webkit.MimeTypeMap;

public class IntentUtil {

    /**
     * The MIME type by the file's extension; any type when unknown.
     */
    public static String getMIMEType(String path) {
        int dot = path.lastIndexOf('.');
        String type = dot < 0 ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(path.substring(dot + 1).toLowerCase());
        return type == null ? "*/*" : type;
    }
}
