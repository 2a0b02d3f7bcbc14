package com.privetix.skeleton.modules.dynamic.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One forward-chain entry of a dynamic: the user who forwarded it and the text added.
 */
public class ForwardAppendEntity implements Parcelable {

    private String bid;
    private String nickname;
    private String comment;

    public ForwardAppendEntity() {
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.bid);
        dest.writeString(this.nickname);
        dest.writeString(this.comment);
    }

    protected ForwardAppendEntity(Parcel in) {
        this.bid = in.readString();
        this.nickname = in.readString();
        this.comment = in.readString();
    }

    public static final Creator<ForwardAppendEntity> CREATOR = new Creator<ForwardAppendEntity>() {
        @Override
        public ForwardAppendEntity createFromParcel(Parcel source) {
            return new ForwardAppendEntity(source);
        }

        @Override
        public ForwardAppendEntity[] newArray(int size) {
            return new ForwardAppendEntity[size];
        }
    };
}
