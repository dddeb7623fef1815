// Stand-in for ActiveAndroid (not served by the registry): a row of the table of its class;
// save() inserts or updates it, delete() removes it.
package com.activeandroid;

import android.database.sqlite.SQLiteDatabase;

import java.io.Serializable;

public abstract class Model implements Serializable {

    private Long mId = null;

    public final Long getId() {
        return mId;
    }

    final void setId(Long id) {
        mId = id;
    }

    public final Long save() {
        TableInfo table = TableInfo.of(getClass());
        SQLiteDatabase db = ActiveAndroid.getDatabase(table);
        if (mId == null) {
            long id = db.insert(table.name, null, table.toValues(this));
            mId = id == -1 ? null : id;
        } else {
            db.update(table.name, table.toValues(this), TableInfo.ID + "=?", new String[]{mId.toString()});
        }
        return mId;
    }

    public final void delete() {
        if (mId == null) {
            return;
        }
        TableInfo table = TableInfo.of(getClass());
        ActiveAndroid.getDatabase(table).delete(table.name, TableInfo.ID + "=?", new String[]{mId.toString()});
        mId = null;
    }
}
