/*
 * Holds one update description as a mutable bean that can travel in an Intent or Bundle through
 * Parcelable: channel type, version string, update method, change log, download URL and an auth
 * code. The update counts as forced only when updateMethod equals 2. writeToParcel and the Parcel
 * constructor must keep the same field order, since values are read back purely by position.
 */
package com.privetix.aipaiupdate.update.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 更新实体
 */
public class UpdateResponseEntity implements Parcelable {

    private int channelType;
    private String appVersion;
    private int updateMethod;
    private String updateLog;
    private String url;
    private String authCode;

    public int getChannelType() {
        return channelType;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public int getUpdateMethod() {
        return updateMethod;
    }

    public void setUpdateMethod(int updateMethod) {
        this.updateMethod = updateMethod;
    }

    public String getUpdateLog() {
        return updateLog;
    }

    public void setUpdateLog(String updateLog) {
        this.updateLog = updateLog;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isForce() {
        // Any value other than 2 means a non-forced update, including the default 0 of a fresh
        // instance.
        return updateMethod == 2;
    }

    public UpdateResponseEntity() {

    }

    /**
     * The platform uses this to rebuild instances from a Parcel, for example through
     * getParcelableExtra. It delegates to the protected Parcel constructor.
     */
    public static final Creator<UpdateResponseEntity> CREATOR = new Creator<UpdateResponseEntity>() {
        @Override
        public UpdateResponseEntity createFromParcel(Parcel source) {
            return new UpdateResponseEntity(source);
        }

        @Override
        public UpdateResponseEntity[] newArray(int size) {
            return new UpdateResponseEntity[size];
        }
    };

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    @Override
    public int describeContents() {
        // 0 marks that no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.channelType);
        dest.writeString(this.appVersion);
        dest.writeInt(this.updateMethod);
        dest.writeString(this.updateLog);
        dest.writeString(this.url);
        dest.writeString(this.authCode);
    }

    protected UpdateResponseEntity(Parcel in) {
        // Reads an int, a string, an int, then three strings, mirroring writeToParcel. A new field
        // must go at the same position in both methods.
        this.channelType = in.readInt();
        this.appVersion = in.readString();
        this.updateMethod = in.readInt();
        this.updateLog = in.readString();
        this.url = in.readString();
        this.authCode = in.readString();
    }

}
