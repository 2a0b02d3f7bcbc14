/*
 * Callbacks through which a friend operation reports its outcome, including any ImFriend it added
 * or removed.
 */
package unnamed;

import com.privetix.skeleton.modules.database.entity.ImFriend;

public interface FriendListener {
    void onSuccess();

    void onError(String msg);

    void onComplete();

    void onFriendAdded(ImFriend friend);

    void onFriendRemoved(ImFriend friend);

    void onDismiss();
}
