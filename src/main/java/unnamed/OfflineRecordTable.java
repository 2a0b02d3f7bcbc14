/*
 * Defines the SQLite table of offline version ranges and turns its query cursors into
 * OfflineRecord objects. createTableSQL builds the table and an index on the target id column, and
 * alterTableSQL adds nothing for any old version.
 */
package unnamed;

import android.database.Cursor;

import com.valnetec.base.db.Column;
import com.valnetec.base.db.ITable;
import com.valnetec.base.db.SQLCreator;
import com.valnetec.base.db.TableField;

import java.util.ArrayList;
import java.util.List;

public class OfflineRecordTable implements ITable {

    public static final String TABLE_NAME = "hunter_offline_record";
    private static final String USER_TABLE_NAME = "UserTable";
    /**
     * Each Column index must match the column's position in createTableSQL, because the cursor
     * reader reads by index after a SELECT * that lists the table columns first.
     */
    public static final Column TARGET_ID = new Column(0, "target_id");
    public static final Column START_VERSION = new Column(1, "start_version");
    public static final Column END_VERSION = new Column(2, "end_version");

    @Override
    public String tableName() {
        return TABLE_NAME;
    }

    @Override
    public String[] createTableSQL() {
        TableField targetIdField = new TableField(TARGET_ID.name, 9);
        return new String[]{
                SQLCreator.createTableSQL(TABLE_NAME, new TableField[]{
                        targetIdField, new TableField(START_VERSION.name, TableField.Typed.INTEGER, 1),
                        new TableField(END_VERSION.name, TableField.Typed.INTEGER, 1),
                }), SQLCreator.createIndex(TABLE_NAME, targetIdField)
        };
    }

    @Override
    public String[] alterTableSQL(int oldVersion) {

        return new String[0];
    }

    public static List<OfflineRecord> toOfflineRecords(Cursor cursor) {
        List<OfflineRecord> records = new ArrayList<>();
        // A null or closed cursor yields an empty list rather than an error.
        if (cursor == null || cursor.isClosed()) {
            return records;
        }
        try {
            while (cursor.moveToNext()) {
                OfflineRecord record = new OfflineRecord();
                record.setTargetId(cursor.getString(TARGET_ID.index));
                record.setStartVersion(cursor.getInt(START_VERSION.index));
                record.setEndVersion(cursor.getInt(END_VERSION.index));
                // rowid is read by name because the queries append it after the table columns, so
                // it has no fixed index here.
                record.setRowId(cursor.getLong(cursor.getColumnIndex("rowid")));
                records.add(record);
            }
        } finally {
            // The cursor is closed even if reading throws, so callers must not use it afterwards.
            cursor.close();
        }
        return records;
    }
}
