package com.privetix.skeleton.modules.weex.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.privetix.skeleton.modules.usercenter.mine.entity.HunterTagEntity;

import java.util.ArrayList;

/**
 * A page's request to choose labels of a service config: the category, config and service type it belongs to, how labels are picked (valueType "tagCheckbox" or "indexCheckbox") and the labels chosen so far.
 */
public class ConfigLabelInfo extends BaseProtocolInfo implements Parcelable {

    private int categoryId;
    private int configId;
    private String systemCategoryConfigId;
    private int serviceConfigId;
    private int serviceTypeId;
    private String serviceTypeName;
    private String configName;
    private String valueType;
    private ArrayList<HunterTagEntity> selected;

    public ConfigLabelInfo() {
    }

    public int getCategoryId() {
        return categoryId;
    }

    public int getConfigId() {
        return configId;
    }

    public String getSystemCategoryConfigId() {
        return systemCategoryConfigId;
    }

    public int getServiceConfigId() {
        return serviceConfigId;
    }

    public int getServiceTypeId() {
        return serviceTypeId;
    }

    public String getServiceTypeName() {
        return serviceTypeName;
    }

    public String getConfigName() {
        return configName;
    }

    public String getValueType() {
        return valueType;
    }

    public ArrayList<HunterTagEntity> getSelected() {
        return selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.callback);
        dest.writeString(this.cbparam);
        dest.writeInt(this.categoryId);
        dest.writeInt(this.configId);
        dest.writeString(this.systemCategoryConfigId);
        dest.writeInt(this.serviceConfigId);
        dest.writeInt(this.serviceTypeId);
        dest.writeString(this.serviceTypeName);
        dest.writeString(this.configName);
        dest.writeString(this.valueType);
        dest.writeTypedList(this.selected);
    }

    protected ConfigLabelInfo(Parcel in) {
        this.callback = in.readString();
        this.cbparam = in.readString();
        this.categoryId = in.readInt();
        this.configId = in.readInt();
        this.systemCategoryConfigId = in.readString();
        this.serviceConfigId = in.readInt();
        this.serviceTypeId = in.readInt();
        this.serviceTypeName = in.readString();
        this.configName = in.readString();
        this.valueType = in.readString();
        this.selected = in.createTypedArrayList(HunterTagEntity.CREATOR);
    }

    public static final Creator<ConfigLabelInfo> CREATOR = new Creator<ConfigLabelInfo>() {
        @Override
        public ConfigLabelInfo createFromParcel(Parcel source) {
            return new ConfigLabelInfo(source);
        }

        @Override
        public ConfigLabelInfo[] newArray(int size) {
            return new ConfigLabelInfo[size];
        }
    };
}
