/*
 * Notified with the ImGroup that was joined or left.
 */
package unnamed;

import com.privetix.skeleton.modules.database.entity.ImGroup;

/**
 * 群操作监听回调
 */
public interface GroupListener {
    void onGroupJoined(ImGroup group);

    void onGroupLeft(ImGroup group);
}
