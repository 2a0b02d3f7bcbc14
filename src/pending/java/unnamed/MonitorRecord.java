/*
 * Holds one monitor entry (src, sign, args, stack) and converts it to JSON or ContentValues,
 * storing args as a JSON array string that fromJsonArray turns back into an Object array.
 */
package unnamed;

import android.content.ContentValues;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Monitor表中的归档信息
 *
 */
public class MonitorRecord extends BaseRecord {
	public String source;
	public String sign;
	public Object[] args;
	public String stack;

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject obj = super.toJson();
		return obj.put("src", source).put("sign", sign).put("args", toJsonArray(args)).put("stack", stack);
	}
	
	public MonitorRecord(int id) {
		this.id = id;
	}

	public MonitorRecord() {
		// The no-argument constructor passes -1 as the id.
		this(-1);
	}

	@Override
	public ContentValues toContentValues() {
		ContentValues  cv = new ContentValues();
		cv.put("src", source);
		cv.put("sign", sign);
		//转换成json array字符串后存放到db中
		
		cv.put("args", toJsonArray(args).toString());
		cv.put("stack", stack);
		return cv;

	}
	
	static JSONArray toJsonArray(Object[] args) {
		JSONArray arr = new JSONArray();
		// Null args become an empty array, so the stored args text is always a JSON array and
		// never null.
		if(args != null) {
			for(Object o : args) {
				arr.put(o);
			}
		}
		return arr;
	}
	
	/**
	 * Elements come back as the values the JSON parser produced, not necessarily the Java types
	 * that were originally put in.
	 */
	static Object[] fromJsonArray(JSONArray arr) throws JSONException {
		Object[] args = new Object[arr.length()];
		for(int i = 0; i < arr.length(); i++) {
			args[i] = arr.get(i);
		}
		return args;	
	}
}
