// Stand-in for ActiveAndroid (not served by the registry): the table, WHERE clause (its values
// bound as parameters), order and limit of a SELECT or DELETE, and running it.
package com.activeandroid.query;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class From {

    private final Class<? extends Model> type;
    private final boolean delete;
    private String where;
    private final List<Object> arguments = new ArrayList<>();
    private String orderBy;
    private String limit;

    From(Class<? extends Model> type, boolean delete) {
        this.type = type;
        this.delete = delete;
    }

    public From where(String clause, Object... args) {
        where = where == null ? clause : "(" + where + ") AND (" + clause + ")";
        arguments.addAll(Arrays.asList(args));
        return this;
    }

    public From orderBy(String orderBy) {
        this.orderBy = orderBy;
        return this;
    }

    public From limit(int limit) {
        this.limit = String.valueOf(limit);
        return this;
    }

    /** The rows that match, or, for a DELETE, the empty list once they are deleted. */
    public <T extends Model> List<T> execute() {
        TableInfo table = TableInfo.of(type);
        SQLiteDatabase db = ActiveAndroid.getDatabase(table);
        List<T> result = new ArrayList<>();
        // A DELETE returns an empty list here, where ActiveAndroid's execute returns null.
        if (delete) {
            ActiveAndroid.log("DELETE FROM " + table.name + " WHERE " + where);
            db.delete(table.name, where, Arguments.toStrings(arguments));
            return result;
        }
        ActiveAndroid.log("SELECT FROM " + table.name + " WHERE " + where + " ORDER BY " + orderBy + " LIMIT " + limit);
        Cursor cursor = db.query(table.name, null, where, Arguments.toStrings(arguments), null, null, orderBy, limit);
        try {
            while (cursor.moveToNext()) {
                result.add(table.<T>load(cursor));
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    public <T extends Model> T executeSingle() {
        // No limit is set on a DELETE, so every matching row is deleted; ActiveAndroid's
        // executeSingle deletes only the first match.
        if (!delete) {
            limit(1);
        }
        List<T> list = execute();
        return list.isEmpty() ? null : list.get(0);
    }
}
