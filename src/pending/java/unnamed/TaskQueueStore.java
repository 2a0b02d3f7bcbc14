package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * A class to storage the background task queue pending data, 
 * store queue attributes in one table, and the tasks order and dependencies in others,
 * all data is kept in the database opened by {@link Context#openOrCreateDatabase(String, int, android.database.sqlite.SQLiteDatabase.CursorFactory)}
 * 
 */
public class TaskQueueStore {
	/**
	 * Table names are the prefix plus a number. For example, queue 3 uses aplib_taskqueue_3 and
	 * task 7's dependencies use aplib_depends_7.
	 */
	private static final String QUEUE_TABLE_PREFIX = "aplib_taskqueue_";
	private static final String DEPENDS_TABLE_PREFIX = "aplib_depends_";
	private static final String COLUMN_ID = "id";
	private static final String COLUMN_TYPE = "type";
	private static final String COLUMN_STATUS = "status";
	private static final String COLUMN_WEIGHT = "weight";
	private static final String COLUMN_DESCRIPTION = "description";
	private static final String COLUMN_CLASSNAME = "classname";
	
	
	private Context context;
	
	public TaskQueueStore(Context context) {
		super();
		this.context = context;
	}

	/**
	 * add or update a task in the local database
	 * @param queueId the parent queue ID
	 * @param task the task object
	 * @return true if success, false if error
	 */
	public boolean saveTask(int queueId, TaskItem task){
		// Ensures the queue table exists. The handle returned is closed on every path below.
		SQLiteDatabase db = createQueueTable(queueId);
		if(db == null){
			return false;
		}
		
		try {
			// query the table, if no table create is before, it should be failed
			Cursor cursor = db.query(QUEUE_TABLE_PREFIX+queueId, new String[]{COLUMN_ID}, COLUMN_ID+"=?", new String[]{String.valueOf(task.id)}, null, null, null);
			boolean isNew = cursor.isAfterLast();
			cursor.close();
			// Description and class name are bound as parameters, and a null becomes the text
			// "null". The numeric fields are written into the SQL directly.
			Object[] texts = new Object[]{String.valueOf(task.description), String.valueOf(task.classname)};
			// With no row for this id it inserts. Otherwise every column of that row is
			// overwritten.
			if(isNew){
				db.execSQL("insert into "+QUEUE_TABLE_PREFIX+queueId+"("+COLUMN_ID+", "+COLUMN_TYPE+", "+COLUMN_STATUS+", "+COLUMN_WEIGHT+", "+COLUMN_DESCRIPTION+", "+COLUMN_CLASSNAME+") values(" +
						task.id+", "+task.type+", "+task.status+", "+task.weight+", ?, ?)", texts);
			}else{
				db.execSQL("update "+QUEUE_TABLE_PREFIX+queueId+" set "+COLUMN_ID+"="+task.id+", "+COLUMN_TYPE+"="+task.type+", "+COLUMN_STATUS+"="+task.status+", "+COLUMN_WEIGHT+"="+task.weight+", "+COLUMN_DESCRIPTION+"=?, "+COLUMN_CLASSNAME+"=? where "+COLUMN_ID+"="+task.id, texts);
			}
		} catch (Exception e) {
			db.close();
			return false;
		}
		db.close();
		return true;
	}
	/**
	 * delete the task from the local database
	 * @param queueId the parent task queue ID
	 * @param taskId the task ID
	 * @return true if success, false if error
	 */
	public boolean removeDepend(int queueId, int taskId){
		// Deletes the row with taskId from the queue table of queueId. It also returns true when
		// no such row exists.
		SQLiteDatabase db = openDatabase();
		if(db == null){
			return false;
		}
		Cursor cursor;
		try {
			cursor = db.query(QUEUE_TABLE_PREFIX+queueId, new String[]{COLUMN_ID}, COLUMN_ID+"=?", 
					new String[]{String.valueOf(taskId)}, null, null, null);
			boolean found = !cursor.isAfterLast();
			cursor.close();
			if(found){
				db.execSQL("delete from "+QUEUE_TABLE_PREFIX+queueId+" where "+COLUMN_ID+"="+taskId);
			}
		} catch (Exception e) {
			db.close();
			return false;
		}
		db.close();
		return true;
	}
	

	/**
	 * drop a queue table for a queue
	 */
	public boolean dropQueueTable(int queueId){
		// Only a database that fails to open gives false. A failed DROP, such as for a table that
		// does not exist, still returns true.
		SQLiteDatabase db = openDatabase();
		if(db == null){
			return false;
		}
		try {
			db.execSQL("DROP TABLE "+QUEUE_TABLE_PREFIX+queueId);
		} catch (Exception e) {
			db.close();
			return true;
		}
		db.close();
		return true;
	}
	
	/**
	 * drop a depend table for a queue
	 */
	public boolean dropDependsTable(int queueId){
		// Same contract as dropQueueTable, for the depends table named by queueId.
		SQLiteDatabase db = openDatabase();
		if(db == null){
			return false;
		}
		try {
			db.execSQL("DROP TABLE "+DEPENDS_TABLE_PREFIX+queueId);
		} catch (Exception e) {
			db.close();
			return true;
		}
		db.close();
		return true;
	}
	
	/**
	 * load all tasks for a queue
	 */
	public ArrayList<TaskItem> loadTasks(int queueId){
		// Returns null when the database or queue table cannot be opened, and a list otherwise.
		ArrayList<TaskItem> tasks = null;
		SQLiteDatabase db = openDatabase();
		if(db == null){
			return tasks;
		}
		Cursor cursor;
		try {
			cursor = db.query(QUEUE_TABLE_PREFIX+queueId, new String[]{COLUMN_ID, COLUMN_TYPE, COLUMN_STATUS, COLUMN_WEIGHT, COLUMN_DESCRIPTION, COLUMN_CLASSNAME}, null, null, null, null, null);
		} catch (Exception e) {
			db.close();
			return tasks;
		}
		tasks = new ArrayList<TaskItem>();
		while(cursor.moveToNext()){
			// Indices follow the projection order: id, type, status, weight, description,
			// classname.
			int top = 0;
			int id = cursor.getInt(top);
			int type = cursor.getInt(top+1);
			int status = cursor.getInt(top+2);
			float weight = cursor.getFloat(top+3);
			String description = cursor.getString(top+4);
			String classname = cursor.getString(top+5);
			TaskItem item = new TaskItem(id, type, status, weight, description, classname);
			tasks.add(item);
		}
		// An empty queue table is dropped here, and the next saveTask recreates it.
		if(tasks.size()<= 0){
			// queue task table is ready to destroy
			try {
				db.execSQL("DROP TABLE "+QUEUE_TABLE_PREFIX+queueId);
			} catch (Exception e) {
			}
		}
		cursor.close();
		db.close();
		return tasks;
	}
	/**
	 * load all dependencies of a task
	 * @param taskId the parent task ID
	 * @return the ID of the task's dependencies
	 */
	public ArrayList<Integer> loadDepends(int taskId){
		// Returns null when the database or table is unavailable, and the dependency ids
		// otherwise. For example, taskId 7 reads aplib_depends_7.
		ArrayList<Integer> depends = null;
		SQLiteDatabase db = openDatabase();
		if(db == null){
			return depends;
		}
		Cursor cursor;
		try {
			cursor = db.query(DEPENDS_TABLE_PREFIX+taskId, new String[]{COLUMN_ID}, null, null, null, null, null);
		} catch (Exception e) {
			db.close();
			return depends;
		}
		depends = new ArrayList<Integer>();
		while(cursor.moveToNext()){
			depends.add(cursor.getInt(0));
		}
		// An empty depends table is dropped here, and the next addDepend recreates it.
		if(depends.size()<= 0){
			// queue depends table is ready to destroy
			try {
				db.execSQL("DROP TABLE "+DEPENDS_TABLE_PREFIX+taskId);
			} catch (Exception e) {
			}
		}
		cursor.close();
		db.close();
		return depends;
	}
	
	/**
	 * add a one-one mapping from the task item to its dependencies in the local database
	 * @param taskId the task's ID
	 * @param dependId the dependencies's ID
	 * @return true if success, false if error
	 */
	public boolean addDepend(int taskId, int dependId){
		// One table per task id. An id already present is not inserted again, so each dependency
		// appears once.
		SQLiteDatabase db = createDependsTable(taskId);
		if(db == null){
			return false;
		}
		
		try {
			// query the table, if no table create is before, it should be failed
			Cursor cursor = db.query(DEPENDS_TABLE_PREFIX+taskId, new String[]{COLUMN_ID}, COLUMN_ID+"=?", new String[]{String.valueOf(dependId)}, null, null, null);
			boolean isNew = cursor.isAfterLast();
			cursor.close();
			if(isNew){
				db.execSQL("insert into "+DEPENDS_TABLE_PREFIX+taskId+"("+COLUMN_ID+") values("+dependId+")");
			}
		} catch (Exception e) {
			db.close();
			return false;
		}
		db.close();
		return true;
	}
	/**
	 * create a depends map table of a task, if it is not exists, named "aplib_depends_$taskId"
	 * 
	 * @param taskId the table name suffix
	 * @return the database it self
	 */
	private SQLiteDatabase createDependsTable(int taskId){
		// Returns the database still open, and the caller closes it.
		String sql;
		SQLiteDatabase db = openDatabase();
		if(db == null){
			return null;
		}
		sql = "CREATE TABLE IF NOT EXISTS "+ DEPENDS_TABLE_PREFIX+taskId +" ("+COLUMN_ID +" INTEGER)"; 
		try {
			db.execSQL(sql);
		} catch (Exception e) {
			db.close();
			return null;
		}
		return db;
	}
	/**
	 * create a data table for the queue, if it is not exists, named "aplib_taskqueue_$queueId"
	 * 
	 * @param queueId the table name suffix
	 * @return the database itself
	 */
	private SQLiteDatabase createQueueTable(int queueId){
		// Same contract as createDependsTable. Weight is REAL, and description and classname are
		// VARCHAR.
		String sql;
		SQLiteDatabase db = openDatabase();
		if(db == null){
			return null;
		}
		sql = "CREATE TABLE IF NOT EXISTS "+ QUEUE_TABLE_PREFIX+queueId +" ("+COLUMN_ID +" INTEGER,"+COLUMN_TYPE+" INTEGER,"+COLUMN_STATUS+" INTEGER,"+COLUMN_WEIGHT+" REAL,"+COLUMN_DESCRIPTION+" VARCHAR,"+COLUMN_CLASSNAME+" VARCHAR)"; 
		try {
			db.execSQL(sql);
		} catch (Exception e) {
			db.close();
			return null;
		}
		return db;
	}
	/**
	 * try to open or create a database
	 * @return a database object
	 */
	private SQLiteDatabase openDatabase(){
		SQLiteDatabase db = null;
		try {
			// A failure to open gives null, which every caller treats as failure.
			db = context.openOrCreateDatabase(DatabaseConfig.getDatabaseName(), Context.MODE_PRIVATE, null);
		} catch (Exception e) {
		}
		return db;
	}
	
}
