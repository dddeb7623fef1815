// Stand-in for ActiveAndroid (not served by the registry): turns query values into SQLite
// parameters (booleans as 1/0, dates as milliseconds, models as their ids).
package com.activeandroid.query;

import com.activeandroid.Model;

import java.util.Date;
import java.util.List;

final class Arguments {

    private Arguments() {
    }

    static Object toBindArg(Object value) {
        if (value instanceof Boolean) return (Boolean) value ? 1 : 0;
        if (value instanceof Date) return ((Date) value).getTime();
        if (value instanceof Model) return ((Model) value).getId();
        if (value instanceof Number || value instanceof byte[] || value == null) return value;
        return value.toString();
    }

    static Object[] toBindArgs(List<Object> values) {
        Object[] args = new Object[values.size()];
        for (int i = 0; i < args.length; i++) {
            args[i] = toBindArg(values.get(i));
        }
        return args;
    }

    static String[] toStrings(List<Object> values) {
        if (values.isEmpty()) {
            return null;
        }
        String[] args = new String[values.size()];
        for (int i = 0; i < args.length; i++) {
            Object value = toBindArg(values.get(i));
            args[i] = value == null ? null : value.toString();
        }
        return args;
    }
}
