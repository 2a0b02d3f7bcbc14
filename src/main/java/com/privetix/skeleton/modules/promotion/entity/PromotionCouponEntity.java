package com.privetix.skeleton.modules.promotion.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 推广红包：面额和门槛单位为元，endTime 为秒；seleceRedPacketType 是选择列表中的条目类型（0 不使用红包，1 红包，2 分隔）
 */
public class PromotionCouponEntity implements Parcelable {

    private int ownCouponId;
    private String name;
    private int valueFormat;
    private int limitValueFormat;
    private String useRange;
    private long endTime;
    private int seleceRedPacketType;
    public boolean selected;

    public PromotionCouponEntity() {
    }

    protected PromotionCouponEntity(Parcel in) {
        ownCouponId = in.readInt();
        name = in.readString();
        valueFormat = in.readInt();
        limitValueFormat = in.readInt();
        useRange = in.readString();
        endTime = in.readLong();
        seleceRedPacketType = in.readInt();
        selected = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ownCouponId);
        dest.writeString(name);
        dest.writeInt(valueFormat);
        dest.writeInt(limitValueFormat);
        dest.writeString(useRange);
        dest.writeLong(endTime);
        dest.writeInt(seleceRedPacketType);
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PromotionCouponEntity> CREATOR = new Creator<PromotionCouponEntity>() {
        @Override
        public PromotionCouponEntity createFromParcel(Parcel in) {
            return new PromotionCouponEntity(in);
        }

        @Override
        public PromotionCouponEntity[] newArray(int size) {
            return new PromotionCouponEntity[size];
        }
    };

    public int getOwnCouponId() {
        return ownCouponId;
    }

    public void setOwnCouponId(int ownCouponId) {
        this.ownCouponId = ownCouponId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getValueFormat() {
        return valueFormat;
    }

    public void setValueFormat(int valueFormat) {
        this.valueFormat = valueFormat;
    }

    public int getLimitValueFormat() {
        return limitValueFormat;
    }

    public void setLimitValueFormat(int limitValueFormat) {
        this.limitValueFormat = limitValueFormat;
    }

    public String getUseRange() {
        return useRange;
    }

    public void setUseRange(String useRange) {
        this.useRange = useRange;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getSeleceRedPacketType() {
        return seleceRedPacketType;
    }

    public void setSeleceRedPacketType(int seleceRedPacketType) {
        this.seleceRedPacketType = seleceRedPacketType;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
