/*
 * Defines the SQLite table of per-target extra chat info and maps its rows to TalkExtraEntity.
 * createTableSQL builds all nine columns for a fresh install, and alterTableSQL returns the ALTER
 * statements for one older schema version. The two readers pull columns by fixed index. They first
 * check by name that each column added by a migration exists, and then close the cursor.
 */
package unnamed;

import android.database.Cursor;
import android.util.ArrayMap;

import com.privetix.imlibrary.data.entity.TalkExtraEntity;
import com.valnetec.base.db.Column;
import com.valnetec.base.db.ITable;
import com.valnetec.base.db.SQLCreator;
import com.valnetec.base.db.TableField;

import java.util.Map;

public class TalkExtraTable implements ITable {

    public static final String TABLE_NAME = "hunter_talk_extra";
    private static final String USER_TABLE_NAME = "UserTable";
    /**
     * The index values are positions in the table and must stay in the same order as the fields in
     * createTableSQL, since the readers use them after SELECT *.
     */
    public static final Column TARGET_ID = new Column(0, "target_id");
    public static final Column NICKNAME = new Column(1, "nickname");
    public static final Column IMG_URL = new Column(2, "img_url");
    public static final Column GENDER = new Column(3, "gender");
    public static final Column FREE_CHAT_COUNT = new Column(4, "free_chat_count");
    /**
     * Upper case unlike the other names; it is used verbatim as the column name in SQL and as the
     * ContentValues key.
     */
    public static final Column DATE = new Column(5, "DATE");
    public static final Column LAST_GIFT_VERSION = new Column(6, "last_gift_version");
    public static final Column IS_TOP = new Column(7, "is_top");
    public static final Column TOP_TIME = new Column(8, "top_time");

    @Override
    public String tableName() {
        return TABLE_NAME;
    }

    @Override
    public String[] createTableSQL() {
        return new String[]{SQLCreator.createTableSQL(TABLE_NAME, new TableField[]{
                new TableField(TARGET_ID.name, 2),
                new TableField(NICKNAME.name, 1),
                new TableField(IMG_URL.name, 1),
                new TableField(GENDER.name, TableField.Typed.INTEGER),
                new TableField(FREE_CHAT_COUNT.name, TableField.Typed.INTEGER),
                new TableField(DATE.name, TableField.Typed.INTEGER),
                new TableField(LAST_GIFT_VERSION.name, TableField.Typed.INTEGER),
                new TableField(IS_TOP.name, TableField.Typed.INTEGER),
                new TableField(TOP_TIME.name, TableField.Typed.INTEGER)
        })};
    }

    @Override
    public String[] alterTableSQL(int oldVersion) {
        String[] sql;
        // Version 2 gains last_gift_version and version 3 gains is_top and top_time. Each case
        // returns only its own step's columns, and any other version gets no statements.
        switch (oldVersion) {
            case 2:
                sql = new String[]{SQLCreator.addTableFild(tableName(), new TableField(LAST_GIFT_VERSION.name, TableField.Typed.INTEGER))};
                break;
            case 3:
                sql = new String[]{SQLCreator.addTableFild(tableName(), new TableField(IS_TOP.name, TableField.Typed.INTEGER)),
                        SQLCreator.addTableFild(tableName(), new TableField(TOP_TIME.name, TableField.Typed.INTEGER))};
                break;
            default:
                sql = new String[0];
        }
        return sql;
    }

    /**
     * Reads only the first row; returns null for a null or closed cursor or when there are no
     * rows.
     */
    public static TalkExtraEntity toTalkExtra(Cursor cursor) {
        if (cursor == null || cursor.isClosed()) {
            return null;
        }
        try {
            if (cursor.moveToNext()) {
                TalkExtraEntity entity = new TalkExtraEntity();
                entity.setTargetId(cursor.getString(TARGET_ID.index));
                entity.setNickname(cursor.getString(NICKNAME.index));
                entity.setImgUrl(cursor.getString(IMG_URL.index));
                entity.setGender(cursor.getInt(GENDER.index));
                entity.setFreeChatCount(cursor.getInt(FREE_CHAT_COUNT.index));
                entity.setDate(cursor.getInt(DATE.index));
                // getColumnIndex gives -1 for a missing column, so a table that has not yet gained
                // a migrated column leaves that field at the entity's default. The fixed index is
                // used once the name is found.
                if (cursor.getColumnIndex(LAST_GIFT_VERSION.name) > 0) {
                    entity.setLastGiftVersion(cursor.getInt(LAST_GIFT_VERSION.index));
                }
                if (cursor.getColumnIndex(IS_TOP.name) > 0) {
                    entity.setIsTop(cursor.getInt(IS_TOP.index));
                }
                if (cursor.getColumnIndex(TOP_TIME.name) > 0) {
                    entity.setTopTime(cursor.getInt(TOP_TIME.index));
                }
                return entity;
            }
        } finally {
            // Closed in finally on both the found and the empty paths.
            cursor.close();
        }
        return null;
    }

    /**
     * Reads every row into a map keyed by target id; a later row with the same id replaces the
     * earlier one, and a null or closed cursor gives an empty map.
     */
    public static Map<String, TalkExtraEntity> toTalkExtraMap(Cursor cursor) {
        Map<String, TalkExtraEntity> map = new ArrayMap<>();
        if (cursor == null || cursor.isClosed()) {
            return map;
        }
        try {
            while (cursor.moveToNext()) {
                TalkExtraEntity entity = new TalkExtraEntity();
                entity.setTargetId(cursor.getString(TARGET_ID.index));
                entity.setNickname(cursor.getString(NICKNAME.index));
                entity.setImgUrl(cursor.getString(IMG_URL.index));
                entity.setGender(cursor.getInt(GENDER.index));
                entity.setFreeChatCount(cursor.getInt(FREE_CHAT_COUNT.index));
                entity.setDate(cursor.getInt(DATE.index));
                if (cursor.getColumnIndex(LAST_GIFT_VERSION.name) > 0) {
                    entity.setLastGiftVersion(cursor.getInt(LAST_GIFT_VERSION.index));
                }
                if (cursor.getColumnIndex(IS_TOP.name) > 0) {
                    entity.setIsTop(cursor.getInt(IS_TOP.index));
                }
                if (cursor.getColumnIndex(TOP_TIME.name) > 0) {
                    entity.setTopTime(cursor.getInt(TOP_TIME.index));
                }
                map.put(entity.getTargetId(), entity);
            }
        } finally {
            // Closes the cursor whether or not reading completes.
            cursor.close();
        }
        return map;
    }
}
