package unnamed;

import im.coco.room.sdk.message.CocoMessage;

/**
 * 消息封包解包接口
 */
public interface MessagePacker<T> {

    /**
     * 解包
     */
    CocoMessage unpack(T data);

    /**
     * 封包
     */
    T pack(CocoMessage message, boolean receipt);
}
