/*
 * Hands out one cached database per user id and declares its schema. forUser normalizes the id,
 * then finds or creates the instance under double-checked locking. Instances stay in a static map
 * and are never removed, so all callers share them. The schema version is 2, and one table set is
 * registered under version 1: three shared tables followed by the per-conversation message tables.
 */
package unnamed;

import android.text.TextUtils;
import android.util.SparseArray;

import com.valnetec.base.db.ITable;
import com.valnetec.base.log.SLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class IMDatabase extends UserDatabase {
    //======================================
    //数据库版本
    //======================================
    public static final int DB_VERSION_1 = 1;
    public static final int DB_VERSION_2 = 2;
    private static final String TAG = "IMDatabase";
    private static final String UNKNOWN_USER = "unknown";
    /**
     * Keyed by the trimmed user id, or by "unknown" when the id is blank.
     */
    private static final Map<String, IMDatabase> instances = new ConcurrentHashMap<>(3);

    /**
     * 获取当前用户数据库（登录用户）
     */
    public static IMDatabase forCurrentUser() {
        // The uid is turned into a string with String.valueOf, so the key is its decimal text.
        return forUser(String.valueOf(AppHolder.getUid()));
    }

    /**
     * 获取指定用户数据库
     */
    public static IMDatabase forUser(String userId) {
        if (userId != null) {
            userId = userId.trim();
        }
        // Null, empty and all-whitespace ids all map to the single "unknown" database, so their
        // data is shared.
        if (TextUtils.isEmpty(userId)) {
            SLog.e(TAG, "open database userId is empty,reset to %s", UNKNOWN_USER);
            userId = UNKNOWN_USER;
        }
        IMDatabase db = instances.get(userId);
        if (db == null) {
            synchronized (IMDatabase.class) {
                // Checked again inside the lock so that two threads missing the cache at the same
                // time still create only one instance per id.
                db = instances.get(userId);
                if (db == null) {
                    db = new IMDatabase(userId);
                    instances.put(userId, db);
                }
            }
        }
        return db;
    }

    /**
     * @param userId needs trimmed before.
     */
    private IMDatabase(String userId) {
        super(AppHolder.getContext(), userId, "_coco_im.dat");
    }

    @Override
    public final int databaseVersion() {
        return DB_VERSION_2;
    }

    @Override
    public synchronized void close() {
        // Every caller gets the same cached instance and nothing removes it from the map, so
        // closing it is refused with an exception.
        throw new UnsupportedOperationException("IMDatabase un support close !");
    }

    @Override
    public SparseArray<ITable[]> staticTables() {
        SparseArray<ITable[]> array = new SparseArray<>(1);
        array.put(DB_VERSION_1, createStaticTables());
        return array;
    }

    private static ITable[] createStaticTables() {
        ITable[] publicTables = new ITable[]{
                new TalkIndexsTable(),
                new TalkListTable(),
                new DraftTable(),};
        // The per-conversation message tables come from ConversationType.toInfoArray and are
        // placed after the three shared tables in the combined array.
        MessageTable[] tables = ConversationType.toInfoArray();
        ITable[] finTables = new ITable[publicTables.length + tables.length];

        System.arraycopy(publicTables, 0, finTables, 0, publicTables.length);
        System.arraycopy(tables, 0, finTables, publicTables.length, tables.length);
        return finTables;
    }
}
