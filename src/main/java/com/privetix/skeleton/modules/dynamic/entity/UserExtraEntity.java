package com.privetix.skeleton.modules.dynamic.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Extra profile data of a user: voice intro (voiceMood), video, shown pictures, macthHunter (1 when the user's hunter position is shown in matching; null when not sent) and isSendGiftPrompt, the gift prompt counter.
 */
public class UserExtraEntity implements Parcelable {

    private String voiceMood;
    private String videoUrl;
    private List<String> showPicFormat;
    private Integer macthHunter;
    private int isSendGiftPrompt;
    /** The user's self introduction (shown on the profile when the user is not a hunter). */
    private String intro;
    /** Length of the voice intro (voiceMood), in seconds. */
    private Long voiceDuration;
    /** The gender the user matches with (macthGender of the matching condition). */
    private Integer macthGender;

    public Long getVoiceDuration() {
        return voiceDuration;
    }

    public Integer getMacthGender() {
        return macthGender;
    }

    public UserExtraEntity() {
    }

    public int isSendGiftPrompt() {
        return isSendGiftPrompt;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getVoiceMood() {
        return voiceMood;
    }

    public void setVoiceMood(String voiceMood) {
        this.voiceMood = voiceMood;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public List<String> getShowPicFormat() {
        return showPicFormat;
    }

    public void setShowPicFormat(List<String> showPicFormat) {
        this.showPicFormat = showPicFormat;
    }

    public Integer getMacthHunter() {
        return macthHunter;
    }

    public void setMacthHunter(Integer macthHunter) {
        this.macthHunter = macthHunter;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.voiceMood);
        dest.writeString(this.videoUrl);
        dest.writeStringList(this.showPicFormat);
        dest.writeValue(this.macthHunter);
        dest.writeInt(this.isSendGiftPrompt);
        dest.writeString(this.intro);
        dest.writeValue(this.voiceDuration);
        dest.writeValue(this.macthGender);
    }

    protected UserExtraEntity(Parcel in) {
        this.voiceMood = in.readString();
        this.videoUrl = in.readString();
        this.showPicFormat = in.createStringArrayList();
        this.macthHunter = (Integer) in.readValue(Integer.class.getClassLoader());
        this.isSendGiftPrompt = in.readInt();
        this.intro = in.readString();
        this.voiceDuration = (Long) in.readValue(Long.class.getClassLoader());
        this.macthGender = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Creator<UserExtraEntity> CREATOR = new Creator<UserExtraEntity>() {
        @Override
        public UserExtraEntity createFromParcel(Parcel source) {
            return new UserExtraEntity(source);
        }

        @Override
        public UserExtraEntity[] newArray(int size) {
            return new UserExtraEntity[size];
        }
    };
}
