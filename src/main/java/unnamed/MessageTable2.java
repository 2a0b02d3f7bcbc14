/*
 * Describes the message table layout shared by every talk type. Each instance names its table
 * after the TalkType it wraps, while the column constants are static and the same for all. The
 * Column indexes 0 to 18 follow the field order in createTableSQL, and readers such as
 * parseMessages depend on that to read columns by position after SELECT *. Upgrading to schema
 * version 2 adds obj_version, which newly created tables already contain.
 */
package unnamed;

import com.valnetec.base.db.Column;
import com.valnetec.base.db.ITable;
import com.valnetec.base.db.SQLCreator;
import com.valnetec.base.db.TableField;

/**
 * <p>
 * 功能简述 消息表定义(每个talk都会自己的消息表,通过这个定义可以复用)
 * </p>
 */
public final class MessageTable2 implements ITable {

    /**
     * Each index must match the column's place in createTableSQL. Inserting or reordering a column
     * shifts every position read by index.
     */
    public static final Column TALK_ID = Column.create(0, "talk_id");
    public static final Column SENDER_ID = Column.create(1, "sender_id");
    public static final Column RECEIVER_ID = Column.create(2, "receiver_id");
    public static final Column CONVERSATION_ID = Column.create(3, "conversation_id");
    public static final Column CATEGORY = Column.create(4, "category");
    public static final Column TYPED = Column.create(5, "typed");
    public static final Column MESSAGE_ID = Column.create(6, "message_id");
    public static final Column MESSAGE_VERSION = Column.create(7, "message_version");
    public static final Column MESSAGE_TYPE = Column.create(8, "message_type");
    public static final Column SUB_TYPE = Column.create(9, "sub_type");
    public static final Column MESSAGE_DATA = Column.create(10, "message_data");
    public static final Column MESSAGE_FLAG = Column.create(11, "message_flag");
    public static final Column MESSAGE_URL = Column.create(12, "message_url");
    public static final Column LOCAL_PATH = Column.create(13, "local_path");
    public static final Column MESSAGE_FROM = Column.create(14, "message_from");
    public static final Column TIMESTAMP = Column.create(15, "timestamp");
    public static final Column STATUS = Column.create(16, "status");
    public static final Column EXTRAS = Column.create(17, "extras");
    public static final Column OBJ_VERSION = Column.create(18, "obj_version");

    /**
     * Supplies the table name, so two instances for the same type describe the same table.
     */
    private final TalkType table;

    public MessageTable2(final TalkType table) {
        super();
        this.table = table;
    }

    @Override
    public String tableName() {
        return this.table.getTableName();
    }

    @Override
    public String[] createTableSQL() {
        // These three fields are held in variables so that the same objects can also be passed to
        // createIndex below.
        TableField talkId = new TableField(TALK_ID.name, TableField.Typed.INTEGER, 9);
        TableField messageId = new TableField(MESSAGE_ID.name, TableField.Typed.TEXT, 25);
        TableField messageFlag = new TableField(MESSAGE_FLAG.name, TableField.Typed.INTEGER, 9);
        String createSql = SQLCreator.createTableSQL(
                tableName(),
                talkId,
                new TableField(SENDER_ID.name),
                new TableField(RECEIVER_ID.name),
                new TableField(CONVERSATION_ID.name),
                new TableField(CATEGORY.name, TableField.Typed.INTEGER),
                new TableField(TYPED.name, TableField.Typed.INTEGER),
                messageId,
                new TableField(MESSAGE_VERSION.name, TableField.Typed.INTEGER),
                new TableField(MESSAGE_TYPE.name, TableField.Typed.INTEGER),
                new TableField(SUB_TYPE.name, TableField.Typed.INTEGER),
                new TableField(MESSAGE_DATA.name),
                messageFlag,
                new TableField(MESSAGE_URL.name),
                new TableField(LOCAL_PATH.name),
                new TableField(MESSAGE_FROM.name),
                new TableField(TIMESTAMP.name, TableField.Typed.INTEGER),
                new TableField(STATUS.name, TableField.Typed.INTEGER),
                new TableField(EXTRAS.name),
                new TableField(OBJ_VERSION.name));
        // The table statement comes first, and the three index statements follow because they need
        // the table to exist.
        return new String[] {
                createSql,
                SQLCreator.createIndex(tableName(), talkId),
                SQLCreator.createIndex(tableName(), messageId),
                SQLCreator.createIndex(tableName(), messageFlag)
        };
    }

    /**
     * Only version 2 has a step, adding obj_version. Every other version, including later ones,
     * returns no statements.
     */
    @Override
    public String[] alterTableSQL(int version) {
        String[] sql;
        switch (version) {
            case 2:
                sql = new String[] {
                        SQLCreator.addTableFild(tableName(), new TableField(OBJ_VERSION.name))
                };
                break;
            default:
                // for no-op;..
                sql = new String[0];
                break;
        }
        return sql;
    }
}
