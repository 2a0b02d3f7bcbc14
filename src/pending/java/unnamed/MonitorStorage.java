/*
 * Reads rows of the monitor table through the app's ContentResolver and rebuilds them as
 * MonitorRecord objects, parsing the stored args JSON back into an array.
 */
package unnamed;

import android.database.Cursor;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;

public class MonitorStorage extends BaseStorage {
	private final String typeName = "MonitorStorage";
	
	@Override
	public String getTableName() {
		return "monitor";
	}
	
	@Override
	public List<Record> query(String where) {
		List<Record> list = new LinkedList<Record>();
		Cursor cursor = null;
		try {
			// where is passed unchanged as the selection, with no selection arguments; null
			// selects every row.
			cursor = ApmEnv.getInstance().getAppInfo().appContext.getContentResolver().query(getContentUri(), null, where, null, null);
			if (null != cursor && cursor.moveToFirst()) {
				// Column indexes are looked up once before the loop and reused for each row; tr
				// supplies the timestamp.
				int id = cursor.getColumnIndex("id");
				int ts = cursor.getColumnIndex("tr");
				int src = cursor.getColumnIndex("src");
				int sign = cursor.getColumnIndex("sign");
				int stack = cursor.getColumnIndex("stack");
				int args = cursor.getColumnIndex("args");
				do {
					MonitorRecord record = new MonitorRecord(cursor.getInt(id));
					record.setTimestamp(cursor.getLong(ts));
					record.source = cursor.getString(src);
					record.sign = cursor.getString(sign);
					record.stack = cursor.getString(stack);
					// This parse throws on text that is not a JSON array; the catch below then
					// ends the loop, so rows already added are kept and later rows are lost.
					record.args = MonitorRecord.fromJsonArray(new JSONArray(cursor.getString(args)));
					list.add(record);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			// Failures are only logged; the caller gets the possibly partial list and never an
			// exception.
			Logger4.log("apm_debug", "MonitorStorage", getTableName() + "; " + e.toString());
		} finally {
			CursorUtils.close(cursor);
		}
		return list;
	}
	
}
