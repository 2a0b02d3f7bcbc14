/*
 * Converts a CocoMessage to a wire form T and back; DefaultMessagePacker2 uses Map.
 */
package unnamed;

import im.coco.sdk.message.CocoMessage;

public interface MessagePacker2<T> {
    T pack(CocoMessage message, boolean save);
    CocoMessage unpack(T data);
}
