/*
 * Adds an integer type, default 0, to a record, writing it as "ty" to the base JSON and, together
 * with param, to content values.
 */
package unnamed;

import android.content.ContentValues;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 可区分type的record
 */
public class TypedRecord extends BaseRecord {


    private int type = 0;

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = super.toJson();

        json.put("ty", type);

        // JSON gets "par" only when param is non-empty, while toContentValues below always puts
        // it, even when null.
        if (!TextUtils.isEmpty(param)) {
            json.put("par", param);
        }

        return json;
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues cv = new ContentValues();

        cv.put("ty", type);
        cv.put("par", param);

        return cv;
    }
}
