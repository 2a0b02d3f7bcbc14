package com.privetix.skeleton.modules.dynamic.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A user shown in a dynamic's row of likers: who liked it (bid, nickname, avatar pic) and the dynamic id.
 */
public class BlogLikeDisplayItemBean implements Parcelable {

    public String bid;
    public String did;
    public String nickname;
    public String pic;
    /** When the like was made, in seconds. */
    public String createTime;

    public BlogLikeDisplayItemBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.bid);
        dest.writeString(this.did);
        dest.writeString(this.nickname);
        dest.writeString(this.pic);
        dest.writeString(this.createTime);
    }

    protected BlogLikeDisplayItemBean(Parcel in) {
        this.bid = in.readString();
        this.did = in.readString();
        this.nickname = in.readString();
        this.pic = in.readString();
        this.createTime = in.readString();
    }

    public static final Creator<BlogLikeDisplayItemBean> CREATOR = new Creator<BlogLikeDisplayItemBean>() {
        @Override
        public BlogLikeDisplayItemBean createFromParcel(Parcel source) {
            return new BlogLikeDisplayItemBean(source);
        }

        @Override
        public BlogLikeDisplayItemBean[] newArray(int size) {
            return new BlogLikeDisplayItemBean[size];
        }
    };
}
