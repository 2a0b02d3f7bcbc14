/*
 * Stores, loads and updates chat messages in the current user's database, using one table per
 * conversation type named by ConversationType.getName(). Writes first work out the target id (the
 * group id, or the other party's id) and look up the matching TalkRecord through the talk
 * processor, then store that record's rowId in the message row. Reads go through cursorToMessages,
 * which builds each message from its stored type. flagOrDelete either sets bit 4 of the
 * message_flag column or removes the row; clearMessageFlag clears that bit again.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.text.TextUtils;

import com.valnetec.base.log.SLog;

import im.coco.room.sdk.message.CocoMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CocoMessageResolver implements MessageResolver {
    private static final String TAG = "CocoMessageResolver";
    /**
     * One generator per resolver instance supplies every id returned by generateMessageId.
     */
    private final MessageIdGenerator idGenerator = new MessageIdGenerator();

    /**
     * Copies long field names into the short keys of MessageConstants.JsonKeys, but only when
     * version is -1; for any other version the object is returned untouched. The object is changed
     * in place and returned, and its long keys stay next to the new short ones. Missing fields get
     * the opt defaults: a missing "width" becomes "w": 0, and a missing "messageType" becomes "t":
     * -1.
     */
    @Override
    public JSONObject toCompactJson(int version, JSONObject src) {
        // A null source gives a null result.
        JSONObject result = null;
        if (src != null) {
            result = src;
            if (version == -1) {
                try {
                    src.put(MessageConstants.JsonKeys.MESSAGE_TYPE, src.optInt("messageType", -1));
                    src.put(MessageConstants.JsonKeys.MESSAGE_ID, src.optString("messageId"));
                    src.put(MessageConstants.JsonKeys.MESSAGE_FROM, src.optString("messageFrom"));
                    src.put(MessageConstants.JsonKeys.THUMBNAIL_URL, src.optString("thumbnailUrl"));
                    src.put(MessageConstants.JsonKeys.FILE_LENGTH, src.optLong("fileLength"));
                    src.put(MessageConstants.JsonKeys.FILE_NAME, src.optString("fileName"));
                    src.put(MessageConstants.JsonKeys.SECONDS, src.optInt("seconds"));
                    src.put(MessageConstants.JsonKeys.WIDTH, src.optInt("width"));
                    src.put(MessageConstants.JsonKeys.HEIGHT, src.optInt("height"));
                    src.put(MessageConstants.JsonKeys.LONGITUDE, src.optDouble("longitude"));
                    src.put(MessageConstants.JsonKeys.LATITUDE, src.optDouble("latitude"));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Rewrites an existing row by its row id, finding the talk link the same way insertMessage
     * does. It returns -1 for a null message, a row id of 0 or less, an empty target id, or a
     * conversation with no TalkRecord. Otherwise it returns the value of IMDatabase.update.
     */
    @Override
    public long updateMessage(CocoMessage message, long messageRowId) {
        long result = -1;
        if (message == null || messageRowId <= 0) {
            return result;
        }
        String targetId = getTargetId(message);
        if (TextUtils.isEmpty(targetId)) {
            return result;
        }
        ConversationType conversationType = ComponentFactory.getTalkProcessor().getTalkCategory(message);
        String tableName = conversationType.getName();
        TalkRecord talkRecord = ComponentFactory.getTalkProcessor().findTalkByKey(targetId, conversationType);
        if (talkRecord != null) {
            // The talk row id is passed in so that the stored row points at its conversation.
            ContentValues values = message.toContentValues(talkRecord.rowId);
            result = IMDatabase.forCurrentUser().update(tableName, values, MessageResolver.ROWID_WHERE, new String[]{String.valueOf(messageRowId)});
        }
        return result;
    }

    /**
     * The id comes from the generator alone and does not depend on the message.
     */
    @Override
    public String generateMessageId(CocoMessage message) {
        return String.valueOf(idGenerator.nextId());
    }

    /**
     * Group messages are keyed by conversation id. Every other category is keyed by the other
     * party: the sender for incoming messages (isIOInput true) and the receiver for outgoing ones.
     * A null id is turned into "", which callers check with TextUtils.isEmpty.
     */
    @Override
    public String getTargetId(CocoMessage message) {
        CocoMessage.Category target = message.getCategory();
        boolean ioInput = message.isIOInput();
        String targetId;
        switch (target) {
            case GROUP:
                targetId = message.getConversationId();
                break;
            default:
                if (ioInput) {
                    targetId = message.getSenderId();
                } else {
                    targetId = message.getReceiverId();
                }
                break;
        }
        return targetId == null ? "" : targetId;
    }

    /**
     * Returns the new row id, or -1 when the target id is empty or no conversation record exists.
     * In those two cases nothing is written and the reason is logged. A failed insert is logged
     * too, and MessageHandlerImpl responds to any result of 0 or less by looking up the row by
     * message id.
     */
    @Override
    public long insertMessage(CocoMessage message) {
        long result = -1;
        String targetId = getTargetId(message);
        if (!TextUtils.isEmpty(targetId)) {
            TalkProcessor2 talkProcessor = ComponentFactory.getTalkProcessor();
            ConversationType type = talkProcessor.getTalkCategory(message);
            TalkRecord talkRecord = talkProcessor.findTalkByKey(targetId, type);
            if (talkRecord != null) {
                String tableName = type.getName();
                IMDatabase imDatabase = IMDatabase.forCurrentUser();
                ContentValues values = message.toContentValues(talkRecord.rowId);
                result = imDatabase.insert(tableName, null, values);
                if (result <= 0) {
                    SLog.e(TAG, String.format("insertMessageToDatabase(),message insert error ! result = %s,tableName = %s,values = %s", result, tableName, String.valueOf(values)));
                }
            } else {
                SLog.e(TAG, String.format("insertMessageToDatabase(),talkId error! talkId = %s,targetId = %s,message = %s", -1, targetId, message.toString()));
            }
        } else {
            SLog.e(TAG, "insertMessageToDatabase(),targetId error ! targetId is empty ! message = " + message.toString());
        }
        return result;
    }

    /**
     * Finds a message's row id by its message id within one conversation type's table, or returns
     * -1 if there is none. When several rows match, the first row the cursor returns is used.
     */
    @Override
    public long queryRowId(ConversationType conversationType, String messageId) {
        StringBuilder sql = new StringBuilder();
        sql.append("SELECT ");
        sql.append("rowid");
        sql.append(" FROM ");
        sql.append(conversationType.getName());
        sql.append(" WHERE ");
        sql.append(MessageTable.MESSAGE_ID.name);
        sql.append(" = ? ");
        // String.valueOf turns a null messageId into the text "null" instead of binding SQL NULL.
        Cursor cursor = IMDatabase.forCurrentUser().rawQuery(sql.toString(), new String[]{String.valueOf(messageId)});
        long rowId = -1;
        if (null != cursor) {
            try {
                if (cursor.moveToFirst()) {
                    rowId = cursor.getLong(cursor.getColumnIndex("rowid"));
                }
            } finally {
                cursor.close();
            }
        }
        return rowId;
    }

    @Override
    public CocoMessage queryLatestMessage(ConversationType conversationType, int talkId) {
        StringBuilder sql = new StringBuilder();
        sql.append("SELECT *,");
        sql.append("rowid");
        sql.append(" FROM ");
        sql.append(conversationType.getName());
        sql.append(" WHERE ");
        sql.append(MessageTable.TALK_ID.name);
        sql.append(" = ? ORDER BY ");
        sql.append(MessageTable.TIMESTAMP);
        sql.append(" DESC LIMIT 1");
        Cursor cursor = IMDatabase.forCurrentUser()
            .rawQuery(sql.toString(), new String[]{String.valueOf(talkId)});
        // cursorToMessages closes the cursor and never returns null, so only an empty list maps to
        // null here.
        List<CocoMessage> list = cursorToMessages(cursor);
        return list == null || list.size() <= 0 ? null : list.get(0);
    }

    /**
     * Pages backward through one conversation. It takes up to pageSize rows whose rowid is below
     * startRowId, choosing the newest by timestamp, then reverses them so the page comes back
     * oldest first. For example, startRowId 50 with pageSize 20 gives the 20 newest of rowids 1 to
     * 49, and the smallest rowid of that page can be passed as startRowId for the next page.
     */
    @Override
    public List<CocoMessage> queryMessagesBefore(ConversationType conversationType, int talkId, int pageSize, long startRowId) {
        StringBuilder sql = new StringBuilder();
        sql.append("SELECT *,");
        sql.append("rowid");
        sql.append(" FROM ");
        sql.append(conversationType.getName());
        sql.append(" WHERE ");
        sql.append(MessageTable.TALK_ID.name);
        // All three values are numbers, so they are appended directly and the query runs with no
        // bind arguments.
        sql.append(" = ").append(talkId);
        sql.append(" AND ");
        sql.append("rowid");
        sql.append(" < ");
        sql.append(startRowId);
        sql.append(" ORDER BY ");
        sql.append(MessageTable.TIMESTAMP.name);
        sql.append(" DESC LIMIT ");
        sql.append(pageSize);
        Cursor cursor = IMDatabase.forCurrentUser().rawQuery(sql.toString(), null);
        List<CocoMessage> messages = cursorToMessages(cursor);
        // Reversal turns the newest-first query order into oldest-first display order.
        Collections.reverse(messages);
        return messages;
    }

    /**
     * Turns every remaining cursor row into a message, choosing its class by the row's message
     * type through CocoMessage.construct and letting it read its own fields. Rows whose class
     * cannot be instantiated are skipped. The cursor is closed even if parsing throws, and a null
     * or closed cursor gives an empty list.
     */
    public static List<CocoMessage> cursorToMessages(Cursor cursor) {
        List<CocoMessage> messageList;
        if (null != cursor && !cursor.isClosed()) {
            messageList = new ArrayList<>();
            try {
                while (cursor.moveToNext()) {
                    // The type is read by fixed index 8, which relies on the query returning the
                    // table's columns in MessageTable order, as SELECT * does.
                    int messageType = cursor.getInt(MessageTable.MESSAGE_TYPE.index);
                    try {
                        CocoMessage item = CocoMessage.construct(messageType);
                        item.parseCursor(cursor);
                        messageList.add(item);
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            } finally {
                cursor.close();
            }
        } else {
            messageList = new ArrayList<>(0);
        }
        return messageList;
    }

    @Override
    public boolean flagOrDelete(ConversationType conversationType, long messageRowId, boolean flagOrDelete) {
        boolean result = false;
        if (messageRowId > 0) {
            final IMDatabase imDatabase = IMDatabase.forCurrentUser();
            if (flagOrDelete) {
                try {
                    // For example, a flag of 3 becomes 3 | 4 = 7, and a flag that already contains
                    // bit 4 is left unchanged.
                    imDatabase.execSQL(true, String.format("UPDATE %s SET %s = %s | (%s) WHERE %s = ?",
                        conversationType.getName(), MessageTable.MESSAGE_FLAG, MessageTable.MESSAGE_FLAG,
                        4, "rowid"), new Object[]{messageRowId});
                    result = true;
                } catch (SQLException ignored) {
                }
            } else {
                result = imDatabase.delete(conversationType.getName(), ROWID_WHERE, new String[]{String.valueOf(messageRowId)}) > 0;
            }
        }
        return result;
    }

    @Override
    public boolean clearMessageFlag(ConversationType conversationType, long messageRowId) {
        boolean result = false;
        if (messageRowId > 0) {
            try {
                final IMDatabase imDatabase = IMDatabase.forCurrentUser();
                imDatabase.execSQL(true, String.format("UPDATE %s SET %s = (%s & (~(%s))) WHERE %s = ?",
                    conversationType.getName(), MessageTable.MESSAGE_FLAG, MessageTable.MESSAGE_FLAG,
                    4, "rowid"), new Object[]{messageRowId});
                result = true;
            } catch (SQLException ignored) {
            }
        }
        return result;
    }

    /**
     * Writes only the arguments that are non-null. Returns false for a row id of 0 or less, or
     * when the update changes no row. If all three arguments are null, nothing runs and the result
     * stays true.
     */
    @Override
    public boolean updateMessageStatus(ConversationType conversationType, long rowId,
                                       CocoMessage.MessageStatus status, Integer version, Integer flags) {
        boolean result = true;
        if (rowId <= 0) {
            result = false;
        } else {
            final IMDatabase imDatabase = IMDatabase.forCurrentUser();
            ContentValues values = new ContentValues(3);
            if (status != null) {
                values.put(MessageTable.STATUS.name, status.getFlagValue());
            }
            if (version != null) {
                values.put(MessageTable.MESSAGE_VERSION.name, version);
            }
            if (flags != null) {
                values.put(MessageTable.MESSAGE_FLAG.name, flags);
            }
            if (values.size() != 0) {
                long updateCount = imDatabase.update(conversationType.getName(), values, ROWID_WHERE, new String[]{String.valueOf(rowId)});
                if (updateCount <= 0) {
                    result = false;
                }
            }

        }
        return result;
    }
}
