package com.ss.aris.open.pipes.pri;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.regex.Pattern;

/**
 * A pipe resource identifier, "head://value". The value is either free text or parameters
 * "key=value" joined by '/', each value URL-encoded, e.g. "pipe://id=2/exe=com.android.contacts".
 */
public class PRI {

    private static final Pattern HEAD = Pattern.compile("[A-Za-z0-9._+-]+");

    public String head;
    public String value;

    public PRI(String head) {
        this(head, "");
    }

    public PRI(String head, String value) {
        this.head = head;
        this.value = value;
    }

    /**
     * Null when the text has no "head://" prefix.
     */
    public static PRI parse(String text) {
        if (text == null) return null;
        int index = text.indexOf("://");
        // An index of 0 means an empty head, as in "://x", and -1 means no separator; both give
        // null.
        if (index <= 0) return null;
        String head = text.substring(0, index);
        if (!HEAD.matcher(head).matches()) return null;
        return new PRI(head, text.substring(index + 3));
    }

    public PRI addParameter(String key, String value) {
        String encoded;
        try {
            encoded = URLEncoder.encode(value == null ? "" : value, "utf-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        // The first parameter gets no leading '/': new PRI("pipe").addId(2).addExecutable("a b")
        // gives the value "id=2/exe=a+b".
        this.value = (this.value.isEmpty() ? "" : this.value + "/") + key + "=" + encoded;
        return this;
    }

    public PRI addId(int id) {
        return addParameter("id", String.valueOf(id));
    }

    public PRI addExecutable(String executable) {
        return addParameter("exe", executable);
    }

    public PRI addAction(String action) {
        return addParameter("act", action);
    }

    /**
     * The decoded value of the parameter, or null.
     */
    public String getParameter(String key) {
        for (String part : value.split("/")) {
            int eq = part.indexOf('=');
            // eq > 0 skips parts with no '=' or an empty key, and the first part whose key matches
            // wins.
            if (eq > 0 && part.substring(0, eq).equals(key)) {
                try {
                    return URLDecoder.decode(part.substring(eq + 1), "utf-8");
                } catch (Exception e) {
                    // A malformed escape, such as a lone '%', makes decode throw, and then the raw
                    // undecoded text is returned.
                    return part.substring(eq + 1);
                }
            }
        }
        return null;
    }

    /**
     * The "id" parameter, -1 when there is none.
     */
    public int getId() {
        try {
            // A missing parameter passes null to parseInt, which throws NumberFormatException, so
            // that case also yields -1.
            return Integer.parseInt(getParameter("id"));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public String getExecutable() {
        return getParameter("exe");
    }

    public String getAction() {
        return getParameter("act");
    }

    @Override
    public String toString() {
        return head + "://" + value;
    }
}
