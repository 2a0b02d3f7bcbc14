/*
 * A single app-start status record. It serializes to JSON with the base fields plus the status,
 * and to database values holding only the status column.
 */
package unnamed;

import android.content.ContentValues;

import org.json.JSONException;
import org.json.JSONObject;

public class AppStartRecord extends BaseRecord {
    public static String statusColumn = "st";
    private int status;

    /**
     * Defaults to id -1 and record time 0.
     */
    public AppStartRecord(int status) {
        this(-1, status);
    }

    public AppStartRecord(int id, int status) {
        this(id, 0, status);
    }

    public AppStartRecord(int id, long recordTime, int status) {
        this.id = id;
        this.status = status;
        this.recordTime = recordTime;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject base = super.toJson();
        return base.put(statusColumn, status);
    }

    public int getStatus() {
        return status;
    }

    /**
     * Only the status is written; the id and record time are not part of these values.
     */
    @Override
    public ContentValues toContentValues() {
        ContentValues cv = new ContentValues();
        cv.put(statusColumn, status);
        return cv;
    }

    /**
     * Falls back to the default object string if building the JSON throws.
     */
    @Override
    public String toString() {
        String result;
        try {
            result = toJson().toString();
        } catch (Exception e) {
            result = super.toString();
        }
        return result;
    }
}
