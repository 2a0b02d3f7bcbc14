package com.hh.core.entity.message;

import com.privetix.skeleton.modules.medialibrary.entity.ActionInfo;
import com.privetix.skeleton.modules.voicereceptionhall.entity.FavorRoomMatchEntity;
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomDiceEntity;
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomExpressEntity;
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomOperateEntity;

/**
 * A room's own (custom) text message before it is packed: whom it is about (memberInfo), its text,
 * whether it shows on the room's public screen (needToShow) and whether it is also sent on as a
 * notify to the others (toSendNotify), plus the extras some message kinds carry (expression face,
 * guard level, pair-match result, dice result, cut-line action). Written from its callers (VoiceRoomNotifier, the room pages
 * and the room's operate managers).
 */
public class VoiceRoomCustomMessageWrap {

    public boolean needToShow;
    public boolean toSendNotify;
    public VoiceRoomOperateEntity memberInfo;
    public String content;
    public VoiceRoomExpressEntity faceEntity;
    public String guardLevel;
    public FavorRoomMatchEntity favorRoomMatchEntity;
    /** The room message code it was packed for (MessageParse.createNotifyTextMessage). */
    public int wrapMessageType;
    /** A dice result (room message 1001016). */
    public VoiceRoomDiceEntity diceGameEntity;
    /** The cut-line notice's action and the queue it is about (1 boss, 2 mic). */
    public ActionInfo actionInfo;
    public Integer lineType;

    public boolean isNeedToShow() {
        return needToShow;
    }

    public void setNeedToShow(boolean needToShow) {
        this.needToShow = needToShow;
    }

    public boolean isToSendNotify() {
        return toSendNotify;
    }

    public void setToSendNotify(boolean toSendNotify) {
        this.toSendNotify = toSendNotify;
    }

    public VoiceRoomOperateEntity getMemberInfo() {
        return memberInfo;
    }

    public void setMemberInfo(VoiceRoomOperateEntity memberInfo) {
        this.memberInfo = memberInfo;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public VoiceRoomExpressEntity getFaceEntity() {
        return faceEntity;
    }

    public void setFaceEntity(VoiceRoomExpressEntity faceEntity) {
        this.faceEntity = faceEntity;
    }

    public String getGuardLevel() {
        return guardLevel;
    }

    public void setGuardLevel(String guardLevel) {
        this.guardLevel = guardLevel;
    }

    public FavorRoomMatchEntity getFavorRoomMatchEntity() {
        return favorRoomMatchEntity;
    }

    public void setFavorRoomMatchEntity(FavorRoomMatchEntity favorRoomMatchEntity) {
        this.favorRoomMatchEntity = favorRoomMatchEntity;
    }
}
