package unnamed;

import android.content.Context;

import com.privetix.skeleton.modules.tools.apkdownload.IYYBApkDownloadInfo;

/**
 * Packages offered through the YYB app store. The store's SDK is not part of this app, so the
 * package is fetched from its own url by ApkDownloader and installed when whole.
 */
public class YybDownloader {
    private static YybDownloader instance;

    public static synchronized YybDownloader getInstance() {
        if (instance == null) {
            instance = new YybDownloader();
        }
        return instance;
    }

    public void download(Context context, boolean firstOption, IYYBApkDownloadInfo info) {
        ApkDownloader.getInstance().download(context,
                ApkDownloadInfoFactoryImpl.getInstance().createFlags(firstOption, false, true), info.getDownloadInfo());
    }
}
