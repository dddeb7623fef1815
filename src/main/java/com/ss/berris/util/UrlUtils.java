/*
 * Returns the text after the last slash, or the whole string when it has none; "a/b/c.png" gives
 * "c.png", and "a/b/" gives "".
 */
package com.ss.berris.util;

public class UrlUtils {

    public static String lastPathSegment(String url) {
        String name = url;
        if (name.contains("/")) {
            name = name.substring(name.lastIndexOf("/"));
            name = name.replace("/", "");
        }

        return name;
    }
}
