// Stand-in for ActiveAndroid (not served by the registry): the table of a Model class as its
// @Table and @Column annotations describe it, and the copying of fields to and from rows.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TableInfo {

    public static final String ID = "Id";

    private static final Map<Class<?>, TableInfo> infos = new HashMap<>();

    public final String name;
    private final Class<? extends Model> type;
    private final List<Field> fields = new ArrayList<>();

    private TableInfo(Class<? extends Model> type) {
        this.type = type;
        Table table = type.getAnnotation(Table.class);
        this.name = table != null ? table.name() : type.getSimpleName();
        for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(Column.class)) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
    }

    public static synchronized TableInfo of(Class<? extends Model> type) {
        TableInfo info = infos.get(type);
        if (info == null) {
            info = new TableInfo(type);
            infos.put(type, info);
        }
        return info;
    }

    String createSql() {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name)
                .append(" (").append(ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : fields) {
            Column column = field.getAnnotation(Column.class);
            sql.append(", ").append(column.name()).append(' ').append(sqlType(field.getType()));
            if (column.unique()) {
                sql.append(" UNIQUE");
            }
        }
        return sql.append(')').toString();
    }

    private static String sqlType(Class<?> t) {
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == boolean.class || t == Boolean.class || t == short.class || t == Short.class
                || t == byte.class || t == Byte.class || t == Date.class) {
            return "INTEGER";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        if (t == byte[].class) {
            return "BLOB";
        }
        // Field types not listed above, including other Model classes and enums, get a TEXT column
        // here. ActiveAndroid gives a Model field an INTEGER column holding the referenced row's
        // id, and it also applies registered type serializers.
        return "TEXT";
    }

    ContentValues toValues(Model model) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : fields) {
                String column = field.getAnnotation(Column.class).name();
                Object value = field.get(model);
                if (value == null) {
                    values.putNull(column);
                } else if (value instanceof Boolean) {
                    values.put(column, (Boolean) value ? 1 : 0);
                } else if (value instanceof Date) {
                    values.put(column, ((Date) value).getTime());
                } else if (value instanceof Long || value instanceof Integer || value instanceof Short
                        || value instanceof Byte) {
                    values.put(column, ((Number) value).longValue());
                } else if (value instanceof Float || value instanceof Double) {
                    values.put(column, ((Number) value).doubleValue());
                } else if (value instanceof byte[]) {
                    values.put(column, (byte[]) value);
                } else {
                    // Such values are stored as their toString() text, and load reads them back
                    // with getString. ActiveAndroid instead stores a Model field as its id and an
                    // enum by name(), and reloads them as those types.
                    values.put(column, value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return values;
    }

    /** Makes a model of this table's class from the cursor's current row. */
    public <T extends Model> T load(Cursor cursor) {
        try {
            java.lang.reflect.Constructor<? extends Model> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            Model model = constructor.newInstance();
            model.setId(cursor.getLong(cursor.getColumnIndexOrThrow(ID)));
            for (Field field : fields) {
                int index = cursor.getColumnIndex(field.getAnnotation(Column.class).name());
                if (index < 0) {
                    continue;
                }
                field.set(model, read(cursor, index, field.getType()));
            }
            @SuppressWarnings("unchecked") T result = (T) model;
            return result;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("cannot load a row of " + name + " into " + type.getName(), e);
        }
    }

    private static Object read(Cursor cursor, int index, Class<?> t) {
        boolean isNull = cursor.isNull(index);
        if (t == int.class) return isNull ? 0 : cursor.getInt(index);
        if (t == long.class) return isNull ? 0L : cursor.getLong(index);
        if (t == boolean.class) return !isNull && cursor.getInt(index) != 0;
        if (t == short.class) return isNull ? (short) 0 : cursor.getShort(index);
        if (t == byte.class) return isNull ? (byte) 0 : (byte) cursor.getInt(index);
        if (t == float.class) return isNull ? 0f : cursor.getFloat(index);
        if (t == double.class) return isNull ? 0d : cursor.getDouble(index);
        if (isNull) return null;
        if (t == Integer.class) return cursor.getInt(index);
        if (t == Long.class) return cursor.getLong(index);
        if (t == Boolean.class) return cursor.getInt(index) != 0;
        if (t == Short.class) return cursor.getShort(index);
        if (t == Byte.class) return (byte) cursor.getInt(index);
        if (t == Float.class) return cursor.getFloat(index);
        if (t == Double.class) return cursor.getDouble(index);
        if (t == Date.class) return new Date(cursor.getLong(index));
        if (t == byte[].class) return cursor.getBlob(index);
        return cursor.getString(index);
    }
}
