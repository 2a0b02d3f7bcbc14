/*
 * Declares the storage operations for chat messages, each addressed by a talk type, which picks
 * the table, and by SQLite rowid, plus one default method that clears unread flags. markRead
 * builds on queryRowId: it finds the message's row, counts the unread rows of the same talk at or
 * before it, and only then runs an update with the same condition, returning the count.
 */
package unnamed;

import im.coco.sdk.message.CocoMessage;

import java.util.List;

import org.json.JSONObject;

/**
 * 消息提供访问接口
 */
public interface MessageResolver2 {

    /**{@code rowid = ?}*/
    String ROWID_WHERE = "rowid = ?";

    /**
     * 插入消息
     * @return 如果 {@code rowId <= 0} 表示插入失败
     */
    long insertMessage(CocoMessage msg);

    /**
     * 更新消息
     */
    long updateMessage(CocoMessage msg, long rowId);

    /**
     * Looks up the rowid for a message id in the talk type's table; the implementation returns -1
     * when no row matches.
     */
    long queryRowId(TalkType type, String messageId);

    /**
     * 获取最新的一条消息
     */
    CocoMessage queryLatestMessage(TalkType type, int talkId);

    /**
     * 根据规则生成消息值
     */
    String generateMessageId(CocoMessage msg);

    /**
     * 得到消息的目标ID
     */
    String getTargetId(CocoMessage message);

    /**
     * 查询消息数据
     */
    List<CocoMessage> queryMessagesBefore(TalkType type, int talkId, int limit, long beforeRowId);

    /**
     * 对指定消息进行压缩
     * 
     * @param version 仅为-1时进行压缩
     * @param handle 需要压缩的消息
     */
    JSONObject toCompactJson(int version, JSONObject handle);

    /**
     * 设置消息的删除标志位,{@code deleted}为false时直接删除该消息记录
     */
    boolean setMessageFlag(TalkType type, long rowId, boolean deleted);

    /**
     * 清除消息的删除标志位
     */
    boolean clearMessageFlag(TalkType type, long rowId);

    /**
     * 更新消息的状态,可同时更新他的版本与flag
     */
    boolean updateMessageStatus(TalkType type, long rowId, CocoMessage.MessageStatus status,
            Integer version, Integer flags);

    /**
     * Clears the unread flag of the talk's messages up to and including this one; how many were
     * cleared (0 when the message is not stored).
     */
    default long markRead(TalkType type, String messageId) {
        long rowId = queryRowId(type, messageId);
        if (rowId <= 0) {
            return 0;
        }
        String table = type.getTableName();
        String status = MessageTable2.STATUS.name;
        String talkId = MessageTable2.TALK_ID.name;
        // The subquery reads the talk id from the anchor row itself, so callers need not pass it.
        // rowid <= ? keeps that row and those inserted before it, and the bit test keeps only rows
        // whose status still carries FLAG_UNREAD.
        String where = String.format("%s = (SELECT %s FROM %s WHERE rowid = ?) AND rowid <= ? AND (%s & %s) != 0",
                talkId, talkId, table, status, CocoMessage.MessageStatus.FLAG_UNREAD);
        // Both placeholders take the same rowid: one for the subquery and one for the upper bound.
        String[] args = {String.valueOf(rowId), String.valueOf(rowId)};
        long count = 0;
        android.database.Cursor cursor = IMDatabase2.getCurrent().rawQuery("SELECT COUNT(*) FROM " + table + " WHERE " + where, args);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    count = cursor.getLong(0);
                }
            } finally {
                cursor.close();
            }
        }
        // The update is skipped when nothing is unread, and it reuses the counted where clause and
        // arguments. For example, if rows 3, 5 and 7 of one talk are unread, markRead on row 5
        // counts 2, clears rows 3 and 5, and leaves row 7 unread.
        if (count > 0) {
            IMDatabase2.getCurrent().execSQL(true, String.format("UPDATE %s SET %s = (%s & (~(%s))) WHERE %s",
                    table, status, status, CocoMessage.MessageStatus.FLAG_UNREAD, where), new Object[]{rowId, rowId});
        }
        return count;
    }
}
