/*
 * Stores instant-messaging data for each logged-in account in one SQLite database: friends,
 * groups, group members, friend applications, group notice messages and an announcement table, and
 * passes video download and play history through to VideoHistoryDb. A single lazily created helper
 * and a static SQLiteDatabase handle are shared by every static method. Most public methods first
 * call openDatabase, then re-run their table's CREATE TABLE IF NOT EXISTS statement, then query or
 * write, and many writers close the helper in finally. Value builders only add columns the table
 * really has, memoizing each check. Readers fill clones of a blank entity from cursor rows, with a
 * fallback value per column.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.privetix.skeleton.modules.database.entity.ImFriend;
import com.privetix.skeleton.modules.database.entity.ImGroup;
import com.privetix.skeleton.modules.database.entity.ImGroupOperationEntity;
import com.privetix.skeleton.modules.tools.jumpmethods.entity.VideoDetailInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ImSqliteHelper extends SQLiteOpenHelper {

    private static final String TAG = "SQLiteManager";

    /**
     * Created on the first getInstance call and reused after that; closeDatabase closes its open
     * handle but keeps the instance, so a later openDatabase can reopen it.
     */
    private static ImSqliteHelper sInstance;

    /**
     * Shared handle that every static method reads right after openDatabase; the constructor
     * assigns it and openDatabase reassigns it on each call, so it always points at the most
     * recently obtained writable database.
     */
    private static SQLiteDatabase sDatabase;

    private static final String DB_NAME = "privetix.db";

    /**
     * Raising this value makes the framework call onUpgrade, which only re-runs the IF NOT EXISTS
     * statements, so a table built under an older schema keeps its old columns; the
     * column-checking value builders below skip any column that table lacks.
     */
    private static final int DB_VERSION = 5;

    private static final String TABLE_FRIENDS = "im_friends_list";

    private static final String TABLE_GROUPS = "im_group_list";

    private static final String TABLE_NEW_FRIEND = "im_new_friend";

    private static final String TABLE_GROUP_FRIEND = "im_group_friend";

    private static final String TABLE_GROUP_HELPER = "im_group_helper_message";

    private static final String TABLE_ANNOUNCEMENT = "im_annoument";

    /**
     * Chains to the four-argument constructor with the fixed name and version, then opens the
     * database at once, which runs onCreate or onUpgrade when needed and stores the handle in
     * sDatabase.
     */
    public ImSqliteHelper(Context context) {
        this(context, DB_NAME, null, DB_VERSION);
        sDatabase = getWritableDatabase();
    }

    /**
     * 可指定数据库名称、游标工厂和版本的构造
     */
    public ImSqliteHelper(Context context,
                          String name, SQLiteDatabase.CursorFactory factory, int version) {
        // Only forwards to SQLiteOpenHelper; unlike the one-argument form it neither opens the
        // database nor touches sDatabase.
        super(context, name, factory, version);
    }

    /**
     * Called by the framework when the database file is first created; builds both video tables
     * and all six IM tables in order, and because one try covers every statement, an exception
     * prints its trace and skips the statements after it.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        Logger2.logCallerMessage("onCreate");
        try {
            execSql(db, VideoHistoryDb.getCreateVideoDownloadTableSql());
            execSql(db, VideoHistoryDb.getCreateVideoPlayTableSql());
            execSql(db, SQL_CREATE_FRIENDS);
            execSql(db, SQL_CREATE_GROUPS);
            execSql(db, SQL_CREATE_NEW_FRIEND);
            execSql(db, SQL_CREATE_GROUP_FRIEND);
            execSql(db, SQL_CREATE_GROUP_HELPER);
            execSql(db, SQL_CREATE_ANNOUNCEMENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the same statements without a catch, so an exception reaches the caller of
     * getWritableDatabase (openDatabase catches it); since each uses IF NOT EXISTS, existing
     * tables and their rows stay as they are and only missing tables are added.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger2.logCallerMessage("onUpgrade");
        execSql(db, VideoHistoryDb.getCreateVideoDownloadTableSql());
        execSql(db, VideoHistoryDb.getCreateVideoPlayTableSql());
        execSql(db, SQL_CREATE_FRIENDS);
        execSql(db, SQL_CREATE_GROUPS);
        execSql(db, SQL_CREATE_NEW_FRIEND);
        execSql(db, SQL_CREATE_GROUP_FRIEND);
        execSql(db, SQL_CREATE_GROUP_HELPER);
        execSql(db, SQL_CREATE_ANNOUNCEMENT);
    }

    /**
     * The first call builds the helper with the given context, which also opens the database;
     * every later call ignores its context argument and returns the stored instance.
     */
    public static ImSqliteHelper getInstance(Context context) {
        if (null == sInstance) {
            sInstance = new ImSqliteHelper(context);
        }
        return sInstance;
    }

    /**
     * Every data method calls this before using sDatabase: it makes sure the helper exists and
     * fetches a writable handle, which reopens the database after an earlier closeDatabase. Any
     * exception is printed and sDatabase keeps its previous value.
     */
    private static void openDatabase(Context mContext) {
        try {
            getInstance(mContext);
            sDatabase = sInstance.getWritableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the helper's open database but leaves sInstance set, so the next openDatabase call
     * can reopen through the same helper.
     */
    private static void closeDatabase() {
        try {
            if (null != sInstance) {
                sInstance.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callers pass CREATE TABLE IF NOT EXISTS statements, so repeating them before each operation
     * costs a statement but changes nothing once the table is there.
     */
    private static void execSql(SQLiteDatabase db, String create_table_sql) {
        DbUtils.execSql(db, create_table_sql);
    }

    /**
     * Looks up one download-history entry by the key `at` through VideoHistoryDb; the database is
     * left open afterwards.
     */
    public static VideoDetailInfo getVideoDetail(Context context, String at) {
        openDatabase(context);
        return VideoHistoryDb.findDownloadHistory(sDatabase, at);
    }

    /**
     * Synchronized on the class like the other writers, so it cannot interleave with another
     * synchronized method while it opens, saves a download-history entry and closes.
     */
    public static synchronized void saveVideoDetail(Context context, VideoDetailInfo info) {
        openDatabase(context);
        VideoHistoryDb.saveDownloadHistory(sDatabase, info);
        closeDatabase();
    }

    /**
     * Removes the download-history entry for the key `at`, then closes the database.
     */
    public static synchronized void deleteVideoDetail(Context context, String at) {
        openDatabase(context);
        VideoHistoryDb.deleteDownloadHistory(sDatabase, at);
        closeDatabase();
    }

    /**
     * Reports through VideoHistoryDb whether any download history exists; the database stays open.
     */
    public static boolean hasVideoDetails(Context context) {
        openDatabase(context);
        return VideoHistoryDb.checkDownloadHistoryExists(sDatabase);
    }

    /**
     * Writes through savePlayHistory, so it updates play history, while getVideoDetail and
     * saveVideoDetail work on download history.
     */
    public static synchronized void updateVideoDetail(Context context, VideoDetailInfo info) {
        openDatabase(context);
        VideoHistoryDb.savePlayHistory(sDatabase, info);
        closeDatabase();
    }


    /**
     * Checks the schema on every call with no cache, unlike putStringIfColumn;
     * buildGroupFriendValues uses it to add the group id only when the target table has that
     * column.
     */
    public static void putIfColumnExists(SQLiteDatabase db, String tableName,
                                        ContentValues values, String columnName, String value) {
        if (columnExists(db, tableName, columnName)) {
            values.put(columnName, value);
        }
    }

    /**
     * Returns the number of play-history rows as counted by VideoHistoryDb.
     */
    public static int getVideoDetailCount(Context context) {
        openDatabase(context);
        return VideoHistoryDb.getPlayHistoryCount(sDatabase);
    }

    /**
     * True only when the play-history count is exactly zero; the download history is not
     * consulted.
     */
    public static boolean isVideoDetailEmpty(Context context) {
        openDatabase(context);
        return VideoHistoryDb.getPlayHistoryCount(sDatabase) == 0;
    }

    /**
     * Returns the play-history rows, while getVideoDetailList returns the download-history rows.
     */
    public static ArrayList<VideoDetailInfo> getAllVideoDetails(Context context) {
        openDatabase(context);
        return VideoHistoryDb.getPlayHistoryList(sDatabase);
    }

    public static List<VideoDetailInfo> getVideoDetailList(Context context) {
        openDatabase(context);
        return VideoHistoryDb.getDownloadHistoryList(sDatabase);
    }

    /**
     * The composite primary key allows one row per friend per account, so a plain insert of an
     * existing (account, bid) pair fails: SQLiteDatabase.insert returns -1 and insertOrThrow
     * throws.
     */
    private static final String SQL_CREATE_FRIENDS = "CREATE TABLE IF NOT EXISTS " + TABLE_FRIENDS + " (account text, " // 登录账户
            + "bid INTEGER, " // 好友bid
            + "nickname text, " // 昵称
            + "portrait text, "  // 头像
            + "friendNick text, "
            + "imUserType INTEGER, "
            + "userType INTEGER, " // 身份类型
            + "vipLevel INTEGER, " // vip等级
            + "notificationStatus INTEGER, "
            + "primary key(account, bid))";

    /**
     * One row per group per account; createTime is a text column, and getGroups sorts on it with
     * DESC.
     */
    private static final String SQL_CREATE_GROUPS = "CREATE TABLE IF NOT EXISTS " + TABLE_GROUPS + " (account text, " // 登录账号
            + "gid INTEGER, " // 群gid
            + "gName text, " // 群名
            + "createBid text, " // 创建人bid
            + "intro text, " // 群简介
            + "groupPortrait text, " // 群头像
            + "createTime text, " // 创建时间
            + "status INTEGER, " // 群状态
            + "applyStatus INTEGER, " // 申请状态
            + "gNum INTEGER, " // 群总人数
            + "gType INTEGER, " // 群类型
            + "notificationStatus INTEGER, "
            + "primary key(account, gid))";

    /**
     * Nothing in the schema stops duplicate applyId values; saveNewFriend keeps one row per
     * (applyId, account) by querying before it inserts. Here bid is text, unlike the INTEGER bid
     * in the friend tables.
     */
    private static final String SQL_CREATE_NEW_FRIEND = "CREATE TABLE IF NOT EXISTS " + TABLE_NEW_FRIEND + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, account text, " // 登录账户
            + "bid text, "
            + "applyId INTEGER, " // 申请Id
            + "nickName text, " // 好友昵称
            + "portrait text, "  // 头像
            + "intro text, "  // 申请说明
            + "needGift INTEGER, "
            + "applyStatus INTEGER, " // 申请状态
            + "userType INTEGER, " // 身份类型
            + "vipLevel INTEGER, " // vip等级
            + "createTime text, " // 创建时间
            + "extra1 text, "
            + "extra2 text, "
            + "extra3 text)";

    /**
     * Key (account, groupid, bid) allows one row per member per group per account, so inserting an
     * existing member fails rather than overwriting.
     */
    private static final String SQL_CREATE_GROUP_FRIEND = "CREATE TABLE IF NOT EXISTS " + TABLE_GROUP_FRIEND + " (account text, " // 登录账户
            + "groupid INTEGER, " // 群id
            + "bid INTEGER, " // 好友id
            + "nickname text, " // 昵称
            + "portrait text, "  // 头像
            + "friendNick text, "
            + "imUserType INTEGER, "
            + "userType INTEGER, " // 身份类型
            + "vipLevel INTEGER, " // vip等级
            + "primary key(account, groupid, bid))";

    /**
     * Rows are told apart only by the autoincrement _id; saveGroupHelperMessage decides whether to
     * update a row or add a new one.
     */
    private static final String SQL_CREATE_GROUP_HELPER = "CREATE TABLE IF NOT EXISTS " + TABLE_GROUP_HELPER + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, account text, " // 登录账户
            + "applyId INTEGER, " // 群通知申请Id
            + "createBid text, " // 群主Id
            + "groupId text, " // 群Id
            + "groupName text, " // 群名称
            + "groupIntro text, " // 群介绍
            + "groupPortrait text, "  // 群头像
            + "groupType INTEGER, " // 群类型
            + "groupStatus INTEGER, " // 状态
            + "operation text, " // 操作
            + "operationBid text, " // 操作人
            + "operationName text, " // 操作人昵称
            + "createTime text, " // 创建时间
            + "extra1 text, "
            + "extra2 text, "
            + "extra3 text)";

    /**
     * Has no account column, so its rows are not split per login; in this class the table is only
     * created, by onCreate, onUpgrade and ensureAnnouncementTable.
     */
    private static final String SQL_CREATE_ANNOUNCEMENT = "CREATE TABLE IF NOT EXISTS " + TABLE_ANNOUNCEMENT + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "pushTime text, "
            + "toUserType INTEGER, "
            + "limitTime text, " // 公告时长
            + "groupIds text, "
            + "json text, "  // json
            + "extra1 text, "
            + "extra2 text, "
            + "extra3 text)";

    /**
     * 从游标读取好友
     */
    private static void readFriend(Cursor c, ImFriend friend) {
        // bid is read with an int fallback of 0 and turned into a String, so the entity always
        // holds a text bid; imUserType falls back to 1 and notificationStatus to ImFriend.NOTIFY.
        // The same reader serves both the friends table and the group-member table.
        friend.setBid(String.valueOf(DbUtils.getCursorValue(c, FriendColumns.BID, 0)));
        friend.setPortrait(DbUtils.getCursorValue(c, FriendColumns.PORTRAIT, ""));
        friend.setNickname(DbUtils.getCursorValue(c, FriendColumns.NICKNAME, ""));
        friend.setFriendNick(DbUtils.getCursorValue(c, FriendColumns.FRIEND_NICK, ""));
        friend.setImUserType(DbUtils.getCursorValue(c, FriendColumns.IM_USER_TYPE, 1));
        friend.setUserType(DbUtils.getCursorValue(c, FriendColumns.USER_TYPE, 0));
        friend.setVipLevel(DbUtils.getCursorValue(c, FriendColumns.VIP_LEVEL, 0));
        friend.setNotificationStatus(DbUtils.getCursorValue(c, FriendColumns.NOTIFICATION_STATUS, ImFriend.NOTIFY));
    }


    /**
     * Column names for im_friends_list and im_group_friend, which share most column names;
     * GROUP_ID exists only in the group-member table and NOTIFICATION_STATUS only in the friends
     * table.
     */
    static class FriendColumns {

        //账户
        private static final String ACCOUNT = "account";
        //bid
        private static final String BID = "bid";
        /**
         * 用户头像
         */
        private static final String PORTRAIT = "portrait";
        /**
         * 昵称
         */
        private static final String NICKNAME = "nickname";

        /**
         * 好友的备注名
         */
        private static final String FRIEND_NICK = "friendNick";

        private static final String IM_USER_TYPE = "imUserType";

        /**
         * 用户类型
         */
        private static final String USER_TYPE = "userType";

        /**
         * vip等级
         */
        private static final String VIP_LEVEL = "vipLevel";

        /**
         * 群ID
         */
        private static final String GROUP_ID = "groupid";

        private static final String NOTIFICATION_STATUS = "notificationStatus";

        // 记录各列是否存在于表中
        private static final HashMap<String, Boolean> sCache = new HashMap<>();

        /**
         * Private so the class only serves as a holder of constants.
         */
        private FriendColumns() {
        }
    }

    /**
     * 保存好友列表
     */
    public static synchronized void saveFriendList(Context context, ArrayList<ImFriend> friendList, String account) {
        // A null or empty list returns before the database is opened, so nothing is created or
        // closed.
        if (null == friendList || friendList.size() <= 0) {
            return;
        }
        try {
            openDatabase(context);
            execSql(sDatabase, SQL_CREATE_FRIENDS);
            // The loop's inserts run inside one transaction, so they are committed together when
            // the finally block ends it.
            sDatabase.beginTransaction();
            ImFriend friend;
            int size = friendList.size();
            for (int i = 0; i < size; i++) {
                friend = friendList.get(i);
                ContentValues values = buildFriendValuesWithNotification(sDatabase, TABLE_FRIENDS, account, friend);
                // A friend whose (account, bid) row already exists makes insert return -1 and the
                // stored row stays unchanged, so this method only adds new friends and never
                // refreshes existing ones.
                sDatabase.insert(TABLE_FRIENDS, null, values);
                values.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Marks the transaction successful and ends it whenever sDatabase is set, including
            // after a caught exception, so the rows inserted before the failure are committed.
            if (null != sDatabase) {
                sDatabase.setTransactionSuccessful();
                sDatabase.endTransaction();
            }
            closeDatabase();
        }
    }

    /**
     * 新增一个好友
     */
    public static synchronized void insertFriend(Context context, ImFriend friend, String account) {
        // insertOrThrow raises an exception when the (account, bid) row already exists; it is
        // caught and printed, so a duplicate leaves the stored friend unchanged.
        try {
            openDatabase(context);
            execSql(sDatabase, SQL_CREATE_FRIENDS);
            ContentValues values = buildFriendValuesWithNotification(sDatabase, TABLE_FRIENDS, account, friend);
            sDatabase.insertOrThrow(TABLE_FRIENDS, null, values);
            values.clear();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
    }

    /**
     * 更新一个好友
     */
    public static synchronized void updateFriend(Context context, ImFriend friend, String account) {
        try {
            openDatabase(context);
            execSql(sDatabase, SQL_CREATE_FRIENDS);
            ContentValues values = buildFriendValuesWithNotification(sDatabase, TABLE_FRIENDS, account, friend);
            // Matches on bid and account only; if no such row exists nothing changes, because
            // update never inserts.
            sDatabase.update(TABLE_FRIENDS, values, FriendColumns.BID + "=? and " + FriendColumns.ACCOUNT + "=?", new String[]{friend.getBid(), account});
            values.clear();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
    }

    /**
     * 更新通知开关
     */
    public static synchronized void updateFriendNotification(Context context, ImFriend friend, String account) {
        // Writes only the notification column, so the friend's other stored fields keep their
        // values.
        try {
            openDatabase(context);
            execSql(sDatabase, SQL_CREATE_FRIENDS);
            ContentValues values = new ContentValues();
            values.put(FriendColumns.NOTIFICATION_STATUS, friend.getNotificationStatus());
            sDatabase.update(TABLE_FRIENDS, values, FriendColumns.BID + "=? and " + FriendColumns.ACCOUNT + "=?", new String[]{friend.getBid(), account});
            values.clear();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
    }

    /**
     * 删除好友列表
     */
    public static void deleteFriendsFromJson(Context context, JSONArray friendList, String account) {
        // Each array element is read with optString, so numeric ids are matched by their text
        // form; a null array throws inside the try and is printed. Unlike deleteFriend this method
        // is not synchronized.
        try {
            openDatabase(context);
            execSql(sDatabase, SQL_CREATE_FRIENDS);
            for (int i = 0; i < friendList.length(); i++) {
                String bid = friendList.optString(i);
                sDatabase.delete(TABLE_FRIENDS, FriendColumns.BID + "=? and " + FriendColumns.ACCOUNT + "=?", new String[]{bid, account});
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
    }

    /**
     * 删除一个好友
     */
    public static synchronized void deleteFriend(Context context, String bid, String account) {
        try {
            openDatabase(context);
            execSql(sDatabase, SQL_CREATE_FRIENDS);
            // Removes at most one row, the one keyed by (account, bid).
            sDatabase.delete(TABLE_FRIENDS, FriendColumns.BID + "=? and " + FriendColumns.ACCOUNT + "=?", new String[]{bid, account});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
    }

    /**
     * 查好友列表
     */
    public static synchronized ArrayList<ImFriend> getFriends(Context context, String account) {
        // Returns every friend of the account, all columns, in the database's default order.
        return queryFriends(context, account, null, null, null);
    }

    /**
     * 查已排序（bid）好友列表
     */
    public static synchronized ArrayList<ImFriend> getFriendsSortedByBid(Context context, String account) {
        // Sorts on the INTEGER bid column, so the order is numeric.
        return queryFriends(context, account, null, null, FriendColumns.BID + " asc");
    }

    /**
     * 查询好友列表中的所有bid
     */
    public static synchronized ArrayList<ImFriend> getFriendBids(Context context, String account) {
        // Only the bid column is queried, so every other field of the returned friends comes from
        // readFriend's fallbacks.
        return queryFriends(context, account, new String[]{FriendColumns.BID}, null, FriendColumns.BID + " asc");
    }

    /**
     * 获取imUserType为2的列表
     */
    public synchronized static ArrayList<ImFriend> getFriendsWithType2(Context context, String account) {
        // "2" is bound as text, but SQLite applies the INTEGER column's affinity to it before
        // comparing, so it matches rows storing the number 2.
        return queryFriends(context, account, null, "2", null);
    }

    /**
     * 获取imUserType为2的已排序列表
     */
    public synchronized static ArrayList<ImFriend> getFriendsWithType2Sorted(Context context, String account) {
        return queryFriends(context, account, null, "2", FriendColumns.BID + " asc");
    }

    /**
     * 获取imUserType为1的列表
     */
    public synchronized static ArrayList<ImFriend> getFriendsWithType1(Context context, String account) {
        return queryFriends(context, account, null, "1", null);
    }

    /**
     * 查询好友数量
     */
    public static synchronized int getFriendCount(Context context, String account) {
        // Counts every friend of the account regardless of imUserType.
        return countFriends(context, account, null);
    }

    /**
     * 查imUserType为2的数量
     */
    public static synchronized int getFriendCountType2(Context context, String account) {
        return countFriends(context, account, "2");
    }

    /**
     * 查imUserType为1的数量
     */
    public static synchronized int getFriendCountType1(Context context, String account) {
        return countFriends(context, account, "1");
    }

    /**
     * 查询人数量
     */
    private static synchronized int countFriends(Context context, String account, String imUserType) {
        // With an empty or null imUserType only the account filter applies; otherwise rows must
        // also match that imUserType. The count is the size of a full-column cursor, and the
        // database is left open.
        Cursor c = null;
        int result = 0;
        try {
            String selection;
            String[] selectionArgs;
            if (TextUtils.isEmpty(imUserType)) {
                selection = FriendColumns.ACCOUNT + "=?";
                selectionArgs = new String[]{account};
            } else {
                selection = FriendColumns.ACCOUNT + "=? and " + FriendColumns.IM_USER_TYPE + "=?";
                selectionArgs = new String[]{account, imUserType};

            }
            openDatabase(context);
            execSql(sDatabase, SQL_CREATE_FRIENDS);
            c = sDatabase.query(TABLE_FRIENDS, null, selection, selectionArgs, null, null, null);
            result = c.getCount();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != c) {
                c.close();
            }
        }
        return result;
    }

    /**
     * 查人列表
     */
    private static synchronized ArrayList<ImFriend> queryFriends(Context context, String account, String[] columns, String imUserType, String sortOrder) {
        // Shared by every friend list getter: the selection is built the same way as in
        // countFriends, each row fills a clone of one blank ImFriend, and an exception returns
        // whatever rows were already collected. It returns an empty list, never null.
        ArrayList<ImFriend> friendList = new ArrayList<>();
        Cursor c = null;
        String selection;
        String[] selectionArgs;

        if (TextUtils.isEmpty(imUserType)) {
            selection = FriendColumns.ACCOUNT + "=?";
            selectionArgs = new String[]{account};
        } else {
            selection = FriendColumns.ACCOUNT + "=? and " + FriendColumns.IM_USER_TYPE + "=?";
            selectionArgs = new String[]{account, imUserType};

        }

        try {
            openDatabase(context);
            execSql(sDatabase, SQL_CREATE_FRIENDS);
            c = sDatabase.query(TABLE_FRIENDS, columns, selection, selectionArgs, null, null, sortOrder);
            // The getCount guard is needed because the do-while reads the first row before
            // moveToNext is checked; without it an empty cursor would be read.
            if (c.getCount() > 0) {
                c.moveToFirst();
                ImFriend temp = new ImFriend();
                do {
                    ImFriend friend = temp.clone();
                    readFriend(c, friend);
                    friendList.add(friend);
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != c) {
                c.close();
            }
        }
        return friendList;
    }

    /**
     * Friend columns plus groupid; the group id goes through the uncached putIfColumnExists check,
     * so it is never stored in FriendColumns.sCache.
     */
    private static synchronized ContentValues buildGroupFriendValues(SQLiteDatabase db, String tableName, String account, String groupId, ImFriend friend) {

        ContentValues friendValues = buildFriendValues(db, tableName, account, friend);

        putIfColumnExists(db, tableName, friendValues, FriendColumns.GROUP_ID, groupId);

        return friendValues;
    }

    /**
     * Adds account, bid, portrait, both nicknames, imUserType, userType and vipLevel, each only if
     * the table has that column; notificationStatus is left out so the group-member table, which
     * lacks it, can use the same builder.
     */
    private static synchronized ContentValues buildFriendValues(SQLiteDatabase db, String tableName, String account, ImFriend friend) {

        ContentValues values = new ContentValues();

        putStringIfColumn(db, values, tableName, FriendColumns.ACCOUNT, account);

        // bid is written as a String; in the INTEGER column SQLite stores numeric text as an
        // integer, so the text-bound lookups elsewhere still match.
        putStringIfColumn(db, values, tableName, FriendColumns.BID, friend.getBid());

        putStringIfColumn(db, values, tableName, FriendColumns.PORTRAIT, friend.getPortrait());

        putStringIfColumn(db, values, tableName, FriendColumns.NICKNAME, friend.getNickname());

        putStringIfColumn(db, values, tableName, FriendColumns.FRIEND_NICK, friend.getFriendNick());

        putIntIfColumn(db, values, tableName, FriendColumns.IM_USER_TYPE, friend.getImUserType());

        putIntIfColumn(db, values, tableName, FriendColumns.USER_TYPE, friend.getUserType());

        putIntIfColumn(db, values, tableName, FriendColumns.VIP_LEVEL, friend.getVipLevel());

        return values;
    }

    /**
     * Used for the friends table only, adding the notification column on top of buildFriendValues.
     */
    private static synchronized ContentValues buildFriendValuesWithNotification(SQLiteDatabase db, String tableName, String account, ImFriend friend) {
        ContentValues values = buildFriendValues(db, tableName, account, friend);
        putIntIfColumn(db, values, tableName, FriendColumns.NOTIFICATION_STATUS, friend.getNotificationStatus());

        return values;
    }

    /**
     * On the first use of a column name, asks DbUtils.hasColumn and stores the answer; later calls
     * read the cache only. Example: the first friend checks "account", finds it, caches true and
     * puts the value; the second friend finds true in the cache and puts its value without a
     * schema query.
     */
    private static void putStringIfColumn(SQLiteDatabase db, ContentValues values,
                                          String tableName, String columnName, String value) {
        final HashMap<String, Boolean> cache = FriendColumns.sCache;
        if (!cache.containsKey(columnName)) {
            if (columnExists(db, tableName, columnName)) {
                cache.put(columnName, true);
                values.put(columnName, value);
            } else {
                cache.put(columnName, false);
            }
        } else if (cache.get(columnName)) {
            values.put(columnName, value);
        }
    }

    /**
     * Same cached check as putStringIfColumn, for int values, sharing the same cache map.
     */
    private static void putIntIfColumn(SQLiteDatabase db, ContentValues values,
                                       String tableName, String columnName, int value) {
        final HashMap<String, Boolean> cache = FriendColumns.sCache;
        if (!cache.containsKey(columnName)) {
            if (columnExists(db, tableName, columnName)) {
                cache.put(columnName, true);
                values.put(columnName, value);
            } else {
                cache.put(columnName, false);
            }
        } else if (cache.get(columnName)) {
            values.put(columnName, value);
        }
    }

    /**
     * 查群列表
     */
    public static synchronized ArrayList<ImGroup> getGroups(Context context, String account) {
        // Groups come back newest createTime first, read with readGroup(false) so no members are
        // loaded there; members are then queried here for each group. The database stays open
        // afterwards.
        ArrayList<ImGroup> groupList = new ArrayList<>();
        Cursor c = null;
        Cursor userCursor = null;
        try {
            String selection = GroupColumns.ACCOUNT + "=?";
            String[] selectionArgs = {account};
            openDatabase(context);
            execSql(sDatabase, SQL_CREATE_GROUPS);
            c = sDatabase.query(TABLE_GROUPS, null, selection, selectionArgs, null, null, GroupColumns.CREATE_TIME + " DESC");
            if (c.getCount() > 0) {
                // The member table is only ensured when at least one group exists, because the
                // member query below needs it.
                execSql(sDatabase, SQL_CREATE_GROUP_FRIEND);
                c.moveToFirst();
                ImGroup temp = new ImGroup();
                do {
                    ImGroup group = temp.clone();
                    readGroup(context, group, account, c, false);
                    ArrayList<ImFriend> userList = new ArrayList<>();
                    //查人列表
                    userCursor = sDatabase.query(TABLE_GROUP_FRIEND, null, FriendColumns.ACCOUNT + "=? and " + FriendColumns.GROUP_ID + "=?", new String[]{account, group.getGid()}, null, null, null);
                    if (null != userCursor && userCursor.getCount() > 0) {
                        userCursor.moveToFirst();
                        ImFriend userTemp = new ImFriend();
                        do {
                            ImFriend user = userTemp.clone();
                            readFriend(userCursor, user);
                            userList.add(user);
                        } while (userCursor.moveToNext());
                    }
                    // Each group's member cursor is closed before the next is opened; the finally
                    // block closes the last one if an exception left it open.
                    if (null != userCursor) {
                        userCursor.close();
                    }

                    group.setUserList(userList);
                    groupList.add(group);

                } while (c.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != c) {
                c.close();
            }
            if (null != userCursor && !userCursor.isClosed()) {
                userCursor.close();
            }
        }
        return groupList;
    }

    /**
     * 查询所有排序后的群
     */
    public static synchronized ArrayList<ImGroup> getGroupsSortedByGid(Context context, String account) {
        // Passes isExhValues true, so each group is given its members by a separate
        // getGroupFriends query.
        return queryGroups(context, account, null, null, GroupColumns.GID + " asc", true);
    }


    /**
     * 查询所有gid
     */
    public static synchronized ArrayList<ImGroup> getGroupIds(Context context, String account) {
        // Only gid is selected and members are skipped, so other fields come from readGroup's
        // fallbacks.
        return queryGroups(context, account, new String[]{GroupColumns.GID}, null, GroupColumns.GID + " asc", false);
    }

    /**
     * 查群列表(gType为1)
     */
    public static synchronized ArrayList<ImGroup> getGroupsType1(Context context, String account) {
        // gType is compared against the bound text "1", which SQLite converts through the INTEGER
        // column affinity.
        return queryGroups(context, account, null, "1", null, true);
    }

    /**
     * 查群列表(gType为2)
     */
    public static synchronized ArrayList<ImGroup> getGroupsType2(Context context, String account) {
        return queryGroups(context, account, null, "2", null, true);
    }

    /**
     * 查群列表(gType为3)
     */
    public static synchronized ArrayList<ImGroup> getGroupsType3(Context context, String account) {
        return queryGroups(context, account, null, "3", null, true);
    }

    /**
     * 查群数量
     */
    public static synchronized int getGroupCount(Context context, String account) {
        // Counts every group of the account regardless of gType.
        return countGroups(context, account, null);
    }

    /**
     * 查群数量（gType为1）
     */
    public static synchronized int getGroupCountType1(Context context, String account) {
        return countGroups(context, account, "1");
    }

    /**
     * 查群数量（gType为2）
     */
    public static synchronized int getGroupCountType2(Context context, String account) {
        return countGroups(context, account, "2");
    }

    /**
     * 查群数量（gType为3）
     */
    public static synchronized int getGroupCountType3(Context context, String account) {
        return countGroups(context, account, "3");
    }


    /**
     * 查询数量
     */
    private static synchronized int countGroups(Context context, String account, String type) {
        // Same selection logic as countFriends, with gType in place of imUserType; the count is
        // the cursor size and the database is left open.
        Cursor c = null;
        int result = 0;
        String selection;
        String[] selectionArgs;
        if (TextUtils.isEmpty(type)) {
            selection = GroupColumns.ACCOUNT + "=?";
            selectionArgs = new String[]{account};
        } else {
            selection = GroupColumns.ACCOUNT + "=? and " + GroupColumns.GTYPE + "=?";
            selectionArgs = new String[]{account, type};
        }

        try {
            openDatabase(context);
            execSql(sDatabase, SQL_CREATE_GROUPS);
            c = sDatabase.query(TABLE_GROUPS, null, selection, selectionArgs, null, null, null);
            result = c.getCount();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != c) {
                c.close();
            }
        }
        return result;
    }

    /**
     * 查群列表
     */
    private static synchronized ArrayList<ImGroup> queryGroups(Context context, String account, String[] columns, String type, String sortOrder, boolean isExhValues) {
        // When isExhValues is true, readGroup fills each group's members from the group-member
        // table; when false the member list is left as the clone has it.
        ArrayList<ImGroup> groupList = new ArrayList<>();
        Cursor c = null;
        String selection;
        String[] selectionArgs;
        if (TextUtils.isEmpty(type)) {
            selection = GroupColumns.ACCOUNT + "=?";
            selectionArgs = new String[]{account};
        } else {
            selection = GroupColumns.ACCOUNT + "=? and " + GroupColumns.GTYPE + "=?";
            selectionArgs = new String[]{account, type};
        }
        try {
            openDatabase(context);
            execSql(sDatabase, SQL_CREATE_GROUPS);
            c = sDatabase.query(TABLE_GROUPS, columns, selection, selectionArgs, null, null, sortOrder);
            if (c.getCount() > 0) {
                c.moveToFirst();
                ImGroup temp = new ImGroup();
                do {
                    ImGroup group = temp.clone();
                    readGroup(context, group, account, c, isExhValues);
                    groupList.add(group);
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != c) {
                c.close();
            }
        }
        return groupList;
    }

    /**
     * 保存群列表
     */
    public static void saveGroupList(Context context, ArrayList<ImGroup> groupList, String account) {
        // An empty or null list returns before opening the database. This method is not
        // synchronized, and an exception is swallowed without being printed.
        if (null == groupList || groupList.size() <= 0) {
            return;
        }
        try {
            openDatabase(context);
            execSql(sDatabase, SQL_CREATE_GROUPS);
            sDatabase.beginTransaction();
            ImGroup group;
            ContentValues values;
            int size = groupList.size();
            for (int i = 0; i < size; i++) {
                group = groupList.get(i);
                values = buildGroupValues(sDatabase, TABLE_GROUPS, account, group);
                // A group whose (account, gid) row already exists makes insert return -1 and keeps
                // the stored row, so only new groups are added.
                sDatabase.insert(TABLE_GROUPS, null, values);
                values.clear();
            }
        } catch (Exception e) {
        } finally {
            // Runs even after an exception, so the groups inserted before it are committed.
            sDatabase.setTransactionSuccessful();
            sDatabase.endTransaction();
            closeDatabase();
        }
    }

    /**
     * 新增一个群
     */
    public static synchronized void insertGroup(Context context, ImGroup group, String account) {
        // The group row is inserted before beginTransaction, so it is written on its own; only the
        // member inserts run inside the transaction that the finally block commits.
        try {
            openDatabase(context);
            execSql(sDatabase, SQL_CREATE_GROUPS);
            execSql(sDatabase, SQL_CREATE_GROUP_FRIEND);
            ContentValues values = buildGroupValues(sDatabase, TABLE_GROUPS, account, group);
            sDatabase.insert(TABLE_GROUPS, null, values);
            sDatabase.beginTransaction();

            List<ImFriend> userList = group.getUserList();
            if (null != userList && userList.size() > 0) {
                int size = userList.size();
                for (int i = 0; i < size; i++) {
                    // Each member row gets the group's gid as groupid; an existing (account,
                    // groupid, bid) row makes this insert return -1 and stays as it was.
                    sDatabase.insert(TABLE_GROUP_FRIEND, null, buildGroupFriendValues(sDatabase, TABLE_GROUP_FRIEND, account, group.getGid(), userList.get(i)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            sDatabase.setTransactionSuccessful();
            sDatabase.endTransaction();
            closeDatabase();
        }
    }

    /**
     * 更新一个群
     */
    public static synchronized void updateGroup(Context context, ImGroup group, String account) {
        // Writes every group column including notificationStatus, so the stored notification
        // setting is replaced by the entity's value.
        try {
            openDatabase(context);
            execSql(sDatabase, SQL_CREATE_GROUPS);
            ContentValues values = buildGroupValues(sDatabase, TABLE_GROUPS, account, group);
            sDatabase.update(TABLE_GROUPS, values, GroupColumns.GID + "=? and " + GroupColumns.ACCOUNT + "=?", new String[]{group.getGid(), account});
            values.clear();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
    }


    /**
     * 更新群基本信息（不含通知状态）
     */
    public static synchronized void updateGroupBasic(Context context, ImGroup group, String account) {
        // Leaves notificationStatus out of the values, so the locally stored notification setting
        // survives a refresh of the other group fields.
        try {
            openDatabase(context);
            execSql(sDatabase, SQL_CREATE_GROUPS);
            ContentValues values = buildGroupValuesBasic(sDatabase, TABLE_GROUPS, account, group);
            sDatabase.update(TABLE_GROUPS, values, GroupColumns.GID + "=? and " + GroupColumns.ACCOUNT + "=?", new String[]{group.getGid(), account});
            values.clear();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
    }

    /**
     * Changes only the notification column of the (gid, account) row.
     */
    public static synchronized void updateGroupNotification(Context context, ImGroup group, String account) {
        try {
            openDatabase(context);
            execSql(sDatabase, SQL_CREATE_GROUPS);
            ContentValues values = new ContentValues();
            values.put(GroupColumns.NOTIFICATION_STATUS, group.getNotificationStatus());
            sDatabase.update(TABLE_GROUPS, values, GroupColumns.GID + "=? and " + GroupColumns.ACCOUNT + "=?", new String[]{group.getGid(), account});
            values.clear();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
    }

    /**
     * 删除群
     */
    public static void deleteGroupsFromJson(Context context, JSONArray groupList, String account) {
        // For each gid, removes the group row and then all of that group's member rows for the
        // account; not synchronized.
        try {
            openDatabase(context);
            execSql(sDatabase, SQL_CREATE_GROUPS);
            execSql(sDatabase, SQL_CREATE_GROUP_FRIEND);
            int size = groupList.length();
            for (int i = 0; i < size; i++) {
                String gid = groupList.optString(i);
                sDatabase.delete(TABLE_GROUPS, GroupColumns.GID + "=? and " + GroupColumns.ACCOUNT + "=?", new String[]{gid, account});
                //删除群成员表记录
                sDatabase.delete(TABLE_GROUP_FRIEND, FriendColumns.ACCOUNT + "=? and " + FriendColumns.GROUP_ID + "=?", new String[]{account, gid});
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
    }

    /**
     * 删除群
     */
    public static synchronized void deleteGroup(Context context, String gid, String account) {
        // After the group row goes, deleteAllGroupFriends opens and closes the database itself;
        // the synchronized lock is reentrant, so the nested call does not block, and this method's
        // finally closes again.
        try {
            openDatabase(context);
            execSql(sDatabase, SQL_CREATE_GROUPS);
            sDatabase.delete(TABLE_GROUPS, GroupColumns.GID + "=? and " + GroupColumns.ACCOUNT + "=?", new String[]{gid, account});
            deleteAllGroupFriends(context, gid, account);


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
    }

    /**
     * 添加群成员
     */
    public static synchronized void insertGroupFriend(Context context, ImFriend friend, String gid, String account) {
        // insertOrThrow raises on an existing (account, groupid, bid) row; the exception is
        // printed and the stored member is kept.
        try {
            openDatabase(context);
            execSql(sDatabase, SQL_CREATE_GROUP_FRIEND);
            sDatabase.insertOrThrow(TABLE_GROUP_FRIEND, null, buildGroupFriendValues(sDatabase, TABLE_GROUP_FRIEND, account, gid, friend));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
    }

    /**
     * 保存群成员列表
     */
    public static synchronized void saveGroupFriendsFromJson(Context context, JSONArray jsonArray, String account) {
        // Expects an array of objects, each with "gid" and a "list" string that
        // ImFriend.parseJsonArray turns into members. For each group it deletes that account's
        // stored members and inserts the list, replacing the member set; for example
        // {"gid":"7","list":"[three members]"} leaves exactly three rows for group 7.
        openDatabase(context);
        execSql(sDatabase, SQL_CREATE_GROUP_FRIEND);
        sDatabase.beginTransaction();

        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject groupJson = jsonArray.optJSONObject(i);
                String gid = groupJson.optString("gid");
                ArrayList<ImFriend> friendArrayList = ImFriend.parseJsonArray(groupJson.optString("list"));
                // A group with an empty gid or an empty or unparsable list is skipped, so its
                // stored members are kept.
                if (TextUtils.isEmpty(gid) || friendArrayList == null || friendArrayList.isEmpty()) {
                    continue;
                }
                //删除原有表记录
                sDatabase.delete(TABLE_GROUP_FRIEND, FriendColumns.ACCOUNT + "=? and " + FriendColumns.GROUP_ID + "=?", new String[]{account, gid});
                int size = friendArrayList.size();
                for (int j = 0; j < size; j++) {
                    sDatabase.insert(TABLE_GROUP_FRIEND, null, buildGroupFriendValues(sDatabase, TABLE_GROUP_FRIEND, account, gid, friendArrayList.get(j)));
                }
            }

        } catch (Exception e) {
        } finally {
            // Exceptions in the loop are swallowed without printing, and this commit still runs,
            // keeping every group already replaced.
            sDatabase.setTransactionSuccessful();
            sDatabase.endTransaction();
            closeDatabase();
        }
    }

    /**
     * 保存群成员列表
     */
    public static synchronized void saveGroupFriends(Context context, List<ImFriend> friends, String gid, String account) {
        // Inserts without deleting first, so existing members keep their stored rows and only new
        // (account, groupid, bid) keys are added.
        if (null == friends || friends.size() <= 0) {
            return;
        }
        try {
            openDatabase(context);
            execSql(sDatabase, SQL_CREATE_GROUP_FRIEND);
            sDatabase.beginTransaction();

            for (ImFriend friend : friends) {
                sDatabase.insert(TABLE_GROUP_FRIEND, null, buildGroupFriendValues(sDatabase, TABLE_GROUP_FRIEND, account, gid, friend));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            sDatabase.setTransactionSuccessful();
            sDatabase.endTransaction();
            closeDatabase();
        }
    }

    /**
     * 逐个删除列表中的群成员
     */
    public static synchronized void saveGroupFriendsForGroups(Context context, ArrayList<ImFriend> friends, String gid, String account) {
        // Deletes each listed member from group gid one by one; every deleteGroupFriend call opens
        // and closes the database on its own.
        if (null == friends || friends.size() <= 0) {
            return;
        }
        for (int i = 0; i < friends.size(); i++) {
            deleteGroupFriend(context, friends.get(i).getBid(), gid, account);
        }
    }

    /**
     * 删除一个群成员
     */
    public static synchronized void deleteGroupFriend(Context context, String bid, String gid, String account) {
        try {
            openDatabase(context);
            execSql(sDatabase, SQL_CREATE_GROUP_FRIEND);
            // Removes at most one member row, the one keyed by (account, groupid, bid).
            sDatabase.delete(TABLE_GROUP_FRIEND, FriendColumns.ACCOUNT + "=? and " + FriendColumns.GROUP_ID + "=? " + " and " + FriendColumns.BID + "=?", new String[]{account, gid, bid});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
    }

    /**
     * 删除一群人
     */
    public static synchronized void deleteAllGroupFriends(Context context, String gid, String account) {
        try {
            openDatabase(context);
            execSql(sDatabase, SQL_CREATE_GROUP_FRIEND);
            // Removes every member row of group gid for this account; the group row itself is
            // untouched.
            sDatabase.delete(TABLE_GROUP_FRIEND, FriendColumns.ACCOUNT + "=? and " + FriendColumns.GROUP_ID + "=?", new String[]{account, gid});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
    }

    /**
     * 修改群成员
     */
    public static synchronized void updateGroupFriend(Context context, ImFriend friend, String gid, String account) {
        // Rewrites every member column that exists, including the key columns set to the same
        // account, gid and bid used in the where clause.
        try {
            openDatabase(context);
            execSql(sDatabase, SQL_CREATE_GROUP_FRIEND);
            sDatabase.update(TABLE_GROUP_FRIEND
                    , buildGroupFriendValues(sDatabase, TABLE_GROUP_FRIEND, account, gid, friend)
                    , FriendColumns.ACCOUNT + "=? and " + FriendColumns.GROUP_ID + "=? " + " and " + FriendColumns.BID + "=?", new String[]{account, gid, friend.getBid()});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
    }

    /**
     * 群成员备注名
     */
    public static synchronized void updateGroupFriendNick(Context context, ImFriend friend, String gid, String account) {
        // Changes only the member's friendNick in this group; the same person's rows in other
        // groups are not touched.
        try {
            openDatabase(context);
            execSql(sDatabase, SQL_CREATE_GROUP_FRIEND);
            ContentValues values = new ContentValues();
            values.put(FriendColumns.FRIEND_NICK, friend.getFriendNick());
            sDatabase.update(TABLE_GROUP_FRIEND, values, FriendColumns.ACCOUNT + "=? and " + FriendColumns.GROUP_ID + "=? " + " and " + FriendColumns.BID + "=?", new String[]{account, gid, friend.getBid()});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
    }

    /**
     * 取群昵称
     */
    public static synchronized String getGroupFriendNick(Context context, String gid, String account) {
        // Reads the member row whose bid equals the account value, and returns its friendNick, or
        // nickname when friendNick is empty; for example friendNick "" and nickname "Nick A" gives
        // "Nick A". No row or any exception returns null.
        String nickName;
        Cursor c = null;
        try {
            openDatabase(context);
            execSql(sDatabase, SQL_CREATE_GROUP_FRIEND);
            c = sDatabase.query(TABLE_GROUP_FRIEND, new String[]{FriendColumns.FRIEND_NICK, FriendColumns.NICKNAME}, FriendColumns.ACCOUNT + "=? and " + FriendColumns.GROUP_ID + "=? " + " and " + FriendColumns.BID + "=?", new String[]{account, gid, account}, null, null, null);
            //先取群昵称，再取昵称
            if (null != c && c.moveToFirst()) {
                nickName = c.getString(c.getColumnIndex(FriendColumns.FRIEND_NICK));
                if (TextUtils.isEmpty(nickName)) {
                    nickName = c.getString(c.getColumnIndex(FriendColumns.NICKNAME));
                }
            } else {
                // A return inside the try still runs the finally block, so the cursor and database
                // are closed on this path too.
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (null != c) {
                c.close();
            }
            closeDatabase();
        }
        return nickName;
    }

    /**
     * 取群成员
     */
    public static synchronized ArrayList<ImFriend> getGroupFriends(Context context, String gid, String account) {
        // Reads all members of group gid for the account in default order; it does not close the
        // database, and readGroup calls it while the outer group cursor is still open.
        ArrayList<ImFriend> friendList = new ArrayList<>();
        Cursor c = null;
        try {
            openDatabase(context);
            execSql(sDatabase, SQL_CREATE_GROUP_FRIEND);
            c = sDatabase.query(TABLE_GROUP_FRIEND, null, FriendColumns.ACCOUNT + "=? and " + FriendColumns.GROUP_ID + "=?", new String[]{account, gid}, null, null, null);
            if (c.getCount() > 0) {
                c.moveToFirst();
                ImFriend temp = new ImFriend();
                do {
                    ImFriend user = temp.clone();
                    readFriend(c, user);
                    friendList.add(user);
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != c) {
                c.close();
            }
        }
        return friendList;
    }

    /**
     * Builds every group column that exists, including notificationStatus, through the cache in
     * GroupColumns, so a check made for the friend tables is never reused for the groups table.
     */
    private static ContentValues buildGroupValues(SQLiteDatabase db, String tableName, String account, ImGroup group) {
        ContentValues values1 = new ContentValues();
        putGroupString(db, values1, tableName, GroupColumns.ACCOUNT, account);

        putGroupString(db, values1, tableName, GroupColumns.GID, group.getGid());

        putGroupString(db, values1, tableName, GroupColumns.GNAME, group.getgName());

        putGroupString(db, values1, tableName, GroupColumns.CREATE_BID, group.getCreateBid());

        putGroupString(db, values1, tableName, GroupColumns.INTRO, group.getIntro());

        putGroupString(db, values1, tableName, GroupColumns.GROUP_PORTRAIT, group.getGroupPortrait());

        putGroupString(db, values1, tableName, GroupColumns.CREATE_TIME, group.getCreateTime());

        putGroupInt(db, values1, tableName, GroupColumns.STATUS, group.getStatus());

        putGroupInt(db, values1, tableName, GroupColumns.APPLY_STATUS, group.getApplyStatus());

        putGroupInt(db, values1, tableName, GroupColumns.GNUM, group.getgNum());

        putGroupInt(db, values1, tableName, GroupColumns.GTYPE, group.getType());

        putGroupInt(db, values1, tableName, GroupColumns.NOTIFICATION_STATUS, group.getNotificationStatus());

        return values1;
    }

    /**
     * Same cache pattern as putStringIfColumn but with GroupColumns.sCache, since "account" and
     * "notificationStatus" also exist in the friend tables and their answers must not mix.
     */
    private static void putGroupString(SQLiteDatabase db, ContentValues values,
                                       String tableName, String columnName, String value) {
        final HashMap<String, Boolean> cache = GroupColumns.sCache;
        if (!cache.containsKey(columnName)) {
            if (columnExists(db, tableName, columnName)) {
                cache.put(columnName, true);
                values.put(columnName, value);
            } else {
                cache.put(columnName, false);
            }
        } else if (cache.get(columnName)) {
            values.put(columnName, value);
        }
    }

    /**
     * Int form of putGroupString, sharing the same group column cache.
     */
    private static void putGroupInt(SQLiteDatabase db, ContentValues values,
                                    String tableName, String columnName, int value) {
        final HashMap<String, Boolean> cache = GroupColumns.sCache;
        if (!cache.containsKey(columnName)) {
            if (columnExists(db, tableName, columnName)) {
                cache.put(columnName, true);
                values.put(columnName, value);
            } else {
                cache.put(columnName, false);
            }
        } else if (cache.get(columnName)) {
            values.put(columnName, value);
        }
    }

    /**
     * The same columns as buildGroupValues minus notificationStatus; updateGroupBasic relies on
     * that difference.
     */
    private static ContentValues buildGroupValuesBasic(SQLiteDatabase db, String tableName, String account, ImGroup group) {
        ContentValues values1 = new ContentValues();
        putGroupString(db, values1, tableName, GroupColumns.ACCOUNT, account);

        putGroupString(db, values1, tableName, GroupColumns.GID, group.getGid());

        putGroupString(db, values1, tableName, GroupColumns.GNAME, group.getgName());

        putGroupString(db, values1, tableName, GroupColumns.CREATE_BID, group.getCreateBid());

        putGroupString(db, values1, tableName, GroupColumns.INTRO, group.getIntro());

        putGroupString(db, values1, tableName, GroupColumns.GROUP_PORTRAIT, group.getGroupPortrait());

        putGroupString(db, values1, tableName, GroupColumns.CREATE_TIME, group.getCreateTime());

        putGroupInt(db, values1, tableName, GroupColumns.STATUS, group.getStatus());

        putGroupInt(db, values1, tableName, GroupColumns.APPLY_STATUS, group.getApplyStatus());

        putGroupInt(db, values1, tableName, GroupColumns.GNUM, group.getgNum());

        putGroupInt(db, values1, tableName, GroupColumns.GTYPE, group.getType());

        return values1;
    }

    /**
     * 读取群
     */
    private static void readGroup(Context context, ImGroup group, String account, Cursor c, boolean isExhValues) {
        // gid uses an int fallback of 0 and becomes a String; status falls back to 1, applyStatus
        // to -1 and notificationStatus to ImGroup.NOTIFY.
        group.setGid(String.valueOf(DbUtils.getCursorValue(c, GroupColumns.GID, 0)));
        group.setgName(DbUtils.getCursorValue(c, GroupColumns.GNAME, ""));
        group.setCreateBid(DbUtils.getCursorValue(c, GroupColumns.CREATE_BID, ""));
        group.setIntro(DbUtils.getCursorValue(c, GroupColumns.INTRO, ""));
        group.setGroupPortrait(DbUtils.getCursorValue(c, GroupColumns.GROUP_PORTRAIT, ""));
        group.setCreateTime(DbUtils.getCursorValue(c, GroupColumns.CREATE_TIME, ""));
        group.setStatus(DbUtils.getCursorValue(c, GroupColumns.STATUS, 1));
        group.setgNum(DbUtils.getCursorValue(c, GroupColumns.GNUM, 0));
        group.setType(DbUtils.getCursorValue(c, GroupColumns.GTYPE, 0));
        group.setApplyStatus(DbUtils.getCursorValue(c, GroupColumns.APPLY_STATUS, -1));
        // Loads members with one extra query per group, so loading n groups this way costs n+1
        // queries.
        if (isExhValues) {
            group.setUserList(getGroupFriends(context, group.getGid(), account));
        }
        group.setNotificationStatus(DbUtils.getCursorValue(c, GroupColumns.NOTIFICATION_STATUS, ImGroup.NOTIFY));
    }

    /**
     * Column names of im_group_list, with their own existence cache kept apart from FriendColumns.
     */
    static class GroupColumns {
        //账户
        private static final String ACCOUNT = "account";
        //gid
        private static final String GID = "gid";
        //群名称
        private static final String GNAME = "gName";
        //创建人
        private static final String CREATE_BID = "createBid";
        /**
         * 群简介
         */
        private static final String INTRO = "intro";
        /**
         * 群头像
         */
        private static final String GROUP_PORTRAIT = "groupPortrait";
        /**
         * 创建时间
         */
        private static final String CREATE_TIME = "createTime";
        /**
         * 群状态
         */
        private static final String STATUS = "status";

        /**
         * 申请状态
         */
        private static final String APPLY_STATUS = "applyStatus";

        /**
         * 群人员数量
         */
        private static final String GNUM = "gNum";

        /**
         * 群类型
         */
        private static final String GTYPE = "gType";

        /**
         * 群通知状态
         */
        private static final String NOTIFICATION_STATUS = "notificationStatus";

        // 记录各列是否存在于表中
        private static final HashMap<String, Boolean> sCache = new HashMap<>();

        private GroupColumns() {
        }
    }

    /**
     * Delegates the schema check to DbUtils.hasColumn; the cached put methods call it only once
     * per column name.
     */
    private static synchronized boolean columnExists(SQLiteDatabase db, String tableName, String columnName) {
        return DbUtils.hasColumn(db, tableName, columnName);
    }

    /**
     * Returns an open cursor over the account's applications, newest createTime text first; the
     * caller must close it, typically after reading pages with readNewFriends.
     */
    public static synchronized Cursor getNewFriendCursor(Context context, String account) {
        openDatabase(context);
        execSql(sDatabase, SQL_CREATE_NEW_FRIEND);
        return sDatabase.query(TABLE_NEW_FRIEND, null, "account=?", new String[]{account}, null, null, "createTime DESC");
    }

    /**
     * Reads onward from the cursor's current position, so repeated calls page through it. With 25
     * rows and maxCount 10, calls return 10, 10, 5, then an empty list. Because i < maxCount is
     * tested first, moveToNext is not called once the page is full, so no row is skipped.
     */
    public static synchronized List<ImFriend> readNewFriends(Cursor c, int maxCount) {
        List<ImFriend> newFriendModelList = new ArrayList<>();
        if (null != c) {
            for (int i = 0; i < maxCount && c.moveToNext(); i++) {
                ImFriend newFriendModel = new ImFriend();
                newFriendModel.setBid(c.getString(c.getColumnIndex("bid")));
                newFriendModel.setNickname(c.getString(c.getColumnIndex("nickName")));
                newFriendModel.setPortrait(c.getString(c.getColumnIndex("portrait")));
                newFriendModel.setApplyDescription(c.getString(c.getColumnIndex("intro")));
                newFriendModel.setApplyStatus(c.getInt(c.getColumnIndex("applyStatus")));
                newFriendModel.setNeedGift(c.getInt(c.getColumnIndex("needGift")));
                newFriendModel.setApplyId(c.getInt(c.getColumnIndex("applyId")));
                newFriendModel.setUserType(c.getInt(c.getColumnIndex("userType")));
                newFriendModel.setVipLevel(c.getInt(c.getColumnIndex("vipLevel")));
                // createTime was stored by saveNewFriend as the text of a long, which is why it is
                // parsed back with Long.parseLong.
                newFriendModel.setApplyTime(Long.parseLong(c.getString(c.getColumnIndex("createTime"))));
                newFriendModelList.add(newFriendModel);
            }
        }
        return newFriendModelList;
    }

    /**
     * Keeps one row per (applyId, account) by updating when a row exists and inserting otherwise;
     * returns true only when the insert branch runs. The database is left open.
     */
    public static synchronized boolean saveNewFriend(Context context, ImFriend newFriendModel, String account) {
        boolean mIsReallyAdd = false;
        openDatabase(context);
        execSql(sDatabase, SQL_CREATE_NEW_FRIEND);
        ContentValues cv = new ContentValues();
        cv.put("account", account);
        cv.put("bid", newFriendModel.getBid());
        cv.put("nickName", newFriendModel.getNickname());
        cv.put("portrait", newFriendModel.getPortrait());
        cv.put("applyStatus", newFriendModel.getApplyStatus());
        cv.put("needGift", newFriendModel.getNeedGift());
        cv.put("applyId", newFriendModel.getApplyId());
        cv.put("userType", newFriendModel.getUserType());
        cv.put("vipLevel", newFriendModel.getVipLevel());
        cv.put("createTime", String.valueOf(newFriendModel.getApplyTime()));

        // A non-empty description is URL-decoded as UTF-8 before storing; a null or empty one is
        // stored as "".
        if (!TextUtils.isEmpty(newFriendModel.getApplyDescription())) {
            try {
                cv.put("intro", URLDecoder.decode(newFriendModel.getApplyDescription(), "UTF-8"));
            } catch (UnsupportedEncodingException e1) {
                cv.put("intro", "");
                e1.printStackTrace();

            }
        } else {
            cv.put("intro", "");
        }
        // The lookup decides between update and insert, since the table has no unique key on
        // applyId.
        Cursor mCursor = sDatabase.query(TABLE_NEW_FRIEND, null, "applyId=? AND account=?", new String[]{String.valueOf(newFriendModel.getApplyId()), account}, null, null, null);
        if ((null != mCursor) && (mCursor.getCount() > 0)) {
            sDatabase.update(TABLE_NEW_FRIEND, cv, "applyId=? AND account=?", new String[]{String.valueOf(newFriendModel.getApplyId()), account});
        } else {
            sDatabase.insert(TABLE_NEW_FRIEND, null, cv);
            mIsReallyAdd = true;
        }
        if (null != mCursor) {
            mCursor.close();
        }
        return mIsReallyAdd;
    }

    /**
     * Deletes every row with this applyId for the account; unlike its neighbours it is not
     * synchronized.
     */
    public static void deleteNewFriend(Context context, int applyId, String account) {
        openDatabase(context);
        execSql(sDatabase, SQL_CREATE_NEW_FRIEND);
        sDatabase.delete(TABLE_NEW_FRIEND, "applyId=? AND account=?", new String[]{String.valueOf(applyId), account});
    }

    /**
     * Clears all applications of the account only.
     */
    public static synchronized void deleteAllNewFriends(Context context, String account) {
        openDatabase(context);
        execSql(sDatabase, SQL_CREATE_NEW_FRIEND);
        sDatabase.delete(TABLE_NEW_FRIEND, "account=?", new String[]{account});
    }

    /**
     * Changes only applyStatus on rows matching (applyId, account).
     */
    public static synchronized void updateNewFriendStatus(Context context, int applyId, int newStatus, String account) {
        openDatabase(context);
        execSql(sDatabase, SQL_CREATE_NEW_FRIEND);

        ContentValues mUpdValues = new ContentValues();
        mUpdValues.put("applyStatus", newStatus);
        sDatabase.update(TABLE_NEW_FRIEND, mUpdValues, "applyId=? AND account=?", new String[]{String.valueOf(applyId), account});
    }

    /**
     * Type 0 selects rows whose operation is one of the three operations returned by
     * ImGroupOperationEntity; any other type selects rows whose operation differs from all three.
     * Under SQL comparison a NULL operation matches neither branch. The returned cursor is open
     * and the caller closes it.
     */
    public static synchronized Cursor getGroupHelperMessages(Context context, String account, int type) {
        openDatabase(context);
        execSql(sDatabase, SQL_CREATE_GROUP_HELPER);
        // type为0时取这三种操作的消息，否则取其余消息
        String sql = type == 0 ? "account=? AND (operation=? or operation=? or operation=?)" : "account=? AND (operation<>? AND operation<>? AND operation<>?)";
        return sDatabase.query(TABLE_GROUP_HELPER, null, sql, new String[]{account, ImGroupOperationEntity.getGroupApply(), ImGroupOperationEntity.getGroupGain(), ImGroupOperationEntity.getGroupJoin()}, null, null, "createTime DESC");
    }

    /**
     * Uses the same type split as getGroupHelperMessages and returns the number of deleted rows.
     */
    public static synchronized int deleteGroupHelperMessages(Context context, String account, int type) {
        openDatabase(context);
        execSql(sDatabase, SQL_CREATE_GROUP_HELPER);
        String sql = type == 0 ? "account=? AND (operation=? or operation=? or operation=?)" : "account=? AND (operation<>? AND operation<>? AND operation<>?)";
        return sDatabase.delete(TABLE_GROUP_HELPER, sql, new String[]{account, ImGroupOperationEntity.getGroupApply(), ImGroupOperationEntity.getGroupGain(), ImGroupOperationEntity.getGroupJoin()});
    }

    /**
     * Stamps createTime with the current time. A group-gain operation always inserts a new row;
     * any other operation updates the row with the same (applyId, operation, account) if one
     * exists, else inserts. Returns true when the insert succeeds or the update changes at least
     * one row.
     */
    public static synchronized boolean saveGroupHelperMessage(Context context, ImGroupOperationEntity operationEntity, String account) {
        boolean mIsReallyAdd = false;
        openDatabase(context);
        execSql(sDatabase, SQL_CREATE_GROUP_HELPER);
        ContentValues cv = new ContentValues();
        cv.put("account", account);
        cv.put("applyId", operationEntity.getApplyId());
        cv.put("createBid", operationEntity.getCreateBid());
        cv.put("groupPortrait", operationEntity.getGroupPortrait());
        cv.put("groupId", operationEntity.getGid());
        cv.put("groupName", operationEntity.getgName());
        cv.put("groupIntro", operationEntity.getIntro());
        cv.put("groupType", operationEntity.getType());
        cv.put("groupStatus", operationEntity.getStatus());
        cv.put("operation", operationEntity.getOperation());
        cv.put("operationBid", operationEntity.getOperationBid());
        cv.put("operationName", operationEntity.getOperationNickName());
        cv.put("createTime", String.valueOf(System.currentTimeMillis()));

        if (ImGroupOperationEntity.isGroupGain(operationEntity.getOperation())) {
            mIsReallyAdd = sDatabase.insert(TABLE_GROUP_HELPER, null, cv) != -1;
        } else {
            // The lookup includes the operation, so one application can hold a separate row for
            // each kind of operation.
            Cursor cursor = sDatabase.query(TABLE_GROUP_HELPER, null, "applyId=? AND operation=? AND account=?", new String[]{String.valueOf(operationEntity.getApplyId()), operationEntity.getOperation(), account}, null, null, null);
            if ((null != cursor) && (cursor.getCount() > 0)) {
                mIsReallyAdd = sDatabase.update(TABLE_GROUP_HELPER, cv, "applyId=? AND operation=? AND account=?", new String[]{String.valueOf(operationEntity.getApplyId()), operationEntity.getOperation(), account}) > 0;
            } else {
                mIsReallyAdd = sDatabase.insert(TABLE_GROUP_HELPER, null, cv) != -1;
            }
            if (null != cursor) {
                cursor.close();
            }
        }
        return mIsReallyAdd;
    }

    /**
     * Updates every row with this applyId for the account whatever its operation, and resets
     * createTime to now, which moves those rows to the top of the newest-first order; returns the
     * count of updated rows.
     */
    public static synchronized int updateGroupHelperStatus(Context context, int applyId, int status, String account) {
        openDatabase(context);
        execSql(sDatabase, SQL_CREATE_GROUP_HELPER);
        ContentValues mUpdValues = new ContentValues();
        mUpdValues.put("groupStatus", status);
        // The long is stored in a text column, where SQLite keeps it as its digit string, matching
        // the String.valueOf value that saveGroupHelperMessage writes.
        mUpdValues.put("createTime", System.currentTimeMillis());
        return sDatabase.update(TABLE_GROUP_HELPER, mUpdValues, "applyId=? AND account=?", new String[]{String.valueOf(applyId), account});
    }

    /**
     * Only makes sure the announcement table exists; the database is left open.
     */
    public static void ensureAnnouncementTable(Context context) {
        openDatabase(context);
        execSql(sDatabase, SQL_CREATE_ANNOUNCEMENT);
    }

    /**
     * Public entry to closeDatabase for code outside this class, which leaves the helper reusable
     * for the next openDatabase.
     */
    public static void closeConnection() {
        closeDatabase();
    }
}
