/*
 * Holds one main-thread stall: the process name taken at construction, the captured stack and the
 * block time, written to JSON and to the "block" table columns.
 */
package unnamed;

import android.content.ContentValues;

import org.json.JSONException;
import org.json.JSONObject;

public class BlockInfo extends BaseRecord {
    private final String tag = "BlockInfo";
    public String processName;
    public String stack;
    public int blockTime;

    public BlockInfo() {
        super();
        processName = ProcessUtils.getProcessName();
    }

    @Override
    public JSONObject toJson() throws JSONException {
        return super.toJson().put("pn", processName).put("stack", stack).put("bt", blockTime);

    }

    @Override
    public ContentValues toContentValues() {
        // Only pn, stack and bt are put here; super is not called, unlike toJson.
        ContentValues cv = new ContentValues();

        try {
            cv.put("pn", processName);
            cv.put("stack", stack);
            cv.put("bt", blockTime);
        } catch (Exception e) {

        }

        return cv;
    }

}
