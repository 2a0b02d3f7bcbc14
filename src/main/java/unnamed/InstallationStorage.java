/*
 * Keeps one id per appKey in a file named after the key, under an Installation folder at the root
 * of external storage, plus a static in-memory copy. Each public method holds the class lock and
 * acts only when the storage state is mounted. It also relaxes StrictMode disk checks for the
 * calling thread and then restores the previous policy. saveInstallFile sets the cache and
 * overwrites the file, while saveInstallFileIfAbsent writes only when the file reads as empty and
 * leaves the cache untouched.
 */
package unnamed;

import android.os.Environment;
import android.os.StrictMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

public  class InstallationStorage{

    /**
     * Shared by the three public methods under the class lock; null means no id has been loaded or
     * saved yet.
     */
    private static String cachedId = null; //缓存
    private static String readFile(File installation) {
        RandomAccessFile f = null;
        byte[] bytes = new byte[0];
        try {
            f = new RandomAccessFile(installation, "r");
            bytes = new byte[(int) f.length()];
            f.readFully(bytes);
            f.close();
        } catch (IOException ignored) {
        } finally {
            if (f != null) {
                try {
                    f.close();
                } catch (IOException e) {
                }
            }
        }
        // An empty file and a failed open both yield null, so callers see no stored id. Bytes are
        // decoded with the platform default charset, the same one writeFile encodes with.
        return bytes.length == 0 ? null : new String(bytes);
    }

    public synchronized static String readInstallFile(String appKey) {
        // Once a non-null id is cached, disk is not read again. A null read keeps the cache null,
        // so the next call retries.
        if (cachedId == null) {
            StrictMode.ThreadPolicy old = StrictMode.getThreadPolicy();
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(old).permitDiskWrites().permitDiskReads().build());
            //如果没有SD卡直接返回
            String ext = Environment.getExternalStorageState();
            if (ext.equals(Environment.MEDIA_MOUNTED)) {
                File externalStorage = Environment.getExternalStorageDirectory();
                // For appKey "k" the path is <external root>/Installation/k.
                File installation = new File(externalStorage.getAbsolutePath() + "/Installation", appKey);
                try {
                    cachedId=readFile(installation);
                } catch (Exception ignored) {
                    return null;
                }
            }
            StrictMode.setThreadPolicy(old);
        }
        return cachedId;
    }
    //写文件
    private static void writeFile(File installation, String id) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(installation);
            out.write(id.getBytes());
        } catch (IOException ignored) {
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
    }

    public synchronized static void saveInstallFileIfAbsent(String appKey, String id) {
        StrictMode.ThreadPolicy old = StrictMode.getThreadPolicy();
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(old).permitDiskWrites().permitDiskReads().build());

        String ext = Environment.getExternalStorageState();
        if (ext.equals(Environment.MEDIA_MOUNTED)) {
            File externalStorage = Environment.getExternalStorageDirectory();
            File installation = new File(externalStorage.getAbsolutePath() + "/Installation", appKey);
            String sdId = readFile(installation);
            // Writes only when the file is missing, empty or unreadable; an id already on disk is
            // kept.
            if (sdId == null) {
                File parent = installation.getParentFile();
                if (!parent.exists()) {
                    parent.mkdirs();
                }
                writeFile(installation, id);
            }
        }
        StrictMode.setThreadPolicy(old);
    }
    public synchronized static void saveInstallFile(String appKey, String id) {
        // Set before the storage check, so readInstallFile returns the new id even when storage is
        // unmounted or the write fails.
        cachedId = id;

        StrictMode.ThreadPolicy old = StrictMode.getThreadPolicy();
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(old).permitDiskWrites().permitDiskReads().build());
        //如果没有SD卡直接返回
        String ext = Environment.getExternalStorageState();
        if (ext.equals(Environment.MEDIA_MOUNTED)) {
            File externalStorage = Environment.getExternalStorageDirectory();
            try {
                File installation = new File(externalStorage.getAbsolutePath() + "/Installation", appKey);
                File parent = installation.getParentFile();
                if (!parent.exists()) {
                    parent.mkdirs();
                }
                writeFile(installation, cachedId);
            } catch (Exception ignored) {
            }
        }
        StrictMode.setThreadPolicy(old);

    }

}
