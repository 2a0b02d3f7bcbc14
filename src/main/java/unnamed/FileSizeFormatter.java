package unnamed;

import android.os.StatFs;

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
}
