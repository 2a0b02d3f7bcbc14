/*
 * Parcelable holder for category lists: a hot list and an other list of
 * HunterSystemCategoryEntity, plus a list of service strings. Instances are rebuilt from a Parcel
 * through CREATOR, which reads the three lists in the order writeToParcel writes them.
 */
package com.privetix.splashlibrary.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.privetix.skeleton.modules.dynamic.entity.HunterSystemCategoryEntity;

import java.util.ArrayList;

/**
 * 分类列表
 */
public class SplashCategoryListBean implements Parcelable {

    public ArrayList<HunterSystemCategoryEntity> hotList;
    public ArrayList<HunterSystemCategoryEntity> otherList;
    public ArrayList<String> serviceList;


    protected SplashCategoryListBean(Parcel in) {
        // A list written as null comes back null rather than empty, so readers must check hotList,
        // otherList and serviceList before use.
        this.hotList = in.createTypedArrayList(HunterSystemCategoryEntity.CREATOR);
        this.otherList = in.createTypedArrayList(HunterSystemCategoryEntity.CREATOR);
        this.serviceList = in.createStringArrayList();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.hotList);
        dest.writeTypedList(this.otherList);
        dest.writeStringList(this.serviceList);
    }

    public static final Creator<SplashCategoryListBean> CREATOR = new Creator<SplashCategoryListBean>() {
        @Override
        public SplashCategoryListBean createFromParcel(Parcel in) {
            return new SplashCategoryListBean(in);
        }

        @Override
        public SplashCategoryListBean[] newArray(int size) {
            return new SplashCategoryListBean[size];
        }
    };
}
