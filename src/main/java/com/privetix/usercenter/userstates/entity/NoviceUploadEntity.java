/*
 * Holds a user's gender, tags, PC, mobile and installed game strings, a bid and an upload flag,
 * and makes them Parcelable so the object can be passed between Android components. writeToParcel
 * and the Parcel constructor must handle the fields in the same order, because a Parcel is read
 * back by position, not by name.
 */
package com.privetix.usercenter.userstates.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class NoviceUploadEntity implements Parcelable{

	private String gender;
	/** 标签 */
	private String tags;
	/** pc游戏 */
	private String pcGames;
	/** 手游 */
	private String mobileGames;
	/** 已安装游戏 */
	private String existGames;
	private String bid;
	/** false表示没有上传过 */
	private boolean isUploaded;

	public NoviceUploadEntity(){

	}

	public String getGender() { return gender; }

	public void setGender(String gender) { this.gender = gender; }

	public String getTags() { return tags; }

	public void setTags(String tags) { this.tags = tags; }

	public String getPcGames() { return pcGames; }

	public void setPcGames(String pcGames) { this.pcGames = pcGames; }

	public String getMobileGames() { return mobileGames; }

	public void setMobileGames(String mobileGames) { this.mobileGames = mobileGames; }

	public String getExistGames() { return existGames; }

	public void setExistGames(String existGames) { this.existGames = existGames; }

	public String getBid() {
		return bid;
	}

	public void setBid(String bid) {
		this.bid = bid;
	}

	public boolean isUploaded() { return isUploaded; }

	public void setUploaded(boolean uploaded) { isUploaded = uploaded; }


	@Override
	public int describeContents() {
		// Returning 0 declares that the parcel holds no file descriptors or other special objects.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		dest.writeString(this.gender);
		dest.writeString(this.tags);
		dest.writeString(this.pcGames);
		dest.writeString(this.mobileGames);
		dest.writeString(this.existGames);
		dest.writeString(this.bid);
		// The boolean is written as a byte, 1 for true and 0 for false; the constructor turns any
		// non-zero byte back into true.
		dest.writeByte(isUploaded ? (byte) 1 : (byte) 0);
	}

	/**
	 * Reads in exactly the writeToParcel order; adding a field means inserting it at the same
	 * position in both methods.
	 */
	protected NoviceUploadEntity(Parcel in) {

		this.gender = in.readString();
		this.tags = in.readString();
		this.pcGames = in.readString();
		this.mobileGames = in.readString();
		this.existGames = in.readString();
		this.bid = in.readString();
		this.isUploaded = in.readByte() != 0;
	}

	/**
	 * Android looks up this static field by the name CREATOR to rebuild instances; newArray
	 * returns an array of nulls.
	 */
	public static final Creator<NoviceUploadEntity> CREATOR = new Creator<NoviceUploadEntity>() {
		@Override
		public NoviceUploadEntity createFromParcel(Parcel source) {
			return new NoviceUploadEntity(source);
		}

		@Override
		public NoviceUploadEntity[] newArray(int size) {
			return new NoviceUploadEntity[size];
		}
	};
}
