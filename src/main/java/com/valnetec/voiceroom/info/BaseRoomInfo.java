/*
 * Holds a room's descriptive state (ids, title, owner profile, password flags, member counts) and
 * moves it between a key/value map, an Android Parcel and copies of itself. parseBaseRoomInfo is
 * the single mapping from map keys to setters, and both onParseRoomInfo and reset go through it,
 * so a new map-backed field needs only one line there. password and maxMemberNum are never read
 * from the map. They keep whatever was set directly or restored from a Parcel until reset()
 * overwrites them. Writing to and reading from a Parcel follow one fixed field order that both
 * sides must keep in step.
 */
package com.valnetec.voiceroom.info;

import android.os.Parcel;
import android.os.Parcelable;

import com.valnetec.net.utils.MessageUtil;

import java.util.HashMap;
import java.util.Map;

public class BaseRoomInfo implements Parcelable, Cloneable {
    private String rid;
    private int roomId;
    private long createTime;
    private String title;
    private String desc;
    private int roomLevel;
    private int kind;
    private int subKind;
    private int masterUid;
    private String masterNickName;
    private String masterHeadUrl;
    private boolean masterSexGirl;
    private boolean hasPassword;
    private String password;
    private int currMemberNum;
    /**
     * Starts at Integer.MAX_VALUE rather than 0, so an instance that never had a limit set reports
     * no effective cap; reset() restores the same value.
     */
    private int maxMemberNum = Integer.MAX_VALUE;

    /**
     * Fills this object from a parsed message map; a null map leaves every field as it was.
     */
    public void onParseRoomInfo(Map roomInfoMap) {
        parseBaseRoomInfo(roomInfoMap, this);
    }

    /**
     * Clears the two fields that parseBaseRoomInfo never touches, then passes it an empty but
     * non-null map so every map-backed setter runs with whatever MessageUtil yields for an absent
     * key; passing null instead would skip all setters and keep the old values.
     */
    public void reset() {
        password = null;
        maxMemberNum = Integer.MAX_VALUE;
        Map<String, Object> map = new HashMap<>(0);
        parseBaseRoomInfo(map, this);
    }

    public BaseRoomInfo() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; swapping or adding a field on
     * only one side shifts every later read.
     */
    protected BaseRoomInfo(Parcel in) {
        rid = in.readString();
        roomId = in.readInt();
        createTime = in.readLong();
        title = in.readString();
        desc = in.readString();
        roomLevel = in.readInt();
        kind = in.readInt();
        subKind = in.readInt();
        masterUid = in.readInt();
        masterNickName = in.readString();
        masterHeadUrl = in.readString();
        // Booleans travel as a single byte written as 1 for true, and any non-zero byte reads back
        // as true.
        masterSexGirl = in.readByte() != 0;
        hasPassword = in.readByte() != 0;
        password = in.readString();
        currMemberNum = in.readInt();
        maxMemberNum = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(rid);
        dest.writeInt(roomId);
        dest.writeLong(createTime);
        dest.writeString(title);
        dest.writeString(desc);
        dest.writeInt(roomLevel);
        dest.writeInt(kind);
        dest.writeInt(subKind);
        dest.writeInt(masterUid);
        dest.writeString(masterNickName);
        dest.writeString(masterHeadUrl);
        dest.writeByte((byte) (masterSexGirl ? 1 : 0));
        dest.writeByte((byte) (hasPassword ? 1 : 0));
        dest.writeString(password);
        dest.writeInt(currMemberNum);
        dest.writeInt(maxMemberNum);
    }

    /**
     * Field-by-field copy from Object.clone; every field is a primitive or an immutable String, so
     * nothing changed through the original shows in the copy. Because the class implements
     * Cloneable the catch branch is not reached here; if it were, null would be returned.
     */
    @Override
    public BaseRoomInfo clone() {
        BaseRoomInfo info = null;
        try {
            info = (BaseRoomInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return info;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getRoomLevel() {
        return roomLevel;
    }

    public void setRoomLevel(int roomLevel) {
        this.roomLevel = roomLevel;
    }

    public int getKind() {
        return kind;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public int getSubKind() {
        return subKind;
    }

    public void setSubKind(int subKind) {
        this.subKind = subKind;
    }

    public int getMasterUid() {
        return masterUid;
    }

    public void setMasterUid(int masterUid) {
        this.masterUid = masterUid;
    }

    public String getMasterNickName() {
        return masterNickName;
    }

    public void setMasterNickName(String masterNickName) {
        this.masterNickName = masterNickName;
    }

    public String getMasterHeadUrl() {
        return masterHeadUrl;
    }

    public void setMasterHeadUrl(String masterHeadUrl) {
        this.masterHeadUrl = masterHeadUrl;
    }

    public boolean isMasterSexGirl() {
        return masterSexGirl;
    }

    public void setMasterSexGirl(boolean masterSexGirl) {
        this.masterSexGirl = masterSexGirl;
    }

    public boolean isHasPassword() {
        return hasPassword;
    }

    public void setHasPassword(boolean hasPassword) {
        this.hasPassword = hasPassword;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getCurrMemberNum() {
        return currMemberNum;
    }

    public void setCurrMemberNum(int currMemberNum) {
        this.currMemberNum = currMemberNum;
    }

    public int getMaxMemberNum() {
        return maxMemberNum;
    }

    public void setMaxMemberNum(int maxMemberNum) {
        this.maxMemberNum = maxMemberNum;
    }

    /**
     * Static so any instance can be filled from a map; each known key is read through MessageUtil
     * and pushed through its own setter, and the setters do not depend on each other's order.
     */
    public static void parseBaseRoomInfo(Map roomInfoMap, BaseRoomInfo baseRoomInfo) {
        if (roomInfoMap != null) {
            baseRoomInfo.setRid(MessageUtil.parseDataToString(roomInfoMap, "rid"));
            baseRoomInfo.setRoomId(MessageUtil.parseDataToInt(roomInfoMap, "roomid"));
            baseRoomInfo.setRoomLevel(MessageUtil.parseDataToInt(roomInfoMap, "roomlevel"));
            // create_time is parsed as an int and widened to the long field.
            baseRoomInfo.setCreateTime(MessageUtil.parseDataToInt(roomInfoMap, "create_time"));
            baseRoomInfo.setTitle(MessageUtil.parseDataToString(roomInfoMap, "title"));
            baseRoomInfo.setDesc(MessageUtil.parseDataToString(roomInfoMap, "desc"));
            baseRoomInfo.setKind(MessageUtil.parseDataToInt(roomInfoMap, "kind"));
            baseRoomInfo.setSubKind(MessageUtil.parseDataToInt(roomInfoMap, "sub_kind", 0));
            baseRoomInfo.setMasterUid(MessageUtil.parseDataToInt(roomInfoMap, "uid"));
            baseRoomInfo.setMasterNickName(MessageUtil.parseDataToString(roomInfoMap, "nickname"));
            // Only a parsed value of exactly 2 marks the owner as a girl; the extra argument 1
            // passed here is not 2, so that value, like any value other than 2, gives false.
            baseRoomInfo.setMasterSexGirl(MessageUtil.parseDataToInt(roomInfoMap, "sex", 1) == 2);
            baseRoomInfo.setMasterHeadUrl(MessageUtil.parseDataToString(roomInfoMap, "headimgurl"));
            baseRoomInfo.setCurrMemberNum(MessageUtil.parseDataToInt(roomInfoMap, "member_num", 0));
            // hasPassword is true only for a parsed value of exactly 1; the password text itself
            // is never taken from the map.
            baseRoomInfo.setHasPassword(MessageUtil.parseDataToInt(roomInfoMap, "haspwd", 0) == 1);
        }
    }

    @Override
    public String toString() {
        return "BaseRoomInfo{" +
                "rid='" + rid + '\'' +
                ", roomId=" + roomId +
                ", createTime=" + createTime +
                ", title='" + title + '\'' +
                ", desc='" + desc + '\'' +
                ", roomLevel=" + roomLevel +
                ", kind=" + kind +
                ", subKind=" + subKind +
                ", masterUid=" + masterUid +
                ", masterNickName='" + masterNickName + '\'' +
                ", masterHeadUrl='" + masterHeadUrl + '\'' +
                ", masterSexGirl=" + masterSexGirl +
                ", hasPassword=" + hasPassword +
                ", password='" + password + '\'' +
                ", currMemberNum=" + currMemberNum +
                ", maxMemberNum=" + maxMemberNum +
                '}';
    }

    /**
     * Android looks up this public static field named CREATOR to rebuild instances, and arrays of
     * them, when a Parcel is unmarshalled.
     */
    public static final Creator<BaseRoomInfo> CREATOR = new Creator<BaseRoomInfo>() {
        @Override
        public BaseRoomInfo createFromParcel(Parcel in) {
            return new BaseRoomInfo(in);
        }

        @Override
        public BaseRoomInfo[] newArray(int size) {
            return new BaseRoomInfo[size];
        }
    };
}
