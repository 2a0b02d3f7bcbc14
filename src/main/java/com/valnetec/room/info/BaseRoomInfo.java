/*
 * Holds one room's basic details as a mutable bean that can be filled from a key/value map, passed
 * between Android components as a Parcel, and shallow-cloned. The static parseBaseRoomInfo reads
 * map keys into the fields through the setters and is shared by onParseRoomInfo and reset. The
 * Parcel constructor must read fields in exactly the order writeToParcel writes them, since a
 * Parcel carries no field names. The map parser never touches password or maxMemberNum, so those
 * two keep their values across parses.
 */
package com.valnetec.room.info;

import android.os.Parcel;
import android.os.Parcelable;

import com.valnetec.net.utils.MessageUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 房间基础信息
 */
public class BaseRoomInfo implements Parcelable, Cloneable {
  private String  rid;//房间id
  private int     roomId;//房间标示id
  private long    createTime;//创建时间
  private String  title;//房间标题
  private String  desc;//房间描述
  private int     roomLevel;//房间等级
  private int     kind;//房间类型
  private int     subKind;//房间子类型,默认0
  private int     masterUid;//创建者uid
  private String  masterNickName;//创建者昵称
  private String  masterHeadUrl;//创建者头像
  private boolean masterSexGirl;//创建者是否为女性
  private boolean hasPassword;//是否需要密码
  private String  password;//进入密码
  private int     currMemberNum;//房间当前人数
  /**
   * Starts at Integer.MAX_VALUE and the map parser never changes it, so it keeps that value until
   * setMaxMemberNum, reset or a parcel supplies another.
   */
  private int     maxMemberNum = Integer.MAX_VALUE;//房间最大人数

  public BaseRoomInfo() {
  }

  /**
   * Reads the fields in the same sequence writeToParcel wrote them; adding or swapping a read here
   * without the matching write shifts every later value onto the wrong field.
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
    // Booleans travel as single bytes, 1 for true and 0 for false, and any non-zero byte is read
    // back as true.
    masterSexGirl = in.readByte() != 0;
    hasPassword = in.readByte() != 0;
    password = in.readString();
    currMemberNum = in.readInt();
    maxMemberNum = in.readInt();
  }

  /**
   * Android's Parcelable mechanism looks up this static field to rebuild instances; it always
   * produces a plain BaseRoomInfo, even when a subclass was written.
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

  /**
   * 解析房间信息到当前对象
   */
  public void onParseRoomInfo(Map data) {
    // Every field the parser handles is overwritten with whatever MessageUtil returns, so a
    // partial map replaces earlier values for absent keys rather than keeping them; a null map
    // leaves the object unchanged.
    BaseRoomInfo.parseBaseRoomInfo(data, this);
  }

  /**
   * 重置房间信息
   */
  public void reset() {
    // The parser never writes password or maxMemberNum, so they are restored by hand here before
    // the other fields are refilled.
    password = null;
    maxMemberNum = Integer.MAX_VALUE;
    // An empty but non-null map makes every key missing, so each parsed field takes MessageUtil's
    // result for an absent key.
    BaseRoomInfo.parseBaseRoomInfo(new HashMap<>(0), this);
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

  @Override
  public BaseRoomInfo clone() {
    BaseRoomInfo other = null;
    try {
      // Object.clone copies the fields one by one, and the copy shares the same String instances;
      // because this class implements Cloneable, super.clone does not throw here, so the null
      // return after the catch is not reached.
      other = (BaseRoomInfo) super.clone();
    } catch(CloneNotSupportedException e) {
      e.printStackTrace();
    }
    return other;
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

  public static void parseBaseRoomInfo(Map data, BaseRoomInfo info) {
    // A null map leaves every field as it was, unlike an empty map, which overwrites them.
    if(data == null) {
      return;
    }
    info.setRid(MessageUtil.parseDataToString(data, "rid"));
    info.setRoomId(MessageUtil.parseDataToInt(data, "roomid"));
    info.setRoomLevel(MessageUtil.parseDataToInt(data, "roomlevel"));
    // The creation time is read as an int and widened to long, so values outside the int range
    // cannot arrive through this path.
    info.setCreateTime(MessageUtil.parseDataToInt(data, "create_time"));
    info.setTitle(MessageUtil.parseDataToString(data, "title"));
    info.setDesc(MessageUtil.parseDataToString(data, "desc"));
    info.setKind(MessageUtil.parseDataToInt(data, "kind"));
    info.setSubKind(MessageUtil.parseDataToInt(data, "sub_kind", 0));
    info.setMasterUid(MessageUtil.parseDataToInt(data, "uid"));
    info.setMasterNickName(MessageUtil.parseDataToString(data, "nickname"));
    // Only a sex value of exactly 2 marks the creator as female; 1 or any other number gives
    // false.
    info.setMasterSexGirl(MessageUtil.parseDataToInt(data, "sex", 1) == 2);
    info.setMasterHeadUrl(MessageUtil.parseDataToString(data, "headimgurl"));
    info.setCurrMemberNum(MessageUtil.parseDataToInt(data, "member_num", 0));
    // hasPassword is true only for a haspwd value of exactly 1; the password itself is not in the
    // map and has to be set separately.
    info.setHasPassword(MessageUtil.parseDataToInt(data, "haspwd", 0) == 1);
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
}
