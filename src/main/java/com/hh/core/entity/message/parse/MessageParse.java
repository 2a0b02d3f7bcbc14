package com.hh.core.entity.message.parse;

import com.hh.core.entity.message.CustomTextMessage;
import com.hh.core.entity.message.VoiceRoomCustomMessageWrap;

import java.util.UUID;

import im.coco.room.sdk.message.CocoMessage;
import im.coco.room.sdk.message.UnknownMessage;

/**
 * Builds the voice room's outgoing messages (the room message flavour of the IM's MessageParse):
 * a user message of the class registered for a type, and the room's own notify text messages.
 * Written from its callers (the room pages, VoiceRoomNotifier, the room's action handler).
 */
public class MessageParse {

    /**
     * An outgoing user message of the class registered for messageType, with talkId as both
     * conversation and receiver; an UnknownMessage when no class can be made for the type.
     */
    public static CocoMessage createMessage(CocoMessage.Typed typed, int messageType, String talkId, String senderId) {
        CocoMessage message;
        try {
            Class<? extends CocoMessage> cls = CocoMessage.getClassByType(messageType);
            message = cls != null ? cls.newInstance() : new UnknownMessage();
        } catch (IllegalAccessException | InstantiationException e) {
            e.printStackTrace();
            message = new UnknownMessage();
        }
        fill(message, typed, talkId, senderId);
        return message;
    }

    /** The room's own text message for `msgCode`, carrying `messageWrap` (its wrapMessageType becomes msgCode). */
    public static CocoMessage createNotifyTextMessage(int msgCode, VoiceRoomCustomMessageWrap messageWrap) {
        CustomTextMessage message = new CustomTextMessage();
        messageWrap.wrapMessageType = msgCode;
        message.setMessageWrap(messageWrap);
        message.setMessageData(messageWrap.content);
        String senderId = messageWrap.memberInfo != null && messageWrap.memberInfo.getRoomMemberEntity() != null
                ? messageWrap.memberInfo.getRoomMemberEntity().getBid() : null;
        String roomId = messageWrap.memberInfo != null ? messageWrap.memberInfo.getRoomId() : null;
        fill(message, CocoMessage.Typed.CHAT, roomId, senderId);
        return message;
    }

    /** As createNotifyTextMessage(msgCode, messageWrap), marked with the sub type `msgType`. */
    public static CocoMessage createNotifyTextMessage(int msgType, int msgCode, VoiceRoomCustomMessageWrap messageWrap) {
        CocoMessage message = createNotifyTextMessage(msgCode, messageWrap);
        message.setSubType(msgType);
        return message;
    }

    private static void fill(CocoMessage message, CocoMessage.Typed typed, String talkId, String senderId) {
        message.setMessageId(UUID.randomUUID().toString());
        message.setConversationId(talkId);
        message.setIOInput(false);
        message.setStatus(1);
        message.setCategory(CocoMessage.Category.USER);
        message.setTyped(typed);
        message.setReceiverId(talkId);
        message.setSenderId(senderId);
        message.setTimestamp(System.currentTimeMillis());
    }
}
