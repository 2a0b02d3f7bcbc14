/*
 * Static helpers that keep play and download history as one JSON blob per video in two tables
 * keyed by a unique video id. Before each read or save, migrateHistory copies any rows from the
 * old per-column tables into the JSON tables and drops the old table, so that migration runs at
 * most once per table. Saves delete any row with the same id and insert a new one, which puts a
 * re-saved video at the top of the newest-first lists. Most failures are logged and turned into
 * null, empty or zero results instead of being thrown.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.privetix.skeleton.modules.tools.jumpmethods.entity.VideoDetailInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频详情存储
 * */
public class VideoHistoryDb{

	/**
	 * Older tables with one column per field, read only by readVideoDetailInfo during migration.
	 */
	public static final String playHistoryTable = "play_history";//播放历史的表名
	public static final String downloadHistoryTable = "download_history";//下载历史的表名


	public final static String videoPlayHistoryTable = "video_play_history";
	public final static String videoDownloadHistoryTable = "video_download_history";

	public static final int DB_VERSION = 833;

	/**
	 * 创建表sql通用方法
	 * */
	private static String buildCreateTableSql(String tableNmae){
		// The _id autoincrement gives insertion order, used for newest-first sorting; the UNIQUE
		// id allows one row per video. IF NOT EXISTS makes repeated calls harmless.
		String sql = "CREATE TABLE IF NOT EXISTS "+tableNmae+" ";
		sql += " (_id INTEGER PRIMARY KEY AUTOINCREMENT, id text UNIQUE," +
				"jsonInfo text)";
		return sql;
	}


	/**创建播放表*/
	public static String getCreateVideoPlayTableSql(){
		return buildCreateTableSql(videoPlayHistoryTable);
	}

	/**创建下载表*/
	public static String getCreateVideoDownloadTableSql(){
		return buildCreateTableSql(videoDownloadHistoryTable);
	}


	/**
	 * 从表的各列中获取字段,然后构建VideoDetailInfo
	 * 用于字段迁移
     */
	private static VideoDetailInfo readVideoDetailInfo(Cursor cursor){
		// Rebuilds an object from the old column layout, passing a per-column default to
		// DbUtils.getCursorValue for each field.
		VideoDetailInfo info = new VideoDetailInfo();
		VideoDetailInfo.AssetInfoBean assetBean = new VideoDetailInfo.AssetInfoBean();
		VideoDetailInfo.UserInfoBean userInfoBean = new VideoDetailInfo.UserInfoBean();
		info.setAssetInfo(assetBean);
		info.setUserInfo(userInfoBean);
		assetBean.setId(DbUtils.getCursorValue(cursor, "id", ""));
		assetBean.setTitle(DbUtils.getCursorValue(cursor,"title",""));
		assetBean.setFlv(DbUtils.getCursorValue(cursor,"flv",""));
		assetBean.setGame(DbUtils.getCursorValue(cursor, "game", ""));
		assetBean.setGameid(DbUtils.getCursorValue(cursor, "gameid", 0));
		assetBean.setAdwords(DbUtils.getCursorValue(cursor, "adwords", ""));
		assetBean.setQuality(DbUtils.getCursorValue(cursor, "quality", 14));
		assetBean.setIsClass(DbUtils.getCursorValue(cursor, "isClass", 0));
		assetBean.setInfoFile(DbUtils.getCursorValue(cursor, "infoFile", ""));
		assetBean.setShareUrl(DbUtils.getCursorValue(cursor, "url", ""));
		assetBean.setFileSize(DbUtils.getCursorValue(cursor, "fileSize", 0));
		assetBean.setVideoBigPic(DbUtils.getCursorValue(cursor, "big", ""));

		assetBean.setClick(DbUtils.getCursorValue(cursor, "click", 0));//总浏览量
		assetBean.setTotalTime(DbUtils.getCursorValue(cursor, "totalTime", 0));

		userInfoBean.setUserPic(DbUtils.getCursorValue(cursor, "userPic", ""));
		userInfoBean.setBid(DbUtils.getCursorValue(cursor, "bid", "0"));
		userInfoBean.setNickname(DbUtils.getCursorValue(cursor, "nickname", ""));
		userInfoBean.setUserType(DbUtils.getCursorValue(cursor, "userType", 0));
		userInfoBean.setFansCount(DbUtils.getCursorValue(cursor, "fansCount", 1));
		return info;
	}

	/**
	 * 从表的json字段解析VideoDetailInfo
	 * */
	private static VideoDetailInfo parseVideoDetailInfoJson(Cursor cursor){
		// Empty or unparsable JSON yields null rather than an exception, so callers must allow
		// null entries.
		String videoJson = DbUtils.getCursorValue(cursor, "jsonInfo", "");
		VideoDetailInfo info = null;
		if(!TextUtils.isEmpty(videoJson)){
			try {
				info = SkeletonDI.appCmp().getJsonParser().fromJson(videoJson, VideoDetailInfo.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return info;
	}

	/**
	 * 序列化视频json
	 * */
	private static ContentValues buildContentValues(SQLiteDatabase db,String table,VideoDetailInfo videoDetailInfo){
		ContentValues values = new ContentValues();
		DbUtils.putIfColumnExists(db,values, table,"id", videoDetailInfo.getAssetInfo().getId());
		DbUtils.putIfColumnExists(db,values,table,"jsonInfo", SkeletonDI.appCmp().getJsonParser().toJson(videoDetailInfo));

		return values;
	}

	/**根据videoId查询下载历史任务*/
	public static VideoDetailInfo findDownloadHistory(SQLiteDatabase db,String videoId){
		// getHistoryNameForTable maps the video download table to download_history, the same
		// legacy table that saveDownloadHistory migrates.
		migrateHistory(db,videoDownloadHistoryTable,getHistoryNameForTable(videoDownloadHistoryTable));
		return queryVideoDetailById(db,videoId,videoDownloadHistoryTable);
	}

	private static VideoDetailInfo queryVideoDetailById(SQLiteDatabase db,String id,String table){
		Cursor cursor = null;
		VideoDetailInfo info = null;
		try {
			// A cursor with no rows makes moveToFirst false and leaves the result null.
			cursor = db.query(table, null,"id=?", new String[]{id},null,null,null);
			if(cursor.moveToFirst()){
				info = parseVideoDetailInfoJson(cursor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor != null)
				cursor.close();
		}
		return info;
	}

	/**保存下载历史*/
	public static void saveDownloadHistory(SQLiteDatabase db,VideoDetailInfo videoDetailInfo){
		migrateHistory(db,videoDownloadHistoryTable,downloadHistoryTable);
		saveVideoDetailInfo(db,videoDetailInfo,videoDownloadHistoryTable);
	}

	/**
	 * Any non-empty table name other than the video download table maps to the play history table.
	 */
	private static String getHistoryNameForTable(String table){
		if(TextUtils.isEmpty(table))
			return "";
		return table.equals(videoDownloadHistoryTable)? downloadHistoryTable:playHistoryTable;
	}

	/**保存播放历史*/
	public static void savePlayHistory(SQLiteDatabase db,VideoDetailInfo videoDetailInfo){
		migrateHistory(db,videoPlayHistoryTable,playHistoryTable);
		saveVideoDetailInfo(db,videoDetailInfo,videoPlayHistoryTable);
	}

	private static void saveVideoDetailInfo(SQLiteDatabase db,VideoDetailInfo videoDetailInfo,String table){
		try {
			// Creating the table first lets the query and insert work even when no migration ran.
			// Example: saving A (_id 1), then B (_id 2), then A again deletes A and inserts it as
			// _id 3, so the list reads A, B.
			DbUtils.execSql(db,buildCreateTableSql(table));
			db.beginTransaction();
			ContentValues values = buildContentValues(db,table,videoDetailInfo);
			String videoId = videoDetailInfo.getAssetInfo().getId();
			// If the stored JSON for this id cannot be parsed, nothing is deleted. insertOrThrow
			// then hits the UNIQUE id and throws, and the exception is logged and the transaction
			// rolled back.
			VideoDetailInfo tempVideoInfo = queryVideoDetailById(db,videoId,table);
			if(tempVideoInfo != null){//如果此id已存在，则先删除
				String existVideoId = tempVideoInfo.getAssetInfo().getId();
				if(existVideoId.equals(videoId)){
					db.delete(table, "id=?", new String[]{existVideoId});
				}
			}
			db.insertOrThrow(table, null, values);
			db.setTransactionSuccessful();
			values.clear();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			// Without setTransactionSuccessful, endTransaction rolls back. The wrapper also
			// absorbs the error when an exception came before beginTransaction and no transaction
			// is open.
			endTransactionSafely(db);
		}
	}

	private static void endTransactionSafely(SQLiteDatabase db){
		try {
			db.endTransaction();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**返回播放历史集合*/
	public static ArrayList<VideoDetailInfo> getPlayHistoryList(SQLiteDatabase db) {
		migrateHistory(db,videoPlayHistoryTable,playHistoryTable);
		return queryVideoDetailList(db,videoPlayHistoryTable);
	}

	/**取得所有下载历史任务*/
	public static ArrayList<VideoDetailInfo> getDownloadHistoryList(SQLiteDatabase db){

		migrateHistory(db,videoDownloadHistoryTable,downloadHistoryTable);
		return queryVideoDetailList(db,videoDownloadHistoryTable);
	}

	private static ArrayList<VideoDetailInfo> queryVideoDetailList(SQLiteDatabase db,String table){
		ArrayList<VideoDetailInfo> list = new ArrayList<VideoDetailInfo>();
		Cursor cursor = null;
		try{
			// Rows come back newest first. A row whose JSON fails to parse adds a null element,
			// and a query error returns whatever was collected so far.
			cursor = db.query(table, null, null, null, null, null,"_id desc");
			if(cursor.getCount()>0){
				cursor.moveToFirst();
				do {
					VideoDetailInfo info = parseVideoDetailInfoJson(cursor);
					list.add(info);
				}while(cursor.moveToNext());
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(cursor != null)
				cursor.close();
		}
		return list;
	}

	private static ArrayList<VideoDetailInfo> queryVideoDetailListFromColumns(SQLiteDatabase db,String table){
		ArrayList<VideoDetailInfo> list = new ArrayList<VideoDetailInfo>();
		Cursor cursor = null;
		try{
			cursor = db.query(table, null, null, null, null, null,"_id desc");
			if(cursor.getCount()>0){
				cursor.moveToFirst();
				do {
					VideoDetailInfo info = readVideoDetailInfo(cursor);
					list.add(info);
				}while(cursor.moveToNext());
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(cursor != null)
				cursor.close();
		}
		return list;
	}

	/**删除所有播放历史*/
	public static boolean clearPlayHistory(SQLiteDatabase db){
		// Unlike the other methods, this neither migrates nor creates the table first. It returns
		// true only when at least one row was deleted.
		int result = db.delete(videoPlayHistoryTable, null, null);
		return result > 0;
	}


	/**返回当前播放历史表内的记录个数*/
	public static  int getPlayHistoryCount(SQLiteDatabase db) {
		int count = 0;
		try {
			migrateHistory(db,videoPlayHistoryTable,playHistoryTable);
			DbUtils.execSql(db, buildCreateTableSql(videoPlayHistoryTable));
			Cursor cursor = db.query(videoPlayHistoryTable, null, null, null, null, null, "_id desc");
			count = cursor.getCount();
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}


	public static boolean checkDownloadHistoryExists(SQLiteDatabase db) {
		// Delegates to DbUtils.clearTable on the new download table and returns its result.
		return DbUtils.clearTable(db,videoDownloadHistoryTable);
	}

	/**根据视频id删除下载历史*/
	public static void deleteDownloadHistory(SQLiteDatabase db,String videoId){
		deleteHistoryById(db,videoDownloadHistoryTable,videoId);
	}

	private static void deleteHistoryById(SQLiteDatabase db,String table,String videoId){
		try{
			// The table is created first so deleting from a never-used table does not fail.
			DbUtils.execSql(db, buildCreateTableSql(table));
			db.beginTransaction();
			db.delete(table, "id=?", new String[]{videoId});
			db.setTransactionSuccessful();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			endTransactionSafely(db);
		}
	}


	private static void migrateHistory(SQLiteDatabase db,String newHistoryTable,String oldHistoryTable){
		// Old rows are read newest first and saved from the end of the list, so the oldest is
		// inserted first and order is kept. Example: old _ids 1, 2, 3 read as [3, 2, 1] are saved
		// as 1, 2, 3. The old table is dropped even if some saves failed, so later calls skip it.
		if((DbUtils.isTableNotEmpty(db,oldHistoryTable))){//表里若不为空,迁移数据
			List<VideoDetailInfo> historyInfoList = queryVideoDetailListFromColumns(db,oldHistoryTable);
			if(historyInfoList != null && historyInfoList.size() > 0){
				for(int i = historyInfoList.size() - 1; i >= 0; i--){
					VideoDetailInfo videoDetailInfo = historyInfoList.get(i);
					if(videoDetailInfo != null){
						saveVideoDetailInfo(db,videoDetailInfo, newHistoryTable);
					}
				}
			}
			DbUtils.dropTable(db,oldHistoryTable);
		}
	}
}
