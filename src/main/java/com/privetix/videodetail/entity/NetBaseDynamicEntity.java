/*
 * Wraps a single BaseDynamicEntity in the field BlogInfo and makes it Parcelable. writeToParcel
 * stores it with writeParcelable, and the protected Parcel constructor, reached through CREATOR,
 * reads it back. There is no setter, so the field is filled only by that constructor or by code in
 * this package.
 */
package com.privetix.videodetail.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.privetix.skeleton.modules.dynamic.entity.BaseDynamicEntity;

public class NetBaseDynamicEntity implements Parcelable {
    BaseDynamicEntity BlogInfo;

    public BaseDynamicEntity getBlogInfo() {
        return BlogInfo;
    }

    public NetBaseDynamicEntity() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.BlogInfo, flags);
    }

    protected NetBaseDynamicEntity(Parcel in) {
        // Uses BaseDynamicEntity's class loader to resolve the stored type; a null written by
        // writeParcelable is read back as null.
        this.BlogInfo = in.readParcelable(BaseDynamicEntity.class.getClassLoader());
    }

    public static final Creator<NetBaseDynamicEntity> CREATOR = new Creator<NetBaseDynamicEntity>() {
        @Override
        public NetBaseDynamicEntity createFromParcel(Parcel source) {
            return new NetBaseDynamicEntity(source);
        }

        @Override
        public NetBaseDynamicEntity[] newArray(int size) {
            return new NetBaseDynamicEntity[size];
        }
    };
}
