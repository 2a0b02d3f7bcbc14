/*
 * Declares the contract for a room manager that also acts as an IManager and IPluginManager. It
 * exposes integer room states and callback-driven operations to create, join, exit, close and
 * refresh rooms and to send commands. It also offers queries for the current room, the room list,
 * the room count and the room IDs. Asynchronous operations report back through IOperateCallback,
 * while status and membership are read synchronously.
 */
package com.privetix.cococonnect.core.manager;

import com.hh.core.entity.info.RoomInfo;
import com.valnetec.voiceroom.net.manager.IManager;
import com.valnetec.voiceroom.net.manager.IOperateCallback;
import com.valnetec.voiceroom.net.manager.plugin.IPluginManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public interface IRoomManager extends IManager, IPluginManager {
    /**
     * Room status codes returned by getStatus and queryStatus, numbered 0 to 5 from idle through
     * connecting, connected and playing to error and closed.
     */
    int STATE_IDLE = 0;
    int STATE_CONNECTING = 1;
    int STATE_CONNECTED = 2;
    int STATE_PLAYING = 3;
    int STATE_ERROR = 4;
    int STATE_CLOSED = 5;

    /**
     * SOURCE retention means the compiler discards the RoomStatus marker and it has no effect at
     * run time; it only documents which int values the annotated methods return.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface RoomStatus{}
    /**
     * 获取当前直播间的状态
     *
     * @return 直播间状态
     */
    @RoomStatus int getStatus();

    /**
     * 根据roomid查询直播间的在线状态
     */
    @RoomStatus int queryStatus(int roomId);

    /**
     * 退出直播间
     */
    void exitRoom(IOperateCallback callback);

    /**
     * 发送自定义消息
     */
    void sendCommand(String roomId, int code, IOperateCallback<Map> callback);

    /**
     * 进入直播间
     */
    void joinRoom(String roomId, IOperateCallback callback);

    /**
     * 创建直播间
     */
    void createRoom(String roomName, String description, IOperateCallback<RoomInfo> callback);

    /**
     * 创建直播间，并携带自定义参数
     */
    void createRoomWithParams(String roomName,
                              String description,
                              Map params,
                              IOperateCallback<RoomInfo> callback);

    /**
     * 设置当前的直播间类型
     *
     * @param roomType 直播间类型
     */
    void setRoomType(int roomType);

    /**
     * 刷新直播间列表
     */
    void refreshRoom(IOperateCallback callback);

    /**
     * 判断当前是否处于直播间
     *
     * @return true 当前在直播间，false 当前不在直播间
     */
    boolean isInRoom();

    /**
     * 获取直播间ID
     *
     * @return 直播间ID
     */
    String getRoomId();

    /**
     * 设置模式
     */
    void setMode(int mode);

    /**
     * 关闭直播间
     *
     */
    void closeRoom(IOperateCallback callback);

    /**
     * 获取房间数
     */
    int getRoomCount();

    /**
     * 获取当前房间
     */
    RoomInfo getCurrentRoom();

    /**
     * 获取房间列表
     */
    List<RoomInfo> getRoomList();

    /**
     * 获取房间ID集合
     */
    HashSet<Integer> getRoomIds();
}
