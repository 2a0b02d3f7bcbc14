/*
 * Holds the data for a person's zone profile and carries it between Android components as a
 * Parcelable, extending DynamicEntity so the inherited state travels with it. The Parcel
 * constructor and writeToParcel first hand off to the superclass, then handle this class's fields
 * in one fixed order, and CREATOR calls that constructor to rebuild instances. Fields such as
 * blogData, service, giftList and the room values are public and used directly, while the
 * sociality tag, topic, like, feel, job, nobility and priceNumber fields sit behind getters and
 * setters. Nested objects and lists are parcelled through their own Parcelable implementations, so
 * each of those types must stay Parcelable.
 */
package com.privetix.skeleton.modules.usercenter.person.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.privetix.skeleton.modules.dynamic.entity.DynamicEntity;
import com.privetix.skeleton.modules.dynamic.entity.QualityIDEntity;
import com.privetix.skeleton.modules.dynamic.entity.UserExtraEntity;
import com.privetix.skeleton.modules.gift.entity.OtherGiftListEntity;
import com.privetix.skeleton.modules.nobility.entity.NobilityEntity;
import com.privetix.skeleton.modules.social.entity.SocialityUserDefineJob;
import com.privetix.skeleton.modules.social.entity.SocialityUserTagCategoriesEntity;
import com.privetix.skeleton.modules.social.entity.SocialityUserTagCategoryEntity;
import com.privetix.skeleton.modules.social.entity.SocialityUserTagEntity;
import com.privetix.skeleton.modules.social.entity.SocialityUserTopicEntity;
import com.privetix.skeleton.modules.usercenter.mine.entity.HunterRemarkInfo;

import java.util.ArrayList;
import java.util.List;

public class ZonePersonInfoEntity extends DynamicEntity implements Parcelable {

    /**
     * Elements are rebuilt through DynamicEntity.CREATOR on unparcelling, so after a round trip
     * the list holds instances made by that creator.
     */
    public List<DynamicEntity> blogData;
    public List<ZonePersonServiceEntity> service;
    public OrderEvaluateNetEntity orderEvaluate;
    public UserContributeEntity contributeInfo;
    public ActivityInfoBean annualActivityInfo;
    /**
     * Stored as a long and parcelled with writeLong and readLong, so the full 64-bit range
     * survives a round trip.
     */
    public long charms;
    public ArrayList<OtherGiftListEntity> giftList;
    public String roomId;
    public int roomType;
    public String presenterBid;
    public int roomStatusFormat;
    public int onSeat;
    public HunterRemarkInfo hunterRemarkInfo;
    public MyRankEntity myRank;
    /**
     * The four sociality lists below are private but are parcelled like the public ones, each as a
     * typed list that may be null.
     */
    private List<SocialityUserTagCategoriesEntity> socialityUserTagCategoryList;
    private List<SocialityUserTagCategoryEntity> socialityUserTagFancyList;
    private List<SocialityUserTagEntity> socialitySelfUserTagList;
    private List<SocialityUserTopicEntity> socialityUserTopicList;
    /**
     * Kept as a String rather than a number; writeString and readString preserve null as well as
     * the text.
     */
    private String likeNum;
    private int feel;
    private int toFeel;
    private SocialityUserDefineJob socialityUserDefineJob;
    private NobilityEntity nobility;
    private QualityIDEntity priceNumber;

    public List<SocialityUserTagCategoriesEntity> getSocialityUserTagCategoryList() {
        return socialityUserTagCategoryList;
    }

    public void setSocialityUserTagCategoryList(List<SocialityUserTagCategoriesEntity> socialityUserTagCategoryList) {
        this.socialityUserTagCategoryList = socialityUserTagCategoryList;
    }

    public List<SocialityUserTagCategoryEntity> getSocialityUserTagFancyList() {
        return socialityUserTagFancyList;
    }

    public void setSocialityUserTagFancyList(List<SocialityUserTagCategoryEntity> socialityUserTagFancyList) {
        this.socialityUserTagFancyList = socialityUserTagFancyList;
    }

    public List<SocialityUserTopicEntity> getSocialityUserTopicList() {
        return socialityUserTopicList;
    }

    public void setSocialityUserTopicList(List<SocialityUserTopicEntity> socialityUserTopicList) {
        this.socialityUserTopicList = socialityUserTopicList;
    }

    public String getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(String likeNum) {
        this.likeNum = likeNum;
    }

    public int getFeel() {
        return feel;
    }

    public void setFeel(int feel) {
        this.feel = feel;
    }

    public int getToFeel() {
        return toFeel;
    }

    public void setToFeel(int toFeel) {
        this.toFeel = toFeel;
    }

    public SocialityUserDefineJob getSocialityUserDefineJob() {
        return socialityUserDefineJob;
    }

    public void setSocialityUserDefineJob(SocialityUserDefineJob socialityUserDefineJob) {
        this.socialityUserDefineJob = socialityUserDefineJob;
    }

    public List<SocialityUserTagEntity> getSocialitySelfUserTagList() {
        return socialitySelfUserTagList;
    }

    public void setSocialitySelfUserTagList(List<SocialityUserTagEntity> socialitySelfUserTagList) {
        this.socialitySelfUserTagList = socialitySelfUserTagList;
    }

    /**
     * Exposes the userExt field inherited from DynamicEntity; this class's writeToParcel and
     * Parcel constructor do not handle it, so whether it survives parcelling depends on the
     * superclass.
     */
    public UserExtraEntity getUserExt() {
        return userExt;
    }

    public void setUserExt(UserExtraEntity userExt) {
        this.userExt = userExt;
    }

    /**
     * Leaves every field declared here at its Java default: null for references and zero for the
     * numeric fields.
     */
    public ZonePersonInfoEntity() {

    }

    /**
     * Rebuilds an instance from a parcel made by writeToParcel. super(in) must run first because
     * the superclass data comes before these fields in the parcel, and each later read must match
     * the write in position and type, or every following value is read from the wrong offset.
     * Lists and objects written as null come back as null.
     */
    protected ZonePersonInfoEntity(Parcel in) {
        super(in);
        this.blogData = in.createTypedArrayList(DynamicEntity.CREATOR);
        this.service = in.createTypedArrayList(ZonePersonServiceEntity.CREATOR);
        // readParcelable needs a class loader that can locate the concrete class, so the loader of
        // each field's declared type is passed.
        this.orderEvaluate = in.readParcelable(OrderEvaluateNetEntity.class.getClassLoader());
        this.contributeInfo = in.readParcelable(UserContributeEntity.class.getClassLoader());
        this.annualActivityInfo = in.readParcelable(ActivityInfoBean.class.getClassLoader());
        // A long takes eight bytes, so reading it with readInt would shift every later field.
        this.charms = in.readLong();
        this.giftList = in.createTypedArrayList(OtherGiftListEntity.CREATOR);
        this.roomId = in.readString();
        this.roomType = in.readInt();
        this.presenterBid = in.readString();
        this.roomStatusFormat = in.readInt();
        this.onSeat = in.readInt();
        this.hunterRemarkInfo = in.readParcelable(HunterRemarkInfo.class.getClassLoader());
        this.myRank = in.readParcelable(MyRankEntity.class.getClassLoader());
        this.socialityUserTagCategoryList = in.createTypedArrayList(SocialityUserTagCategoriesEntity.CREATOR);
        this.socialityUserTagFancyList = in.createTypedArrayList(SocialityUserTagCategoryEntity.CREATOR);
        this.socialitySelfUserTagList = in.createTypedArrayList(SocialityUserTagEntity.CREATOR);
        this.socialityUserTopicList = in.createTypedArrayList(SocialityUserTopicEntity.CREATOR);
        this.likeNum = in.readString();
        this.feel = in.readInt();
        this.toFeel = in.readInt();
        this.socialityUserDefineJob = in.readParcelable(SocialityUserDefineJob.class.getClassLoader());
        this.nobility = in.readParcelable(NobilityEntity.class.getClassLoader());
        this.priceNumber = in.readParcelable(QualityIDEntity.class.getClassLoader());
    }

    /**
     * Writes the superclass state first, then this class's fields in exactly the order the Parcel
     * constructor reads them; a new field needs a write here and a read at the same position
     * there.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.blogData);
        dest.writeTypedList(this.service);
        // flags is passed on so nested objects see the same write context as this object.
        dest.writeParcelable(this.orderEvaluate, flags);
        dest.writeParcelable(this.contributeInfo, flags);
        dest.writeParcelable(this.annualActivityInfo, flags);
        dest.writeLong(this.charms);
        dest.writeTypedList(this.giftList);
        dest.writeString(this.roomId);
        dest.writeInt(this.roomType);
        dest.writeString(this.presenterBid);
        dest.writeInt(this.roomStatusFormat);
        dest.writeInt(this.onSeat);
        dest.writeParcelable(this.hunterRemarkInfo, flags);
        dest.writeParcelable(this.myRank, flags);
        dest.writeTypedList(this.socialityUserTagCategoryList);
        dest.writeTypedList(this.socialityUserTagFancyList);
        dest.writeTypedList(this.socialitySelfUserTagList);
        dest.writeTypedList(this.socialityUserTopicList);
        dest.writeString(this.likeNum);
        dest.writeInt(this.feel);
        dest.writeInt(this.toFeel);
        dest.writeParcelable(this.socialityUserDefineJob, flags);
        dest.writeParcelable(this.nobility, flags);
        dest.writeParcelable(this.priceNumber, flags);
    }

    /**
     * Returns 0, so this class declares no special contents such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcelable contract requires this static field; the framework uses it to rebuild single
     * instances and arrays of this type.
     */
    public static final Creator<ZonePersonInfoEntity> CREATOR = new Creator<ZonePersonInfoEntity>() {
        @Override
        public ZonePersonInfoEntity createFromParcel(Parcel source) {
            return new ZonePersonInfoEntity(source);
        }

        @Override
        public ZonePersonInfoEntity[] newArray(int size) {
            // Returns an array of nulls of the requested length for the caller to fill.
            return new ZonePersonInfoEntity[size];
        }
    };

    public NobilityEntity getNobility() {
        return nobility;
    }

    public void setNobility(NobilityEntity nobility) {
        this.nobility = nobility;
    }

    public QualityIDEntity getPriceNumber() {
        return priceNumber;
    }

    public void setPriceNumber(QualityIDEntity priceNumber) {
        this.priceNumber = priceNumber;
    }
}
