/*
 * Builds the create statement for the appstart table: an autoincrement id, integer tr and st
 * columns, and text columns par, r1 and r2.
 */
package unnamed;

import android.text.TextUtils;

public class AppStartSchema implements TableSchema {
    @Override
    public String createSql() {
        return TextUtils.concat("CREATE TABLE IF NOT EXISTS " + getTableName(), "(",
                "id", " INTEGER PRIMARY KEY AUTOINCREMENT,",
                "tr", " INTEGER,",
                AppStartRecord.statusColumn, " INTEGER,",
                "par", " TEXT,",
                "r1", " TEXT,",
                "r2", " TEXT",
                ");").toString();
    }

    @Override
    public String getTableName() {
        return "appstart";
    }
}
