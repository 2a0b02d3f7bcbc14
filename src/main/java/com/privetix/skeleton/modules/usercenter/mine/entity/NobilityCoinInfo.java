package com.privetix.skeleton.modules.usercenter.mine.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A user's nobility coins: the total, the frozen part, the part that can be spent, and whether
 * the nobility is only a trial one (isExperienceNobility 1). The coin list hands its records as
 * these (NobilityCoinListPresenter) to the records' binder, which binds a NobilityCoinExchangeLogEntity.
 */
public class NobilityCoinInfo extends NobilityCoinExchangeLogEntity implements Parcelable {

    public int quantity;

    public int frozenQuantity;

    public int normalQuantity;

    public int isExperienceNobility;

    public NobilityCoinInfo() {
    }

    protected NobilityCoinInfo(Parcel in) {
        quantity = in.readInt();
        frozenQuantity = in.readInt();
        normalQuantity = in.readInt();
        isExperienceNobility = in.readInt();
    }

    public int isExperienceNobility() {
        return isExperienceNobility;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(quantity);
        dest.writeInt(frozenQuantity);
        dest.writeInt(normalQuantity);
        dest.writeInt(isExperienceNobility);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NobilityCoinInfo> CREATOR = new Creator<NobilityCoinInfo>() {
        @Override
        public NobilityCoinInfo createFromParcel(Parcel source) {
            return new NobilityCoinInfo(source);
        }

        @Override
        public NobilityCoinInfo[] newArray(int size) {
            return new NobilityCoinInfo[size];
        }
    };
}
