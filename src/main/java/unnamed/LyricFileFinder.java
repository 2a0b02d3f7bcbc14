/*
 * Finds lyric files for a song name in three places: the storage roots from CacheDirs, the app's
 * lyric and cache folders, and the MIUI music lyric folder. It also fills in missing lyric paths
 * on CocoMusic items. fillLyricPaths tries sources in order: the local lyric and cache folders,
 * then a MIUI file copied into the lyric folder, then a KRC file converted to text and written
 * there. findLocalLyrics and findMiuiLyrics return arrays capped by a count, while findLyricFile
 * returns a single path or null.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.privetix.skeleton.modules.voicereceptionhall.entity.music.CocoMusic;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 用来查找各个目录(eg: /sdcard, /storage 可能会导致严重的磁盘IO)
 * 的指定文件.
 */

public class LyricFileFinder {

    public static final String FILE_PREFIX = "";
    public static final String FILE_SUFFIX = "";
    public static final String FILE_EXTENSION = "";

    private static final List<String> LYRIC_SUBDIRS = Arrays.asList("MIUI/music/lyric/");

    private String songName;

    public LyricFileFinder(String songName) {
        this.songName = songName;
    }

    /**
     * Checks each storage root in order, first for an exact file built from prefix, song name and
     * suffix, then for any entry in the prefix folder whose name contains the song name. An exact
     * match breaks out and is returned after the loop; a partial match returns at once. Either
     * way, later roots are not checked.
     */
    public static String findLyricFile(String songName) {
        String ret = null;
        final File[] rootDirs = CacheDirs.getExternalStorageDirs();
        for (File dir : rootDirs) {
            final String subDir = FILE_PREFIX;
            ////深度一
            File targetFile = new File(dir.getAbsolutePath() + File.separator + subDir + songName + FILE_SUFFIX);
            if (targetFile.exists() && targetFile.isFile()) {
                ret = targetFile.getAbsolutePath();
                break;
            }
            //深度二
            targetFile = new File(dir.getAbsolutePath() + File.separator + subDir);
            if (targetFile.exists() && targetFile.isDirectory()) {
                File[] entries = targetFile.listFiles();
                // listFiles returns null for an unreadable directory, and the loop condition
                // treats that as having no entries.
                for (int ii = 0; entries != null && ii < entries.length; ii++) {
                    String name = entries[ii].getName();
                    // This is a substring match, so a song named "Rain" also matches an entry
                    // named "Rain Song.krc". The first match in listing order wins.
                    if (!TextUtils.isEmpty(name) && name.contains(songName)) {
                        return entries[ii].getAbsolutePath();
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Collects at most count paths, with a count below 1 raised to 1. It looks first for the exact
     * file in the lyric folder, then for numbered variants name_1, name_2, and so on in the cache
     * folder, up to LyricLoader.maxResults of them.
     */
    public static String[] findLocalLyrics(String songName, int count) {
        if (count < 1) {
            count = 1;
        }

        List<String> paths = new ArrayList<>(count);
        String path;
        //原始路径
        final String lyricDir = LyricLoader.getLyricDir();
        path = lyricDir + songName + FILE_EXTENSION;
        if (FileHelper.isFileExists(path)) {
            paths.add(path);
        }

        //原始路径的变异
        int index = 1; //skip zero
        // index runs from 1 to maxResults inclusive. With count 1, no exact file and maxResults 2,
        // it checks name_1 and then name_2, stopping at the first one that exists.
        while (index <= LyricLoader.maxResults && paths.size() < count) {
            path = LyricLoader.getCacheDir() +
                    songName +
                    '_' + index +
                    LyricFileFinder.FILE_EXTENSION;
            if (FileHelper.isFileExists(path)) {
                paths.add(path);
            }
            index++;
        }

        String[] ret = paths.toArray(new String[paths.size()]);

        return ret;
    }

    /**
     * Looks in each MIUI lyric subfolder under each storage root for the exact song file name. A
     * count below 1 is raised to 1, and paths stop being added once count of them have been found.
     */
    public static String[] findMiuiLyrics(String songName, int count) {
        if (count < 1) {
            count = 1;
        }

        List<String> paths = new ArrayList<>(count);
        String path;
        final File[] rootDirs = CacheDirs.getExternalStorageDirs();
        for (File dir : rootDirs) {
            for (int ii = 0; ii < LYRIC_SUBDIRS.size() && paths.size() < count; ii++) {
                path = dir.getAbsolutePath() + File.separator +
                        LYRIC_SUBDIRS.get(ii) + songName + FILE_EXTENSION;
                if (FileHelper.isFileExists(path)) {
                    paths.add(path);
                }
            }
        }

        String[] ret = paths.toArray(new String[paths.size()]);
        return ret;
    }

    /**
     * 把存在的 歌词 复制到 /Musics/Lyrics/目录下,
     * 供 CocoMusic.getLyricPath() 调用
     */
    @NonNull
    public static void fillLyricPaths(List<CocoMusic> items) {
        if (items == null || items.isEmpty()) {
            return;
        }

        for (CocoMusic item : items) {
            // Only items whose lyric path does not point to an existing file are processed; items
            // with no song path are skipped.
            if (!FileHelper.isFileExists(item.getLyricPath())) {
                String songPath = item.getPathName();
                if (!TextUtils.isEmpty(songPath)) {
                    // The stale path is cleared before searching, so the item keeps a null lyric
                    // path if every source below fails.
                    item.setLyricPath(null);
                } else {
                    continue;
                }
                String songName = FileHelper.getBaseName(songPath);
                String[] files = findLocalLyrics(songName, 1);
                if (files.length > 0 && files[0] != null) {
                    item.setLyricPath(files[0]);
                    continue;
                }
                // A MIUI lyric is copied into the lyric folder rather than used in place. The
                // item's path is set only if the copy succeeds; a failed or throwing copy falls
                // through to the KRC step.
                files = findMiuiLyrics(songName, 1);
                if (files.length > 0 && files[0] != null) {
                    String sourcePath = files[0];
                    String targetPath = LyricLoader.getLyricDir() + songName + FILE_EXTENSION;
                    try {
                        if (FileHelper.copyFile(sourcePath, targetPath)) {
                            item.setLyricPath(targetPath);
                            continue;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                //由 KRC 歌词生成
                KrcLyricLoadTask task = new KrcLyricLoadTask(songName);

                String strKrcText = task.getSuffix();
                LyricInfo kkLyric = task.parse(strKrcText);
                if (!TextUtils.isEmpty(kkLyric.getSourceUri()) && !kkLyric.isRowListEmpty()) {
                    String targetPath = LyricLoader.getLyricDir() + songName + FILE_EXTENSION;
                    try {
                        String text = kkLyric.toDisplayText();
                        if (FileHelper.writeFile(targetPath, text)) {
                            item.setLyricPath(targetPath);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
