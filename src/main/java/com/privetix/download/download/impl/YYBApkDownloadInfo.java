package com.privetix.download.download.impl;

import com.privetix.skeleton.modules.tools.apkdownload.IApkDownloadInfo;
import com.privetix.skeleton.modules.tools.apkdownload.IYYBApkDownloadInfo;

public class YYBApkDownloadInfo implements IYYBApkDownloadInfo {
    private final IApkDownloadInfo downloadInfo;
    private final int versionCode;
    private final String appId;

    public YYBApkDownloadInfo(IApkDownloadInfo downloadInfo, int versionCode, String appId) {
        this.downloadInfo = downloadInfo;
        this.versionCode = versionCode;
        this.appId = appId;
    }

    @Override
    public IApkDownloadInfo getDownloadInfo() {
        return downloadInfo;
    }

    @Override
    public int getVersionCode() {
        return versionCode;
    }

    @Override
    public String getAppId() {
        return appId;
    }
}
