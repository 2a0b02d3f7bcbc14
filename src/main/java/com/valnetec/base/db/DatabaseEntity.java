package com.valnetec.base.db;

/**
 * An object stored as a database row; keeps the row's SQLite rowid.
 */
public class DatabaseEntity {
    private long rowId;

    public long getRowId() {
        return rowId;
    }

    public void setRowId(long rowId) {
        this.rowId = rowId;
    }
}
