/*
 * Extends the base feed post with feed-level extras: recommended users, an ad, activity data,
 * upload status, hunter list, categories, labels, word links, a voice room and event data. Its
 * parcel format adds these values after the complete base-class block, so super must run first in
 * both the constructor and writeToParcel. Its own CREATOR lets readParcelable restore a
 * DynamicEntity held in the base class's reTweeted field as a DynamicEntity.
 */
package com.privetix.skeleton.modules.dynamic.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.privetix.skeleton.modules.search.entity.SearchHunterCategoryEntity;
import com.privetix.skeleton.modules.usercenter.person.entity.SummerActivityInfo;
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceHallEntity;

import java.util.List;

public class DynamicEntity extends BaseDynamicEntity implements Parcelable {

    private List<RecommendUserEntity> recommendUserInfo;

    private DynamicAdEntity adInfo;

    private DynamicActivityEntity activityInfo;

    private UploadStatuEntity uploadStatuEntity;

    /**
     * Each entry is written with writeTypedList and rebuilt through BaseHunterInfoEntity.CREATOR,
     * so the hunter info parcel format is nested inside this one.
     */
    public List<BaseHunterInfoEntity> hunterList;//高玩信息

    public List<SearchHunterCategoryEntity> category;

    /**
     * This field is separate from the Label list in BaseHunterInfoEntity; each is parceled only by
     * its own class.
     */
    public List<LabelEntity> Label;//标签

    public HunterBlogWordLink  hunterBlogWordLink;//动态图中关键词链接

    public VoiceRoomEntityBean voiceRoom;//动态关联声音房间信息

    public List<VoiceHallEntity> voiceRoomList; //声优和声音房间列表数据

    public DynamicOperateUserEntity blogShowUser; //换头像推送用户信息

    public DynamicOperateEntity activityItem; //换头像活动信息

    public SummerActivityInfo summerActivityInfo; //声优夏日活动信息

    public DynamicEntity() {
    }

    /**
     * super(in) has to come first because writeToParcel writes the base block before this class's
     * values; reading these values first would consume playProgress and the base objects as if
     * they were recommendUserInfo and the fields after it.
     */
    protected DynamicEntity(Parcel in) {
        super(in);
        recommendUserInfo = in.createTypedArrayList(RecommendUserEntity.CREATOR);
        adInfo = in.readParcelable(DynamicAdEntity.class.getClassLoader());
        activityInfo = in.readParcelable(DynamicActivityEntity.class.getClassLoader());
        uploadStatuEntity = in.readParcelable(UploadStatuEntity.class.getClassLoader());
        hunterList = in.createTypedArrayList(BaseHunterInfoEntity.CREATOR);
        category = in.createTypedArrayList(SearchHunterCategoryEntity.CREATOR);
        Label = in.createTypedArrayList(LabelEntity.CREATOR);
        hunterBlogWordLink = in.readParcelable(HunterBlogWordLink.class.getClassLoader());
        voiceRoom = in.readParcelable(VoiceRoomEntityBean.class.getClassLoader());
        blogShowUser = in.readParcelable(DynamicOperateUserEntity.class.getClassLoader());
        activityItem = in.readParcelable(DynamicOperateEntity.class.getClassLoader());
        summerActivityInfo = in.readParcelable(SummerActivityInfo.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base block is written first, and the fields below then follow in the same order the
        // Parcel constructor reads them.
        super.writeToParcel(dest, flags);
        dest.writeTypedList(recommendUserInfo);
        dest.writeParcelable(this.adInfo, flags);
        dest.writeParcelable(this.activityInfo,flags);
        dest.writeParcelable(this.uploadStatuEntity,flags);
        dest.writeTypedList(hunterList);
        dest.writeTypedList(category);
        dest.writeTypedList(Label);
        dest.writeParcelable(this.hunterBlogWordLink,flags);
        dest.writeParcelable(this.voiceRoom,flags);
        dest.writeParcelable(this.blogShowUser,flags);
        dest.writeParcelable(this.activityItem,flags);
        dest.writeParcelable(this.summerActivityInfo,flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * readParcelable looks this CREATOR up by the class name written to the parcel, so it is used
     * both for direct unparceling and for a repost stored in reTweeted.
     */
    public static final Creator<DynamicEntity> CREATOR = new Creator<DynamicEntity>() {
        @Override
        public DynamicEntity createFromParcel(Parcel in) {
            return new DynamicEntity(in);
        }

        @Override
        public DynamicEntity[] newArray(int size) {
            return new DynamicEntity[size];
        }
    };

    public DynamicActivityEntity getActivityInfo() {
        return activityInfo;
    }
}
