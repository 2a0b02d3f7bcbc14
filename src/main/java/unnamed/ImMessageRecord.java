package unnamed;

import im.coco.sdk.message.CocoMessage;

/**
 * The "im_new_message" event: a message that arrived and was stored. The senders put the
 * message's row id into timestamp.
 */
public class ImMessageRecord {

    private long timestamp;
    private CocoMessage message;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public CocoMessage getMessage() {
        return message;
    }

    public void setMessage(CocoMessage message) {
        this.message = message;
    }
}
