/*
 * Supplies the name and CREATE statement for the "block" table, whose columns match the keys
 * BlockInfo writes and BlockStorage reads.
 */
package unnamed;

import android.text.TextUtils;

public class BlockTableSchema implements TableSchema {

    @Override
    public String getTableName() {
        return "block";
    }

    @Override
    public String getCreateSql() {

        // IF NOT EXISTS leaves an existing table unchanged, so a column added here does not reach
        // tables already created.
        CharSequence createSql = TextUtils.concat(
                "CREATE TABLE IF NOT EXISTS " + getTableName(),
                "(",
                "id", " INTEGER PRIMARY KEY AUTOINCREMENT,",
                "tr", " INTEGER,",
                "pn", " TEXT,",
                "stack", " TEXT,",
                "bt", " INTEGER,",
                "par", " TEXT,",
                "r1", " TEXT,",
                "r2", " TEXT",
                ");");

        return createSql.toString();
    }
}
