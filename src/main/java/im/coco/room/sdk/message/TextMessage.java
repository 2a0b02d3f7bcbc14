/*
 * Plain text message with no fields of its own; its content, extras and parcel layout come
 * entirely from the base message.
 */
package im.coco.room.sdk.message;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.MessageCreator;

public class TextMessage extends CocoMessage {
    public static final  Parcelable.Creator<TextMessage>  CREATOR = new MessageCreator<>(TextMessage.class);

    public TextMessage() {
        super();
    }

    public TextMessage(Parcel in) {
        super(in);
    }
}
