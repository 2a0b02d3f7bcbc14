package com.privetix.skeleton.modules.dynamic.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One comment shown under a dynamic in the feed: its author, and the user it replies to when it is a reply.
 */
public class TopCommentEntity implements Parcelable {

    private String commentId;
    private String comment;
    private String bid;
    private String nickname;
    private String toBid;
    private String toNickname;

    public TopCommentEntity() {
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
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

    public String getToBid() {
        return toBid;
    }

    public void setToBid(String toBid) {
        this.toBid = toBid;
    }

    public String getToNickname() {
        return toNickname;
    }

    public void setToNickname(String toNickname) {
        this.toNickname = toNickname;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.commentId);
        dest.writeString(this.comment);
        dest.writeString(this.bid);
        dest.writeString(this.nickname);
        dest.writeString(this.toBid);
        dest.writeString(this.toNickname);
    }

    protected TopCommentEntity(Parcel in) {
        this.commentId = in.readString();
        this.comment = in.readString();
        this.bid = in.readString();
        this.nickname = in.readString();
        this.toBid = in.readString();
        this.toNickname = in.readString();
    }

    public static final Creator<TopCommentEntity> CREATOR = new Creator<TopCommentEntity>() {
        @Override
        public TopCommentEntity createFromParcel(Parcel source) {
            return new TopCommentEntity(source);
        }

        @Override
        public TopCommentEntity[] newArray(int size) {
            return new TopCommentEntity[size];
        }
    };
}
