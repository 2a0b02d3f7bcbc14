package com.privetix.skeleton.modules.dynamic.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The pictures part of a dynamic: title, collection type, picture count and the pictures.
 */
public class DynamicPicEntity implements Parcelable {

    private String title;
    private int collectionType;
    private int imageNum;
    private List<ImageEntity> imageList;

    public DynamicPicEntity() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCollectionType() {
        return collectionType;
    }

    public void setCollectionType(int collectionType) {
        this.collectionType = collectionType;
    }

    public int getImageNum() {
        return imageNum;
    }

    public void setImageNum(int imageNum) {
        this.imageNum = imageNum;
    }

    public List<ImageEntity> getImageList() {
        return imageList;
    }

    public void setImageList(List<ImageEntity> imageList) {
        this.imageList = imageList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeInt(this.collectionType);
        dest.writeInt(this.imageNum);
        dest.writeTypedList(this.imageList);
    }

    protected DynamicPicEntity(Parcel in) {
        this.title = in.readString();
        this.collectionType = in.readInt();
        this.imageNum = in.readInt();
        this.imageList = in.createTypedArrayList(ImageEntity.CREATOR);
    }

    public static final Creator<DynamicPicEntity> CREATOR = new Creator<DynamicPicEntity>() {
        @Override
        public DynamicPicEntity createFromParcel(Parcel source) {
            return new DynamicPicEntity(source);
        }

        @Override
        public DynamicPicEntity[] newArray(int size) {
            return new DynamicPicEntity[size];
        }
    };
}
