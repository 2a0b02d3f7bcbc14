package com.valnetec.base.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * Work run with an open database by AbstractDatabase.executeTransaction; the result is handed back.
 */
public interface SQLiteRunnable {
    Object run(SQLiteDatabase database);
}
