/*
 * Reads block records back from the "block" table through the app's ContentResolver, rebuilding
 * one BlockInfo per row.
 */
package unnamed;

import android.database.Cursor;

import java.util.LinkedList;
import java.util.List;

public class BlockStorage extends BaseStorage {


    private final String storageName = "BlockStorage";

    @Override
    public String getTableName() {
        return "block";
    }

    @Override
    public List<Record> queryRecords(String whereClause) {
        List<Record> records = new LinkedList<>();

        Cursor cur = null;

        try {
            cur = ApmEnv.getInstance().getConfig().appContext.getContentResolver().query(getContentUri(), null, whereClause, null, null);

            if (null != cur && cur.moveToFirst()) {

                // Column indexes are resolved once before the loop.
                int columnIndexT = cur.getColumnIndex("tr");
                int columnIndexPr = cur.getColumnIndex("pn");
                int columnIndexSta = cur.getColumnIndex("stack");
                int columnIndexBlockT = cur.getColumnIndex("bt");

                do {

                    BlockInfo blockInfo = new BlockInfo();
                    // The constructor has already filled processName with the current process, and
                    // the stored value overwrites it here.
                    blockInfo.processName = cur.getString(columnIndexPr);

                    blockInfo.stack = cur.getString(columnIndexSta);
                    blockInfo.blockTime = cur.getInt(columnIndexBlockT);

                    blockInfo.setTime(cur.getLong(columnIndexT));

                    records.add(blockInfo);

                } while (cur.moveToNext());
            }
        } catch (Exception e) {

        } finally {
            CursorUtils.closeQuietly(cur);
        }

        return records;
    }
}
