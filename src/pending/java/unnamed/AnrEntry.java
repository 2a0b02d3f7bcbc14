/*
 * Holds one parsed ANR trace (its process name, pid, timestamp and trace text) and serializes it
 * for upload by adding these to the base record's JSON.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class AnrEntry extends BaseRecord {
    private String processName;
    private long time;
    private String content;
    private long pid;

    public AnrEntry() {
    }

    public String getProcessName() {
        return processName;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getPid() {
        return pid;
    }

    public void setPid(long pid) {
        this.pid = pid;
    }

    /**
     * Adds the fields under short keys on top of the base JSON: P for process, c for content, pid,
     * and t for time.
     */
    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject baseJson = super.toJson();
        return baseJson.put("P", processName)
                .put("c", content)
                .put("pid", pid)
                .put("t", time);
    }
}
