/*
 * Holds one feed post as a single object that Gson fills from JSON and that Android can pass
 * between components as a Parcelable. The post text, author, live, video and mood parts sit in
 * separate nested objects, along with image, voice and hunter data, tag lists, topics and a
 * like-display list. The Parcel constructor reads back exactly the sequence of values that
 * writeToParcel writes, and DynamicEntity extends this type by writing its own values after these.
 */
package com.privetix.skeleton.modules.dynamic.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.privetix.skeleton.modules.homepage.entity.CategoryThemeServiceEntity;
import com.privetix.skeleton.modules.videodetail.entity.BaseCardInfo;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BaseDynamicEntity implements Parcelable {
    private DynamicInfo blog;

    @SerializedName(value = "user")
    private BaseUserInfo user;

    @SerializedName(value = "blogLive")
    private LiveEntity liveInfo;

    @SerializedName(value = "blogVideo")
    private BaseCardInfo cardInfo;

    @SerializedName(value = "blogMood")
    private DynamicTextEntity moodInfo;

    /**
     * The nested post has this same type, so a repost carries a full set of fields and may hold
     * its own reTweeted; parceling recurses through writeParcelable and readParcelable and stops
     * at the first null.
     */
    private BaseDynamicEntity reTweeted;

    private DynamicPicEntity blogImageCollection;

    private DynamicVoiceEntity blogVoice;

    private HunterEntity hunter;

    private List<HunterTagMarkEntity> hunterTagMarkList;

    private List<DynamicHunterCategoryEntity> hunterCategoryList;

    private CategoryThemeServiceEntity hunterThemeService;

    /**
     * Changed only through setPlayProgress; it is the first value in the parcel, written and read
     * as a long ahead of every object field.
     */
    private long playProgress;

    private List<BlogLikeDisplayItemBean> blogLikeDisplayList;


    /**
     * These public fields are read and assigned directly rather than through accessors, and they
     * are parceled after blogLikeDisplayList in the order they are declared.
     */
    public HunterServiceEntity  blogLinkService;//陪玩服务规则
    public HunterThemeService blogLinkThemeService;//王者服务规则
    public List<TopicEntity> topicList;//话题
    public int isInBlackList;//1=在黑名单中，0=不在黑名单中
    public int isTop;//1=推荐帖子，0=第一张图不是推荐帖子
    public UserExtraEntity  userExt;  //动态下发的placeName 作为内容的左下角地址

    public BaseDynamicEntity() {
    }

    /**
     * Reads must follow writeToParcel exactly: playProgress, the nested objects and lists, the two
     * ints, then userExt. Adding, dropping or moving one value in only one of the two methods
     * shifts every later read, and that includes whatever a subclass such as DynamicEntity reads
     * after super(in).
     */
    protected BaseDynamicEntity(Parcel in) {
        playProgress = in.readLong();
        // readParcelable gives null back wherever writeParcelable was given null, so any object
        // field may be null after unparceling, just as after JSON parsing without that key.
        blog = in.readParcelable(DynamicInfo.class.getClassLoader());
        user = in.readParcelable(BaseUserInfo.class.getClassLoader());
        liveInfo = in.readParcelable(LiveEntity.class.getClassLoader());
        cardInfo = in.readParcelable(BaseCardInfo.class.getClassLoader());
        moodInfo = in.readParcelable(DynamicTextEntity.class.getClassLoader());
        reTweeted = in.readParcelable(BaseDynamicEntity.class.getClassLoader());
        blogImageCollection = in.readParcelable(DynamicPicEntity.class.getClassLoader());
        blogVoice = in.readParcelable(DynamicVoiceEntity.class.getClassLoader());
        hunter = in.readParcelable(HunterEntity.class.getClassLoader());
        // createTypedArrayList returns null when writeTypedList was passed a null list; otherwise
        // it builds a new ArrayList by calling the element CREATOR once per entry.
        hunterTagMarkList = in.createTypedArrayList(HunterTagMarkEntity.CREATOR);
        hunterCategoryList = in.createTypedArrayList(DynamicHunterCategoryEntity.CREATOR);
        hunterThemeService = in.readParcelable(CategoryThemeServiceEntity.class.getClassLoader());
        blogLikeDisplayList = in.createTypedArrayList(BlogLikeDisplayItemBean.CREATOR);

        blogLinkService = in.readParcelable(HunterServiceEntity.class.getClassLoader());
        blogLinkThemeService = in.readParcelable(HunterThemeService.class.getClassLoader());
        topicList = in.createTypedArrayList(TopicEntity.CREATOR);
        isInBlackList = in.readInt();
        isTop = in.readInt();
        userExt = in.readParcelable(UserExtraEntity.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the runtime class name before the object's data, so a subclass
        // instance held here, such as a DynamicEntity in reTweeted, is rebuilt as that subclass.
        dest.writeLong(playProgress);
        dest.writeParcelable(this.blog, flags);
        dest.writeParcelable(this.user, flags);
        dest.writeParcelable(this.liveInfo, flags);
        dest.writeParcelable(this.cardInfo, flags);
        dest.writeParcelable(this.moodInfo, flags);
        dest.writeParcelable(this.reTweeted, flags);
        dest.writeParcelable(this.blogImageCollection, flags);
        dest.writeParcelable(this.blogVoice, flags);
        dest.writeParcelable(this.hunter, flags);
        // writeTypedList writes element data without class names, so each list must be read back
        // with the CREATOR of exactly that element type.
        dest.writeTypedList(this.hunterTagMarkList);
        dest.writeTypedList(this.hunterCategoryList);
        dest.writeParcelable(this.hunterThemeService, flags);
        dest.writeTypedList(this.blogLikeDisplayList);
        dest.writeParcelable(this.blogLinkService, flags);
        dest.writeParcelable(this.blogLinkThemeService, flags);
        dest.writeTypedList(this.topicList);
        dest.writeInt(this.isInBlackList);
        dest.writeInt(this.isTop);
        dest.writeParcelable(this.userExt, flags);
    }

    @Override
    public int describeContents() {
        // Zero declares no special contents such as file descriptors.
        return 0;
    }

    /**
     * Parcel and Intent extras rebuild this type through CREATOR; DynamicEntity has its own
     * CREATOR, and readParcelable picks whichever class name was written.
     */
    public static final Creator<BaseDynamicEntity> CREATOR = new Creator<BaseDynamicEntity>() {
        @Override
        public BaseDynamicEntity createFromParcel(Parcel in) {
            return new BaseDynamicEntity(in);
        }

        @Override
        public BaseDynamicEntity[] newArray(int size) {
            return new BaseDynamicEntity[size];
        }
    };

    public long getPlayProgress() {
        return playProgress;
    }

    public void setPlayProgress(long playProgress) {
        this.playProgress = playProgress;
    }

    public DynamicInfo getBlog() {
        return blog;
    }

    /**
     * The getter and setter for the field user (JSON key "user") are named getUserInfo and
     * setUserInfo rather than after the field.
     */
    public BaseUserInfo getUserInfo() {
        return user;
    }


    public LiveEntity getLiveInfo() {
        return liveInfo;
    }

    public BaseCardInfo getCardInfo() {
        return cardInfo;
    }

    public BaseDynamicEntity getReTweeted() {
        return reTweeted;
    }

    public DynamicTextEntity getMoodInfo() {
        return moodInfo;
    }


    public void setBlog(DynamicInfo blog) {
        this.blog = blog;
    }

    public void setUserInfo(BaseUserInfo user) {
        this.user = user;
    }

    public void setLiveInfo(LiveEntity liveInfo) {
        this.liveInfo = liveInfo;
    }

    public void setCardInfo(BaseCardInfo cardInfo) {
        this.cardInfo = cardInfo;
    }

    public void setReTweeted(BaseDynamicEntity reTweeted) {
        this.reTweeted = reTweeted;
    }

    public void setMoodInfo(DynamicTextEntity moodInfo) {
        this.moodInfo = moodInfo;
    }

    public void setBlogImageCollection(DynamicPicEntity blogImageCollection) {
        this.blogImageCollection = blogImageCollection;
    }

    public void setBlogVoice(DynamicVoiceEntity blogVoice) {
        this.blogVoice = blogVoice;
    }

    public DynamicPicEntity getBlogImageCollection() {
        return blogImageCollection;
    }

    public DynamicVoiceEntity getBlogVoice() {
        return blogVoice;
    }

    public HunterEntity getHunter() {
        return hunter;
    }

    public void setHunter(HunterEntity hunter) {
        this.hunter = hunter;
    }

    public List<DynamicHunterCategoryEntity> getHunterCategoryList() {
        return hunterCategoryList;
    }

    public void setHunterCategoryList(List<DynamicHunterCategoryEntity> hunterCategoryList) {
        this.hunterCategoryList = hunterCategoryList;
    }

    public List<HunterTagMarkEntity> getHunterTagMarkList() {
        return hunterTagMarkList;
    }

    public void setHunterTagMarkList(List<HunterTagMarkEntity> hunterTagMarkList) {
        this.hunterTagMarkList = hunterTagMarkList;
    }

    public void setHunterThemeService(CategoryThemeServiceEntity hunterThemeService) {
        this.hunterThemeService = hunterThemeService;
    }

    public CategoryThemeServiceEntity getHunterThemeService() {
        return hunterThemeService;
    }

    public List<BlogLikeDisplayItemBean> getBlogLikeDisplayList() {
        return blogLikeDisplayList;
    }

    public void setBlogLikeDisplayList(List<BlogLikeDisplayItemBean> blogLikeDisplayList) {
        this.blogLikeDisplayList = blogLikeDisplayList;
    }
}
