package com.privetix.skeleton.modules.dialoglibrary.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 给作品投推荐票的请求参数
 */
public class RecommendTicketRequestEntity implements Parcelable {

    public String appId;
    public String assetId;
    public String gameId;
    public String toBid;

    public RecommendTicketRequestEntity() {
    }

    protected RecommendTicketRequestEntity(Parcel in) {
        appId = in.readString();
        assetId = in.readString();
        gameId = in.readString();
        toBid = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appId);
        dest.writeString(assetId);
        dest.writeString(gameId);
        dest.writeString(toBid);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RecommendTicketRequestEntity> CREATOR = new Creator<RecommendTicketRequestEntity>() {
        @Override
        public RecommendTicketRequestEntity createFromParcel(Parcel in) {
            return new RecommendTicketRequestEntity(in);
        }

        @Override
        public RecommendTicketRequestEntity[] newArray(int size) {
            return new RecommendTicketRequestEntity[size];
        }
    };

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAssetId() {
        return assetId;
    }

    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getToBid() {
        return toBid;
    }

    public void setToBid(String toBid) {
        this.toBid = toBid;
    }
}
