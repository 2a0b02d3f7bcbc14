package com.privetix.skeleton.modules.usercenter.mine.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * What a web page passes to the tag pages: which page (type "configLabelPage" or
 * "ThemeLabelPage"), the category, config and service type it is about, and the tags already
 * chosen.
 */
public class WeexExtraEntity implements Parcelable {

    private String type;
    private int categoryId;
    private int serviceConfigId;
    private String systemCategoryConfigId;
    private int serviceTypeId;
    private String serviceTypeName;
    private String configName;
    private ArrayList<HunterTagEntity> selected;

    public WeexExtraEntity() {
    }

    protected WeexExtraEntity(Parcel in) {
        type = in.readString();
        categoryId = in.readInt();
        serviceConfigId = in.readInt();
        systemCategoryConfigId = in.readString();
        serviceTypeId = in.readInt();
        serviceTypeName = in.readString();
        configName = in.readString();
        selected = in.createTypedArrayList(HunterTagEntity.CREATOR);
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getServiceConfigId() {
        return serviceConfigId;
    }

    public void setServiceConfigId(int serviceConfigId) {
        this.serviceConfigId = serviceConfigId;
    }

    public String getSystemCategoryConfigId() {
        return systemCategoryConfigId;
    }

    public void setSystemCategoryConfigId(String systemCategoryConfigId) {
        this.systemCategoryConfigId = systemCategoryConfigId;
    }

    public int getServiceTypeId() {
        return serviceTypeId;
    }

    public void setServiceTypeId(int serviceTypeId) {
        this.serviceTypeId = serviceTypeId;
    }

    public String getServiceTypeName() {
        return serviceTypeName;
    }

    public void setServiceTypeName(String serviceTypeName) {
        this.serviceTypeName = serviceTypeName;
    }

    public String getConfigName() {
        return configName;
    }

    public void setConfigName(String configName) {
        this.configName = configName;
    }

    public ArrayList<HunterTagEntity> getSelected() {
        return selected;
    }

    public void setSelected(ArrayList<HunterTagEntity> selected) {
        this.selected = selected;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeInt(categoryId);
        dest.writeInt(serviceConfigId);
        dest.writeString(systemCategoryConfigId);
        dest.writeInt(serviceTypeId);
        dest.writeString(serviceTypeName);
        dest.writeString(configName);
        dest.writeTypedList(selected);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<WeexExtraEntity> CREATOR = new Creator<WeexExtraEntity>() {
        @Override
        public WeexExtraEntity createFromParcel(Parcel source) {
            return new WeexExtraEntity(source);
        }

        @Override
        public WeexExtraEntity[] newArray(int size) {
            return new WeexExtraEntity[size];
        }
    };
}
