/*
 * Holds a per-process snapshot of thread and open file descriptor counts, written under pn, tcnt
 * and fdcnt to both JSON and ContentValues to match the threadcnt table columns.
 */
package unnamed;

import android.content.ContentValues;

import org.json.JSONException;
import org.json.JSONObject;

public class ThreadInfo extends BaseRecord {
	private final String typeName = "ThreadInfo"; 
	public String processName;
	/**
	 * Both counts stay 0 when the collector cannot read them.
	 */
	public int threadCount = 0;
	public int fdCount = 0;
	
	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject obj = super.toJson();
		return obj.put("pn", processName).put("tcnt", threadCount).put("fdcnt", fdCount);
	}
	
	@Override
	public ContentValues toContentValues() {
		ContentValues  cv = new ContentValues();
		try {
			cv.put("pn", processName);
			cv.put("tcnt", threadCount);
			cv.put("fdcnt", fdCount); 
		} catch (Exception e) {
		}
		return cv;
		
	}
	
}
