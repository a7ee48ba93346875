/*
 * Reads a model's table, id column and columns from its annotations; every column here is made
 * INTEGER, whereas ActiveAndroid picks the SQL type from the field's Java type.
 */
package com.activeandroid;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stands in for ActiveAndroid's TableInfo: a model's table name, row id column and columns, read
 * from its @Table and @Column annotations. Columns hold int or long fields, the kinds the app's
 * models have.
 */
public final class TableInfo {
    private final String tableName;
    private final String idName;
    private final Map<String, Field> columns = new LinkedHashMap<>();

    TableInfo(Class<? extends Model> type) {
        final Table table = type.getAnnotation(Table.class);
        tableName = table.name();
        idName = table.id();
        for (final Field field : type.getDeclaredFields()) {
            final Column column = field.getAnnotation(Column.class);
            if (column != null) {
                columns.put(column.name(), field);
            }
        }
    }

    public String getTableName() {
        return tableName;
    }

    String getIdName() {
        return idName;
    }

    Map<String, Field> getColumns() {
        return columns;
    }

    String getCreateSql() {
        final StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                .append(tableName).append(" (").append(idName).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (final String column : columns.keySet()) {
            sql.append(", ").append(column).append(" INTEGER");
        }
        return sql.append(')').toString();
    }
}
