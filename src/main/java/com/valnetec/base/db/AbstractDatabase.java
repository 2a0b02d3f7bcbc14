package com.valnetec.base.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.SparseArray;

/**
 * A SQLite database described by its tables: creates every static table on first open and applies
 * each table's alterTableSQL for every version passed on upgrade.
 */
public abstract class AbstractDatabase implements IDatabaseExecutor {
    private final Context context;
    private final String fileName;
    private SQLiteOpenHelper helper;

    protected AbstractDatabase(Context context, String fileName) {
        this.context = context;
        this.fileName = fileName;
    }

    /** The tables, grouped under keys; every group is created with the database. */
    public abstract SparseArray<ITable[]> staticTables();

    public abstract int databaseVersion();

    private synchronized SQLiteOpenHelper helper() {
        // The version comes from the subclass, so the helper is made on first use.
        if (helper == null) {
            Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            helper = new SQLiteOpenHelper(app, fileName, null, databaseVersion()) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    SparseArray<ITable[]> groups = staticTables();
                    for (int i = 0; i < groups.size(); i++) {
                        for (ITable table : groups.valueAt(i)) {
                            for (String sql : table.createTableSQL()) {
                                db.execSQL(sql);
                            }
                        }
                    }
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    SparseArray<ITable[]> groups = staticTables();
                    for (int version = oldVersion + 1; version <= newVersion; version++) {
                        for (int i = 0; i < groups.size(); i++) {
                            for (ITable table : groups.valueAt(i)) {
                                for (String sql : table.alterTableSQL(version)) {
                                    db.execSQL(sql);
                                }
                            }
                        }
                    }
                }
            };
        }
        return helper;
    }

    public SQLiteDatabase getWritableDatabase() {
        return helper().getWritableDatabase();
    }

    public SQLiteDatabase getReadableDatabase() {
        return helper().getReadableDatabase();
    }

    @Override
    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return getReadableDatabase().rawQuery(sql, selectionArgs);
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy) {
        return getReadableDatabase().query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    @Override
    public long insert(String table, String nullColumnHack, ContentValues values) {
        return getWritableDatabase().insert(table, nullColumnHack, values);
    }

    @Override
    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return getWritableDatabase().update(table, values, whereClause, whereArgs);
    }

    @Override
    public int delete(String table, String whereClause, String[] whereArgs) {
        return getWritableDatabase().delete(table, whereClause, whereArgs);
    }

    public void execSQL(String sql) {
        getWritableDatabase().execSQL(sql);
    }

    @Override
    public void execSQL(boolean writable, String sql, Object[] bindArgs) {
        SQLiteDatabase db = writable ? getWritableDatabase() : getReadableDatabase();
        if (bindArgs == null) {
            db.execSQL(sql);
        } else {
            db.execSQL(sql, bindArgs);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T executeTransaction(boolean writable, SQLiteRunnable runnable) {
        SQLiteDatabase db = writable ? getWritableDatabase() : getReadableDatabase();
        return (T) runnable.run(db);
    }

    public void beginTransaction() {
        getWritableDatabase().beginTransaction();
    }

    public void beginTransactionNonExclusive() {
        getWritableDatabase().beginTransactionNonExclusive();
    }

    public void setTransactionSuccessful() {
        getWritableDatabase().setTransactionSuccessful();
    }

    public void endTransaction() {
        getWritableDatabase().endTransaction();
    }

    public boolean isWriteAheadLoggingEnabled() {
        return getWritableDatabase().isWriteAheadLoggingEnabled();
    }

    public synchronized void close() {
        if (helper != null) {
            helper.close();
            helper = null;
        }
    }
}
