package com.privetix.skeleton.modules.videodetail.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;
import java.util.Map;

/**
 * Answer of the encrypted video URL request: the play URLs of each asked card, keyed by card id,
 * and expire, the time (in seconds) until which they are valid.
 */
public class VideoUrlEntity {

    private Map<String, VideoUrl> cardUrl;
    private long expire;

    public Map<String, VideoUrl> getCardUrl() {
        return cardUrl;
    }

    public long getExpire() {
        return expire;
    }

    /**
     * The play URLs of one card, one list per quality; encryptPlayUrl is the default quality.
     */
    public static class VideoUrl implements Parcelable {

        private List<PlayUrlEntity> encryptPlayUrl;
        private List<PlayUrlEntity> encryptPlayUrl480;
        private List<PlayUrlEntity> encryptPlayUrl720;
        private List<PlayUrlEntity> encryptPlayUrl1080;

        public VideoUrl() {
        }

        public List<PlayUrlEntity> getEncryptPlayUrl() {
            return encryptPlayUrl;
        }

        public List<PlayUrlEntity> getEncryptPlayUrl480() {
            return encryptPlayUrl480;
        }

        public List<PlayUrlEntity> getEncryptPlayUrl720() {
            return encryptPlayUrl720;
        }

        public List<PlayUrlEntity> getEncryptPlayUrl1080() {
            return encryptPlayUrl1080;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeTypedList(this.encryptPlayUrl);
            dest.writeTypedList(this.encryptPlayUrl480);
            dest.writeTypedList(this.encryptPlayUrl720);
            dest.writeTypedList(this.encryptPlayUrl1080);
        }

        protected VideoUrl(Parcel in) {
            this.encryptPlayUrl = in.createTypedArrayList(PlayUrlEntity.CREATOR);
            this.encryptPlayUrl480 = in.createTypedArrayList(PlayUrlEntity.CREATOR);
            this.encryptPlayUrl720 = in.createTypedArrayList(PlayUrlEntity.CREATOR);
            this.encryptPlayUrl1080 = in.createTypedArrayList(PlayUrlEntity.CREATOR);
        }

        public static final Creator<VideoUrl> CREATOR = new Creator<VideoUrl>() {
            @Override
            public VideoUrl createFromParcel(Parcel source) {
                return new VideoUrl(source);
            }

            @Override
            public VideoUrl[] newArray(int size) {
                return new VideoUrl[size];
            }
        };
    }
}
