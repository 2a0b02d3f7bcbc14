/*
 * Resolves offline storage from a saved storage index, defaulting to 0, against the list that
 * FileSizeFormatter.getStoragePaths returns. Index 0 is labelled phone storage and higher ones as
 * SD card n. The path methods return an empty string when that list is null or the index is past
 * its end.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.util.List;

public class OfflineDataPath {
    public static final String OFFLINE_DATA_PATH_INDEX_KEY = "offline_data_path_index";

    /**
     * Index 2, for example, gives "SD卡2存储"; no range check is made here.
     */
    public static final String getStorageDisplayName(Context context) {
        int index = ZonePreferenceUtils.getPreference(context, OfflineDataPath.OFFLINE_DATA_PATH_INDEX_KEY, Integer.valueOf(0));
        if (index == 0) {
            return "手机存储";
        }
        return "SD卡" + index + "存储";
    }

    public static final String getOfflineVideoDirectory(Context context) {
        String offlineVideoDirectory = "";
        int index = ZonePreferenceUtils.getPreference(context, OFFLINE_DATA_PATH_INDEX_KEY, Integer.valueOf(0));
        // The path list comes from the SkeletonDI context, while the index and the package name
        // come from the context passed in.
        List<String> storagePaths =
                FileSizeFormatter.getStoragePaths(SkeletonDI.getInstance().getContext());
        if (storagePaths != null && storagePaths.size() > index) {
            if (index == 0) {
                offlineVideoDirectory = storagePaths.get(0) + File.separator + "privetix" + File.separator + "Download" + File.separator
                + "video";
            } else {
                // Other volumes get a path under Android/data/<package>/Download/video instead of
                // the privetix/Download/video folder used for index 0.
                offlineVideoDirectory = storagePaths.get(index) + File.separator + "Android" + File.separator + "data" + File.separator + context.getPackageName() + File.separator + "Download" + File.separator + "video";
            }
        }
        return offlineVideoDirectory;
    }

    public static String getOfflineRootPath(Context context) {
        int index = ZonePreferenceUtils.getPreference(context, OFFLINE_DATA_PATH_INDEX_KEY, Integer.valueOf(0));
        String offlineRootPath = "";
        List<String> storagePaths =
                FileSizeFormatter.getStoragePaths(SkeletonDI.getInstance().getContext());
        if (storagePaths != null && storagePaths.size() > index) {
            offlineRootPath = storagePaths.get(index);
        }
        return offlineRootPath;
    }

    public static long getOfflineStorageSize(Context context) {
        return FileSizeFormatter.getSize(getOfflineRootPath(context));
    }
}
