// Stand-in for the LeanCloud (AVOS) cloud SDK (see AVOSCloud): reads and writes the JSON data
// file, converts values and dates, and hands results back on the main thread.
package com.avos.avoscloud;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

final class LocalStore {

    static final Object LOCK = new Object();

    private LocalStore() {
    }

    static JSONObject read() throws AVException {
        File file = AVOSCloud.dataFile();
        if (!file.exists()) {
            return new JSONObject();
        }
        try (InputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) break;
                read += n;
            }
            String text = new String(bytes, 0, read, StandardCharsets.UTF_8).trim();
            return text.isEmpty() ? new JSONObject() : new JSONObject(text);
        } catch (IOException | JSONException e) {
            throw new AVException(AVException.STORAGE_ERROR, "cannot read " + file + ": " + e.getMessage());
        }
    }

    static void write(JSONObject root) throws AVException {
        File file = AVOSCloud.dataFile().getAbsoluteFile();
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(root.toString(2).getBytes(StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            throw new AVException(AVException.STORAGE_ERROR, "cannot write " + file + ": " + e.getMessage());
        }
    }

    static JSONArray rows(JSONObject root, String className) throws AVException {
        JSONArray rows = root.optJSONArray(className);
        if (rows == null) {
            rows = new JSONArray();
            try {
                root.put(className, rows);
            } catch (JSONException e) {
                throw new AVException(AVException.STORAGE_ERROR, e.getMessage());
            }
        }
        return rows;
    }

    static String newId() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 24);
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static SimpleDateFormat isoFormat(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    static String iso(Date date) {
        return isoFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").format(date);
    }

    /** A stored date: an ISO string, a {"__type": "Date", "iso": ...} object or milliseconds. */
    static Date toDate(Object value) {
        if (value instanceof JSONObject && "Date".equals(((JSONObject) value).optString("__type"))) {
            value = ((JSONObject) value).optString("iso");
        }
        if (value instanceof Number) {
            return new Date(((Number) value).longValue());
        }
        if (value instanceof String) {
            for (String pattern : new String[]{"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'"}) {
                try {
                    return isoFormat(pattern).parse((String) value);
                } catch (ParseException ignored) {
                }
            }
        }
        return null;
    }

    /** A value as it is kept in the file. */
    static Object toJson(Object value) {
        try {
            if (value == null) return JSONObject.NULL;
            if (value instanceof Date) {
                return new JSONObject().put("__type", "Date").put("iso", iso((Date) value));
            }
            if (value instanceof AVObject) return ((AVObject) value).toJson();
            if (value instanceof Collection) {
                JSONArray array = new JSONArray();
                for (Object o : (Collection<?>) value) array.put(toJson(o));
                return array;
            }
            if (value instanceof Map) {
                JSONObject object = new JSONObject();
                for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                    object.put(String.valueOf(e.getKey()), toJson(e.getValue()));
                }
                return object;
            }
            return value;
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * A value reduced to what conditions and ordering compare: dates and numbers as doubles,
     * strings and booleans as they are; null for a missing value.
     */
    static Object comparable(String key, Object value) {
        if (value == null || value == JSONObject.NULL) return null;
        if (value instanceof Date) return (double) ((Date) value).getTime();
        if (value instanceof Number) return ((Number) value).doubleValue();
        boolean isDate = value instanceof JSONObject || "createdAt".equals(key) || "updatedAt".equals(key);
        if (isDate) {
            Date date = toDate(value);
            if (date != null) return (double) date.getTime();
        }
        return value;
    }

    /** The order of two comparable values, or null when they cannot be compared. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static Integer compare(Object a, Object b) {
        if (a == null || b == null || a.getClass() != b.getClass() || !(a instanceof Comparable)) {
            return null;
        }
        return ((Comparable) a).compareTo(b);
    }
}
