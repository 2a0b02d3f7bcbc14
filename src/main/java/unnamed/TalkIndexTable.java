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

/**
 * The talk index of IMDatabase2: gives every conversation partner the numeric talk id its
 * messages are stored under, with the conversation's kind. Rows are made on first use.
 */
public class TalkIndexTable implements ITable {
    private static final String TABLE_NAME = "talk_index";

    /** Read by index after SELECT *, so they follow the field order of createTableSQL. */
    private static final Column TALK_ID = Column.create(0, "talk_id");
    private static final Column TARGET_ID = Column.create(1, "target_id");
    private static final Column TALK_TYPE = Column.create(2, "talk_type");

    @Override
    public String tableName() {
        return TABLE_NAME;
    }

    @Override
    public String[] createTableSQL() {
        TableField targetId = new TableField(TARGET_ID.name, TableField.NOT_NULL | TableField.INDEX | TableField.UNIQUE);
        TableField talkType = new TableField(TALK_TYPE.name, TableField.Typed.INTEGER, TableField.NOT_NULL | TableField.INDEX);
        return new String[]{
                SQLCreator.createTableSQL(TABLE_NAME,
                        new TableField(TALK_ID.name, TableField.Typed.INTEGER, TableField.PRIMARY_KEY | TableField.AUTOINCREMENT),
                        targetId,
                        talkType),
                SQLCreator.createIndex(TABLE_NAME, targetId),
                SQLCreator.createIndex(TABLE_NAME, talkType)
        };
    }

    @Override
    public String[] alterTableSQL(int version) {
        // The table has had these columns since the first version.
        return new String[0];
    }

    /** Makes sure the partner has a talk id. */
    public static void ensureIndex(AbstractDatabase database, String targetId, TalkType type) {
        createIndex(database, targetId, type);
    }

    /** The index with this talk id, or null. */
    public static TalkIndex queryIndex(AbstractDatabase database, final int talkId) {
        return database.executeTransaction(false, new SQLiteRunnable() {
            @Override
            public Object run(SQLiteDatabase db) {
                return readOne(db.rawQuery(String.format("SELECT * FROM %s WHERE %s = ?", TABLE_NAME, TALK_ID.name),
                        new String[]{String.valueOf(talkId)}));
            }
        });
    }

    /**
     * The partner's index, made when it has none yet; null for an empty id. The talk type of an
     * existing index is kept.
     */
    public static TalkIndex createIndex(AbstractDatabase database, final String targetId, final TalkType type) {
        if (TextUtils.isEmpty(targetId)) {
            return null;
        }
        return database.executeTransaction(true, new SQLiteRunnable() {
            @Override
            public Object run(SQLiteDatabase db) {
                db.beginTransaction();
                try {
                    TalkIndex index = queryByTarget(db, targetId);
                    if (index == null) {
                        ContentValues values = new ContentValues(2);
                        values.put(TARGET_ID.name, targetId);
                        values.put(TALK_TYPE.name, (type == null ? TalkType.UNKNOWN : type).getOrdinal());
                        if (db.insert(TABLE_NAME, null, values) != -1) {
                            index = queryByTarget(db, targetId);
                        }
                    }
                    db.setTransactionSuccessful();
                    return index;
                } finally {
                    db.endTransaction();
                }
            }
        });
    }

    /** Takes the partner's index away (its talk id is not handed out again). */
    public static boolean removeIndex(AbstractDatabase database, String targetId) {
        if (TextUtils.isEmpty(targetId)) {
            return false;
        }
        return database.delete(TABLE_NAME, TARGET_ID.name + " = ?", new String[]{targetId}) > 0;
    }

    private static TalkIndex queryByTarget(SQLiteDatabase db, String targetId) {
        return readOne(db.rawQuery(String.format("SELECT * FROM %s WHERE %s = ?", TABLE_NAME, TARGET_ID.name),
                new String[]{targetId}));
    }

    private static TalkIndex readOne(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        try {
            if (cursor.moveToFirst()) {
                return new TalkIndex(cursor.getInt(TALK_ID.index), cursor.getString(TARGET_ID.index),
                        TalkType.fromOrdinal(cursor.getInt(TALK_TYPE.index)));
            }
            return null;
        } finally {
            cursor.close();
        }
    }
}
