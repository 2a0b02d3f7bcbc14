/*
 * Runs a friend action on an ImFriend for an owner object and context, reporting to a
 * FriendListener that is either passed per call or set beforehand. Activity results arrive
 * together with the context they came from.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.privetix.skeleton.modules.database.entity.ImFriend;

public interface FriendOperator {
    void setFriendListener(FriendListener listener);

    void onActivityResult(int requestCode, int resultCode, Intent data, Context from);

    void handleFriendAction(Object owner, Context context, ImFriend friend, FriendListener listener);
}
