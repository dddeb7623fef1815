// Stand-in for the LeanCloud (AVOS) cloud SDK (see AVOSCloud): an object of a class in the local
// store, with its objectId, createdAt and updatedAt; save creates it, or updates the stored one
// with the same objectId.
package com.avos.avoscloud;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class AVObject {

    private final String className;
    private String objectId;
    private JSONObject data = new JSONObject();
    private final Map<String, Object> changes = new HashMap<>();
    private final Map<String, Integer> increments = new HashMap<>();

    public AVObject(String className) {
        this.className = className;
    }

    AVObject(String className, JSONObject row) {
        this.className = className;
        this.data = row;
        this.objectId = row.optString("objectId", null);
    }

    public String getClassName() {
        return className;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public Date getCreatedAt() {
        return LocalStore.toDate(data.opt("createdAt"));
    }

    public Date getUpdatedAt() {
        return LocalStore.toDate(data.opt("updatedAt"));
    }

    public void put(String key, Object value) {
        Object json = LocalStore.toJson(value);
        changes.put(key, json);
        try {
            data.put(key, json);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void increment(String key) {
        Integer pending = increments.get(key);
        increments.put(key, pending == null ? 1 : pending + 1);
    }

    public Object get(String key) {
        Object value = data.opt(key);
        return value == JSONObject.NULL ? null : value;
    }

    public String getString(String key) {
        Object value = get(key);
        return value == null ? null : value.toString();
    }

    public int getInt(String key) {
        return (int) getLong(key);
    }

    public long getLong(String key) {
        Object value = get(key);
        if (value instanceof Number) return ((Number) value).longValue();
        if (value instanceof String) {
            try {
                return Long.parseLong((String) value);
            } catch (NumberFormatException ignored) {
            }
        }
        return 0;
    }

    public boolean getBoolean(String key) {
        Object value = get(key);
        return value instanceof Boolean ? (Boolean) value : "true".equals(value);
    }

    public Date getDate(String key) {
        return LocalStore.toDate(get(key));
    }

    @SuppressWarnings("unchecked")
    public <T extends AVObject> T getAVObject(String key) {
        Object value = get(key);
        if (!(value instanceof JSONObject)) {
            return null;
        }
        JSONObject object = (JSONObject) value;
        return (T) new AVObject(object.optString("className", key), object);
    }

    JSONObject toJson() {
        try {
            JSONObject json = new JSONObject(data.toString());
            json.put("className", className);
            if (objectId != null) json.put("objectId", objectId);
            return json;
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Saves now on this thread; throws when the object to update is not in the store. */
    void saveNow() throws AVException {
        synchronized (LocalStore.LOCK) {
            JSONObject root = LocalStore.read();
            JSONArray rows = LocalStore.rows(root, className);
            JSONObject row = null;
            try {
                String now = LocalStore.iso(new Date());
                if (objectId == null) {
                    row = new JSONObject().put("objectId", LocalStore.newId()).put("createdAt", now);
                    rows.put(row);
                } else {
                    for (int i = 0; i < rows.length(); i++) {
                        JSONObject candidate = rows.optJSONObject(i);
                        if (candidate != null && objectId.equals(candidate.optString("objectId"))) {
                            row = candidate;
                            break;
                        }
                    }
                    if (row == null) {
                        throw new AVException(AVException.OBJECT_NOT_FOUND, "Object not found: " + className + " " + objectId);
                    }
                }
                for (Map.Entry<String, Object> change : changes.entrySet()) {
                    row.put(change.getKey(), change.getValue());
                }
                for (Map.Entry<String, Integer> increment : increments.entrySet()) {
                    row.put(increment.getKey(), row.optLong(increment.getKey(), 0) + increment.getValue());
                }
                row.put("updatedAt", now);
            } catch (JSONException e) {
                throw new AVException(AVException.STORAGE_ERROR, e.getMessage());
            }
            LocalStore.write(root);
            changes.clear();
            increments.clear();
            objectId = row.optString("objectId");
            data = row;
            AVOSCloud.log("saved " + className + " " + objectId);
        }
    }

    /**
     * Saves synchronously on the calling thread, so the data file is already written when this
     * returns, and only the callback is posted to the main thread; the SDK's saveInBackground
     * returns at once and saves on a worker thread.
     */
    public void saveInBackground(final SaveCallback callback) {
        AVException error = null;
        try {
            saveNow();
        } catch (AVException e) {
            error = e;
        }
        final AVException result = error;
        LocalStore.post(new Runnable() {
            @Override
            public void run() {
                callback.done(result);
            }
        });
    }
}
