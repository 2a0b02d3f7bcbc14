/*
 * Carries a list of BaseDynamicEntity and makes it Parcelable. writeTypedList writes each element
 * through its own writeToParcel, and the protected constructor rebuilds them through
 * BaseDynamicEntity.CREATOR. The list has no setter, so only that constructor or code in this
 * package fills it.
 */
package com.privetix.videodetail.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.privetix.skeleton.modules.dynamic.entity.BaseDynamicEntity;

import java.util.List;

public class VideoRecommendListEntity implements Parcelable {
    List<BaseDynamicEntity> blogList;

    public List<BaseDynamicEntity> getBlogList() {
        return blogList;
    }

    public VideoRecommendListEntity() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.blogList);
    }

    protected VideoRecommendListEntity(Parcel in) {
        // Must mirror writeTypedList above; a null list written there comes back as null, and any
        // other list comes back as a new ArrayList.
        this.blogList = in.createTypedArrayList(BaseDynamicEntity.CREATOR);
    }

    public static final Creator<VideoRecommendListEntity> CREATOR = new Creator<VideoRecommendListEntity>() {
        @Override
        public VideoRecommendListEntity createFromParcel(Parcel source) {
            return new VideoRecommendListEntity(source);
        }

        @Override
        public VideoRecommendListEntity[] newArray(int size) {
            return new VideoRecommendListEntity[size];
        }
    };
}
