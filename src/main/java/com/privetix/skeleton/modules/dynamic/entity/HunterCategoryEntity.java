package com.privetix.skeleton.modules.dynamic.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A service category a hunter has opened: the category, its type, whether the hunter takes orders in it (acceptStatus 1) and the hunter's bid. selected is local pick state.
 */
public class HunterCategoryEntity implements Parcelable {

    public String bid;
    public int categoryId;
    public String categoryName;
    public int categoryType;
    public int acceptStatus;
    public boolean selected;

    public HunterCategoryEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.bid);
        dest.writeInt(this.categoryId);
        dest.writeString(this.categoryName);
        dest.writeInt(this.categoryType);
        dest.writeInt(this.acceptStatus);
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
    }

    protected HunterCategoryEntity(Parcel in) {
        this.bid = in.readString();
        this.categoryId = in.readInt();
        this.categoryName = in.readString();
        this.categoryType = in.readInt();
        this.acceptStatus = in.readInt();
        this.selected = in.readByte() != 0;
    }

    public static final Creator<HunterCategoryEntity> CREATOR = new Creator<HunterCategoryEntity>() {
        @Override
        public HunterCategoryEntity createFromParcel(Parcel source) {
            return new HunterCategoryEntity(source);
        }

        @Override
        public HunterCategoryEntity[] newArray(int size) {
            return new HunterCategoryEntity[size];
        }
    };
}
