package unnamed;

/**
 * Kind of a conversation: one to one, group, or unknown. Each kind keeps its messages in a table of
 * its own, named by getTableName(); contacts store the kind by its ordinal.
 */
public enum TalkType {

    SINGLE("message_single"),
    GROUP("message_group"),
    UNKNOWN("message_unknown");

    private final String tableName;

    TalkType(String tableName) {
        this.tableName = tableName;
    }

    public String getTableName() {
        return tableName;
    }

    public int getOrdinal() {
        return ordinal();
    }

    /** The kind stored as this ordinal; UNKNOWN for any value out of range. */
    public static TalkType fromOrdinal(int ordinal) {
        TalkType[] all = values();
        return ordinal >= 0 && ordinal < all.length ? all[ordinal] : UNKNOWN;
    }

    /** One message table definition per kind, in declaration order. */
    public static MessageTable2[] messageTables() {
        TalkType[] all = values();
        MessageTable2[] tables = new MessageTable2[all.length];
        for (int i = 0; i < all.length; i++) {
            tables[i] = new MessageTable2(all[i]);
        }
        return tables;
    }
}
