/*
 * Models one chat message that can be stored as a database row, sent through a Parcel, and turned
 * into a compact JSON extras object. A static registry maps message-type ids to subclasses.
 * registerMessageType fills it, construct uses it to build the right subclass for an id, and the
 * no-argument constructor uses it in reverse to find its own id, so the registry must be filled
 * before subclasses are built. Subclasses add fields by overriding writeToParcel, the Parcel
 * constructor, getExtras and onParseExtras, and each calls super first so the base fields keep
 * their place. toContentValues and parseCursor store and load the row, with the JSON extras kept
 * in one column and parsed back through onParseExtras.
 */
package im.coco.sdk.message;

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

import unnamed.Constants;
import unnamed.JsonSerializable2;
import unnamed.MessageTable2;
import unnamed.MessageTypeFactory;
import unnamed.MessageTypeRegistry2;
import unnamed.ParcelableMessageCreator;

/**
 * <b>消息内容MessageContent封装</b><br/>
 * 用于统一封装会话消息的内容体
 * <ul>
 * <li>实现了{@link Parcelable}接口,通过{@link #CREATOR}参与数据传输；</li>
 * </ul>
 */
public class CocoMessage extends DatabaseEntity implements Parcelable, Cloneable, Constants.MessageTypes {

    public static final String TAG = "CocoMessage";
    /**
     * Shared by every instance in the process; registerMessageType replaces its content and the
     * lookups below read it.
     */
    private static final MessageTypeRegistry2 sTypeMap = new MessageTypeRegistry2();

    /**
     * Bits for messageFlag, read by isIOInput and isUnread; they have the same values as the
     * MessageStatus flags but act on a separate int.
     */
    public static final int FLAG_UNREAD = 1;
    public static final int FLAG_IO_IN = 1 << 1;
    public static final int FLAG_DELETED = 1 << 2;
    public static final int FLAG_CACHE_INVALID = 1 << 3;

    public enum Category {
        UNKNOWN,
        ALL,
        USER,
        GROUP,
        SYSTEM,
        BROADCAST;

        /**
         * Maps a stored ordinal back to a constant: 3 gives GROUP, while a negative value or
         * anything from 6 up gives UNKNOWN instead of throwing.
         */
        public static Category from(int value) {
            if (value >= 0 && value < Category.values().length) {
                return Category.values()[value];
            }
            return Category.UNKNOWN;
        }

        /**
         * Upper-cases the name before matching, so "user" gives USER; null, empty or unknown names
         * give UNKNOWN, and unknown names are also logged.
         */
        public static Category from(String value) {
            if (TextUtils.isEmpty(value)) {
                return Category.UNKNOWN;
            }
            try {
                return Category.valueOf(value.toUpperCase());
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                Log.e(TAG, "CocoMessage.Category from name = " + value + ",IllegalArgumentException :" + e.getMessage());
                return Category.UNKNOWN;
            }
        }
    }

    public enum Typed {
        UNKNOWN,
        CHAT,
        APPSVR,
        CS;

        /**
         * Same ordinal lookup as Category.from: 2 gives APPSVR, and values outside 0 to 3 give
         * UNKNOWN.
         */
        public static Typed from(int value) {
            if (value >= 0 && value < Typed.values().length) {
                return Typed.values()[value];
            }
            return Typed.UNKNOWN;
        }

        /**
         * Matches case-insensitively, so "chat" gives CHAT; a failed match gives UNKNOWN.
         */
        public static Typed from(String value) {
            if (TextUtils.isEmpty(value)) {
                return Typed.UNKNOWN;
            }
            try {
                return Typed.valueOf(value.toUpperCase());
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                Log.e(TAG, "CocoMessage.Typed from name = " + value + ",IllegalArgumentException :" + e.getMessage());
                return Typed.UNKNOWN;
            }
        }
    }

    /**
     * 消息状态<br/>{@link CocoMessage#getStatus()} 中的<code>flags</code><br/>
     * 用于管理消息状态、分类、缓存等的控制标记
     */
    public static class MessageStatus {

        public static final int FLAG_UNREAD = 0x1;// 0000 0001
        public static final int FLAG_IO_IN = 0x1 << 1;
        public static final int FLAG_IO_AND_UNREAD = FLAG_UNREAD | FLAG_IO_IN;// 0000 0011

        public static final int FLAG_DELETED = 0x1 << 2;
        public static final int FLAG_CACHE_INVALID = 0x1 << 3;

        /**
         * A new status starts as deleted, and setFlags falls back to the same value, so flags only
         * becomes 0 if removeFlags clears every bit.
         */
        private int flags = FLAG_DELETED;

        public MessageStatus() {
        }

        public MessageStatus(int flags) {
            setFlags(flags);
        }

        public static MessageStatus of(int flags) {
            return new MessageStatus(flags);
        }

        /**
         * Any value of 0 or below is replaced by FLAG_DELETED: setFlags(0) and setFlags(-1) both
         * store 4, while setFlags(3) stores 3. Returns this so calls can be chained.
         */
        public MessageStatus setFlags(int flags) {
            this.flags = flags <= 0 ? FLAG_DELETED : flags;
            return this;
        }

        /**
         * Sets the given bits and keeps the others; unlike setFlags, no value is substituted.
         */
        public MessageStatus addFlags(int flags) {
            this.flags |= flags;
            return this;
        }

        /**
         * Clears only the given bits; removing FLAG_DELETED from 4 leaves 0, a value setFlags
         * would never store.
         */
        public MessageStatus removeFlags(int flags) {
            this.flags &= ~flags;
            return this;
        }

        public int getFlags() {
            return flags;
        }

        public int getFlagsValue() {
            return getFlags();
        }

        public boolean hasIoInput() {
            return (flags & FLAG_IO_IN) != 0;
        }

        /**
         * True when either the unread bit or the incoming bit is set: flags 1 and flags 2 both
         * give true, and only values with neither bit give false.
         */
        public boolean hasIoInputOrUnread() {
            return (flags & FLAG_IO_AND_UNREAD) != 0;
        }

        public boolean hasIoFlagSet() {
            return hasIoInput() || hasIoInputOrUnread();
        }

        public boolean isDeleted() {
            return (flags & FLAG_DELETED) != 0;
        }

        public boolean isUnread3() {
            return (flags & FLAG_UNREAD) != 0;
        }

        public boolean isCacheInvalid() {
            return (flags & FLAG_CACHE_INVALID) != 0;
        }

        /**
         * Two statuses are equal when their flag ints match exactly.
         */
        @Override
        public boolean equals(Object o) {
            return o instanceof MessageStatus && this.flags == ((MessageStatus) o).flags;
        }
    }

    /**
     * Starts as UNKNOWN so that writeToParcel and toContentValues, which both take the ordinal,
     * have a value even if no setter ran.
     */
    private Category category = Category.UNKNOWN;
    private Typed typed = Typed.UNKNOWN;

    private String senderId;
    private String receiverId;
    private String conversationId;
    private String messageId;
    private int messageVersion;
    private int objVersion;
    /**
     * Fixed at construction. parseCursor and onParseExtras never change it, so a loaded row keeps
     * the type of the object it was read into.
     */
    private final int messageType;
    private int subType;
    private String messageData;
    private int messageFlag;
    private String messageUrl;
    private String localPath;
    private String messageFrom;
    private long timestamp;
    /**
     * Final, so setStatus changes the flags in place instead of swapping in a new object.
     */
    private final MessageStatus status;

    /**
     * Built lazily by getExtras and rewritten there on each call; stays null until then, or after
     * Parcel data whose extras text failed to parse.
     */
    private JSONObject extras;
    private int msgLevel;//等级
    private int evaluateTip;//评价提示
    private int nobilityLevel;//贵族级别

    /**
     * Optional add-on whose JSON is kept under its own key inside extras; it is only written or
     * read when that key is non-empty.
     */
    private JsonSerializable2 externalExtra;


    /**
     * 由子类重写是确定消息类型,需要特定类型注册时使用
     */
    public CocoMessage() {
        // Looks up the runtime class in the registry, so a subclass made through this constructor
        // gets its id only if registerMessageType has already mapped that class.
        messageType = getTypeByClass(this.getClass());
        status = new MessageStatus();
    }

    /**
     * Used when no subclass is registered for an id, as construct does.
     */
    public CocoMessage(int messageType) {
        this.messageType = messageType;
        status = new MessageStatus();
    }

    /**
     * Replaces the whole registry: it clears it first, then registers each id and class from the
     * factory's SparseArray in index order. If an id is already present when reached, it throws
     * IllegalStateException naming both classes, and the entries registered before that id stay in
     * place.
     */
    public static void registerMessageType(MessageTypeFactory typeFactory) {
        sTypeMap.clear();
        SparseArray<Class<? extends CocoMessage>> msgTypeMap = typeFactory.createMessageType();
        int size = msgTypeMap.size();
        for (int i = 0; i < size; i++) {
            int key = msgTypeMap.keyAt(i);
            Class<? extends CocoMessage> newClass = msgTypeMap.valueAt(i);
            Class<? extends CocoMessage> oldClass = sTypeMap.getTypeById(key);
            if (oldClass == null) {
                sTypeMap.register(key, newClass);
            } else {
                throw new IllegalStateException("This message type is registered,type = " + key + "," +
                        "oldClass = " + oldClass.getName() + "newClass = " + (newClass == null ? " null" : newClass.getName()));
            }
        }
    }

    public static Class<? extends CocoMessage> getClassByType(int type) {
        return sTypeMap.getTypeById(type);
    }

    public static int getTypeByClass(Class<? extends CocoMessage> clazz) {
        return sTypeMap.getIdByType(clazz);
    }

    /**
     * Returns -1 when json is null or "t" is missing or not numeric.
     */
    public static int parseMessageType(JSONObject json) {
        // Reads the "t" key that getExtras writes from messageType.
        return json != null ? json.optInt("t", -1) : -1;
    }

    /**
     * 构造特定消息类型的{@link CocoMessage}
     *
     * @return 默认构造当不存在时
     */
    public static CocoMessage construct(int messageType)
            throws IllegalAccessException, InstantiationException {
        // A registered id is built through the class's public no-argument constructor, which reads
        // its id back from the registry. An unknown id falls back to a plain CocoMessage carrying
        // that id, so the result is never null. Reflection failures reach the caller as the
        // declared exceptions.
        Class<? extends CocoMessage> clazz = getClassByType(messageType);
        CocoMessage instance = null;
        if (clazz != null) {
            instance = clazz.newInstance();
        } else {
            instance = new CocoMessage(messageType);
        }
        return instance;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the Parcel layout that the Parcel constructor reads back and that
        // subclasses extend by writing after super; enums go as ordinals and status as its raw
        // flags.
        dest.writeString(senderId);
        dest.writeString(receiverId);
        dest.writeString(conversationId);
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
        // A null extras is written as an empty string, which the reader skips, so extras comes
        // back null rather than as an empty object.
        if (extras == null) {
            dest.writeString("");
        } else {
            dest.writeString(extras.toString());
        }
        dest.writeInt(msgLevel);
        dest.writeInt(evaluateTip);
        dest.writeInt(nobilityLevel);
    }

    /**
     * Must read in the order writeToParcel writes. The final messageType and status are set here
     * from the Parcel rather than through the registry, so this path works for ids with no
     * registered class.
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
        // Goes through setFlags, so a stored 0 comes back as FLAG_DELETED.
        status = MessageStatus.of(in.readInt());
        final String extrasString = in.readString();
        // Extras text that fails to parse is dropped without a log, and extras stays null.
        if (!TextUtils.isEmpty(extrasString)) {
            try {
                extras = new JSONObject(extrasString);
            } catch (JSONException ignore) {
            }
        }
        msgLevel = in.readInt();
        evaluateTip = in.readInt();
        nobilityLevel = in.readInt();
    }

    public static final Creator<CocoMessage> CREATOR =
            new ParcelableMessageCreator<>(CocoMessage.class);

    /**
     * Maps every field to its MessageTable2 column, stores dbId as the talk id, and leaves out the
     * row id from DatabaseEntity. Extras come from getExtras, which first writes the current field
     * values into the extras object; if that throws JSONException, the EXTRAS column is simply
     * absent. The method is final, so subclass fields reach the row only through their getExtras
     * overrides.
     */
    public final ContentValues toContentValues(int dbId) {
        ContentValues values = new ContentValues();
        values.put(MessageTable2.TALK_ID.name, dbId);
        values.put(MessageTable2.SENDER_ID.name, senderId);
        values.put(MessageTable2.RECEIVER_ID.name, receiverId);
        values.put(MessageTable2.CONVERSATION_ID.name, conversationId);
        values.put(MessageTable2.CATEGORY.name, category.ordinal());
        values.put(MessageTable2.TYPED.name, typed.ordinal());
        values.put(MessageTable2.MESSAGE_ID.name, messageId);
        values.put(MessageTable2.MESSAGE_VERSION.name, messageVersion);
        values.put(MessageTable2.OBJ_VERSION.name, objVersion);
        values.put(MessageTable2.MESSAGE_TYPE.name, messageType);
        values.put(MessageTable2.SUB_TYPE.name, subType);
        values.put(MessageTable2.MESSAGE_DATA.name, messageData);
        values.put(MessageTable2.MESSAGE_FLAG.name, messageFlag);
        values.put(MessageTable2.MESSAGE_URL.name, messageUrl);
        values.put(MessageTable2.LOCAL_PATH.name, localPath);
        values.put(MessageTable2.MESSAGE_FROM.name, messageFrom);
        values.put(MessageTable2.TIMESTAMP.name, timestamp);
        values.put(MessageTable2.STATUS.name, status.getFlags());
        try {
            String jsonString = getExtras().toString();
            values.put(MessageTable2.EXTRAS.name, jsonString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return values;
    }

    public final boolean parseCursor(Cursor cursor) {
        if (cursor == null || cursor.isClosed()) {
            return false;
        }
        // Reads rowid by name, so the query must select that column; every other field uses a
        // fixed index from MessageTable2, so the projection must follow that column order.
        setRowId(cursor.getLong(cursor.getColumnIndex("rowid")));
        setSenderId(cursor.getString(MessageTable2.SENDER_ID.index));
        setReceiverId(cursor.getString(MessageTable2.RECEIVER_ID.index));
        setConversationId(cursor.getString(MessageTable2.CONVERSATION_ID.index));
        setCategory(Category.from(cursor.getInt(MessageTable2.CATEGORY.index)));
        setTyped(Typed.from(cursor.getInt(MessageTable2.TYPED.index)));
        setMessageId(cursor.getString(MessageTable2.MESSAGE_ID.index));
        setMessageVersion(cursor.getInt(MessageTable2.MESSAGE_VERSION.index));
        setSubType(cursor.getInt(MessageTable2.SUB_TYPE.index));
        setMessageData(cursor.getString(MessageTable2.MESSAGE_DATA.index));
        setMessageFlag(cursor.getInt(MessageTable2.MESSAGE_FLAG.index));
        setMessageUrl(cursor.getString(MessageTable2.MESSAGE_URL.index));
        setLocalPath(cursor.getString(MessageTable2.LOCAL_PATH.index));
        setMessageFrom(cursor.getString(MessageTable2.MESSAGE_FROM.index));
        setTimestamp(cursor.getLong(MessageTable2.TIMESTAMP.index));
        // setStatus goes through MessageStatus.setFlags, so a 0 in the column loads as deleted.
        setStatus(cursor.getInt(MessageTable2.STATUS.index));
        setObjVersion(cursor.getInt(MessageTable2.OBJ_VERSION.index));
        // Runs last and through the overridable onParseExtras, so subclass fields load too. Its
        // values for messageId, subType and messageFrom replace the ones read from their own
        // columns above, and a key missing from the JSON leaves that field empty or 0.
        final String jsonString = cursor.getString(MessageTable2.EXTRAS.index);
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                onParseExtras(new JSONObject(jsonString));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // True for any open cursor, even when the extras JSON failed to parse.
        return true;
    }

    @Override
    public CocoMessage clone() {
        CocoMessage messageContent = null;
        try {
            // Object.clone copies fields one by one, so the copy shares the status object, the
            // extras JSON and externalExtra with the original; changing flags through either one
            // changes both.
            messageContent = (CocoMessage) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return messageContent;
    }

    /**
     * 封装json扩展字段,其包含本对象和外部扩展字段
     */
    public JSONObject getExtras() throws JSONException {
        // The object is kept between calls: each call writes the current fields into the same
        // extras, so keys from an earlier parse or from a subclass stay unless they are
        // overwritten.
        if (extras == null) {
            extras = new JSONObject();
        }
        // With org.json, put with a null value removes the key, so a null messageId leaves "i"
        // out.
        extras.put("i", messageId);
        extras.put("t", messageType);
        extras.put("cpl", msgLevel);
        extras.put("te", evaluateTip);
        extras.put("nl", nobilityLevel);
        // subType and messageFrom are left out when they are 0 or empty; onParseExtras reads them
        // back as 0 and an empty string, so the round trip holds.
        if (subType != 0) {
            extras.put("y", subType);
        }
        if (!TextUtils.isEmpty(messageFrom)) {
            extras.put("f", messageFrom);
        }
        if (externalExtra != null) {
            String key = externalExtra.getKey();
            if (!TextUtils.isEmpty(key)) {// key 不为空才启用
                // The add-on is stored as a JSON string, not a nested object; onParseExtras
                // handles that form.
                extras.put(key, externalExtra.toJson().toString());
            }
        }
        return extras;
    }

    /**
     * 解析并封装json扩展字段,其包含本对象和外部扩展字段
     */
    public void onParseExtras(JSONObject extras) {
        // Uses opt getters, so absent keys give an empty string or 0 instead of throwing; "t" is
        // not read because messageType is final.
        messageId = extras.optString("i");
        subType = extras.optInt("y");
        messageFrom = extras.optString("f");
        msgLevel = extras.optInt("cpl");
        evaluateTip = extras.optInt("te");
        nobilityLevel = extras.optInt("nl");
        if (externalExtra != null) {
            String key = externalExtra.getKey();
            if (!TextUtils.isEmpty(key)) {// key 不为空才启用解析
                JSONObject data = extras.optJSONObject(key);
                // optJSONObject returns null when the value is a string, which is how getExtras
                // stores the add-on, so the string is parsed again here; text that is not JSON
                // leaves the add-on unchanged.
                if (data == null && !TextUtils.isEmpty(extras.optString(key))) {
                    try {
                        data = new JSONObject(extras.optString(key));
                    } catch (JSONException ignore) {
                    }
                }
                if (data != null) {
                    externalExtra.fromJson(data);
                }
            }
        }
    }

    /**
     * Sets the given bits in messageFlag and returns the new value; for example, 0 with FLAG_IO_IN
     * gives 2.
     */
    public final int addMessageFlag(int flag) {
        messageFlag |= flag;
        return messageFlag;
    }

    public final int removeMessageFlag(int flag) {
        messageFlag &= ~flag;
        return messageFlag;
    }

    public final boolean hasMessageFlag(int flag) {
        // True only when every given bit is set: with messageFlag 1, hasMessageFlag(3) is false
        // and hasMessageFlag(1) is true.
        return (messageFlag & flag) == flag;
    }

    /**
     * Picks add or remove from the boolean and returns the resulting messageFlag.
     */
    public final int updateFlagValue(int flag, boolean has) {
        return has ? addMessageFlag(flag) : removeMessageFlag(flag);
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

    public int getMsgLevel() {
        return msgLevel;
    }

    public void setMsgLevel(int msgLevel) {
        this.msgLevel = msgLevel;
    }

    public int getEvaluateTip() {
        return evaluateTip;
    }

    public void setEvaluateTip(int evaluateTip) {
        this.evaluateTip = evaluateTip;
    }

    public int getNobilityLevel() {
        return nobilityLevel;
    }

    public void setNobilityLevel(int nobilityLevel) {
        this.nobilityLevel = nobilityLevel;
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
     * Flags pass through MessageStatus.setFlags, so 0 or a negative value becomes FLAG_DELETED.
     */
    public void setStatus(int flags) {
        status.setFlags(flags);
    }

    /**
     * Reads messageFlag, not the MessageStatus bits of the same name, so the two can disagree.
     */
    public boolean isIOInput() {
        return hasMessageFlag(FLAG_IO_IN);
    }

    public void setIOInput(boolean isInput) {
        updateFlagValue(FLAG_IO_IN, isInput);
    }

    public boolean isUnread() {
        return hasMessageFlag(FLAG_UNREAD);
    }

    public void setUnread(boolean unread) {
        updateFlagValue(FLAG_UNREAD, unread);
    }

    public JsonSerializable2 getExternalExtra() {
        return externalExtra;
    }

    public void setExternalExtra(JsonSerializable2 externalExtra) {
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
