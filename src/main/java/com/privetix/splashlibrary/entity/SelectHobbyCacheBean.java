/*
 * Parcelable pair of a sex code and a category id; writeToParcel writes sex then categoryId and
 * the Parcel constructor reads them back in that order, so both methods must change together.
 */
package com.privetix.splashlibrary.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SelectHobbyCacheBean implements Parcelable {

    public SelectHobbyCacheBean() {
    }

    public int sex;
    public String categoryId;

    /**
     * Parcel readers use CREATOR to rebuild the bean through the protected constructor.
     */
    public static final Creator<SelectHobbyCacheBean> CREATOR = new Creator<SelectHobbyCacheBean>() {
        @Override
        public SelectHobbyCacheBean createFromParcel(Parcel in) {
            return new SelectHobbyCacheBean(in);
        }

        @Override
        public SelectHobbyCacheBean[] newArray(int size) {
            return new SelectHobbyCacheBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.sex);
        dest.writeString(this.categoryId);
    }

    protected SelectHobbyCacheBean(Parcel in) {
        this.sex = in.readInt();
        this.categoryId = in.readString();
    }
}
