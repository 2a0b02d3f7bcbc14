package unnamed;

import android.text.TextUtils;

import com.privetix.skeleton.modules.database.entity.ImFriend;

/** The signed-in user's IM friends, as the IM friends table (ImSqliteHelper) holds them. */
public class FriendManager {

    /** Whether bid is in the signed-in user's friend list. */
    public boolean isFriend(String bid) {
        if (TextUtils.isEmpty(bid)) {
            return false;
        }
        String account = SkeletonDI.getInstance().getAccountManager().getUserId();
        for (ImFriend friend : ImSqliteHelper.getFriendBids(SkeletonDI.getInstance().getAppContext(), account)) {
            if (bid.equals(friend.getBid())) {
                return true;
            }
        }
        return false;
    }
}
