/*
 * Room core contract: a plugin manager that also creates and exposes the room-info object, reports
 * membership, and runs enter and exit requests that return a result and report through a callback.
 */
package com.valnetec.room.core;

import com.valnetec.base.http.model.ResultParams;
import com.valnetec.net.manager.IOperateCallback;
import com.valnetec.net.manager.plugin.IPluginManager;
import com.valnetec.room.info.BaseRoomInfo;

import java.util.Map;

public interface IRoomCore extends IPluginManager {
    <E extends BaseRoomInfo> E constructRoomInfo();

    <E extends BaseRoomInfo> E getRoomInfo();

    boolean isInRoom();

    ResultParams<Map> enterRoom(String rid, String pwd, IOperateCallback<Map> callback);

    ResultParams<Map> exitRoom(String rid, boolean requestSync, IOperateCallback<Map> callback);
}
