package com.valnetec.voiceroom.plugin;

import com.valnetec.voiceroom.net.manager.IOperateCallback;

import java.util.Map;

/**
 * 房间内的消息处理插件
 */
public interface IBaseMessengerPlugin extends IBaseRoomPlugin {

    /**
     * 收到消息
     */
    void onReceivedMessage(Map message);

    /**
     * 发送消息
     *
     * @param message  the message;
     * @param callback 发送结果回调
     */
    int sendMessage(String message, Map map, IOperateCallback<Integer> callback);

}
