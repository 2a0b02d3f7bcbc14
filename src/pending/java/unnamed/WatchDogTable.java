/*
 * Defines the watchdog table schema read by WatchDogInfoStorage: process name, stack text and
 * block time bt, with tr as the timestamp.
 */
package unnamed;

import android.text.TextUtils;

public class WatchDogTable implements TableSchema {

	@Override
	public String getTableName() {
		return "watchdog";
	}
	
	@Override
	public String createTableSql() {
		// par, r1 and r2 are not read by WatchDogInfoStorage; IF NOT EXISTS makes repeated
		// creation a no-op.
		return TextUtils.concat("CREATE TABLE IF NOT EXISTS " + getTableName(), "(", 
				"id", " INTEGER PRIMARY KEY AUTOINCREMENT,",
				"tr", " INTEGER,",
				"pn", " TEXT,", 
				"stack", " TEXT," ,
				"bt", " INTEGER,", 
				"par", " TEXT,",
				"r1", " TEXT,",
				"r2", " TEXT);").toString();
	}

	

	
	
}
