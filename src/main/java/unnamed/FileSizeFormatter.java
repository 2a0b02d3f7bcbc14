package unnamed;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Space on storage, in bytes. */
public class FileSizeFormatter {

    /** Free space left for the app on the storage that holds dir; 0 when dir cannot be read. */
    public static long getSize(String dir) {
        try {
            StatFs stat = new StatFs(dir);
            return stat.getAvailableBytes();
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    /** Whether the shared (external) storage is mounted for reading and writing. */
    public static boolean isStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Roots of the storage volumes the app can write to: the shared storage first, then each
     * other mounted volume (the part of its app folder before "/Android/data").
     */
    public static List<String> getStoragePaths(Context context) {
        List<String> paths = new ArrayList<>();
        paths.add(Environment.getExternalStorageDirectory().getPath());
        File[] dirs = context.getExternalFilesDirs(null);
        for (int i = 1; dirs != null && i < dirs.length; i++) {
            if (dirs[i] != null) {
                String path = dirs[i].getPath();
                int end = path.indexOf(File.separator + "Android" + File.separator + "data");
                paths.add(end > 0 ? path.substring(0, end) : path);
            }
        }
        return paths;
    }
}
