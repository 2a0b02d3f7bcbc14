package unnamed;

import com.privetix.skeleton.modules.tools.apkdownload.IApkDownloadInfo;
import com.privetix.skeleton.modules.tools.apkdownload.IYYBApkDownloadInfo;

/** Makes the download descriptions and flags the web pages' package downloads hand to ApkDownloader. */
public interface ApkDownloadInfoFactory {
    IApkDownloadInfo createEmptyDownloadInfo();

    IApkDownloadInfo createDownloadInfo(String url, String name, String packageName, boolean canResume);

    IApkDownloadInfo createDownloadInfoWithId(String id, String url, String name, String packageName, boolean canResume);

    IYYBApkDownloadInfo createYybDownloadInfo(IApkDownloadInfo info, int versionCode, String appId);

    DownloadFlags createDefaultFlags();

    DownloadFlags createFlags(boolean firstOption, boolean secondOption, boolean thirdOption);
}
