package com.valnetec.base.db;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * The operations a per-user database offers its callers.
 */
public interface IDatabaseExecutor {
    Cursor rawQuery(String sql, String[] selectionArgs);

    long insert(String table, String nullColumnHack, ContentValues values);

    int update(String table, ContentValues values, String whereClause, String[] whereArgs);

    int delete(String table, String whereClause, String[] whereArgs);

    void execSQL(boolean writable, String sql, Object[] bindArgs);

    <T> T executeTransaction(boolean writable, SQLiteRunnable runnable);
}
