package unnamed;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The base service on the app's event bus (RenviLinApplication registers it): while a screen plays
 * or records audio it posts IntPair(1, 1), and the voice room's sound is then muted for the time
 * being (the room restores it when it is shown again). The kept room's close icon posts
 * IntPair(0, 0): with no room page shown, the kept room is left and its managers let go of it, as
 * the room's page does when it is left off the mic.
 */
public class BaseEventService {

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(IntPair event) {
        if (event.getFirst() == 1 && event.getSecond() == 1) {
            SkeletonDI.getInstance().getRoomService().stopVoiceRoomService();
        } else if (event.getFirst() == 0 && event.getSecond() == 0 && !SkeletonDI.getInstance().getRoomService().isInVoiceRoom()
                && OperateManagerProvider.getCurrent() != null) {
            AppUtils.exitRoom(AppUtils.getRoomId(), false, null, null);
            OperateManagerProvider.getCurrent().destroyRoom(false);
        }
    }
}
