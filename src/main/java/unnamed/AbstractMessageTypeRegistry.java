/*
 * Builds the lookup from integer message type to the message class that represents it. The
 * built-in types go in first, then the subclass's own types are checked against the reserved range
 * and merged on top. Subclasses only supply createUserDefinedType; createMessageType is final, so
 * the built-in entries and the range check cannot be skipped.
 */
package unnamed;

import android.util.SparseArray;

import im.coco.room.sdk.message.AudioMessage;
import im.coco.room.sdk.message.CocoMessage;
import im.coco.room.sdk.message.FileMessage;
import im.coco.room.sdk.message.ImageMessage;
import im.coco.room.sdk.message.LocationMessage;
import im.coco.room.sdk.message.TextMessage;
import im.coco.room.sdk.message.UnknownMessage;

public abstract class AbstractMessageTypeRegistry implements MessageConstants.MessageTypes {
    /**
     * May return null to add no types; every key it returns must be above RESERVED_LIMIT (1000).
     */
    protected abstract SparseArray<Class<? extends CocoMessage>> createUserDefinedType();

    public final SparseArray<Class<? extends CocoMessage>> createMessageType() {
        SparseArray<Class<? extends CocoMessage>> array = new SparseArray<Class<? extends CocoMessage>>();
        array.put(UNKNOWN, UnknownMessage.class);
        array.put(TEXT, TextMessage.class);
        array.put(IMAGE, ImageMessage.class);
        array.put(AUDIO, AudioMessage.class);
        array.put(LOCATION, LocationMessage.class);
        array.put(FILE, FileMessage.class);

        // BASE (103) maps to CocoMessage itself rather than to a subclass.
        array.put(BASE, CocoMessage.class);

        SparseArray<Class<? extends CocoMessage>> otherArrays = createUserDefinedType();
        if (otherArrays != null) {
            int size = otherArrays.size();
            for (int i = 0; i < size; i++) {
                int key = otherArrays.keyAt(i);
                // Keys up to and including 1000 are rejected, so 1000 throws while 1001 is
                // accepted; all built-in values lie in that range. The exception aborts the whole
                // build, so any user types merged before the bad key are discarded along with it.
                if (key <= RESERVED_LIMIT) {
                    throw new IllegalArgumentException(String.format("Invalid message type value：%s,Class = %s." +
                        "This message type value must be greater than reserve value: %s", key, otherArrays.valueAt(i).getName(), RESERVED_LIMIT));
                }
                // Because every accepted key is above 1000, a user type can never replace one of
                // the built-in entries put above.
                array.put(otherArrays.keyAt(i), otherArrays.valueAt(i));
            }
        }
        return array;
    }
}
