package com.privetix.skeleton.modules.dynamic.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A quality ID (a special display number) a user owns: the number, whether it is in use (useStatus 1), and its end and send times in seconds with their formatted forms.
 */
public class QualityIDEntity implements Parcelable {

    private String priceNumber;
    private int useStatus;
    private long endTime;
    private String endTimeFormat;
    private long sendTimeFormat;

    public QualityIDEntity() {
    }

    public String getPriceNumber() {
        return priceNumber;
    }

    public void setPriceNumber(String priceNumber) {
        this.priceNumber = priceNumber;
    }

    public int getUseStatus() {
        return useStatus;
    }

    public void setUseStatus(int useStatus) {
        this.useStatus = useStatus;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getEndTimeFormat() {
        return endTimeFormat;
    }

    public void setEndTimeFormat(String endTimeFormat) {
        this.endTimeFormat = endTimeFormat;
    }

    public long getSendTimeFormat() {
        return sendTimeFormat;
    }

    public void setSendTimeFormat(long sendTimeFormat) {
        this.sendTimeFormat = sendTimeFormat;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.priceNumber);
        dest.writeInt(this.useStatus);
        dest.writeLong(this.endTime);
        dest.writeString(this.endTimeFormat);
        dest.writeLong(this.sendTimeFormat);
    }

    protected QualityIDEntity(Parcel in) {
        this.priceNumber = in.readString();
        this.useStatus = in.readInt();
        this.endTime = in.readLong();
        this.endTimeFormat = in.readString();
        this.sendTimeFormat = in.readLong();
    }

    public static final Creator<QualityIDEntity> CREATOR = new Creator<QualityIDEntity>() {
        @Override
        public QualityIDEntity createFromParcel(Parcel source) {
            return new QualityIDEntity(source);
        }

        @Override
        public QualityIDEntity[] newArray(int size) {
            return new QualityIDEntity[size];
        }
    };
}
