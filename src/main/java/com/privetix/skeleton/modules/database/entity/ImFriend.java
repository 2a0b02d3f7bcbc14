package com.privetix.skeleton.modules.database.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * An IM friend or group member: who it is (bid, names, portrait, user types, VIP level), whether
 * its messages notify, and where it is stored (account, group id, unique key, apply id of a friend
 * request).
 */
public class ImFriend implements Parcelable, Cloneable {
    /** notificationStatus: 0 do not disturb, 1 notify. */
    public static final int DO_NOT_DISTURB = 0;
    public static final int NOTIFY = 1;

    private Long pkId;
    private String account;
    private String gid;
    private String uniqueKey;
    private String bid;
    private int applyId;
    private String portrait;
    private String nickname;
    private String friendNick;
    private int imUserType;
    private int userType;
    private int vipLevel;
    private int notificationStatus = NOTIFY;
    private String applyDescription;
    private int applyStatus;
    private int needGift;
    private long applyTime;
    private String rawJson;

    public ImFriend() {
    }

    /** The friend with this bid (a web page's addFriend and privateChat links name no more). */
    public ImFriend(String bid) {
        this.bid = bid;
    }

    protected ImFriend(Parcel in) {
        this.pkId = (Long) in.readValue(Long.class.getClassLoader());
        this.account = in.readString();
        this.gid = in.readString();
        this.uniqueKey = in.readString();
        this.bid = in.readString();
        this.applyId = in.readInt();
        this.portrait = in.readString();
        this.nickname = in.readString();
        this.friendNick = in.readString();
        this.imUserType = in.readInt();
        this.userType = in.readInt();
        this.vipLevel = in.readInt();
        this.notificationStatus = in.readInt();
        this.applyDescription = in.readString();
        this.applyStatus = in.readInt();
        this.needGift = in.readInt();
        this.applyTime = in.readLong();
        this.rawJson = in.readString();
    }

    public Long getPkId() {
        return pkId;
    }

    public void setPkId(Long pkId) {
        this.pkId = pkId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getUniqueKey() {
        return uniqueKey;
    }

    public void setUniqueKey(String uniqueKey) {
        this.uniqueKey = uniqueKey;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public int getApplyId() {
        return applyId;
    }

    public void setApplyId(int applyId) {
        this.applyId = applyId;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getFriendNick() {
        return friendNick;
    }

    public void setFriendNick(String friendNick) {
        this.friendNick = friendNick;
    }

    public int getImUserType() {
        return imUserType;
    }

    public void setImUserType(int imUserType) {
        this.imUserType = imUserType;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public int getNotificationStatus() {
        return notificationStatus;
    }

    public void setNotificationStatus(int notificationStatus) {
        this.notificationStatus = notificationStatus;
    }

    public String getApplyDescription() {
        return applyDescription;
    }

    public void setApplyDescription(String applyDescription) {
        this.applyDescription = applyDescription;
    }

    public int getApplyStatus() {
        return applyStatus;
    }

    public void setApplyStatus(int applyStatus) {
        this.applyStatus = applyStatus;
    }

    public int getNeedGift() {
        return needGift;
    }

    public void setNeedGift(int needGift) {
        this.needGift = needGift;
    }

    public long getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(long applyTime) {
        this.applyTime = applyTime;
    }

    /** The JSON this friend was stored as, where it came from a JSON row. */
    public String getRawJson() {
        return rawJson;
    }

    public void setRawJson(String rawJson) {
        this.rawJson = rawJson;
    }

    /**
     * Fills this friend from a JSON object of the server's member lists; keys that are missing
     * leave the current value. A null object changes nothing.
     */
    public void parseObject(JSONObject json) {
        if (json == null) {
            return;
        }
        bid = json.optString("bid", bid);
        nickname = json.optString("nickname", nickname);
        friendNick = json.optString("friendNick", friendNick);
        portrait = json.optString("portrait", portrait);
        imUserType = json.optInt("imUserType", imUserType);
        userType = json.optInt("userType", userType);
        vipLevel = json.optInt("vipLevel", vipLevel);
        notificationStatus = json.optInt("notificationStatus", notificationStatus);
        applyId = json.optInt("applyId", applyId);
        applyStatus = json.optInt("applyStatus", applyStatus);
        applyDescription = json.optString("applyDescription", applyDescription);
        needGift = json.optInt("needGift", needGift);
        applyTime = json.optLong("applyTime", applyTime);
    }

    /**
     * The friends of a JSON array string, each read with parseObject; null when the text is empty
     * or not a JSON array.
     */
    public static ArrayList<ImFriend> parseJsonArray(String jsonArrayString) {
        if (TextUtils.isEmpty(jsonArrayString)) {
            return null;
        }
        try {
            JSONArray array = new JSONArray(jsonArrayString);
            ArrayList<ImFriend> friends = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                ImFriend friend = new ImFriend();
                friend.parseObject(array.optJSONObject(i));
                friends.add(friend);
            }
            return friends;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Shallow copy: the copy has the same field values. */
    @Override
    public ImFriend clone() {
        try {
            return (ImFriend) super.clone();
        } catch (CloneNotSupportedException e) {
            return new ImFriend();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(pkId);
        dest.writeString(account);
        dest.writeString(gid);
        dest.writeString(uniqueKey);
        dest.writeString(bid);
        dest.writeInt(applyId);
        dest.writeString(portrait);
        dest.writeString(nickname);
        dest.writeString(friendNick);
        dest.writeInt(imUserType);
        dest.writeInt(userType);
        dest.writeInt(vipLevel);
        dest.writeInt(notificationStatus);
        dest.writeString(applyDescription);
        dest.writeInt(applyStatus);
        dest.writeInt(needGift);
        dest.writeLong(applyTime);
        dest.writeString(rawJson);
    }

    public static final Creator<ImFriend> CREATOR = new Creator<ImFriend>() {
        @Override
        public ImFriend createFromParcel(Parcel source) {
            return new ImFriend(source);
        }

        @Override
        public ImFriend[] newArray(int size) {
            return new ImFriend[size];
        }
    };
}
