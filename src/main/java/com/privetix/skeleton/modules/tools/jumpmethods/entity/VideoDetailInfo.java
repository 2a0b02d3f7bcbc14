package com.privetix.skeleton.modules.tools.jumpmethods.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.privetix.skeleton.modules.videodetail.entity.BaseCardInfo;

import java.io.Serializable;

/**
 * A video's detail as the server sends it: the asset and its uploader. Passed in Bundles
 * (Parcelable) and stored as bytes (Serializable).
 */
public class VideoDetailInfo implements Parcelable, Serializable {

    private AssetInfoBean assetInfo;
    private UserInfoBean userInfo;

    public VideoDetailInfo() {
    }

    protected VideoDetailInfo(Parcel in) {
        assetInfo = in.readParcelable(AssetInfoBean.class.getClassLoader());
        userInfo = in.readParcelable(UserInfoBean.class.getClassLoader());
    }

    public AssetInfoBean getAssetInfo() {
        return assetInfo;
    }

    public void setAssetInfo(AssetInfoBean assetInfo) {
        this.assetInfo = assetInfo;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(assetInfo, flags);
        dest.writeParcelable(userInfo, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VideoDetailInfo> CREATOR = new Creator<VideoDetailInfo>() {
        @Override
        public VideoDetailInfo createFromParcel(Parcel source) {
            return new VideoDetailInfo(source);
        }

        @Override
        public VideoDetailInfo[] newArray(int size) {
            return new VideoDetailInfo[size];
        }
    };

    public static class AssetInfoBean implements Parcelable, Serializable {
        private String id;
        private String title;
        private String flv;
        private String game;
        private int gameid;
        private String adwords;
        private int quality;
        private int isClass;
        private String infoFile;
        private String shareUrl;
        private long fileSize;
        private String videoBigPic;
        private int click;
        private long totalTime;

        public AssetInfoBean() {
        }

        /**
         * Takes the asset fields a video card carries: id, title, game and duration.
         */
        public AssetInfoBean(BaseCardInfo cardInfo) {
            id = cardInfo.getId();
            title = cardInfo.getTitle();
            game = cardInfo.getGame();
            gameid = cardInfo.getGameId();
            totalTime = cardInfo.getTotalTime();
        }

        protected AssetInfoBean(Parcel in) {
            id = in.readString();
            title = in.readString();
            flv = in.readString();
            game = in.readString();
            gameid = in.readInt();
            adwords = in.readString();
            quality = in.readInt();
            isClass = in.readInt();
            infoFile = in.readString();
            shareUrl = in.readString();
            fileSize = in.readLong();
            videoBigPic = in.readString();
            click = in.readInt();
            totalTime = in.readLong();
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getFlv() {
            return flv;
        }

        public void setFlv(String flv) {
            this.flv = flv;
        }

        public void setGame(String game) {
            this.game = game;
        }

        public int getGameid() {
            return gameid;
        }

        public void setGameid(int gameid) {
            this.gameid = gameid;
        }

        public String getAdwords() {
            return adwords;
        }

        public void setAdwords(String adwords) {
            this.adwords = adwords;
        }

        public int getQuality() {
            return quality;
        }

        public void setQuality(int quality) {
            this.quality = quality;
        }

        public void setIsClass(int isClass) {
            this.isClass = isClass;
        }

        public String getInfoFile() {
            return infoFile;
        }

        public void setInfoFile(String infoFile) {
            this.infoFile = infoFile;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }

        public long getFileSize() {
            return fileSize;
        }

        public void setFileSize(long fileSize) {
            this.fileSize = fileSize;
        }

        public String getVideoBigPic() {
            return videoBigPic;
        }

        public void setVideoBigPic(String videoBigPic) {
            this.videoBigPic = videoBigPic;
        }

        public void setClick(int click) {
            this.click = click;
        }

        public void setTotalTime(long totalTime) {
            this.totalTime = totalTime;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(title);
            dest.writeString(flv);
            dest.writeString(game);
            dest.writeInt(gameid);
            dest.writeString(adwords);
            dest.writeInt(quality);
            dest.writeInt(isClass);
            dest.writeString(infoFile);
            dest.writeString(shareUrl);
            dest.writeLong(fileSize);
            dest.writeString(videoBigPic);
            dest.writeInt(click);
            dest.writeLong(totalTime);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<AssetInfoBean> CREATOR = new Creator<AssetInfoBean>() {
            @Override
            public AssetInfoBean createFromParcel(Parcel source) {
                return new AssetInfoBean(source);
            }

            @Override
            public AssetInfoBean[] newArray(int size) {
                return new AssetInfoBean[size];
            }
        };
    }

    public static class UserInfoBean implements Parcelable, Serializable {
        private String userPic;
        private String bid;
        private String nickname;
        private int userType;
        private int fansCount;

        public UserInfoBean() {
        }

        protected UserInfoBean(Parcel in) {
            userPic = in.readString();
            bid = in.readString();
            nickname = in.readString();
            userType = in.readInt();
            fansCount = in.readInt();
        }

        public void setUserPic(String userPic) {
            this.userPic = userPic;
        }

        public String getBid() {
            return bid;
        }

        public void setBid(String bid) {
            this.bid = bid;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setUserType(int userType) {
            this.userType = userType;
        }

        public void setFansCount(int fansCount) {
            this.fansCount = fansCount;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(userPic);
            dest.writeString(bid);
            dest.writeString(nickname);
            dest.writeInt(userType);
            dest.writeInt(fansCount);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<UserInfoBean> CREATOR = new Creator<UserInfoBean>() {
            @Override
            public UserInfoBean createFromParcel(Parcel source) {
                return new UserInfoBean(source);
            }

            @Override
            public UserInfoBean[] newArray(int size) {
                return new UserInfoBean[size];
            }
        };
    }
}
