/*
 * Implements MessageResolver2 for CocoMessage storage. Insert and update first derive a target id,
 * then ask the logic handler for a TalkType and TalkIndex to pick the table and talk id before
 * writing through IMDatabase2.getCurrent(). Reads query a TalkType's table by message id, talk id
 * or rowid. Each read passes its cursor to cursorToMessages, which builds the messages and closes
 * it. The flag and status helpers change single rows by rowid and act only on positive rowids.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;

import com.privetix.skeleton.modules.im.entity.QuickOrderWinConfirmMsgDataBean;

import im.coco.sdk.message.CocoMessage;
import im.coco.sdk.message.UnknownMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * IM消息处理器类
 * 负责处理IM消息的生成、转换、存储和查询
 */
public class ImMessageResolver implements MessageResolver2 {

    // 日志标签
    private static final String TAG = "ImMessageResolver";
    
    // 消息ID生成器，用于生成唯一的消息ID
    private final MessageIdGenerator2 idGenerator = new MessageIdGenerator2();

    /**
     * Returns the same object changed in place, or null for a null src. Only serviceId -1 adds the
     * short keys, and the long keys stay beside them. Missing fields get the opt defaults, such as
     * -1 for the type, an empty string for text and 0 for the numbers read with optInt and
     * optLong.
     */
    @Override
    public JSONObject toCompactJson(int serviceId, JSONObject src) {
        JSONObject o = null;
        if (src != null) {
            o = src;
            if(serviceId == -1){
                // A JSONException from any put skips the puts after it, while keys already written
                // stay on src.
                try {
                    // 将字段另存为短键名
                    src.put("t", src.optInt("messageType", -1));
                    src.put("i", src.optString("messageId"));
                    src.put("f", src.optString("messageFrom"));
                    src.put("th", src.optString("thumbnailUrl"));
                    src.put("l", src.optLong("fileLength"));
                    src.put("n", src.optString("fileName"));
                    src.put("s", src.optInt("seconds"));
                    src.put("w", src.optInt("width"));
                    src.put("h", src.optInt("height"));
                    src.put("lo", src.optDouble("longitude"));
                    src.put("la", src.optDouble("latitude"));
                    src.put("cpl", src.optDouble("cpl"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return o;
    }

    /**
     * The message argument is not read. Ids are the decimal form of the generator's next long. If
     * nextId throws anything, a random UUID string is used instead, so callers can get either
     * format.
     */
    @Override
    public String generateMessageId(CocoMessage message) {
        String messageId;
        try {
            // 尝试使用idGenerator生成消息ID
            long nextId = idGenerator.nextId();
            messageId = String.valueOf(nextId);
        } catch (Exception e) {
            e.printStackTrace();
            
            // 如果使用idGenerator失败，则使用UUID作为后备方案
            messageId = UUID.randomUUID().toString();
        }
        return messageId;
    }

    /**
     * Never returns null, since anything unmatched ends as an empty string, which insertMessage
     * and updateMessage treat as having no target. All CS messages share one fixed target, and
     * other Typed values get none.
     */
    @Override
    public String getTargetId(CocoMessage message) {
        String targetId = null;
        // 获取消息的目标ID
        CocoMessage.Category category = message.getCategory(); // 消息类别
        CocoMessage.Typed typedStr = message.getTyped(); // 消息类型
        boolean isInput = message.isIOInput(); // 是否是输入消息（接收到的消息），否则是输出消息（本地发出的消息）
        if (typedStr == CocoMessage.Typed.CHAT) {
            // 如果是聊天消息
            switch (category) {
                // Every chat category except GROUP is keyed by the peer: a received message from
                // user A gives A, and a message sent from here to B gives B.
                default:
                    // 如果不是群聊消息
                    // 如果是输入消息，目标ID为发送者ID；如果是输出消息，目标ID为接收者ID
                    targetId = isInput ? message.getSenderId() : message.getReceiverId();
                    break;
                case GROUP:
                    // 如果是群聊消息
                    targetId = message.getConversationId(); // 目标ID为会话ID
                    break;
            }
        } else if (typedStr == CocoMessage.Typed.CS) {
            // 如果是CS消息
            targetId = "10000000005"; // CS消息的目标ID
        }
        if (targetId == null) {
            targetId = "";
        }
        return targetId;
    }

    /**
     * Returns -1 without writing when the target id is empty or createTalkIndex gives null.
     * Otherwise it returns database.insert's result; a result of 0 or less is only logged, not
     * retried.
     */
    @Override
    public long insertMessage(CocoMessage message) {
        long result = -1;
        String targetId = getTargetId(message);
        if (targetId != null && targetId.length() > 0) {
            // 通过TalkApi获取TalkType
            TalkApi talkApi = IMClient.getLogicHandler();
            TalkType talkType = talkApi.getTalkType(message);
            
            // 通过TalkApi和talkType查询TalkIndex，如果查询不到，则不进行插入
            TalkIndex talkIndex = talkApi.createTalkIndex(targetId, talkType);
            if (talkIndex != null) {
                String tableName = talkType.getTableName();
                IMDatabase2 database = IMDatabase2.getCurrent();
                ContentValues values = message.toContentValues(talkIndex.talkId);
                result = database.insert(tableName, null, values);
                if (result <= 0){
                    Logger2.error(TAG, String.format("insertMessageToDatabase(),message insert error ! result = %s,tableName = %s,values = %s",
                            result, tableName, String.valueOf(values)));
                }
            } else {
                Logger2.error(TAG, String.format("insertMessageToDatabase(),talkId error! talkId = %s,targetId = %s,message = %s",
                        -1, targetId, message.toString()));
            }
        } else {
            Logger2.error(TAG, "insertMessageToDatabase(),targetId error ! targetId is empty ! message = " + message.toString());
        }
        return result;
    }

    /**
     * On success returns rowIdNew itself, not a row count. Returns -1 for a null message, an empty
     * target, a null TalkIndex or no changed row. A positive rowIdNew addresses the row directly.
     * A value of 0 or less matches by message type and message id instead, so a successful update
     * of that kind returns the 0 or negative value passed in.
     */
    @Override
    public long updateMessage(CocoMessage message, long rowIdNew) {
        // 判断消息是否为空，如果为空，则返回-1
        if (message == null) {
            return -1;
        }
        // 初始化更新结果
        long rowId = -1;
        // 获取消息的目标ID
        String targetId = getTargetId(message);
        // 如果目标ID不为空
        if (targetId != null && targetId.length() > 0) {
            // 获取TalkType
            TalkType talkType = IMClient.getLogicHandler().getTalkType(message);
            // 获取表名
            String tableName = talkType.getTableName();
            // 查询TalkIndex
            TalkIndex talkIndex = IMClient.getLogicHandler().createTalkIndex(targetId, talkType);
            // 如果TalkIndex不为空
            if (talkIndex != null) {
                // 获取ContentValues
                ContentValues values = message.toContentValues(talkIndex.talkId);
                // 获取数据库
                IMDatabase2 database = IMDatabase2.getCurrent();
                // 如果行号小于等于0
                if (rowIdNew <= 0) {
                    // 构建where条件
                    String where = String.format("%s = ? AND %s = ?",
                            MessageTable2.MESSAGE_TYPE.name, MessageTable2.MESSAGE_ID.name);
                    // 按消息类型和消息ID更新
                    rowId = database.update(tableName, values, where,
                            new String[]{String.valueOf(message.getMessageType()), message.getMessageId()});
                } else {
                    // 构建where条件
                    String where = "rowid = ?";
                    // 按行号更新
                    rowId = database.update(tableName, values, where,
                            new String[]{String.valueOf(rowIdNew)});
                }
            }
        }
        // 如果更新结果小于等于0，则返回-1
        if (rowId <= 0){
            return -1;
        }
        // 否则返回传入的行号
        return rowIdNew;
    }

    /**
     * Matches on message id alone and returns the first row's rowid. Returns -1 when nothing
     * matches or rawQuery gives a null cursor. The finally block closes the cursor even if reading
     * fails.
     */
    @Override
    public long queryRowId(TalkType talkType, String messageId) {
        long rowid = -1;
        IMDatabase2 database = IMDatabase2.getCurrent();
        // 构建sql
        String sql = String.format("SELECT %s FROM %s WHERE %s = ? ",
                "rowid", talkType.getTableName(), MessageTable2.MESSAGE_ID.name);
        // 执行sql
        Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(messageId)});
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    // 获取rowid
                    rowid = cursor.getLong(cursor.getColumnIndex("rowid"));
                }
            } finally {
                // 关闭游标
                cursor.close();
            }
        }

        return rowid;
    }

    /**
     * Latest means the highest MESSAGE_VERSION in the talk, not the newest timestamp. Returns null
     * when the talk has no rows.
     */
    @Override
    public CocoMessage queryLatestMessage(TalkType talkType, int talkId) {
        IMDatabase2 database = IMDatabase2.getCurrent();
        String sql = String.format("SELECT *,%s FROM %s WHERE %s = ? ORDER BY %s DESC LIMIT 1",
                "rowid", talkType.getTableName(), MessageTable2.TALK_ID.name, MessageTable2.MESSAGE_VERSION.name);
        Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(talkId)});
        List<CocoMessage> cocoMessage = cursorToMessages(cursor);
        if (cocoMessage != null && cocoMessage.size() > 0) {
            // 返回最新的一条消息
            return cocoMessage.get(0);
        }
        return null;
    }

    @Override
    public List<CocoMessage> queryMessagesBefore(TalkType talkType, int talkId, int limit, long rowId) {
        IMDatabase2 database = IMDatabase2.getCurrent();
        // Values go straight into the SQL without bind arguments, since talkId, rowId and limit
        // are all numbers. This takes the latest rows below rowId by timestamp, and
        // cursorToMessages then reverses them.
        String sql = String.format("SELECT *,%s FROM %s WHERE %s = %s AND %s < %s ORDER BY %s DESC LIMIT %s",
                "rowid", talkType.getTableName(), MessageTable2.TALK_ID.name, talkId, "rowid", rowId, MessageTable2.TIMESTAMP.name, limit);
        // With rowId 500 and limit 20, this talk's rows with rowid 499 or lower are sorted newest
        // first by timestamp and the first 20 kept. No bind array is passed because the SQL has no
        // placeholders.
        Cursor cursor = database.rawQuery(sql, null);
        return cursorToMessages(cursor);
    }

    /**
     * cursor转消息，读取后关闭cursor
     */
    public static List<CocoMessage> cursorToMessages(Cursor cursor) {
        List<CocoMessage> messages;
        // A null or already closed cursor yields an empty list, so callers never get null.
        if (cursor != null && !cursor.isClosed()) {
            messages = new ArrayList<>();
            CocoMessage message;
            try {
                while (cursor.moveToNext()) {
                    // The type is read at the column's fixed index, which relies on the queries
                    // selecting * first so that table columns keep their positions.
                    int messageType = cursor.getInt(MessageTable2.MESSAGE_TYPE.index);
                    try {
                        // A type with no registered class becomes an UnknownMessage instead of
                        // being dropped. Any class that is found needs an accessible no-argument
                        // constructor for newInstance.
                        Class messageClass = CocoMessage.getClassByType(messageType);
                        if (messageClass == null) {
                            message = new UnknownMessage();
                        } else {
                            message = (CocoMessage) messageClass.newInstance();
                        }
                        message.parseCursor(cursor);
                        // Adding at index 0 reverses cursor order: rows read as C, B, A come back
                        // as A, B, C.
                        messages.add(0, message);
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            } finally {
                cursor.close();
            }
        } else {
            messages = new ArrayList<>(0);
        }

        return messages;
    }

    /**
     * For a received message the row is kept and 4 is ORed into the flag column, so a flag of 1
     * becomes 5; for a sent message the row is deleted. The received case returns true whenever
     * the SQL runs without SQLException, even if no row matched. The sent case needs at least one
     * deleted row.
     */
    @Override
    public boolean setMessageFlag(TalkType talkType, long rowid, boolean isIOInput) {
        boolean result = false;
        if (rowid > 0) {
            IMDatabase2 database = IMDatabase2.getCurrent();
            if (isIOInput) {
                try {
                    // 置位标记而不删除记录
                    String sql = String.format("UPDATE %s SET %s = %s | (%s) WHERE %s = ?",
                            talkType.getTableName(), MessageTable2.MESSAGE_FLAG, MessageTable2.MESSAGE_FLAG, 4, "rowid");
                    database.execSQL(true, sql, new Object[]{rowid});
                    result = true;
                } catch (SQLException ignore) {
                }

            } else {
                int num = database.delete(talkType.getTableName(), "rowid = ?", new String[]{String.valueOf(rowid)});
                result = result || (num > 0);
            }

        }
        return result;
    }

    /**
     * Clears the 4 that setMessageFlag sets for received messages, so a flag of 5 becomes 5 & ~4 =
     * 1. Returns true whenever the SQL runs without SQLException, even when no row has this rowid.
     */
    @Override
    public boolean clearMessageFlag(TalkType talkType, long rowid) {
        boolean result = false;
        if (rowid > 0) {
            try {

                IMDatabase2 database = IMDatabase2.getCurrent();
                String sql = String.format("UPDATE %s SET %s = (%s & (~(%s))) WHERE %s = ?",
                        talkType.getTableName(), MessageTable2.MESSAGE_FLAG, MessageTable2.MESSAGE_FLAG, 4, "rowid");
                database.execSQL(true, sql, new Object[]{rowid});
                result = true;

            } catch (SQLException ignore) {
            }

        }
        return result;
    }

    /**
     * Each null argument leaves its column untouched. With all three null nothing is written and
     * true is returned. Otherwise true means a row with this rowid changed. The status is stored
     * as its getFlags value.
     */
    @Override
    public boolean updateMessageStatus(TalkType talkType, long rowid, CocoMessage.MessageStatus status,
                                       Integer messageVersion, Integer messageFlag) {
        if (rowid <= 0) {
            return false;
        }

        IMDatabase2 database = IMDatabase2.getCurrent();
        int len = 3;
        ContentValues values = new ContentValues(len);

        if (status != null) {
            values.put(MessageTable2.STATUS.name, status.getFlags());
        }

        if (messageVersion != null) {
            values.put(MessageTable2.MESSAGE_VERSION.name, messageVersion);
        }

        if (messageFlag != null) {
            values.put(MessageTable2.MESSAGE_FLAG.name, messageFlag);
        }

        return values.size() == 0
                || database.update(talkType.getTableName(), values, "rowid = ?", new String[]{String.valueOf(rowid)}) > 0;

    }


    /**
     * Uses only the SINGLE table. It loads the row by rowid, parses its message data JSON into
     * QuickOrderWinConfirmMsgDataBean, sets the status and writes the whole serialized bean back.
     * Returns false for a non-positive rowid, a missing row or an update that changed nothing.
     */
    public boolean updateQuickOrderStatus(long rowid, int status) {
        boolean result = false;
        if (rowid <= 0) {
            return false;
        }

        IMDatabase2 database = IMDatabase2.getCurrent();
        String sql = String.format("SELECT *,%s FROM %s WHERE rowid = %s",
                "rowid", TalkType.SINGLE.getTableName(), rowid);
        List<CocoMessage> cocoMessages = cursorToMessages(database.rawQuery(sql, null));
        int updateCount = 0;
        if (cocoMessages.size() > 0) {
            String messageData = cocoMessages.get(0).getMessageData();
            QuickOrderWinConfirmMsgDataBean msgDataBean = SkeletonDI.getInstance().getJsonParser().fromJson(messageData, QuickOrderWinConfirmMsgDataBean.class);
            msgDataBean.setStatus(status);
            int len = 1;
            ContentValues values = new ContentValues(len);
            values.put(MessageTable2.MESSAGE_DATA.name, SkeletonDI.getInstance().getJsonParser().toJson(msgDataBean));
            if (values.size() == 0) {
                return true;
            }
            updateCount = database.update(TalkType.SINGLE.getTableName(), values, "rowid = ?", new String[]{String.valueOf(rowid)});
        }

        result = updateCount > 0;

        return result;

    }
}
