package com.privetix.skeleton.modules.usercenter.login.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.privetix.skeleton.modules.base.entity.ShowTabEntity;
import com.privetix.skeleton.modules.usercenter.mine.entity.UserAccountBidList;

import java.util.List;

/**
 * Login result. Nested objects are written with writeParcelable, so each may be null and comes
 * back null.
 */
public class UserLoginEntity implements Parcelable {

    public AccessTokenDataEntity accessTokenData;
    public List<UserDataEntity> userData;
    public UserAccountBidList accountList;
    public String itk;
    public UserLoginInfoEntity logingInfo;
    public int isNewUser;
    public int socialityTags;
    public ShowTabEntity showTab;

    /**
     * Returns the bid of the first user record, or "0" when userData is null or empty. A present
     * first record whose bid is null yields null, not "0".
     */
    public String getBid() {
        String bid = "0";
        if (userData != null && userData.size() > 0) {
            UserDataEntity userDataEntity = userData.get(0);
            bid = userDataEntity.bid;
        }
        return bid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.accessTokenData, flags);
        // A null list is written as a -1 count, which createTypedArrayList turns back into null
        // rather than an empty list.
        dest.writeTypedList(this.userData);
        dest.writeParcelable(this.accountList, flags);
        dest.writeString(this.itk);
        dest.writeParcelable(this.logingInfo, flags);
        dest.writeInt(this.isNewUser);
        dest.writeInt(this.socialityTags);
        dest.writeParcelable(this.showTab, flags);
    }

    /**
     * Reads in exactly the order writeToParcel writes. Each nested object is read with its own
     * class's loader.
     */
    protected UserLoginEntity(Parcel in) {
        this.accessTokenData = in.readParcelable(AccessTokenDataEntity.class.getClassLoader());
        this.userData = in.createTypedArrayList(UserDataEntity.CREATOR);
        this.accountList = in.readParcelable(UserAccountBidList.class.getClassLoader());
        this.itk = in.readString();
        this.logingInfo = in.readParcelable(UserLoginInfoEntity.class.getClassLoader());
        this.isNewUser = in.readInt();
        this.socialityTags = in.readInt();
        this.showTab = in.readParcelable(ShowTabEntity.class.getClassLoader());
    }

    public static final Creator<UserLoginEntity> CREATOR = new Creator<UserLoginEntity>() {
        @Override
        public UserLoginEntity createFromParcel(Parcel source) {
            return new UserLoginEntity(source);
        }

        @Override
        public UserLoginEntity[] newArray(int size) {
            return new UserLoginEntity[size];
        }
    };
}
