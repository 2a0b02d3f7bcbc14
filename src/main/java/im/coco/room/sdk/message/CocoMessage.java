/*
 * Models a chat message and moves it between three forms: a Parcel, a database row, and a compact
 * JSON extras blob. Subclasses extend each form by calling the base method first and then adding
 * their own fields. A static registry maps integer type codes to message subclasses. The no-arg
 * constructor looks up its own class in that registry, so registerMessageType must run before any
 * message is created. construct builds an instance from a code, such as the "t" value returned by
 * parseMessageType. Two separate bitfields exist: messageFlag (read by isIOInput/isUnread) and the
 * MessageStatus flags.
 */
package im.coco.room.sdk.message;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.valnetec.base.db.DatabaseEntity;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AbstractMessageTypeRegistry;
import unnamed.JsonSerializable;
import unnamed.MessageConstants;
import unnamed.MessageCreator;
import unnamed.MessageTable;
import unnamed.MessageTypeRegistry;

public class CocoMessage extends DatabaseEntity implements Parcelable, Cloneable, MessageConstants.MessageTypes {


    public static final String TAG = "CocoMessage";
    /**
     * 消息的划分
     */
    public static enum Category {
        UNKNOWN,
        ALL,
        USER,
        GROUP,
        SYSTEM,
        BROADCAST;

        /**
         * Maps a stored ordinal back to a constant; out-of-range values such as -1 or 6 fall back
         * to UNKNOWN instead of throwing.
         */
        public static Category from(int value) {
            final Category[] values = values();
            return value >= 0 && value < values.length ? values[value] : UNKNOWN;
        }

        /**
         * The name lookup ignores case through toUpperCase, so "group" gives GROUP. Null, empty or
         * unknown names give UNKNOWN, and unknown ones are logged first.
         */
        public static Category from(String value) {
            if (TextUtils.isEmpty(value)) return UNKNOWN;
            Category category = UNKNOWN;
            try {
                category = Category.valueOf(value.toUpperCase());
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                Log.e(TAG, "CocoMessage.Category from name = " + value
                        + ",IllegalArgumentException :" + e.getMessage());
            }
            return category;
        }

    }

    /**
     * 消息的服务类型
     */
    public static enum Typed {
        UNKNOWN,
        CHAT,
        APPSVR,
        CS;

        /**
         * Same ordinal fallback as Category.from: 2 gives APPSVR, while 4 or -1 gives UNKNOWN.
         */
        public static Typed from(int value) {
            final Typed[] values = values();
            return value >= 0 && value < values.length ? values[value] : UNKNOWN;
        }

        /**
         * Works like Category.from(String): "cs" gives CS, and unknown names are logged and give
         * UNKNOWN.
         */
        public static Typed from(String value) {
            if (TextUtils.isEmpty(value)) return UNKNOWN;
            Typed typed = UNKNOWN;
            try {
                typed = Typed.valueOf(value.toUpperCase());
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                Log.e(TAG, "CocoMessage.Typed from name = " + value
                        + ",IllegalArgumentException :" + e.getMessage());
            }
            return typed;
        }
    }


    /**
     * 消息的状态，可以设置消息的已读
     */
    public static class MessageStatus {
        /**
         * These are bit masks over flags. STATE_UNREAD_IO is STATE_UNREAD | STATE_IO_IN (1 | 2 =
         * 3), so a test against it matches either bit.
         */
        public static final int STATE_UNREAD = 0x0001;
        public static final int STATE_IO_IN = 0x0002;
        public static final int STATE_UNREAD_IO = 0x0003;
        public static final int STATE_DELETED = 0x0004;

        public static final int STATE_CACHE_INVALID = 0x0008;


        private int flags;

        /**
         * A new status starts with only the deleted bit set, so flags is 4.
         */
        public MessageStatus() {
            this.addFlags(STATE_DELETED);
        }

        public MessageStatus(int flags) {
            this.setFlags(flags);
        }

        public static MessageStatus fromFlags(int flags) {
            return new MessageStatus(flags);
        }

        /**
         * Zero or negative input is replaced by STATE_DELETED, so setFlags(0) and setFlags(-1)
         * both leave flags at 4; positive values are kept as given.
         */
        public MessageStatus setFlags(int flags) {
            this.flags = flags > 0 ? flags : STATE_DELETED;
            return this;
        }

        public MessageStatus addFlags(int mask) {
            this.flags |= mask;
            return this;
        }

        public MessageStatus removeFlags(int mask) {
            this.flags &= ~mask;
            return this;
        }

        public int getFlags() {
            return flags;
        }

        public int getFlagValue() {
            return getFlags();
        }

        public boolean isIoInput() {
            return (flags & STATE_IO_IN) != 0;
        }

        /**
         * True when the unread bit, the incoming bit or both are set: flags 1, 2 or 3 give true,
         * and flags 4 gives false.
         */
        public boolean hasIoOrUnread() {
            return (flags & STATE_UNREAD_IO) != 0;
        }

        public boolean isActive() {
            return isIoInput() || hasIoOrUnread();
        }


        public boolean isDeleted() {
            return (flags & STATE_DELETED) != 0;
        }

        public boolean isUnread() {
            return (flags & STATE_UNREAD) != 0;
        }

        public boolean isCacheInvalid() {
            return (flags & STATE_CACHE_INVALID) != 0;
        }


        /**
         * Two statuses are equal exactly when their flag integers are equal, whatever those bits
         * mean.
         */
        @Override
        public boolean equals(Object o) {
            if (o instanceof MessageStatus) {
                return this.flags == ((MessageStatus) o).flags;
            }
            return false;
        }

    }


    /**
     * 消息的标记位
     */
    public static final int FLAG_UNREAD = 0x0001;
    /**
     * These bits belong to messageFlag, not to MessageStatus, even though the values match.
     * isIOInput and isUnread read these bits.
     */
    public static final int FLAG_IO_IN = 0x0002;
    public static final int FLAG_DELETED = 0x0004;
    public static final int FLAG_CACHE_INVALID = 0x0008;

    /**
     * Set once, either from the registry by class in the no-arg constructor or from the parcel.
     * parseCursor leaves it unchanged.
     */
    private final int messageType;
    /**
     * The reference is final, but setStatus changes its flags in place, so any holder of
     * getStatus() sees later updates.
     */
    private final MessageStatus status;
    private String senderId;
    private String receiverId;
    private String conversationId;
    private Category category = Category.UNKNOWN;
    private Typed typed = Typed.UNKNOWN;
    private String messageId;
    private int messageVersion;
    private int objVersion;
    private int subType;
    private String messageData;
    private int messageFlag;
    private String messageUrl;
    private String localPath;
    private String messageFrom;
    private long timestamp;

    /**
     * Cached JSON that getExtras creates and refills. Only the parcel constructor assigns it from
     * incoming data.
     */
    private JSONObject extras;
    /**
     * Optional caller-supplied object. It is stored in extras as JSON text under the key its
     * toJsonString returns.
     */
    private JsonSerializable externalExtra;

    /**
     * Process-wide map between type codes and message classes, shared by all instances and cleared
     * on each registerMessageType call.
     */
    private static final MessageTypeRegistry sTypeMap = new MessageTypeRegistry();

    public static final Parcelable.Creator<CocoMessage> CREATOR = new MessageCreator<>(CocoMessage.class);

    /**
     * 注册类型和具体类
     */
    public static void registerMessageType(AbstractMessageTypeRegistry messageTypeRegistry) {
        // Clearing first makes each call replace earlier registrations. Any key for which the map
        // already reports a class raises IllegalStateException naming both classes.
        sTypeMap.clear();
        final SparseArray<Class<? extends CocoMessage>> messageType = messageTypeRegistry.createMessageType();
        final int size = messageType.size();
        for (int i = 0; i < size; i++) {
            final int key = messageType.keyAt(i);
            Class<? extends CocoMessage> newClass = messageType.valueAt(i);
            final Class<? extends CocoMessage> oldClass = sTypeMap.getMessageClass(key);
            if (oldClass != null) {
                throw new IllegalStateException("This message type is registered,type = "
                        + key + ",oldClass = " +
                        oldClass.getName() + "newClass = " + (newClass == null ? " null" : newClass.getName()));
            }
            sTypeMap.register(key, newClass);
        }

    }

    public static Class<? extends CocoMessage> getClassByType(int type) {
        return sTypeMap.getMessageClass(type);
    }

    public static int getTypeByClass(Class<? extends CocoMessage> clazz) {
        return sTypeMap.getMessageType(clazz);
    }

    public static int parseMessageType(JSONObject jsonObject) {
        // Reads the "t" code that getExtras writes; a null object or a missing "t" gives -1.
        return jsonObject != null ? jsonObject.optInt("t", -1) : -1;
    }

    /**
     * Instantiates the class registered for type through its public no-argument constructor, which
     * looks the type code up again from the class.
     */
    public static CocoMessage construct(int type) throws IllegalAccessException, InstantiationException {
        return getClassByType(type).newInstance();
    }

    public CocoMessage() {
        // The class must already be registered; messageType is whatever the registry returns for
        // this runtime class.
        this.messageType = getTypeByClass(this.getClass());
        this.status = new MessageStatus();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Subclasses call this first and
     * then read their own appended fields in their own write order. messageType comes from the
     * parcel, not the registry, and a stored status of 0 becomes 4 through fromFlags.
     */
    protected CocoMessage(Parcel in) {
        senderId = in.readString();
        receiverId = in.readString();
        conversationId = in.readString();
        category = Category.from(in.readInt());
        typed = Typed.from(in.readInt());
        messageId = in.readString();
        messageVersion = in.readInt();
        objVersion = in.readInt();
        messageType = in.readInt();
        subType = in.readInt();
        messageData = in.readString();
        messageFlag = in.readInt();
        messageUrl = in.readString();
        localPath = in.readString();
        messageFrom = in.readString();
        timestamp = in.readLong();
        status = MessageStatus.fromFlags(in.readInt());
        String more = in.readString();
        // An empty string means extras was null when written, so it stays null.
        if (!TextUtils.isEmpty(more)) {
            try {
                extras = new JSONObject(more);
            } catch (JSONException e) {
                // written by JSONObject.toString(), so it parses back
            }
        }

    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(senderId);
        dest.writeString(receiverId);
        dest.writeString(conversationId);
        // Enums travel as ordinals, so reordering Category or Typed constants changes how existing
        // parcels and rows decode.
        dest.writeInt(category.ordinal());
        dest.writeInt(typed.ordinal());
        dest.writeString(messageId);
        dest.writeInt(messageVersion);
        dest.writeInt(objVersion);
        dest.writeInt(messageType);
        dest.writeInt(subType);
        dest.writeString(messageData);
        dest.writeInt(messageFlag);
        dest.writeString(messageUrl);
        dest.writeString(localPath);
        dest.writeString(messageFrom);
        dest.writeLong(timestamp);
        dest.writeInt(status.getFlags());
        // Writes the cached extras as they are, without calling getExtras, so the parcel holds
        // only keys already in the object.
        dest.writeString(extras == null ? "" : extras.toString());

    }

    /**
     * Builds a row for insert or update. talkId comes from the caller and is not stored on the
     * message.
     */
    public final ContentValues toContentValues(int talkId) {
        ContentValues values = new ContentValues();
        values.put(MessageTable.TALK_ID.name, talkId);
        values.put(MessageTable.SENDER_ID.name, senderId);
        values.put(MessageTable.RECEIVER_ID.name, receiverId);
        values.put(MessageTable.CONVERSATION_ID.name, conversationId);
        values.put(MessageTable.CATEGORY.name, category.ordinal());
        values.put(MessageTable.TYPED.name, typed.ordinal());
        values.put(MessageTable.MESSAGE_ID.name, messageId);
        values.put(MessageTable.MESSAGE_VERSION.name, messageVersion);
        values.put(MessageTable.OBJ_VERSION.name, objVersion);
        values.put(MessageTable.MESSAGE_TYPE.name, messageType);
        values.put(MessageTable.SUB_TYPE.name, subType);
        values.put(MessageTable.MESSAGE_DATA.name, messageData);
        values.put(MessageTable.MESSAGE_FLAG.name, messageFlag);
        values.put(MessageTable.MESSAGE_URL.name, messageUrl);
        values.put(MessageTable.LOCAL_PATH.name, localPath);
        values.put(MessageTable.MESSAGE_FROM.name, messageFrom);
        values.put(MessageTable.TIMESTAMP.name, timestamp);
        values.put(MessageTable.STATUS.name, status.getFlags());

        // getExtras also writes the id, type, subtype, sender and externalExtra into the extras
        // column. On JSONException the EXTRAS column is simply left out of the values.
        try {
            String extra = this.getExtras().toString();
            values.put(MessageTable.EXTRAS.name, extra);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return values;
    }

    /**
     * Fills this instance from the cursor's current row. It returns false, and changes nothing,
     * only for a null or closed cursor. Columns are read by fixed MessageTable positions, so the
     * query's projection must follow that order. The query must also select a column named rowid.
     */
    public final boolean parseCursor(Cursor data) {
        boolean success = false;
        if (data != null && !data.isClosed()) {
            final int rowIdIndex = data.getColumnIndex("rowid");
            this.setRowId(data.getLong(rowIdIndex));
            this.setSenderId(data.getString(MessageTable.SENDER_ID.index));
            this.setReceiverId(data.getString(MessageTable.RECEIVER_ID.index));
            this.setConversationId(data.getString(MessageTable.CONVERSATION_ID.index));
            this.setCategory(Category.from(data.getInt(MessageTable.CATEGORY.index)));
            this.setTyped(Typed.from(data.getInt(MessageTable.TYPED.index)));
            this.setMessageId(data.getString(MessageTable.MESSAGE_ID.index));
            this.setMessageVersion(data.getInt(MessageTable.MESSAGE_VERSION.index));
            this.setSubType(data.getInt(MessageTable.SUB_TYPE.index));
            this.setMessageData(data.getString(MessageTable.MESSAGE_DATA.index));
            this.setMessageFlag(data.getInt(MessageTable.MESSAGE_FLAG.index));
            this.setMessageUrl(data.getString(MessageTable.MESSAGE_URL.index));
            this.setLocalPath(data.getString(MessageTable.LOCAL_PATH.index));
            this.setMessageFrom(data.getString(MessageTable.MESSAGE_FROM.index));
            this.setTimestamp(data.getLong(MessageTable.TIMESTAMP.index));
            this.setStatus(data.getInt(MessageTable.STATUS.index));
            this.setObjVersion(data.getInt(MessageTable.OBJ_VERSION.index));

            // onParseExtras runs after the column setters, so its values for messageId, subType
            // and messageFrom win. If the JSON lacks "i", messageId becomes "" even when the
            // MESSAGE_ID column held a value. An empty or null EXTRAS column skips this step.
            String extra = data.getString(MessageTable.EXTRAS.index);
            if (!TextUtils.isEmpty(extra)) {
                try {
                    this.onParseExtras(new JSONObject(extra));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            success = true;
        }
        return success;
    }


    @Override
    public CocoMessage clone() {
        CocoMessage message = null;
        try {
            message = (CocoMessage) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return message;
    }

    /**
     * Creates extras on first use and rewrites the current field values into it on every call; the
     * returned object is the cached one, not a copy. Keys written: "i" for the id, "t" for the
     * type, "y" for the subtype only when non-zero, and "f" for the sender only when non-empty.
     */
    public JSONObject getExtras() throws JSONException {
        if (extras == null) {
            extras = new JSONObject();
        }
        extras.put("i", messageId);
        extras.put("t", messageType);
        if (subType != 0) {
            extras.put("y", subType);
        }
        if (!TextUtils.isEmpty(messageFrom)) {
            extras.put("f", messageFrom);
        }
        if (externalExtra != null) {
            // The value is stored as the JSON text of toJson(), not as a nested object, and only
            // when the key is non-empty.
            final String jsonKey = externalExtra.toJsonString();
            if (!TextUtils.isEmpty(jsonKey)) {
                extras.put(jsonKey, externalExtra.toJson().toString());
            }
        }
        return extras;
    }

    /**
     * Reads back the keys getExtras writes; a missing key gives "" for strings and 0 for subType.
     * "t" is not read because messageType is fixed by the class, and jsonNode is not kept as
     * extras.
     */
    public void onParseExtras(JSONObject jsonNode) {
        messageId = jsonNode.optString("i");
        subType = jsonNode.optInt("y");
        messageFrom = jsonNode.optString("f");
        // Only filled when an externalExtra was set beforehand and its key holds a JSON object
        // or the JSON text of one, as getExtras writes it.
        if (externalExtra != null) {
            final String jsonKey = externalExtra.toJsonString();
            if (!TextUtils.isEmpty(jsonKey)) {
                JSONObject jsonNodeNode = jsonNode.optJSONObject(jsonKey);
                if (jsonNodeNode == null) {
                    final String jsonText = jsonNode.optString(jsonKey);
                    if (!TextUtils.isEmpty(jsonText)) {
                        try {
                            jsonNodeNode = new JSONObject(jsonText);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (jsonNodeNode != null) {
                    externalExtra.fromJson(jsonNodeNode);
                }
            }
        }
    }


    /**
     * Bitwise OR that returns the new value; for example, flags 1 with 2 added gives 3.
     */
    public final int addMessageFlag(int flag) {
        messageFlag |= flag;
        return messageFlag;
    }

    public final int removeMessageFlag(int flag) {
        messageFlag &= ~flag;
        return messageFlag;
    }

    /**
     * True only when every bit of flag is set: with messageFlag 1, hasMessageFlag(1) is true and
     * hasMessageFlag(3) is false.
     */
    public final boolean hasMessageFlag(int flag) {
        return (messageFlag & flag) == flag;
    }


    /**
     * Sets or clears the given bits and returns the resulting messageFlag.
     */
    public final int updateFlagValue(int flag, boolean on) {
        return on ? addMessageFlag(flag) : removeMessageFlag(flag);
    }


    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public Category getCategory() {
        return category;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public Typed getTyped() {
        return typed;
    }

    public void setTyped(Typed typed) {
        this.typed = typed;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public int getMessageVersion() {
        return messageVersion;
    }

    public int getObjVersion() {
        return objVersion;
    }

    public void setMessageVersion(int messageVersion) {
        this.messageVersion = messageVersion;
    }

    public void setObjVersion(int objVersion) {
        this.objVersion = objVersion;
    }

    public final int getMessageType() {
        return messageType;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public String getMessageData() {
        return messageData;
    }

    public void setMessageData(String messageData) {
        this.messageData = messageData;
    }

    public int getMessageFlag() {
        return messageFlag;
    }

    public void setMessageFlag(int messageFlag) {
        this.messageFlag = messageFlag;
    }

    public String getMessageUrl() {
        return messageUrl;
    }

    public void setMessageUrl(String messageUrl) {
        this.messageUrl = messageUrl;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getMessageFrom() {
        return messageFrom;
    }

    public void setMessageFrom(String messageFrom) {
        this.messageFrom = messageFrom;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public MessageStatus getStatus() {
        return status;
    }

    /**
     * Changes the shared status object in place; 0 or negative values become the deleted bit, 4.
     */
    public void setStatus(int value) {
        this.status.setFlags(value);
    }


    /**
     * Reads messageFlag rather than MessageStatus, so this can differ from
     * getStatus().isIoInput().
     */
    public boolean isIOInput() {
        return this.hasMessageFlag(FLAG_IO_IN);
    }

    public void setIOInput(boolean isInput) {
        this.updateFlagValue(FLAG_IO_IN, isInput);
    }

    public boolean isUnread() {
        return this.hasMessageFlag(FLAG_UNREAD);
    }

    public void setUnread(boolean unread) {
        this.updateFlagValue(FLAG_UNREAD, unread);
    }

    public JsonSerializable getExternalExtra() {
        return externalExtra;
    }

    public void setExternalExtra(JsonSerializable externalExtra) {
        this.externalExtra = externalExtra;
    }

    @Override
    public String toString() {
        return "CocoMessage{" +
                "senderId='" + senderId + '\'' +
                ", receiverId='" + receiverId + '\'' +
                ", conversationId='" + conversationId + '\'' +
                ", category=" + category +
                ", typed=" + typed +
                ", messageId='" + messageId + '\'' +
                ", messageVersion=" + messageVersion +
                ", objVersion=" + objVersion +
                ", messageType=" + messageType +
                ", subType=" + subType +
                ", messageData='" + messageData + '\'' +
                ", messageFlag=" + messageFlag +
                ", messageUrl='" + messageUrl + '\'' +
                ", localPath='" + localPath + '\'' +
                ", messageFrom='" + messageFrom + '\'' +
                ", timestamp=" + timestamp +
                ", status=" + status +
                ", isIOInput=" + isIOInput() +
                ", isUnread=" + isUnread() +
                ", extras=" + extras +
                ", externalExtra=" + externalExtra +
                '}';
    }
}
