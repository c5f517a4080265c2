// Replacement for the com.zcx.helper framework: a table of T, named by @SQLiteTableInit on the
// subclass. The columns are T's public instance fields (String, int, long, double, boolean); rows
// come back in insertion order.
package com.zcx.helper.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SQLiteTable<T> {

    private final String name;
    private final String insertFilter;
    private final Class<T> type;
    private final List<Field> fields = new ArrayList<>();
    private SQLite sqLite;

    public SQLiteTable() {
        SQLiteTableInit init = getClass().getAnnotation(SQLiteTableInit.class);
        if (init == null) {
            throw new IllegalStateException(getClass().getName() + " has no @SQLiteTableInit");
        }
        name = init.name();
        insertFilter = init.insert_filter();
        type = rowType();
        for (Field field : type.getFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                fields.add(field);
            }
        }
    }

    void attach(SQLite sqLite) {
        this.sqLite = sqLite;
    }

    String quotedName() {
        return quote(name);
    }

    String createSql() {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(name))
                .append(" (_id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : fields) {
            sql.append(", ").append(quote(field.getName())).append(' ').append(columnType(field.getType()));
        }
        return sql.append(')').toString();
    }

    public List<T> queryAll() {
        List<T> rows = new ArrayList<>();
        String[] columns = new String[fields.size()];
        for (int i = 0; i < columns.length; i++) {
            columns[i] = quote(fields.get(i).getName());
        }
        Cursor cursor = database().query(quote(name), columns, null, null, null, null, "_id");
        try {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                T row = constructor.newInstance();
                for (int i = 0; i < columns.length; i++) {
                    if (!cursor.isNull(i)) {
                        fields.get(i).set(row, read(cursor, i, fields.get(i).getType()));
                    }
                }
                rows.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot build " + type.getName() + " rows", e);
        } finally {
            cursor.close();
        }
        return rows;
    }

    public void insert(List<T> list) {
        SQLiteDatabase db = database();
        db.beginTransaction();
        try {
            for (T row : list) {
                ContentValues values = new ContentValues();
                for (Field field : fields) {
                    Object value = field.get(row);
                    if (value == null) {
                        values.putNull(field.getName());
                    } else if (value instanceof Boolean) {
                        values.put(field.getName(), (Boolean) value ? 1 : 0);
                    } else if (value instanceof Double) {
                        values.put(field.getName(), (Double) value);
                    } else if (value instanceof Number) {
                        values.put(field.getName(), ((Number) value).longValue());
                    } else {
                        values.put(field.getName(), String.valueOf(value));
                    }
                }
                if (exists(db, values)) {
                    continue;
                }
                db.insert(quote(name), null, values);
            }
            db.setTransactionSuccessful();
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Cannot read " + type.getName() + " fields", e);
        } finally {
            db.endTransaction();
        }
    }

    public void deleteAll() {
        database().delete(quote(name), null, null);
    }

    private boolean exists(SQLiteDatabase db, ContentValues values) {
        if (insertFilter.isEmpty() || !values.containsKey(insertFilter)) {
            return false;
        }
        String value = values.getAsString(insertFilter);
        Cursor cursor = value == null
                ? db.rawQuery("SELECT 1 FROM " + quote(name) + " WHERE " + quote(insertFilter) + " IS NULL LIMIT 1", null)
                : db.rawQuery("SELECT 1 FROM " + quote(name) + " WHERE " + quote(insertFilter) + " = ? LIMIT 1", new String[]{value});
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    private SQLiteDatabase database() {
        if (sqLite == null) {
            throw new IllegalStateException(getClass().getSimpleName()
                    + " is not connected to a database: construct its SQLite subclass first");
        }
        return sqLite.database();
    }

    @SuppressWarnings("unchecked")
    private Class<T> rowType() {
        for (Class<?> c = getClass(); c != SQLiteTable.class; c = c.getSuperclass()) {
            Type superType = c.getGenericSuperclass();
            if (superType instanceof ParameterizedType
                    && ((ParameterizedType) superType).getRawType() == SQLiteTable.class) {
                Type arg = ((ParameterizedType) superType).getActualTypeArguments()[0];
                if (arg instanceof Class) {
                    return (Class<T>) arg;
                }
            }
        }
        throw new IllegalStateException(getClass().getName() + " must extend SQLiteTable<RowClass>");
    }

    private static String columnType(Class<?> c) {
        if (c == int.class || c == Integer.class || c == long.class || c == Long.class
                || c == boolean.class || c == Boolean.class) {
            return "INTEGER";
        }
        return c == double.class || c == Double.class ? "REAL" : "TEXT";
    }

    private static Object read(Cursor cursor, int i, Class<?> c) {
        if (c == int.class || c == Integer.class) {
            return cursor.getInt(i);
        } else if (c == long.class || c == Long.class) {
            return cursor.getLong(i);
        } else if (c == boolean.class || c == Boolean.class) {
            return cursor.getInt(i) != 0;
        } else if (c == double.class || c == Double.class) {
            return cursor.getDouble(i);
        }
        return cursor.getString(i);
    }

    private static String quote(String identifier) {
        return '"' + identifier.replace("\"", "\"\"") + '"';
    }
}
