// Stand-in for the LeanCloud (AVOS) cloud SDK (see AVOSCloud): finds the objects of a class in
// the local store that meet its conditions (equal, not equal, greater, less, regular expression,
// and/or of queries), newest or largest first when ordered, up to its limit.
package com.avos.avoscloud;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Pattern;

public class AVQuery<T extends AVObject> {

    private interface Condition {
        boolean matches(JSONObject row);
    }

    private final String className;
    private final List<Condition> conditions = new ArrayList<>();
    /**
     * While left at -1, find returns every match, whereas the LeanCloud service returns at most
     * 100 results when no limit is set.
     */
    private int limit = -1;
    private String descendingKey;

    public AVQuery(String className) {
        this.className = className;
    }

    public static <T extends AVObject> AVQuery<T> getQuery(String className) {
        return new AVQuery<>(className);
    }

    public static <T extends AVObject> AVQuery<T> and(final List<AVQuery<T>> queries) {
        AVQuery<T> query = new AVQuery<>(queries.get(0).className);
        for (AVQuery<T> q : queries) {
            query.conditions.addAll(q.conditions);
        }
        return query;
    }

    public static <T extends AVObject> AVQuery<T> or(final List<AVQuery<T>> queries) {
        AVQuery<T> query = new AVQuery<>(queries.get(0).className);
        query.conditions.add(new Condition() {
            @Override
            public boolean matches(JSONObject row) {
                for (AVQuery<T> q : queries) {
                    if (q.matches(row)) return true;
                }
                return false;
            }
        });
        return query;
    }

    private boolean matches(JSONObject row) {
        for (Condition condition : conditions) {
            if (!condition.matches(row)) return false;
        }
        return true;
    }

    private static Integer compare(JSONObject row, String key, Object value) {
        return LocalStore.compare(LocalStore.comparable(key, row.opt(key)), LocalStore.comparable(key, value));
    }

    public AVQuery<T> whereEqualTo(final String key, final Object value) {
        conditions.add(new Condition() {
            @Override
            public boolean matches(JSONObject row) {
                Integer order = compare(row, key, value);
                return order != null && order == 0;
            }
        });
        return this;
    }

    public AVQuery<T> whereNotEqualTo(final String key, final Object value) {
        conditions.add(new Condition() {
            @Override
            public boolean matches(JSONObject row) {
                Integer order = compare(row, key, value);
                return order == null || order != 0;
            }
        });
        return this;
    }

    public AVQuery<T> whereGreaterThan(final String key, final Object value) {
        conditions.add(new Condition() {
            @Override
            public boolean matches(JSONObject row) {
                Integer order = compare(row, key, value);
                return order != null && order > 0;
            }
        });
        return this;
    }

    public AVQuery<T> whereLessThan(final String key, final Object value) {
        conditions.add(new Condition() {
            @Override
            public boolean matches(JSONObject row) {
                Integer order = compare(row, key, value);
                return order != null && order < 0;
            }
        });
        return this;
    }

    public AVQuery<T> whereMatches(final String key, String regex) {
        final Pattern pattern = Pattern.compile(regex);
        conditions.add(new Condition() {
            @Override
            public boolean matches(JSONObject row) {
                Object value = row.opt(key);
                return value instanceof String && pattern.matcher((String) value).find();
            }
        });
        return this;
    }

    public AVQuery<T> limit(int limit) {
        this.limit = limit;
        return this;
    }

    public AVQuery<T> orderByDescending(String key) {
        this.descendingKey = key;
        return this;
    }

    /** Runs the query now on this thread. */
    @SuppressWarnings("unchecked")
    public List<T> find() throws AVException {
        List<JSONObject> found = new ArrayList<>();
        synchronized (LocalStore.LOCK) {
            JSONArray rows = LocalStore.rows(LocalStore.read(), className);
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.optJSONObject(i);
                if (row != null && matches(row)) found.add(row);
            }
        }
        if (descendingKey != null) {
            final String key = descendingKey;
            Collections.sort(found, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject a, JSONObject b) {
                    Object va = LocalStore.comparable(key, a.opt(key));
                    Object vb = LocalStore.comparable(key, b.opt(key));
                    if (va == null || vb == null) return va == null ? (vb == null ? 0 : 1) : -1;
                    Integer order = LocalStore.compare(vb, va);
                    return order == null ? 0 : order;
                }
            });
        }
        List<T> result = new ArrayList<>();
        for (JSONObject row : found) {
            if (limit >= 0 && result.size() >= limit) break;
            result.add((T) new AVObject(className, row));
        }
        AVOSCloud.log("found " + result.size() + " of " + className);
        return result;
    }

    /**
     * Runs the whole query on the calling thread before returning and posts only the callback to
     * the main thread, unlike the SDK, which queries in the background.
     */
    public void findInBackground(final FindCallback<T> callback) {
        List<T> list = null;
        AVException error = null;
        try {
            list = find();
        } catch (AVException e) {
            error = e;
        }
        final List<T> found = list;
        final AVException result = error;
        LocalStore.post(new Runnable() {
            @Override
            public void run() {
                callback.done(found, result);
            }
        });
    }
}
