package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Deep copies of Parcelable objects, made by writing the object to a Parcel and reading it back.
 */
public final class CloneUtil {

    private CloneUtil() {
    }

    /** A copy of source that shares no state with it; null for null. */
    public static <T extends Parcelable> T deepClone(T source) {
        if (source == null) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeParcelable(source, 0);
            parcel.setDataPosition(0);
            return parcel.readParcelable(source.getClass().getClassLoader());
        } finally {
            parcel.recycle();
        }
    }
}
