/*
 * Holds one conversation-list entry and packs it into a Parcel or into database column values. The
 * entry has a target id, a message row id, a type, a priority, a do-not-disturb mode, an unread
 * count, summary text, a talk group, extra flags, an update time and a read version. writeToParcel
 * and the Parcel constructor carry these eleven fields in one fixed order. toContentValues maps
 * the same eleven fields to TalkListTable columns. The no-argument constructor starts an entry
 * with type UNKNOWN, priority 0, reminders off and talk group 1, and setters fill in the rest.
 */
package im.coco.room.sdk.talk;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import com.valnetec.base.db.DatabaseEntity;

import unnamed.ConversationType;
import unnamed.TalkListTable;

public class TalkInfo extends DatabaseEntity implements Parcelable {

    private String targetId;
    private long msgRowId;
    /**
     * Non-null after the no-argument constructor; writeToParcel and toContentValues both call
     * getValue on it, so setType(null) makes both of them throw NullPointerException.
     */
    private ConversationType type;
    private int priority;// 会话优先级
    private int remindMode;//免打扰设置：1 开启 0关闭,默认0
    private int unread;//未读数目
    private String briefly;
    private long talkGroup;
    private int extraFlag;
    private long updateTime;
    private int readObjVersion;
    // ext flag value
    public static final int TYPE_NORMAL = 0;
    /**
     * Bit 16, value 65536, so it can be or-ed into an int with low-bit values without overlapping
     * them.
     */
    public static final int FLAG_HIDDEN = 0x1 << 16;
    public static final int REMIND_NONE = 0;
    public static final int REMIND_ENABLED = 1;

    /**
     * Starting talkGroup for entries built with the no-argument constructor.
     */
    public static final long DEFAULT_TALK_GROUP = 1L;
    public static final int DEFAULT_PRIORITY = 1;

    /**
     * String fields stay null, and numeric fields other than talkGroup stay 0, until a setter
     * runs.
     */
    public TalkInfo() {
        type = ConversationType.UNKNOWN;
        priority = 0;
        remindMode = REMIND_NONE;
        talkGroup = DEFAULT_TALK_GROUP;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a change to the order in one
     * method must be made in the other, or every later field reads shifted data.
     */
    protected TalkInfo(Parcel in) {
        targetId = in.readString();
        msgRowId = in.readLong();
        type = ConversationType.from(in.readInt());
        priority = in.readInt();
        remindMode = in.readInt();
        unread = in.readInt();
        briefly = in.readString();
        talkGroup = in.readLong();
        extraFlag = in.readInt();
        updateTime = in.readLong();
        readObjVersion = in.readInt();
    }


    /**
     * Lets Android rebuild single entries and arrays of entries from a Parcel, as the Parcelable
     * contract requires.
     */
    public static final Creator<TalkInfo> CREATOR = new Creator<TalkInfo>() {
        @Override
        public TalkInfo createFromParcel(Parcel in) {
            return new TalkInfo(in);
        }

        @Override
        public TalkInfo[] newArray(int size) {
            return new TalkInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the Parcel layout; type travels as its getValue() int, not as the enum
        // object.
        dest.writeString(targetId);
        dest.writeLong(this.msgRowId);
        dest.writeInt(type.getValue());
        dest.writeInt(priority);
        dest.writeInt(remindMode);
        dest.writeInt(unread);
        dest.writeString(briefly);
        dest.writeLong(talkGroup);
        dest.writeInt(extraFlag);
        dest.writeLong(updateTime);
        dest.writeInt(readObjVersion);
    }

    /**
     * Puts one entry per field into the map; the row id held by DatabaseEntity is not included.
     */
    public ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put(TalkListTable.TARGET_ID.name, targetId);
        contentValues.put(TalkListTable.MSG_ROW_ID.name, msgRowId);
        contentValues.put(TalkListTable.TYPE.name, type.getValue());
        contentValues.put(TalkListTable.PRIORITY.name, priority);
        contentValues.put(TalkListTable.REMIND_MODE.name, remindMode);
        contentValues.put(TalkListTable.UNREAD.name, unread);
        contentValues.put(TalkListTable.BRIEFLY.name, briefly);
        contentValues.put(TalkListTable.TALK_GROUP.name, talkGroup);
        contentValues.put(TalkListTable.EXTRA_FLAG.name, extraFlag);
        contentValues.put(TalkListTable.UPDATE_TIME.name, updateTime);
        contentValues.put(TalkListTable.READ_OBJ_VERSION.name, readObjVersion);
        return contentValues;
    }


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

    public ConversationType getType() {
        return type;
    }

    public void setType(ConversationType type) {
        this.type = type;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getRemindMode() {
        return remindMode;
    }

    public void setRemindMode(int remindMode) {
        this.remindMode = remindMode;
    }

    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }

    public String getBriefly() {
        return briefly;
    }

    public void setBriefly(String briefly) {
        this.briefly = briefly;
    }

    public long getTalkGroup() {
        return talkGroup;
    }

    public void setTalkGroup(long talkGroup) {
        this.talkGroup = talkGroup;
    }

    public int getExtraFlag() {
        return extraFlag;
    }

    public void setExtraFlag(int extraFlag) {
        this.extraFlag = extraFlag;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getReadObjVersion() {
        return readObjVersion;
    }

    public void setReadObjVersion(int readObjVersion) {
        this.readObjVersion = readObjVersion;
    }

    @Override
    public String toString() {
        return "TalkInfo{" +
                "targetId='" + targetId + '\'' +
                ", msgRowId='" + msgRowId + '\'' +
                ", type=" + type +
                ", priority=" + priority +
                ", remindMode=" + remindMode +
                ", unread=" + unread +
                ", briefly='" + briefly + '\'' +
                ", talkGroup=" + talkGroup +
                ", extraFlag=" + extraFlag +
                ", updateTime=" + updateTime +
                ", readObjVersion" + readObjVersion +
                '}';
    }

}
