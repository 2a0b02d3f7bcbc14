package com.hh.core.entity.info;

import com.valnetec.net.utils.MessageUtil;
import com.valnetec.voiceroom.info.BaseRoomInfo;

import java.util.Map;

/**
 * A voice room as the app shows it: the base room snapshot plus its host's uid, gender and head
 * image, the game, the seat mode, member count, password flag and cover. onParseRoomInfo reads
 * all but the cover from the server's room map too; a key that is absent leaves its field
 * unchanged.
 */
public class RoomInfo extends BaseRoomInfo {

    private int uid;
    private int gender;
    private String headImgUrl;
    private int gameId;
    private String gameName;
    private int hostSpeakOnly;
    private int seatMode;
    private int memberNum;
    private int hasPwd;
    private String coverImgUrl;

    @Override
    public void onParseRoomInfo(Map roomInfoMap) {
        super.onParseRoomInfo(roomInfoMap);
        if (roomInfoMap == null) {
            return;
        }
        if (roomInfoMap.containsKey("uid")) {
            uid = MessageUtil.parseDataToInt(roomInfoMap, "uid");
        }
        if (roomInfoMap.containsKey("sex")) {
            gender = MessageUtil.parseDataToInt(roomInfoMap, "sex");
        }
        if (roomInfoMap.containsKey("headimgurl")) {
            headImgUrl = MessageUtil.parseDataToString(roomInfoMap, "headimgurl");
        }
        if (roomInfoMap.containsKey("gameid")) {
            gameId = MessageUtil.parseDataToInt(roomInfoMap, "gameid");
        }
        if (roomInfoMap.containsKey("gamename")) {
            gameName = MessageUtil.parseDataToString(roomInfoMap, "gamename");
        }
        if (roomInfoMap.containsKey("host_speek_only")) {
            hostSpeakOnly = MessageUtil.parseDataToInt(roomInfoMap, "host_speek_only");
        }
        if (roomInfoMap.containsKey("seat_mode")) {
            seatMode = MessageUtil.parseDataToInt(roomInfoMap, "seat_mode");
        }
        if (roomInfoMap.containsKey("member_num")) {
            memberNum = MessageUtil.parseDataToInt(roomInfoMap, "member_num");
        }
        if (roomInfoMap.containsKey("haspwd")) {
            hasPwd = MessageUtil.parseDataToInt(roomInfoMap, "haspwd");
        }
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public int getHostSpeakOnly() {
        return hostSpeakOnly;
    }

    public void setHostSpeakOnly(int hostSpeakOnly) {
        this.hostSpeakOnly = hostSpeakOnly;
    }

    public int getSeatMode() {
        return seatMode;
    }

    public void setSeatMode(int seatMode) {
        this.seatMode = seatMode;
    }

    public int getMemberNum() {
        return memberNum;
    }

    public void setMemberNum(int memberNum) {
        this.memberNum = memberNum;
    }

    public int getHasPwd() {
        return hasPwd;
    }

    public void setHasPwd(int hasPwd) {
        this.hasPwd = hasPwd;
    }

    public String getCoverImgUrl() {
        return coverImgUrl;
    }

    public void setCoverImgUrl(String coverImgUrl) {
        this.coverImgUrl = coverImgUrl;
    }
}
