/*
 * Defines the threadcnt table schema that ThreadInfo writes and ThreadInfoStorage reads.
 */
package unnamed;

import android.text.TextUtils;

public class ThreadInfoTable implements TableSchema {

	@Override
	public String getTableName() {
		return "threadcnt";
	}
	
	@Override
	public String createTableSql() {
		// tcnt and fdcnt are INTEGER so the counts round-trip through getInt; par, r1 and r2 are
		// not read by ThreadInfoStorage.
		return TextUtils.concat("CREATE TABLE IF NOT EXISTS " + getTableName(), "(", 
				"id", " INTEGER PRIMARY KEY AUTOINCREMENT,",
				"tr", " INTEGER,",
				"pn", " TEXT,", 
				"tcnt", " INTEGER,", 
				"fdcnt", " INTEGER,", 
				"par", " TEXT,",
				"r1", " TEXT,",
				"r2", " TEXT);").toString();
	}

	

	
	
}
