/*
 * Callback reporting a message, its typed result content and a success flag.
 */
package unnamed;

import im.coco.sdk.message.CocoMessage;

public interface MessageCallback2<T> {
    void onMessageResult(CocoMessage message,T content, boolean success);
}
