package com.privetix.skeleton.modules.dynamic.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The post ("blog") part of a dynamic: id, type, counts and the viewer's like/collect state. dbId, uploadStatu and percent describe a local post still uploading; spreadComment is local view state.
 */
public class DynamicInfo implements Parcelable {

    private String did;
    private int blogType;
    private int status;
    private int recommendType;
    private String adId;
    private long createTime;
    /**
     * 1 when the viewer likes the post. Public so Kotlin callers read and write it as isLike.
     */
    public int isLike;
    private int likeNum;
    private int commentNum;
    private int forwardNum;
    private int share;
    private int isCollected;
    private int collectTime;
    private int likeTime;
    private String mobileDynamicUrl;
    private List<TopCommentEntity> topComment;
    private List<ForwardAppendEntity> append;
    private long dbId;
    private int uploadStatu;
    private int percent;
    private boolean spreadComment;

    public DynamicInfo() {
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public int getBlogType() {
        return blogType;
    }

    public void setBlogType(int blogType) {
        this.blogType = blogType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getRecommendType() {
        return recommendType;
    }

    public void setRecommendType(int recommendType) {
        this.recommendType = recommendType;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public int isLike() {
        return isLike;
    }

    public void setLike(int like) {
        this.isLike = like;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getForwardNum() {
        return forwardNum;
    }

    public void setForwardNum(int forwardNum) {
        this.forwardNum = forwardNum;
    }

    public int getShare() {
        return share;
    }

    public void setShare(int share) {
        this.share = share;
    }

    public int getIsCollected() {
        return isCollected;
    }

    public void setIsCollected(int isCollected) {
        this.isCollected = isCollected;
    }

    public int getCollectTime() {
        return collectTime;
    }

    public void setCollectTime(int collectTime) {
        this.collectTime = collectTime;
    }

    public int getLikeTime() {
        return likeTime;
    }

    public void setLikeTime(int likeTime) {
        this.likeTime = likeTime;
    }

    public String getMobileDynamicUrl() {
        return mobileDynamicUrl;
    }

    public void setMobileDynamicUrl(String mobileDynamicUrl) {
        this.mobileDynamicUrl = mobileDynamicUrl;
    }

    public List<TopCommentEntity> getTopComment() {
        return topComment;
    }

    public void setTopComment(List<TopCommentEntity> topComment) {
        this.topComment = topComment;
    }

    public List<ForwardAppendEntity> getAppend() {
        return append;
    }

    public void setAppend(List<ForwardAppendEntity> append) {
        this.append = append;
    }

    public long getDbId() {
        return dbId;
    }

    public void setDbId(long dbId) {
        this.dbId = dbId;
    }

    public int getUploadStatu() {
        return uploadStatu;
    }

    public void setUploadStatu(int uploadStatu) {
        this.uploadStatu = uploadStatu;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public boolean isSpreadComment() {
        return spreadComment;
    }

    public void setSpreadComment(boolean spreadComment) {
        this.spreadComment = spreadComment;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.did);
        dest.writeInt(this.blogType);
        dest.writeInt(this.status);
        dest.writeInt(this.recommendType);
        dest.writeString(this.adId);
        dest.writeLong(this.createTime);
        dest.writeInt(this.isLike);
        dest.writeInt(this.likeNum);
        dest.writeInt(this.commentNum);
        dest.writeInt(this.forwardNum);
        dest.writeInt(this.share);
        dest.writeInt(this.isCollected);
        dest.writeInt(this.collectTime);
        dest.writeInt(this.likeTime);
        dest.writeString(this.mobileDynamicUrl);
        dest.writeTypedList(this.topComment);
        dest.writeTypedList(this.append);
        dest.writeLong(this.dbId);
        dest.writeInt(this.uploadStatu);
        dest.writeInt(this.percent);
        dest.writeByte(this.spreadComment ? (byte) 1 : (byte) 0);
    }

    protected DynamicInfo(Parcel in) {
        this.did = in.readString();
        this.blogType = in.readInt();
        this.status = in.readInt();
        this.recommendType = in.readInt();
        this.adId = in.readString();
        this.createTime = in.readLong();
        this.isLike = in.readInt();
        this.likeNum = in.readInt();
        this.commentNum = in.readInt();
        this.forwardNum = in.readInt();
        this.share = in.readInt();
        this.isCollected = in.readInt();
        this.collectTime = in.readInt();
        this.likeTime = in.readInt();
        this.mobileDynamicUrl = in.readString();
        this.topComment = in.createTypedArrayList(TopCommentEntity.CREATOR);
        this.append = in.createTypedArrayList(ForwardAppendEntity.CREATOR);
        this.dbId = in.readLong();
        this.uploadStatu = in.readInt();
        this.percent = in.readInt();
        this.spreadComment = in.readByte() != 0;
    }

    public static final Creator<DynamicInfo> CREATOR = new Creator<DynamicInfo>() {
        @Override
        public DynamicInfo createFromParcel(Parcel source) {
            return new DynamicInfo(source);
        }

        @Override
        public DynamicInfo[] newArray(int size) {
            return new DynamicInfo[size];
        }
    };
}
