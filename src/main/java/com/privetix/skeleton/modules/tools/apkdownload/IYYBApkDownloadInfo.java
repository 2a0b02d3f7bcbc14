package com.privetix.skeleton.modules.tools.apkdownload;

/** A package offered through the YYB app store: the download, its version code and store app id. */
public interface IYYBApkDownloadInfo {
    IApkDownloadInfo getDownloadInfo();

    int getVersionCode();

    String getAppId();
}
