/*
 * Holds one CPU usage sample for a process: its name, the rate in percent, the total and process
 * CPU time deltas and the sampling interval. It is serialised to JSON and to the "cpu" table
 * columns.
 */
package unnamed;

import android.content.ContentValues;

import org.json.JSONException;
import org.json.JSONObject;

public class CpuInfo extends BaseRecord {
    private final String tag = "CpuInfo";
    public String processName;
    public float cpuRate;
    public int cpuCount;
    public long cpuTotalTime;
    public long cpuProcessTime;
    /**
     * Defaults to 30000 ms, the same gap the sampler keeps between snapshots.
     */
    public long cpuInterval = 30 * 1000;


    public CpuInfo() {
        // New samples get id -1; CpuStorage passes the row's id column instead.
        this(-1);
    }

    public CpuInfo(int id) {
        this.id = id;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        return super.toJson().put("pn", processName)
                .put("cr", cpuRate)
                .put("cc", cpuCount)
                .put("ctt", cpuTotalTime)
                .put("cpt", cpuProcessTime)
                .put("cit", cpuInterval);
    }


    @Override
    public ContentValues toContentValues() {
        ContentValues cv = new ContentValues();
        try {
            cv.put("pn", processName);
            cv.put("cr", cpuRate);
            cv.put("cc", cpuCount);
            cv.put("ctt", cpuTotalTime);
            cv.put("cpt", cpuProcessTime);
            cv.put("cit", cpuInterval);
        } catch (Exception e) {

        }

        return cv;
    }
}
