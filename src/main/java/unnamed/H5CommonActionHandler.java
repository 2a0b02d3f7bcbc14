/*
 * Turns links that an embedded web page tries to open into native app actions and reports whether
 * each link was consumed. handleUrl is the single entry point: it rewrites a legacy scheme prefix,
 * then walks an ordered prefix chain where each branch takes the text after the last slash,
 * URL-decodes it, often parses it as JSON, and calls a module obtained from SkeletonDI. The
 * private helpers carry out the longer branches and send results back to the page through
 * JavaScript callbacks or DOM events, or back to the calling Activity through result codes. A
 * cache flag keyed by the cancel-upload link is the state shared across calls.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.webkit.WebView;

import com.privetix.searchlibrary.activity.SearchEntryActivity;
import com.privetix.skeleton.manager.NetworkManager;
import com.privetix.skeleton.modules.dynamic.entity.TopicEntity;
import com.privetix.skeleton.modules.starpresale.entity.PresaleActivityCreateEntity;
import com.privetix.skeleton.modules.tools.apkdownload.IApkDownloadInfo;
import com.privetix.skeleton.modules.tools.jumpmethods.entity.VideoDetailInfo;
import com.privetix.skeleton.modules.usercenter.mine.entity.WeexExtraEntity;
import com.privetix.skeleton.modules.weex.entity.ConfigLabelInfo;
import com.privetix.skeleton.modules.weex.entity.ImInfo;
import com.privetix.skeleton.modules.weex.entity.InputInfo;
import com.privetix.skeleton.modules.weex.entity.RedCouponInfo;
import com.privetix.skeleton.modules.weex.entity.UploadImgInfo;
import com.privetix.skeleton.modules.weex.entity.UploadVoiceInfo;
import com.privetix.skeleton.modules.weex.entity.ValueInfo;
import com.privetix.skeleton.modules.weex.entity.ViewImageInfo;
import com.privetix.ui.dialog.VoiceRoomClickOperateDialog;
import com.privetix.usercenter.mine.show.ktview.OpenThemeStepOneActivity;
import com.privetix.webview.R;
import com.privetix.webviewlibrary.entity.OpenSheetEntity;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static, so callers use handleUrl without creating an instance; the one field is
 * static and shared by every caller.
 */
public class H5CommonActionHandler extends BaseActionHandler{
    private static long lastActionTime = 0;

    /**
     * Returns true when the link was consumed and false when the caller should let the page load
     * it. False comes back for http or https links outside the two intercepted mobile pages, for
     * an empty or unparsable sheet list, and for a red-packet link whose context is not a
     * FragmentActivity. isAppSchema decides whether the custom-scheme chain is tried, and a scheme
     * link matching no branch still returns true. Branches are tested in order and the first
     * matching prefix wins, so a new prefix must not start with one listed above it.
     */
    public static boolean handleUrl(boolean isAppSchema,
                                    WebViewFragmentDelegate delegate,
                                    Fragment fragment, Context context, String url) {
        // 更新老的aipai-vw为lieyou-vw
        if (url.startsWith("privetix-vw")) {
            // The link is logged through safeForLog before rewriting, so anything after a qqlogin/
            // segment stays out of the log.
            Logger2.error("dev", "HandleH5CommonAction.shouldOverrideUrlLoading privetix inner jump not change " + safeForLog(url));
            url = url.replace("privetix-vw", "renvilin-vw");
            isAppSchema = url.startsWith("renvilin-vw");
        }
        if (isAppSchema) {
            Logger2.debug("H5CommonAction", safeForLog(url));
            // Runs for every scheme link before dispatch and stores true under the cancel-upload
            // key; only the cancelUploadImg branch writes false, and because that branch runs
            // after this line the stored value ends false for that link and true after any other
            // scheme link.
            SkeletonDI.getInstance().getCache().put("renvilin-vw://cancelUploadImg", true);
            if (url.startsWith("renvilin-vw://video/")) {
                String param = url.substring(url.lastIndexOf("/") + 1);
                log("---VIDEO_PREFIX-->" + param);
                if (SkeletonDI.getInstance().getVoiceRoomModule().checkLeaveRoom("观看视频需先关闭语音房间")) {
                }
                Intent intent = SkeletonDI.getInstance().getVideoModule().getVideoIntent(context, param);
                context.startActivity(intent);
            } else if (url.startsWith("renvilin-vw://history/")) {
                String param = url.substring(url.lastIndexOf("/") + 1);
                // History links take the asynchronous path through playVideoDetail, which fetches
                // the video detail before opening the player.
                playVideoDetail(context, param);
            } else if (url.startsWith("renvilin-vw://appname/")) {
                // The decoded name gets an ".apk" suffix and becomes the navigator's source tag,
                // e.g. "game%20one" becomes "game one.apk"; nothing is downloaded in this branch.
                String appName = URLDecoder.decode(url.substring(url
                        .lastIndexOf("/") + 1));
                appName += ".apk";
                Logger2.logCallerMessage("下载的游戏名：" + appName);
                delegate.getNavigator().setSourceTag(appName);
            } else if (url.toLowerCase().startsWith("renvilin-vw://openin/".toLowerCase())) {
                String param = url.substring(url.lastIndexOf("/") + 1);
                String decode = URLDecoder.decode(param).replaceAll("\"", "");
                SkeletonDI.getInstance().getWebRouter().openH5Page(context, decode, false, false);
            } else if (url.startsWith("renvilin-vw://openout/")) {
                // Same payload rule as openin, but the decoded address goes to an external browser
                // instead of an in-app page.
                String param = url.substring(url.lastIndexOf("/") + 1);
                SkeletonDI.getInstance().getWebRouter().openBrowser(context, URLDecoder.decode(param));
            } else if (url.startsWith("renvilin-vw://closeAll/")) {// 关闭全部页面
                // The host is finished only when the context is an Activity; with any other
                // context the link is consumed with no effect.
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    activity.finish();
                }
            } else if (url.startsWith("renvilin-vw://close/")) {
                // Hides the host's error view and leaves the page itself open.
                delegate.getCallback().hideError();
            } else if (url.startsWith("renvilin-vw://download/")) {
                // The decoded JSON goes to H5DownloadHandler and the page is reloaded straight
                // after, without waiting on the download.
                H5DownloadHandler.downloadFromJson(context, URLDecoder.decode(url.substring(url
                        .lastIndexOf("/") + 1)));
                delegate.getCallback().reload2();
            } else if (url.matches("renvilin-vw://login/") || url.matches("renvilin-vw://qqlogin/")) {
                // login urls are intercepted without native action
            } else if (url.startsWith("renvilin-vw://modifyavater")) {
                // No payload is read; the presenter shows the avatar picker for this context and
                // fragment.
                delegate.getPresenter().showPickDialog(context, fragment);
            } else if (url.startsWith("renvilin-vw://success")) {
                delegate.getPresenter().markCancelled();
                delegate.getCallback().hideError();
            } else if (url.startsWith("renvilin-vw://message")) {
                // Shows the decoded payload as a toast, e.g. "saved%21" shows "saved!".
                String param = URLDecoder.decode(url.substring(url
                        .lastIndexOf("/") + 1));
                ToastUtils.showToast(context, param);
            } else if (url.startsWith("renvilin-vw://loadInCurrentPage")) {
                // The decoded text is handed to the delegate's onMessage instead of navigating, so
                // the current page deals with it.
                String string = url.substring(url.lastIndexOf("/") + 1);
                string = URLDecoder.decode(string);
                delegate.onMessage(context, string);
            } else if (url.startsWith("renvilin-vw://voiceLive/")) {
                String param = URLDecoder.decode(url.substring(url.lastIndexOf("/") + 1));
                // A room id of zero, which is also the fallback handed to parseInt, opens nothing;
                // e.g. "42" opens room 42.
                int roomId = NumberFormatter.parseInt(param, 0);
                if (roomId != 0) {
                    SkeletonDI.getInstance().getLiveModule().openLiveRoom(context, roomId);
                }
            } else if (url.matches("renvilin-vw://qqlogin/\\S+")) {
                // Reached only by qqlogin links with a non-blank payload, since the bare form was
                // consumed above; the decoded JSON carries the login outcome read by
                // returnLoginResult.
                String params = url.substring(url.lastIndexOf("/") + 1);
                returnLoginResult(context, delegate, URLDecoder.decode(params));
            } else if (url.startsWith("renvilin-vw://copy")) {
                // Copies the decoded payload verbatim; the newCopy branch instead reads a text
                // field out of JSON.
                String params = url.substring(url.lastIndexOf("/") + 1);
                copyText(context, URLDecoder.decode(params));
            } else if (url.startsWith("renvilin-vw://newCopy")) {
                String params = url.substring(url.lastIndexOf("/") + 1);
                copyTextFromJson(context, URLDecoder.decode(params));
            } else if (url.matches("renvilin-vw://login/self")) {
                // Reached because the exact-match login branch above does not match this longer
                // link; it navigates back.
                delegate.getCallback().goBack();
            } else if (url.startsWith("renvilin-vw://showloadingdialog")) {
                // The loading hint comes from string resources and is passed to callWeb.
                delegate.getCallback().callWeb(context.getString(R.string.annual_reward_activity_loading_hint));
            } else if (url.startsWith("renvilin-vw://downloads")) {
                String params = url.substring(url.lastIndexOf("/") + 1);
                params = URLDecoder.decode(params);
                // Links starting with downloads are not taken by the download/ branch above,
                // because that prefix needs a slash right after download.
                delegate.getNavigator().postJsonArray(context, delegate.getHandler(), params);
            } else if (url.startsWith("renvilin-vw://weChat")) {
                // The whole undecoded link is passed on, so PayFinishHelper reads its own
                // parameters from it.
                PayFinishHelper.dispatchPayFinish(context, url);
            } else if (url.startsWith("renvilin-vw://payalipay")) {
                // intercepted without native action
            } else if (url.startsWith("renvilin-vw://goFlower")) {
            } else if (url.startsWith("renvilin-vw://goReward")) {
            } else if (url.startsWith("renvilin-vw://mineGift")) {
            } else if (url.startsWith("renvilin-vw://enablePullToRefresh")) {
                // The decoded state picks the action in applyRefreshSetting: "2" clears the title,
                // "1" shows the progress bar, any other non-empty value hides it.
                String param = url.substring(url.lastIndexOf("/") + 1);
                String decode = URLDecoder.decode(param);
                applyRefreshSetting(delegate.getCallback(), url, decode);
            } else if (url.startsWith("renvilin-vw://nativePaySdk")) {
                String param = url.substring(url.lastIndexOf("/") + 1);
                String decode = URLDecoder.decode(param);
                // Pay results come back through the delegate callbacks wired in startNativePay;
                // fragment.getActivity() supplies the Activity the pay call needs.
                startNativePay(fragment.getActivity(), decode, delegate);
            } else if (url.startsWith("renvilin-vw://finishWebView")) {
                delegate.getCallback().goBack();
            } else if (url.startsWith("renvilin-vw://openMainPage")) {
                // No payload is read; the openIndex/ branch further down makes the same call.
                SkeletonDI.getInstance().getAppModule().openMainPageDefault(context);
            } else if (url.startsWith("renvilin-vw://pdsDownload") && !url.startsWith("renvilin-vw://pdsDownloadCustom")) {
                // Bare pdsDownload links download a fixed package from a fixed address; the
                // startsWith exclusion keeps pdsDownloadCustom links, which share this prefix, for
                // the next branch.
                Logger2.info("dev","HandleH5CommonAction.shouldOverrideUrlLoading called pds download");
                String packageName = context.getResources().getString(R.string.paidashi_package_name);
                IApkDownloadInfo downloadInfo = SkeletonDI.getInstance().getModules().getDownloadFactory().createDownloadInfo(
                        "https://update.app.example/apps/android/version/app.apk", "拍大师.apk", packageName, false);
                SkeletonDI.getInstance().getModules().getApkDownloader().download(context,
                        SkeletonDI.getInstance().getModules().getDownloadFactory().createFlags(true, true, true), downloadInfo);
            } else if (url.startsWith("renvilin-vw://pdsDownloadCustom")) {
                String packageName = context.getResources().getString(R.string.paidashi_package_name);
                String param = url.substring(url.lastIndexOf("/") + 1);
                String decode = URLDecoder.decode(param);
                // Stays empty if the payload is not JSON or lacks pdsDownUrl, in which case no
                // browser is opened.
                String downloadUrl = "";
                try {
                    JSONObject jsonObject = new JSONObject(decode);
                    if (jsonObject != null) {
                        downloadUrl = jsonObject.optString("pdsDownUrl");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // An installed app is launched and the method returns true at once; only when it
                // is not launched is the download address opened in a browser.
                if (launchAppIfInstalled(context, packageName)) {
                    return true;
                }
                if (!TextUtils.isEmpty(downloadUrl)) {
                    SkeletonDI.getInstance().getWebRouter().openBrowser(context, downloadUrl);
                }
            } else if (url.startsWith("renvilin-vw://topList")) {
                // Only logs; this link opens nothing.
                Logger2.info("dev","HandleH5CommonAction.shouldOverrideUrlLoading called top list");

            } else if (url.startsWith("renvilin-vw://search")) {
                // The text after the last slash is used as the search keyword only when a slash is
                // present; the decoded keyword feeds the search module's intent.
                int urlLength = url.length();
                int lastLength = url.lastIndexOf("/");
                if (lastLength != -1 && lastLength < urlLength) {
                    String string = url.substring(lastLength + 1);
                    string = URLDecoder.decode(string);
                    Intent intent = SkeletonDI.getInstance().getSearchModule().getSearchIntent(context, string);
                    context.startActivity(intent);
                }
            } else if (url.startsWith("renvilin-vw://dynamicContent")) {
                String param = url.substring(url.lastIndexOf("/") + 1);
                if (!TextUtils.isEmpty(param)) {
                    SkeletonDI.getInstance().getToaster().show("当前不支持观看，请下载猎游APP");
                } else {
                    Logger2.info("dev", "HandleH5CommonAction.shouldOverrideUrlLoading dynamic id error == " + url);
                }
            } else if (url.startsWith("renvilin-vw://contact")) {
                // The cast requires an Activity context; the chat target id is a constant here.
                SkeletonDI.getInstance().getBusinessModule().openChat((Activity) context,"10000000005");
            } else if (url.startsWith("renvilin-vw://storeScore")) {
                TestActionLauncher.launch(context);
            } else if (url.startsWith("renvilin-vw://openWeex")) {
                String param = url.substring(url.lastIndexOf("/") + 1);
                String decodeParams = URLDecoder.decode(param);
                try {
                    // The payload carries pageId, webUrl and pageData; optString gives "" for any
                    // missing key, so a missing pageId opens webUrl through the plain
                    // four-argument overload.
                    JSONObject jsonObject = new JSONObject(decodeParams);
                    String pageID = jsonObject.optString("pageId");
                    String webUrl = jsonObject.optString("webUrl");
                    String pageData = jsonObject.optString("pageData");
                    Logger2.error("H5页面跳转到Weex","pageId:" + pageID + "webUrl:" + webUrl + "pageData" + pageData);
                    // For the order-details page, pageData must itself be a JSON object string
                    // whose orderId is tracked before opening; because the catch wraps the whole
                    // block, invalid pageData also keeps the page from opening.
                    if (pageID.equals(ApiEndpoints.PAGE_ORDER_DETAILS)) {
                        JSONObject jsonObject1 = new JSONObject(pageData);
                        String orderId = jsonObject1.optString("orderId");
                        OrderStatsManager.getInstance().trackOrderDetail(orderId);
                    }
                    // Only the select-game page uses the five-argument overload with an extra true
                    // flag.
                    if (pageID.equals(ApiEndpoints.PAGE_HUNTER_SELECT_GAME)) {
                        SkeletonDI.getInstance().getWebRouter().openH5Page(context, webUrl, false, false, true);
                    } else {
                        SkeletonDI.getInstance().getWebRouter().openH5Page(context, webUrl, false, false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (url.startsWith("renvilin-vw://openCoupon")) {
                String param = url.substring(url.lastIndexOf("/") + 1);
                String decodeParams = URLDecoder.decode(param);
                String categoryIds = "";
                String serviceType = "";
                try {
                    // On a parse failure both fields stay empty strings and the coupon page still
                    // opens with them.
                    JSONObject jsonObject = new JSONObject(decodeParams);
                    if (jsonObject != null) {
                        serviceType = jsonObject.optString("serviceType");
                        categoryIds = jsonObject.optString("categoryIds");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    categoryIds = "";
                }
                SkeletonDI.getInstance().getCouponModule().openCouponPage(context,categoryIds,"",serviceType,true);
            } else if (url.startsWith("renvilin-vw://topUp")) {
                String param = url.substring(url.lastIndexOf("/") + 1);
                String decodeParams = URLDecoder.decode(param);
                // The top-up is attempted only when the hosting Activity implements
                // TopUpPayRequester; otherwise the link is consumed silently.
                if (fragment.getActivity() instanceof TopUpPayRequester) {
                    TopUpPayRequester requester = (TopUpPayRequester) fragment.getActivity();
                    bindPhoneCheck(requester, decodeParams, delegate);
                }
            } else if (url.startsWith("renvilin-vw://openDynamicPublish")) {//打开动态发布页面
                // Casts the context to Activity, so this branch needs an Activity host; the
                // fade-in transition is applied after the publish screen is started.
                Activity activity = (Activity) context;
                SkeletonDI.getInstance().getFollowManager().publishText(activity);
                activity.overridePendingTransition(R.anim.activity_alpha_anim,0);
            } else if (url.startsWith("renvilin-vw://openPageImage/")) {
                String param = url.substring(url.lastIndexOf("/") + 1);
                String decodeParams = URLDecoder.decode(param);
                String imageUrl = "";
                try {
                    JSONObject jsonObject = new JSONObject(decodeParams);
                    // optString leaves "" for a missing url, and the image page is started even
                    // after a parse failure, with an empty address.
                    imageUrl = jsonObject.optString("url");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                context.startActivity(SkeletonDI.getInstance().getPageModule().getImagePageIntent(context,imageUrl));
            } else if (url.startsWith("renvilin-vw://openThemeOrder")) { //H5打开主题下单
                String param = url.substring(url.lastIndexOf("/") + 1);
                String decodeParams = URLDecoder.decode(param);
                try {
                    JSONObject jsonObject = new JSONObject(decodeParams);
                    // Each of the five strings is "" when its key is missing; a malformed payload
                    // opens nothing because the catch skips openImPage.
                    String bId = jsonObject.optString("bid");
                    String nickName = jsonObject.optString("nickname");
                    String portrait = jsonObject.optString("portraits");
                    String categoryId = jsonObject.optString("categoryId");
                    String serviceTypeId = jsonObject.optString("serviceTypeId");
                    SkeletonDI.getInstance().getBusinessModule().openImPage(context, bId, nickName, portrait, categoryId, serviceTypeId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (url.startsWith("renvilin-vw://home/")) {
                String param = url.substring(url.lastIndexOf("/") + 1);
                // The raw, undecoded text after the last slash is the tag passed to
                // buildIntentByTag.
                context.startActivity(SkeletonDI.getInstance().getPageModule().buildIntentByTag(context,param));
            } else if (url.startsWith("renvilin-vw://popSegment/")) {
                String queryParams = url.substring(url.lastIndexOf("/") + 1);
                String decodeParams = URLDecoder.decode(queryParams);
                try {
                    JSONObject jsonObject = new JSONObject(decodeParams);
                    // JSON "tag" is stored in bId and "bid" in nickname, so showGameInfo receives
                    // the bid value, then the tag, then the id; optInt gives 0 for a missing id.
                    // The context must be an AppCompatActivity, and a failing cast is caught with
                    // the rest.
                    String bId = jsonObject.optString("tag");

                    int id = jsonObject.optInt("id");
                    String nickname = jsonObject.optString("bid");
                    SkeletonDI.getInstance().getBusinessModule().showGameInfo(((AppCompatActivity)context).getSupportFragmentManager(),nickname,bId,id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (url.startsWith("renvilin-vw://viewImage/")) {
                String queryParams = url.substring(url.lastIndexOf("/") + 1);
                String decodeParams = URLDecoder.decode(queryParams);
                try {
                    // The parsed list and current index go to the picture preview; a null result
                    // or any parse exception opens nothing.
                    ViewImageInfo info = SkeletonDI.getInstance().getJson().fromJson(decodeParams,ViewImageInfo.class);
                    if (info != null) {
                        context.startActivity(SkeletonDI.getInstance().getMediaModule().createPicturePreviewIntent(context,info.getList(),info.getCurIndex()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (url.startsWith("renvilin-vw://openRenvilinCoinTopUp")) {//打开猎点充值页面
                SkeletonDI.getInstance().getBusinessModule().openCoinRecharge(context);
            } else if (url.startsWith("renvilin-vw://H5starPresaleDetail")) {//打开主播预售页面
                String param = URLDecoder.decode(url);
                String result = param.substring(param.lastIndexOf("{"));
                PresaleActivityCreateEntity entity = SkeletonDI.getInstance().getJson().fromJson(result, PresaleActivityCreateEntity.class);
                SkeletonDI.getInstance().getStarPresaleModule().openEventDetail(context, "" + entity.getStarActivityId());
            } else if (url.startsWith("renvilin-vw://backRoomIndex")) {
                SkeletonDI.getInstance().getAppModule().backToRoomIndex(context);
            } else if (url.startsWith("renvilin-vw://certification")) {
                // 跳转到实名认证
                SkeletonDI.getInstance().getWebRouter().openH5Page(context, WebUrls.AUTHENTICATION_URL, false, false);
            } else if (url.startsWith("renvilin-vw://hunterAuthentication")) {

                SkeletonDI.getInstance().getPageModule().openZonePage(context);
            } else if (url.startsWith("renvilin-vw://uploadImg")) { //h5上传图片
                // Upload requests are honoured only inside WebViewForH5ModuleFragment; in any
                // other fragment the link is consumed without effect.
                if (fragment instanceof WebViewForH5ModuleFragment) {
                    String param = url.substring(url.lastIndexOf("/") + 1);
                    String decodeParams = URLDecoder.decode(param);
                    UploadImgInfo info = SkeletonDI.getInstance().getJson().fromJson(decodeParams,UploadImgInfo.class);
                    ((WebViewForH5ModuleFragment)fragment).uploadImage(info);
                }
            } else if (url.startsWith("renvilin-vw://cancelUploadImg")) {
                // Stores false under the same key that every scheme link set to true at the start
                // of handleUrl; the value stays false only until the next scheme link sets it back
                // to true.
                SkeletonDI.getInstance().getCache().put("renvilin-vw://cancelUploadImg", false);
            } else if (url.startsWith("renvilin-vw://uploadVoice")) { // H5上传语音（录音）
                // Same fragment restriction as uploadImg; the decoded JSON becomes an
                // UploadVoiceInfo.
                if (fragment instanceof WebViewForH5ModuleFragment) {
                    String param = url.substring(url.lastIndexOf("/") + 1);
                    String decodeParams = URLDecoder.decode(param);
                    UploadVoiceInfo info = SkeletonDI.getInstance().getJson().fromJson(decodeParams,UploadVoiceInfo.class);
                    ((WebViewForH5ModuleFragment)fragment).uploadVoice(info);
                }
            } else if (url.startsWith("renvilin-vw://openGeneralizeTopUp")) {
                // This link and openSpreadRecharge further down make the same closeCouponPage
                // call.
                SkeletonDI.getInstance().getWalletModule().closeCouponPage(context);
            } else if (url.startsWith("renvilin-vw://openImageSetting")) {
                SkeletonDI.getInstance().getPageModule().openHunterPage(context,SkeletonDI.getInstance().getAccount().getHunter());
            } else if (url.startsWith("renvilin-vw://goToProfess")) {
                SkeletonDI.getInstance().getCouponModule().openProfess(context);
            } else if (url.startsWith("renvilin-vw://openTopSpeed")) {//暂不支持
                SkeletonDI.getInstance().getToaster().show("暂不支持");
            } else if (url.startsWith("renvilin-vw://openNoble")) {
                SkeletonDI.getInstance().getPageModule().getNobleModule().openNoblePage(context);
            } else if (url.startsWith("renvilin-vw://purchaseNoble")) {
                String param = url.substring(url.lastIndexOf("/") + 1);
                String decodeParams = URLDecoder.decode(param);
                try {
                    JSONObject jsonObject = new JSONObject(decodeParams);
                    // getInt throws for a missing type, level or price, and the catch then drops
                    // the whole request.
                    int type = jsonObject.getInt("type");
                    int nobleRank = jsonObject.getInt("level");
                    int nobleMoney = jsonObject.getInt("price");
                    // entrance defaults to 4 and roomId and bid to empty, unless the optional
                    // "from" field holds a nested JSON string whose own from, id and name keys
                    // replace them.
                    int entrance = 4;
                    String roomId = "";
                    String bid = "";
                    if (jsonObject.has("from") && !NumberFormatter.isEmpty(jsonObject.getString("from"))) {
                        JSONObject from = new JSONObject(jsonObject.getString("from"));
                        if(from.has("from")){
                            entrance = from.getInt("from");
                        }
                        if(from.has("id")){
                            roomId = from.getString("id");
                        }
                        if(from.has("name")){
                            bid = from.getString("name");
                        }
                    }
                    // type 1 buys and type 2 renews, and renewal also needs deadline and
                    // canRenewMonth. Example:
                    // {"type":2,"level":3,"price":100,"deadline":1,"canRenewMonth":6} calls the
                    // eight-argument openNobility with entrance 4, empty roomId and empty bid. Any
                    // other type does nothing.
                    if (type == 1) {
                        //购买
                        SkeletonDI.getInstance().getBusinessModule().openNobility(context, nobleRank, nobleMoney, entrance, roomId, bid);
                    } else if (type == 2) {
                        //续费
                        int nobleTimeState = jsonObject.getInt("deadline");
                        int nobleDays = jsonObject.getInt("canRenewMonth");
                        SkeletonDI.getInstance().getBusinessModule().openNobility(context, nobleRank, nobleMoney, nobleTimeState, nobleDays, entrance, roomId, bid);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (url.startsWith("renvilin-vw://goToExpress")) {
                String param = url.substring(url.lastIndexOf("/") + 1);
                String decodeParams = URLDecoder.decode(param);
                try {
                    JSONObject jsonObject = new JSONObject(decodeParams);
                    // Only the callback name is read; it fires on the page once the user confirms
                    // the dialog shown by invokeCallbackAfterAction.
                    String callback = jsonObject.optString("callback");
                    invokeCallbackAfterAction(context, delegate, callback);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (url.startsWith("renvilin-vw://voiceRoom/")) {
                String param = url.substring(url.lastIndexOf("/") + 1);
                String decodeParams = URLDecoder.decode(param);
                try {
                    JSONObject jsonObject = new JSONObject(decodeParams);
                    // presenterBid falls back to "0" and roomType to -1 when missing; other
                    // missing strings become "" and roomStatusFormat becomes 0. The context must
                    // be an AppCompatActivity.
                    String roomId = jsonObject.optString("roomId");
                    String bid = jsonObject.optString("presenterBid", "0");
                    String cocoRoomId = jsonObject.optString("cocoRoomId");
                    int roomStatus = jsonObject.optInt("roomStatusFormat");
                    int from = jsonObject.optInt("roomType", -1);
                    SkeletonDI.getInstance().getVoiceRoomModule().enterVoiceRoom((AppCompatActivity)context, cocoRoomId, roomId, from, bid,
                            roomStatus, 0, 7);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if(url.startsWith("renvilin-vw://topicDetail/")) {
                try {
                    // The raw id must be a decimal integer; Integer.parseInt throws on anything
                    // else, e.g. "abc", and the catch skips opening.
                    String topicId = url.substring(url.lastIndexOf("/") + 1);
                    SkeletonDI.getInstance().getTopicModule().openTopicDetail(context, Integer.parseInt(topicId));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if(url.startsWith("renvilin-vw://openPayWebview/")) {
                String param = url.substring(url.lastIndexOf("/") + 1);
                // The decoded address opens in the pay-specific web page rather than through
                // openH5Page.
                SkeletonDI.getInstance().getWebRouter().openH5PayPage(context, URLDecoder.decode(param));
            } else if (url.startsWith("renvilin-vw://openMyServer")) {
                // 打开我的服务页面
                SkeletonDI.getInstance().getWalletModule().openMyService(context);
            } else if (url.startsWith("renvilin-vw://openIndex/")) {
                SkeletonDI.getInstance().getAppModule().openMainPageDefault(context);
            } else if (url.startsWith("renvilin-vw://openServiceIM/")) {
                // Unlike the contact branch, the context is passed on without an Activity cast.
                SkeletonDI.getInstance().getBusinessModule().openChat(context,"10000000005");
            } else if (url.startsWith("renvilin-vw://openEvaluation/")){
                String param = url.substring(url.lastIndexOf("/") + 1);
                String decodeParams = URLDecoder.decode(param);
                try {
                    // type "changeEvaluation" selects the three-argument openOrderReview; any
                    // other value, including a missing one that optString turns into "", uses the
                    // five-argument form with empty text and false.
                    JSONObject jsonObject = new JSONObject(decodeParams);
                    String bId = jsonObject.optString("bid");
                    String orderId = jsonObject.optString("orderId");
                    String portraits = jsonObject.optString("portraits");
                    String nickname = jsonObject.optString("nickname");
                    String from = jsonObject.optString("type");
                    if (from != null && from.equals("changeEvaluation")) {
                        SkeletonDI.getInstance().getBusinessModule().openOrderReview(context,orderId, bId);
                    } else {
                        SkeletonDI.getInstance().getBusinessModule().openOrderReview(context,orderId, bId,"",false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (url.startsWith("renvilin-vw://openComplaints/")){
                String param = url.substring(url.lastIndexOf("/") + 1);
                String decodeParams = URLDecoder.decode(param);
                try {
                    JSONObject jsonObject = new JSONObject(decodeParams);
                    // getString is strict here, so all four keys must exist or the catch drops the
                    // request; only bid, nickname and orderId reach openComplaint.
                    String hunterBid = jsonObject.getString("bid");
                    String orderId = jsonObject.getString("orderId");
                    String portraits = jsonObject.getString("portraits");
                    String nickname = jsonObject.getString("nickname");
                    SkeletonDI.getInstance().getBusinessModule().openComplaint(context, hunterBid, nickname, orderId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (url.startsWith("renvilin-vw://configLabelPage/")){
                String param = url.substring(url.lastIndexOf("/") + 1);
                String decodeParams = URLDecoder.decode(param);
                // configLabelPage and ThemeLabelPage parse the same ConfigLabelInfo shape; the
                // type string passed on selects which fields openConfigLabelPage copies.
                ConfigLabelInfo info = SkeletonDI.getInstance().getJson().fromJson(decodeParams,ConfigLabelInfo.class);
                openConfigLabelPage(context,info,"configLabelPage");
            } else if (url.startsWith("renvilin-vw://ThemeLabelPage/")){
                String param = url.substring(url.lastIndexOf("/") + 1);
                String decodeParams = URLDecoder.decode(param);
                ConfigLabelInfo info = SkeletonDI.getInstance().getJson().fromJson(decodeParams,ConfigLabelInfo.class);
                openConfigLabelPage(context,info,"ThemeLabelPage");
            } else if (url.startsWith("renvilin-vw://setNetwork/")) {
                //跳转设置界面
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                context.startActivity(intent);
            } else if (url.startsWith("renvilin-vw://customEvent/")) {
                String param = url.substring(url.lastIndexOf("/") + 1);
                String decodeParams = URLDecoder.decode(param);
                // The decoded text becomes the host Activity's result under code 67 through
                // setResultExtra; Android delivers it only when that Activity finishes.
                setResultExtra(context,decodeParams);
            } else if (url.startsWith("renvilin-vw://openBlogDetail/")) {
                String param = url.substring(url.lastIndexOf("/") + 1);//{"did":"xxx"}
                String decodeParams = URLDecoder.decode(param);
                try {
                    JSONObject jsonObject = new JSONObject(decodeParams);
                    // getString throws when did is missing; a non-empty id only triggers the
                    // unsupported toast.
                    String bId = jsonObject.getString("did");
                    if (!bId.isEmpty()) {
                        SkeletonDI.getInstance().getToaster().show("当前不支持观看，请下载猎游APP");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                
            } else if (url.startsWith("renvilin-vw://guideToOrder/")) {
                // Opens the main page with the empty view state from ViewStates and an empty
                // Bundle; the payload is ignored.
                SkeletonDI.getInstance().getAppModule().openMainPageWithTab(context,ViewStates.Companion.getEmpty(),new Bundle());
            } else if (url.startsWith("renvilin-vw://applyThemeService/")){
                String param = url.substring(url.lastIndexOf("/") + 1);
                String decodeParams = URLDecoder.decode(param);
                try {
                    JSONObject jsonObject = new JSONObject(decodeParams);
                    // type "apply" starts theme setup for a category, while "edit" also needs
                    // themeServiceId and categoryName; any other type or a missing key opens
                    // nothing.
                    String type = jsonObject.getString("type");
                    if (type.equals("apply")) {
                        //申请主题服务
                        int categoryId = jsonObject.getInt("categoryId");
                        context.startActivity(OpenThemeStepOneActivity.createIntent(context,categoryId));

                    } else if (type.equals("edit")) {
                        //修改主题服务
                        int categoryId = jsonObject.getInt("categoryId");
                        String categoryName = jsonObject.getString("categoryName");
                        int themeServiceId = jsonObject.getInt("themeServiceId");
                        context.startActivity(OpenThemeStepOneActivity.createIntent(context,themeServiceId,categoryId));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (url.startsWith("renvilin-vw://openUpgradeVersion/")){
                // The listener handed to the upgrade checker has empty bodies for all three
                // callbacks.
                SkeletonDI.getInstance().getUpgradeChecker().setSwitchListener(new SwitchListener() {
                    @Override
                    public void setLongClickable(boolean longClickable) {

                    }

                    @Override
                    public void setClickable(boolean clickable) {

                    }

                    @Override
                    public void setFocusable(boolean focusable) {

                    }
                });
            } else if (url.startsWith("renvilin-vw://openMyGift/")) {
                //打开我的礼物页面
                SkeletonDI.getInstance().getGiftModule().showGiftDialog(context);
            } else if (url.startsWith("renvilin-vw://openOrderPay/")) {
                //打开下单支付页面
                //hunterBid = 0，去下单支付
                String param = url.substring(url.lastIndexOf("/") + 1);
                String decodeParams = URLDecoder.decode(param);
                try {
                    JSONObject jsonObject = new JSONObject(decodeParams);
                    // Both keys are required by getString; hunterBid "0" selects quick pay and any
                    // other value, including "", goes to openPayOrder.
                    String orderId = jsonObject.getString("orderId");
                    String hunterBid = jsonObject.getString("hunterBid");
                    if(!"0".equals(hunterBid)){
                        SkeletonDI.getInstance().getBusinessModule().openPayOrder(context, orderId, hunterBid);
                    } else {
                        SkeletonDI.getInstance().getBusinessModule().openQuickPay(context,orderId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (url.startsWith("renvilin-vw://openIMGift/")){
                //打开送礼物页面
                String param = url.substring(url.lastIndexOf("/") + 1);
                String decodeParams = URLDecoder.decode(param);
                // bid, nickname and portraits from the parsed ImInfo are combined with a fixed
                // gift action and level value.
                ImInfo info = SkeletonDI.getInstance().getJson().fromJson(decodeParams, ImInfo.class);
                SkeletonDI.getInstance().getBusinessModule().openImPage(context,info.getBid(),info.getNickname(),info.getPortraits()
                        , ImActions.giftAction,LevelCodes.INSTANCE.getSecond()+"");
            }else if (url.startsWith("renvilin-vw://changeOrder/")) {
                //打开变更订单页面
                String param = url.substring(url.lastIndexOf("/") + 1);
                String decodeParams = URLDecoder.decode(param);
                try {
                    JSONObject jsonObject = new JSONObject(decodeParams);
                    String orderId = jsonObject.getString("orderId");
                    // orderId is required; a missing key or malformed payload is caught and opens
                    // nothing.
                    SkeletonDI.getInstance().getBusinessModule().openOrderDetail(context,orderId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (url.startsWith("renvilin-vw://refundPage/")) {
                //打开退款页面
                String param = url.substring(url.lastIndexOf("/") + 1);
                String decodeParam = URLDecoder.decode(param);
                try {
                    // Same shape as changeOrder: orderId is required and opens the refund page for
                    // that order.
                    JSONObject jsonObject = new JSONObject(decodeParam);
                    String orderId = jsonObject.getString("orderId");
                    SkeletonDI.getInstance().getBusinessModule().openRefund(context,orderId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (url.startsWith("renvilin-vw://openSpreadRecharge/")) {
                //打开推广充值页面
                SkeletonDI.getInstance().getWalletModule().closeCouponPage(context);
            } else if (url.startsWith("renvilin-vw://createStarPresale/")) {
                //打开发布明星预售
                String param = url.substring(url.lastIndexOf("/") + 1);
                String decodeParams = URLDecoder.decode(param);
                try {
                    JSONObject jsonObject = new JSONObject(decodeParams);
                    int categoryId = jsonObject.getInt("id");
                    int serviceTypeId = jsonObject.getInt("categoryId");
                    String serviceTypeName = jsonObject.getString("categoryName");
                    // JSON "id" becomes the categoryId argument and "categoryId" the service type
                    // id; all four keys are required. An id above zero edits an existing presale,
                    // otherwise a new one is created, as decided in openCreateStarPresale.
                    String callback = jsonObject.getString("callback");
                    openCreateStarPresale(context,categoryId,serviceTypeId,serviceTypeName,callback);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (url.startsWith("renvilin-vw://starPresaleDetail/")) {
                //打开预售详情
                String param = url.substring(url.lastIndexOf("/") + 1);
                String decodeParams = URLDecoder.decode(param);
                try {
                    JSONObject jsonObject = new JSONObject(decodeParams);
                    // id must be an integer; it is passed on as a string with the callback name,
                    // e.g. 17 becomes "17".
                    int starActivityId = jsonObject.getInt("id");
                    String callback = jsonObject.getString("callback");
                    openStarPresaleDetail(context,String.valueOf(starActivityId),callback);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (url.startsWith("renvilin-vw://openRedCoupon/")) {
                String params = url.substring(url.lastIndexOf("/") + 1);
                String decodeParams = URLDecoder.decode(params);
                RedCouponInfo info = SkeletonDI.getInstance().getJson().fromJson(decodeParams, RedCouponInfo.class);
                // A null parse result is skipped, so an unparsable payload does nothing.
                if (info != null) {
                    openRedCoupon(context,info);
                }
            } else if (url.startsWith("renvilin-vw://input/")) {
                //调用原生输入框
                String params = url.substring(url.lastIndexOf("/") + 1);
                String decodeParams = URLDecoder.decode(params);
                InputInfo info = SkeletonDI.getInstance().getJson().fromJson(decodeParams, InputInfo.class);
                if (info != null) {
                    // The parsed InputInfo drives a native input box whose value
                    // dispatchInputEvent pushes back to the page as a DOM event.
                    dispatchInputEvent(context,delegate,info);
                }
            } else if (url.startsWith("renvilin-vw://toGuardDynamic")) {
                String params = url.substring(url.lastIndexOf("/") + 1);
                String decodeParams = URLDecoder.decode(params);
                // Stays 0 when the payload is missing or malformed, and the page is still opened
                // with that id.
                int categoryId = 0;
                try{
                    JSONObject jsonObject = new JSONObject(decodeParams);
                    categoryId = jsonObject.getInt("type");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                context.startActivity(SkeletonDI.getInstance().getPageModule().buildIntentByIdAlt(context,categoryId));
            } else if (url.startsWith("renvilin-vw://openFullpage/")) {
                String params = url.substring(url.lastIndexOf("/") + 1);
                String decodeParams = URLDecoder.decode(params);
                try {
                    JSONObject jsonObject = new JSONObject(decodeParams);
                    // A missing url becomes "" and is still handed to the six-argument openH5Page
                    // overload.
                    String toUrl = jsonObject.optString("url","");
                    SkeletonDI.getInstance().getWebRouter().openH5Page(context, toUrl, false, false, false, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (url.startsWith("renvilin-vw://openSheet/")) {
                String params = url.substring(url.lastIndexOf("/") + 1);
                String decodeParams = URLDecoder.decode(params);
                // An empty payload, or a null or empty list below, returns false to tell the
                // caller the link was not handled.
                if (decodeParams.isEmpty()) {
                    return false;
                }
                // The TypeReference carries the generic List type so the JSON array is read as
                // OpenSheetEntity items.
                List<OpenSheetEntity> list =SkeletonDI.getInstance().getJson().fromJson(decodeParams,new TypeReference<List<OpenSheetEntity>>(){});
                if (list == null || list.isEmpty()) {
                    return false;
                }
                // Each entity's title becomes an option, and choosing an option fires that
                // entity's callback on the page.
                showSheetDialog(context,delegate,list);
            }
              //h5打开红包兑换
            else if(url.startsWith("renvilin-vw://exchangeRedPacket/")) {
                // A FragmentActivity is needed to host the dialog; any other context returns
                // false.
                if (!(context instanceof FragmentActivity)) {
                    return false;
                }
                RedPackageExchangeDialog.Companion.showIn(((FragmentActivity)context).getSupportFragmentManager());
            }
             else if(url.startsWith("renvilin-vw://openIM")) {
                // Must stay after openIMGift, whose links also start with openIM. With an empty or
                // missing msg the five-argument form opens using hunterTab, default -1; a
                // non-empty msg uses the overload that carries the message.
                String param = url.substring(url.lastIndexOf("/") + 1);
                String decodeParams = URLDecoder.decode(param);
                String bid = "";
                String portraits = "";
                String nickname = "";
                int tabIndex = -1;
                String msg = "";
                try {
                    JSONObject jsonObject = new JSONObject(decodeParams);
                    if (jsonObject != null) {
                        bid = jsonObject.optString("bid");
                        portraits = jsonObject.optString("portraits");
                        nickname = jsonObject.optString("nickname");
                        tabIndex = jsonObject.optInt("hunterTab", -1);
                        msg = jsonObject.optString("msg");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (msg.isEmpty()) {
                    SkeletonDI.getInstance().getBusinessModule().openImPage(context,bid,nickname,portraits,1,tabIndex);
                } else {
                    SkeletonDI.getInstance().getBusinessModule().openImPage(context,bid,nickname,portraits,msg);
                }
            } else if(url.startsWith("renvilin-vw://openDispatchOrderPay/")) {
                //打开下单支付页面
                String param = url.substring(url.lastIndexOf("/") + 1);
                String decodeParams = URLDecoder.decode(param);
                try {
                    JSONObject jsonObject = new JSONObject(decodeParams);
                    // Both keys must be present for getString, and orderId is what reaches
                    // openTopSpeedHandle.
                    String orderId = jsonObject.getString("orderId");
                    String hunterBid = jsonObject.getString("hunterBid");
                    SkeletonDI.getInstance().getBusinessModule().openTopSpeedHandle(context,orderId);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if(url.startsWith("renvilin-vw://openWX")) {
                try {
                    // The launch intent is null when the package is not installed; starting it
                    // then fails and the catch shows the install hint toast.
                    Intent intent = context.getPackageManager().
                           getLaunchIntentForPackage("com.tencent.mm");
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    SkeletonDI.getInstance().getToaster().show("请检查您是否安装微信");
                }
            } else if(url.startsWith("renvilin-vw://joinTopic")) {
                try {
                    // The payload is parsed as a TopicEntity before the unsupported toast is
                    // shown; a parse exception skips the toast.
                    String json = url.substring(url.lastIndexOf("/") + 1);
                    TopicEntity entity = SkeletonDI.getInstance().getJson()
                            .fromJson(URLDecoder.decode(json), TopicEntity.class);
                    SkeletonDI.getInstance().getToaster().show("发布动态，请下载猎游APP");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if(url.startsWith("renvilin-vw://goRemainEvaluate")) {
                // Opens the remaining-evaluation screen for the current account's user bid.
                context.startActivity(SkeletonDI.getInstance().getInteractionModule()
                        .getRemainEvaluateIntent(context,SkeletonDI.getInstance().getAccount().getUserBid(),true));
            } else if(url.startsWith("renvilin-vw://informationPage")) {
                SkeletonDI.getInstance().getPageModule().openOrderPage(context);
            } else if(url.startsWith("renvilin-vw://freshnessPage")) {
                SkeletonDI.getInstance().getPageModule().openHunterListPage(context);
            }
        } else if (url.startsWith("http://m.site.example/mobile/login.php")) {
            // login page urls are intercepted without native action
        } else if (url.startsWith("http://m.site.example/mobile/search.php")) {
             context.startActivity(SearchEntryActivity.createIntent(context));
        } else {
            // Any other http or https address returns false so the web view loads it normally.
            if (url.toLowerCase().startsWith("http")
                    || url.toLowerCase().startsWith("https")) {
                return false;
            }

            // A scheme link arriving with isAppSchema false still reaches this one scheme action;
            // every other non-web link is handed to the system as ACTION_VIEW.
            if (url.startsWith("renvilin-vw://backRoomIndex")) {
                SkeletonDI.getInstance().getAppModule().backToRoomIndex(context);
            } else {
                try {
                    // Lets the system open schemes such as tel: or mailto:; when no app can handle
                    // the URI the exception is caught and true is still returned.
                    Uri uri = Uri.parse(url);
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    context.startActivity(it);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    // strips the login payload (account and password) before logging
    private static String safeForLog(String url) {
        int index = url.indexOf("qqlogin/");
        return index == -1 ? url : url.substring(0, index + "qqlogin/".length());
    }

    /**
     * Returns true only after starting the app: the downloader's installed check runs against the
     * application context, and a null launch intent still yields false.
     */
    private static boolean launchAppIfInstalled(Context context, String packageName) {
        if (SkeletonDI.getInstance().getModules().getApkDownloader().isAppInstalled(SkeletonDI.getInstance().getAppContext(), packageName)) {
            PackageManager manager = context.getPackageManager();
            Intent intent = manager
                    .getLaunchIntentForPackage(packageName);
            if (null != intent) {
                context.startActivity(intent);
                return true;
            }
        }
        return false;
    }

    /**
     * Does nothing for a null callback or an empty state; url is only checked for emptiness before
     * the title is cleared. E.g. state "0" calls setProgressVisible(false) and state "1" calls
     * setProgressVisible(true).
     */
    private static void applyRefreshSetting(WebViewHostCallback callback,
                                            String url, String state) {
        if (callback != null && !TextUtils.isEmpty(state)) {
            if ("2".equals(state)) {
                if (!TextUtils.isEmpty(url)) {
                    callback.setPageTitle("");
                }
            } else {
                callback.setProgressVisible("1".equals(state));
            }
        }
    }

    /**
     * Reads bid with getString, so a missing key throws into the catch and nothing happens; an
     * empty bid shows a network-error toast instead of opening the profile.
     */
    private static void openProfileByBid(Context context, String params) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            String bid = jsonObject.getString("bid");
            if (TextUtils.isEmpty(bid)) {
                SkeletonDI.getInstance().getToaster().show("网络异常");
            } else {
                context.startActivity(SkeletonDI.getInstance().getPageModule()
                        .buildIntentByTag(context, bid));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The context must be an AppCompatActivity to supply the fragment manager. The page function
     * named by callbackName fires with an empty parameter from onConfirm.
     */
    private static void invokeCallbackAfterAction(Context context,WebViewFragmentDelegate delegate,final String callbackName) {
        SkeletonDI.getInstance().getCouponModule().showConfessionDialog(context,((AppCompatActivity)context).getSupportFragmentManager(),new ConfessionData() {
            @Override
            public void onConfirm() {
                JsCallbackInvoker.callJsEvent(delegate.getCallback().getWebView(),
                        callbackName, "", null);
            }
        });
    }

    /**
     * Titles are keyed by their list index, and the chosen position is mapped back through
     * list.get to that entity's callback, so index and position must line up. If the context is
     * not a FragmentActivity the builder is filled but nothing is shown.
     */
    private static void showSheetDialog(Context context,WebViewFragmentDelegate delegate, List<OpenSheetEntity> list) {
        final VoiceRoomClickOperateDialog.Companion.OperateDialogBuilder builder =
        new VoiceRoomClickOperateDialog.Companion.OperateDialogBuilder();
        for(OpenSheetEntity entity : list) {
            builder.putTitle(list.indexOf(entity),entity.title);
        }
        if (context instanceof FragmentActivity) {
            builder.showDialog(((FragmentActivity)context).getSupportFragmentManager(),
                    (position) -> {
                        JsCallbackInvoker.callJsEvent(delegate.getCallback().getWebView(),
                                list.get(position).callback,"", null);
                        return null;
                    });
        }
    }

    /**
     * Uses the older android.text ClipboardManager; when the service is unavailable nothing is
     * copied and no success toast appears.
     */
    private static void copyText(Context context, String text) {
        android.text.ClipboardManager cmb;
        cmb = (android.text.ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        if (cmb != null) {
            cmb.setText(text);
            ToastUtils.showLoadingSuccess(context, "复制成功！");
        }
    }

    /**
     * A malformed payload or missing text key leaves text empty, and the empty string is still
     * copied with the success toast.
     */
    private static void copyTextFromJson(Context context, String params) {
        String text = "";
        try {
            JSONObject jsonObject = new JSONObject(params);
            text = jsonObject.optString("text");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        android.text.ClipboardManager cmb;
        cmb = (android.text.ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        if (cmb != null) {
            cmb.setText(text);
            ToastUtils.showLoadingSuccess(context, "复制成功！");
        }
    }

    /**
     * code 1 means success: account and password go into a result Intent under code 102 and the
     * page goes back. Any other code, including a missing one read as 0, calls delegate.onStart
     * instead. A non-Activity context or bad JSON ends the method with no effect, because the
     * catch is empty.
     */
    private static void returnLoginResult(Context context, WebViewFragmentDelegate delegate, String params) {
        String decodeParams = params;
        try {
            JSONObject jsonObject = new JSONObject(decodeParams);
            int errorCode = jsonObject.optInt("code");
            String account = jsonObject.optString("account");
            String pwd = jsonObject.optString("password");
            if (errorCode == 1) {
                Intent intent = new Intent();
                intent.putExtra("account", account);
                intent.putExtra("password", pwd);
                ((Activity) context).setResult(
                        102, intent);
                delegate.getCallback().goBack();
            } else {
                delegate.onStart(context);
            }
        } catch (Exception e) {

        }
    }

    /**
     * The detail loads asynchronously; on success the player opens with the asset's flv address,
     * while onFailure does nothing.
     */
    protected static void playVideoDetail(Context context, String tempid) {
        SkeletonDI.getInstance().getAppModule().loadVideoDetail(tempid, new VideoDetailCallback() {
            @Override
            public void onFailure(int errorCode, String errorMessage) {

            }

            @Override
            public void onSuccess(VideoDetailInfo videoDetailInfo) {
                SkeletonDI.getInstance().getAppModule().openVideoPlayer(context,videoDetailInfo,videoDetailInfo.getAssetInfo().getFlv());
            }
        });
    }

    /**
     * Maps pay outcomes onto delegate callbacks: a failure with both code pairs goes to
     * onErrorDetail, success goes to onError with its code and message, and a cancel goes to
     * onRefresh.
     */
    public static void startNativePay(Activity activity,String params, WebViewFragmentDelegate delegate) {
        SkeletonDI.getInstance().getPageModule().getPayComponent().payByChannel(activity, params,
                new PayStatusListener() {
                    @Override
                    public void onFailed(int code, String message, int errorCode, String errorMessage) {
                        delegate.onErrorDetail(code, message, errorCode, errorMessage);
                    }

                    @Override
                    public void onSuccess(int code, String message) {
                        delegate.onError(code,message);
                    }

                    @Override
                    public void onCancel() {
                        delegate.onRefresh();
                    }
                });
    }

    /**
     * Checks connectivity first and only shows a toast when offline. The full param string, not
     * only the parsed parts, goes to requestTopUpPay; on success the page's callback fires with
     * cbparam and a status map, and then a phone-binding prompt is shown using the requester as a
     * Context. Pay errors and parse exceptions produce no feedback.
     */
    public static void bindPhoneCheck(TopUpPayRequester requester, String param, WebViewFragmentDelegate delegate) {
        if (!NetworkManager.getInstance().isConnected()) {
            SkeletonDI.getInstance().getToaster().show("断网啦，赶紧抢修网络吧");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(param);
            String callback = jsonObject.optString("callback");
            JSONObject json = jsonObject.optJSONObject("cbparam");
            SkeletonDI.getInstance().getPageModule().getPayComponent().requestTopUpPay(requester,param, new PayApi.PayCallback() {
                @Override
                public void onPaySuccess(String s, int i, String s1) {
                    // On success the page receives status 1 in this map alongside the cbparam
                    // object.
                    Map<String,Object> jsonObject = new HashMap<>();
                    jsonObject.put("status", 1);
                    JsCallbackInvoker.callJsEvent(delegate.getCallback().getWebView(), callback, json, jsonObject);
                    SkeletonDI.getInstance().getPageModule()
                            .showBindPhoneDialog((Context) requester,"你的账号还未绑定手机，存在较大安全风险，是否先绑定手机？");
                }

                @Override
                public void onPayError(int i, String s) {

                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * The Activity cast is required by showInput. When the user submits, a script is built that
     * creates a DOM Event named by the callback, attaches param and cbparam as properties, and
     * dispatches it on the document.
     */
    private static void dispatchInputEvent(Context context,WebViewFragmentDelegate delegate,InputInfo info) {
        SkeletonDI.getInstance().getInteractionModule().showInput((Activity) context,info,(value) -> {
            Map<String,Object> param = new HashMap<>();
            param.put("param", new ValueInfo(value));
            param.put("cbparam", info.getCbparam());
            StringBuilder builder = new StringBuilder();
            // build dispatch event method
            builder.append("(function(){var evt = new window.Event(" + JSONObject.quote(info.getCallback()) + "); ");
            for(Map.Entry<String,Object> entry : param.entrySet()) {
                // Each value is serialised to JSON and assigned as a property of the event;
                // HashMap order is unspecified, but both assignments run before the dispatch line
                // is appended.
                builder.append("evt." + entry.getKey() + " = " + SkeletonDI.getInstance().getJson().toJson(entry.getValue()) + ";");
            }
            builder.append("window.document.dispatchEvent(evt);})();");
            WebView webView = delegate.getCallback().getWebView();
            if (webView != null) {
                try {
                    // The script is handed to CommonJsTask through ThreadUtils.runOnMain; if that
                    // call throws, the script is loaded as a javascript: URL instead.
                    ThreadUtils.runOnMain(new CommonJsTask(webView,builder));
                } catch (Exception e) {
                    webView.loadUrl("javascript:" + builder.toString());
                }
            }
        });
    }

    /**
     * WebView calls must run on the UI thread; the string the script evaluates to is passed to
     * Logger2.logCallerMessage.
     */
    static final void evaluateScript(WebView webView,StringBuilder javascript) {
        webView.evaluateJavascript(javascript.toString(), Logger2::logCallerMessage);
    }

    /**
     * Price, the info itself and its red coupon data are passed separately to the wallet dialog.
     */
    private static void openRedCoupon(Context context,RedCouponInfo info) {
        SkeletonDI.getInstance().getWalletModule().showRedCouponDialog(context,
                info.getPrice(),info,info.getRedCouponData());
    }

    /**
     * Both label types copy the info into a WeexExtraEntity and start it for result with request
     * code 200; tagCheckbox uses buildWeexIntentAlt, indexCheckbox uses buildWeexIntent, and any
     * other value type starts nothing. Only configLabelPage copies systemCategoryConfigId.
     * setServiceConfigId is called twice, so the entity keeps the later getServiceConfigId value.
     */
    private static void openConfigLabelPage(Context context,ConfigLabelInfo info, String type) {
        if (type.equals("configLabelPage")) {
            WeexExtraEntity extraEntity = new WeexExtraEntity();
            extraEntity.setType(type);
            extraEntity.setCategoryId(info.getCategoryId());
            extraEntity.setServiceConfigId(info.getConfigId());
            extraEntity.setSystemCategoryConfigId(info.getSystemCategoryConfigId());
            extraEntity.setServiceTypeId(info.getServiceTypeId());
            extraEntity.setServiceTypeName(info.getServiceTypeName());
            extraEntity.setConfigName(info.getConfigName());
            extraEntity.setSelected(info.getSelected());
            extraEntity.setServiceConfigId(info.getServiceConfigId());
            if(info.getValueType().equals("tagCheckbox")) {
                Intent intent = SkeletonDI.getInstance().getPageModule().buildWeexIntentAlt((Activity)context, extraEntity);
                intent.putExtra("config_label_info",info);
                intent.putExtra("config_label_type",type);
                ((Activity) context).startActivityForResult(intent,200);
            } else if (info.getValueType().equals("indexCheckbox")) {
                Intent intent = SkeletonDI.getInstance().getPageModule().buildWeexIntent((Activity)context, extraEntity);
                intent.putExtra("config_label_info",info);
                intent.putExtra("config_label_type",type);
                ((Activity) context).startActivityForResult(intent,200);
            }
        } else if (type.equals("ThemeLabelPage")) {
            WeexExtraEntity extraEntity = new WeexExtraEntity();
            extraEntity.setType(type);
            extraEntity.setCategoryId(info.getCategoryId());
            extraEntity.setServiceConfigId(info.getConfigId());
            extraEntity.setServiceTypeId(info.getServiceTypeId());
            extraEntity.setServiceTypeName(info.getServiceTypeName());
            extraEntity.setConfigName(info.getConfigName());
            extraEntity.setSelected(info.getSelected());
            extraEntity.setServiceConfigId(info.getServiceConfigId());
            if(info.getValueType().equals("tagCheckbox")) {
                Intent intent = SkeletonDI.getInstance().getPageModule().buildWeexIntentAlt((Activity)context, extraEntity);
                intent.putExtra("config_label_info",info);
                intent.putExtra("config_label_type",type);
                ((Activity) context).startActivityForResult(intent,200);
            } else if (info.getValueType().equals("indexCheckbox")) {
                Intent intent = SkeletonDI.getInstance().getPageModule().buildWeexIntent((Activity)context, extraEntity);
                intent.putExtra("config_label_info",info);
                intent.putExtra("config_label_type",type);
                ((Activity) context).startActivityForResult(intent,200);
            }
        }

    }

    /**
     * object.toString() becomes the weexExtra extra; the result code is 67 and the context must be
     * an Activity.
     */
    private static void setResultExtra(Context context,Object object) {
        Intent intent = new Intent();
        intent.putExtra("weexExtra", object.toString());
        ((Activity)context).setResult(67,intent);
    }

    /**
     * A categoryId above zero, e.g. 12, is passed as "12" for editing; zero or less passes "" to
     * create a new presale. Request code 201 is shared with openStarPresaleDetail.
     */
    private static void openCreateStarPresale(Context context,int categoryId,int serviceId,String serviceName,String callBack) {
        Intent intent;
        if (categoryId > 0) {
            //修改
            intent = SkeletonDI.getInstance().getStarPresaleModule().buildCreateIntentWithCallback(context,categoryId + "",serviceId,serviceName,callBack);
        } else {
            //创建
            intent = SkeletonDI.getInstance().getStarPresaleModule().buildCreateIntentWithCallback(context,"",serviceId,serviceName,callBack);
        }
        ((Activity)context).startActivityForResult(intent, 201);
    }

    /**
     * Starts the detail screen for result with the same request code 201 as the create flow, so
     * both report back under one code.
     */
    private static void openStarPresaleDetail(Context context,String starId,String callBack) {
        Intent intent = SkeletonDI.getInstance().getStarPresaleModule().buildEventDetailIntentWithCallback(context,starId,callBack);
        ((Activity)context).startActivityForResult(intent, 201);
    }
}
