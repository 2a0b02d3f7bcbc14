/*
 * Supplies the name and CREATE statement for the "cpu" table, whose columns pn through cit match
 * the keys CpuInfo writes and CpuStorage reads.
 */
package unnamed;

import android.text.TextUtils;

public class CpuTableSchema implements TableSchema {


    @Override
    public String getTableName() {
        return "cpu";
    }

    @Override
    public String getCreateSql() {
        CharSequence createSql = TextUtils.concat(
                "CREATE TABLE IF NOT EXISTS " + getTableName(),
                "(",
                "id", " INTEGER PRIMARY KEY AUTOINCREMENT,",
                "tr", " INTEGER,",
                "pn", " TEXT,",
                "cr", " REAL,",
                "cc", " TEXT,",
                "ctt", " TEXT,",
                "cpt", " TEXT,",
                "cit", " TEXT,",
                "par", " TEXT,",
                "r1", " TEXT,",
                "r2", " TEXT",
                ");");

        return createSql.toString();
    }
}
