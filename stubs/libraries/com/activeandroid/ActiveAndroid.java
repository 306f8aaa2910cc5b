/*
 * Stand-in for the ActiveAndroid ORM library, which no package registry serves: it keeps the
 * Model tables in the platform's SQLite database and runs the transactions the app asks for.
 * Each Model table is created the first time its class is used.
 */
package com.activeandroid;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ActiveAndroid {

    static final String DATABASE_NAME = "Application.db";

    private static SQLiteDatabase database;
    private static final Map<Class<?>, TableInfo> tables = new HashMap<>();

    private ActiveAndroid() {}

    /** Opens the application's database; a database opened before is closed first. */
    public static synchronized void initialize(Context context) {
        dispose();
        // Unlike the library, which takes the database name and version from the manifest and runs
        // its migration scripts on upgrade, this stub always opens Application.db with no version
        // check and no migration.
        database = context.getApplicationContext().openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
    }

    public static synchronized void dispose() {
        if (database != null) {
            database.close();
        }
        database = null;
        tables.clear();
    }

    public static SQLiteDatabase getDatabase() {
        if (database == null) {
            throw new IllegalStateException("ActiveAndroid.initialize has not been called");
        }
        return database;
    }

    public static void beginTransaction() {
        getDatabase().beginTransaction();
    }

    public static void setTransactionSuccessful() {
        getDatabase().setTransactionSuccessful();
    }

    public static void endTransaction() {
        getDatabase().endTransaction();
    }

    /** The rows of a Model table that match the where clause, as models. */
    public static <T extends Model> List<T> query(Class<T> type, String where, String[] arguments, String limit) {
        TableInfo table = tableOf(type);
        List<T> rows = new ArrayList<>();
        Cursor cursor = getDatabase().query(table.name, null, where, arguments, null, null, null, limit);
        try {
            while (cursor.moveToNext()) {
                Constructor<T> constructor = type.getDeclaredConstructor();
                constructor.setAccessible(true);
                T row = constructor.newInstance();
                row.loadFromCursor(cursor);
                rows.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        return rows;
    }

    /** The table of a Model class, created in the database on first use. */
    static synchronized TableInfo tableOf(Class<?> type) {
        TableInfo info = tables.get(type);
        if (info == null) {
            info = new TableInfo(type);
            getDatabase().execSQL(info.createSql());
            tables.put(type, info);
        }
        return info;
    }

    static final class TableInfo {
        final String name;
        final Map<String, Field> columns = new HashMap<>();
        private final List<String> definitions = new ArrayList<>();

        TableInfo(Class<?> type) {
            name = type.getAnnotation(Table.class).name();
            definitions.add("Id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    Column column = field.getAnnotation(Column.class);
                    if (column == null || Modifier.isStatic(field.getModifiers())) continue;
                    field.setAccessible(true);
                    columns.put(column.name(), field);
                    String definition = column.name() + " " + sqlType(field.getType());
                    if (column.unique()) {
                        definition += " UNIQUE ON CONFLICT " + column.onUniqueConflict().name();
                    }
                    definitions.add(definition);
                }
            }
        }

        String createSql() {
            return "CREATE TABLE IF NOT EXISTS " + name + " (" + android.text.TextUtils.join(", ", definitions) + ")";
        }

        private static String sqlType(Class<?> type) {
            if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
                return "REAL";
            }
            if (type == String.class) {
                return "TEXT";
            }
            return "INTEGER";
        }
    }
}
