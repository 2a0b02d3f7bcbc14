package com.privetix.skeleton.modules.ad.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a banner, ad or message opens when tapped: openType says the kind of target, id and url name it; the room fields are used when the target is a voice room.
 */
public class CommonOpenValueEntity implements Parcelable {

    private int openType;
    private String id;
    private String url;
    private String cocosRoomId;
    private int roomType;
    private String presenterBid;
    private int roomStatusFormat;
    private OpenValueExtraEntity extra;

    public CommonOpenValueEntity() {
    }

    public int getOpenType() {
        return openType;
    }

    public void setOpenType(int openType) {
        this.openType = openType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCocosRoomId() {
        return cocosRoomId;
    }

    public void setCocosRoomId(String cocosRoomId) {
        this.cocosRoomId = cocosRoomId;
    }

    public int getRoomType() {
        return roomType;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public String getPresenterBid() {
        return presenterBid;
    }

    public void setPresenterBid(String presenterBid) {
        this.presenterBid = presenterBid;
    }

    public int getRoomStatusFormat() {
        return roomStatusFormat;
    }

    public void setRoomStatusFormat(int roomStatusFormat) {
        this.roomStatusFormat = roomStatusFormat;
    }

    public OpenValueExtraEntity getExtra() {
        return extra;
    }

    public void setExtra(OpenValueExtraEntity extra) {
        this.extra = extra;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.openType);
        dest.writeString(this.id);
        dest.writeString(this.url);
        dest.writeString(this.cocosRoomId);
        dest.writeInt(this.roomType);
        dest.writeString(this.presenterBid);
        dest.writeInt(this.roomStatusFormat);
        dest.writeParcelable(this.extra, flags);
    }

    protected CommonOpenValueEntity(Parcel in) {
        this.openType = in.readInt();
        this.id = in.readString();
        this.url = in.readString();
        this.cocosRoomId = in.readString();
        this.roomType = in.readInt();
        this.presenterBid = in.readString();
        this.roomStatusFormat = in.readInt();
        this.extra = in.readParcelable(OpenValueExtraEntity.class.getClassLoader());
    }

    public static final Creator<CommonOpenValueEntity> CREATOR = new Creator<CommonOpenValueEntity>() {
        @Override
        public CommonOpenValueEntity createFromParcel(Parcel source) {
            return new CommonOpenValueEntity(source);
        }

        @Override
        public CommonOpenValueEntity[] newArray(int size) {
            return new CommonOpenValueEntity[size];
        }
    };
}
