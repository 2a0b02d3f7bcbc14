/*
 * Reads appstart rows through the content resolver and turns each into an AppStartRecord, using
 * the tr column as the record time.
 */
package unnamed;

import android.database.Cursor;

import java.util.LinkedList;
import java.util.List;

public class AppStartStorage extends BaseStorage {
    private final String storageName = "AppStartStorage";

    @Override
    public String getTableName() {
        return "appstart";
    }

    /**
     * Any exception is swallowed and the records read so far are returned, or an empty list if
     * none; the cursor is always closed.
     */
    @Override
    public List<Record> queryRecords(String selection) {
        Cursor c = null;
        List<Record> records = new LinkedList<>();
        try {
            c = ApmEnv.getInstance().getConfig().appContext.getContentResolver().query(getUri(), null, selection, null, null);
            // moveToFirst returns false when there are no rows, which also yields an empty list.
            if (c != null && c.moveToFirst()) {
                int idIndex = c.getColumnIndex("id");
                int statusIndex = c.getColumnIndex(AppStartRecord.statusColumn);
                int timeIndex = c.getColumnIndex("tr");
                do {
                    int id = c.getInt(idIndex);
                    int status = c.getInt(statusIndex);
                    long t = c.getLong(timeIndex);
                    AppStartRecord sr = new AppStartRecord(id, t, status);
                    records.add(sr);
                } while (c.moveToNext());
            }
        } catch (Exception e) {
        } finally {
            CursorUtils.close(c);
        }
        return records;
    }
}
