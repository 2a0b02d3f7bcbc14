/*
 * Turns action requests into navigation. Each public method takes a Context and, for most, a data
 * string (usually JSON). It reads the fields it needs and hands them to a router, module or
 * manager fetched from the SkeletonDI singleton, which opens a web page, an activity, a chat or a
 * dialog. The class is abstract and declares ImModuleRouter without implementing execute, so a
 * concrete subclass supplies it. A JSONException from parsing data is caught and printed, so
 * malformed JSON ends the action with nothing opened. Fields read with optString fall back to
 * empty strings instead of failing.
 */
package unnamed;

import com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.midezo.renvilin.js.view.MainActivity;
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo;
import com.privetix.skeleton.modules.order.entity.OrderConfig;
import com.privetix.skeleton.modules.order.entity.OrderEntity;
import com.privetix.skeleton.modules.starpresale.entity.PresaleActivityCreateEntity;
import com.privetix.skeleton.modules.weex.entity.ViewImageInfo;
import com.privetix.usercenter.login.RenviLinLoginActivity;
import com.privetix.usercenter.mine.show.activity.PlayHistoryActivity;
import com.privetix.usercenter.mine.show.activity.RenviLinRelationshipActivity;
import com.privetix.usercenter.mine.show.activity.ZoneSettingActivity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理各操作
 * 交给各组件实现
 * <p>
 * 就是 上下文跳转+常用组件|基类逻辑
 */
public abstract class AbsActionHandler implements ImModuleRouter {

    /**
     * data is ignored here. The page URL is the level page base with the signed-in account's bid
     * appended directly, with no separator added by this method.
     */
    public void openHunterLevel(Context context, String data) {
        String bidVal = SkeletonDI.getInstance().getAccountManager().getBid();
        SkeletonDI.getInstance().getWebRouter().openH5Page(context, WebUrls.hunterLevelPageAltUrl + bidVal);
    }

    public void openInternshipTask(Context context, String data) {
        SkeletonDI.getInstance().getWebRouter().openH5Page(context, WebUrls.internshipTaskUrl);
    }

    public void openEarningIndex(Context context, String data) {
        SkeletonDI.getInstance().getWebRouter().openH5Page(context, WebUrls.earningIndexAltUrl, false, false);
    }

    public void openMyService(Context context, String data) {

        SkeletonDI.getInstance().getWebRouter().openH5Page(context, WebUrls.myServiceAltUrl, false, false);
    }

    /**
     * Starts the same recharge intent that becomeHunter opens for an account that already is a
     * hunter.
     */
    public void openHunterCenter(Context context, String data) {
        context.startActivity(SkeletonDI.getInstance().getHunterRouter().buildRechargeIntent(context));
    }

    public void openAuthentication(Context context, String data) {
        SkeletonDI.getInstance().getWebRouter().openH5Page(context, WebUrls.authenticationAltUrl, false, false);
    }

    public void openHunterProfile(Context context, String data) {
        context.startActivity(SkeletonDI.getInstance().getHunterRouter().createHunterProfileIntent(context));
    }

    public void openHunterInfo(final Context context, String data) {
        Intent intent = SkeletonDI.getInstance().getHunterRouter().buildAboutIntent(context);
        // Starting an activity from a non-Activity context, such as an application or service
        // context, needs FLAG_ACTIVITY_NEW_TASK or Android throws. With an Activity context the
        // new screen stays in that activity's task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void openIntroText(final Context context, String data) {
        try {
            JSONObject json = new JSONObject(data);
            String remark = json.optString("content");

            // 0 -> no...; 1 -> yes...;
            int serviceState = json.optInt("isAudit", 0);
            // Only an isAudit value of exactly 1 passes true. A missing flag (default 0) or any
            // other number, such as 2, passes false.
            Intent intent = SkeletonDI.getInstance().getHunterRouter().buildIntentByFlagName(context, serviceState == 1, remark);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void openPhotoIntro(final Context context, String data) {
        try {
            JSONObject json = new JSONObject(data);

            // auditPass is itself a JSON array written as a string inside data, so it is parsed a
            // second time below.
            String audit_pass = json.optString("auditPass");
            String wait_audit = json.optString("waitAudit");

            // The anonymous EntityTypeToken subclass carries the generic List<String> type, so the
            // parser can build a typed list rather than a raw one.
            List<String> serviceList = SkeletonDI.getInstance().getJsonParser().fromJson(audit_pass, new EntityTypeToken<List<String>>() {
            });
            Intent intent = SkeletonDI.getInstance().getHunterRouter().buildIntentByList(context, serviceList);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void openVideoIntro(Context context, String data) {
        try {
            JSONObject json = new JSONObject(data);
            // isAudit defaults to 0 when absent and is passed on as a number, not turned into a
            // boolean as in openIntroText.
            int serviceState = json.optInt("isAudit");
            String videoUrl = json.optString("videoUrl");
            context.startActivity(SkeletonDI.getInstance().getMediaModule().createHunterVideoUrlIntent(context, videoUrl, serviceState));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void playVoiceIntro(Context context, String data) {
        try {
            JSONObject json = new JSONObject(data);
            String voiceUrl = json.optString("voiceUrl");

            // 0 -> no...; 1 -> yes...;
            int verifyState = json.optInt("isAudit", 0);
            int voiceTime = json.optInt("voiceDuration", 0);
            // The media module is handed the context directly instead of returning an intent to
            // start here. A missing voiceDuration gives 0.
            SkeletonDI.getInstance().getMediaModule().startVoiceActivity(context, voiceUrl, voiceTime, verifyState);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void openCoupon(Context context, String data) {
        SkeletonDI.getInstance().getWebRouter().openH5Page(context, WebUrls.couponAltUrl, false, true);
    }

    public void openOrderChat(final Context context, String data) {

        try {
            JSONObject json = new JSONObject(data);
            // getString, unlike optString, throws JSONException when the key is missing. So
            // orderId and bid are both required, and without them the review is not opened.
            String orderId = json.getString("orderId");
            String bid = json.getString("bid");
            SkeletonDI.getInstance().getOrderModule().openOrderReview(context, orderId, bid, "", false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void openUrl(Context context, String data) {
        // data is used as the URL itself and is not parsed as JSON.
        SkeletonDI.getInstance().getWebRouter().openH5Page(context, data);
    }

    public void openUrlWithOptions(Context context, String data) {
        SkeletonDI.getInstance().getWebRouter().openH5Page(context, data, false, true, false, true);

    }

    public void openUserZone(final Context context, String data) {

        try {
            JSONObject json = new JSONObject(data);
            String roomId = json.optString("bid");
            // optString returns an empty string for a missing key. So an absent or empty bid shows
            // a toast and opens nothing.
            if (TextUtils.isEmpty(roomId)) {
                SkeletonDI.getInstance().getToastHelper().show("网络异常");
                return;
            }
            context.startActivity(SkeletonDI.getInstance().getHunterRouter().buildIntentByTag(context, roomId));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void playVideo(Context context, String data) {

        try {
            JSONObject json = new JSONObject(data);
            // The did field, empty when missing, is the id the video router builds its play intent
            // for.
            String roomId = json.optString("did");
            if (SkeletonDI.getInstance().getVoiceRoomManager().promptCloseRoom("观看视频需先关闭语音房间")) {
            }
            context.startActivity(SkeletonDI.getInstance().getVideoRouter().createVideoPlayIntent(context, roomId));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void openOrderDetails(Context context, String data) {

        try {
            JSONObject json = new JSONObject(data);
            String orderId = json.getString("orderId");
            // Plain concatenation: an orderId of A1 gives orderDetailsUrl followed by ?orderId=A1.
            // A missing orderId makes getString throw, which the broader Exception handler
            // catches.
            String url = WebUrls.orderDetailsUrl + "?orderId=" + orderId;
            SkeletonDI.getInstance().getWebRouter().openH5Page(context, url, false, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openChatWithOrder(Context context, String data) {

        try {
            JSONObject json = new JSONObject(data);
            String orderId = json.getString("orderId");
            String bid = json.getString("bid");
            String nick = json.getString("nickname");
            // All four fields use getString, so the IM page opens only when orderId, bid, nickname
            // and normal are all present. normal supplies the avatar.
            String avatar = json.getString("normal");

            SkeletonDI.getInstance().getOrderModule().openImPageWithOrderId(context, bid, nick, avatar, orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void openChat(Context context, String data, boolean chatTag) {

        try {
            JSONObject json = new JSONObject(data);
            String bid = json.optString("bid");
            String nickName = json.optString("nickname");
            String avatar = json.optString("normal");
            String from = json.optString("from");
            // from only chooses which chat statistic is recorded, for video or personalZone; any
            // other value records none. optString never returns null, so equals cannot fail here.
            if (from.equals("video")) {
                SkeletonDI.getInstance().getStatistics().getChatStat().onChatFromVideo();
            } else if (from.equals("personalZone")) {
                SkeletonDI.getInstance().getStatistics().getChatStat().onChatFromPersonalZone();
            }
            // A friend gets the plain chat opened by bid alone. Anyone else gets the IM page,
            // which also takes nickname and avatar. chatTag only controls whether event 61
            // (friend) or 62 (non-friend) is sent.
            if (SkeletonDI.getInstance().getFriendManager().isFriend(bid)) {
                if (chatTag) {
                    SkeletonDI.getInstance().getEventTracker().onEvent("61");
                }
                SkeletonDI.getInstance().getOrderModule().openChat(context, bid);
            } else {
                if (chatTag) {
                    SkeletonDI.getInstance().getEventTracker().onEvent("62");
                }
                SkeletonDI.getInstance().getOrderModule().openImPage(context, bid, nickName, avatar);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void showVideoUnsupported(final Context context, String data) {
        try {
            JSONObject json = new JSONObject(data);
            String roomId = json.optString("did");
            // The toast text is fixed. It is reached only when data parses as a JSON object.
            SkeletonDI.getInstance().getToastHelper().show("当前不支持观看，请下载星玩APP");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void openOrderConfirm(Context context, String data) {
        try {
            JSONObject json = new JSONObject(data);
            JSONObject userObj = json.optJSONObject("user");
            JSONObject orderObj = json.optJSONObject("order");
            // Both nested objects, user and order, are required. If either is absent or is not an
            // object, the method returns without opening anything.
            if (userObj == null || orderObj == null) {
                return;
            }
            // The content field is passed on as the from argument of openNewQuickOrder.
            String from = json.optString("content");
            // order and configs are JSON strings inside the order object, so each is parsed again
            // below: order into one OrderEntity, configs into a list of OrderConfig.
            String order = orderObj.optString("order");
            String configs = orderObj.optString("configs");

            // The user object is turned back into text with toString so the same string-based
            // parser can map it to BaseUserInfo.
            BaseUserInfo userInfo = SkeletonDI.getInstance().getJsonParser().fromJson(userObj.toString(), BaseUserInfo.class);

            OrderEntity orderEntity = SkeletonDI.getInstance().getJsonParser().fromJson(order, OrderEntity.class);

            List<OrderConfig> orderConfigs = SkeletonDI.getInstance().getJsonParser().fromJson(configs, new EntityTypeToken<List<OrderConfig>>() {
            });

            SkeletonDI.getInstance().getOrderModule().openNewQuickOrder(context, from, orderEntity, orderConfigs, userInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void openWeexPage(final Context context, String data) {
        try {
            JSONObject json = new JSONObject(data);
            String pageId = json.optString("pageKey");
            // pageData is passed on as an unparsed parameter string for the page chosen by
            // pageKey. Both values are logged first.
            String params = json.optString("pageData");

            Logger2.log("ActionHandler", "外部跳转weex  -->  pageId : " + pageId + " params : " + params);
            SkeletonDI.getInstance().getWeexRouter().startWeexPage(context, pageId, params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void openServiceChat(final Context context, String data) {
        try {
            JSONObject json = new JSONObject(data);

            String bid = json.optString("bid");
            String nick = json.optString("nickname");
            // The avatar here comes from portraits, not from normal as in openChat.
            String avatar = json.optString("portraits");
            String categoryId = json.optString("categoryId");
            String serviceTypeId = json.optString("serviceTypeId");

            SkeletonDI.getInstance().getOrderModule().openImPage(context, bid, nick, avatar, categoryId, serviceTypeId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public void enterVoiceRoom(final Context context, String data) {
        try {
            Logger2.log("AbsActionHandler", "data = " + data);
            JSONObject json = new JSONObject(data);
            String roomId = json.optString("roomId");
            String play_uid = json.optString("hostId", "0");
            String cocoRoomId = json.optString("cocoRoomId");
            // roomType defaults to -1, so a payload without it, or with a negative type, enters no
            // room. hostId defaults to the string 0 and roomStatusFormat to 0.
            int roomType = json.optInt("roomType", -1);
            int gameId = json.optInt("roomStatusFormat", 0);
            if (roomType >= 0) {
                // The cast needs an Activity context. With any other context the
                // ClassCastException is caught by the Exception handler and no room is entered.
                // The trailing 0 and 7 are fixed arguments.
                SkeletonDI.getInstance().getVoiceRoomManager().enterVoiceRoom((Activity) context, cocoRoomId, roomId, roomType, play_uid, gameId, 0, 7);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openPresaleActivity(final Context context, String data) {
        try {
            PresaleActivityCreateEntity entity = SkeletonDI.getInstance().getJsonParser().fromJson(data, PresaleActivityCreateEntity.class);
            // data maps straight onto PresaleActivityCreateEntity. The id becomes a string by
            // concatenating it with an empty string. If the parser returns null, the call on
            // entity throws and the Exception handler catches it.
            SkeletonDI.getInstance().getPresaleRouter().openEventDetail(context, entity.getStarActivityId() + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openHunterOrder(final Context context, String data) {
        try {
            JSONObject json = new JSONObject(data);
            String orderId = json.optString("orderId");
            // The bid comes from hunterBid. Missing fields reach openPayOrder as empty strings.
            String bid = json.optString("hunterBid");
            SkeletonDI.getInstance().getOrderModule().openPayOrder(context, orderId, bid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void openHunterEntry(final Context context) {
        Intent i = SkeletonDI.getInstance().getHunterRouter().createHunterEntryIntent(context);
        context.startActivity(i);
    }

    public void becomeHunter(final Context context) {
        // There are three outcomes. A hunter goes to the recharge intent. A non-hunter without a
        // bound phone gets a confirm dialog. A non-hunter with a bound phone opens the basic info
        // web page.
        if (SkeletonDI.getInstance().getAccountManager().isHunter()) {
            context.startActivity(SkeletonDI.getInstance().getHunterRouter().buildRechargeIntent(context));
        } else {
            if (!SkeletonDI.getInstance().getAccountManager().isPhoneBound()) {
                ConfirmDialogBuilder dialogBuilder = new ConfirmDialogBuilder()
                        .setMessage("开通猎人服务需要绑定手机哦")
                        .setCancelText("我再想想")
                        .setConfirmText("马上绑定手机");

                // Only the confirm click gets a listener here; it opens the settings screen.
                // context is final so the anonymous listener can capture it.
                SkeletonDI.getInstance().getDialogManager().showConfirmDialog(context, dialogBuilder).setOnConfirmClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = SkeletonDI.getInstance().getHunterRouter().buildSettingsIntent(context);
                        context.startActivity(intent);
                    }
                });

                // Returning here keeps the basic info page from opening behind the dialog. That
                // page opens only once the phone check passes.
                return;
            }

            SkeletonDI.getInstance().getWebRouter().openH5Page(context, WebUrls.basicInfoAltUrl, false, false);
        }

    }

    public void postBidEvent(final Context context, String data) {
        try {
            JSONObject json = new JSONObject(data);
            String roomId = json.optString("bid");
            // Nothing is opened. The bid field, empty when missing, is posted as a BidEvent to
            // whatever subscribers are registered on the event bus.
            EventBusHelper.post(new BidEvent(roomId));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void openRecharge(final Context context) {
        //跳转充值界面
        SkeletonDI.getInstance().getWebRouter().openH5PayPage(context, "https://m.starplay.example/view/wallet/charge_page#/index");
    }

    public void openUserChat(final Context context, String data) {
        try {
            JSONObject json = new JSONObject(data);
            String bid = json.optString("bid");

            // Unlike openChat, this always opens the plain chat by bid, with no friend check,
            // statistics or tracker event.
            SkeletonDI.getInstance().getOrderModule().openChat(context, bid);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void openOrderInfo(final Context context, String data) {
        try {
            JSONObject json = new JSONObject(data);
            String orderId = json.optString("orderId");

            SkeletonDI.getInstance().getOrderModule().openOrderDetail(context, orderId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void openOrderStatus(final Context context, String data) {
        try {
            JSONObject json = new JSONObject(data);
            String orderId = json.optString("orderId");

            // Does exactly what openOrderInfo does: both open the order detail for orderId, empty
            // when missing.
            SkeletonDI.getInstance().getOrderModule().openOrderDetail(context, orderId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void openHomePage(Context context) {
        // Each of the four tab methods opens the main page on one MainActivity tab, passing an
        // empty Bundle.
        SkeletonDI.getInstance().getAppDelegate().openMainPageWithTab(context, MainActivity.TAB_HOME, new Bundle());
    }

    public void openMessagePage(Context context) {
        SkeletonDI.getInstance().getAppDelegate().openMainPageWithTab(context, MainActivity.TAB_MESSAGE, new Bundle());
    }

    public void openDiscoverPage(Context context) {
        SkeletonDI.getInstance().getAppDelegate().openMainPageWithTab(context, MainActivity.TAB_TRAVEL_NOTES, new Bundle());
    }

    public void openMinePage(Context context) {
        SkeletonDI.getInstance().getAppDelegate().openMainPageWithTab(context, MainActivity.TAB_MINE, new Bundle());
    }

    // 仅猎人身份时才跳转
    public void openWeexHome(Context context) {
        if (SkeletonDI.getInstance().getAccountManager().isHunter()) {
            context.startActivity(SkeletonDI.getInstance().getWeexRouter().createWeexIntent(context, true));
        }
    }

    public void openMyOrders(final Context context, String data) {
        // data is passed through unparsed to the weex router.
        SkeletonDI.getInstance().getWeexRouter().openMyOrders(context, data);
    }

    public void showRoomInvite(final Context context, String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            // The dialog needs a support fragment manager, so context must be a FragmentActivity.
            // Only JSONException is caught here, so a ClassCastException from any other context
            // reaches the caller.
            FragmentActivity activity = (FragmentActivity) context;
            String title = jsonObject.optString("title", "");
            String content = jsonObject.optString("content", "");
            String suffixText = jsonObject.optString("suffixText", "");
            String cocosRoomId = jsonObject.optString("cocosRoomId", "");
            String roomId = jsonObject.optString("roomId", "");
            String presenterBid = jsonObject.optString("presenterBid", "0");
            int roomType = jsonObject.optInt("roomType", -1);
            int roomStatusFormat = jsonObject.optInt("roomStatusFormat", 0);
            int sendOrderLogId = jsonObject.optInt("sendOrderLogId", 0);
            // As in enterVoiceRoom, a missing or negative roomType shows nothing. The trailing
            // null is a fixed argument of showRoomDialog.
            if (roomType >= 0) {
                SkeletonDI.getInstance().getVoiceRoomManager().getOrderDialogs(activity, activity.getSupportFragmentManager())
                        .showRoomDialog(activity, title, content
                                , suffixText, cocosRoomId
                                , roomId, roomType
                                , presenterBid, roomStatusFormat
                                , sendOrderLogId, null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void openTopic(final Context context, String data) {
        try {
            JSONObject json = new JSONObject(data);
            // optInt gives 0 for a missing topicId, and that 0 is still passed to the topic
            // router.
            int topicId = json.optInt("topicId");
            SkeletonDI.getInstance().getTopicRouter().openTopic(context, topicId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void openGameCategory(final Context context, String data) {
        try {
            JSONObject json = new JSONObject(data);
            String categoryId = json.optString("categoryId");
            // The two empty strings are fixed arguments of openGameCategory.
            SkeletonDI.getInstance().getGameRouter().openGameCategory(context, categoryId, "", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void openHistoryPage(Context context, String data) {
        context.startActivity(new Intent(context, PlayHistoryActivity.class));
    }

    /**
     * The profile screen of the "bid" in data; without one, the signed-in account's own profile.
     */
    public void openPersonalPage(Context context, String data) {
        // bid starts empty so that both an unparsable data string and a missing bid fall through
        // to the signed-in account's own bid.
        String bid = "";
        try {
            bid = new JSONObject(data).optString("bid");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(bid)) {
            bid = SkeletonDI.getInstance().getAccountManager().getBid();
        }
        context.startActivity(SkeletonDI.getInstance().getHunterRouter().buildIntentByPair(context, bid, "资料"));
    }

    /**
     * data is the image list the web pages send (ViewImageInfo: "list" and "curIndex").
     */
    public void openImageListPage(Context context, String data) {
        try {
            ViewImageInfo info = SkeletonDI.getInstance().getJsonParser().fromJson(data, ViewImageInfo.class);
            // The preview opens only when parsing yields an object with a non-null list. curIndex
            // is passed as the starting position in that list.
            if (info != null && info.getList() != null) {
                context.startActivity(SkeletonDI.getInstance().getMediaModule().createPicturePreviewIntent(context, info.getList(), info.getCurIndex()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openLoginPage(Context context, String data) {
        context.startActivity(new Intent(context, RenviLinLoginActivity.class));
    }

    public void openSettingsPage(Context context, String data) {
        context.startActivity(new Intent(context, ZoneSettingActivity.class));
    }

    public void openMyFans(Context context, String data) {
        // data is ignored. The relationship screen is told what to show through
        // RELATION_TYPE_EXTRA: TYPE_FANS here, TYPE_FOLLOW in openMyFollow.
        context.startActivity(new Intent(context, RenviLinRelationshipActivity.class)
                .putExtra(RenviLinRelationshipActivity.RELATION_TYPE_EXTRA, RenviLinRelationshipActivity.TYPE_FANS));
    }

    public void openMyFollow(Context context) {
        context.startActivity(new Intent(context, RenviLinRelationshipActivity.class)
                .putExtra(RenviLinRelationshipActivity.RELATION_TYPE_EXTRA, RenviLinRelationshipActivity.TYPE_FOLLOW));
    }

    public void openOrderWebPage(Context context, String data) {
        SkeletonDI.getInstance().getWebRouter().openH5Page(context, WebUrls.orderIndexAltUrl, false, false);
    }

    /** The system message conversation. */
    public void openSystemNotifyPage(Context context, String data) {
        SkeletonDI.getInstance().getOrderModule().openChat(context, SpecialTalkHelper.SYSTEM_MESSAGE_ID);
    }

    public void openMyWallet(Context context) {
        SkeletonDI.getInstance().getOrderModule().openCoinRecharge(context);
    }

    public void openMyGifts(Context context) {
        // Shows the gift dialog over the current context instead of starting a new screen.
        SkeletonDI.getInstance().getGiftModule().showGiftDialog(context);
    }

    /**
     * The detail pages of a notice, a game and a skill are not in this version: each shows the
     * update prompt that an action code without a page gets.
     */
    public void openNoticeDetail(Context context, String data) {
        SkeletonDI.getInstance().getToastManager().show("请更新到最新版本后再试~");
    }

    public void openGameDetail(Context context, String data) {
        SkeletonDI.getInstance().getToastManager().show("请更新到最新版本后再试~");
    }

    public void openSkillDetail(Context context, String data) {
        SkeletonDI.getInstance().getToastManager().show("请更新到最新版本后再试~");
    }
}
