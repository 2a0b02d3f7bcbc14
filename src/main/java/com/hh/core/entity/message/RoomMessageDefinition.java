package com.hh.core.entity.message;

import android.util.SparseArray;

import com.hh.common.chat.NoticeMessage;

import im.coco.room.sdk.message.CocoMessage;
import unnamed.AbstractMessageTypeRegistry;
import unnamed.NoticeMessageTypes;

/**
 * The voice room's message types (RoomAppManager hands it to the room SDK): the notice, the room's
 * own text messages (2001) and the room chat's kinds that the message list's linker
 * (MessageTypeLinker) tells apart. Written from its callers.
 */
public class RoomMessageDefinition extends AbstractMessageTypeRegistry {

    @Override
    protected SparseArray<Class<? extends CocoMessage>> createUserDefinedType() {
        SparseArray<Class<? extends CocoMessage>> classes = new SparseArray<>();
        classes.put(NoticeMessageTypes.TYPE_NOTICE, NoticeMessage.class);
        classes.put(2001, CustomTextMessage.class);
        classes.put(1001017, DispatchOrderMessage.class);
        classes.put(1001020, CutLineNotifyMessage.class);
        classes.put(1001021, CutLinePersonalNotifyMessage.class);
        classes.put(1001024, AuctionInformMessage.class);
        classes.put(10000003, RoomGiftMessage.class);
        classes.put(10010001, AnnouncementMessage.class);
        return classes;
    }
}
