/*
 * Reads threadcnt rows through the app's ContentResolver into ThreadInfo records, taking each
 * record's timestamp from the tr column.
 */
package unnamed;

import android.database.Cursor;

import java.util.LinkedList;
import java.util.List;

public class ThreadInfoStorage extends BaseStorage{

	@Override
	public String getTableName() {
		return "threadcnt";
	}
	
	@Override
	public List<Record> query(String where) {
		List<Record> list = new LinkedList<Record>();
		Cursor cursor = null;
		try {
			// where is used as the selection as given; null returns every row.
			cursor = ApmEnv.getInstance().getAppInfo().appContext.getContentResolver().query(getContentUri(), null, where, null, null);
			if (null != cursor && cursor.moveToFirst()) {
				// This index points at tr and is used only for the timestamp; the id column itself
				// is not read.
				int id = cursor.getColumnIndex("tr");
				int  pn = cursor.getColumnIndex("pn");
				int  tcnt = cursor.getColumnIndex("tcnt");
				int  fdcnt = cursor.getColumnIndex("fdcnt");
			    
				do {
					ThreadInfo thread = new ThreadInfo();
					thread.processName = cursor.getString(pn);
					thread.threadCount = cursor.getInt(tcnt);
					thread.fdCount = cursor.getInt(fdcnt);
					thread.setTimestamp(cursor.getLong(id));
					list.add(thread);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
		} finally {
			// Any exception above is dropped without logging and the rows read so far are
			// returned; the cursor is closed on every path.
			CursorUtils.close(cursor);
		}
		return list;
	}
	
	
}
