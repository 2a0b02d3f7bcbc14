package com.privetix.usercenter.perfectinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo;

/**
 * Parcels eleven inherited fields and then remark, in one fixed order shared by the Parcel
 * constructor and writeToParcel.
 */
public class FocusUserBean extends BaseUserInfo implements Parcelable {

    /**
     * 昵称备注
     */
    public String remark;

    /**
     * 关注的时候，是否被选中
     */
    public boolean isSelected = false;

    /**
     * 关注的时候，是否已经关注
     */
    public boolean isFollowed = false;

    /**
     * isSelected, isFollowed and isMutual are never parcelled, so an unparcelled copy always has
     * them false.
     */
    public boolean isMutual = false;

    public FocusUserBean() {
    }


    protected FocusUserBean(Parcel in) {
        this.bid = in.readString();
        this.nickname = in.readString();
        this.status = in.readString();
        this.type = in.readString();
        this.normal = in.readString();
        this.gender = in.readInt();
        this.fansNum = in.readInt();
        this.adwords = in.readString();
        this.webVipLevel = in.readString();
        this.isIdol = in.readInt();
        this._48 = in.readString();
        this.remark = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.bid);
        dest.writeString(this.nickname);
        dest.writeString(this.status);
        dest.writeString(this.type);
        dest.writeString(this.normal);
        dest.writeInt(this.gender);
        dest.writeInt(this.fansNum);
        dest.writeString(this.adwords);
        dest.writeString(this.webVipLevel);
        dest.writeInt(this.isIdol);
        dest.writeString(this._48);
        dest.writeString(this.remark);
    }

    /**
     * Declared as a Creator of the base type. createFromParcel still builds a FocusUserBean, while
     * newArray returns a BaseUserInfo array.
     */
    public static final Creator<BaseUserInfo> CREATOR = new Creator<BaseUserInfo>() {
        @Override
        public BaseUserInfo createFromParcel(Parcel source) {
            return new FocusUserBean(source);
        }

        @Override
        public BaseUserInfo[] newArray(int size) {
            return new BaseUserInfo[size];
        }
    };
}
