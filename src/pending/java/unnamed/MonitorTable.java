/*
 * Defines the monitor table schema; src, sign, args and stack match the keys MonitorRecord writes
 * and MonitorStorage reads.
 */
package unnamed;

import android.text.TextUtils;

public class MonitorTable implements TableSchema {

	@Override
	public String getTableName() {
		return "monitor";
	}
	
	@Override
	public String createTableSql() {
		// IF NOT EXISTS makes repeated creation a no-op; par, r1 and r2 are not read by
		// MonitorStorage.
		return TextUtils.concat("CREATE TABLE IF NOT EXISTS " + getTableName(), "(", 
				"id", " INTEGER PRIMARY KEY AUTOINCREMENT,",
				"tr", " INTEGER,",
				"src", " TEXT,",
				"sign", " TEXT,", 
				"args", " TEXT,", 
				"stack", " TEXT,",
				"par", " TEXT,",
				"r1", " TEXT,",
				"r2", " TEXT);").toString();
	}

}
