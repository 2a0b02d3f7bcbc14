package unnamed;

import im.coco.sdk.message.CocoMessage;

/**
 * The "im_message_sending" and "im_message_send" events: a message being sent or sent, with its
 * send seq (status), its row id (messageId) and, once sent, the result code (type) and the error
 * text (text).
 */
public class ImMessageItem {

    private int type;
    private String text;
    private int status;
    private long messageId;
    private CocoMessage message;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getMessageId() {
        return messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public CocoMessage getMessage() {
        return message;
    }

    public void setMessage(CocoMessage message) {
        this.message = message;
    }
}
