/*
 * Reads and writes local SQLite data for chats across two databases. HunterDatabase holds
 * per-target extra info (TalkExtraTable) and offline version ranges (OfflineRecordTable);
 * IMDatabase2 holds one message table per TalkType plus the talk_list table. Each method fetches
 * the current database on every call, so no handle is kept between calls. Write methods return
 * true when the database reports at least one affected or inserted row, and read methods pass the
 * cursor to TalkExtraTable, OfflineRecordTable, ImMessageResolver or TalkProcessor to build
 * objects. Message queries wrapped in Flowable build their SQL at once but run it only when
 * subscribed.
 */
package unnamed;

import android.content.ContentValues;
import android.util.ArrayMap;

import com.privetix.imlibrary.data.entity.TalkExtraEntity;

import im.coco.sdk.message.CocoMessage;
import im.coco.sdk.talk.TalkInfo;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

public class HunterDbRepository {

    private static final String TAG = "HunterDbRepository";

    /**
     * Update only: when no row has this target id the call changes nothing and returns false, so a
     * new target needs insertTalkExtra. DATE, IS_TOP and TOP_TIME are not in the values and keep
     * what is stored.
     */
    public boolean updateTalkExtra(TalkExtraEntity talkExtra) {
        ContentValues values = new ContentValues();
        values.put(TalkExtraTable.TARGET_ID.name, talkExtra.getTargetId());
        values.put(TalkExtraTable.NICKNAME.name, talkExtra.getNickname());
        values.put(TalkExtraTable.IMG_URL.name, talkExtra.getImgUrl());
        values.put(TalkExtraTable.GENDER.name, talkExtra.getGender());
        values.put(TalkExtraTable.FREE_CHAT_COUNT.name, talkExtra.getFreeChatCount());
        values.put(TalkExtraTable.LAST_GIFT_VERSION.name, talkExtra.getLastGiftVersion());
        return HunterDatabase.getCurrent().update(TalkExtraTable.TABLE_NAME, values,
                TalkExtraTable.TARGET_ID.name + " = ?", new String[]{talkExtra.getTargetId()}) > 0;
    }

    /**
     * Rewrites nickname and image URL for an existing row; the target id is written back with its
     * own value, so the key does not change.
     */
    public boolean updateTalkExtraInfo(String targetId, String nickname, String imgUrl) {
        ContentValues values = new ContentValues();
        values.put(TalkExtraTable.TARGET_ID.name, targetId);
        values.put(TalkExtraTable.NICKNAME.name, nickname);
        values.put(TalkExtraTable.IMG_URL.name, imgUrl);
        return HunterDatabase.getCurrent().update(TalkExtraTable.TABLE_NAME, values, TalkExtraTable.TARGET_ID.name + " = ?", new String[]{targetId}) > 0;
    }

    /**
     * Sets the free chat count and DATE together for an existing row; returns false if the target
     * has no row yet.
     */
    public boolean updateFreeChatAndDate(String targetId, int freeChatCount, long date) {
        ContentValues values = new ContentValues();
        values.put(TalkExtraTable.TARGET_ID.name, targetId);
        values.put(TalkExtraTable.FREE_CHAT_COUNT.name, freeChatCount);
        values.put(TalkExtraTable.DATE.name, date);
        return HunterDatabase.getCurrent().update(TalkExtraTable.TABLE_NAME, values, TalkExtraTable.TARGET_ID.name + " = ?", new String[]{targetId}) > 0;
    }

    /**
     * Stores isTop and topTime for an existing row, leaving the other columns alone.
     */
    public boolean updateTopState(String targetId, int isTop, long topTime) {
        ContentValues values = new ContentValues();
        values.put(TalkExtraTable.TARGET_ID.name, targetId);
        values.put(TalkExtraTable.IS_TOP.name, isTop);
        values.put(TalkExtraTable.TOP_TIME.name, topTime);
        return HunterDatabase.getCurrent().update(TalkExtraTable.TABLE_NAME, values, TalkExtraTable.TARGET_ID.name + " = ?", new String[]{targetId}) > 0;
    }

    /**
     * Writes all nine columns, taking the key from targetId rather than from the entity; a
     * positive returned row id counts as success.
     */
    public boolean insertTalkExtra(String targetId, TalkExtraEntity talkExtra) {
        ContentValues values = new ContentValues();
        values.put(TalkExtraTable.TARGET_ID.name, targetId);
        values.put(TalkExtraTable.NICKNAME.name, talkExtra.getNickname());
        values.put(TalkExtraTable.IMG_URL.name, talkExtra.getImgUrl());
        values.put(TalkExtraTable.GENDER.name, talkExtra.getGender());
        values.put(TalkExtraTable.FREE_CHAT_COUNT.name, talkExtra.getFreeChatCount());
        values.put(TalkExtraTable.DATE.name, talkExtra.getDate());
        values.put(TalkExtraTable.LAST_GIFT_VERSION.name, talkExtra.getLastGiftVersion());
        values.put(TalkExtraTable.IS_TOP.name, talkExtra.getIsTop());
        values.put(TalkExtraTable.TOP_TIME.name, talkExtra.getTopTime());
        return HunterDatabase.getCurrent().insert(TalkExtraTable.TABLE_NAME, null, values) > 0;
    }

    /**
     * Builds the key as a quoted SQL literal, doubling each single quote: O'Neil becomes
     * 'O''Neil'. String.valueOf turns a null id into the text null. The result is null when no row
     * matches.
     */
    public TalkExtraEntity queryTalkExtra(String targetId) {
        return TalkExtraTable.toTalkExtra(HunterDatabase.getCurrent().rawQuery(String.format(
                "SELECT * FROM %s WHERE %s = '%s'", TalkExtraTable.TABLE_NAME, TalkExtraTable.TARGET_ID.name,
                String.valueOf(targetId).replace("'", "''")
        ), null));
    }

    public Map<String, TalkExtraEntity> queryTalkExtras(List<String> targetIds) {
        // An empty list returns an empty map without touching the database.
        if (targetIds.isEmpty()) return new ArrayMap<>();

        StringBuilder sb = new StringBuilder("(");
        for (String id : targetIds) {
            sb.append("'").append(String.valueOf(id).replace("'", "''")).append("',");
        }
        sb.append(")");
        // The trailing comma sits just before the closing parenthesis: for [a, b] the builder
        // holds ('a','b',), and removing the last comma gives ('a','b'). A non-empty list always
        // leaves a comma to remove.
        int position = sb.lastIndexOf(",");
        if (position >= 0) {
            sb.deleteCharAt(position);
        }

        // Rows are keyed by target id, so repeated ids in the input yield one map entry, and ids
        // with no row are simply absent.
        return TalkExtraTable.toTalkExtraMap(HunterDatabase.getCurrent().rawQuery(String.format(
                "SELECT * FROM %s WHERE %s in %s", TalkExtraTable.TABLE_NAME, TalkExtraTable.TARGET_ID.name, sb
        ), null));
    }

    /**
     * Newest messages of one talk up to currentVersion, highest version first with rowid as
     * tie-breaker, at most limit rows. The rowid is selected explicitly because SELECT * does not
     * include that hidden column.
     */
    public Flowable<List<CocoMessage>> queryLatestMessages(TalkType t, int targetId, int currentVersion, int limit) {
        String sql = String.format("SELECT *,%s FROM %s WHERE %s = %s AND %s <= %s ORDER BY %s DESC, %s DESC " +
                        "LIMIT %s", "rowid", t.getTableName(), MessageTable2.TALK_ID.name, targetId,
                MessageTable2.MESSAGE_VERSION.name, currentVersion, MessageTable2.MESSAGE_VERSION.name, "rowid", limit);
        // Wrapping the SQL in just and map delays opening the database and running the query until
        // subscription, on whichever thread subscribes.
        return Flowable.just(sql)
                .map(s -> {
                    IMDatabase2 db = IMDatabase2.getCurrent();
                    return ImMessageResolver.cursorToMessages(db.rawQuery(s, null));
                });
    }

    /**
     * Both version bounds are inclusive: with latest 5 and current 9, versions 5 through 9 come
     * back newest first, and latest above current gives an empty list.
     */
    public Flowable<List<CocoMessage>> queryMessagesBetween(TalkType t, int targetId, int latest, int current) {
        String sql = String.format("SELECT *,%s FROM %s WHERE %s = %s AND %s >= %s AND %s <= %s ORDER BY %s " +
                        "DESC, %s DESC", "rowid", t.getTableName(), MessageTable2.TALK_ID.name, targetId,
                MessageTable2.MESSAGE_VERSION.name, latest, MessageTable2.MESSAGE_VERSION.name, current,
                MessageTable2.MESSAGE_VERSION.name, "rowid");
        return Flowable.just(sql)
                .map(s -> {
                    IMDatabase2 db = IMDatabase2.getCurrent();
                    return ImMessageResolver.cursorToMessages(db.rawQuery(s, null));
                });
    }

    public Flowable<CocoMessage> queryFirstMessageSince(TalkType t, int targetId, long duration) {
        // Cut-off time in milliseconds; a duration of 60000 keeps messages from the last minute.
        Long since = System.currentTimeMillis() - duration;
        CocoMessage.MessageStatus status = new CocoMessage.MessageStatus();
        status.setFlags(3);
        // Selects the oldest matching message (lowest version, then lowest rowid) whose status
        // differs from the flags value set above and whose message type is at most 2.
        String sql = String.format("SELECT *,%s FROM %s WHERE %s = %s AND %s >= %s AND %s <> %s AND %s <= %s " +
                        "ORDER BY %s ASC, %s ASC limit 1", "rowid", t.getTableName(), MessageTable2.TALK_ID.name,
                targetId, MessageTable2.TIMESTAMP.name, since, MessageTable2.STATUS.name, status.getFlagsValue(),
                MessageTable2.MESSAGE_TYPE.name, 2, MessageTable2.MESSAGE_VERSION.name, "rowid");
        return Flowable.just(sql)
                .map(s -> {
                    IMDatabase2 db = IMDatabase2.getCurrent();
                    List<CocoMessage> messages = ImMessageResolver.cursorToMessages(db.rawQuery(s, null));
                    // An empty result is turned into an error because a Flowable cannot emit null;
                    // subscribers receive it through onError.
                    if (messages.isEmpty()) {
                        throw new DataRuntimeException("查询记录为空", "", -1);
                    } else {
                        return messages.get(0);
                    }
                });
    }

    public Flowable<CocoMessage> queryFirstMessageWithinHours(TalkType t, int targetId, int hours) {
        // hours * 3600 * 1000 is int arithmetic done before the subtraction, exact up to 596
        // hours; 24 gives 86,400,000 ms.
        Long since = System.currentTimeMillis() - hours * 3600 * 1000;
        CocoMessage.MessageStatus status = new CocoMessage.MessageStatus();
        status.setFlags(3);
        // Unlike queryFirstMessageSince, this keeps only messages whose status equals the flags
        // value rather than differs from it.
        String sql = String.format("SELECT *,%s FROM %s WHERE %s = %s AND %s >= %s AND %s = %s AND %s <= %s " +
                        "ORDER BY %s ASC, %s ASC limit 1", "rowid", t.getTableName(), MessageTable2.TALK_ID.name,
                targetId, MessageTable2.TIMESTAMP.name, since, MessageTable2.STATUS.name, status.getFlagsValue(),
                MessageTable2.MESSAGE_TYPE.name, 2, MessageTable2.MESSAGE_VERSION.name, "rowid");
        return Flowable.just(sql)
                .map(s -> {
                    IMDatabase2 db = IMDatabase2.getCurrent();
                    List<CocoMessage> messages = ImMessageResolver.cursorToMessages(db.rawQuery(s, null));
                    if (messages.isEmpty()) {
                        throw new DataRuntimeException("查询记录为空", "", -1);
                    } else {
                        return messages.get(0);
                    }
                });
    }

    /**
     * Deletes from the message table of the given talk type with a where clause built from TALK_ID
     * and targetId, returning the number of rows removed.
     */
    public int deleteMessagesByType(TalkType t, int targetId) {
        IMDatabase2 database = IMDatabase2.getCurrent();
        MessageTable2 table = new MessageTable2(t);
        String where = String.format("%s = %s", MessageTable2.TALK_ID, targetId);
        return database.delete(table.tableName(), where, null);
    }

    /**
     * Despite the parameter name, the value is matched against the MESSAGE_ID column, quoted and
     * with single quotes doubled.
     */
    public int deleteMessagesByTargetId(TalkType t, String targetId) {
        IMDatabase2 database = IMDatabase2.getCurrent();
        MessageTable2 table = new MessageTable2(t);
        String where = String.format("%s = '%s'", MessageTable2.MESSAGE_ID.name,
                String.valueOf(targetId).replace("'", "''"));
        return database.delete(table.tableName(), where, null);
    }

    /**
     * Finds ranges overlapping [localVersion, remoteVersion]: start at most remote and end at
     * least local. With local 10 and remote 20, a record 5–12 matches and one of 21–30 does not.
     * The target id is bound as an argument, and rowid is added so each record can later be
     * updated or deleted.
     */
    public List<OfflineRecord> queryOfflineRecords(String targetId, int localVersion, int remoteVersion) {
        return OfflineRecordTable.toOfflineRecords(HunterDatabase.getCurrent().rawQuery(String
                        .format("SELECT *, %s from %s where %s = ? and %s <= %s and %s >= %s",
                        "rowid", OfflineRecordTable.TABLE_NAME,
                        OfflineRecordTable.TARGET_ID.name,
                        OfflineRecordTable.START_VERSION.name, remoteVersion,
                        OfflineRecordTable.END_VERSION.name, localVersion),
                new String[]{String.valueOf(targetId)}));
    }

    public boolean insertOfflineRecord(String targetId, int startVersion, int endVersion) {
        ContentValues values = new ContentValues();
        values.put(OfflineRecordTable.TARGET_ID.name, targetId);
        values.put(OfflineRecordTable.START_VERSION.name, startVersion);
        values.put(OfflineRecordTable.END_VERSION.name, endVersion);
        return HunterDatabase.getCurrent().insert(OfflineRecordTable.TABLE_NAME, null, values) > 0;
    }

    /**
     * rowId is the one returned by queryOfflineRecords; the target id is left unchanged.
     */
    public boolean updateOfflineRecord(long rowId, int startVersion, int endVersion) {
        ContentValues values = new ContentValues();
        values.put(OfflineRecordTable.START_VERSION.name, startVersion);
        values.put(OfflineRecordTable.END_VERSION.name, endVersion);
        String where = String.format("%s = %s", "rowid", rowId);
        return HunterDatabase.getCurrent().update(OfflineRecordTable.TABLE_NAME, values, where, null) > 0;
    }

    public boolean deleteOfflineRecord(long rowId) {
        String where = String.format("%s = %s", "rowid", rowId);
        return HunterDatabase.getCurrent().delete(OfflineRecordTable.TABLE_NAME, where, null) > 0;
    }

    /**
     * Removes every range for the target; returns false when it had none.
     */
    public boolean deleteOfflineRecordsByTarget(String targetId) {
        String where = String.format("%s = ?", OfflineRecordTable.TARGET_ID.name);
        return HunterDatabase.getCurrent().delete(OfflineRecordTable.TABLE_NAME, where,
                new String[]{String.valueOf(targetId)}) > 0;
    }

    /**
     * Only conversations with an unread count above zero, in whatever order SQLite returns them.
     */
    public List<TalkInfo> queryTalkList() {
        String sql = String.format("SELECT *,%s FROM %s WHERE %s > 0", "rowid", "talk_list",
                ContactTable.UNREAD.name);
        return TalkProcessor.readTalks(IMDatabase2.getCurrent().rawQuery(sql, null));
    }

    /**
     * Same filter as queryTalkList, newest timestamp first.
     */
    public List<TalkInfo> queryTalkListSorted() {
        String sql = String.format("SELECT *,%s FROM %s WHERE %s > 0 ORDER BY %s DESC", "rowid",
                "talk_list", ContactTable.UNREAD.name, ContactTable.TIMESTAMP.name);
        return TalkProcessor.readTalks(IMDatabase2.getCurrent().rawQuery(sql, null));
    }

    /**
     * Messages of type 1011 with sub type 0 in the single-chat table whose conversation id equals
     * the bound argument, unsorted.
     */
    public List<CocoMessage> queryCustomerServiceMessages(String customerServiceId) {
        String sql = String.format("SELECT *,%s FROM %s WHERE %s == %s AND %s == 0 AND  %s == ?",
                "rowid", TalkType.SINGLE.getTableName(), MessageTable2.MESSAGE_TYPE.name,
                1011,
                MessageTable2.SUB_TYPE.name, MessageTable2.CONVERSATION_ID.name);
        return ImMessageResolver.cursorToMessages(IMDatabase2.getCurrent().rawQuery(sql,
                new String[]{String.valueOf(customerServiceId)}));
    }

    /**
     * Returns at most one message: the highest-version type 1010 message from the given sender
     * with a version strictly above minVersion, or an empty list.
     */
    public List<CocoMessage> queryLastMessageOfType(int minVersion, String toUserBid) {
        String sql = String.format("SELECT *,%s FROM %s where %s == %s AND %s == ? AND %s > %s " +
                        "ORDER BY %s DESC limit 1", "rowid", TalkType.SINGLE.getTableName(),
                MessageTable2.MESSAGE_TYPE.name, 1010,
                MessageTable2.SENDER_ID.name, MessageTable2.MESSAGE_VERSION.name, minVersion,
                MessageTable2.MESSAGE_VERSION.name);
        return ImMessageResolver.cursorToMessages(IMDatabase2.getCurrent().rawQuery(sql,
                new String[]{String.valueOf(toUserBid)}));
    }

    /**
     * Replaces the message data of single-chat rows with this message id; returns false when none
     * match.
     */
    public boolean updateMessageExtra(String mid, String extra) {
        ContentValues values = new ContentValues();
        values.put(MessageTable2.MESSAGE_DATA.name, extra);
        return IMDatabase2.getCurrent().update(TalkType.SINGLE.getTableName(), values,
                MessageTable2.MESSAGE_ID.name + " = ?",
                new String[]{mid}) > 0;
    }

    /**
     * The first argument, named messageType, is bound to the SENDER_ID condition and messageId to
     * the MESSAGE_ID one; only MESSAGE_DATA is changed.
     */
    public boolean updateMessageExtraByTwoKeys(String messageType, String messageId, String packData) {
        ContentValues values = new ContentValues();
        values.put(MessageTable2.MESSAGE_DATA.name, packData);
        return IMDatabase2.getCurrent().update(TalkType.SINGLE.getTableName(), values,
                MessageTable2.SENDER_ID.name  + " = ? AND " + MessageTable2.MESSAGE_ID + "= ? ",
                new String[]{messageType, messageId}) > 0;
    }

    /**
     * Whatever is passed as field is written into the DIGEST column of the talk_list row for
     * targetId.
     */
    public boolean updateTalkListField(String targetId, String field) {
        ContentValues values = new ContentValues();
        values.put(ContactTable.DIGEST.name, field);
        return IMDatabase2.getCurrent().update("talk_list", values,
                ContactTable.TARGET.name  + " = ? ",
                new String[]{targetId}) > 0;
    }

    /**
     * Type 1002 messages in the single-chat table whose sender id equals the argument, highest
     * version first.
     */
    public List<CocoMessage> queryNotificationMessages(String messageType) {
        String sql = String.format("SELECT *,%s FROM %s where %s == %s AND %s == ? ORDER BY %s DESC",
                "rowid", TalkType.SINGLE.getTableName(), MessageTable2.MESSAGE_TYPE.name,
                1002, MessageTable2.SENDER_ID.name,
                MessageTable2.MESSAGE_VERSION.name);
        return ImMessageResolver.cursorToMessages(IMDatabase2.getCurrent().rawQuery(sql,
                new String[]{String.valueOf(messageType)}));
    }
}
