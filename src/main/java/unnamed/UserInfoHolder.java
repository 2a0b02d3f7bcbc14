/*
 * A mutable record of one user: id, name, avatar URL, nickname, level, three extra strings, a type
 * code and a logged-in flag. It also declares string constants for login types, the password type
 * and statuses, and integer codes from 0 to 8, then 99 and 100.
 */
package unnamed;

import android.text.TextUtils;

public class UserInfoHolder {
	public static final String LOGIN_TYPE_PHONE = "phone";
	public static final String LOGIN_TYPE_QQ = "qq";
	public static final String LOGIN_TYPE_PZ = "pz";
	public static final String LOGIN_TYPE_WECHAT = "wechat";
	public static final String LOGIN_TYPE_SINA = "sina";
	public static final String LOGIN_TYPE_EMAIL = "email";
	public static final String PWD_TYPE_ACCOUNT = "account_pwd";
	public static final String STATUS_SUCCESS = "success";
	public static final String STATUS_FAIL = "fail";
	public static final String STATUS_LOGOUT = "logout";
	public static final int CODE_NONE = 0;
	public static final int CODE_ONE = 1;
	public static final int CODE_TWO = 2;
	public static final int CODE_THREE = 3;
	public static final int CODE_FOUR = 4;
	public static final int CODE_FIVE = 5;
	public static final int CODE_SIX = 6;
	public static final int CODE_SEVEN = 7;
	public static final int CODE_EIGHT = 8;
	public static final int CODE_UNKNOWN = 99;
	/**
	 * Evaluates to 100, one above CODE_UNKNOWN.
	 */
	public static final int CODE_MAX = CODE_UNKNOWN + 1;
	private String userId;
	private String userName;
	private String avatarUrl;
	private String nickname;
	/**
	 * The three extras are not set by the constructor and stay null until their setters run.
	 */
	private String extraOne;
	private String extraTwo;
	private String extraThree;
	private int level;
	/**
	 * 0 until setTypeCode is called.
	 */
	private int typeCode;
	/**
	 * Starts false for every instance; only setLoggedIn changes it.
	 */
	private boolean loggedIn = false;

	public UserInfoHolder(String userId, String userName, String avatarUrl, String nickname, int level) {
		this.userId = userId;
		this.userName = userName;
		// A null or empty avatar URL or nickname is stored as "0". For example, nickname "" reads
		// back as "0". The setters store values as given, without this substitution, and userId
		// and userName are never substituted.
		this.avatarUrl = TextUtils.isEmpty(avatarUrl) ? "0" : avatarUrl;
		this.nickname = TextUtils.isEmpty(nickname) ? "0" : nickname;
		this.level = level;
	}

	public String getUserId() {
		return this.userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return this.userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getAvatarUrl() {
		return this.avatarUrl;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public String getNickname() {
		return this.nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public int getLevel() {
		return this.level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getExtraOne() {
		return this.extraOne;
	}

	public void setExtraOne(String extraOne) {
		this.extraOne = extraOne;
	}

	public String getExtraTwo() {
		return this.extraTwo;
	}

	public void setExtraTwo(String extraTwo) {
		this.extraTwo = extraTwo;
	}

	public String getExtraThree() {
		return this.extraThree;
	}

	public void setExtraThree(String extraThree) {
		this.extraThree = extraThree;
	}

	public boolean isLoggedIn() {
		return this.loggedIn;
	}

	public void setLoggedIn(boolean loggedIn) {
		this.loggedIn = loggedIn;
	}

	public void setTypeCode(int typeCode) {
		this.typeCode = typeCode;
	}

	public int getTypeCode() {
		return this.typeCode;
	}
}
