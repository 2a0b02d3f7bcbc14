/*
 * Reads every row of a legacy SQLite table into DownloadTask objects, hands them to the manager's
 * repository, and then deletes the legacy database file. Building the singleton through
 * getInstance starts the whole run, and while the instance stays set, later calls only return it.
 * openOldDatabase returns null when the directory string is empty, the file is absent or opening
 * throws. In that case queryOldTasks returns null, and nothing is migrated or deleted.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.privetix.download.download.DownloadServiceManager;
import com.welretra.network.download.video.DownloadTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Moves tasks from the old download.db into the manager's task store. The first getInstance call
 * runs the migration from the constructor.
 */
public class DownloadDbMigrator {
	private static DownloadDbMigrator instance;
	private DownloadDbMigrator(){
		migrateTasks(DownloadManager3.getInstance(SkeletonDI.getInstance().getAppContext(), DownloadConstants.DOWNLOAD_DIR));
	}
	public static DownloadDbMigrator getInstance(){
		if(instance == null){
			instance = new DownloadDbMigrator();
		}
		return instance;
	}
	public void migrateTasks(DownloadManager3 downloadManager3) {
		// The repository is built with the same DOWNLOAD_DIR name that the constructor passes to
		// DownloadManager3.
		DownloadTaskRepository taskStore = DownloadConfig.create(downloadManager3, DownloadConstants.DOWNLOAD_DIR)
				.createRepository(downloadManager3);
		List<DownloadTask> tasks = queryOldTasks();
		// A null list means the old database was not opened, and an empty list means the table had
		// no rows. In both cases the old file is left in place.
		if (tasks != null && tasks.size() > 0) {
			for (DownloadTask task : tasks) {
				// The lookup uses the old row's task id. If there is no match, the task is added
				// to the store. If there is a match, both the old task and the stored one are
				// removed through DownloadServiceManager instead of being merged.
				DownloadTask task1 = taskStore.findByUrl(task.getTaskId());
				if (task1 == null) {
					taskStore.add(task);
				} else {
					DownloadServiceManager.getInstance().removeTask(task);
					DownloadServiceManager.getInstance().removeTask(task1);
				}
			}
			//迁移完成之后，删除旧的下载数据库文件 download.db
			File dbFile =  new File(getDownloadDir() + File.separator + "db", "download.db");
			// This is the same dir/db/download.db path that openOldDatabase opened.
			SQLiteDatabase.deleteDatabase(dbFile);
		}
	}

	private String getDownloadDir() {
		return OfflineDataPath.getOfflineVideoDirectory(SkeletonDI.getInstance().getAppContext());
	}

	private SQLiteDatabase openOldDatabase(){
		SQLiteDatabase oldDatabase = null;
		try {
			String dir = getDownloadDir();
			if (!TextUtils.isEmpty(dir)) {
				File dbFile = new File(dir + File.separator + "db", "download.db");
				if(dbFile.exists()){
					// Opened read-write. Any exception is printed and null is returned, which
					// queryOldTasks treats as nothing to migrate.
					oldDatabase = SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return oldDatabase;
	}

	private List<DownloadTask> queryOldTasks() {
		SQLiteDatabase oldDatabase = openOldDatabase();
		List<DownloadTask> tasks = null;
		if(oldDatabase != null){
			tasks = new ArrayList<>();
			// Reads all columns and all rows of tb_download, with no filter or ordering.
			Cursor cursor = oldDatabase.query("tb_download", null, null, null, null, null, null);
			if(cursor != null) {
				while (cursor.moveToNext()) {
					tasks.add(readTask(cursor));
				}
				cursor.close();
				oldDatabase.close();
			}
		}
		return tasks;
	}

	private DownloadTask readTask(Cursor cursor) {
		DownloadTask task = new DownloadTask().copy();
		task.setTaskId(cursor.getString(cursor.getColumnIndex("_id")));
		task.setUrl(cursor.getString(cursor.getColumnIndex("_name")));
		task.setMimeType(cursor.getString(cursor.getColumnIndex("_url")));
		task.setSavePath(cursor.getString(cursor.getColumnIndex("_mimetype")));
		String saveFilePath = cursor.getString(cursor.getColumnIndex("_savepath"));
		task.setFileName(saveFilePath);
		// The downloaded size comes from the file on disk, not from the table. For example, a
		// 2,000,000-byte file at the saved path gives 2000000, while a missing file or an empty
		// path gives 0.
		if(!TextUtils.isEmpty(saveFilePath)) {
			File file = new File(saveFilePath);
			task.setDownloadedSize(file.exists()?file.length(): 0);
		}else{
			task.setDownloadedSize(0);
		}
		task.setTrafficSpeed(cursor.getLong(cursor.getColumnIndex("_totalsize")));
		task.setState(cursor.getInt(cursor.getColumnIndex("_status")));
		return task;
	}
}
