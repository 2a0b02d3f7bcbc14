/*
 * Reports click events on the video in a dynamic feed item through EventReporter, sharing one
 * entity and a running sequence number across all callers. Each report sends the entity's blog
 * did, whether the user's isIdol equals 1, and the current index. setEntity must run before any
 * report sends anything. resetIndex or clear restart the numbering at zero.
 */
package unnamed;

import com.privetix.skeleton.modules.dynamic.entity.BaseDynamicEntity;

public class DynamicVideoTracker {

    /**
     * Created eagerly; every getInstance caller shares this entity and counter.
     */
    private static DynamicVideoTracker INSTANCE = new DynamicVideoTracker();

    private BaseDynamicEntity dynamicEntity;
    /**
     * Grows by one only when a report is actually sent, because calls made while no entity is set
     * skip the post-increment.
     */
    private int reportIndex;

    private DynamicVideoTracker() {}

    public static DynamicVideoTracker getInstance() {
        return INSTANCE;
    }

    public void setEntity(BaseDynamicEntity entity) {
        this.dynamicEntity = entity;
    }

    public void resetIndex() {
        reportIndex = 0;
    }

    /**
     * Does nothing while no entity is set; after a reset, successive sends carry 0, 1, 2 and so
     * on.
     */
    public void reportNonFullscreenDing(String eventPath) {
        if (dynamicEntity != null) {
            EventReporter.reportNonFullscreenDingClick(
                    dynamicEntity.getBlog().getDid(),
                    dynamicEntity.getUserInfo().isIdol == 1,
                    reportIndex ++,
                    eventPath
            );
        }
    }

    public void reportNonFullscreenMain(String eventPath) {
        if (dynamicEntity != null) {
            EventReporter.reportNonFullscreenMainClick(
                    dynamicEntity.getBlog().getDid(),
                    dynamicEntity.getUserInfo().isIdol == 1,
                    reportIndex ++,
                    eventPath
            );
        }
    }

    public void reportNonFullscreenSecond(String eventPath) {
        if (dynamicEntity != null) {
            EventReporter.reportNonFullscreenSecondClick(
                    dynamicEntity.getBlog().getDid(),
                    dynamicEntity.getUserInfo().isIdol == 1,
                    reportIndex ++,
                    eventPath
            );
        }
    }

    // 全屏
    public void reportFullScreen(String eventPath, boolean isLandscape) {
        // isLandscape chooses which of two fixed orientation labels is passed before eventPath.
        if (dynamicEntity != null) {
            EventReporter.reportFullscreenClick(
                    dynamicEntity.getBlog().getDid(),
                    dynamicEntity.getUserInfo().isIdol == 1,
                    reportIndex ++,
                    isLandscape ? "横全屏" : "竖全屏",
                    eventPath
            );
        }
    }

    /**
     * Unlike resetIndex, this also drops the entity, so reports stay silent until setEntity is
     * called again.
     */
    public void clear() {
        reportIndex = 0;
        dynamicEntity = null;
    }
}
