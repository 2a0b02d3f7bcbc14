/*
 * Builds the map from stored message-type ids to CocoMessage classes: the built-in types first,
 * then the subclass's own types, each of which must be above the reserved limit of 1000.
 * Subclasses supply only createUserDefinedType, and createMessageType is final, so the built-in
 * entries and the limit check always run.
 */
package unnamed;

import android.util.SparseArray;

import im.coco.sdk.message.AudioMessage;
import im.coco.sdk.message.CocoMessage;
import im.coco.sdk.message.FileMessage;
import im.coco.sdk.message.ImageMessage;
import im.coco.sdk.message.LocationMessage;
import im.coco.sdk.message.TextMessage;
import im.coco.sdk.message.UnknownMessage;

/**
 * <p>
 * 此类的扩展用于声明自定义的消息类型 这里提供常规消息类型的注册配置<br>
 * 特别注意:
 * <P>
 * 1、自定义类型时,传入create的ID必须大于{@link Constants.MessageTypes#RESERVED_TYPE_LIMIT}
 * </P>
 * <p>
 * 2、请将类型对应的Class应该扩展自{@link CocoMessage}
 * </P>
 * </p>
 */
public abstract class MessageTypeFactory implements Constants.MessageTypes {

    /**
     * SDK自使用类型，请不要重复
     */
    public final SparseArray<Class<? extends CocoMessage>> createMessageType() {
        final SparseArray<Class<? extends CocoMessage>> array = new SparseArray<Class<? extends CocoMessage>>();
        array.put(UNKNOWN, UnknownMessage.class);
        array.put(TEXT, TextMessage.class);
        array.put(IMAGE, ImageMessage.class);
        array.put(AUDIO, AudioMessage.class);
        array.put(LOCATION, LocationMessage.class);
        array.put(FILE, FileMessage.class);
        array.put(BASE, CocoMessage.class);
        // A null result means there are no custom types, and the loop is skipped.
        SparseArray<Class<? extends CocoMessage>> array2 = createUserDefinedType();
        if (array2!=null) {
            final int size = array2.size();
            for (int i = 0; i < size; i++) {
                final int key = array2.keyAt(i);
                // For example, a custom key of 1000 throws and 1001 is accepted. Because every
                // built-in id is at or below 1000, this check also stops a custom entry from
                // replacing one, such as 101 for location.
                if(key <= Constants.MessageTypes.RESERVED_TYPE_LIMIT){
                    throw new IllegalArgumentException(String.format(
                            "Invalid message type value：%s,Class = %s." +
                            "This message type value must be greater than reserve value: %s",
                            key,
                            array2.valueAt(i).getName(),
                            Constants.MessageTypes.RESERVED_TYPE_LIMIT));
                }
                array.put(key, array2.valueAt(i));
            }
        }
        return array;
    }

    /**
     * 用户类型，必须大于Constants.MessageTypes#RESERVED_TYPE_LIMIT
     * 
     * @return 如果未空，则为不扩展类型
     */
    protected abstract SparseArray<Class<? extends CocoMessage>> createUserDefinedType();

}
