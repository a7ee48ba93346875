/*
 * Unlike ActiveAndroid, the database file name is fixed here and is not read from the app's
 * manifest settings.
 */
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for ActiveAndroid's ActiveAndroid: it opens the app's one database file and runs its
 * transactions. A model's table is created the first time the model is used after initialize.
 */
public final class ActiveAndroid {
    private static final String DATABASE_NAME = "Application.db";

    private static final Map<Class<? extends Model>, TableInfo> tables = new HashMap<>();

    private static SQLiteDatabase database;

    private ActiveAndroid() {
    }

    public static synchronized void initialize(Context context) {
        database = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
        tables.clear();
    }

    public static synchronized void dispose() {
        database.close();
        database = null;
        tables.clear();
    }

    public static synchronized SQLiteDatabase getDatabase() {
        return database;
    }

    /**
     * The table of the given model; it is created here, if missing, on first use.
     */
    public static synchronized TableInfo getTableInfo(Class<? extends Model> type) {
        TableInfo table = tables.get(type);
        if (table == null) {
            table = new TableInfo(type);
            database.execSQL(table.getCreateSql());
            tables.put(type, table);
        }
        return table;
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
}
