package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * A class to storage an object of a background task for pending
 * 
 */
public class TaskStore {
	private static final String TABLE_PREFIX = "aplib_task_";
	private static final String COLUMN_ID = "id";
	
	private Context context;
	
	public TaskStore(Context context) {
		super();
		this.context = context;
	}

	/**
	 * add or update the task in the local database
	 * @param taskQueueId the parent task queue ID
	 * @param properties a key-value structure object storage, better put in a pairs of key-value for one object
	 * @return true if success, false if error
	 */
	public boolean saveTask(String taskQueueId, long taskId, Map<String, String> properties){
		// A null or empty map writes nothing and still counts as success.
		if(properties == null||properties.size()<= 0){
			return true;
		}
		Set<String> keys = properties.keySet();
		// Columns come from the keys of the first save for this queue. CREATE TABLE IF NOT EXISTS
		// never adds columns, so a later save with a new key fails in execSQL and returns false.
		SQLiteDatabase db = createTable(taskQueueId, keys);
		if(db == null){
			return false;
		}
		// One array fixes the key order, so column names and bound values line up by index.
		String[] proNames = keys.toArray(new String[keys.size()]);
		try {
			Cursor cursor = db.query(TABLE_PREFIX+taskQueueId, new String[]{COLUMN_ID}, COLUMN_ID+"=?", 
					new String[]{String.valueOf(taskId)}, null, null, null);
			// A fresh cursor is after the last row only when the query found nothing, meaning
			// there is no row with this id yet.
			boolean isNew = cursor.isAfterLast();
			cursor.close();
			if(isNew){
				// insert value
				String[] values = new String[proNames.length];
				String insertSql = "insert into "+TABLE_PREFIX+taskQueueId+"(id, ";
				for(int i=0; i<proNames.length; i++){
					insertSql += proNames[i]+", ";
				}
				// Strips the trailing ", ". Example: keys name and url, taskId 5 and queue q1 give
				// "insert into aplib_task_q1(id, name, url) values(5, ?, ?)".
				insertSql = insertSql.substring(0, insertSql.length()-2);
				insertSql += ") values("+taskId+", ";
				for (int i = 0; i < proNames.length; i++) {
					insertSql += "?, ";
					// A null value is stored as the text "null".
					values[i] = String.valueOf(properties.get(proNames[i]));
				}
				insertSql = insertSql.substring(0, insertSql.length()-2);
				insertSql +=")";
				db.execSQL(insertSql, values);
			}else{
				String[] values = new String[proNames.length];
				String updateSql = "update "+TABLE_PREFIX+taskQueueId+" set ";
				for(int i=0; i<proNames.length; i++){
					updateSql += proNames[i]+"=?, ";
					values[i] = String.valueOf(properties.get(proNames[i]));
				}
				updateSql = updateSql.substring(0, updateSql.length()-2);
				updateSql +=" where "+COLUMN_ID+"="+taskId;
				db.execSQL(updateSql, values);
			}
		} catch (Exception e) {
			db.close();
			return false;
		}
		db.close();
		return true;
	}
	/**
	 * delete the task in the local database
	 * @param taskQueueId the parent task queue ID
	 * @return true if success, false if error
	 */
	public boolean deleteTask(String taskQueueId, long taskId){
		SQLiteDatabase db = openDatabase();
		if(db == null){
			return false;
		}
		Cursor cursor;
		try {
			cursor = db.query(TABLE_PREFIX+taskQueueId, new String[]{COLUMN_ID}, COLUMN_ID+"=?", 
					new String[]{String.valueOf(taskId)}, null, null, null);
			boolean exists = !cursor.isAfterLast();
			cursor.close();
			if(exists){
				db.execSQL("delete from "+TABLE_PREFIX+taskQueueId+" where "+COLUMN_ID+"="+taskId);
			}
		} catch (Exception e) {
			db.close();
			return false;
		}
		db.close();
		return true;
	}
	
	/**
	 * load an task in a key-value storage object from the database
	 */
	public Map<String, String> loadTask(String taskQueueId, long taskId){
		// Never null: a missing database, table or row gives an empty map.
		Map<String, String> properties = new HashMap<String, String>();
		SQLiteDatabase db = openDatabase();
		if(db == null){
			return properties;
		}
		Cursor cursor;
		try {
			// query the table, if no table create is before, it should be failed
			cursor = db.query(TABLE_PREFIX+taskQueueId, null, COLUMN_ID+"=?", 
					new String[]{String.valueOf(taskId)}, null, null, null);
		} catch (Exception e) {
			db.close();
			return properties;
		}
		// Only the first matching row is read, and the id column is left out.
		if(cursor.moveToNext()){
			int columnCount = cursor.getColumnCount();
			for (int i = 0; i < columnCount; i++) {
				String columnName = cursor.getColumnName(i);
				if(!COLUMN_ID.equals(columnName)){
					properties.put(cursor.getColumnName(i), cursor.getString(i));
				}
			}
		}
		cursor.close();
		db.close();
		return properties;
	}
	
	/**
	 * create a data table for the queue, if it is not exists, named "aplib_task_$queueId"
	 * 
	 * @param queueId the table name suffix
	 * @param attrs the attribute names
	 * @return the database it self
	 */
	private SQLiteDatabase createTable(String queueId, Set<String> attrs){
		// Returns the database still open, and the caller closes it. Every property column is
		// VARCHAR. Example: queue q1 with keys name and url gives "CREATE TABLE IF NOT EXISTS
		// aplib_task_q1 (id INTEGER,name VARCHAR,url VARCHAR)".
		String sql;
		SQLiteDatabase db = openDatabase();
		if(db == null){
			return null;
		}
		if(attrs.size()<= 0){
			db.close();
			return null;
		}
		sql = "CREATE TABLE IF NOT EXISTS "+ TABLE_PREFIX+queueId +" ("+COLUMN_ID +" INTEGER,";
		Iterator<String> names = attrs.iterator();
		while(names.hasNext()){
			sql += names.next()+" VARCHAR,";
		}
		// Drops the trailing comma.
		sql = sql.substring(0, sql.length()-1);
		sql += ")"; 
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
			// Any failure to open gives null, which every caller treats as failure.
			db = context.openOrCreateDatabase(DatabaseConfig.getDatabaseName(), Context.MODE_PRIVATE, null);
		} catch (Exception e) {
		}
		return db;
	}
}
