/*
 * Receives messages from Weex pages and turns each one into native navigation, a dialog or a page
 * update. onBridgeResult picks a branch by the message type string. It parses the data payload
 * either with the app JSON parser into entity classes or directly with JSONObject. It then calls
 * into the page view, the order, coupon and web routers, or starts activities. A JSON error inside
 * a branch is printed and ends that branch with no further action; onBridgeEvent relays named
 * events back to the page.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import com.privetix.skeleton.modules.weex.entity.BaseProtocolInfo;
import com.privetix.skeleton.modules.weex.entity.ConfigLabelInfo;
import com.privetix.skeleton.modules.weex.entity.HeadInfo;
import com.privetix.skeleton.modules.weex.entity.ImInfo;
import com.privetix.skeleton.modules.weex.entity.InputInfo;
import com.privetix.skeleton.modules.weex.entity.RedCouponInfo;
import com.privetix.skeleton.modules.weex.entity.SelectInfo;
import com.privetix.skeleton.modules.weex.entity.UploadImgInfo;
import com.privetix.skeleton.modules.weex.entity.ViewImageInfo;
import com.privetix.weex.entity.BridgeInfo;
import com.privetix.weex.entity.BridgeWeexInfo;
import com.privetix.usercenter.mine.show.ktview.OpenThemeStepOneActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class WeexBridgeHandler implements WeexMediaView.BridgeCallback {
    private static final String TAG = "WeexCallBack";

    /**
     * Dispatches one bridge message, and a null message is ignored. The branches that cast the
     * page context to Activity need the page to be hosted directly in an Activity, or the cast
     * throws.
     */
    @Override
    public void onBridgeResult(WeexPageView weexPageView, BridgeInfo bridgeInfo) {
        if (bridgeInfo != null) {
            String tag = null;
            String type = bridgeInfo.getType();
            Logger2.info(TAG, type);
            Logger2.info(TAG, bridgeInfo.getData());
            // Type matching is exact and case sensitive. An unmatched type falls through every
            // branch and does nothing beyond the two log lines above.
            if (type.equals("close")) {
                ((Activity) weexPageView.getContext()).finish();
            } else if (type.equals("breakBack")) {
                // breakBack and getAppType both parse the payload as BaseProtocolInfo, but with
                // different parser instances. The first shows the protocol and the second updates
                // the one already shown.
                BaseProtocolInfo baseProtocolInfo = SkeletonDI.getAppComponent().getJsonParser().fromJson(bridgeInfo.getData(), BaseProtocolInfo.class);
                weexPageView.showProtocol(baseProtocolInfo);
            } else if (type.equals("getAppType")) {
                BaseProtocolInfo baseProtocolInfo = SkeletonDI.getAppComponent().getGsonParser().fromJson(bridgeInfo.getData(), BaseProtocolInfo.class);
                weexPageView.updateProtocol(baseProtocolInfo);
            } else if (type.equals("setTitle")) {
                // setTitle hands the raw payload string to showMessage without parsing it.
                weexPageView.showMessage(bridgeInfo.getData());
            } else if (type.equals("openIndex")) {
                SkeletonDI.getAppComponent().getAppDelegate().openMainPageDefault(weexPageView.getContext());
            } else if (type.equals("openServiceIM")) {
                // Opens a chat with a fixed target id, and needs an Activity context.
                SkeletonDI.getAppComponent().orderMod().openChat((Activity) weexPageView.getContext(), "10000000005");
            } else if (type.equals("openIn")) {
                try {
                    // openIn and openOut expect a URL-encoded payload; for example "a%20b" decodes
                    // to "a b", and a plus sign also becomes a space. If decoding throws, tag
                    // stays null and that null is still passed to the router.
                    tag = URLDecoder.decode(bridgeInfo.getData(), "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // Opens the decoded address in the in-app H5 page with both flags false.
                SkeletonDI.getAppComponent().getWebRouter().openH5Page(weexPageView.getContext(), tag, false, false);
            } else if (type.equals("openOut")) {
                try {
                    tag = URLDecoder.decode(bridgeInfo.getData(), "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // openOut sends the decoded address to the external browser route instead.
                SkeletonDI.getAppComponent().getWebRouter().openBrowser(weexPageView.getContext(), tag);
            } else if (type.equals("openWeex")) {
                BridgeWeexInfo bridgeWeexInfo = SkeletonDI.getAppComponent().getJsonParser().fromJson(bridgeInfo.getData(), BridgeWeexInfo.class);
                // The target is chosen in priority order: a non-empty weexUrl, then a non-empty
                // webUrl, then a web URL looked up by pageId, then the outer message's web URL.
                // For example, an empty weexUrl with webUrl "x" takes the second branch and opens
                // "x" with an empty Weex URL.
                if (bridgeWeexInfo.getWeexUrl() != null && !bridgeWeexInfo.getWeexUrl().equals("")) {
                    WeexManager.getInstance().openPage(weexPageView.getContext(), bridgeWeexInfo.getWeexUrl(), bridgeWeexInfo.getWebUrl(), bridgeWeexInfo.getPageData());
                } else if (bridgeWeexInfo.getWebUrl() != null && !bridgeWeexInfo.getWebUrl().equals("")) {
                    WeexManager.getInstance().openPage(weexPageView.getContext(), "", bridgeWeexInfo.getWebUrl(), bridgeWeexInfo.getPageData());
                } else if (!TextUtils.isEmpty(WebUrls.getPageUrl(bridgeWeexInfo.getPageId()))) {
                    // The order-details page opens as an H5 page after the order id is recorded
                    // for statistics. pageData must be a JSON object with an orderId key, or the
                    // JSONException stops both steps.
                    if (bridgeWeexInfo.getPageId().equals(ApiEndpoints.PAGE_ORDER_DETAILS)) {
                        try {
                            JSONObject jsonObject = new JSONObject(bridgeWeexInfo.getPageData());
                            String orderId = jsonObject.getString("orderId");
                            OrderStatsManager.getInstance().trackOrderDetail(orderId);
                            SkeletonDI.getAppComponent().getWebRouter().openH5Page(weexPageView.getContext(), WebUrls.getPageUrl(bridgeWeexInfo.getPageId()), false, false);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        WeexManager.getInstance().openPage(weexPageView.getContext(), "", WebUrls.getPageUrl(bridgeWeexInfo.getPageId()), bridgeWeexInfo.getPageData());
                    }
                } else {
                    // Last resort: this web URL comes from bridgeInfo, not from the parsed
                    // BridgeWeexInfo.
                    WeexManager.getInstance().openPage(weexPageView.getContext(), "", bridgeInfo.getWebUrl(), bridgeWeexInfo.getPageData());
                }
            } else if (type.equals("input")) {
                InputInfo inputInfo = SkeletonDI.getAppComponent().getJsonParser().fromJson(bridgeInfo.getData(), InputInfo.class);
                // The input, selectBox, uploadImg and viewImage branches skip their action when
                // the parser yields null.
                if (null != inputInfo) {
                    weexPageView.showInput(inputInfo);
                }
            } else if (type.equals("selectBox")) {
                SelectInfo selectInfo = SkeletonDI.getAppComponent().getJsonParser().fromJson(bridgeInfo.getData(), SelectInfo.class);
                if (null != selectInfo) {
                    weexPageView.showSelect(selectInfo);
                }
            } else if (type.equals("uploadImg")) {
                UploadImgInfo uploadImgInfo = SkeletonDI.getAppComponent().getJsonParser().fromJson(bridgeInfo.getData(), UploadImgInfo.class);
                if (null != uploadImgInfo) {
                    weexPageView.showUploadImg(uploadImgInfo);
                }
            } else if (type.equals("viewImage")) {
                ViewImageInfo viewImageInfo = SkeletonDI.getAppComponent().getJsonParser().fromJson(bridgeInfo.getData(), ViewImageInfo.class);
                if (null != viewImageInfo) {
                    // Builds a preview intent over the image list, starting at curIndex, and
                    // starts it from the page context.
                    Intent intent = SkeletonDI.getAppComponent().getMediaModule().createPicturePreviewIntent(weexPageView.getContext(), viewImageInfo.getList(), viewImageInfo.getCurIndex());
                    weexPageView.getContext().startActivity(intent);
                }
            } else if (type.equals("openIM")) {
                ImInfo imInfo = SkeletonDI.getAppComponent().getJsonParser().fromJson(bridgeInfo.getData(), ImInfo.class);
                // An order id of 0 means no order: the plain IM page opens and no statistics call
                // is made. A non-zero id such as 123 becomes the string "123" for the order-aware
                // IM page.
                if (imInfo.getOrderId() != 0) {
                    String orderId = imInfo.getOrderId() + "";
                    SkeletonDI.getAppComponent().orderMod()
                            .openImPageWithOrderId(weexPageView.getContext(), imInfo.getBid(), imInfo.getNickname(), imInfo.getPortraits(), orderId);
                    OrderStatsManager.getInstance().openReorderPage();
                } else {
                    SkeletonDI.getAppComponent().orderMod()
                            .openImPage(weexPageView.getContext(), imInfo.getBid(), imInfo.getNickname(), imInfo.getPortraits());
                }
            } else if (type.equals("openEvaluation")) {
                try {
                    // getString throws when a key is absent, so all five keys read here must be
                    // present, or the branch ends before any review page opens.
                    JSONObject jsonObject = new JSONObject(bridgeInfo.getData());
                    String bid = jsonObject.getString("bid");
                    String orderId = jsonObject.getString("orderId");
                    String portraits = jsonObject.getString("portraits");
                    String nickName = jsonObject.getString("nickname");
                    String evaluationType = jsonObject.getString("type");
                    // A type of "changeEvaluation" opens the review with order id and bid only.
                    // Any other value uses the five-argument form with an empty string and false.
                    if (evaluationType != null && evaluationType.equals("changeEvaluation")) {
                        SkeletonDI.getAppComponent().orderMod().openOrderReview(weexPageView.getContext(), orderId, bid);
                    } else {
                        SkeletonDI.getAppComponent().orderMod().openOrderReview(weexPageView.getContext(), orderId, bid, "", false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (type.equals("openComplaints")) {
                try {
                    // Needs the bid, orderId, portraits and nickname keys. The complaint page
                    // receives bid, nickname and orderId in that order, and needs an Activity
                    // context.
                    JSONObject jsonObject = new JSONObject(bridgeInfo.getData());
                    String bid = jsonObject.getString("bid");
                    String orderId = jsonObject.getString("orderId");
                    String portraits = jsonObject.getString("portraits");
                    String nickName = jsonObject.getString("nickname");
                    SkeletonDI.getAppComponent().orderMod().openComplaint((Activity) weexPageView.getContext(), bid, nickName, orderId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (type.equals("configLabelPage")) {
                ConfigLabelInfo configLabelInfo = SkeletonDI.getAppComponent().getJsonParser().fromJson(bridgeInfo.getData(), ConfigLabelInfo.class);
                // The two label branches differ only in the type string passed along with the
                // parsed ConfigLabelInfo, so the view can tell them apart.
                weexPageView.showConfigLabel(configLabelInfo, "configLabelPage");
            } else if (type.equals("ThemeLabelPage")) {
                ConfigLabelInfo configLabelInfo = SkeletonDI.getAppComponent().getJsonParser().fromJson(bridgeInfo.getData(), ConfigLabelInfo.class);
                weexPageView.showConfigLabel(configLabelInfo, "ThemeLabelPage");
            } else if (type.equals("setNetwork")) {
                // Opens the system settings screen without reading any payload.
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                weexPageView.getContext().startActivity(intent);
            } else if (type.equals("setHead")) {
                HeadInfo headInfo = SkeletonDI.getAppComponent().getJsonParser().fromJson(bridgeInfo.getData(), HeadInfo.class);
                weexPageView.showHead(headInfo);
            } else if (type.equals("openCoupon")) {
                try {
                    // Both serviceType and categoryIds must be present. The categoryIds value goes
                    // in the second argument and the serviceType value in the fourth, with an
                    // empty string third and true last.
                    JSONObject jsonObject = new JSONObject(bridgeInfo.getData());
                    String categoryId = jsonObject.getString("serviceType");
                    String orderPrice = jsonObject.getString("categoryIds");
                    SkeletonDI.getAppComponent().getCouponRouter().openCoupon(weexPageView.getContext(), orderPrice, "", categoryId, true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (type.equals("customEvent")) {
                // customEvent forwards the raw payload to the view without parsing it.
                weexPageView.showObject(bridgeInfo.getData());
            } else if (type.equals("openBlogDetail")) {
                // 跳转至视频详情，目前只弹出 Toast 提示暂不支持观看
                try {
                    JSONObject jsonObject = new JSONObject(bridgeInfo.getData());
                    String did = jsonObject.getString("did");
                    // A missing did key raises JSONException and shows nothing; an empty did also
                    // shows nothing.
                    if (!did.isEmpty()) {
                        SkeletonDI.getAppComponent().getToastHelper().showToast("当前不支持观看，请下载云帆APP");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (type.equals("guideToOrder")) {
                // Opens the main page with the empty view state and an empty Bundle, so no
                // tab-specific extras are passed.
                SkeletonDI.getAppComponent().getAppDelegate().openMainPageWithTab(weexPageView.getContext(), ViewStates.Companion.getEmpty(), new Bundle());
            } else if (type.equals("applyThemeService")) {
                try {
                    JSONObject jsonObject = new JSONObject(bridgeInfo.getData());
                    // The type key selects apply or edit, and any other value opens nothing. apply
                    // needs categoryId; edit needs categoryId, categoryName and themeServiceId,
                    // and passes the service id before the category id.
                    String isApply = jsonObject.getString("type");
                    Intent intent;
                    if (isApply.equals("apply")) {
                        int categoryId = jsonObject.getInt("categoryId");
                        intent = OpenThemeStepOneActivity.createIntent(weexPageView.getContext(), categoryId);
                        weexPageView.getContext().startActivity(intent);
                    } else if (isApply.equals("edit")) {
                        int categoryId = jsonObject.getInt("categoryId");
                        String categoryName = jsonObject.getString("categoryName");
                        int serviceId = jsonObject.getInt("themeServiceId");
                        intent = OpenThemeStepOneActivity.createIntent(weexPageView.getContext(), serviceId, categoryId);
                        weexPageView.getContext().startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (type.equals("openUpgradeVersion")) {
                SkeletonDI.getAppComponent().getUpgradeChecker().setSwitchListener(new SwitchListener() {
                    @Override
                    public void setClickable(boolean clickable) {

                    }

                    @Override
                    public void setLongClickable(boolean longClickable) {

                    }

                    @Override
                    public void setFocusable(boolean focusable) {

                    }
                });
            } else if (type.equals("openMyGift")) {
                // Shows the gift dialog over the page context without reading any payload.
                SkeletonDI.getAppComponent().getGiftModule().showGiftDialog(weexPageView.getContext());
            } else if (type.equals("openOrderPay")) {
                try {
                    JSONObject jsonObject = new JSONObject(bridgeInfo.getData());
                    String orderId = jsonObject.getString("orderId");
                    String hunterBid = jsonObject.getString("hunterBid");
                    // A hunterBid of exactly "0" goes to quick pay with only the order id. Any
                    // other string, including an empty one, opens the pay page with that hunter
                    // id.
                    if (!"0".equals(hunterBid)) {
                        SkeletonDI.getAppComponent().orderMod().openPayOrder(weexPageView.getContext(), orderId, hunterBid);
                    } else {
                        SkeletonDI.getAppComponent().orderMod().openQuickPay(weexPageView.getContext(), orderId);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (type.equals("openIMGift")) {
                // Parses the payload as ImInfo like openIM does, then opens the IM page with the
                // gift action and the second level code converted to a string.
                ImInfo imInfo = SkeletonDI.getAppComponent().getJsonParser().fromJson(bridgeInfo.getData(), ImInfo.class);
                //再将bid 传给openImGift接口 打开im页面
                SkeletonDI.getAppComponent().orderMod().openImPage(weexPageView.getContext(), imInfo.getBid(), imInfo.getNickname(), imInfo.getPortraits(), ImActions.giftAction, LevelCodes.INSTANCE.getSecond() + "");
            } else if (type.equals("changeOrder")) {
                try {
                    JSONObject jsonObject = new JSONObject(bridgeInfo.getData());
                    // changeOrder and refundPage each need only orderId, and open the order detail
                    // page or the refund page for it.
                    String orderId = jsonObject.getString("orderId");
                    SkeletonDI.getAppComponent().orderMod().openOrderDetail(weexPageView.getContext(), orderId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (type.equals("refundPage")) {
                try {
                    JSONObject jsonObject = new JSONObject(bridgeInfo.getData());
                    String orderId = jsonObject.getString("orderId");
                    SkeletonDI.getAppComponent().orderMod().openRefund(weexPageView.getContext(), orderId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else if (type.equals("openSpreadRecharge")) {
                // openSpreadRecharge closes the coupon page rather than opening one, and does not
                // read the payload.
                SkeletonDI.getAppComponent().getCouponModule().closeCouponPage(weexPageView.getContext());
            } else if (type.equals("createStarPresale")) {
                try {
                    // id and categoryId must be JSON numbers or numeric strings for getInt. All
                    // four values go to showResult so the page can be called back under the given
                    // callback name.
                    JSONObject jsonObject = new JSONObject(bridgeInfo.getData());
                    int id = jsonObject.getInt("id");
                    int categoryId = jsonObject.getInt("categoryId");
                    String categoryName = jsonObject.getString("categoryName");
                    String callback = jsonObject.getString("callback");
                    weexPageView.showResult(id, categoryId, categoryName, callback);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (type.equals("starPresaleDetail")) {
                try {
                    JSONObject jsonObject = new JSONObject(bridgeInfo.getData());
                    int id = jsonObject.getInt("id");
                    String callback = jsonObject.getString("callback");
                    // The numeric id is sent back as text, so 42 becomes "42" for the named
                    // callback.
                    weexPageView.invokeCallback(String.valueOf(id), callback);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (type.equals("openRedCoupon")) {
                RedCouponInfo couponInfo = SkeletonDI.getAppComponent().getJsonParser().fromJson(bridgeInfo.getData(), RedCouponInfo.class);
                // openRedCoupon shows the coupon only when parsing yields an object.
                if (couponInfo != null) {
                    weexPageView.showRedCoupon(couponInfo);
                }
            }
        }
    }

    /**
     * Relays an event back to the page. Names starting with the prefix checked below are not
     * relayed. Null data becomes an empty string and other data its toString text. Nothing is
     * fired unless callback is true. Any exception, including one from a null eventName, is caught
     * and printed.
     */
    @Override
    public void onBridgeEvent(WeexPageView weexPageView, String eventName, Object eventData, boolean callback) {
        try {
            if (!eventName.startsWith("privetix-vw:")) {
                String jsonStr = "";
                if (eventData == null) {
                    jsonStr = "";
                } else {
                    jsonStr = eventData.toString();
                }
                if (callback) {
                    weexPageView.fireEvent(eventName, jsonStr);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
