/*
 * Builds outgoing CocoMessage objects, turns received messages into short preview text, and maps
 * JSON payload fragments into gift, banner, order, avatar and action entities. createMessage and
 * createGrabMessage create the message class registered for a type code by reflection, then stamp
 * it with an id, conversation, sender and timestamp. createBriefly switches on the same type
 * codes, casts the message to its concrete class and picks or formats its summary. The parse
 * helpers share no state. parseWorldBanner hands its nested openValue to parseOpenValue, and
 * parseMessageGiftList hands each array element to parseMessageSimpleGiftEntity.
 */
package com.privetix.imlibrary.im.message.parse;

import com.privetix.imlibrary.im.message.BrowseMessage;
import com.privetix.imlibrary.im.message.ChatOrderMessage;
import com.privetix.imlibrary.im.message.DiceAdventureMessage;
import com.privetix.imlibrary.im.message.DiceAdventureResultInfoMessage;
import com.privetix.imlibrary.im.message.GameAccountMessage;
import com.privetix.imlibrary.im.message.GiftMessage;
import com.privetix.imlibrary.im.message.HintMessage;
import com.privetix.imlibrary.im.message.OrderMessage;
import com.privetix.imlibrary.im.message.OrderPriceUpdateMessage;
import com.privetix.imlibrary.im.message.ProfessionWallMessage;
import com.privetix.imlibrary.im.message.QuickOrderWinConfirmMessage;
import com.privetix.imlibrary.im.message.StarEventMessage;
import com.privetix.imlibrary.im.message.SystemMessage;
import com.privetix.imlibrary.im.message.entity.ImOrderInfo;
import com.privetix.skeleton.modules.ad.entity.CommonOpenValueEntity;
import com.privetix.skeleton.modules.ad.entity.OpenValueExtraEntity;
import com.privetix.skeleton.modules.gift.entity.GiftEntity;
import com.privetix.skeleton.modules.gift.entity.GiftIconEntity;
import com.privetix.skeleton.modules.gift.entity.GiftWorldBannerEntity;
import com.privetix.skeleton.modules.gift.entity.SendGiftMessage;
import com.privetix.skeleton.modules.medialibrary.entity.ActionInfo;
import com.privetix.skeleton.modules.medialibrary.entity.PortraitsEntity;
import com.valnetec.base.utils.JsonUtils;

import im.coco.sdk.message.CocoMessage;
import im.coco.sdk.message.UnknownMessage;
import im.coco.sdk.talk.TalkInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.SkeletonDI;
import unnamed.Logger2;
import unnamed.IMClient;

/**
 * Every member is static and the class holds no fields, so calls need no setup or ordering.
 */
public class MessageParse {
    /**
     * Prepares a new outgoing user message of the given type in conversation talkId, sent by
     * senderId and stamped with the current wall-clock time.
     */
    public static CocoMessage createMessage(CocoMessage.Typed typed, int messageType, final String talkId, String senderId) {
        CocoMessage message;
        try {
            // getClassByType must map messageType to a class with an accessible no-arg
            // constructor. Otherwise newInstance throws one of the caught exceptions and the
            // method falls through to an UnknownMessage.
            message = (CocoMessage) CocoMessage.getClassByType(messageType).newInstance();
            // The id is generated only after the instance exists, because the generator is handed
            // the message itself.
            message.setMessageId(IMClient.getStatisticsHandler().generateMessageId(message));
            message.setConversationId(talkId);
            message.setIOInput(false);
            message.setStatus(1);
            message.setCategory(CocoMessage.Category.USER);
            message.setTyped(typed);
            // The conversation id and the receiver id both take talkId, so the talk id also serves
            // as the addressee.
            message.setReceiverId(talkId);
            message.setSenderId(senderId);
            message.setTimestamp(System.currentTimeMillis());
            return message;
        } catch (IllegalAccessException | InstantiationException e) {
            e.printStackTrace();
        }
        // Callers always get a non-null message, but on this path none of the fields set above are
        // filled in.
        return new UnknownMessage();
    }

    /**
     * Does the same setup as createMessage except that the sender is also talkId, so sender,
     * receiver and conversation all hold the same id.
     */
    public static CocoMessage createGrabMessage(CocoMessage.Typed typed, int messageType, final String talkId) {
        CocoMessage message;
        try {
            message = (CocoMessage) CocoMessage.getClassByType(messageType).newInstance();
            message.setMessageId(IMClient.getStatisticsHandler().generateMessageId(message));
            message.setConversationId(talkId);
            message.setIOInput(false);
            message.setStatus(1);
            message.setCategory(CocoMessage.Category.USER);
            message.setTyped(typed);
            message.setReceiverId(talkId);
            message.setSenderId(talkId);
            message.setTimestamp(System.currentTimeMillis());
            return message;
        } catch (IllegalAccessException | InstantiationException e) {
            e.printStackTrace();
        }
        return new UnknownMessage();
    }

    /**
     * Returns the preview text for a message. messageType must match the message's concrete class,
     * because the cases cast without checking and a mismatch throws ClassCastException. Codes with
     * no case keep the initial empty brief.
     */
    public static CharSequence createBriefly(int messageType, CocoMessage message) {
        String brief = "";
        switch (messageType) {
            case 1001: //提示
                HintMessage hintMessage = (HintMessage) message;
                // A gift payload takes priority over tipType. For example, gift name "Rose" with
                // count 3 yields "送你[Rose] x 3".
                if(hintMessage.getSendGiftMessage() != null) {
                    brief = String.format("送你[%s] x %s", hintMessage.getSendGiftMessage().getGiftName(), hintMessage.getSendGiftMessage().getGiftNum());
                }else if(hintMessage.getTipType() == 1) {
                    String userId = IMClient.getStatisticsHandler().getTargetId(message);
                    TalkInfo talk = IMClient.getLogicHandler().queryTalk(userId);
                    brief = talk != null ? talk.getDigest() : "";
                }else {
                    // Any other hint, with no gift and tipType not 1, falls back to its plain
                    // content.
                    brief = hintMessage.getContent();
                }
                break;
            case 1002:   //系统消息
                brief = ((SystemMessage) message).getTitle();
                break;
            case 1003:    //订单消息
                brief = ((OrderMessage) message).getTitle();
                break;
            case 1004:
                brief = "你有一条新的互动消息!";
                break;
            case 1005:
            case 1014:   //点单消息
                ChatOrderMessage chatOrderMessage = (ChatOrderMessage) message;
                brief = chatOrderMessage.getTitle();
                break;
            case 1006:   //浏览消息
                brief = getBrowseContent((BrowseMessage) message);
                break;
            // These codes, like 4001, 4002, 5003 and 8001 to 8006, show the raw message data
            // unchanged as the preview.
            case 1007:
                brief = message.getMessageData();
                break;
            case 1008:
                brief = message.getMessageData();
                break;
            case 1009:
                brief = message.getMessageData();
                break;
            case 1010://礼物消息
                GiftMessage giftMessage = (GiftMessage) message;
                SendGiftMessage sendGifts = giftMessage.getSendGiftMessage();
                String titles = "";
                // Compares the logged-in user id with the message sender to choose the sender-side
                // or the receiver-side title. sendGifts must be non-null here, since both branches
                // call into it.
                if(SkeletonDI.getInstance().getAccountManager().getUserId().equals(message.getSenderId())) //自己发的礼物
                {
                    titles = sendGifts.getSenderTitle();
                }else{
                    titles = sendGifts.getReceiverTitle();
                }
                String giftName = giftMessage.getSendGiftMessage().getGiftName();
                int num = giftMessage.getSendGiftMessage().getGiftNum();
                // titles is prepended to the formatted text, e.g. titles "A", giftName "Rose" and
                // num 3 give "A[Rose] x 3".
                brief = titles + String.format("[%s] x %s", giftName, num);
                break;
            case 1011:   //改价
                brief = ((OrderPriceUpdateMessage) message).getTitle();
                break;
            case 2018:    //大冒险结果
                // Formats the dice total and the rule into one sentence. For example, number 7 and
                // rule "R" produce "你们掷出的点数之和是7，R".
                DiceAdventureResultInfoMessage diceAdventureResultMessage = (DiceAdventureResultInfoMessage) message;
                brief = String.format("你们掷出的点数之和是%s，%s", diceAdventureResultMessage.getNumber(),
                        diceAdventureResultMessage.getGameRule());
                break;
            case 3604:
                brief = ((QuickOrderWinConfirmMessage) message).getContent();
                break;
            case 4001:
                brief = message.getMessageData();
                break;
            case 4002:
                brief = message.getMessageData();
                break;
            case 4003:   //主播活动消息
                // Only the first activity's title is shown after the "[活动]" prefix, so
                // starActivityShow is expected to hold at least one entry.
                brief = "[活动]" + ((StarEventMessage) message).starActivityShow.get(0).title;
                break;
            case 5001:
            case 5002:   //职业墙消息
                // Both profession-wall codes read their preview from the same professInfoEntity
                // content.
                brief = ((ProfessionWallMessage) message).professInfoEntity.getProfessContent();
                break;
            case 5003:
                brief = message.getMessageData();
                break;
            case 5004:
                brief = "一起玩个真心话问答吧！";
                break;
            case 5005: //开始大冒险
                DiceAdventureMessage diceAdventureMessage = (DiceAdventureMessage) message;
                brief = "一起玩骰子大冒险吧~";
                break;
            case 5007://游戏账号
                GameAccountMessage gameAccountMessage = (GameAccountMessage) message;
                // Concatenates the category name and the account name. For example, category "X"
                // and account "y" give "这是我的X账号 y".
                brief = "这是我的"+gameAccountMessage.getGameAccountMessageEntity().getCategoryName() + "账号 " + gameAccountMessage.getGameAccountMessageEntity().getAccountName();
                break;
            case 8001:
            case 8002:
            case 8003:
            case 8004:
            case 8005:
            case 8006:
                brief = message.getMessageData();
                break;
        }
        return brief;
    }

    /**
     * Joins the user's nickname and the browse content with one space. For example, nickname "A"
     * and content "B" give "A B". Both the user and its nickname must be non-null.
     */
    private static String getBrowseContent(BrowseMessage message) {
        String content = message.getContent();
        return message.getUser().nickname.concat(" ").concat(content);
    }

    /**
     * Returns null when there is no "actionInfo" object. Otherwise it builds an ActionInfo from
     * its "action" and "data" fields.
     */
    public static ActionInfo<String> parseAction(JSONObject jsonObject) throws JSONException {
        JSONObject actionInfoJson = jsonObject.optJSONObject("actionInfo");
        ActionInfo<String> actionInfo;
        if (actionInfoJson != null) {
            // A missing or non-numeric action becomes -1.
            int action = actionInfoJson.optInt("action", -1);
            String data = actionInfoJson.optString("data");
            actionInfo = new ActionInfo<>();
            actionInfo.setAction(action);
            actionInfo.setData(data);
        } else {
            actionInfo = null;
        }
        return actionInfo;
    }


    /**
     * Copies the fields of the nested "order" object into a new ImOrderInfo. Unlike
     * parseWorldBanner, it always returns a new, non-null object.
     */
    public static ImOrderInfo parseImOrder(JSONObject jsonObject) {
        JSONObject order = JsonUtils.getJSONObject(jsonObject, "order");
        ImOrderInfo imOrderInfo = new ImOrderInfo();
        imOrderInfo.setOrderId(JsonUtils.getString(order, "orderId"));
        imOrderInfo.setOrderType(JsonUtils.getInt(order, "orderType", -1));
        imOrderInfo.setReadyTime(JsonUtils.getLong(order, "readyTime", 0L));
        imOrderInfo.setServerTime(JsonUtils.getLong(order, "serverTime", 0L));
        imOrderInfo.setWaitTime(JsonUtils.getLong(order, "waitTime", 0L));
        imOrderInfo.setStatus(JsonUtils.getInt(order, "status", -1));
        imOrderInfo.setIsRapid(JsonUtils.getInt(order, "isRapid", 0));
        imOrderInfo.setPreOrderId(JsonUtils.getString(order, "preOrderId", "0"));
        return imOrderInfo;
    }

    /**
     * Returns null when the payload has no "banner" object. Otherwise it reads every banner field
     * and converts the nested openValue through parseOpenValue, which gives null when openValue is
     * absent.
     */
    public static GiftWorldBannerEntity parseWorldBanner(JSONObject jsonObject) {
        JSONObject banner = JsonUtils.getJSONObject(jsonObject, "banner");
        GiftWorldBannerEntity entity = null;
        if (banner != null) {
            int bannerId = JsonUtils.getInt(banner, "bannerId", -1);
            int is_onlookers = JsonUtils.getInt(banner, "is_onlookers", -1);
            int is_delete = JsonUtils.getInt(banner, "is_delete", -1);
            String backgroundUrl = JsonUtils.getString(banner, "backgroundUrl");
            String buttonUrl = JsonUtils.getString(banner, "buttonUrl");
            int startTime = JsonUtils.getInt(banner, "startTime", -1);
            int endTime = JsonUtils.getInt(banner, "endTime", -1);
            String editor = JsonUtils.getString(banner, "editor");
            int gmt_create = JsonUtils.getInt(banner, "gmt_create", -1);
            int gmt_modified = JsonUtils.getInt(banner, "gmt_modified", -1);
            String voiceRoomBackgroundUrl = JsonUtils.getString(banner, "voiceRoomBackgroundUrl");
            String content = JsonUtils.getString(banner, "content");
            JSONObject openValue = JsonUtils.getJSONObject(banner, "openValue");
            int visibleUser = JsonUtils.getInt(banner, "visibleUser", 0);
            int sendOs = JsonUtils.getInt(banner, "sendOs", 0);
            String showType = JsonUtils.getString(banner, "showType");
            int stayTime = JsonUtils.getInt(banner, "stayTime", 0);
            String backgroundGifUrl = JsonUtils.getString(banner, "backgroundGifUrl");
            String voiceRoomBackgroundGifUrl = JsonUtils.getString(banner, "voiceRoomBackgroundGifUrl");

            // The constructor takes positional arguments, so their order must match its
            // parameters. stayTime is passed before showType here, although the two are read in
            // the other order above.
            entity = new GiftWorldBannerEntity(bannerId, is_onlookers, is_delete, backgroundUrl, buttonUrl
                    , startTime, endTime, editor, gmt_create, gmt_modified, voiceRoomBackgroundUrl, content, parseOpenValue(openValue), visibleUser, sendOs, stayTime, showType,
                    backgroundGifUrl, voiceRoomBackgroundGifUrl);
        }
        return entity;
    }

    /**
     * Copies the five avatar size URLs from the nested "userAvatar" object into a new
     * PortraitsEntity.
     */
    public static PortraitsEntity parsePortraitsEntity(JSONObject jsonObject) {
        JSONObject userAvatar = JsonUtils.getJSONObject(jsonObject, "userAvatar");
        String normal_1000 = JsonUtils.getString(userAvatar, "normal_1000");
        String normal_140 = JsonUtils.getString(userAvatar, "normal_140");
        String normal_160 = JsonUtils.getString(userAvatar, "normal_160");
        String normal_220 = JsonUtils.getString(userAvatar, "normal_220");
        String normal_80 = JsonUtils.getString(userAvatar, "normal_80");
        PortraitsEntity entity = new PortraitsEntity();
        entity.normal_80 = normal_80;
        entity.normal_160 = normal_220;
        entity.normal_160 = normal_160;
        entity.normal_220 = normal_220;
        entity.normal_140 = normal_140;
        entity.normal_1000 = normal_1000;
        return entity;

    }

    /**
     * Reads icon URLs from the nested "giftIcons" object. Despite the local variable names, each
     * setter receives the JSON key of its own name: gifB from "gifB", gifS from "gifS", and webp
     * from "webp".
     */
    public static GiftIconEntity parseGiftIconEntity(JSONObject jsonObject) {
        JSONObject jsonObject1 = JsonUtils.getJSONObject(jsonObject, "giftIcons");
        String pngS = JsonUtils.getString(jsonObject1, "pngS");
        String pngB = JsonUtils.getString(jsonObject1, "pngB");
        String gifB = JsonUtils.getString(jsonObject1, "gifS");
        String gifSwebp = JsonUtils.getString(jsonObject1, "gifSwebp");
        String webp = JsonUtils.getString(jsonObject1, "gifB");
        String webpB = JsonUtils.getString(jsonObject1, "webp");
        GiftIconEntity entity = new GiftIconEntity();
        entity.setGifB(webp);
        entity.setGifS(gifB);
        entity.setPngS(pngS);
        entity.setPngB(pngB);
        entity.setGifSwebp(gifSwebp);
        entity.setWebp(webpB);
        return entity;
    }

    /**
     * Uses the same key-to-setter mapping as parseGiftIconEntity, but reads the keys directly from
     * the given object rather than from a nested "giftIcons".
     */
    public static GiftIconEntity parseMessageGiftIconEntity(JSONObject jsonObject) {
        String pngS = JsonUtils.getString(jsonObject, "pngS");
        String pngB = JsonUtils.getString(jsonObject, "pngB");
        String gifB = JsonUtils.getString(jsonObject, "gifS");
        String gifSwebp = JsonUtils.getString(jsonObject, "gifSwebp");
        String webp = JsonUtils.getString(jsonObject, "gifB");
        String webpB = JsonUtils.getString(jsonObject, "webp");
        GiftIconEntity entity = new GiftIconEntity();
        entity.setGifB(webp);
        entity.setGifS(gifB);
        entity.setPngS(pngS);
        entity.setPngB(pngB);
        entity.setGifSwebp(gifSwebp);
        entity.setWebp(webpB);
        return entity;
    }

    /**
     * Builds a minimal GiftEntity holding only the name and the count, with giftNum given 0 as its
     * default.
     */
    public static GiftEntity parseMessageSimpleGiftEntity(JSONObject jsonObject){
        String giftName = JsonUtils.getString(jsonObject, "giftName");
        int giftNum = JsonUtils.getInt(jsonObject, "giftNum", 0);
        GiftEntity giftEntity = new GiftEntity();
        giftEntity.setGiftName(giftName);
        giftEntity.setGiftNum(giftNum);
        // Logs the result serialized to JSON by the shared converter.
        Logger2.info("解析福袋礼物消息", SkeletonDI.getInstance().getJsonConverter().toJson(giftEntity));
        return giftEntity;
    }

    /**
     * Converts each array element in order into a name-and-count GiftEntity.
     */
    public static List<GiftEntity> parseMessageGiftList(JSONArray jsonArray){
        List<GiftEntity> giftEntityList = new ArrayList<>();
        for(int i=0; i<jsonArray.length(); i++){
            try {
                GiftEntity giftEntity = parseMessageSimpleGiftEntity(jsonArray.getJSONObject(i));
                giftEntityList.add(giftEntity);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The whole list is logged once, after the loop has finished.
        Logger2.info("解析礼物列表消息", SkeletonDI.getInstance().getJsonConverter().toJson(giftEntityList));
        return giftEntityList;
    }

    /**
     * Returns null for a null input. Otherwise it always returns an entity with a non-null extra.
     */
    public static CommonOpenValueEntity parseOpenValue(JSONObject jsonObject) {
        CommonOpenValueEntity openValue = null;
        if (jsonObject != null) {
            String id = JsonUtils.getString(jsonObject, "id");
            String url = JsonUtils.getString(jsonObject, "url");
            int openType = JsonUtils.getInt(jsonObject, "openType", -1);
            String cocosRoomId = JsonUtils.getString(jsonObject, "cocosRoomId");
            JSONObject extra = JsonUtils.getJSONObject(jsonObject, "extra");
            // The portraits object is read from inside "extra", not from the top level of the open
            // value.
            JSONObject portraits = JsonUtils.getJSONObject(extra, "portraits");
            OpenValueExtraEntity extraEntity;
            String nickname = JsonUtils.getString(extra, "nickname");
            int gender = JsonUtils.getInt(extra, "gender", 0);
            // nickname and gender are stored only when portraits is present. Without portraits,
            // the extra entity stays empty even if "extra" carried those fields. From portraits,
            // only normal_80 is kept.
            if (portraits != null) {
                String normal_80 = JsonUtils.getString(portraits, "normal_80");
                PortraitsEntity entity = new PortraitsEntity();
                entity.normal_80 = normal_80;
                extraEntity = new OpenValueExtraEntity();
                extraEntity.gender = gender;
                extraEntity.nickname = nickname;
                extraEntity.portraits = entity;
            } else {
                extraEntity = new OpenValueExtraEntity();
            }
            openValue = new CommonOpenValueEntity();
            openValue.setId(id);
            openValue.setUrl(url);
            openValue.setCocosRoomId(cocosRoomId);
            openValue.setExtra(extraEntity);
            openValue.setOpenType(openType);
        }
        return openValue;
    }
}
