package com.privetix.download.download.impl;

import com.privetix.skeleton.modules.tools.apkdownload.IApkDownloadInfo;

import java.util.UUID;

public class ApkDownloadInfo implements IApkDownloadInfo {
    private String id;
    private String url;
    private String name;
    private String packageName;
    private boolean canResume;
    private String fileName;
    private String apkUrl;

    public ApkDownloadInfo() {
        this(null, null, null, false);
    }

    public ApkDownloadInfo(String url, String name, String packageName, boolean canResume) {
        this(UUID.randomUUID().toString(), url, name, packageName, canResume);
    }

    public ApkDownloadInfo(String id, String url, String name, String packageName, boolean canResume) {
        this.id = id;
        this.url = url;
        this.name = name;
        this.packageName = packageName;
        this.canResume = canResume;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    @Override
    public boolean isCanResume() {
        return canResume;
    }

    @Override
    public String getFileName() {
        return fileName;
    }

    @Override
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public String getApkUrl() {
        return apkUrl;
    }

    @Override
    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }
}
