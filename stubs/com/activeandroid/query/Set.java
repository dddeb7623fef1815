// Stand-in for ActiveAndroid (not served by the registry): the SET and WHERE clauses of an
// UPDATE, their values bound as parameters, and running it.
package com.activeandroid.query;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Set {

    private final Class<? extends Model> type;
    private final String set;
    private String where;
    private final List<Object> arguments = new ArrayList<>();

    Set(Class<? extends Model> type, String set, Object[] args) {
        this.type = type;
        this.set = set;
        arguments.addAll(Arrays.asList(args));
    }

    public Set where(String where, Object... args) {
        this.where = where;
        arguments.addAll(Arrays.asList(args));
        return this;
    }

    public void execute() {
        TableInfo table = TableInfo.of(type);
        String sql = "UPDATE " + table.name + " SET " + set + (where == null ? "" : " WHERE " + where);
        ActiveAndroid.log(sql);
        ActiveAndroid.getDatabase(table).execSQL(sql, Arguments.toBindArgs(arguments));
    }
}
