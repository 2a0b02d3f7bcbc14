/*
 * Schema for the message tables, with one MessageTable per ConversationType whose name becomes the
 * table name, so every type's table has the same 19 columns. The Column indexes 0 to 18 follow the
 * field order of the create statement, which lets cursorToMessages read values by index from
 * SELECT * results. createTableSQL also indexes talk_id, message_id and message_flag.
 * alterTableSQL adds obj_version when upgrading from version 2.
 */
package unnamed;

import com.valnetec.base.db.Column;
import com.valnetec.base.db.ITable;
import com.valnetec.base.db.SQLCreator;
import com.valnetec.base.db.TableField;

public final class MessageTable implements ITable {
    /**
     * Each index must equal the column's position in createTableSQL. Inserting or moving a column
     * shifts every later index and breaks reads that use an index.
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
    /**
     * Added to existing tables by alterTableSQL for old version 2, and kept last in createTableSQL
     * so that new tables have the same column order.
     */
    public static final Column OBJ_VERSION = Column.create(18, "obj_version");

    /**
     * Used only to supply the table name.
     */
    private final ConversationType tableInfo;

    public MessageTable(ConversationType conversationType) {
        tableInfo = conversationType;
    }

    @Override
    public String tableName() {
        return tableInfo.getName();
    }

    @Override
    public String[] createTableSQL() {
        // These three fields are kept in variables because the index statements below reuse the
        // same definitions.
        TableField talkIdField = new TableField(TALK_ID.name, TableField.Typed.INTEGER, 9);
        TableField messageIdField = new TableField(MESSAGE_ID.name, TableField.Typed.TEXT, 25);
        TableField messageFlagField = new TableField(MESSAGE_FLAG.name, TableField.Typed.INTEGER, 9);
        return new String[]{
                SQLCreator.createTableSQL(tableName(),
                        new TableField[]{talkIdField, new TableField(SENDER_ID.name),
                                new TableField(RECEIVER_ID.name), new TableField(CONVERSATION_ID.name),
                                new TableField(CATEGORY.name, TableField.Typed.INTEGER), new TableField(TYPED.name, TableField.Typed.INTEGER),
                                messageIdField,
                                new TableField(MESSAGE_VERSION.name, TableField.Typed.INTEGER), new TableField(MESSAGE_TYPE.name, TableField.Typed.INTEGER),
                                new TableField(SUB_TYPE.name, TableField.Typed.INTEGER), new TableField(MESSAGE_DATA.name), messageFlagField,
                                new TableField(MESSAGE_URL.name), new TableField(LOCAL_PATH.name), new TableField(MESSAGE_FROM.name),
                                new TableField(TIMESTAMP.name, TableField.Typed.INTEGER), new TableField(STATUS.name, TableField.Typed.INTEGER),
                                new TableField(EXTRAS.name), new TableField(OBJ_VERSION.name)}),
                SQLCreator.createIndex(tableName(), talkIdField),
                SQLCreator.createIndex(tableName(), messageIdField),
                SQLCreator.createIndex(tableName(), messageFlagField)
        };
    }

    @Override
    public String[] alterTableSQL(int oldVersion) {
        // Only an upgrade from version 2 has a step; every other old version gets an empty array.
        switch (oldVersion) {
            case 2:
                return new String[]{SQLCreator.addTableFild(tableName(), new TableField(OBJ_VERSION.name))};
        }
        return new String[0];
    }

}
