package com.privetix.skeleton.modules.usercenter.mine.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One tag of a hunter: its id and text, who made it (bid), whether the hunter made it himself
 * (isCustom 1) and whether it still waits for review (audit).
 */
public class HunterTagEntity implements Parcelable {

    private int id;
    private String tag;
    private String bid;
    private int isCustom;
    private boolean audit;

    public HunterTagEntity() {
    }

    protected HunterTagEntity(Parcel in) {
        id = in.readInt();
        tag = in.readString();
        bid = in.readString();
        isCustom = in.readInt();
        audit = in.readByte() != 0;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public int getIsCustom() {
        return isCustom;
    }

    public void setIsCustom(int isCustom) {
        this.isCustom = isCustom;
    }

    public boolean isAudit() {
        return audit;
    }

    public void setAudit(boolean audit) {
        this.audit = audit;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(tag);
        dest.writeString(bid);
        dest.writeInt(isCustom);
        dest.writeByte((byte) (audit ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HunterTagEntity> CREATOR = new Creator<HunterTagEntity>() {
        @Override
        public HunterTagEntity createFromParcel(Parcel source) {
            return new HunterTagEntity(source);
        }

        @Override
        public HunterTagEntity[] newArray(int size) {
            return new HunterTagEntity[size];
        }
    };
}
