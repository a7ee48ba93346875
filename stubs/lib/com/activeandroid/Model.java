/*
 * Unlike ActiveAndroid's Model, every column is stored as a number, because each field is read as
 * a Number, and save returns nothing instead of the row id.
 */
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Stands in for ActiveAndroid's Model: a row of its class's table, with the row id it was saved
 * under (null until then).
 */
public abstract class Model {
    private Long id;

    public Model() {
    }

    public final Long getId() {
        return id;
    }

    /**
     * Inserts the row when it has no id yet, else updates it.
     */
    public final void save() {
        final TableInfo table = ActiveAndroid.getTableInfo(getClass());
        final ContentValues values = new ContentValues();
        try {
            for (final Map.Entry<String, Field> column : table.getColumns().entrySet()) {
                values.put(column.getKey(), ((Number) column.getValue().get(this)).longValue());
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        if (id == null) {
            id = ActiveAndroid.getDatabase().insert(table.getTableName(), null, values);
        } else {
            ActiveAndroid.getDatabase().update(table.getTableName(), values, table.getIdName() + " = ?",
                    new String[]{String.valueOf(id)});
        }
    }

    public final void delete() {
        final TableInfo table = ActiveAndroid.getTableInfo(getClass());
        ActiveAndroid.getDatabase().delete(table.getTableName(), table.getIdName() + " = ?",
                new String[]{String.valueOf(id)});
    }

    /**
     * Fills the id and the columns from the cursor's current row.
     */
    public final void loadFromCursor(Cursor cursor) {
        final TableInfo table = ActiveAndroid.getTableInfo(getClass());
        id = cursor.getLong(cursor.getColumnIndexOrThrow(table.getIdName()));
        try {
            for (final Map.Entry<String, Field> column : table.getColumns().entrySet()) {
                final Field field = column.getValue();
                final int index = cursor.getColumnIndexOrThrow(column.getKey());
                if (field.getType() == int.class) {
                    field.setInt(this, cursor.getInt(index));
                } else {
                    field.setLong(this, cursor.getLong(index));
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
