/*
 * Shuts the app down through one shared handler. exit() releases the default event agent, stops
 * the voice room if one is active, and clears the room cache. It then pushes a pending follow or
 * visit relation to the relation store, finishes every tracked activity and kills the current
 * process. killProcess comes last because nothing placed after it would run.
 */
package unnamed;

import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo;
import com.valnetec.base.event.EventManager;

public class AppExitHandler implements AppExitListener {
    private static AppExitHandler instance;
    private AppExitHandler() {}
    /**
     * Creation is synchronized and lazy, so concurrent callers share a single instance.
     */
    public static synchronized AppExitHandler getInstance() {
        if (instance == null) {
            instance = new AppExitHandler();
        }
        return instance;
    }

    @Override
    public void exit() {
        EventManager.defaultAgent().release();
        if (SkeletonDI.getInstance().getRoomService().isInVoiceRoom()) {
            SkeletonDI.getInstance().getRoomService().stopVoiceRoomService();
        }
        SkeletonDI.getInstance().getRoomService().clearRoomCache();
        syncUserInfo();
        SkeletonDI.getInstance().getActivityStack().finishAll();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * 按类型同步当前用户与对方用户的 bid
     */
    private void syncUserInfo() {
        BaseUserInfo currentUser = SkeletonDI.getInstance().getUserModule().getRelationStore().getCurrentUser();
        BaseUserInfo anchor = SkeletonDI.getInstance().getUserModule().getRelationStore().getAnchor();
        int backType = SkeletonDI.getInstance().getUserModule().getRelationStore().getBackType();
        // Nothing is synced unless both users are known and a back type is set; a back type of 0
        // means none.
        if (currentUser == null || anchor == null || backType == 0) {
            return;
        }

        // Type 1 syncs a follow and type 3 a visit, each from the current user's bid to the
        // anchor's bid. Any other value, such as 2, falls through with no sync.
        switch (backType) {
            case 1:
                SkeletonDI.getInstance().getUserModule().getRelationStore().syncFollow(currentUser.bid, anchor.bid);
                break;
            case 3:
                SkeletonDI.getInstance().getUserModule().getRelationStore().syncVisit(currentUser.bid, anchor.bid);
                break;
        }
    }

}
