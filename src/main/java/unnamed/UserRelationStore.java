package unnamed;

import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo;

/**
 * The relation between the signed-in user and the user whose page they came from (the anchor),
 * which AppExitHandler syncs when the app exits: back type 1 follows the anchor, 3 reports the
 * visit. No anchor is recorded (back type 0) until a screen sets one, and then nothing is synced.
 */
public class UserRelationStore {

    private BaseUserInfo anchor;
    private int backType;

    public BaseUserInfo getCurrentUser() {
        return SkeletonDI.getInstance().getAccountManager().getUserInfo();
    }

    public BaseUserInfo getAnchor() {
        return anchor;
    }

    public int getBackType() {
        return backType;
    }

    public void syncFollow(String bid, String anchorBid) {
        SkeletonDI.getInstance().getFollowManager().follow(SkeletonDI.getInstance().getContext(), anchorBid, null);
    }

    public void syncVisit(String bid, String anchorBid) {
        new ProfileVisitStats().reportProfileVisit(null, anchorBid, anchor.gender, false);
    }
}
