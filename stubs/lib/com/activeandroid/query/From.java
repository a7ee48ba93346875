/*
 * Builds a SELECT * on one model's table, with only where, orderBy and limit; ActiveAndroid's From
 * also offers joins, grouping and offset, and none of these exist here.
 */
package com.activeandroid.query;

import android.database.Cursor;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for ActiveAndroid's From: a "SELECT *" query on a model's table. The where values
 * and the limit are bound as arguments.
 */
public final class From {
    private final Class<? extends Model> type;
    private String where;
    private final List<String> arguments = new ArrayList<>();
    private String orderBy;
    private Integer limit;

    From(Class<? extends Model> type) {
        this.type = type;
    }

    public From where(String clause, Object... args) {
        where = clause;
        for (final Object arg : args) {
            arguments.add(String.valueOf(arg));
        }
        return this;
    }

    public From orderBy(String orderBy) {
        this.orderBy = orderBy;
        return this;
    }

    public From limit(int limit) {
        this.limit = limit;
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T extends Model> List<T> execute() {
        final StringBuilder sql = new StringBuilder("SELECT * FROM ")
                .append(ActiveAndroid.getTableInfo(type).getTableName());
        final List<String> values = new ArrayList<>(arguments);
        if (where != null) {
            sql.append(" WHERE ").append(where);
        }
        if (orderBy != null) {
            sql.append(" ORDER BY ").append(orderBy);
        }
        if (limit != null) {
            sql.append(" LIMIT ?");
            values.add(String.valueOf(limit));
        }
        final List<T> models = new ArrayList<>();
        final Cursor cursor = ActiveAndroid.getDatabase().rawQuery(sql.toString(), values.toArray(new String[0]));
        try {
            while (cursor.moveToNext()) {
                final T model = (T) type.getDeclaredConstructor().newInstance();
                model.loadFromCursor(cursor);
                models.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        return models;
    }

    /**
     * The first row, or null when none matches.
     */
    public <T extends Model> T executeSingle() {
        limit(1);
        final List<T> models = execute();
        return models.isEmpty() ? null : models.get(0);
    }
}
