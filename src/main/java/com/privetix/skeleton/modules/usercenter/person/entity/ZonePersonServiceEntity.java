/*
 * Bundles a hunter category with its service lists, system category configs, promotion users and a
 * selection flag, and carries them across Android components as a Parcelable. The Parcel
 * constructor reads the fields in the same order writeToParcel writes them, and CREATOR uses that
 * constructor to rebuild instances from a parcel.
 */
package com.privetix.skeleton.modules.usercenter.person.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.privetix.skeleton.modules.dynamic.entity.HunterCategoryEntity;
import com.privetix.skeleton.modules.dynamic.entity.HunterServiceEntity;
import com.privetix.skeleton.modules.dynamic.entity.HunterSystemCategoryEntity;
import com.privetix.skeleton.modules.promotion.entity.ServicePromoteUser;

import java.util.List;

public class ZonePersonServiceEntity implements Parcelable {
    public HunterCategoryEntity hunterCategory;
    public List<HunterServiceEntity> hunterServiceList;
    public List<ZonePersonHunterCategoryConfig> hunterSystemCategoryConfigList;
    public List<HunterServiceEntity> hunterThemeServiceList;
    public HunterSystemCategoryEntity hunterSystemCategory;
    public List<ServicePromoteUser> hunterPromotionUserList;
    /**
     * Travels through the parcel with the other fields, so a selection set before parcelling is
     * kept on the rebuilt copy.
     */
    public boolean isSelected;

    /**
     * Reads fields in writeToParcel's order, so the two must change together. Lists written as
     * null come back as null, and each nested object is found with the class loader of its
     * declared type.
     */
    protected ZonePersonServiceEntity(Parcel in) {
        this.hunterCategory = in.readParcelable(HunterCategoryEntity.class.getClassLoader());
        this.hunterServiceList = in.createTypedArrayList(HunterServiceEntity.CREATOR);
        this.hunterSystemCategoryConfigList = in.createTypedArrayList(ZonePersonHunterCategoryConfig.CREATOR);
        this.hunterThemeServiceList = in.createTypedArrayList(HunterServiceEntity.CREATOR);
        this.hunterSystemCategory = in.readParcelable(HunterSystemCategoryEntity.class.getClassLoader());
        this.hunterPromotionUserList = in.createTypedArrayList(ServicePromoteUser.CREATOR);
        // Any non-zero byte is read as true, which matches the 1 or 0 written by writeToParcel.
        this.isSelected = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.hunterCategory, flags);
        dest.writeTypedList(this.hunterServiceList);
        dest.writeTypedList(this.hunterSystemCategoryConfigList);
        dest.writeTypedList(this.hunterThemeServiceList);
        dest.writeParcelable(this.hunterSystemCategory, flags);
        dest.writeTypedList(this.hunterPromotionUserList);
        // The boolean is encoded as a single byte, 1 for true and 0 for false.
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by the Parcelable contract to rebuild instances and arrays of this type.
     */
    public static final Creator<ZonePersonServiceEntity> CREATOR = new Creator<ZonePersonServiceEntity>() {
        @Override
        public ZonePersonServiceEntity createFromParcel(Parcel source) {
            return new ZonePersonServiceEntity(source);
        }

        @Override
        public ZonePersonServiceEntity[] newArray(int size) {
            return new ZonePersonServiceEntity[size];
        }
    };
}
