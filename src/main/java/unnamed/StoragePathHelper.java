/*
 * Finds a writable external storage root and builds folders beneath it. The root comes from
 * Environment.getExternalStorageDirectory or, failing that, from scanning /proc/mounts;
 * getSecureSdcardPath prefers a mount that holds .android_secure instead. Both lookups keep a
 * found path in static fields for the life of the process, and a null result is looked up again on
 * the next call. ensureDirectory picks a root by checking under which one the first folder of the
 * requested path already exists, then creates each missing folder in turn.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

/**
 * Obtain directory of SD card
 */
public class StoragePathHelper {
    private static final String logTag = StoragePathHelper.class.getSimpleName();

    /**
     * Set by getExternalStoragePath; left null when no writable root was found, so that lookup
     * runs again next time.
     */
    private static String cachedSdcardPath = null;
    private static String cachedSecureSdcardPath = null;

    /**
     * 根据给出的文件夹路径返回这个文件夹的物理路径，并且自动创建这个文件夹。
     *
     * @param context application context
     * @param dirPath directory path, such as "aaa/bbb"
     * @return directory physical path
     */
    public static String ensureDirectory(Context context, String dirPath) {
        // Null or blank input yields null, not the root itself.
        if (dirPath == null || dirPath.trim().isEmpty()) {
            Log.e("getRealDirPath-error", "dir string is null");
            return null;
        }
        // For example "aaa/bbb" splits into [aaa, bbb]; a leading slash gives an empty first
        // element, so dirIn1stFolder becomes just "/".
        String[] dirNames = dirPath.split("/");
        StringBuilder dirStringBuilder = new StringBuilder("/");
        dirStringBuilder.append(dirNames[0]);

        String dirIn1stFolder = dirStringBuilder.toString();

        String storagePath = null;
        String sdcardPath = StoragePathHelper.getSdcardPath();
        if (sdcardPath == null) {
            Log.e("getRealDirPath-error", "no sdcard");
            return null;
        }
        // For "aaa/bbb" on root /mnt/sdcard this checks /mnt/sdcard/aaa; if it is absent the
        // secure root is used, which is still the primary path when no secure mount is found.
        storagePath = sdcardPath + dirIn1stFolder;
        File dirPathFile = new File(storagePath);
        if (!dirPathFile.exists()) {
            sdcardPath = getSecureSdcardPath();
            if (sdcardPath == null) {
                Log.e("getRealDirPath-error", "no sdcard");
                return null;
            }
        }

        storagePath = sdcardPath;
        // Builds the path one folder at a time and skips empty segments, so "aaa//bbb" yields
        // root/aaa/bbb; mkdir is enough because each parent was made or checked on the previous
        // pass.
        for (int i = 0; i < dirNames.length; i++) {
            if (dirNames[i].trim().isEmpty())
                continue;

            storagePath += "/" + dirNames[i];
            dirPathFile = new File(storagePath);
            if (!dirPathFile.exists()) {
                if (!dirPathFile.mkdir()) {
                    Log.e("getRealDirPath-error", "mkdir() faile:" + storagePath);
                    return null;
                }
            } else if (!dirPathFile.isDirectory()) {
                Log.e("getRealDirPath-error", "not a dir:" + storagePath);
                return null;
            }
        }
        Log.i("getRealDirPath", storagePath);
        return storagePath;
    }

    /**
     * 获取SD卡(外部存储)的路径
     *
     * @return SD卡根路径
     */
    public static String getSdcardPath() {
        // Primary root first, then the secure mount; getSecureSdcardPath tries the same two in
        // reverse order.
        String path = getExternalStoragePath();
        if (path == null) {
            path = findSecureSdcardFromMounts();
        }
        return path;
    }

    public static String getSecureSdcardPath() {
        String path = findSecureSdcardFromMounts();
        if (path == null) {
            path = getExternalStoragePath();
        }
        return path;
    }

    /**
     * 获取SD卡的根路径，常用路径如：/mnt/sdcard
     */
    private static String getExternalStoragePath() {
        if (cachedSdcardPath != null)
            return cachedSdcardPath;

        File sdDir = Environment.getExternalStorageDirectory();//获取根目录
        // Only a directory this process can write to is accepted; otherwise the mounts table is
        // scanned and its result, even null, is stored.
        if (sdDir != null && sdDir.isDirectory() && sdDir.canWrite()) {
            cachedSdcardPath = sdDir.getPath();
        } else {
            cachedSdcardPath = scanMountsForSdcard();
        }
        return cachedSdcardPath;
    }

    private static String scanMountsForSdcard() {
        final Runtime runtime = Runtime.getRuntime();
        final String COMMAND = "cat /proc/mounts";

        String sdcardPath = null;
        BufferedInputStream bis;
        BufferedReader br;
        try {
            final java.lang.Process process = runtime.exec(COMMAND);
            bis = new BufferedInputStream(process.getInputStream());
            br = new BufferedReader(new InputStreamReader(bis));

            String line;
            while ((line = br.readLine()) != null) {
                Log.i(logTag, line);
                // A /proc/mounts line reads "device mountpoint fstype options dump pass", so field
                // 1 is the mount point; .android_secure lines are left to
                // findSecureSdcardFromMounts.
                if (line.contains("sdcard") && !line.contains(".android_secure")) {
                    String[] info = line.split(" ");
                    if (info != null && info.length >= 5) {
                        sdcardPath = info[1];
                        File f = new java.io.File(sdcardPath);
                        // Stops at the first writable match; a non-writable match is replaced by
                        // later lines or cleared below.
                        if (f != null && f.isDirectory() && f.canWrite()) {
                            break;
                        }
                    }
                }
            }
            // end of output reached without a writable sdcard mount; only then has the command
            // written all it has, so waiting for it cannot block
            if (line == null) {
                sdcardPath = null;
                final int result = process.waitFor();
                if (result != 0 && process.exitValue() == 1) {
                    Log.e(logTag, "getSDCardPath 命令执行失败!");
                }
            }
        }
        catch (final Exception e) {
            Log.e(logTag, e.toString());
            return null;
        }
        try {
            br.close();
            bis.close();
        }
        catch (final Exception e) {
            Log.e(logTag, e.toString());
        }
        return sdcardPath;
    }

    private static String findSecureSdcardFromMounts() {
        if (cachedSecureSdcardPath != null)
            return cachedSecureSdcardPath;

        final Runtime runtime = Runtime.getRuntime();
        final String COMMAND = "cat /proc/mounts";
        try {
            final java.lang.Process process = runtime.exec(COMMAND);
            BufferedInputStream bis = new BufferedInputStream(process.getInputStream());
            BufferedReader br = new BufferedReader(new InputStreamReader(bis));

            String line;
            while ((line = br.readLine()) != null) {
                Log.i(logTag, line);
                // Takes only the sdcard mount carrying .android_secure and strips that suffix, so
                // /mnt/sdcard/.android_secure gives /mnt/sdcard.
                if (line.contains("sdcard") && line.contains(".android_secure")) {
                    String[] info = line.split(" ");
                    if (info != null && info.length >= 5) {
                        String sdcard = info[1];
                        sdcard = sdcard.replace("/.android_secure", "");
                        File f = new File(sdcard);
                        if (f != null && f.isDirectory() && f.canWrite()) {
                            cachedSecureSdcardPath = sdcard;
                        }
                        // Stops at the first such line with enough fields even when its root is
                        // not writable; the cache then stays null and the next call scans again.
                        break;
                    }
                }
            }
            // waited for only once its output is read to the end, so it cannot block writing
            if (line == null) {
                final int result = process.waitFor();
                if (result != 0 && process.exitValue() == 1) {
                    Log.e(logTag, "getSDCardPath 命令执行失败!");
                }
            }
            br.close();
            bis.close();
        }
        catch (final Exception e) {
            // Errors are only logged; the cached value, possibly null, is still returned.
            Log.e(logTag, e.toString());
        }

        return cachedSecureSdcardPath;
    }

}
