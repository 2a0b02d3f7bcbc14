/*
 * Holds one chat group both as a local database row and as a data object that moves between JSON,
 * Parcel and in-memory copies. Server JSON is read by getVauleFromJsonObject, which the JSON
 * constructors and both parseJsonArray helpers share. The helpers clone a blank template for each
 * element so every result starts with its own empty userList. Once __setDaoSession attaches a
 * session, getFriendList and convertFriendList lazily load member rows by account and gid, and
 * convertFriendList turns them into ImFriend entries in userList. The parcel form carries the
 * group fields and userList, but not pkId, account, uniqueKey or the loaded member rows.
 */
package com.privetix.database.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.privetix.renvilin.dao.ImGroupDBEntityDao;
import com.privetix.skeleton.modules.database.entity.ImFriend;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DaoSession;
import unnamed.Entity;
import org.greenrobot.greendao.DaoException;

public class ImGroupDBEntity implements Parcelable,Entity,Cloneable {

    public static int TYPE_OFFICAIL = 1;//官方用户群
    public static int TYPE_FANS = 2;//粉丝群
    public static int TYPE_DISCUSSION = 3;//讨论版群
    /**
     * Filled once in the static block below with the values the three type fields hold at class
     * load, and read only by isContainType; for example isContainType(2) is true and
     * isContainType(4) is false.
     */
    private static Set<Integer> TYPE = new HashSet<>();//已知的群类型

    static {
        TYPE.add(ImGroupDBEntity.TYPE_OFFICAIL);
        TYPE.add(ImGroupDBEntity.TYPE_FANS);
        TYPE.add(ImGroupDBEntity.TYPE_DISCUSSION);
    }

    public static int DO_NOT_DISTURB = 0;//0免打扰
    public static int NOTIFY = 1;//1不免打扰

    /**
     * 判断是否为已知的群类型
     * @param type 群类型
     * @return 是否为已知类型
     */
    public static boolean isContainType(int type) {
        return TYPE.contains(type);
    }

    private String gid;
    private String gName;
    private String createBid;
    private String intro;
    private String groupPortrait;
    private String createTime;
    private int status;
    private int gNum;
    private int type;
    /**
     * Instances built by the no-arg or JSON constructors keep this default, because
     * getVauleFromJsonObject never reads a notification value.
     */
    private int notificationStatus = NOTIFY;
    private String recommendTitlte;
    /**
     * Starts empty so JSON parsing and convertFriendList can append to it; the userList and Parcel
     * constructors replace it with the list they are given.
     */
    private ArrayList<ImFriend> userList = new ArrayList<ImFriend>();
	private int applyStatus;
	
	
	
	public int getApplyStatus() {
		return applyStatus;
	}

	public void setApplyStatus(int applyStatus) {
		this.applyStatus = applyStatus;
	}

	/**
	 * Used to resolve relations
	 */
	private transient DaoSession daoSession;


	/**
	 * Used for active entity operations.
	 */
	private transient ImGroupDBEntityDao myDao;


	/**
	 * pkId, account, uniqueKey and friendList are database-side state; writeToParcel and
	 * clone-based parsing never fill them.
	 */
	private   Long pkId;
	private   String account;

	//由 account:gid组成
	private   String uniqueKey;
	// 增加人员列表
	private  List<ImGroupFriendDBEntity> friendList;


	public Long getPkId() {
		return this.pkId;
	}


	public void setPkId(Long pkId) {
		this.pkId = pkId;
	}


	public String getAccount() {
		return this.account;
	}


	public void setAccount(String account) {
		this.account = account;
	}


	public String getGid() {
		return this.gid;
	}


	public void setGid(String gid) {
		this.gid = gid;
	}

	public String getGName() {
		return this.gName;
	}


	public void setGName(String gName) {
		this.gName = gName;
	}

	public int getGNum() {
		return this.gNum;
	}


	public void setGNum(int gNum) {
		this.gNum = gNum;
	}

	//由 account:gid组成
	public String getUniqueKey() {
		return this.uniqueKey;
	}


	//由 account:gid组成
	public void setUniqueKey(String uniqueKey) {
		this.uniqueKey = uniqueKey;
	}


	/**
	 * Sets every stored column but leaves userList empty and friendList unloaded, so members
	 * appear only after a later getFriendList or convertFriendList call.
	 */
	public ImGroupDBEntity(Long pkId, String account, String gid, String uniqueKey, String gName, String createBid,
			String intro, String groupPortrait, String createTime, int status, int gNum, int type, int applyStatus,
			int notificationStatus, String recommendTitlte) {
		this.pkId = pkId;
		this.account = account;
		this.gid = gid;
		this.uniqueKey = uniqueKey;
		this.gName = gName;
		this.createBid = createBid;
		this.intro = intro;
		this.groupPortrait = groupPortrait;
		this.createTime = createTime;
		this.status = status;
		this.gNum = gNum;
		this.type = type;
		this.applyStatus = applyStatus;
		this.notificationStatus = notificationStatus;
		this.recommendTitlte = recommendTitlte;
	}




	/**
	 * Builds the key from the arguments only and does not change the account or gid fields; for
	 * example ("u1", "g7") gives "u1:g7", and a null argument is formatted as the text "null".
	 */
	public void setUniqueKey(String account,String gid) {
		this.uniqueKey = String.format("%s:%s",account,gid);
	}

	/**
	 * Loads friendList from the DAO if it is not loaded yet, then copies the members into
	 * userList. This throws DaoException when nothing is loaded and no session is attached.
	 */
	public void convertFriendList(){
		Log.d("GreenDao", String.valueOf(friendList==null));
		// A null friendList means not loaded yet; an empty list counts as loaded and is never
		// queried again until resetFriendList.
		if(friendList==null){
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			// The query runs outside the lock, so two threads may both query; the block below
			// keeps only the first result that is stored.
			List<ImGroupFriendDBEntity> friendListNew = daoSession.getImGroupFriendDao().queryByAccountAndGid(this.account,this.gid);
			Log.d("GreenDao", "------关联查询到的结果size = "+friendListNew.size());
			// 这句是双线程的时候，解决重复查询······
			synchronized (this) {
				if(friendList == null) {
					friendList = friendListNew;
				}
			}
		}
		//userList 为空时由关联查询结果填充
		if(!friendList.isEmpty()&&userList.isEmpty()) {

			// Conversion runs only while userList is still empty, so a userList already filled
			// from JSON, a parcel or an earlier call is left alone; for example three member rows
			// become three ImFriend entries on the first call only.
			for(ImGroupFriendDBEntity imFriend:friendList){
				this.userList.add(convertToImFriend(imFriend));
			}
		}
	}

	/**
	 * 将群成员数据库实体转换为 ImFriend
	 * @param imGroupFriend 群成员数据库实体
	 * @return 转换后的 ImFriend
	 */
	private ImFriend convertToImFriend(ImGroupFriendDBEntity imGroupFriend) {
		// Copies just bid, portrait, nickname, imUserType, userType and vipLevel; any other
		// ImFriend field keeps the value a new ImFriend starts with.
		ImFriend imFriend = new ImFriend();
		imFriend.setBid(imGroupFriend.getBid());
		imFriend.setPortrait(imGroupFriend.getPortrait());
		imFriend.setNickname(imGroupFriend.getNickname());
		imFriend.setImUserType(imGroupFriend.getImUserType());
		imFriend.setUserType(imGroupFriend.getUserType());
		imFriend.setVipLevel(imGroupFriend.getVipLevel());
		return imFriend;
	}




	/**
	 * Same lazy load as convertFriendList but without touching userList; the cached list is
	 * returned on later calls, so rows written afterwards are not seen until resetFriendList.
	 */
	public List<ImGroupFriendDBEntity> getFriendList() {
		if (friendList == null) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			List<ImGroupFriendDBEntity> friendListNew = daoSession.getImGroupFriendDao().queryByAccountAndGid(this.account,this.gid);

			// 这句是双线程的时候，解决重复查询······
			synchronized (this) {
				if(friendList == null) {
					friendList = friendListNew;
				}
			}
		}
		return friendList;
	}

	public void setFriendList(List<ImGroupFriendDBEntity> friendList) {
		this.friendList = friendList;
	}


    /**
     * Clears only the cached member rows so the next getFriendList or convertFriendList queries
     * again; userList is untouched, so convertFriendList will not refill it while it has entries.
     */
    public synchronized void resetFriendList() {
        friendList = null;
    }


	/**
	 * delete, refresh and update need a non-null session set through __setDaoSession first.
	 * Otherwise they throw DaoException.
	 */
	public void delete() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.delete(this);
	}


	public void refresh() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.refresh(this);
	}

	public void update() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.update(this);
	}


    public ImGroupDBEntity(){
    };
    /**
     * A JSONException raised while reading the member array is printed and swallowed, leaving the
     * fields that were set before it.
     */
    public ImGroupDBEntity(JSONObject jsonObject){
        try {
            getVauleFromJsonObject(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * 构造函数
     * @param gid 群id
     * @param gName 群名
     * @param createBid 建群人id
     * @param intro 群介绍
     * @param groupPortrait 群头像
     * @param createTime 建群时间
     * @param status 群状态
     * @param gNum 群人数
     * @param type 群类型
     * @param userList 群人员情况
     * @param applyStatus 申请状态
     * @param notificationStatus 通知状态
     * @param recommendTitlte 推荐标题
     */
    public ImGroupDBEntity(String gid, String gName, String createBid, String intro, String groupPortrait, String createTime, int status, int gNum, int type, ArrayList<ImFriend> userList, int applyStatus, int notificationStatus, String recommendTitlte) {
        super();
        this.gid = gid;
        this.gName = gName;
        this.createBid = createBid;
        this.intro = intro;
        this.groupPortrait = groupPortrait;
        this.createTime = createTime;
        this.status = status;
        this.gNum = gNum;
        this.type = type;
        this.userList = userList;
        this.applyStatus = applyStatus;
        this.notificationStatus = notificationStatus;
        this.recommendTitlte = recommendTitlte;
    }
    /**
     * Malformed text fails in the JSONObject constructor and is swallowed, so every field keeps
     * its default value.
     */
    public ImGroupDBEntity(String jsonObjectString) {
        try {
            this.getVauleFromJsonObject(new JSONObject(jsonObjectString));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Missing keys fall back as follows: strings become empty, status becomes 1, gNum becomes 0,
     * type becomes 0 and applyStatus becomes -1. recommendTitlte is read from the "title" key.
     * Members are appended to the existing userList, not put in its place.
     */
    protected void getVauleFromJsonObject(JSONObject jsonObject)throws JSONException {
        this.gid = jsonObject.optString("gid");
        this.gName = jsonObject.optString("gName");
        this.createBid = jsonObject.optString("createBid");
        this.intro = jsonObject.optString("intro");
        this.groupPortrait = jsonObject.optString("groupPortrait");
        this.createTime = jsonObject.optString("createTime");
        this.status = jsonObject.optInt("status",1);
        this.gNum = jsonObject.optInt("gNum",0);
        this.type = jsonObject.optInt("type");
        JSONArray userListJson = jsonObject.optJSONArray("userList");
        // Any element that is not an object makes getJSONObject throw, which stops the loop with
        // only the earlier members added.
        if(userListJson != null && userListJson.length()>0){
            ImFriend imFriend =new ImFriend();
            int length = userListJson.length();
            for(int i=0;i<length;i++){
                ImFriend imFriend2 = imFriend.clone();
                imFriend2.parseObject(userListJson.getJSONObject(i));
                this.userList.add(imFriend2);
            }
        }
        this.applyStatus = jsonObject.optInt("applyStatus", -1);
        this.recommendTitlte = jsonObject.optString("title");
    }
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order here must match the read order in the Parcel constructor exactly; adding
		// or reordering a field in one place without the other shifts every later value.
		dest.writeString(this.gid);
        dest.writeString(this.gName);
        dest.writeString(this.createBid);
        dest.writeString(this.intro);
        dest.writeString(this.groupPortrait);
        dest.writeString(this.createTime);
        dest.writeInt(this.status);
        dest.writeInt(this.gNum);
        dest.writeInt(this.type);
        dest.writeTypedList(this.userList);
		dest.writeInt(this.applyStatus);
        dest.writeInt(this.notificationStatus);
        dest.writeString(this.recommendTitlte);
	}
	/**
	 * Fields outside the parcel (pkId, account, uniqueKey, friendList) stay null and no session is
	 * attached, so DAO operations throw until __setDaoSession is called.
	 */
	public ImGroupDBEntity(Parcel in) {
		this.gid = in.readString();
        this.gName = in.readString();
        this.createBid = in.readString();
        this.intro = in.readString();
        this.groupPortrait = in.readString();
        this.createTime = in.readString();
        this.status = in.readInt();
        this.gNum = in.readInt();
        this.type = in.readInt();
        this.userList = in.createTypedArrayList(ImFriend.CREATOR);
		this.applyStatus = in.readInt();
        this.notificationStatus = in.readInt();
        this.recommendTitlte = in.readString();
	}
    public static final Creator<ImGroupDBEntity> CREATOR = new Creator<ImGroupDBEntity>() {
        @Override
        public ImGroupDBEntity createFromParcel(Parcel source) {
            return new ImGroupDBEntity(source);
        }

        @Override
        public ImGroupDBEntity[] newArray(int size) {
            return new ImGroupDBEntity[size];
        }
    };

    /**
     * Returns an empty list, never null, when "userList" is missing or empty; unlike
     * getVauleFromJsonObject it uses optJSONObject, so a non-object element does not throw here.
     */
    public static List<ImFriend> parseGroupUserList(JSONObject jsonObject) {
        JSONArray userListJson = jsonObject.optJSONArray("userList");
        List<ImFriend> userList = new ArrayList<ImFriend>();
        if(userListJson != null && userListJson.length()>0){
            ImFriend imFriend =new ImFriend();
            int length = userListJson.length();
            for(int i=0;i<length;i++){
                ImFriend imFriend2 = imFriend.clone();
                imFriend2.parseObject(userListJson.optJSONObject(i));
                userList.add(imFriend2);
            }
        }
        return userList;
    }
    /**
     * Identical to parseGroupUserList except that it reads the "memberList" key.
     */
    public static List<ImFriend> parseGroupMemberList(JSONObject jsonObject) {
        JSONArray userListJson = jsonObject.optJSONArray("memberList");
        List<ImFriend> userList = new ArrayList<ImFriend>();
        if(userListJson != null && userListJson.length()>0){
            ImFriend imFriend =new ImFriend();
            int length = userListJson.length();
            for(int i=0;i<length;i++){
                ImFriend imFriend2 = imFriend.clone();
                imFriend2.parseObject(userListJson.optJSONObject(i));
                userList.add(imFriend2);
            }
        }
        return userList;
    }
    /**
     * Returns null both for an empty array and when any element is not an object, so callers must
     * handle null rather than an empty list.
     */
    public static ArrayList<ImGroupDBEntity> parseJsonArray(JSONArray jsonArray){
        try {
            if(jsonArray.length() > 0){
                int size = jsonArray.length();
                ArrayList<ImGroupDBEntity> imgroups = new ArrayList<ImGroupDBEntity>(size);
                ImGroupDBEntity imGroup = new ImGroupDBEntity();
                for(int i=0;i<size;i++){
                    // Cloning the blank template gives each element a fresh empty userList,
                    // because clone copies the list; without that copy every group would append
                    // its members to one shared list.
                    ImGroupDBEntity imGroup2 = imGroup.clone();
                    imGroup2.getVauleFromJsonObject(jsonArray.getJSONObject(i));
                    imgroups.add(imGroup2);
                }
                return imgroups;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * A string that does not parse as an array is also swallowed and yields null, the same as an
     * empty array.
     */
    public static ArrayList<ImGroupDBEntity> parseJsonArray(String jsonArrayString){
        try {
            JSONArray jsonArray = new JSONArray(jsonArrayString);
            if(jsonArray.length() > 0){
                int size = jsonArray.length();
                ArrayList<ImGroupDBEntity> imgroups = new ArrayList<ImGroupDBEntity>(size);
                ImGroupDBEntity imGroup = new ImGroupDBEntity();
                for(int i=0;i<size;i++){
                    ImGroupDBEntity imGroup2 = imGroup.clone();
                    imGroup2.getVauleFromJsonObject(jsonArray.getJSONObject(i));
                    imgroups.add(imGroup2);
                }
                return imgroups;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getgName() {
        return gName;
    }

    public void setgName(String gName) {
        this.gName = gName;
    }

    public ArrayList<ImFriend> getUserList() {
        return userList;
    }

    public void setUserList(ArrayList<ImFriend> userList) {
        this.userList = userList;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCreateBid() {
        return createBid;
    }

    public void setCreateBid(String createBid) {
        this.createBid = createBid;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getGroupPortrait() {
        return groupPortrait;
    }

    public void setGroupPortrait(String groupPortrait) {
        this.groupPortrait = groupPortrait;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getgNum() {
        return gNum;
    }

    public void setgNum(int gNum) {
        this.gNum = gNum;
    }

    public int getNotificationStatus() {
        return notificationStatus;
    }

    public void setNotificationStatus(int notificationStatus) {
        this.notificationStatus = notificationStatus;
    }

    public String getRecommendTitlte() {
        return recommendTitlte;
    }

    public void setRecommendTitlte(String recommendTitlte) {
        this.recommendTitlte = recommendTitlte;
    }
    @Override
    public ImGroupDBEntity clone(){
        ImGroupDBEntity object = null;
        try {
            object = (ImGroupDBEntity) super.clone();
            object.userList = (ArrayList<ImFriend>) this.userList.clone();
        } catch (CloneNotSupportedException ex) {
            object= new ImGroupDBEntity();
        }
        return object;
    }

	
	/**
	 * Passing null detaches the entity, after which delete, refresh, update and the lazy member
	 * loads throw DaoException.
	 */
	public void __setDaoSession(DaoSession daoSession) {
		this.daoSession = daoSession;
		myDao = daoSession == null ? null : daoSession.getImGroupDao();
	}

}
