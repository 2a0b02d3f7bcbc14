/*
 * Stores messages in per-talk-type SQLite tables through IMDatabase2, resolving each message's
 * target id and talk index before writing. insertMessage and updateMessage take the same route:
 * getTargetId picks the peer or group id, getTalkType chooses the table, and createTalkIndex
 * supplies the talk id written into the row. Queries turn rows into messages through
 * parseMessages, which builds the CocoMessage subclass for each stored type. Flag and status
 * changes address rows by rowid and return false for a rowid of zero or less.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.text.TextUtils;

import com.valnetec.base.log.SLog;

import im.coco.sdk.message.CocoMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息管理器
 */
public class MessageResolverImpl implements MessageResolver2 {
    private static final String TAG = "CocoMessageResolver";

    /**
     * Supplies the numbers that generateMessageId turns into strings; each resolver instance has
     * its own generator.
     */
    private final MessageIdGenerator2 idGenerator = new MessageIdGenerator2();

    /**
     * Changes and returns the very object passed in, adding short keys beside the long field names
     * without removing them. Only version -1 adds keys, any other version returns the input as it
     * was, and a null input returns null.
     */
    @Override
    public JSONObject toCompactJson(final int version, final JSONObject handle) {
        JSONObject json = null;
        if (handle != null) {
            json = handle;
            if (version == -1) {
                try {
                    // A missing field gets the opt default: -1 for the type, an empty string for
                    // text and 0 for the numeric fields.
                    json.put(Constants.JsonKeys.TYPE_KEY, json.optInt("messageType", -1));
                    json.put(Constants.JsonKeys.I_KEY, json.optString("messageId"));
                    json.put(Constants.JsonKeys.F_KEY, json.optString("messageFrom"));
                    json.put(Constants.JsonKeys.TH_KEY, json.optString("thumbnailUrl"));
                    json.put(Constants.JsonKeys.L_KEY, json.optLong("fileLength"));
                    json.put(Constants.JsonKeys.N_KEY, json.optString("fileName"));
                    json.put(Constants.JsonKeys.S_KEY, json.optInt("seconds"));
                    json.put(Constants.JsonKeys.W_KEY, json.optInt("width"));
                    json.put(Constants.JsonKeys.H_KEY, json.optInt("height"));
                    json.put(Constants.JsonKeys.LO_KEY, json.optDouble("longitude"));
                    json.put(Constants.JsonKeys.LA_KEY, json.optDouble("latitude"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return json;
    }

    /**
     * The second argument carries the target rowid in and the result out. The result is -1 for a
     * null message, a rowid of zero or less, an empty target id or a missing talk index. Otherwise
     * it is the value returned by IMDatabase2.update, which updateMessageStatus treats as a row
     * count rather than a rowid.
     */
    @Override
    public long updateMessage(CocoMessage message, long result) {
        if (message != null && result > 0) {
            final String targetId = getTargetId(message);
            if (!TextUtils.isEmpty(targetId)) {
                final TalkType type = IMClient.getLogicHandler().getTalkType(message);
                final String tableName = type.getTableName();
                final TalkIndex index = IMClient.getLogicHandler().createTalkIndex(targetId, type);
                if (index != null) {
                    // The whole row is rewritten from the message, with the talk id taken from the
                    // index and the row matched by rowid.
                    final ContentValues values = message.toContentValues(index.talkId);
                    result = IMDatabase2.getCurrent().update(tableName, values, ROWID_WHERE,
                            new String[] {
                                String.valueOf(result)
                    });
                } else {
                    result = -1;
                }
            } else {
                result = -1;
            }
        }else {
            result = -1;
        }
        return result;
    }

    /**
     * The message is ignored, and each id comes only from the generator's next number.
     */
    @Override
    public String generateMessageId(CocoMessage msg) {
        return String.valueOf(idGenerator.nextId());
    }

    /**
     * Group messages are keyed by conversation id. Other categories use the other party: the
     * sender for incoming messages and the receiver for outgoing ones. Null becomes an empty
     * string, which insertMessage and updateMessage treat as failure.
     */
    @Override
    public String getTargetId(CocoMessage message) {
        String targetId = null;
        final CocoMessage.Category category = message.getCategory();
        final boolean isInput = message.isIOInput();
        switch (category) {
            case GROUP:
                targetId = message.getConversationId();
                break;
            default:
                if (isInput) {
                    targetId = message.getSenderId();
                } else {
                    targetId = message.getReceiverId();
                }
                break;
        }
        return targetId != null ? targetId : "";
    }

    /**
     * Returns the new rowid, or -1 when the target id is empty or no talk index exists. An insert
     * result of zero or less is logged and passed through unchanged.
     */
    @Override
    public long insertMessage(CocoMessage message) {
        long result = -1;
        final String targetId = getTargetId(message);
        if (!TextUtils.isEmpty(targetId)) {
            TalkApi talkApi = IMClient.getLogicHandler();
            TalkType type = talkApi.getTalkType(message);
            TalkIndex index = talkApi.createTalkIndex(targetId, type);
            // A null index means the row can't be tied to a talk, so nothing is written.
            if (index != null) {
                String tableName = type.getTableName();
                IMDatabase2 database = IMDatabase2.getCurrent();
                ContentValues values = message.toContentValues(index.talkId);
                result = database.insert(tableName, null, values);
                if (result <= 0) {
                    SLog.e(TAG, String.format(
                            "insertMessageToDatabase(),message insert error ! result = %s,tableName = %s,values = %s",
                            result, tableName, String.valueOf(values)));
                }
            } else {
                SLog.e(
                        TAG,
                        String.format(
                                "insertMessageToDatabase(),talkId error! talkId = %s,targetId = %s,message = %s",
                                -1, targetId, message.toString()));
            }
        } else { // targetID is empty!
            SLog.e(
                    TAG,
                    "insertMessageToDatabase(),targetId error ! targetId is empty ! message = "
                            + message.toString());
        }

        return result;
    }

    /**
     * Takes the first matching row and returns -1 when no row has this message id or the cursor is
     * null. With no ORDER BY, which row comes first among duplicate ids is left to SQLite.
     */
    @Override
    public long queryRowId(TalkType type, String messageId) {
        long rowId = -1;
        Cursor cursor = IMDatabase2.getCurrent().rawQuery(
                String.format(
                        "SELECT %s FROM %s WHERE %s = ? ",
                        "rowid",
                        type.getTableName(),
                        MessageTable2.MESSAGE_ID.name),
                new String[] {
                    messageId
                });
        if (cursor != null) {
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

    /**
     * Returns the newest row of the talk by timestamp, or null when the talk has no rows.
     */
    @Override
    public CocoMessage queryLatestMessage(TalkType type, int talkId) {
        List<CocoMessage> result = parseMessages(IMDatabase2
                .getCurrent()
                .rawQuery(
                        String.format(
                                "SELECT *,%s FROM %s WHERE %s = ? ORDER BY %s DESC LIMIT 1",
                                "rowid",
                                type.getTableName(),
                                MessageTable2.TALK_ID.name,
                                MessageTable2.TIMESTAMP),
                        new String[] {
                            String.valueOf(talkId)
                }));
        return result != null && result.size() > 0 ? result.get(0) : null;
    }

    @Override
    public List<CocoMessage> queryMessagesBefore(TalkType type, int talkId, int limit, long lastRowId) {
         // talkId, lastRowId and limit are formatted into the SQL as numbers rather than bound.
         // Rows are filtered by rowid but ordered newest first by timestamp, then reversed so the
         // page reads oldest to newest. For example, limit 20 and lastRowId 500 take the 20
         // latest-timestamp rows whose rowid is below 500 and return them in ascending time.
         String sql = String.format("SELECT *,%s FROM %s WHERE %s = %s AND %s < %s " +
                 "ORDER BY %s DESC LIMIT %s", "rowid", type.getTableName(), MessageTable2.TALK_ID.name,
                 talkId, "rowid", lastRowId, MessageTable2.TIMESTAMP.name, limit);
        List<CocoMessage> messages = parseMessages(IMDatabase2.getCurrent().rawQuery(sql, null));
        Collections.reverse(messages);
        return messages;
    }

    /**
     * Reads every row, makes the object for the stored type through CocoMessage.construct, and
     * lets that object fill itself from the cursor. Rows whose class can't be instantiated are
     * skipped with a stack trace. An open cursor is closed when done, and the result is never
     * null: a null or closed cursor yields an empty list.
     */
    public static List<CocoMessage> parseMessages(Cursor cursor) {
        List<CocoMessage> list = null;
        if (cursor != null && !cursor.isClosed()) {
            list = new ArrayList<CocoMessage>();
            try {
                while (cursor.moveToNext()) {
                    // The type is read by position, which works because the queries select *
                    // first, so columns follow MessageTable2's index order with rowid appended.
                    int type = cursor.getInt(MessageTable2.MESSAGE_TYPE.index);
                    try {
                        CocoMessage msg = CocoMessage.construct(type);
                        msg.parseCursor(cursor);
                        list.add(msg);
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
            list = new ArrayList<CocoMessage>(0);
        }

        return list;
    }

    /**
     * With deleted true, bit 4 is ORed into message_flag, turning 1 into 5, for example. The
     * result is true unless execSQL throws SQLException, even when no row matched. With deleted
     * false, the row is removed outright and the result is true only if a row went. A rowid of
     * zero or less returns false.
     */
    @Override
    public boolean setMessageFlag(TalkType type, long rowId, boolean deleted) {
        boolean result = false;
        if (rowId > 0) {
            IMDatabase2 database = IMDatabase2.getCurrent();
            if (deleted) {
                try {
                    // 4: 删除标志位
                    database.execSQL(true, String.format(
                            "UPDATE %s SET %s = %s | (%s) WHERE %s = ?", type.getTableName(),
                            MessageTable2.MESSAGE_FLAG, MessageTable2.MESSAGE_FLAG,
                            4, "rowid"), new Object[] {
                        rowId
                    });
                    result = true;
                } catch (SQLException e) {
                }
            } else {
                int count = database.delete(type.getTableName(), ROWID_WHERE, new String[] {
                    String.valueOf(rowId)
                });
                result = count > 0;
            }
        }
        return result;
    }

    /**
     * 清除原有的删除标志位
     */
    @Override
    public boolean clearMessageFlag(TalkType type, long rowId) {
        boolean result = false;
        if (rowId > 0) {
            try {
                // Clears bit 4 with flag & ~4, so 5 becomes 1. The result is true whenever the
                // statement runs, even when no row matched.
                IMDatabase2.getCurrent().execSQL(
                        true,
                        String.format("UPDATE %s SET %s = (%s & (~(%s))) WHERE %s = ?",
                                type.getTableName(),
                                MessageTable2.MESSAGE_FLAG,
                                MessageTable2.MESSAGE_FLAG,
                                4,
                                "rowid"),
                        new Object[] {
                            rowId
                });
                result = true;
            } catch (SQLException e) {
            }
        }
        return result;
    }

    /**
     * Only non-null arguments are written. If all three are null, no update runs and any positive
     * rowid yields true; otherwise the result is true only when a row changed.
     */
    @Override
    public boolean updateMessageStatus(TalkType table, long rowId, CocoMessage.MessageStatus status,
            Integer version, Integer messageFlag) {
        boolean result = (rowId > 0);
        if (result) {
            IMDatabase2 database = IMDatabase2.getCurrent();
            ContentValues values = new ContentValues(3);
            if (status != null) {
                values.put(MessageTable2.STATUS.name, status.getFlagsValue());
            }
            if (version != null) {
                values.put(MessageTable2.MESSAGE_VERSION.name, version);
            }
            if (messageFlag != null) {
                values.put(MessageTable2.MESSAGE_FLAG.name, messageFlag);
            }
            if (values.size() != 0) {
                int count = database.update(table.getTableName(), values, ROWID_WHERE, new String[] {
                    String.valueOf(rowId)
                });
                result = count > 0;
            }
        }
        return result;
    }

}
