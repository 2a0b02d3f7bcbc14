package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.valnetec.base.log.SLog;

import im.coco.room.sdk.message.CocoMessage;
import im.coco.room.sdk.talk.TalkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Talk-list and draft storage. Each call looks up IMDatabase.forCurrentUser() again, so every read
 * and write goes to whichever user is current at that moment.
 */
public class CocoTalkProcessor implements TalkProcessor2
{
    private static final String TAG = "CocoTalkProcessor";

    /**
     * 缓存对话记录到数据库
     */
    @Override
    public final void putTalkCache(String talkId, ConversationType category)
    {
        // Insert and update paths call this before writing talk_list. The index entry is therefore
        // created even when the later talk_list write fails.
        TalkIndexsTable.findOrCreate(IMDatabase.forCurrentUser(), talkId, category);
    }

    @Override
    public final TalkRecord findTalkById(int talkId)
    {
        return TalkIndexsTable.queryByTalkId(IMDatabase.forCurrentUser(), talkId);
    }

    @Override
    public final TalkRecord findTalkByKey(String targetId, ConversationType category)
    {
        return TalkIndexsTable.findOrCreate(IMDatabase.forCurrentUser(),
                targetId, category);
    }

    /**
     * Digest rules: a null message gives "". Types 0 and 103 give the raw message data. Types 101
     * and 102 put a tag before the data, so type 102 with data "a.pdf" gives "[文件]a.pdf". A type
     * with no case leaves digest null.
     */
    @Override
    public CharSequence getMessageDigest(CocoMessage message)
    {
        String digest = null;
        if (message == null)
        {
            digest = "";
        } else
        {
            final int msgType = message.getMessageType();
            getTalkCategory(message);
            switch (msgType)
            {
                case 0: // 文本
                    digest = message.getMessageData();
                    break;
                case 1: // 图片
                    digest = "[图片]";
                    break;
                case 2: // 语音消息
                    digest = "[语音消息]";
                    break;
                case 101: // 位置
                    digest = "[位置]" + message.getMessageData();
                    break;
                case 102:   // 文件
                    digest = "[文件]" + message.getMessageData();
                    break;
                case 103:
                    digest = message.getMessageData();
                    break;
            }
            // Turns null or empty into "", so callers can always call toString() on the result.
            if (TextUtils.isEmpty(digest))
                digest = "";
        }
        return digest;
    }

    @Override
    public ConversationType getTalkCategory(CocoMessage message)
    {
        // Only USER and GROUP are mapped; any other category stays UNKNOWN. The message and its
        // category must not be null, because a switch on a null enum throws NullPointerException.
        ConversationType category = ConversationType.UNKNOWN;
        CocoMessage.Category cat = message.getCategory();
        switch (cat)
        {
            case USER:
                category = ConversationType.SINGLE;
                break;
            case GROUP:
                category = ConversationType.GROUP;
                break;
        }
        return category;
    }

    @Override
    public long getMessageFlags(CocoMessage message)
    {
        // Always 1, so every row written by this class has TALK_GROUP 1.
        return 1L;
    }

    @Override
    public long getDefaultFlags(CocoMessage message)
    {
        return getMessageFlags(message);
    }

    @Override
    public List<TalkInfo> queryTalkPage(long talkGroup, int limit, long minRowId)
    {
        // A row matches when every bit of talkGroup is set in TALK_GROUP. For example, talkGroup 1
        // matches stored 1 or 3 but not 2. Only rows with rowid strictly below minRowId are
        // returned. Pinned rows come first, then the most recently updated. rowid is selected
        // explicitly because readTalks finds it by name.
        String sql = String.format("SELECT *,%s FROM %s WHERE (%s & %s == %s) AND %s < %s "
                        + "ORDER BY %s DESC,%s DESC LIMIT %s",
                "rowid",
                "talk_list",
                TalkListTable.TALK_GROUP.name, talkGroup, talkGroup,
                "rowid", minRowId,
                TalkListTable.PRIORITY.name,
                TalkListTable.UPDATE_TIME.name,
                limit);
        // readTalks closes the cursor.
        return readTalks(
                IMDatabase
                        .forCurrentUser()
                        .rawQuery(sql, null));
    }

    @Override
    public List<TalkInfo> queryTalksByFlags(long flags, long category, int priority)
    {
        return null;
    }

    @Override
    public TalkInfo queryTalkByTalkId(String toTalkId)
    {
        List<TalkInfo> list;
        // SELECT * followed by rowid is the column layout readTalks expects.
        String sql = String.format("SELECT *,%s FROM %s WHERE %s = ?",
                "rowid",
                "talk_list",
                TalkListTable.TARGET_ID.name);
        IMDatabase database = IMDatabase.forCurrentUser();
        list = readTalks(database.rawQuery(sql, new String[]{toTalkId}));
        // Returns the first row with this target id, or null if none matches.
        return list != null && list.size() > 0 ? list.get(0) : null;
    }

    /**
     * 新增会话记录
     *
     * @param msg      处理的消息
     * @param newMsgId 消息在数据库中的id
     * @return true表示数据库插入成功
     */
    @Override
    public boolean insertTalk(CocoMessage msg, long newMsgId)
    {
        boolean result = true;
        // A null message or a non-positive row id returns false without touching the database.
        if (msg == null || newMsgId <= 0)
        {
            result = false;
        } else
        {
            ContentValues values = new ContentValues();
            String talkId = ComponentFactory.getMessageResolver().getTargetId(msg);
            ConversationType category = getTalkCategory(msg);
            putTalkCache(talkId, category);
            values.put(TalkListTable.TARGET_ID.name,
                    talkId);
            values.put(TalkListTable.MSG_ROW_ID.name, newMsgId);
            values.put(TalkListTable.TYPE.name,
                    category.getValue());
            // Incoming messages start with one unread; outgoing ones start with zero.
            values.put(TalkListTable.UNREAD.name,
                    msg.isIOInput() ? 1 : 0);
            values.put(TalkListTable.BRIEFLY.name,
                    getMessageDigest(msg).toString());
            values.put(TalkListTable.TALK_GROUP.name,
                    getMessageFlags(msg));
            values.put(TalkListTable.UPDATE_TIME.name,
                    System.currentTimeMillis());
            // New rows start unpinned with remind mode 0.
            values.put(TalkListTable.PRIORITY.name, 0);
            values.put(TalkListTable.REMIND_MODE.name, 0);
            // An insert result of -1 counts as failure.
            if (-1 == IMDatabase.forCurrentUser().insert(
                    "talk_list", null, values))
            {
                result = false;
            }
        }
        return result;
    }

    /**
     * 仅仅是更新对话
     *
     * @param newMsg      收到的消息
     * @param newMsgRowId 收到的消息在数据库中的id
     * @return true表示数据库更新成功
     */
    @Override
    public boolean updateTalk(CocoMessage newMsg, long newMsgRowId)
    {
        boolean result = true;
        // Same precondition as insertTalk. This method never inserts, so it returns false when no
        // row has this target id.
        if (newMsg == null || newMsgRowId <= 0)
        {
            result = false;
        } else
        {
            ContentValues values = new ContentValues();
            String talkId = ComponentFactory.getMessageResolver().getTargetId(newMsg);
            ConversationType type = getTalkCategory(newMsg);
            putTalkCache(talkId, type);
            values.put(TalkListTable.TARGET_ID.name,
                    talkId);
            values.put(TalkListTable.MSG_ROW_ID.name, newMsgRowId);
            values.put(TalkListTable.TYPE.name,
                    type.getValue());
            values.put(TalkListTable.UNREAD.name, newMsg.isIOInput() ? 1 : 0);
            values.put(TalkListTable.BRIEFLY.name,
                    getMessageDigest(newMsg).toString());
            values.put(TalkListTable.TALK_GROUP.name,
                    getMessageFlags(newMsg));
            values.put(TalkListTable.UPDATE_TIME.name,
                    System.currentTimeMillis());
            IMDatabase database = IMDatabase.forCurrentUser();
            // Only incoming messages read the stored count. A stored 3 becomes 4. A stored 0, or
            // no row at all, keeps the 1 set above. Outgoing messages reset unread to 0.
            if (newMsg.isIOInput())
            {
                String sql = String.format("SELECT * FROM %s WHERE %s = ?",
                        "talk_list",
                        TalkListTable.TARGET_ID.name);
                Cursor cur = database.rawQuery(sql,
                        new String[]{talkId});
                if (cur != null)
                {
                    try
                    {
                        if (cur.moveToFirst())
                        {
                            // Reads by fixed column index, so UNREAD.index must match the column's
                            // position in SELECT *.
                            int count = cur.getInt(TalkListTable.UNREAD.index);
                            if (count > 0)
                            {
                                values.put(TalkListTable.UNREAD.name, ++count);
                            }
                        }
                    } finally
                    {
                        cur.close();
                    }
                }
            }
            // PRIORITY and REMIND_MODE are not in values, so pinning and remind mode are kept.
            int affected = database.update("talk_list",
                    values, TalkProcessor2.TALK_ID_WHERE, new String[]{talkId});
            if (affected <= 0)
            {
                result = false;
            }
        }
        return result;
    }

    /**
     * 插入或更新会话
     *
     * @param newMsg      收到的新消息
     * @param newMsgRowId 新消息在数据库中的id
     * @return true表示插入或更新成功
     */
    @Override
    public boolean insertOrUpdateTalk3(CocoMessage newMsg, long newMsgRowId)
    {
        boolean result = false;
        // A null message or a non-positive row id is logged and returns false.
        if (newMsg == null)
        {
            SLog.e(TAG, "insertOrUpdateTalk()：the message is null !");
        } else if (newMsgRowId <= 0)
        {
            SLog.e(TAG, "insertOrUpdateTalk()：the msgRowId error! msgRowId = "
                    + newMsgRowId);
        } else
        {
            ContentValues values = new ContentValues();
            String talkId = ComponentFactory.getMessageResolver().getTargetId(newMsg);
            ConversationType type = getTalkCategory(newMsg);
            putTalkCache(talkId, type);
            values.put(TalkListTable.TARGET_ID.name,// 对话id
                    talkId);
            values.put(TalkListTable.MSG_ROW_ID.name,// 消息id
                    newMsgRowId);
            values.put(TalkListTable.TYPE.name,// 对话类型
                    type.getValue());
            // Starts at 1 whatever the direction. It is raised below when the stored count is
            // positive: a stored 2 becomes 3, a stored 0 stays at 1.
            values.put(TalkListTable.UNREAD.name,// 未读条数
                    1);
            values.put(TalkListTable.BRIEFLY.name,// 消息摘要
                    getMessageDigest(newMsg).toString());
            values.put(TalkListTable.TALK_GROUP.name,// 消息对应的分组
                    getMessageFlags(newMsg));
            values.put(TalkListTable.UPDATE_TIME.name, System.currentTimeMillis());
            // 先查询是否存在--------分割线
            IMDatabase database = IMDatabase.forCurrentUser();
            boolean exists = false;
            String sql = String.format("SELECT * FROM %s WHERE %s = ?",
                    "talk_list",
                    TalkListTable.TARGET_ID.name);
            Cursor cur = database.rawQuery(sql, new String[]{talkId});
            if (cur != null)
            {
                try
                {
                    if (cur.moveToFirst())
                    {
                        int count = cur.getInt(TalkListTable.UNREAD.index);
                        if (count > 0)
                        {
                            values.put(TalkListTable.UNREAD.name, ++count);
                        }
                        // An existing row picks the update path even when its unread count is 0.
                        exists = true;
                    }
                } finally
                {
                    cur.close();
                }
            }
            // 查询完毕，存在则更新，否则插入--------分割线
            if (exists)
            {
                // The update leaves PRIORITY and REMIND_MODE untouched, so a pinned talk stays
                // pinned.
                int affected = database.update("talk_list",
                        values, TalkProcessor2.TALK_ID_WHERE, new String[]{talkId});
                result = affected > 0 ? true : false;
                if (!result)
                {
                    SLog.e(TAG, String.format("insertOrUpdateTalk Error：update result = %s" +
                            "，Values = %s", affected, String.valueOf(values)));
                }
            } else
            {
                // Defaults are written only when the row is first inserted.
                values.put(TalkListTable.PRIORITY.name, 0);// 置顶优先级
                values.put(TalkListTable.REMIND_MODE.name, 0);// 提醒模式
                long rowId = database.insert("talk_list",// 表
                        null, values);
                result = (rowId != -1) ? true : false;
                if (!result)
                {
                    SLog.e(TAG, String.format("insertOrUpdateTalk Error：insert result = %s，Values = %s",
                            rowId, String.valueOf(values)));
                }
            }
            getDefaultFlags(newMsg);
        }
        return result;
    }

    /**
     * 刷新会话记录的摘要信息
     *
     * @param chatId 会话id
     * @return 是否更新摘要信息成功
     */
    @Override
    public boolean refreshTalkSummary(int chatId)
    {
        boolean result;
        // Returns false when no index record has this id.
        TalkRecord record = findTalkById(chatId);
        if (record != null)
        {
            CocoMessage msg = ComponentFactory.getMessageResolver().queryLatestMessage(record.category, chatId);
            // If the latest message is null, its digest is "", so the stored summary is cleared.
            result = updateTalkSummary(record.talkId, getMessageDigest(msg).toString());
        } else
        {
            result = false;
        }
        return result;
    }

    /**
     * 更新会话记录的摘要信息
     */
    @Override
    public boolean updateTalkSummary(String talkId, String briefly)
    {
        IMDatabase database = IMDatabase.forCurrentUser();
        ContentValues values = new ContentValues(1);
        // A null summary is stored as "". Returns true only if a row matched talkId.
        values.put(TalkListTable.BRIEFLY.name,
                (briefly != null ? briefly : ""));
        int affected = database.update("talk_list",
                values, TalkProcessor2.TALK_ID_WHERE, new String[]{talkId});
        return (affected > 0) ? true : false;
    }

    @Override
    public boolean deleteTalk(String toTalkId)
    {
        // A null or empty id returns false without querying.
        if (TextUtils.isEmpty(toTalkId))
        {
            return false;
        }
        int affected = IMDatabase.forCurrentUser().delete(
                "talk_list",
                TalkProcessor2.TALK_ID_WHERE,
                new String[]{toTalkId});
        return (affected > 0) ? true : false;
    }

    @Override
    public boolean deleteTalkByRowId(long talkRowId)
    {
        // A non-positive rowid returns false without querying.
        if (talkRowId <= 0)
            return false;
        int affected = IMDatabase.forCurrentUser().delete(
                "talk_list", TalkProcessor2.ROWID_WHERE,
                new String[]{String.valueOf(talkRowId)});
        return (affected > 0) ? true : false;
    }

    @Override
    public boolean setTalkTop(String talkId)
    {
        // 65536 is the highest priority updateTalkFlags accepts. queryTalkPage sorts by priority
        // descending, so pinned talks come first.
        return updateTalkFlags(talkId, 65536);
    }

    @Override
    public boolean clearTalkTop(String talkId)
    {
        return updateTalkFlags(talkId, 0);
    }

    @Override
    public boolean updateTalkFlags(String keyword, int priority)
    {
        // Clamped to 0..65536. For example, 70000 is stored as 65536 and -5 as 0.
        if (priority < 0)
            priority = 0;
        if (priority > 65536)
            priority = 65536;
        IMDatabase dbMgr = IMDatabase.forCurrentUser();
        ContentValues values = new ContentValues(2);
        values.put(TalkListTable.PRIORITY.name, priority);
        // The update time is refreshed as well, so a talk moves to the top of its priority band.
        values.put(TalkListTable.UPDATE_TIME.name, System.currentTimeMillis());
        int affected = dbMgr.update("talk_list", values,
                TalkProcessor2.TALK_ID_WHERE, new String[]{keyword});
        return (affected > 0) ? true : false;
    }

    @Override
    public boolean clearUnread(String toTalkId)
    {
        return setUnreadCount(toTalkId, 0);
    }

    @Override
    public boolean markUnread(String toTalkId)
    {
        // Sets the count to exactly 1, replacing any larger count.
        return setUnreadCount(toTalkId, 1);
    }

    @Override
    public boolean setUnreadCount(String toTalkId, int count)
    {
        IMDatabase dbMgr = IMDatabase.forCurrentUser();
        ContentValues values = new ContentValues(1);
        values.put(TalkListTable.UNREAD.name, count);
        int affected = dbMgr.update("talk_list", values,
                TalkProcessor2.TALK_ID_WHERE, new String[]{toTalkId});
        return (affected > 0) ? true : false;
    }

    @Override
    public boolean setTalkStatus(String toTalkId, int mod)
    {
        IMDatabase dbMgr = IMDatabase.forCurrentUser();
        ContentValues values = new ContentValues(1);
        values.put(TalkListTable.REMIND_MODE.name, mod);
        int affected = dbMgr.update("talk_list", values,
                TalkProcessor2.TALK_ID_WHERE, new String[]{toTalkId});
        return (affected > 0) ? true : false;
    }

    /**
     * 从游标中读取对话列表数据
     *
     * @param cursor 此方法末尾会关闭游标
     * @return 从游标中读取的对话列表; 游标为空或已关闭时返回空 ArrayList 对象，不返回null
     */
    public static List<TalkInfo> readTalks(Cursor cursor)
    {
        List<TalkInfo> result;
        // A null or closed cursor gives an empty list, never null.
        if (cursor == null || cursor.isClosed())
        {
            result = new ArrayList<TalkInfo>(0);
        } else
        {
            result = new ArrayList<TalkInfo>();
            TalkInfo talk = null;
            int index = -1;
            try
            {
                while (cursor.moveToNext())
                {
                    // rowid is found by name once. All other columns are read by fixed index, so
                    // the query must be SELECT * followed by rowid.
                    if (index == -1)
                    {
                        index = cursor.getColumnIndex("rowid");
                    }
                    talk = new TalkInfo();
                    talk.setTargetId(cursor.getString(TalkListTable.TARGET_ID.index));
                    talk.setMsgRowId(cursor.getLong(TalkListTable.MSG_ROW_ID.index));
                    talk.setType(ConversationType.from(cursor.getInt(TalkListTable.TYPE.index)));
                    talk.setPriority(cursor.getInt(TalkListTable.PRIORITY.index));
                    talk.setRemindMode(cursor.getInt(TalkListTable.REMIND_MODE.index));
                    talk.setUnread(cursor.getInt(TalkListTable.UNREAD.index));
                    talk.setBriefly(cursor.getString(TalkListTable.BRIEFLY.index));
                    talk.setTalkGroup(cursor.getLong(TalkListTable.TALK_GROUP.index));
                    talk.setExtraFlag(cursor.getInt(TalkListTable.EXTRA_FLAG.index));
                    talk.setUpdateTime(cursor.getLong(TalkListTable.UPDATE_TIME.index));
                    talk.setRowId(cursor.getLong(index));
                    result.add(talk);
                }
            } finally
            {
                // The cursor is closed even if reading throws; callers must not use it afterwards.
                cursor.close();
            }
        }
        return result;
    }

    @Override
    public long insertDraft(int talkId, String content)
    {
        // A non-positive talk id returns -1 without writing.
        if (talkId <= 0)
            return -1;
        // Null content is stored as "".
        if (TextUtils.isEmpty(content))
            content = "";
        IMDatabase database = IMDatabase.forCurrentUser();
        ContentValues values = new ContentValues(2);
        values.put(DraftTable.TALK_ID.name, talkId);
        values.put(DraftTable.CONTENT.name, content);
        values.put(DraftTable.TIMESTAMP.name, System.currentTimeMillis());
        return database.insert("draft_list", null, values);
    }

    @Override
    public int deleteDraft(int whereFrom)
    {
        // Removes every draft of this talk and returns the number of rows deleted.
        return IMDatabase.forCurrentUser().delete("draft_list",
                String.format("%s = %s", DraftTable.TALK_ID.name, whereFrom),
                null);
    }

    @Override
    public int clearDrafts()
    {
        return IMDatabase.forCurrentUser().delete("draft_list", null, null);
    }

    @Override
    public List<String> queryDrafts(int toWho, int howMany)
    {
        // Returns at most howMany drafts, newest first by rowid.
        String where = String.format("SELECT %s FROM %s WHERE %s = %s ORDER BY %s DESC limit %s",
                DraftTable.CONTENT.name,
                "draft_list",
                DraftTable.TALK_ID.name, toWho,
                "rowid", howMany);
        Cursor cursor = IMDatabase.forCurrentUser().rawQuery(where, null);
        List<String> list = new ArrayList<String>();
        if (cursor != null)
        {
            int index = -1;
            try
            {
                while (cursor.moveToNext())
                {
                    if (index == -1)
                    {
                        index = cursor.getColumnIndex(DraftTable.CONTENT.name);
                    }
                    // If the content column is missing, the loop stops and an empty list is
                    // returned.
                    if (index == -1)
                    {
                        break;
                    }
                    String draft = cursor.getString(index);
                    // Null contents are skipped, so the list can be shorter than howMany.
                    if (draft != null)
                    {
                        list.add(draft);
                    }
                }
            } finally
            {
                cursor.close();
            }
        }
        return list;
    }

    @Override
    public boolean setTalkExtra(String toTalkId, int extra)
    {
        IMDatabase dbMgr = IMDatabase.forCurrentUser();
        ContentValues values = new ContentValues(1);
        // Writes READ_OBJ_VERSION. readTalks fills extraFlag from EXTRA_FLAG, not from this
        // column.
        values.put(TalkListTable.READ_OBJ_VERSION.name, extra);
        int affected = dbMgr.update("talk_list", values,
                TalkProcessor2.TALK_ID_WHERE, new String[]{toTalkId});
        return (affected > 0) ? true : false;
    }
}
