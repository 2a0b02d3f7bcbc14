/*
 * Serves as the notify plugin and hands out one room-callback object whose only active callback
 * broadcasts RoomEvent_ROOM_INFO_UPDATE through the default EventManager agent. Every other
 * callback does nothing, and those that return a boolean return false.
 */
package unnamed;

import com.valnetec.base.event.EventManager;
import com.valnetec.voiceroom.info.BaseRoomInfo;
import com.valnetec.voiceroom.net.manager.Command;
import com.valnetec.voiceroom.net.manager.plugin.AbstractPlugin;
import com.valnetec.voiceroom.net.manager.plugin.IManagerPlugin;
import com.valnetec.voiceroom.plugin.IBaseNotifyPlugin;
import com.valnetec.voiceroom.plugin.IBaseRoomPlugin;

import java.util.List;
import java.util.Map;

/**
 * 负责将房间事件广播出去
 */
public class RoomEventNotifier2 extends AbstractPlugin implements IBaseNotifyPlugin, RoomEvents {
    /**
     * Created once per notifier; getNotifier returns this same instance on every call.
     */
    private final IBaseRoomPlugin roomListener = new IBaseRoomPlugin() {
        @Override
        public void onEnterRoom(BaseRoomInfo roomInfo, Map params) {

        }

        @Override
        public void onExitRoom(BaseRoomInfo roomInfo, Map params) {

        }

        @Override
        public boolean onUserEnterRoom(BaseRoomInfo roomInfo, Map userInfo) {
            return false;
        }

        @Override
        public boolean onUserExitRoom(BaseRoomInfo roomInfo, Map userInfo) {
            return false;
        }

        @Override
        public boolean onKickRoom(BaseRoomInfo roomInfo, int kind, String msg) {
            return false;
        }

        @Override
        public void onRoomInfoUpdate(BaseRoomInfo roomInfo) {
            // Carries no payload, so subscribers must read room state themselves.
            distributeEvent("RoomEvent_ROOM_INFO_UPDATE", null);
        }

        @Override
        public void onAttributeUpdate(BaseRoomInfo roomInfo, int type, long value, Map details) {

        }

        @Override
        public void onRoomInfoSync(BaseRoomInfo roomInfo, int what, long special, Map others) {

        }

        @Override
        public boolean onRoomTips(BaseRoomInfo roomInfo, Map message) {
            //房间消息通知 屏蔽
            return false;
        }

        @Override
        public Class<? extends IManagerPlugin> getClassIndex() {
            // Reports the anonymous listener's own runtime class as its index, while the enclosing
            // plugin reports IBaseNotifyPlugin.
            return (Class<? extends IManagerPlugin>) getClass();
        }
    };

    /**
     * Package-level entry point that forwards to the default EventManager agent.
     */
    static void distributeEvent(String event, Object arg) {
        distributeEventInternal(event, arg);
    }

    private static void distributeEventInternal(String event, Object arg) {
        EventManager.defaultAgent().distribute(event, arg);
    }

    @Override
    public Class<? extends IManagerPlugin> getClassIndex() {
        return IBaseNotifyPlugin.class;
    }

    @Override
    public IBaseRoomPlugin getNotifier() {
        return this.roomListener;
    }

    @Override
    public List<Command> getCommands() {
        return null;
    }

    @Override
    public Map handleRpcMessage(short appId, String functionName, Map args) {
        return null;
    }
}
