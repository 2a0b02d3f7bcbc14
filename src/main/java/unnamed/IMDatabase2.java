/*
 * Per-user SQLite database for IM data, kept as one shared instance per trimmed user id in a
 * concurrent map. Its schema is one static table group, three fixed tables followed by the message
 * tables from TalkType, at schema version 3. Instances are never closed, since close always
 * throws.
 */
package unnamed;

import android.text.TextUtils;
import android.util.SparseArray;

import com.valnetec.base.db.ITable;
import com.valnetec.base.log.SLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class IMDatabase2 extends UserDatabase {
    private static final String TAG = "IMDatabase";
    /** None User*/
    private static final String UNKNOWN_USER = "unknown";
    /** static tables */
    public static final int STATIC_TABLES_KEY = 1;
    /** the database version. */
    public static final int DATABASE_VERSION= 3;
    private static final Map<String,IMDatabase2> instances = new ConcurrentHashMap<>(3);

    /**
     * Get current account's im database singleton instance.
     * @return IMDatabase
     */
    public static IMDatabase2 getCurrent(){
        return getInstance(String.valueOf(AppHolder.getUid()));
    }

    /**
     * Get this account's im database singleton instance.
     * @param userId the account user id
     * @return IMDatabase
     */
    public static IMDatabase2 getInstance(String userId){
        // Trimming first means " 42 " and "42" share one instance and the file "42_coco_im.dat";
        // null or blank ids all map to the "unknown" database.
        if(userId != null){
            userId = userId.trim();
        }
        if(TextUtils.isEmpty(userId)){
            userId = UNKNOWN_USER;
            SLog.e(TAG,"open database userId is empty,reset to %s",UNKNOWN_USER);
        }
        // The lock is only taken on a miss, and the second lookup inside it keeps two racing
        // threads from creating two instances for the same user.
        IMDatabase2 database = instances.get(userId);
        if(database == null){
            synchronized (IMDatabase2.class){
                database = instances.get(userId);
                if(database == null){
                    database = new IMDatabase2(userId);
                    instances.put(userId,database);
                }
            }
        }
        return database;
    }

    private IMDatabase2(String userId) {
        // Needs AppHolder to be initialized, since the Context comes from there.
        super(AppHolder.getContext(), userId,"_coco_im.dat");
    }

    @Override
    public synchronized void close() {
        throw new UnsupportedOperationException("IMDatabase un support close !");
    }

    @Override
    public SparseArray<ITable[]> staticTables() {
        SparseArray<ITable[]> staticTables = new SparseArray<>(1);
        staticTables.put(STATIC_TABLES_KEY,createStaticTables());
        return staticTables;
    }

    private static ITable[] createStaticTables(){
        ITable[] fixedTables = {
                new TalkIndexTable(),
                new ContactTable(),
                new DraftTable2()
        };
        // Fixed tables come first, then the message tables in the order TalkType returns them.
        MessageTable2[] messageTables = TalkType.messageTables();
        ITable[] allTables = new ITable[fixedTables.length + messageTables.length];
        System.arraycopy(fixedTables,0,allTables,0,fixedTables.length);
        System.arraycopy(messageTables,0,allTables,fixedTables.length,messageTables.length);
        return allTables;
    }

    @Override
    public final int databaseVersion() {
        return DATABASE_VERSION;
    }
}
