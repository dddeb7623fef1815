// Stand-in for ActiveAndroid (not served by the registry): opens the app's SQLite database in
// which each Model class gets a table, made from its annotations when the class is first used.
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public final class ActiveAndroid {

    private static final String DATABASE_NAME = "activeandroid.db";

    private static SQLiteOpenHelper helper;
    private static boolean loggingEnabled;
    private static final Set<String> createdTables = new HashSet<>();

    private ActiveAndroid() {
    }

    public static synchronized void initialize(Context context, boolean loggingEnabled) {
        ActiveAndroid.loggingEnabled = loggingEnabled;
        // In this stub a second initialize closes and reopens the database and forgets the created
        // tables, unlike ActiveAndroid, which ignores repeated initialize calls.
        if (helper != null) {
            helper.close();
        }
        createdTables.clear();
        helper = new SQLiteOpenHelper(context.getApplicationContext(), DATABASE_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /** The database, with the table of the given model class created if it is not there yet. */
    public static synchronized SQLiteDatabase getDatabase(TableInfo table) {
        if (helper == null) {
            throw new IllegalStateException("ActiveAndroid.initialize(context, ...) has not been called");
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        if (createdTables.add(table.name)) {
            String sql = table.createSql();
            log(sql);
            db.execSQL(sql);
        }
        return db;
    }

    public static void log(String message) {
        if (loggingEnabled) {
            Log.d("ActiveAndroid", message);
        }
    }
}
