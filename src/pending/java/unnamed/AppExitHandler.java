package unnamed;

import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo;
import com.valnetec.base.event.EventManager;

public class AppExitHandler implements AppExitListener {
    private static AppExitHandler instance;
    private AppExitHandler() {}
    public static synchronized AppExitHandler getInstance() {
        if (instance == null) {
            instance = new AppExitHandler();
        }
        return instance;
    }

    @Override
    public void exit() {
        EventManager.defaultAgent().release();
        if (ServiceLocator.getInstance().getRoomService().isInRoom()) {
            ServiceLocator.getInstance().getRoomService().exitRoom();
        }
        ServiceLocator.getInstance().getRoomService().clearRoomInfo();
        syncUserInfo();
        ServiceLocator.getInstance().getActivityStack().finishAll();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * 按类型同步当前用户与对方用户的 bid
     */
    private void syncUserInfo() {
        BaseUserInfo currentUser = ServiceLocator.getInstance().getUserModule().getRelationStore().getCurrentUser();
        BaseUserInfo anchor = ServiceLocator.getInstance().getUserModule().getRelationStore().getAnchor();
        int backType = ServiceLocator.getInstance().getUserModule().getRelationStore().getBackType();
        if (currentUser == null || anchor == null || backType == 0) {
            return;
        }

        switch (backType) {
            case 1:
                ServiceLocator.getInstance().getUserModule().getRelationStore().syncFollow(currentUser.bid, anchor.bid);
                break;
            case 3:
                ServiceLocator.getInstance().getUserModule().getRelationStore().syncVisit(currentUser.bid, anchor.bid);
                break;
        }
    }

}
