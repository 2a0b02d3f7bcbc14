package com.valnetec.base.db;

/**
 * Builds the DDL statements that ITable implementations return.
 */
public final class SQLCreator {
    private SQLCreator() {
    }

    public static String createTableSQL(String tableName, TableField... fields) {
        StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName).append(" (");
        for (int i = 0; i < fields.length; i++) {
            if (i > 0) {
                sb.append(", ");
            }
            sb.append(fields[i].definition());
        }
        return sb.append(')').toString();
    }

    public static String createIndex(String tableName, TableField field) {
        return "CREATE " + (field.has(TableField.UNIQUE) ? "UNIQUE " : "") + "INDEX IF NOT EXISTS idx_"
                + tableName + "_" + field.name + " ON " + tableName + " (" + field.name + ")";
    }

    public static String addTableFild(String tableName, TableField field) {
        TableField added = field.has(TableField.NOT_NULL)
                ? new TableField(field.name, field.typed, field.flags & ~TableField.NOT_NULL) : field;
        return "ALTER TABLE " + tableName + " ADD COLUMN " + added.definition();
    }
}
