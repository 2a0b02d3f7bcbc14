/*
 * Works out two storage roots and a tree of subfolders under them, creates those folders, and
 * keeps their paths in static fields. `initDirs` must run first: the path builders, the APK name
 * helpers and `clearCaches` all read the fields it sets. The public root is a "CoCo" folder on
 * primary shared storage, or the app's internal files dir when shared storage is not mounted. The
 * cache root is the app's external cache dir, then the shared "CoCo" folder, then the internal
 * cache dir. The remaining helpers measure, format, empty or type files under these folders.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class CacheDirs {
    /**
     * Directory paths set by initDirs, each ending in File.separator so a file name can be
     * appended directly; they stay null until initDirs runs.
     */
    public static String publicStorageDir;
    public static String photosDir;
    public static String musicsDir;
    public static String lyricsDir;
    public static String tempLyricsDir;
    public static String cacheBaseDir;
    public static String imgCacheDir;
    public static String cuttedImgDir;
    public static String cameraImgDir;
    public static String htmlDir;
    public static String voiceRecorderDir;
    public static String audioDir;
    public static String loggerDir;
    public static String crashLoggerDir;
    public static String apkDir;
    public static String headerImgDir;
    public static String messageImgCacheDir;
    public static String webpCacheDir;

    /**
     * Folder names that initDirs appends to the public root or the cache root to form the paths
     * above.
     */
    public static final String rootDirName = "CoCo";
    public static final String photosDirName = "Photos";
    public static final String musicsDirName = "Musics";
    public static final String lyricsDirName = "Lyrics";
    public static final String tempLyricsDirName = "TempLyrics";
    public static final String imgCacheDirName = "CoCoImgCache";
    public static final String cuttedImgDirName = "CuttedImgTemp";
    public static final String cameraImgDirName = "CameraImgTemp";
    public static final String voiceRecorderDirName = "VoiceRecorder";
    public static final String htmlDirName = "Html";
    public static final String loggerDirName = "Logger";
    public static final String crashLoggerDirName = "CrashLogger";
    public static final String apkDirName = "CoCoApk";
    public static final String headerImgDirName = "HeaderImg";
    public static final String messageImgCacheDirName = "MessageImgCache";
    public static final String webpCacheDirName = "WebpCache";
    public static final String dnsDirName = "dns";
    public static final String audioDirName = "Audio";


    /**
     * Joined as apkDir + prefix + version + extension, so version "2.1" gives "coco_2.1.apk"
     * inside apkDir.
     */
    public static final String apkFilePrefix = "coco_";
    public static final String apkExtension = ".apk";
    protected static final String logTag = "ExternalCacheManager";

    /**
     "/CoCo/Musics/Lyrics/"   保存歌词
     "/CoCo/Photos/" 保存图片
     "/CoCo/Musics/"  保存音频
     */
    public static void initDirs(Context context) {
        // This is null when external storage is not mounted. The internal files dir is then used
        // instead.
        publicStorageDir = getPublicStorageDir(context);
        // TextUtils.isEmpty covers both null and "", so either result falls back to internal
        // storage, which keeps every later path concatenation non-null.
        if (TextUtils.isEmpty(publicStorageDir))
            publicStorageDir = context.getFilesDir() + File.separator;
        Logger2.info(logTag, "当前公共存储路径:" + publicStorageDir);
        // File.mkdir creates only the last path element, so each parent folder must be created
        // before its children; that is why Musics comes before Lyrics and TempLyrics. The boolean
        // result of mkdir is ignored, so a failed creation goes unnoticed here.
        photosDir = publicStorageDir + photosDirName + File.separator;
        Logger2.info(logTag, "当前保存图片路径:" + photosDir);
        File photoDirFile = new File(photosDir);
        if (!photoDirFile.exists()) {
            photoDirFile.mkdir();
        }

        musicsDir = publicStorageDir + musicsDirName + File.separator;
        Logger2.info(logTag, "当前音乐保存路径：" + musicsDir);
        File musicFile = new File(musicsDir);
        if (!musicFile.exists()) {
            musicFile.mkdir();
        }

        // Lyrics and TempLyrics live inside the Musics folder, so they depend on musicsDir having
        // been created just above.
        lyricsDir = musicsDir + lyricsDirName + File.separator;
        Logger2.info(logTag, "当前保存歌词路径：" + lyricsDir);
        File lyricsFile = new File(lyricsDir);
        if (!lyricsFile.exists()) {
            lyricsFile.mkdir();
        }

        tempLyricsDir = musicsDir + tempLyricsDirName + File.separator;
        Logger2.info(logTag, "当前保存歌词临时路径：" + tempLyricsDir);
        File tempLyricsFile = new File(tempLyricsDir);
        if (!tempLyricsFile.exists()) {
            tempLyricsFile.mkdir();
        }

        // Resolved separately from publicStorageDir. When the app's external cache is unavailable
        // but storage is mounted, this returns the same CoCo root, and the cache folders below
        // then sit beside Photos and Musics.
        cacheBaseDir = getExternalCacheBase(context);
        if (TextUtils.isEmpty(cacheBaseDir))
            cacheBaseDir = context.getCacheDir() + File.separator;
        Logger2.info(logTag, "当前缓存基路径:" + cacheBaseDir);
        Logger2.info(logTag,"getExternalCacheDir="+context.getExternalCacheDir());
        Logger2.info(logTag,"getCacheDir="+context.getCacheDir());

        imgCacheDir = cacheBaseDir + imgCacheDirName + File.separator;
        File imgCacheDirFile = new File(imgCacheDir);
        if (!imgCacheDirFile.exists()) {
            imgCacheDirFile.mkdir();
        }
        Logger2.info(logTag, "当前图片处理基路径:" + imgCacheDir);

        // Nested inside imgCacheDir, which must already exist for this single-level mkdir to work;
        // the same holds for cameraImgDir below.
        cuttedImgDir = imgCacheDir + cuttedImgDirName + File.separator;
        File cuttedImgDirFile = new File(cuttedImgDir);
        if (!cuttedImgDirFile.exists()) {
            cuttedImgDirFile.mkdir();
        }
        Logger2.info(logTag, "当前剪切图片基路径:" + cuttedImgDir);

        cameraImgDir = imgCacheDir + cameraImgDirName + File.separator;
        File camearaImgDirFile = new File(cameraImgDir);
        if (!camearaImgDirFile.exists()) {
            camearaImgDirFile.mkdir();
        }
        Logger2.info(logTag, "当前相机照片处理基路径:" + cameraImgDir);

        htmlDir = cacheBaseDir + htmlDirName + File.separator;
        File htmlDirFile = new File(htmlDir);
        if (!htmlDirFile.exists()) {
            htmlDirFile.mkdir();
        }

        voiceRecorderDir = cacheBaseDir + voiceRecorderDirName + File.separator;
        File voiceRecorderDirFile = new File(voiceRecorderDir);
        if (!voiceRecorderDirFile.exists())
            voiceRecorderDirFile.mkdir();
        Logger2.info(logTag, "当前语音文件基路径:" + voiceRecorderDir);

        audioDir = cacheBaseDir + audioDirName + File.separator;
        File audioDirFile = new File(audioDir);
        if (!audioDirFile.exists())
            audioDirFile.mkdir();
        Logger2.info(logTag, "当前音频文件基路径:" + audioDir);

        loggerDir = cacheBaseDir + loggerDirName + File.separator;
        File loggerDirFile = new File(loggerDir);
        if (!loggerDirFile.exists())
            loggerDirFile.mkdir();
        Logger2.info(logTag, "当前日志基路径:" + loggerDir);


        crashLoggerDir = cacheBaseDir + crashLoggerDirName + File.separator;
        File crashLoggerDirFile = new File(crashLoggerDir);
        if (!crashLoggerDirFile.exists())
            crashLoggerDirFile.mkdir();
        Logger2.info(logTag, "当前crash 日志处理基路径:" + crashLoggerDir);


        apkDir = cacheBaseDir + apkDirName + File.separator;
        File apkFile = new File(apkDir);
        if (!apkFile.exists())
            apkFile.mkdir();
        Logger2.info(logTag, "当前下载 apk的基路径:" + apkDir);


        headerImgDir = cacheBaseDir + headerImgDirName + File.separator;
        File headerImgDirFile = new File(headerImgDir);
        if (!headerImgDirFile.exists())
            headerImgDirFile.mkdir();
        Logger2.info(logTag, "当前头像处理基路径:" + headerImgDir);


        messageImgCacheDir = cacheBaseDir + messageImgCacheDirName + File.separator;
        File messageImgCacheDirFile = new File(messageImgCacheDir);
        if (!messageImgCacheDirFile.exists())
            messageImgCacheDirFile.mkdir();
        Logger2.info(logTag, "当前消息图片缓存路径:" + messageImgCacheDir);

        webpCacheDir = cacheBaseDir + webpCacheDirName + File.separator;
        File webpCacheDirFile = new File(webpCacheDir);
        if (!webpCacheDirFile.exists())
            webpCacheDirFile.mkdir();
        Logger2.info(logTag, "当前webp图片缓存路径:" + webpCacheDir);


    }

    /**
     * 获取缓存路径
     *
     * @param fileLast 图片的最后路径
     * @return 缓存的绝对路径
     */
    public static String buildCachePath(String fileLast, boolean dateAppend) {
        // The input is reduced to its last path segment first. With dateAppend, the name is
        // replaced by two millisecond timestamps plus the old extension: "a/pic.jpg" becomes
        // cuttedImgDir + "<ms>_<ms>.jpg". A name without a dot splits into one element, so the
        // whole name is used as the extension. The else branch runs only when split returns no
        // elements, for example a name made only of dots. Without dateAppend, one timestamp is
        // prefixed: "<ms>_pic.jpg".
        fileLast = getFileName(fileLast);
        if (dateAppend) {
            long sysTimeOne = System.currentTimeMillis();
            long sysTimeTwo = System.currentTimeMillis();
            String[] strs = fileLast.split("\\.");
            if (strs.length >= 1) {
                String photoType = strs[strs.length - 1];
                fileLast = sysTimeOne + "_" + sysTimeTwo + "." + photoType;
                fileLast = cuttedImgDir + fileLast;
            } else {
                fileLast = cuttedImgDir + sysTimeOne + "_" + sysTimeTwo + "_" + fileLast;
            }
        } else {
            long sysTimeOne = System.currentTimeMillis();
            fileLast = cuttedImgDir + sysTimeOne + "_" + fileLast;
        }
        return fileLast;
    }

    /**
     * These path builders concatenate without checks, so they depend on initDirs having set the
     * directory fields.
     */
    public static String getVoiceRecordPath(String fileLast) {
        return voiceRecorderDir + fileLast;
    }

    public static String getAudioPath(String fileLast) {
        return audioDir + fileLast;
    }

    public static String getHtmlPath(String fileLast) {
        return htmlDir + fileLast;
    }

    /**
     * Treats fileLast as a folder inside htmlDir and points at its index.html, for example "page"
     * gives htmlDir + "page/index.html".
     */
    public static String getHtmlIndexPath(String fileLast) {
        return getHtmlPath(fileLast) + File.separator + "index.html";
    }

    /**
     * Returns "" for null or empty input; otherwise returns the text after the last separator.
     */
    public static String getFileName(String url) {
        String fileName = "";
        if (TextUtils.isEmpty(url)) {
            return fileName;
        }
        fileName = url;
        // File.separator is used as a regex; "/" has no special meaning there. Trailing empty
        // strings are dropped by split, so "a/b/" yields "b". Input "/" splits to an empty array
        // and is returned unchanged.
        String fileNames[] = url.split(File.separator);
        if (fileNames.length > 0) {
            fileName = fileNames[fileNames.length - 1];
        }
        return fileName;
    }

    /**
     * Builds the same file name as getApkDownloadPath and getApkSavePath and only checks whether
     * that file is already on disk.
     */
    public static boolean hasLatestApk(String assetsVersion) {
        String apkName = apkDir + apkFilePrefix + assetsVersion + apkExtension;
        Logger2.info(logTag, "当前最新版本App文件名:" + apkName);
        return new File(apkName).exists();
    }

    public static String getApkDownloadPath(String assetsVersion) {
        String apkName = apkDir + apkFilePrefix + assetsVersion + apkExtension;
        Logger2.info(logTag, "当前下载的apk文件路径:" + apkName);
        return apkName;
    }

    public static String getApkSavePath(String assetsVersion) {
        String apkName = apkDir + apkFilePrefix + assetsVersion + apkExtension;
        Logger2.info(logTag, "当前Apk下载保存的路径:" + apkName);
        return apkName;
    }


    /**
     * Returns null when shared storage is not mounted. Otherwise it uses the first readable
     * external root, or the primary external directory if none qualifies, and appends "CoCo/".
     * That folder is created if missing, with the mkdir result ignored.
     */
    public static String getPublicStorageDir(Context context) {
        String publicStorageDir = null;
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            File[] externals = getExternalStorageDirs();
            if (externals.length > 0) {
                publicStorageDir = externals[0].getAbsolutePath() + File.separator + rootDirName + File.separator;
            } else {
                publicStorageDir = Environment.getExternalStorageDirectory()
                        .getAbsolutePath() + File.separator + rootDirName + File.separator;
            }
            File publicSD = new File(publicStorageDir);
            if (!publicSD.exists()) {
                publicSD.mkdir();
            }
            Logger2.info(logTag, "公共存储路径,路径:" + publicStorageDir);
        } else {
            Logger2.error(logTag, "公共存储路径不存在.");
        }
        return publicStorageDir;
    }

    /**
     * The list holds at most the primary external directory. It is empty when storage is unmounted
     * or that directory is missing or unreadable, so callers must handle a zero-length array.
     */
    public static File[] getExternalStorageDirs() {
        File[] files;
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            ArrayList<File> results = new ArrayList<File>(2);
            File primaryDir = Environment.getExternalStorageDirectory();
            if (primaryDir != null && primaryDir.exists() && primaryDir.canRead()) {
                results.add(primaryDir);
            }
            files = results.toArray(new File[results.size()]);
        } else {
            files = new File[0];
        }
        return files;
    }


    /**
     * Tried in order: the app-specific external cache dir, then the shared "CoCo/" folder if
     * storage is mounted. Null means neither is available, and initDirs then falls back to the
     * internal cache dir. Any non-null result ends with a separator.
     */
    public static String getExternalCacheBase(Context context) {
        String cache = null;
        File externalDir = context.getExternalCacheDir();
        if (externalDir != null) {
            //the app's external cache directory
            cache = externalDir.getAbsolutePath() + File.separator;
            Logger2.info(logTag, "存在primary external  Storage,路径:" + cache);
        } else {

            String state = Environment.getExternalStorageState();
            if (state.equals(Environment.MEDIA_MOUNTED)) {
                //Such as: /storage/emulated/0/CoCo/
                cache = Environment.getExternalStorageDirectory()
                        .getAbsolutePath() + File.separator + rootDirName + File.separator;
                Logger2.info(logTag, "存在secondary external Storage,路径:" + cache);

            }
        }
        if (cache == null) {
            Logger2.info(logTag, "不存在外部缓存,需要使用内容缓存");
        }
        return cache;
    }

    /**
     * Adds the length of every file, and also the length reported for each subdirectory entry,
     * recursing depth-first. A null argument or a non-directory yields 0.
     */
    public static long computeDirSize(final File dir) {
        long size = 0;
        if (dir == null || !dir.isDirectory()) return size;
        File[] fileList = dir.listFiles();
        for (File file : fileList) {
            if (file.isFile()) {
                size += file.length();
            } else if (file.isDirectory()) {
                size += file.length();
                size += computeDirSize(file);
            }
        }
        return size;
    }

    /**
     * Is current SDK version at least <code>sdk</code> .
     *
     * @return true if current SDK version at least <code>sdk</code>.
     */
    public static boolean isSdkAtLeast(int sdk) {
        // Compares against Build.VERSION.SDK_INT, so isSdkAtLeast(21) is true on API 21 and above.
        return (Build.VERSION.SDK_INT >= sdk);
    }

    /**
     * Re-runs the whole lookup in getExternalCacheBase, including its logging, rather than reading
     * cacheBaseDir. It is true for either external choice, the app cache or the shared CoCo
     * folder.
     */
    public static boolean hasExternalCache(Context context) {
        String externalCachePath = getExternalCacheBase(context);
        if (TextUtils.isEmpty(externalCachePath)) {
            return false;
        }
        return true;
    }

    /**
     * Get the external app cache directory. Api level 8+
     */
    @TargetApi(8)
    public static File getExternalCacheDirFile(Context context) {
        // Context.getExternalCacheDir returns null when shared storage is unavailable, so callers
        // must check for null.
        return context.getExternalCacheDir();
    }

    /**
     * Converts bytes to MiB (1048576 bytes) with two decimals. Values under 0.09 MiB show as
     * "0MB": 50000 bytes is about 0.048, giving "0MB", while 524288 bytes gives "0.50MB".
     */
    public static String formatSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        double roundSize = (double) size / 1048576;
        String dirSize = roundSize < 0.09 ? "0MB" : df.format(roundSize) + "MB";
        return dirSize;
    }

    /**
     * Empties a directory but keeps the directory itself. Subdirectories are emptied before their
     * own delete, because File.delete fails on a non-empty folder. A plain file passed in is left
     * untouched, and delete failures are ignored.
     */
    private static void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory == null || !fileOrDirectory.exists()) {
            return;
        }

        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {
                if (child.isDirectory()) {
                    deleteRecursive(child);
                }
                child.delete();
            }
        }
    }

    /**
     * Empties only these five folders; the voice, audio, log, HTML, message image and WebP caches
     * are kept. initDirs must have run first, since new File(null) throws NullPointerException.
     */
    public static void clearCaches(Context context) {
        deleteRecursive(new File(headerImgDir));
        deleteRecursive(new File(apkDir));
        deleteRecursive(new File(crashLoggerDir));
        deleteRecursive(new File(cameraImgDir));
        deleteRecursive(new File(cuttedImgDir));
    }

    /**
     * Takes the text after the last '.', compares it case-insensitively, and maps only jpg/jpeg,
     * png, bmp and gif. For example "a/b.JPG" gives "image/jpeg". No dot or any other extension
     * gives null, and fileUrl itself must be non-null.
     */
    public static String getMimeType(String fileUrl) {
        String mimeType = null;
        int index = fileUrl.lastIndexOf('.');
        String fileType = null;
        if (index >= 0) {
            fileType = fileUrl.substring(index + 1);
        }
        if (fileType == null) {
            return mimeType;
        }
        if (fileType.equalsIgnoreCase("jpg") || fileType.equalsIgnoreCase("jpeg")) {
            mimeType = "image/jpeg";
        } else if (fileType.equalsIgnoreCase("png")) {
            mimeType = "image/png";
        } else if (fileType.equalsIgnoreCase("bmp")) {
            mimeType = "image/bmp";
        } else if (fileType.equalsIgnoreCase("gif")) {
            mimeType = "image/gif";
        }
        return mimeType;
    }
}
