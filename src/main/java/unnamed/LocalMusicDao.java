/*
 * Finds local MP3 music and turns it into CocoMusic entries, either by querying the MediaStore
 * audio table or by listing .mp3 files in scan directories. queryMusic runs the query and
 * readCursor maps each row through the fixed column order in COLUMN_INDEX, applying an optional
 * filter. scanAllMusic reads cachedScanDirs, which stays empty until refreshScanDirectories fills
 * it asynchronously from the room's background-music directories, or from the default DIR_NAMES
 * list when none are returned or the request fails. Play lists and single paths are built by
 * buildCocoMusic, which reads each duration by preparing a MediaPlayer.
 */
package unnamed;

import io.reactivex.functions.Consumer;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.privetix.skeleton.modules.voicereceptionhall.entity.music.CocoMusic;
import com.privetix.skeleton.modules.voicereceptionhall.entity.music.IAudioFilter;
import com.privetix.skeleton.modules.voicereceptionhall.entity.music.PlayListInfo;
import com.valnetec.base.LibBaseContext;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LocalMusicDao {
    public static final String TAG = "MediaAudioDao";
    public static final String MIME_MP3 = "audio/mpeg";
    public static final String MIME_WMA = "audio/x-ms-wma";
    /**
     * A LinkedHashMap keeps insertion order, so the projection built from keySet lists the columns
     * in the same order as the indices 0 to 10; a new column must be added with the next index to
     * keep them matching.
     */
    private static final Map<String, Integer> COLUMN_INDEX = new LinkedHashMap<>();
    public static final int MAX_LIST_SIZE = 100;
    /**
     * The leading space lets these be appended straight after a column name, as in "date_modified
     * DESC".
     */
    public static final String ORDER_DESC = " DESC";
    public static final String ORDER_ASC = " ASC";

    static {
        COLUMN_INDEX.put(MediaStore.Audio.Media._ID, 0);
        COLUMN_INDEX.put(MediaStore.Audio.Media.DATA, 1);
        COLUMN_INDEX.put(MediaStore.Audio.Media.DISPLAY_NAME, 2);
        COLUMN_INDEX.put(MediaStore.Audio.Media.SIZE, 3);
        COLUMN_INDEX.put(MediaStore.Audio.Media.MIME_TYPE, 4);
        COLUMN_INDEX.put(MediaStore.Audio.Media.DATE_ADDED, 5);
        COLUMN_INDEX.put(MediaStore.Audio.Media.DATE_MODIFIED, 6);
        COLUMN_INDEX.put(MediaStore.Audio.Media.TITLE, 7);
        COLUMN_INDEX.put(MediaStore.Audio.Media.DURATION, 8);
        COLUMN_INDEX.put(MediaStore.Audio.Media.ARTIST, 9);
        COLUMN_INDEX.put(MediaStore.Audio.Media.ALBUM, 10);
    }

    public static ArrayList<CocoMusic> queryMp3Files(IAudioFilter<CocoMusic> filter, String order) {
        // An empty or null order falls back to most recently modified first.
        return queryMusic(filter, MediaStore.Audio.Media.MIME_TYPE + "=?", new String[]{MIME_MP3}, TextUtils.isEmpty(order) ? MediaStore.Audio.Media.DATE_MODIFIED + ORDER_DESC : order);
    }

    public static ArrayList<CocoMusic> queryMp3ByPath(String filePath) {
        // Matches one exact file path among MP3 rows, so the result normally has zero or one
        // entry.
        return queryMusic(null, MediaStore.Audio.Media.MIME_TYPE + "=? AND " + MediaStore.Audio.Media.DATA + "=?",
                new String[]{MIME_MP3, filePath}, MediaStore.Audio.Media.DATE_MODIFIED + ORDER_DESC);
    }

    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static void refreshScanDirectories() {
        // When storage is not mounted nothing is subscribed and cachedScanDirs keeps its previous
        // value.
        if (isExternalStorageMounted()) {
            VoiceRoomService.Companion.getInstance().getRoomBGMDirs().subscribe(new Consumer<ArrayList<String>>() {
                @Override
                public void accept(ArrayList<String> paths) throws Exception {
                    if (paths != null && paths.size() > 0) {
                        ArrayList<String> scanPaths = new ArrayList<>();
                        File[] dirs = CacheDirs.getExternalStorageDirs();
                        // Joins each existing storage root with every returned relative path, root
                        // by root: roots /a and /b with paths x and y give /a/x, /a/y, /b/x, /b/y.
                        for (File dir : dirs) {
                            if (dir != null && dir.exists()) {
                                String dirPath = dir.getAbsolutePath() + File.separator;
                                for (int i = 0; i < paths.size(); i++) {
                                    scanPaths.add(dirPath + paths.get(i));
                                }
                            }
                        }
                        cachedScanDirs = scanPaths.toArray(new String[scanPaths.size()]);
                    } else {
                        cachedScanDirs = getScanDirectories();
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    throwable.printStackTrace();
                    // 任务失败，默认扫描路径
                    cachedScanDirs = getScanDirectories();
                }
            });
        }
    }

    public static ArrayList<CocoMusic> queryMusic(IAudioFilter<CocoMusic> filter, String selection, String[] selectionArgs, String order) {
        long start = System.currentTimeMillis();
        Cursor cursor = null;
        try {
            cursor = LibBaseContext.getContext()
                    .getContentResolver()
                    .query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, COLUMN_INDEX.keySet()
                                    .toArray(new String[COLUMN_INDEX.size()]),
                            selection, selectionArgs, order);
        } catch (Exception e) {
            // A failed query is only logged; cursor stays null and the method returns an empty
            // list.
            Log.e(TAG, "getContentResolver().query " + "MediaStore.Audio.Media.EXTERNAL_CONTENT_URI queryMusic Exception:e = " + e);
        }
        ArrayList<CocoMusic> musicList;
        if (cursor == null) {
            musicList = new ArrayList<>(0);
        } else {
            // readCursor closes the cursor itself, including when parsing fails.
            musicList = readCursor(cursor, filter);
            Log.d(TAG, "列表大小：" + musicList.size() + ",查询歌曲耗时：" + (System.currentTimeMillis() - start));
        }
        return musicList;
    }

    /**
     * Read by scanAllMusic; until refreshScanDirectories assigns it, the empty array makes
     * scanAllMusic return an empty list.
     */
    private static String[] cachedScanDirs = new String[0];
    /**
     * Relative folder names ending in "/", so they can be concatenated directly after a root path
     * that ends in a separator.
     */
    private static final String[] DIR_NAMES = new String[]{
            "Music/",
            "MyMusic/",
            "音乐/",//中文
            "我的音乐/",//中文
            "kgmusic/download/",//酷狗音乐
            "KuwoMusic/music/",//酷我音乐
            "netease/cloudmusic/Music/",//网易云音乐
            "qqmusic/song/",//QQ音乐
            "DUOMI/music/",//多米音乐
            "MIUI/music/mp3/",//小米自带音乐
            "ttpod/song/",//千千音乐
    };

    /**
     * Each existing storage root gets all eleven DIR_NAMES appended, so two existing roots yield
     * 22 paths; with no mounted storage the result is empty.
     */
    public static String[] getScanDirectories() {
        String[] scanPaths;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            ArrayList<String> dirPaths = new ArrayList<>();
            File[] rootDirs = CacheDirs.getExternalStorageDirs();
            for (File rootDir : rootDirs) {
                if (rootDir != null && rootDir.exists()) {
                    String rootPath = rootDir.getAbsolutePath() + File.separator;
                    for (int i = 0; i < DIR_NAMES.length; i++) {
                        dirPaths.add(rootPath + DIR_NAMES[i]);
                    }
                }
            }
            scanPaths = dirPaths.toArray(new String[dirPaths.size()]);
        } else {
            // no sd card, return empty directories
            scanPaths = new String[0];
        }
        return scanPaths;
    }

    public static ArrayList<CocoMusic> scanAllMusic() {
        ArrayList<CocoMusic> musicList = new ArrayList<>();
        // Entries that are empty, missing or not directories are skipped rather than treated as
        // errors.
        if (cachedScanDirs != null && cachedScanDirs.length > 0) {
            for (String scanDir : cachedScanDirs) {
                if (!TextUtils.isEmpty(scanDir)) {
                    File dir = new File(scanDir);
                    if (dir.exists() && dir.isDirectory()) {
                        File[] musicFiles = FileHelper.listFiles(dir, new SuffixFilter(".mp3"), null);
                        for (File musicFile : musicFiles) {
                            // Each file found costs a MediaPlayer prepare to read its duration;
                            // unreadable files come back null and are left out.
                            CocoMusic music = buildCocoMusic(musicFile.getAbsolutePath());
                            if (music == null) continue;
                            musicList.add(music);
                        }
                    }
                }
            }
        }
        logList(musicList);
        return musicList;
    }

    /**
     * When true, logList writes one debug line per music entry.
     */
    public static boolean logEnabled = false;
    public static final String DIR_MUSIC = "Music/";
    public static final String DIR_MY_MUSIC = "MyMusic/";
    public static final String DIR_LOCALIZED_MUSIC = "音乐/";
    public static final String DIR_LOCALIZED_MY_MUSIC = "我的音乐/";
    public static final String DIR_KUGOU = "kgmusic/download/";
    public static final String DIR_KUWO = "KuwoMusic/music/";
    public static final String DIR_NETEASE = "netease/cloudmusic/Music/";
    public static final String DIR_QQ = "qqmusic/song/";
    public static final String DIR_DUOMI = "DUOMI/music/";
    public static final String DIR_MIUI = "MIUI/music/mp3/";
    public static final String DIR_TTPOD = "ttpod/song/";

    public static boolean openFilePicker(Activity container, int requestCode) {
        boolean success = false;
        try {
            // From KitKat the document picker is opened with multiple selection allowed; older
            // versions use GET_CONTENT, which picks one file. The chosen items arrive in the
            // activity's onActivityResult under requestCode.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                String mime = MimeTypeMap.getSingleton()
                        .getMimeTypeFromExtension("mp3");
                intent.setType(mime);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                container.startActivityForResult(intent, requestCode);
            } else {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                String mime = MimeTypeMap.getSingleton()
                        .getMimeTypeFromExtension("mp3");
                intent.setType(mime);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                container.startActivityForResult(intent, requestCode);
            }
            success = true;
        } catch (ActivityNotFoundException e) {
            // Reached when no activity handles the intent; the toast asks the user to install a
            // file manager and the method returns false.
            SkeletonDI.getAppComponent().getToastManager().showToast("请安装文件管理软件");
        }
        return success;
    }

    public static ArrayList<CocoMusic> loadPlayList(PlayListInfo playInfo) {
        ArrayList<CocoMusic> musicList = new ArrayList<>();
        if (playInfo != null) {
            ArrayList<String> playPaths = playInfo.getMusicPaths();
            if (playPaths != null && playPaths.size() > 0) {
                // Keeps the play list's path order and drops paths whose file is missing or
                // unreadable.
                for (int i = 0; i < playPaths.size(); i++) {
                    CocoMusic music = buildCocoMusic(playPaths.get(i));
                    if (music != null) {
                        musicList.add(music);
                    }
                }
            }
        }
        return musicList;
    }

    /**
     * 根据文件路径，构建CocoMusic 对象
     */
    public static CocoMusic buildCocoMusic(String filePath) {
        CocoMusic music = null;
        // Returns null for an empty path or a file that is missing or unreadable. Unlike
        // readCursor, only path, display name, size and duration are filled in.
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists() && file.canRead()) {
                music = new CocoMusic();
                music.setPathName(filePath);
                music.setDisplayName(FileHelper.getFileName(filePath));
                music.setFileSize(file.length());
                try {
                    music.setDuration(getDurationMs(filePath));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return music;
    }

    /**
     * @param file 全路径
     */
    public static long getDurationMs(String file) throws IOException {
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(file);
            // prepare is synchronous and blocks while the file is opened; release in the finally
            // block frees the player on success and on failure, and any failure propagates to the
            // caller.
            player.prepare();
            return player.getDuration();
        } finally {
            player.release();
        }
    }

    private static ArrayList<CocoMusic> readCursor(Cursor cursor, IAudioFilter<CocoMusic> filter) {
        ArrayList<CocoMusic> mediaList = new ArrayList<>();
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        String pathName = cursor.getString(COLUMN_INDEX.get(MediaStore.Audio.Media.DATA));
                        // Inside do-while, continue jumps to the moveToNext condition, so rows
                        // with no path or a missing file are skipped without ending the loop.
                        if (TextUtils.isEmpty(pathName) || !FileHelper.isFileExists(pathName)) continue;
                        CocoMusic music = new CocoMusic();
                        music.setFileId(cursor.getLong(COLUMN_INDEX.get(MediaStore.Audio.Media._ID)));
                        music.setPathName(pathName);
                        music.setSuffix(FileHelper.getFileExtension(music.getPathName()));
                        music.setDisplayName(FileHelper.getFileName(cursor.getString(COLUMN_INDEX.get(MediaStore.Audio.Media.DISPLAY_NAME))));
                        music.setFileSize(cursor.getLong(COLUMN_INDEX.get(MediaStore.Audio.Media.SIZE)));
                        music.setMimeType(cursor.getString(COLUMN_INDEX.get(MediaStore.Audio.Media.MIME_TYPE)));
                        music.setAddedDate(cursor.getLong(COLUMN_INDEX.get(MediaStore.Audio.Media.DATE_ADDED)));
                        music.setModifiedDate(cursor.getLong(COLUMN_INDEX.get(MediaStore.Audio.Media.DATE_MODIFIED)));
                        music.setSongName(cursor.getString(COLUMN_INDEX.get(MediaStore.Audio.Media.TITLE)));
                        music.setDuration(cursor.getLong(COLUMN_INDEX.get(MediaStore.Audio.Media.DURATION)));
                        music.setArtist(cursor.getString(COLUMN_INDEX.get(MediaStore.Audio.Media.ARTIST)));
                        music.setAlbumName(cursor.getString(COLUMN_INDEX.get(MediaStore.Audio.Media.ALBUM)));
                        // A null filter accepts every row.
                        if (filter == null || filter.accept(music)) {
                            mediaList.add(music);
                        }
                    } while (cursor.moveToNext());
                    // 打印测试log
                    logList(mediaList);
                }
            } catch (Exception e) {
                // Any exception stops parsing; rows collected so far are still returned, and the
                // finally block closes the cursor.
                e.printStackTrace();
                Log.e(TAG, "cursor解析失败！Exception = " + e.toString());
            } finally {
                cursor.close();
            }
        }
        return mediaList;
    }

    private static void logList(List<CocoMusic> musicList) {
        if (logEnabled) {
            for (int i = 0; i < musicList.size(); i++) {
                Log.d(TAG, i + "：" + musicList.get(i)
                        .toString());
            }
        }
    }
}
