package com.privetix.skeleton.modules.dynamic.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A key-word link shown with a dynamic: the text and the page it opens.
 */
public class HunterBlogWordLink implements Parcelable {

    private String textContent;
    private String textContentUrl;

    public HunterBlogWordLink() {
    }

    protected HunterBlogWordLink(Parcel in) {
        textContent = in.readString();
        textContentUrl = in.readString();
    }

    public String getTextContent() {
        return textContent;
    }

    public String getTextContentUrl() {
        return textContentUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(textContent);
        dest.writeString(textContentUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HunterBlogWordLink> CREATOR = new Creator<HunterBlogWordLink>() {
        @Override
        public HunterBlogWordLink createFromParcel(Parcel in) {
            return new HunterBlogWordLink(in);
        }

        @Override
        public HunterBlogWordLink[] newArray(int size) {
            return new HunterBlogWordLink[size];
        }
    };
}
