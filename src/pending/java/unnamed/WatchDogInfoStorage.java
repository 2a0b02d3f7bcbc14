/*
 * Reads watchdog rows through the app's ContentResolver into WatchDogInfo records, filling process
 * name, stack, block time and a timestamp taken from tr.
 */
package unnamed;

import android.database.Cursor;

import java.util.LinkedList;
import java.util.List;

public class WatchDogInfoStorage extends BaseStorage{
	private final String typeName = "WatchDogInfoStorage";
	
	@Override
	public String getTableName() {
		return "watchdog";
	}

	@Override
	public List<Record> query(String where) {
		List<Record> list = new LinkedList<Record>();
		Cursor cursor = null;
		try {
			cursor = ApmEnv.getInstance().getAppInfo().appContext.getContentResolver().query(getContentUri(), null, where, null, null);
			if (null != cursor && cursor.moveToFirst()) {
				// The tr index feeds setTimestamp only; the id column is not read.
				int id = cursor.getColumnIndex("tr");
				int  pn = cursor.getColumnIndex("pn");
				int  sk = cursor.getColumnIndex("stack");
				int  bt = cursor.getColumnIndex("bt");
			    
				do {
					WatchDogInfo watchDogInfo = new WatchDogInfo();
					watchDogInfo.processName = cursor.getString(pn);
					watchDogInfo.stack = cursor.getString(sk);
					// bt is read as an int, matching its INTEGER column.
					watchDogInfo.blockTime = cursor.getInt(bt);
					watchDogInfo.setTimestamp(cursor.getLong(id));
					list.add(watchDogInfo);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
		} finally {
			// Exceptions are dropped silently and whatever rows were read are kept; the cursor is
			// closed on every path.
			CursorUtils.close(cursor);
		}
		return list;
	}

	
}
