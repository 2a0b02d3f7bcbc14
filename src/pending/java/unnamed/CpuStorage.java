/*
 * Reads CPU samples back from the "cpu" table through the app's ContentResolver, rebuilding one
 * CpuInfo per row with its stored id and time.
 */
package unnamed;

import android.database.Cursor;

import java.util.LinkedList;
import java.util.List;

public class CpuStorage extends BaseStorage {


    private final String storageName = "CpuStorage";

    @Override
    public String getTableName() {
        return "cpu";
    }

    @Override
    public List<Record> queryRecords(String whereClause) {
        Cursor cursor = null;
        List<Record> records = new LinkedList<>();
        try {
            cursor = ApmEnv.getInstance().getConfig().appContext.getContentResolver().query(getContentUri(), null, whereClause, null, null);
            if (cursor != null && cursor.moveToFirst()) {

                // Indexes are resolved once; id is the table's autoincrement key, and the other
                // names match CpuTableSchema's columns.
                int columnCpuId = cursor.getColumnIndex("id");
                int columnCpuTime = cursor.getColumnIndex("tr");
                int columnCpuProcess = cursor.getColumnIndex("pn");
                int columnCpuRate = cursor.getColumnIndex("cr");
                int columnCpuCount = cursor.getColumnIndex("cc");
                int columnCpuTotalTime = cursor.getColumnIndex("ctt");
                int columnCpuProcessTime = cursor.getColumnIndex("cpt");
                int columnCpuInterval = cursor.getColumnIndex("cit");


                CpuInfo cpuInfo;
                do {

                    // The stored id goes through the CpuInfo(int) constructor, so read records do
                    // not carry the -1 that new samples get.
                    cpuInfo = new CpuInfo(cursor.getInt(columnCpuId));
                    cpuInfo.setTime(cursor.getLong(columnCpuTime));
                    cpuInfo.processName = cursor.getString(columnCpuProcess);
                    cpuInfo.cpuRate = cursor.getFloat(columnCpuRate);
                    cpuInfo.cpuCount = cursor.getInt(columnCpuCount);
                    cpuInfo.cpuTotalTime = cursor.getLong(columnCpuTotalTime);
                    cpuInfo.cpuProcessTime = cursor.getLong(columnCpuProcessTime);
                    cpuInfo.cpuInterval = cursor.getLong(columnCpuInterval);

                    records.add(cpuInfo);

                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Logger4.log("apm_debug", storageName, getTableName() + "; " + e.toString());
        } finally {
            CursorUtils.closeQuietly(cursor);
        }

        return records;
    }
}
