/*
 * Carries one home page category entry and lets Android pass it between components as a
 * Parcelable. writeToParcel and the Parcel constructor handle the same six fields in the same
 * order, and CREATOR is how the framework reaches that constructor.
 */
package com.privetix.renvilin.homepagelib.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.privetix.skeleton.modules.ad.entity.CommonOpenValueEntity;

/**
 * Description:首页分区实体
 */

public class HomePageCategoryEntity implements Parcelable {

    public int id;
    public String channelName;
    public String icon;
    public String icon2;
    public int status;
    public CommonOpenValueEntity openValue;

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side shifts
     * every later value.
     */
    protected HomePageCategoryEntity(Parcel in) {
        id = in.readInt();
        channelName = in.readString();
        icon = in.readString();
        icon2 = in.readString();
        status = in.readInt();
        // A null openValue written by writeParcelable comes back as null here.
        openValue = in.readParcelable(CommonOpenValueEntity.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(channelName);
        dest.writeString(icon);
        dest.writeString(icon2);
        dest.writeInt(status);
        dest.writeParcelable(openValue, flags);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    public static final Creator<HomePageCategoryEntity> CREATOR = new Creator<HomePageCategoryEntity>() {
        @Override
        public HomePageCategoryEntity createFromParcel(Parcel in) {
            return new HomePageCategoryEntity(in);
        }

        @Override
        public HomePageCategoryEntity[] newArray(int size) {
            return new HomePageCategoryEntity[size];
        }
    };
}
