package com.privetix.skeleton.modules.dynamic.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The hunter (service provider) profile of a user: intro, voice, media, level, order counts and settings. The allow* and status flags are 1 for on, 0 for off.
 */
public class HunterEntity implements Parcelable {

    public String bid;
    public String intro;
    public String voiceMood;
    public int voiceDuration;
    public String videoUrl;
    public List<String> showPic;
    public int showPicNum;
    public int hunterLevel;
    public float starNum;
    public double orderPriceFormat;
    public int orderNum;
    public int evaluateNum;
    public String hunterType;
    public int status;
    public int currentHunterStatus;
    public int acceptStatus;
    public int showStatus;
    public int autoRestStatus;
    public int autoReply;
    public int allowSystemEntrust;
    public int allowSystemEntrustNews;
    public int allowVoiceRoomNotice;
    public int allowBrowseNotice;
    public int queueStatus;
    public int queueCountDown;
    private boolean isHostHunter;
    /** The share page's stats as the server words them (number text plus its unit), not parcelled. */
    public String serviceTimeData;
    public String serviceTimeUnit;
    public String totalServiceUser;
    public String beHunterTimeData;
    public String beHunterTimeUnit;

    public HunterEntity() {
    }

    public boolean isHostHunter() {
        return isHostHunter;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.bid);
        dest.writeString(this.intro);
        dest.writeString(this.voiceMood);
        dest.writeInt(this.voiceDuration);
        dest.writeString(this.videoUrl);
        dest.writeStringList(this.showPic);
        dest.writeInt(this.showPicNum);
        dest.writeInt(this.hunterLevel);
        dest.writeFloat(this.starNum);
        dest.writeDouble(this.orderPriceFormat);
        dest.writeInt(this.orderNum);
        dest.writeInt(this.evaluateNum);
        dest.writeString(this.hunterType);
        dest.writeInt(this.status);
        dest.writeInt(this.currentHunterStatus);
        dest.writeInt(this.acceptStatus);
        dest.writeInt(this.showStatus);
        dest.writeInt(this.autoRestStatus);
        dest.writeInt(this.autoReply);
        dest.writeInt(this.allowSystemEntrust);
        dest.writeInt(this.allowSystemEntrustNews);
        dest.writeInt(this.allowVoiceRoomNotice);
        dest.writeInt(this.allowBrowseNotice);
        dest.writeInt(this.queueStatus);
        dest.writeInt(this.queueCountDown);
        dest.writeByte(this.isHostHunter ? (byte) 1 : (byte) 0);
    }

    protected HunterEntity(Parcel in) {
        this.bid = in.readString();
        this.intro = in.readString();
        this.voiceMood = in.readString();
        this.voiceDuration = in.readInt();
        this.videoUrl = in.readString();
        this.showPic = in.createStringArrayList();
        this.showPicNum = in.readInt();
        this.hunterLevel = in.readInt();
        this.starNum = in.readFloat();
        this.orderPriceFormat = in.readDouble();
        this.orderNum = in.readInt();
        this.evaluateNum = in.readInt();
        this.hunterType = in.readString();
        this.status = in.readInt();
        this.currentHunterStatus = in.readInt();
        this.acceptStatus = in.readInt();
        this.showStatus = in.readInt();
        this.autoRestStatus = in.readInt();
        this.autoReply = in.readInt();
        this.allowSystemEntrust = in.readInt();
        this.allowSystemEntrustNews = in.readInt();
        this.allowVoiceRoomNotice = in.readInt();
        this.allowBrowseNotice = in.readInt();
        this.queueStatus = in.readInt();
        this.queueCountDown = in.readInt();
        this.isHostHunter = in.readByte() != 0;
    }

    public static final Creator<HunterEntity> CREATOR = new Creator<HunterEntity>() {
        @Override
        public HunterEntity createFromParcel(Parcel source) {
            return new HunterEntity(source);
        }

        @Override
        public HunterEntity[] newArray(int size) {
            return new HunterEntity[size];
        }
    };
}
