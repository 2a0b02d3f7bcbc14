/*
 * Opens the greenDAO database, by default named db_ai_pai, and on a schema upgrade logs both
 * versions, drops the global config table when the upgrade crosses version 7, and then creates any
 * tables that do not exist yet.
 */
package unnamed;

import org.greenrobot.greendao.database.Database;
import android.content.Context;

import com.privetix.renvilin.dao.GlobalConfigDBEntityDao;

/**
 * GreenDao 数据库创建与升级
 */

public class BarrageDatabaseHelper extends DaoMaster.AbstractOpenHelper {
    private Context context;
    public static final String DB_NAME = "db_ai_pai";

    public BarrageDatabaseHelper(Context context) {
        super(context, "db_ai_pai");
        this.context = context;
    }

    public BarrageDatabaseHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onCreate(Database db) {
        super.onCreate(db);
        Logger2.logCaller();
    }

    @Override
    public void onUpgrade(Database db, int old, int newVersions) {

        Logger2.logCallerMessage("newVersion --> " + newVersions + " , oldVersion -->" + old);
        // Only an upgrade that crosses version 7 drops the table. For example, 5 to 8 drops it,
        // but 7 to 8 keeps it. createAllTables then rebuilds it because its ifNotExists flag skips
        // only tables that still exist.
        if (newVersions >= 7 && old < 7) {
            GlobalConfigDBEntityDao.dropTable(db, true);
        }
        DaoMaster.createAllTables(db, true);
    }
}
