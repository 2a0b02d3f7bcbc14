package im.coco.room.sdk.message;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.MessageCreator;

/**
 * A message of a type this app does not know (or one that could not be parsed): it carries only
 * the base fields, so its Parcel layout is the base layout.
 */
public class UnknownMessage extends CocoMessage {
    public static final Parcelable.Creator<UnknownMessage> CREATOR = new MessageCreator<>(UnknownMessage.class);

    public UnknownMessage() {
        super();
    }

    public UnknownMessage(Parcel in) {
        super(in);
    }
}
