/*
 * Schema and lookup helpers for the talk_indexs table, which maps a target id to a numeric talk id
 * and its ConversationType. Lookups read the first row for a target id; findOrCreate inserts a row
 * when none exists and reads it back in the same write transaction, while find inserts without
 * reading back. Column indexes are cursor positions for SELECT *, so they must match the column
 * order in createTableSQL.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.valnetec.base.db.AbstractDatabase;
import com.valnetec.base.db.Column;
import com.valnetec.base.db.ITable;
import com.valnetec.base.db.SQLCreator;
import com.valnetec.base.db.SQLiteRunnable;
import com.valnetec.base.db.TableField;
import com.valnetec.base.log.SLog;

public class TalkIndexsTable implements ITable{
    private static final String TAG = "TalkIndexsTable";
    private static final String TABLE_NAME = "talk_indexs";
    private static final Column TALK_ID_COLUMN = new Column(0,"talk_id");
    private static final Column TARGET_ID_COLUMN = new Column(1,"target_id");
    private static final Column TALK_TYPE_COLUMN = new Column(2,"talk_type");
    @Override
    public String tableName() {
        return TABLE_NAME;
    }

    @Override
    public String[] createTableSQL() {
        // target_id and talk_type are kept in variables because the same fields also build their
        // indexes.
        TableField targetIdField = new TableField(TARGET_ID_COLUMN.name,25);
        TableField talkTypeField = new TableField(TALK_TYPE_COLUMN.name,TableField.Typed.INTEGER,9);
        return new String[]{
                SQLCreator.createTableSQL(TABLE_NAME,
                        new TableField(TALK_ID_COLUMN.name,TableField.Typed.INTEGER,6),
                        targetIdField,
                        talkTypeField
                ),
                SQLCreator.createIndex(TABLE_NAME,targetIdField),
                SQLCreator.createIndex(TABLE_NAME,talkTypeField)
        };
    }

    @Override
    public String[] alterTableSQL(int version) {
        // No upgrade statements exist for this table at any version.
        return new String[0];
    }

    /**
     * The result is discarded; the call only matters for inserting a missing row.
     */
    public static void find(AbstractDatabase database,final String targetId, final ConversationType type){
        findInternal(database,targetId,type,false);
    }

    public static TalkRecord findOrCreate(AbstractDatabase database, final String targetId, final ConversationType type){
        return findInternal(database,targetId,type,true);
    }


    /**
     * An empty or null targetId returns null without touching the database; otherwise a read
     * transaction looks the row up, and only a miss opens a write transaction that inserts it.
     */
    private static TalkRecord findInternal(final AbstractDatabase database, final String targetId, final ConversationType type, final boolean isReturn){
        TalkRecord talkRecord;
        if(TextUtils.isEmpty(targetId)){
            talkRecord = null;
        } else {
            talkRecord = database.executeTransaction(false, new SQLiteRunnable() {
                @Override
                public Object run(SQLiteDatabase db) {
                    return query(db);
                }

                public TalkRecord query(SQLiteDatabase db){
                    return queryByTargetId(db,targetId);
                }
            });
            if (talkRecord == null) {//插入
                talkRecord = database.executeTransaction(true, new SQLiteRunnable() {
                    @Override
                    public Object run(SQLiteDatabase db) {
                        return insertAndQuery(db);
                    }

                    public TalkRecord insertAndQuery(SQLiteDatabase db){
                        try {
                            // Uses an IMMEDIATE-mode transaction when write-ahead logging is on
                            // and the default exclusive one otherwise.
                            if(database.isWriteAheadLoggingEnabled()){
                                db.beginTransactionNonExclusive();
                            }else {
                                db.beginTransaction();
                            }
                            // talk_id is not in the values, so the id read back is whatever the
                            // table definition assigns.
                            ContentValues values = new ContentValues(2);
                            values.put(TARGET_ID_COLUMN.name, targetId);
                            values.put(TALK_TYPE_COLUMN.name, type.getValue());
                            long result = db.insert(TABLE_NAME, null, values);
                            // SQLiteDatabase.insert returns -1 on error; that case is only logged,
                            // and the read-back below still runs.
                            if (result <= 0) {
                                SLog.w(TAG,String.format("findOrCreateTalkIndexs insert %s result = %s,isReturn = %s", TABLE_NAME, result,isReturn));
                            }
                            TalkRecord record;
                            // find passes false, skipping the read-back so null is returned.
                            if(isReturn){
                                record = queryByTargetId(db,targetId);
                            } else {
                                record = null;
                            }
                            // Marking success only after the read-back means an exception anywhere
                            // above rolls the insert back in endTransaction.
                            db.setTransactionSuccessful();
                            return record;
                        } catch (Exception e){
                            e.printStackTrace();
                        } finally {
                            db.endTransaction();
                        }
                        // Reached only after an exception, so a failed insert or query reaches
                        // callers as null.
                        return null;
                    }
                });
            }
        }
        return talkRecord;
    }

    private static TalkRecord queryByTargetId(SQLiteDatabase db, String targetId){
        // Only the first matching row is used if several share a target id.
        String rawQuery = String.format("SELECT * FROM %s WHERE %s = ?", TABLE_NAME, TARGET_ID_COLUMN.name);
        Cursor cursor = db.rawQuery(rawQuery, new String[]{targetId});
        TalkRecord talkRecord = null;
        if(cursor != null){
            if(cursor.moveToFirst()){
                int talkId = cursor.getInt(TALK_ID_COLUMN.index);
                // Stored type values with no registered ConversationType come back as UNKNOWN.
                ConversationType type = ConversationType.from(cursor.getInt(TALK_TYPE_COLUMN.index));
                talkRecord = new TalkRecord(targetId,talkId,type);
            }
            cursor.close();
        }
        return talkRecord;
    }

    /**
     * Runs on the database without a transaction, with the id passed as a string bind argument;
     * the cursor is closed in finally even if reading it throws.
     */
    public static TalkRecord queryByTalkId(AbstractDatabase database, final int talkId){
        String rawQuery = String.format("SELECT * FROM %s WHERE %s = ?", TABLE_NAME, TALK_ID_COLUMN.name);
        Cursor cursor = database.rawQuery(rawQuery, new String[]{String.valueOf(talkId)});
        TalkRecord talkRecord = null;
        if(cursor != null){
            try {
                if(cursor.moveToFirst()){
                    String targetId = cursor.getString(TARGET_ID_COLUMN.index);
                    ConversationType type =ConversationType.from(cursor.getInt(TALK_TYPE_COLUMN.index));
                    talkRecord = new TalkRecord(targetId,talkId,type);
                }
            }finally {
                cursor.close();
            }
        }
        return talkRecord;
    }

}
