/*
 * Hands out increasing integer IDs stored in shared preferences. The first call returns 1001, and
 * the counter wraps to 1000 when it would reach Integer.MAX_VALUE.
 */
package unnamed;

import android.content.Context;

public class IdGenerator {
	private static final String PREFS_NAME = "aplib_idcreater";
	private static final String KEY_CURRENT_ID = "current_id";
	
	/**
	 * get the next ID, thread-safe
	 */
	public static synchronized int nextId(Context cxt){
		int id = SpUtils.getInt3(cxt, PREFS_NAME, KEY_CURRENT_ID, 1000);
		id++;
		if(id == Integer.MAX_VALUE){
			id = 1000;
		}
		SpUtils.putInt(cxt, PREFS_NAME, KEY_CURRENT_ID, id);
		return id;
	}
}
