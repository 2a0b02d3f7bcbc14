package com.privetix.skeleton.modules.usercenter.login.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable user record. Its parcel layout is the order of writes in writeToParcel, and the
 * Parcel constructor must read the same types in the same sequence. Adding, removing or reordering
 * a field on one side only shifts every later read.
 */
public class UserDataEntity implements Parcelable {

    public String id;
    public String bid;
    public String nickname;
    public int gender;
    public String status;
    public String province;
    public String city;
    public long birthday;
    public String createTime;
    public int fansNum;//粉丝数
    public int idolNum;//关注数
    public int collectNum;//收藏数
    public int isHunter;//是否球探
    public int isCertification;//是否官方认证
    public int isFaceAuth;
    public int isChooseLike;//是否设置爱好过标签
    public int accountType;//账号类型
    public String bidFormat;
    public PortraitsBean portraits;
    public int isBindMobile;
    public String masterBid;

    /**
     * Avatar URLs in four sizes, parcelled as four strings in declaration order.
     */
    public static class PortraitsBean implements Parcelable {
        public String normal_40;
        public String normal_80;
        public String normal_140;
        public String normal_500;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.normal_40);
            dest.writeString(this.normal_80);
            dest.writeString(this.normal_140);
            dest.writeString(this.normal_500);
        }

        public PortraitsBean() {
        }

        protected PortraitsBean(Parcel in) {
            this.normal_40 = in.readString();
            this.normal_80 = in.readString();
            this.normal_140 = in.readString();
            this.normal_500 = in.readString();
        }

        public static final Creator<PortraitsBean> CREATOR = new Creator<PortraitsBean>() {
            @Override
            public PortraitsBean createFromParcel(Parcel source) {
                return new PortraitsBean(source);
            }

            @Override
            public PortraitsBean[] newArray(int size) {
                return new PortraitsBean[size];
            }
        };
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.bid);
        dest.writeString(this.nickname);
        dest.writeInt(this.gender);
        dest.writeString(this.status);
        dest.writeString(this.province);
        dest.writeString(this.city);
        dest.writeLong(this.birthday);
        dest.writeString(this.createTime);
        dest.writeInt(this.fansNum);
        dest.writeInt(this.idolNum);
        dest.writeInt(this.collectNum);
        dest.writeInt(this.isHunter);
        dest.writeInt(this.isCertification);
        dest.writeInt(this.isFaceAuth);
        dest.writeInt(this.isChooseLike);
        dest.writeInt(this.accountType);
        dest.writeString(this.bidFormat);
        // Writes the class name ahead of the data, so a null portraits is accepted and reads back
        // as null.
        dest.writeParcelable(this.portraits, flags);
        dest.writeInt(this.isBindMobile);
        dest.writeString(this.masterBid);
    }

    /**
     * Must mirror writeToParcel exactly: strings, then ints and the long birthday in their written
     * slots, then the nested portraits, then the last int and string.
     */
    protected UserDataEntity(Parcel in) {
        this.id = in.readString();
        this.bid = in.readString();
        this.nickname = in.readString();
        this.gender = in.readInt();
        this.status = in.readString();
        this.province = in.readString();
        this.city = in.readString();
        this.birthday = in.readLong();
        this.createTime = in.readString();
        this.fansNum = in.readInt();
        this.idolNum = in.readInt();
        this.collectNum = in.readInt();
        this.isHunter = in.readInt();
        this.isCertification = in.readInt();
        this.isFaceAuth = in.readInt();
        this.isChooseLike = in.readInt();
        this.accountType = in.readInt();
        this.bidFormat = in.readString();
        // PortraitsBean's class loader is passed so the class named in the parcel can be resolved;
        // the default loader may not see app classes.
        this.portraits = in.readParcelable(PortraitsBean.class.getClassLoader());
        this.isBindMobile = in.readInt();
        this.masterBid = in.readString();
    }

    public static final Creator<UserDataEntity> CREATOR = new Creator<UserDataEntity>() {
        @Override
        public UserDataEntity createFromParcel(Parcel source) {
            return new UserDataEntity(source);
        }

        @Override
        public UserDataEntity[] newArray(int size) {
            return new UserDataEntity[size];
        }
    };
}
