/*
 * Recommended-user item that extends BaseUserInfo with portrait, ad word, VIP and formatted
 * fan-count fields and local selection state, and is Parcelable. writeToParcel and the Parcel
 * constructor handle twelve values in one fixed order, and CREATOR rebuilds the object from that
 * stream.
 */
package com.privetix.splashlibrary.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo;

public class FocusUserBean extends BaseUserInfo implements
		Parcelable {

    /**
     * Local UI flags; they are not written to the Parcel, so an unparceled copy always has them
     * false.
     */
    public boolean isSelect = false;
    public boolean isBlank = false;
    public boolean isLoading = false;

    /**
     * 粉丝数的字符串形式
     */
    public String fansNumString;

    /**
     * Fields of the recommended-user JSON that BaseUserInfo does not carry: the user type, the
     * normal and 48px portrait URLs, the ad words and the web VIP level.
     */
    public String type;
    public String normal;
    public String _48;
    public String adwords;
    public String webVipLevel;

    public FocusUserBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor exactly, because values are read back by
        // position; swapping gender and fansNum here would hand each value to the other field.
        dest.writeString(bid);
        dest.writeString(nickname);
        dest.writeString(status);
        dest.writeString(type);
        dest.writeString(normal);
        dest.writeInt(gender);
        dest.writeInt(fansNum);
        dest.writeString(adwords);
        dest.writeString(webVipLevel);
        dest.writeInt(isIdol);
        dest.writeString(_48);
        dest.writeString(fansNumString);
    }

    /**
     * Fields not declared in this class, such as bid, nickname, status, gender, fansNum and
     * isIdol, are inherited and filled in the same order writeToParcel wrote them.
     */
    protected FocusUserBean(Parcel in) {
        bid = in.readString();
        nickname = in.readString();
        status = in.readString();
        type = in.readString();
        normal = in.readString();
        gender = in.readInt();
        fansNum = in.readInt();
        adwords = in.readString();
        webVipLevel = in.readString();
        isIdol = in.readInt();
        _48 = in.readString();
        fansNumString = in.readString();
    }

    /**
     * Declared as Creator<BaseUserInfo>, so it yields FocusUserBean instances typed as the base
     * class, and newArray builds BaseUserInfo arrays.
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
