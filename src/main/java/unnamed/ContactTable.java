package unnamed;

import com.valnetec.base.db.Column;
import com.valnetec.base.db.ITable;
import com.valnetec.base.db.SQLCreator;
import com.valnetec.base.db.TableField;

/**
 * The talk list of IMDatabase2 (table talk_list): one row per talk target. The column indexes
 * follow the field order of createTableSQL, which TalkProcessor.readTalks reads by index.
 */
public final class ContactTable implements ITable {
    public static final String TABLE_NAME = "talk_list";

    public static final Column TARGET = Column.create(0, "target");
    public static final Column MSG_ROW_ID = Column.create(1, "msg_row_id");
    public static final Column TALK_TYPE = Column.create(2, "talk_type");
    public static final Column TOP = Column.create(3, "top");
    public static final Column SILENT = Column.create(4, "silent");
    public static final Column UNREAD = Column.create(5, "unread");
    public static final Column DIGEST = Column.create(6, "digest");
    public static final Column FLAGS = Column.create(7, "flags");
    public static final Column STATE = Column.create(8, "state");
    public static final Column TIMESTAMP = Column.create(9, "timestamp");
    public static final Column SORT_ORDER = Column.create(10, "sort_order");

    @Override
    public String tableName() {
        return TABLE_NAME;
    }

    @Override
    public String[] createTableSQL() {
        TableField target = new TableField(TARGET.name, TableField.Typed.TEXT,
                TableField.NOT_NULL | TableField.INDEX | TableField.UNIQUE);
        return new String[]{
                SQLCreator.createTableSQL(TABLE_NAME,
                        target,
                        new TableField(MSG_ROW_ID.name, TableField.Typed.INTEGER),
                        new TableField(TALK_TYPE.name, TableField.Typed.INTEGER),
                        new TableField(TOP.name, TableField.Typed.INTEGER),
                        new TableField(SILENT.name, TableField.Typed.INTEGER),
                        new TableField(UNREAD.name, TableField.Typed.INTEGER),
                        new TableField(DIGEST.name),
                        new TableField(FLAGS.name, TableField.Typed.INTEGER),
                        new TableField(STATE.name, TableField.Typed.INTEGER),
                        new TableField(TIMESTAMP.name, TableField.Typed.INTEGER),
                        new TableField(SORT_ORDER.name, TableField.Typed.INTEGER)),
                SQLCreator.createIndex(TABLE_NAME, target)
        };
    }

    @Override
    public String[] alterTableSQL(int version) {
        // Every column has been there since the first version.
        return new String[0];
    }
}
