package im.coco.sdk.talk;

import com.valnetec.base.db.DatabaseEntity;

import unnamed.TalkType;

/**
 * One row of the talk list (the talk_list table, see ContactTable): who the talk is with and what
 * the list shows of it. Talks are equal when their target ids are.
 */
public class TalkInfo extends DatabaseEntity {
    /** The other side of the talk: a user id, or the id of a special talk. */
    private String targetId;
    /** Rowid of the talk's last message. */
    private long msgRowId;
    /** Which message table the talk's messages are in. */
    private TalkType talkType;
    /** Pinned when not 0; pinned talks sort first. */
    private int top;
    /** No notifications when not 0. */
    private int silent;
    /** Messages not read yet. */
    private int unreadCount;
    /** Text of the last message, as the list shows it. */
    private String digest;
    /** Bits the talk list filters on. */
    private long flags;
    /** State of the talk. */
    private int state;
    /** Time of the last message; the list sorts by it. */
    private long timestamp;
    /** Order within talks of the same pin state and time. */
    private int sortOrder;

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public long getMsgRowId() {
        return msgRowId;
    }

    public void setMsgRowId(long msgRowId) {
        this.msgRowId = msgRowId;
    }

    public TalkType getTalkType() {
        return talkType;
    }

    public void setTalkType(TalkType talkType) {
        this.talkType = talkType;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public int getSilent() {
        return silent;
    }

    public void setSilent(int silent) {
        this.silent = silent;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public String getDigest() {
        return digest;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public long getFlags() {
        return flags;
    }

    public void setFlags(long flags) {
        this.flags = flags;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TalkInfo)) {
            return false;
        }
        String other = ((TalkInfo) o).targetId;
        return targetId == null ? other == null : targetId.equals(other);
    }

    @Override
    public int hashCode() {
        return targetId == null ? 0 : targetId.hashCode();
    }

    @Override
    public String toString() {
        return "TalkInfo{targetId=" + targetId + ", talkType=" + talkType + ", unreadCount=" + unreadCount
                + ", digest=" + digest + ", timestamp=" + timestamp + ", top=" + top + '}';
    }
}
