package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.welretra.network.download.video.DownloadTask;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The DownloadTask records of one download channel, in the app's database "<channel>_task.db",
 * table tb_download, with the columns of the old download.db that DownloadDbMigrator reads.
 */
public class DownloadTaskStore extends SQLiteOpenHelper implements DownloadTaskRepository {
    private static final String TABLE = "tb_download";
    /** The state DownloadManager3 gives a finished download. */
    private static final int STATE_FINISHED = 16;
    private static final Map<String, DownloadTaskStore> stores = new HashMap<>();

    public static synchronized DownloadTaskStore getInstance(Context context, String channelName) {
        DownloadTaskStore store = stores.get(channelName);
        if (store == null) {
            store = new DownloadTaskStore(context.getApplicationContext(), channelName);
            stores.put(channelName, store);
        }
        return store;
    }

    private DownloadTaskStore(Context context, String channelName) {
        super(context, channelName + "_task.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (" + DownloadTask.KEY_ID + " TEXT PRIMARY KEY, "
                + DownloadTask.KEY_NAME + " TEXT, " + DownloadTask.KEY_URL + " TEXT, "
                + DownloadTask.KEY_MIMETYPE + " TEXT, " + DownloadTask.KEY_SAVEPATH + " TEXT, "
                + DownloadTask.KEY_TOTALSIZE + " INTEGER, " + DownloadTask.KEY_STATUS + " INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The fields go to the columns as DownloadDbMigrator reads them back. */
    private ContentValues toValues(DownloadTask task) {
        ContentValues values = new ContentValues();
        values.put(DownloadTask.KEY_ID, task.getTaskId());
        values.put(DownloadTask.KEY_NAME, task.getUrl());
        values.put(DownloadTask.KEY_URL, task.getMimeType());
        values.put(DownloadTask.KEY_MIMETYPE, task.getSavePath());
        values.put(DownloadTask.KEY_SAVEPATH, task.getFileName());
        values.put(DownloadTask.KEY_TOTALSIZE, task.getTrafficSpeed());
        values.put(DownloadTask.KEY_STATUS, task.getState());
        return values;
    }

    private DownloadTask readTask(Cursor cursor) {
        DownloadTask task = new DownloadTask();
        task.setTaskId(cursor.getString(cursor.getColumnIndex(DownloadTask.KEY_ID)));
        task.setUrl(cursor.getString(cursor.getColumnIndex(DownloadTask.KEY_NAME)));
        task.setMimeType(cursor.getString(cursor.getColumnIndex(DownloadTask.KEY_URL)));
        task.setSavePath(cursor.getString(cursor.getColumnIndex(DownloadTask.KEY_MIMETYPE)));
        task.setFileName(cursor.getString(cursor.getColumnIndex(DownloadTask.KEY_SAVEPATH)));
        task.setTrafficSpeed(cursor.getLong(cursor.getColumnIndex(DownloadTask.KEY_TOTALSIZE)));
        task.setState(cursor.getInt(cursor.getColumnIndex(DownloadTask.KEY_STATUS)));
        // The bytes downloaded so far are those of the file on disk.
        File file = task.getFileName() == null ? null : new File(task.getFileName());
        task.setDownloadedSize(file != null && file.exists() ? file.length() : 0);
        return task;
    }

    private List<DownloadTask> list(String selection, String[] selectionArgs) {
        List<DownloadTask> tasks = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TABLE, null, selection, selectionArgs, null, null, null);
        while (cursor.moveToNext()) {
            tasks.add(readTask(cursor));
        }
        cursor.close();
        return tasks;
    }

    @Override
    public void add(DownloadTask downloadTask) {
        save(downloadTask);
    }

    @Override
    public DownloadTask query(String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
        Cursor cursor = getReadableDatabase().query(TABLE, columns, selection, selectionArgs, groupBy, having, orderBy);
        DownloadTask task = cursor.moveToFirst() ? readTask(cursor) : null;
        cursor.close();
        return task;
    }

    @Override
    public DownloadTask findByUrl(String url) {
        return query(null, DownloadTask.KEY_ID + "=?", new String[]{url}, null, null, null);
    }

    @Override
    public List<DownloadTask> getAll() {
        return list(null, null);
    }

    @Override
    public List<DownloadTask> getDownloading() {
        return list(DownloadTask.KEY_STATUS + "<>?", new String[]{String.valueOf(STATE_FINISHED)});
    }

    @Override
    public List<DownloadTask> getFinished() {
        return list(DownloadTask.KEY_STATUS + "=?", new String[]{String.valueOf(STATE_FINISHED)});
    }

    @Override
    public void remove(DownloadTask downloadTask) {
        getWritableDatabase().delete(TABLE, DownloadTask.KEY_ID + "=?", new String[]{downloadTask.getTaskId()});
    }

    @Override
    public void save(DownloadTask downloadTask) {
        getWritableDatabase().insertWithOnConflict(TABLE, null, toValues(downloadTask), SQLiteDatabase.CONFLICT_REPLACE);
    }

    @Override
    public void update(DownloadTask downloadTask) {
        getWritableDatabase().update(TABLE, toValues(downloadTask), DownloadTask.KEY_ID + "=?", new String[]{downloadTask.getTaskId()});
    }

    /** Keeps the task as stopped (state 8, as DownloadManager3's handleStopped sets it). */
    @Override
    public void stop(DownloadTask downloadTask) {
        downloadTask.setState(8);
        update(downloadTask);
    }
}
