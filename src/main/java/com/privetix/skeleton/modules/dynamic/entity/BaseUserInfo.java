package com.privetix.skeleton.modules.dynamic.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.privetix.skeleton.modules.medialibrary.entity.PortraitsEntity;

/**
 * A user's basic profile as the server sends it (the "user" / "userInfo" object), filled by Gson
 * and passed between screens as a Parcelable. The is* ints are 1 for yes and 0 for no.
 */
public class BaseUserInfo implements Parcelable {

    public String id;
    public String bid;
    public String nickname;
    public PortraitsEntity portraits;
    public int gender;
    public String status;
    public String province;
    public String city;
    public long birthday;
    public String createTime;
    public int fansNum;//粉丝数
    public int idolNum;//关注数
    public int collectNum;//收藏数
    public int isHunter;
    public int isCertification;
    public int isFaceAuth;
    public int isChooseLike;
    public int accountType;
    public String bidFormat;
    public int isBindMobile;
    public int isIdol;//当前用户是否关注了他
    public int isLocalIdol;
    public String levelIcon;
    public String levelFormat;
    /** The IM token of the signed-in user's own info; a fetched profile has none, so HunterInfoPresenter2 carries the stored one over. Not parcelled. */
    public String imToken;
    public long charms;
    public String birthdayFormat;
    public String fansNumFormat;
    public String mobileHomeUrl;
    public String privetixBid;
    public int canPublishBlog;
    public String publishBlogRejectMsg;
    public int macthSwitch;
    public AvatarBoxIdFormat avatarBoxIdFormat;
    public long lastOrderTime;//最近一次下单时间
    public int isVip;

    public BaseUserInfo() {
    }

    public BaseUserInfo(String id, String bid, String nickname, PortraitsEntity portraits, int gender,
                        String status, String province, String city, long birthday, String createTime,
                        int fansNum, int idolNum, int collectNum, int isHunter, int isCertification,
                        int isFaceAuth, int isChooseLike, int accountType, String bidFormat,
                        int isBindMobile) {
        this.id = id;
        this.bid = bid;
        this.nickname = nickname;
        this.portraits = portraits;
        this.gender = gender;
        this.status = status;
        this.province = province;
        this.city = city;
        this.birthday = birthday;
        this.createTime = createTime;
        this.fansNum = fansNum;
        this.idolNum = idolNum;
        this.collectNum = collectNum;
        this.isHunter = isHunter;
        this.isCertification = isCertification;
        this.isFaceAuth = isFaceAuth;
        this.isChooseLike = isChooseLike;
        this.accountType = accountType;
        this.bidFormat = bidFormat;
        this.isBindMobile = isBindMobile;
    }

    public String getBid() {
        return bid;
    }

    public String getNickname() {
        return nickname;
    }

    public PortraitsEntity getPortraits() {
        return portraits;
    }

    public void setPortraits(PortraitsEntity portraits) {
        this.portraits = portraits;
    }

    /**
     * The avatar URL of the given size level (see PortraitsEntity.getPortrait), or null when the
     * user has no portraits.
     */
    public String getPortraitUrl(int level) {
        return portraits == null ? null : portraits.getPortrait(level);
    }

    public String getFansNumFormat() {
        return fansNumFormat;
    }

    public int getMacthSwitch() {
        return macthSwitch;
    }

    public void setMacthSwitch(int macthSwitch) {
        this.macthSwitch = macthSwitch;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.bid);
        dest.writeString(this.nickname);
        dest.writeParcelable(this.portraits, flags);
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
        dest.writeInt(this.isBindMobile);
        dest.writeInt(this.isIdol);
        dest.writeInt(this.isLocalIdol);
        dest.writeString(this.levelIcon);
        dest.writeString(this.levelFormat);
        dest.writeLong(this.charms);
        dest.writeString(this.birthdayFormat);
        dest.writeString(this.fansNumFormat);
        dest.writeString(this.mobileHomeUrl);
        dest.writeString(this.privetixBid);
        dest.writeInt(this.canPublishBlog);
        dest.writeString(this.publishBlogRejectMsg);
        dest.writeInt(this.macthSwitch);
        dest.writeParcelable(this.avatarBoxIdFormat, flags);
        dest.writeLong(this.lastOrderTime);
        dest.writeInt(this.isVip);
    }

    /**
     * Reads the fields in the order writeToParcel wrote them.
     */
    protected BaseUserInfo(Parcel in) {
        this.id = in.readString();
        this.bid = in.readString();
        this.nickname = in.readString();
        this.portraits = in.readParcelable(PortraitsEntity.class.getClassLoader());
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
        this.isBindMobile = in.readInt();
        this.isIdol = in.readInt();
        this.isLocalIdol = in.readInt();
        this.levelIcon = in.readString();
        this.levelFormat = in.readString();
        this.charms = in.readLong();
        this.birthdayFormat = in.readString();
        this.fansNumFormat = in.readString();
        this.mobileHomeUrl = in.readString();
        this.privetixBid = in.readString();
        this.canPublishBlog = in.readInt();
        this.publishBlogRejectMsg = in.readString();
        this.macthSwitch = in.readInt();
        this.avatarBoxIdFormat = in.readParcelable(AvatarBoxIdFormat.class.getClassLoader());
        this.lastOrderTime = in.readLong();
        this.isVip = in.readInt();
    }

    public static final Creator<BaseUserInfo> CREATOR = new Creator<BaseUserInfo>() {
        @Override
        public BaseUserInfo createFromParcel(Parcel source) {
            return new BaseUserInfo(source);
        }

        @Override
        public BaseUserInfo[] newArray(int size) {
            return new BaseUserInfo[size];
        }
    };
}
