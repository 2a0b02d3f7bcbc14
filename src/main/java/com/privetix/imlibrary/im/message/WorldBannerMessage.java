/*
 * Turns the JSON text of a world-banner IM message into public fields that callers read once
 * setMessageData has run. The payload's "content" object is read once, and its useDefault value
 * picks one of two branches: a nobility banner parsed by the app's JSON parser, or a set of gift,
 * sender and room fields filled through JsonUtils and MessageParse. Only the chosen branch writes
 * its fields, so the other branch's fields keep their Java defaults of 0 or null.
 */
package com.privetix.imlibrary.im.message;

import com.privetix.imlibrary.im.message.parse.MessageParse;
import com.privetix.skeleton.modules.gift.entity.GiftIconEntity;
import com.privetix.skeleton.modules.gift.entity.GiftWorldBannerEntity;
import com.privetix.skeleton.modules.medialibrary.entity.PortraitsEntity;
import com.privetix.skeleton.modules.nobility.entity.NobilitBanner;
import com.valnetec.base.utils.JsonUtils;

import im.coco.sdk.message.CocoMessage;

import org.json.JSONObject;

import unnamed.Logger2;
import unnamed.SkeletonDI;

public class WorldBannerMessage extends CocoMessage {
    public int roomId;
    public String cocosRoomId;
    public int roomType;
    public int giftNum;
    public int roomStatusFormat;
    public String userName;
    public String toNickName;
    public String presenterBid;
    public String receivTime;
    public PortraitsEntity userAvatar;
    public GiftIconEntity giftIcons;
    public GiftWorldBannerEntity banner;

    public int useDefault;//3为贵族相关banner
    public NobilitBanner nobilityBanner;//贵族

    @Override
    public void setMessageData(String data) {
        // The base class gets the raw string before any field below is filled.
        super.setMessageData(data);

        Logger2.info("WorldBannerManager", data);
        JSONObject content = JsonUtils.getJSONObject(JsonUtils.load(data), "content");
        // Defaults to 0 when the key is absent, which sends the message down the gift branch, as
        // does any value other than 3.
        useDefault = JsonUtils.getInt(content, "useDefault",0);
        if(useDefault==3){
            String unionBannerStr = JsonUtils.getString(content,"nobilityBanner");
            // When nobilityBanner is missing, fromJson is skipped and the field stays null, so
            // callers must allow for a null banner even when useDefault is 3.
            if(unionBannerStr!=null){
                nobilityBanner = SkeletonDI.getInstance().getJsonParser().fromJson(unionBannerStr,NobilitBanner.class);
            }
        } else {//假如不为3，就都按礼物类型处理
            this.userAvatar = MessageParse.parsePortraitsEntity(content);
            this.userName = JsonUtils.getString(content, "userName");
            this.toNickName = JsonUtils.getString(content, "toNickName");
            this.giftIcons = MessageParse.parseGiftIconEntity(content);
            // Absent values fall back as written here: giftNum and roomType to -1, roomId and
            // roomStatusFormat to 0, and presenterBid to the string "0".
            this.giftNum = JsonUtils.getInt(content, "giftNum", -1);
            this.roomId = JsonUtils.getInt(content, "roomId", 0);
            this.presenterBid = JsonUtils.getString(content, "presenterBid", "0");
            this.roomStatusFormat = JsonUtils.getInt(content, "roomStatusFormat", 0);
            this.roomType = JsonUtils.getInt(content, "roomType", -1);
            this.receivTime = JsonUtils.getString(content, "receivTime");
            this.cocosRoomId = JsonUtils.getString(content, "cocosRoomId");
            this.banner = MessageParse.parseWorldBanner(content);
        }
    }
}
