package com.privetix.skeleton.modules.nobility.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 贵族信息（deadline 为秒）
 */
public class NobilityEntity implements Parcelable {

    private int nobilityLevel;
    private int nobilityStatus;
    private long deadline;
    private int ownCardId;
    private int barrageNum;
    private int allowInvisibleInVoiceRoom;
    private String horseAnimation;
    private int showHorseAnimation;
    /** 贵族订单 id; positive while the nobility is in force */
    private int orderId;

    public NobilityEntity() {
    }

    protected NobilityEntity(Parcel in) {
        nobilityLevel = in.readInt();
        nobilityStatus = in.readInt();
        deadline = in.readLong();
        ownCardId = in.readInt();
        barrageNum = in.readInt();
        allowInvisibleInVoiceRoom = in.readInt();
        horseAnimation = in.readString();
        showHorseAnimation = in.readInt();
        orderId = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(nobilityLevel);
        dest.writeInt(nobilityStatus);
        dest.writeLong(deadline);
        dest.writeInt(ownCardId);
        dest.writeInt(barrageNum);
        dest.writeInt(allowInvisibleInVoiceRoom);
        dest.writeString(horseAnimation);
        dest.writeInt(showHorseAnimation);
        dest.writeInt(orderId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NobilityEntity> CREATOR = new Creator<NobilityEntity>() {
        @Override
        public NobilityEntity createFromParcel(Parcel in) {
            return new NobilityEntity(in);
        }

        @Override
        public NobilityEntity[] newArray(int size) {
            return new NobilityEntity[size];
        }
    };

    public int getNobilityLevel() {
        return nobilityLevel;
    }

    public void setNobilityLevel(int nobilityLevel) {
        this.nobilityLevel = nobilityLevel;
    }

    public int getNobilityStatus() {
        return nobilityStatus;
    }

    public void setNobilityStatus(int nobilityStatus) {
        this.nobilityStatus = nobilityStatus;
    }

    public long getDeadline() {
        return deadline;
    }

    public void setDeadline(long deadline) {
        this.deadline = deadline;
    }

    public int getOwnCardId() {
        return ownCardId;
    }

    public void setOwnCardId(int ownCardId) {
        this.ownCardId = ownCardId;
    }

    public int getBarrageNum() {
        return barrageNum;
    }

    public void setBarrageNum(int barrageNum) {
        this.barrageNum = barrageNum;
    }

    public int getAllowInvisibleInVoiceRoom() {
        return allowInvisibleInVoiceRoom;
    }

    public void setAllowInvisibleInVoiceRoom(int allowInvisibleInVoiceRoom) {
        this.allowInvisibleInVoiceRoom = allowInvisibleInVoiceRoom;
    }

    public String getHorseAnimation() {
        return horseAnimation;
    }

    public void setHorseAnimation(String horseAnimation) {
        this.horseAnimation = horseAnimation;
    }

    public int getShowHorseAnimation() {
        return showHorseAnimation;
    }

    public void setShowHorseAnimation(int showHorseAnimation) {
        this.showHorseAnimation = showHorseAnimation;
    }

    public int getOrderId() {
        return orderId;
    }
}
