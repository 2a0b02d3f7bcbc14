package com.privetix.skeleton.modules.dynamic.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A service category of the system (a game or a kind of service), as the server lists it, with the number of hunters serving in it. selected is local pick state.
 */
public class HunterSystemCategoryEntity implements Parcelable {

    public int id;
    public String categoryName;
    public String categoryNameFormat;
    public String icon;
    public String background;
    public int hunterNum;
    public boolean selected;

    public HunterSystemCategoryEntity() {
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.categoryName);
        dest.writeString(this.categoryNameFormat);
        dest.writeString(this.icon);
        dest.writeString(this.background);
        dest.writeInt(this.hunterNum);
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
    }

    protected HunterSystemCategoryEntity(Parcel in) {
        this.id = in.readInt();
        this.categoryName = in.readString();
        this.categoryNameFormat = in.readString();
        this.icon = in.readString();
        this.background = in.readString();
        this.hunterNum = in.readInt();
        this.selected = in.readByte() != 0;
    }

    public static final Creator<HunterSystemCategoryEntity> CREATOR = new Creator<HunterSystemCategoryEntity>() {
        @Override
        public HunterSystemCategoryEntity createFromParcel(Parcel source) {
            return new HunterSystemCategoryEntity(source);
        }

        @Override
        public HunterSystemCategoryEntity[] newArray(int size) {
            return new HunterSystemCategoryEntity[size];
        }
    };
}
