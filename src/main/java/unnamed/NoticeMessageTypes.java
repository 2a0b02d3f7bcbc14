/*
 * Registers one user-defined message class: createUserDefinedType maps TYPE_NOTICE to
 * NoticeMessage. TYPE_SYSTEM_NOTICE gets no class here, though ChatAdapter maps it to recall rows.
 */
package unnamed;

import android.util.SparseArray;

import com.hh.common.chat.NoticeMessage;

import im.coco.room.sdk.message.CocoMessage;

public class NoticeMessageTypes extends AbstractMessageTypeRegistry implements MessageConstants.MessageTypes {

    public static final int TYPE_NOTICE = 1001;
    public static final int TYPE_SYSTEM_NOTICE = 1002;

    @Override
    protected SparseArray<Class<? extends CocoMessage>> createUserDefinedType() {
        SparseArray<Class<? extends CocoMessage>> classes = new SparseArray<>(1);
        classes.put(TYPE_NOTICE, NoticeMessage.class);
        return classes;
    }
}
