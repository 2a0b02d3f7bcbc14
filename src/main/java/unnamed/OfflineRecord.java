/*
 * Carries one row of the offline-record table: a target id and a version range whose start and end
 * the queries treat as inclusive. The row id inherited from DatabaseEntity lets an update or
 * delete address that row.
 */
package unnamed;

import com.valnetec.base.db.DatabaseEntity;

public class OfflineRecord extends DatabaseEntity {

    private String targetId;
    private int startVersion;
    private int endVersion;

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public int getStartVersion() {
        return startVersion;
    }

    public void setStartVersion(int startVersion) {
        this.startVersion = startVersion;
    }

    public int getEndVersion() {
        return endVersion;
    }

    public void setEndVersion(int endVersion) {
        this.endVersion = endVersion;
    }
}
