/*
 * Stand-in for the ActiveAndroid ORM library, which no package registry serves: a row of the
 * table named by the subclass's @Table, with its @Column fields as columns. A field that holds
 * another Model is stored as that model's Id.
 */
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import com.activeandroid.query.Select;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

public abstract class Model {

    private Long mId = null;

    public final Long getId() {
        return mId;
    }

    public final Long save() {
        ActiveAndroid.TableInfo table = ActiveAndroid.tableOf(getClass());
        ContentValues values = new ContentValues();
        try {
            for (Map.Entry<String, Field> column : table.columns.entrySet()) {
                put(values, column.getKey(), column.getValue().get(this));
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        if (mId == null) {
            mId = ActiveAndroid.getDatabase().insert(table.name, null, values);
        } else {
            ActiveAndroid.getDatabase().update(table.name, values, "Id=?", new String[]{mId.toString()});
        }
        return mId;
    }

    public final void delete() {
        ActiveAndroid.TableInfo table = ActiveAndroid.tableOf(getClass());
        ActiveAndroid.getDatabase().delete(table.name, "Id=?", new String[]{String.valueOf(mId)});
    }

    protected final <T extends Model> List<T> getMany(Class<T> type, String foreignKey) {
        return new Select().from(type).where(foreignKey + " = ?", getId()).execute();
    }

    private static void put(ContentValues values, String key, Object value) {
        if (value == null) {
            values.putNull(key);
        } else if (value instanceof Model) {
            values.put(key, ((Model) value).getId());
        } else if (value instanceof Boolean) {
            values.put(key, (Boolean) value ? 1 : 0);
        } else if (value instanceof Integer) {
            values.put(key, (Integer) value);
        } else if (value instanceof Long) {
            values.put(key, (Long) value);
        } else if (value instanceof Float || value instanceof Double) {
            values.put(key, ((Number) value).doubleValue());
        } else {
            values.put(key, value.toString());
        }
    }

    /** Fills this model from the cursor's current row. */
    final void loadFromCursor(Cursor cursor) {
        ActiveAndroid.TableInfo table = ActiveAndroid.tableOf(getClass());
        mId = cursor.getLong(cursor.getColumnIndexOrThrow("Id"));
        try {
            for (Map.Entry<String, Field> column : table.columns.entrySet()) {
                int index = cursor.getColumnIndex(column.getKey());
                if (index < 0) continue;
                column.getValue().set(this, read(cursor, index, column.getValue().getType()));
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static Object read(Cursor cursor, int index, Class<?> type) {
        boolean isNull = cursor.isNull(index);
        if (type == int.class) return cursor.getInt(index);
        if (type == long.class) return cursor.getLong(index);
        if (type == boolean.class) return cursor.getInt(index) != 0;
        if (type == float.class) return cursor.getFloat(index);
        if (type == double.class) return cursor.getDouble(index);
        if (isNull) return null;
        if (type == Integer.class) return cursor.getInt(index);
        if (type == Long.class) return cursor.getLong(index);
        if (type == Boolean.class) return cursor.getInt(index) != 0;
        if (type == Float.class) return cursor.getFloat(index);
        if (type == Double.class) return cursor.getDouble(index);
        if (Model.class.isAssignableFrom(type)) {
            // Each read builds a new instance of the referenced model with its own query, whereas
            // the library first looks the entity up in its cache and reuses an instance it already
            // holds.
            return new Select().from((Class<? extends Model>) type).where("Id = ?", cursor.getLong(index)).executeSingle();
        }
        return cursor.getString(index);
    }
}
