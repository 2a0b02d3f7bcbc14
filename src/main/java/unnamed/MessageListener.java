package unnamed;

import im.coco.room.sdk.message.CocoMessage;

/**
 * 消息监听接口
 */
public interface MessageListener<M> {

    /**
     * 消息处理接口
     * @param message CocoMessage
     * @param source source
     */
    void onMessage(CocoMessage message, M source);

}
