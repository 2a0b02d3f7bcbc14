package unnamed;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The base service on the app's event bus (RenviLinApplication registers it): while a screen plays
 * or records audio it posts IntPair(1, 1), and the voice room's sound is then muted for the time
 * being (the room restores it when it is shown again).
 */
public class BaseEventService {

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(IntPair event) {
        if (event.getFirst() == 1 && event.getSecond() == 1) {
            SkeletonDI.getInstance().getRoomService().stopVoiceRoomService();
        }
    }
}
