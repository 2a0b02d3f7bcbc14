/*
 * Contract for a room core that is also a plugin manager. It builds and holds the room info,
 * reports whether a room is joined, and sends enter and exit requests with an optional callback.
 * It also has a release hook that takes a tag.
 */
package com.valnetec.voiceroom.core;

import com.valnetec.base.http.model.ResultParams;
import com.valnetec.voiceroom.info.BaseRoomInfo;
import com.valnetec.voiceroom.net.manager.IOperateCallback;
import com.valnetec.voiceroom.net.manager.plugin.IPluginManager;

import java.util.Map;

public interface IRoomCore extends IPluginManager {

    <E extends BaseRoomInfo> E constructRoomInfo();

    <E extends BaseRoomInfo> E getRoomInfo();

    boolean isInRoom();

    ResultParams<Map> enterRoom(final String rid, String pwd, IOperateCallback<Map> callback);

    ResultParams<Map> exitRoom(String rid, boolean isNeedWaitServerResponse, IOperateCallback<Map> callback);

    void release(Object tag);
}
