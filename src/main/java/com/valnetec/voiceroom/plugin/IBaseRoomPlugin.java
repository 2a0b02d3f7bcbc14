package com.valnetec.voiceroom.plugin;

import com.valnetec.voiceroom.info.BaseRoomInfo;
import com.valnetec.voiceroom.net.manager.plugin.IManagerPlugin;

import java.util.Map;

/**
 * Told what happens in the room: entering and leaving it, users coming and going, kicks, room
 * info updates and syncs, attribute changes and tips. The boolean callbacks return whether the
 * plugin has handled the event.
 */
public interface IBaseRoomPlugin extends IManagerPlugin {

    void onEnterRoom(BaseRoomInfo roomInfo, Map map);

    void onExitRoom(BaseRoomInfo roomInfo, Map map);

    boolean onKickRoom(BaseRoomInfo roomInfo, int version, String reason);

    boolean onUserEnterRoom(BaseRoomInfo roomInfo, Map map);

    boolean onUserExitRoom(BaseRoomInfo roomInfo, Map map);

    void onRoomInfoUpdate(BaseRoomInfo roomInfo);

    void onAttributeUpdate(BaseRoomInfo roomInfo, int flag, long version, Map context);

    void onRoomInfoSync(BaseRoomInfo roomInfo, int flag, long version, Map context);

    boolean onRoomTips(BaseRoomInfo roomInfo, Map map);
}
