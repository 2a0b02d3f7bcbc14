/*
 * Keeps the conversation list (talk_list) and drafts (draft_list) in the database returned by
 * IMDatabase2.getCurrent(), which is fetched anew on every call so no handle is held. The
 * message-driven writers insertTalk, updateTalk and insertOrUpdateTalk2 first register the target
 * through TalkIndexTable. They then fill a row from getTalkType, getDigest and getFlags. All list
 * reads go through readTalks, which maps columns by fixed ContactTable positions plus an extra
 * rowid column. The single-column setters update the row matched by TARGET_WHERE and report
 * whether at least one row changed.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.privetix.imlibrary.im.message.parse.MessageParse;

import im.coco.sdk.message.CocoMessage;
import im.coco.sdk.talk.TalkInfo;

import java.util.ArrayList;
import java.util.List;

public class TalkProcessor implements TalkApi {
   private static final String TAG = "ImTalkProcessor";

   public TalkProcessor() {
   }

   @Override
   public void registerTalk(final String id, final TalkType type) {
      TalkIndexTable.ensureIndex(IMDatabase2.getCurrent(), id, type);
   }

   @Override
   public TalkIndex getIndex(final int index) {
      return TalkIndexTable.queryIndex(IMDatabase2.getCurrent(), index);
   }

   @Override
   public TalkIndex createTalkIndex(final String id, final TalkType type) {
      return TalkIndexTable.createIndex(IMDatabase2.getCurrent(), id, type);
   }

   @Override
   public CharSequence getDigest(final CocoMessage message) {
      // A null message yields an empty digest; refreshDigestById relies on this when no latest
      // message is found.
      if (message == null) {
         return "";
      }

      final int type = message.getMessageType();
      final TalkType talkType = getTalkType(message);
      CharSequence result = null;

      // Known types get fixed placeholders or raw data; location and file prepend a placeholder to
      // the data, so type 101 with data "Park" yields the location tag followed by "Park".
      switch (type) {
         case -1: // unknown
            result = null;
            break;

         case 0: // text
            result = message.getMessageData();
            break;

         case 1: // image
            result = "[图片]";
            break;

         case 2: // audio
            result = "[语音消息]";
            break;

         case 101: // location
            result = "[位置]" + message.getMessageData();
            break;

         case 102: // file
            result = "[文件]" + message.getMessageData();
            break;

         case 103: // text tip
            result = message.getMessageData();
            break;

         // Types not listed here, other than -1, are summarized by MessageParse.createBriefly.
         default:
            result = MessageParse.createBriefly(type, message);
            break;
      }

      // Normalizes null or empty results, such as type -1 or a text message without data, to "" so
      // callers can call toString() safely.
      if (TextUtils.isEmpty(result)) {
         result = "";
      }

      return result;
   }

   @Override
   public TalkType getTalkType(final CocoMessage message) {
      TalkType type = null;

      // Only USER and GROUP categories map to concrete talk types; everything else becomes
      // UNKNOWN.
      switch (message.getCategory()) {
         case USER:
            type = TalkType.SINGLE;
            break;

         case GROUP:
            type = TalkType.GROUP;
            break;

         default:
            type = TalkType.UNKNOWN;
            break;
      }

      return type;
   }

   @Override
   public long getFlags(final CocoMessage message) {
      // Every message gets flags 1, so rows written here match any query that asks for bit 1.
      long flags = 1L;

      return flags;
   }

   @Override
   public long getDefaultFlags(final CocoMessage message) {
      return getFlags(message);
   }

   @Override
   public List<TalkInfo> queryTalkList(final long flags, final int limit, final long position) {
      // In SQLite & binds tighter than ==, so the filter keeps rows whose FLAGS contain every bit
      // of flags. position is an exclusive rowid upper bound used for paging. Pinned rows (TOP
      // 65536) sort before unpinned ones, then newest timestamp first. rowid is selected
      // explicitly because readTalks reads it by name.
      final Cursor cursor = IMDatabase2.getCurrent().rawQuery(
            String.format("SELECT *,%s FROM %s WHERE (%s & %s == %s) AND %s < %s ORDER BY %s DESC,%s DESC LIMIT %s",
                  "rowid",
                  "talk_list",
                  ContactTable.FLAGS.name,
                  flags,
                  flags,
                  "rowid",
                  position,
                  ContactTable.TOP.name,
                  ContactTable.TIMESTAMP.name,
                  limit),
            null);
      return readTalks(cursor);
   }

   @Override
   public List<TalkInfo> queryTalkListAlt(final long flags, final long lastWeight, final int limit) {
      // Same ordering as queryTalkList, but paged by an inclusive bound on the timestamp column
      // instead of rowid.
      final Cursor cursor = IMDatabase2.getCurrent().rawQuery(
            String.format("SELECT *,%s FROM %s WHERE (%s & %s == %s) AND %s <= %s ORDER BY %s DESC,%s DESC LIMIT %s",
                  "rowid",
                  "talk_list",
                  ContactTable.FLAGS.name,
                  flags,
                  flags,
                  ContactTable.TIMESTAMP,
                  lastWeight,
                  ContactTable.TOP.name,
                  ContactTable.TIMESTAMP.name,
                  limit),
            null);
      return readTalks(cursor);
   }

   /**
    * @param flags  根据flags 查询talk_list
    * @return 查询得到的talkinfo list
    */
   public List<TalkInfo> queryTalks(final long flags) {
      // Unpaged variant: returns every row whose FLAGS contain all bits of flags, pinned first,
      // then by timestamp.
      final Cursor cursor = IMDatabase2.getCurrent().rawQuery(
            String.format("SELECT *,%s FROM %s WHERE (%s & %s == %s) ORDER BY %s DESC,%s DESC",
                  "rowid",
                  "talk_list",
                  ContactTable.FLAGS.name,
                  flags,
                  flags,
                  ContactTable.TOP.name,
                  ContactTable.TIMESTAMP.name
            ),
            null);
      return readTalks(cursor);
   }

   @Override
   public TalkInfo queryTalk(final String target) {
      // The target is bound as a query argument rather than formatted into the SQL string.
      final Cursor cursor = IMDatabase2.getCurrent()
            .rawQuery(String.format("SELECT *,%s FROM %s WHERE %s = ?", "rowid",
                  "talk_list",
                  ContactTable.TARGET.name),
                  new String[] { target });
      final List<TalkInfo> talks = readTalks(cursor);
      TalkInfo info = null;
      // Only the first matching row is returned; null means no talk exists for the target.
      if (talks != null && talks.size() > 0) {
         info = talks.get(0);
      }
      return info;
   }

   @Override
   public boolean insertTalk(final CocoMessage message, final long msgRow) {
      boolean result = false;

      // Rejects a null message or a non-positive message row id before touching the database.
      if (message == null || msgRow <= 0) {
         result = false;
      } else {
         result = true;

         final ContentValues values = new ContentValues();
         // The target id comes from the statistics handler, which lets one talk row group a
         // conversation's messages.
         String targetId = IMClient.getStatisticsHandler().getTargetId(message);
         TalkType talkType = getTalkType(message);
         // Ensures the index entry exists before the talk_list row is written, so getIndex can
         // later resolve the talk.
         registerTalk(targetId, talkType);

         values.put(ContactTable.TARGET.name, targetId);
         values.put(ContactTable.MSG_ROW_ID.name, msgRow);
         values.put(ContactTable.TALK_TYPE.name, talkType.getOrdinal());
         // A new talk starts with one unread message only when the message is incoming.
         values.put(ContactTable.UNREAD.name, message.isIOInput() ? 1 : 0);
         values.put(ContactTable.DIGEST.name, getDigest(message).toString());
         values.put(ContactTable.FLAGS.name, getFlags(message));
         values.put(ContactTable.TIMESTAMP.name, message.getTimestamp());
         values.put(ContactTable.TOP.name, 0);
         values.put(ContactTable.SILENT.name, 0);

         // A return of -1 from insert marks failure. An existing row for the target is not checked
         // here; use updateTalk or insertOrUpdateTalk2 for that case.
         if (IMDatabase2.getCurrent().insert("talk_list", null, values) == -1) {
            result = false;
         }
      }

      return result;
   }

   @Override
   public boolean updateTalk(final CocoMessage message, final long msgRow) {
      boolean result = false;

      if (message == null || msgRow <= 0) {
         result = false;
      } else {
         result = true;

         final ContentValues values = new ContentValues();
         String targetId = IMClient.getStatisticsHandler().getTargetId(message);
         TalkType talkType = getTalkType(message);
         registerTalk(targetId, talkType);

         values.put(ContactTable.TARGET.name, targetId);
         values.put(ContactTable.MSG_ROW_ID.name, msgRow);
         values.put(ContactTable.TALK_TYPE.name, talkType.getOrdinal());
         values.put(ContactTable.DIGEST.name, getDigest(message).toString());
         values.put(ContactTable.FLAGS.name, getFlags(message));
         values.put(ContactTable.TIMESTAMP.name, message.getTimestamp());

         final IMDatabase2 database = IMDatabase2.getCurrent();

         // Only incoming messages change the unread count. For outgoing messages UNREAD is left
         // out of values, so the stored count is kept.
         if (message.isIOInput()) {
            final Cursor cursor = database
                  .rawQuery(
                        String.format("SELECT * FROM %s WHERE %s = ?", "talk_list", ContactTable.TARGET.name),
                        new String[] { targetId });
            if (cursor != null) {
               try {
                  if (cursor.moveToFirst()) {
                     int unread = cursor.getInt(ContactTable.UNREAD.index);

                     // A stored count of 0 becomes 1 and 4 becomes 5; a negative stored count
                     // resets to 1.
                     if (unread >= 0) {
                        values.put(ContactTable.UNREAD.name, unread + 1);
                     } else {
                        values.put(ContactTable.UNREAD.name, 1);
                     }
                  }
               } finally {
                  cursor.close();
               }
            }
         }

         // Returns false when no row matched the target, because this method never inserts.
         if (database.update("talk_list", values, TARGET_WHERE, new String[] { targetId }) <= 0) {
            result = false;
         }
      }

      return result;
   }

   /**
    * Updates the talk of the message if it already exists, otherwise inserts it.
    */
   @Override
   public boolean insertOrUpdateTalk2(final CocoMessage message, final long msgRow) {
      boolean result = false;

      // Both invalid inputs are logged and return false without touching the database.
      if (message == null) {
         Logger2.error(TAG, "insertOrUpdateTalk()：the message is null !");
      } else if (msgRow <= 0) {
         Logger2.error(TAG, "insertOrUpdateTalk()：the msgRowId error! msgRowId = " + msgRow);
      } else {
         final ContentValues values = new ContentValues();
         String targetId = IMClient.getStatisticsHandler().getTargetId(message);
         TalkType talkType = getTalkType(message);
         registerTalk(targetId, talkType);

         values.put(ContactTable.TARGET.name, targetId);
         values.put(ContactTable.MSG_ROW_ID.name, msgRow);
         values.put(ContactTable.TALK_TYPE.name, talkType.getOrdinal());
         // Defaults to 1 for a new row, and also for an existing row whose stored count is 0 or
         // negative.
         values.put(ContactTable.UNREAD.name, 1);
         values.put(ContactTable.DIGEST.name, getDigest(message).toString());
         values.put(ContactTable.FLAGS.name, getFlags(message));
         values.put(ContactTable.TIMESTAMP.name, message.getTimestamp());

         final IMDatabase2 database = IMDatabase2.getCurrent();

         boolean isHaveJoined = false;
         final Cursor cursor = database
               .rawQuery(
                     String.format("SELECT * FROM %s WHERE %s = ?", "talk_list", ContactTable.TARGET.name),
                     new String[] { targetId });
         if (cursor != null) {
            try {
               if (cursor.moveToFirst()) {
                  isHaveJoined = true;

                  final int unread = cursor.getInt(ContactTable.UNREAD.index);

                  // A positive stored count is incremented: 3 becomes 4. Unlike updateTalk, the
                  // direction of the message is not checked here.
                  if (unread > 0) {
                     values.put(ContactTable.UNREAD.name, unread + 1);
                  }
               }
            } finally {
               cursor.close();
            }
         }

         // The existence check and the write are separate statements, so the row chosen depends on
         // what the earlier query saw.
         if (isHaveJoined) {
            final int updateNums =
                  database.update("talk_list", values, TARGET_WHERE, new String[] { targetId });
            if (updateNums > 0) {
               result = true;
            } else {
               result = false;
            }

            if (!result) {
               Logger2.error(TAG, String
                     .format("insertOrUpdateTalk Error：update result = %s，Values = %s", updateNums,
                           String.valueOf(values)));
            }
         } else {
            // TOP and SILENT are set only on insert so that updates keep the user's pin and mute
            // state.
            values.put(ContactTable.TOP.name, 0);
            values.put(ContactTable.SILENT.name, 0);

            long insertResult = database.insert("talk_list", null, values);
            if (insertResult != -1) {
               result = true;
            } else {
               result = false;
            }

            if (!result) {
               Logger2.error(TAG, String
                     .format("insertOrUpdateTalk Error：insert result = %s，Values = %s", insertResult,
                           String.valueOf(values)));
            }
         }

         getDefaultFlags(message);
      }

      return result;
   }

   /**
    * Refresh the digest in a talk by identifier of talk.
    */
   @Override
   public boolean refreshDigestById(final int id) {
      boolean result = false;

      final TalkIndex index = getIndex(id);
      if (index != null) {
         // The same id is used both to look up the index and to find the latest message; the new
         // digest is written under the index's targetId.
         final CocoMessage message = IMClient.getStatisticsHandler().queryLatestMessage(index.talkType, id);
         result = updateDigest(index.targetId, getDigest(message).toString());
      }

      return result;
   }

   @Override
   public boolean updateDigest(final String target, final String digest) {
      final IMDatabase2 database = IMDatabase2.getCurrent();
      final ContentValues values = new ContentValues(1);

      // A null digest is stored as an empty string.
      values.put(ContactTable.DIGEST.name, digest == null ? "" : digest);

      return database.update("talk_list", values, TARGET_WHERE, new String[] { target }) > 0;
   }

   @Override
   public boolean deleteTalk(final String target) {
      boolean result = false;

      // An empty or null target deletes nothing and returns false.
      if (!TextUtils.isEmpty(target)) {
         result = IMDatabase2.getCurrent()
               .delete("talk_list", TARGET_WHERE, new String[] { target }) > 0;
      }

      return result;
   }

   @Override
   public boolean deleteTalkById(final long rowId) {
      boolean result = false;
      // Non-positive row ids are rejected; a positive id deletes by rowid, matching the rowid that
      // readTalks puts into TalkInfo.
      if (rowId > 0) {
         result = IMDatabase2.getCurrent().delete("talk_list", "rowid = ?",
               new String[] { String.valueOf(rowId) }) > 0;
      }
      return result;
   }

   @Override
   public boolean pinTalk(final String target) {
      return setTopState(target, 65536);
   }

   @Override
   public boolean unpinTalk(final String target) {
      return setTopState(target, 0);
   }

   @Override
   public boolean setTopState(final String target, int topState) {
      // The state is clamped to [0, 65536]; for example, 70000 becomes 65536 and -5 becomes 0.
      // pinTalk and unpinTalk use the two ends of this range.
      if (topState < 0) {
         topState = 0;
      }
      if (topState > 65536) {
         topState = 65536;
      }
      final IMDatabase2 database = IMDatabase2.getCurrent();
      final ContentValues values = new ContentValues(2);

      values.put(ContactTable.TOP.name, topState);
      // Setting the timestamp to the current millisecond time also moves the talk within its TOP
      // group in the list queries.
      values.put(ContactTable.TIMESTAMP.name, System.currentTimeMillis());

      return database.update("talk_list", values, TARGET_WHERE, new String[] { target }) > 0;
   }

   @Override
   public boolean removeTalkIndex(final String target) {
      return TalkIndexTable.removeIndex(IMDatabase2.getCurrent(), target);
   }

   @Override
   public boolean clearUnread(final String target) {
      return setUnreadCount(target, 0);
   }

   @Override
   public boolean markUnread(final String target) {
      return setUnreadCount(target, 1);
   }

   @Override
   public boolean setUnreadCount(final String target, final int count) {
      final IMDatabase2 database = IMDatabase2.getCurrent();
      final ContentValues values = new ContentValues(1);

      // Any int is stored as given; clearUnread passes 0 and markUnread passes 1.
      values.put(ContactTable.UNREAD.name, count);

      return database.update("talk_list", values, TARGET_WHERE, new String[] { target }) > 0;
   }

   @Override
   public boolean setSilent(final String target, final int silent) {
      final IMDatabase2 database = IMDatabase2.getCurrent();
      final ContentValues values = new ContentValues(1);

      values.put(ContactTable.SILENT.name, silent);

      return database.update("talk_list", values, TARGET_WHERE, new String[] { target }) > 0;
   }

   /**
    * Read out the talk list from a cursor.
    */
   public static List<TalkInfo> readTalks(final Cursor cursor) {
      // Always returns a non-null list, even when the cursor is null or already closed.
      List<TalkInfo> list = null;

      if (cursor == null || cursor.isClosed()) {
         list = new ArrayList<TalkInfo>();
      } else {
         list = new ArrayList<TalkInfo>();

         try {
            int rowIdIndex = -1;

            try {
               while (cursor.moveToNext()) {
                  // Get the row index of ROW_ID specially.
                  if (rowIdIndex == -1) {
                     // The rowid column index is looked up by name on the first row only, because
                     // the queries append rowid after the table's own columns.
                     rowIdIndex = cursor.getColumnIndex("rowid");
                  }
                  final TalkInfo info = new TalkInfo();
                  // The other fields are read by fixed ContactTable column indexes, so this relies
                  // on the column order that SELECT * returns.
                  info.setTargetId(cursor.getString(ContactTable.TARGET.index));
                  info.setMsgRowId(cursor.getLong(ContactTable.MSG_ROW_ID.index));
                  info.setTalkType(TalkType.fromOrdinal(cursor.getInt(ContactTable.TALK_TYPE.index)));
                  info.setTop(cursor.getInt(ContactTable.TOP.index));
                  info.setSilent(cursor.getInt(ContactTable.SILENT.index));
                  info.setUnreadCount(cursor.getInt(ContactTable.UNREAD.index));
                  info.setDigest(cursor.getString(ContactTable.DIGEST.index));
                  info.setFlags(cursor.getLong(ContactTable.FLAGS.index));
                  info.setState(cursor.getInt(ContactTable.STATE.index));
                  info.setTimestamp(cursor.getLong(ContactTable.TIMESTAMP.index));
                  info.setRowId(cursor.getLong(rowIdIndex));

                  info.setSortOrder(cursor.getInt(ContactTable.SORT_ORDER.index));
                  list.add(info);
               }
            } catch (Exception e) {
               e.printStackTrace();
            }
         } finally {
            cursor.close();
         }
      }

      return list;
   }

   @Override
   public long insertDraft(int talkType, String text) {
      long result = -1;

      // A non-positive id returns -1 without writing; otherwise the result is the new row id or -1
      // on failure.
      if (talkType <= 0) {
         result = -1;
      } else {
         if (TextUtils.isEmpty(text)) {
            // A null or empty draft is stored as an empty string.
            text = "";
         }

         final IMDatabase2 database = IMDatabase2.getCurrent();
         final ContentValues values = new ContentValues(2);

         // The talkType parameter is stored in the TALK_ID column, which deleteDraft and
         // queryDrafts filter on.
         values.put(DraftTable2.TALK_ID.name, talkType);
         values.put(DraftTable2.CONTENT.name, text);
         values.put(DraftTable2.TIMESTAMP.name, System.currentTimeMillis());

         result = database.insert("draft_list", null, values);
      }

      return result;
   }

   @Override
   public int deleteDraft(int talkType) {
      final IMDatabase2 database = IMDatabase2.getCurrent();
      // The int is formatted directly into the where clause; the return value is the number of
      // drafts deleted.
      final String where = String.format("%s = %s", DraftTable2.TALK_ID.name, talkType);

      return database.delete("draft_list", where, null);
   }

   @Override
   public List<String> queryDrafts(int talkType, int limit) {
      // Newest drafts come first, ordered by rowid, with at most limit rows.
      final Cursor cursor = IMDatabase2.getCurrent()
            .rawQuery(
                  String.format("SELECT %s FROM %s WHERE %s = %s ORDER BY %s DESC limit %s", DraftTable2.CONTENT.name,
                        "draft_list", DraftTable2.TALK_ID.name, talkType,
                        "rowid", limit), null);

      final List<String> list = new ArrayList<String>();

      if (cursor != null) {
         try {
            int index = -1;

            while (cursor.moveToNext()) {
               if (index == -1) {
                  index = cursor.getColumnIndex(DraftTable2.CONTENT.name);
               }
               // If the CONTENT column is missing from the result, reading stops and an empty list
               // is returned.
               if (index == -1) {
                  break;
               }
               String text = cursor.getString(index);

               // Null contents are skipped, so the list can be shorter than the number of rows
               // returned.
               if (text != null) {
                  list.add(text);
               }
            }
         } finally {
            cursor.close();
         }
      }

      return list;
   }

   @Override
   public boolean setSortOrder(String target, int sortOrder) {
      final IMDatabase2 database = IMDatabase2.getCurrent();
      final ContentValues values = new ContentValues(1);

      // Stores the value as given; readTalks returns it through TalkInfo.setSortOrder, but the
      // list queries order only by TOP and timestamp.
      values.put(ContactTable.SORT_ORDER.name, sortOrder);

      return database.update("talk_list", values, TARGET_WHERE, new String[] { target }) > 0;
   }

}
