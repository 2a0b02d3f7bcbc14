package com.privetix.skeleton.modules.social.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A tag category on a user's profile together with the user's tags in it.
 */
public class SocialityUserTagCategoriesEntity implements Parcelable {

    public SocialityUserTagCategoryEntity socialityUserTagCategory;

    public List<SocialityUserTagEntity> socialityUserTagList;

    public SocialityUserTagCategoriesEntity() {
    }

    protected SocialityUserTagCategoriesEntity(Parcel in) {
        socialityUserTagCategory = in.readParcelable(SocialityUserTagCategoryEntity.class.getClassLoader());
        socialityUserTagList = in.createTypedArrayList(SocialityUserTagEntity.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(socialityUserTagCategory, flags);
        dest.writeTypedList(socialityUserTagList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SocialityUserTagCategoriesEntity> CREATOR = new Creator<SocialityUserTagCategoriesEntity>() {
        @Override
        public SocialityUserTagCategoriesEntity createFromParcel(Parcel source) {
            return new SocialityUserTagCategoriesEntity(source);
        }

        @Override
        public SocialityUserTagCategoriesEntity[] newArray(int size) {
            return new SocialityUserTagCategoriesEntity[size];
        }
    };
}
