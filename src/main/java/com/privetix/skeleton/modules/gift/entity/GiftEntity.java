package com.privetix.skeleton.modules.gift.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 礼物信息
 */
public class GiftEntity implements Parcelable {

    private int giftId;
    private String giftName;
    private int giftNum;
    private GiftIconEntity giftIcons;
    private int price;
    private int lotteryType;
    private String lotteryGiftName;
    private int trackQueueType;
    private int showProtectionSecond;
    private int isShowExplain;
    private int isShowAnim;
    private int effect;
    private int levelRequired;
    private int worldMinNum;
    private int discount;
    private long discountStart;
    private long discountEnd;
    private long endTime;
    private int starValue;
    private String starValueText;
    /** 魅力值：收礼方得到的魅力 */
    private long charms;
    private String tag;
    /** 排序位置 */
    private int pos;
    /** 礼物类型：0 为有价礼物 */
    private int type;
    /** 列表中是否选中，只在本地使用 */
    public boolean selected;

    public GiftEntity() {
    }

    protected GiftEntity(Parcel in) {
        giftId = in.readInt();
        giftName = in.readString();
        giftNum = in.readInt();
        giftIcons = in.readParcelable(GiftIconEntity.class.getClassLoader());
        price = in.readInt();
        lotteryType = in.readInt();
        lotteryGiftName = in.readString();
        trackQueueType = in.readInt();
        showProtectionSecond = in.readInt();
        isShowExplain = in.readInt();
        isShowAnim = in.readInt();
        effect = in.readInt();
        levelRequired = in.readInt();
        worldMinNum = in.readInt();
        discount = in.readInt();
        discountStart = in.readLong();
        discountEnd = in.readLong();
        endTime = in.readLong();
        starValue = in.readInt();
        starValueText = in.readString();
        charms = in.readLong();
        tag = in.readString();
        pos = in.readInt();
        type = in.readInt();
        selected = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(giftId);
        dest.writeString(giftName);
        dest.writeInt(giftNum);
        dest.writeParcelable(giftIcons, flags);
        dest.writeInt(price);
        dest.writeInt(lotteryType);
        dest.writeString(lotteryGiftName);
        dest.writeInt(trackQueueType);
        dest.writeInt(showProtectionSecond);
        dest.writeInt(isShowExplain);
        dest.writeInt(isShowAnim);
        dest.writeInt(effect);
        dest.writeInt(levelRequired);
        dest.writeInt(worldMinNum);
        dest.writeInt(discount);
        dest.writeLong(discountStart);
        dest.writeLong(discountEnd);
        dest.writeLong(endTime);
        dest.writeInt(starValue);
        dest.writeString(starValueText);
        dest.writeLong(charms);
        dest.writeString(tag);
        dest.writeInt(pos);
        dest.writeInt(type);
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GiftEntity> CREATOR = new Creator<GiftEntity>() {
        @Override
        public GiftEntity createFromParcel(Parcel in) {
            return new GiftEntity(in);
        }

        @Override
        public GiftEntity[] newArray(int size) {
            return new GiftEntity[size];
        }
    };

    public int getGiftId() { return giftId; }

    public void setGiftId(int giftId) { this.giftId = giftId; }

    public String getGiftName() { return giftName; }

    public void setGiftName(String giftName) { this.giftName = giftName; }

    public int getGiftNum() { return giftNum; }

    public void setGiftNum(int giftNum) { this.giftNum = giftNum; }

    public GiftIconEntity getGiftIcons() { return giftIcons; }

    public void setGiftIcons(GiftIconEntity giftIcons) { this.giftIcons = giftIcons; }

    public int getPrice() { return price; }

    public void setPrice(int price) { this.price = price; }

    public int getLotteryType() { return lotteryType; }

    public void setLotteryType(int lotteryType) { this.lotteryType = lotteryType; }

    public String getLotteryGiftName() { return lotteryGiftName; }

    public void setLotteryGiftName(String lotteryGiftName) { this.lotteryGiftName = lotteryGiftName; }

    public int getTrackQueueType() { return trackQueueType; }

    public void setTrackQueueType(int trackQueueType) { this.trackQueueType = trackQueueType; }

    public int getShowProtectionSecond() { return showProtectionSecond; }

    public void setShowProtectionSecond(int showProtectionSecond) { this.showProtectionSecond = showProtectionSecond; }

    public int getIsShowExplain() { return isShowExplain; }

    public void setIsShowExplain(int isShowExplain) { this.isShowExplain = isShowExplain; }

    public int getIsShowAnim() { return isShowAnim; }

    public void setIsShowAnim(int isShowAnim) { this.isShowAnim = isShowAnim; }

    /** 服务端字段名为 isShowAnim */
    public int getShowAnim() { return isShowAnim; }

    public void setShowAnim(int showAnim) { this.isShowAnim = showAnim; }

    public int getEffect() { return effect; }

    public void setEffect(int effect) { this.effect = effect; }

    public int getLevelRequired() { return levelRequired; }

    public void setLevelRequired(int levelRequired) { this.levelRequired = levelRequired; }

    public int getWorldMinNum() { return worldMinNum; }

    public void setWorldMinNum(int worldMinNum) { this.worldMinNum = worldMinNum; }

    public int getDiscount() { return discount; }

    public void setDiscount(int discount) { this.discount = discount; }

    public long getDiscountStart() { return discountStart; }

    public void setDiscountStart(long discountStart) { this.discountStart = discountStart; }

    public long getDiscountEnd() { return discountEnd; }

    public void setDiscountEnd(long discountEnd) { this.discountEnd = discountEnd; }

    public long getEndTime() { return endTime; }

    public void setEndTime(long endTime) { this.endTime = endTime; }

    public int getStarValue() { return starValue; }

    public void setStarValue(int starValue) { this.starValue = starValue; }

    public String getStarValueText() { return starValueText; }

    public void setStarValueText(String starValueText) { this.starValueText = starValueText; }

    public String getTag() { return tag; }

    public void setTag(String tag) { this.tag = tag; }

    public int getPos() { return pos; }

    public void setPos(int pos) { this.pos = pos; }

    public int getType() { return type; }

    public void setType(int type) { this.type = type; }

    public long getCharms() { return charms; }

    public boolean isSelected() { return selected; }

    public void setSelected(boolean selected) { this.selected = selected; }
}
