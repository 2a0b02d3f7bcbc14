/*
 * Schema for the talk_list table with columns target_id, msg_row_id, type, priority, remind_mode,
 * unread, briefly, talk_group, extra_flag, update_time and read_obj_version. The Column indexes 0
 * to 10 follow the field order in createTableSQL, so the two must stay in step.
 */
package unnamed;

import com.valnetec.base.db.Column;
import com.valnetec.base.db.ITable;
import com.valnetec.base.db.SQLCreator;
import com.valnetec.base.db.TableField;

public class TalkListTable implements ITable {
    public static final String TABLE_NAME = "talk_list";
    public static final Column TARGET_ID = new Column(0, "target_id"); //会话id
    public static final Column MSG_ROW_ID = new Column(1, "msg_row_id");
    public static final Column TYPE = new Column(2, "type");
    public static final Column PRIORITY = new Column(3, "priority");
    public static final Column REMIND_MODE = new Column(4, "remind_mode");
    public static final Column UNREAD = new Column(5, "unread"); //未读数
    public static final Column BRIEFLY = new Column(6, "briefly"); //摘要信息
    public static final Column TALK_GROUP = new Column(7, "talk_group");
    public static final Column EXTRA_FLAG = new Column(8, "extra_flag"); //额外
    public static final Column UPDATE_TIME = new Column(9, "update_time");
    public static final Column READ_OBJ_VERSION = new Column(10, "read_obj_version");

    @Override
    public String tableName() {
        return TABLE_NAME;
    }

    @Override
    public String[] createTableSQL() {
        // Kept in a variable because the same field builds the index on target_id below.
        TableField targetIdField = new TableField(TARGET_ID.name,25);
        return new String[]{
                SQLCreator.createTableSQL(TABLE_NAME,
                        targetIdField,
                        new TableField(MSG_ROW_ID.name,TableField.Typed.INTEGER,1),
                        new TableField(TYPE.name,TableField.Typed.INTEGER),
                        new TableField(PRIORITY.name,TableField.Typed.INTEGER),
                        new TableField(REMIND_MODE.name,TableField.Typed.INTEGER),
                        new TableField(UNREAD.name,TableField.Typed.INTEGER),
                        new TableField(BRIEFLY.name,TableField.Typed.TEXT),
                        new TableField(TALK_GROUP.name,TableField.Typed.INTEGER),
                        new TableField(EXTRA_FLAG.name,TableField.Typed.INTEGER),
                        new TableField(UPDATE_TIME.name,TableField.Typed.INTEGER),
                        new TableField(READ_OBJ_VERSION.name,TableField.Typed.INTEGER)
                ),
                SQLCreator.createIndex(TABLE_NAME,targetIdField)
        };
    }

    @Override
    public String[] alterTableSQL(int oldVersion) {
        String[] sqls;
        // Only an oldVersion of 2 produces a statement, adding read_obj_version; any other value,
        // including 1, returns an empty array.
        switch (oldVersion){
            case 2:// version2 升级到 version3
                sqls = new String[]{
                        SQLCreator.addTableFild(tableName(),new TableField(READ_OBJ_VERSION.name,TableField.Typed.INTEGER))
                };
                break;
            default:
                sqls = new String[0];
                break;
        }
        return sqls;
    }
}
