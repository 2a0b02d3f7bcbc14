/*
 * Handles friend requests, group requests and group operations, each in two forms. The plain form
 * takes an owner object, a Context and the entity; the second form adds an Object extra. The
 * extra's type is open, so each implementation decides how to read it.
 */
package unnamed;

import android.content.Context;

import com.privetix.skeleton.modules.database.entity.ImFriend;
import com.privetix.skeleton.modules.database.entity.ImGroup;
import com.privetix.skeleton.modules.database.entity.ImGroupOperationEntity;

public interface ImOperationListener {
    void handleFriendRequest(Object owner, Context context, ImFriend friend);

    void handleFriendRequestWithExtra(Object owner, Context context, ImFriend friend, Object extra);

    void handleGroupRequest(Object owner, Context context, ImGroup group);

    void handleGroupRequestWithExtra(Object owner, Context context, ImGroup group, Object extra);

    void handleGroupOperation(Object owner, Context context, ImGroupOperationEntity group);

    void handleGroupOperationWithExtra(Object owner, Context context, ImGroupOperationEntity group, Object extra);
}
