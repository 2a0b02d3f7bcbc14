package unnamed;

import android.text.TextUtils;
import android.util.SparseArray;

import com.valnetec.base.db.ITable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The per-user database of the hunter chats: talk extras and offline records. One instance per
 * user id, kept for the life of the process.
 */
public class HunterDatabase extends UserDatabase {
    private static final String UNKNOWN_USER = "unknown";
    public static final int STATIC_TABLES_KEY = 1;
    /** TalkExtraTable adds columns in versions 2 and 3. */
    public static final int DATABASE_VERSION = 3;
    private static final Map<String, HunterDatabase> instances = new ConcurrentHashMap<>(3);

    public static HunterDatabase getCurrent() {
        return getInstance(String.valueOf(AppHolder.getUid()));
    }

    public static HunterDatabase getInstance(String userId) {
        if (userId != null) {
            userId = userId.trim();
        }
        if (TextUtils.isEmpty(userId)) {
            userId = UNKNOWN_USER;
        }
        HunterDatabase database = instances.get(userId);
        if (database == null) {
            synchronized (HunterDatabase.class) {
                database = instances.get(userId);
                if (database == null) {
                    database = new HunterDatabase(userId);
                    instances.put(userId, database);
                }
            }
        }
        return database;
    }

    private HunterDatabase(String userId) {
        super(AppHolder.getContext(), userId, "_hunter.dat");
    }

    @Override
    public SparseArray<ITable[]> staticTables() {
        SparseArray<ITable[]> tables = new SparseArray<>(1);
        tables.put(STATIC_TABLES_KEY, new ITable[]{new TalkExtraTable(), new OfflineRecordTable()});
        return tables;
    }

    @Override
    public int databaseVersion() {
        return DATABASE_VERSION;
    }
}
