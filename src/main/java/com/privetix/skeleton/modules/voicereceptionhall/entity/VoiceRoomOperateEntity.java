package com.privetix.skeleton.modules.voicereceptionhall.entity;

/**
 * 语音房内对某个成员（或空麦位）进行操作时用到的信息
 */
public class VoiceRoomOperateEntity implements Cloneable {

    /** A new entity has a blank member, which the one who makes it fills (callers never check it). */
    private VoiceRoomMemberEntity roomMemberEntity = new VoiceRoomMemberEntity();
    private String roomId;
    private String roomName;
    private int seatStatus;
    private boolean silenced;
    /** 运营位 id: set when the entity comes with a room of the home-page room list */
    private int operateId;

    public VoiceRoomMemberEntity getRoomMemberEntity() {
        return roomMemberEntity;
    }

    public void setRoomMemberEntity(VoiceRoomMemberEntity roomMemberEntity) {
        this.roomMemberEntity = roomMemberEntity;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public int getSeatStatus() {
        return seatStatus;
    }

    public void setSeatStatus(int seatStatus) {
        this.seatStatus = seatStatus;
    }

    public boolean isSilenced() {
        return silenced;
    }

    public void setSilenced(boolean silenced) {
        this.silenced = silenced;
    }

    public int getOperateId() {
        return operateId;
    }

    /** A copy with the same field values (the member entity is shared, not copied). */
    @Override
    public VoiceRoomOperateEntity clone() {
        try {
            return (VoiceRoomOperateEntity) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
