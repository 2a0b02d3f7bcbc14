package im.coco.sdk.message;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.ParcelableMessageCreator;

/**
 * Carries only the base fields, so its Parcel layout is the base layout.
 */
public class TextMessage extends CocoMessage {
    public static final  Parcelable.Creator<TextMessage>  CREATOR = new ParcelableMessageCreator<>(TextMessage.class);

    public TextMessage() {
        super();
    }

    public TextMessage(Parcel in) {
        super(in);
    }
}
