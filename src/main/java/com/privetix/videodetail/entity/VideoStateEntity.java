/*
 * Holds a did string and two ints, share and status, with getters only, and makes them Parcelable.
 * writeToParcel writes share, status, then did, and the protected constructor reached through
 * CREATOR reads them back in that same order.
 */
package com.privetix.videodetail.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoStateEntity implements Parcelable {
    public String getDid() {
        return did;
    }

    private String did;

    private int share;
    private int status;

    public int getShare() {
        return share;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.share);
        dest.writeInt(this.status);
        dest.writeString(this.did);
    }

    public VideoStateEntity() {

    }

    /**
     * The reads must follow the write order exactly; swapping share and status here would silently
     * exchange their values, since both are ints.
     */
    protected VideoStateEntity(Parcel in) {
        this.share = in.readInt();
        this.status = in.readInt();
        this.did = in.readString();
    }

    public static final Parcelable.Creator<VideoStateEntity> CREATOR = new Parcelable.Creator<VideoStateEntity>() {
        @Override
        public VideoStateEntity createFromParcel(Parcel source) {
            return new VideoStateEntity(source);
        }

        @Override
        public VideoStateEntity[] newArray(int size) {
            return new VideoStateEntity[size];
        }
    };
}
