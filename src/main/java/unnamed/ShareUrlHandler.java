/*
 * Routes share-related scheme URLs from the web page to native sharing. Each prefix decodes a JSON
 * argument from the last path segment, then either builds a BaseShareEntity or fetches video
 * details, and hands the work to the share service or the window module. Content falls back to the
 * title when empty, and every built page share uses the webPage content type and page type 5. The
 * two init-share prefixes only report the decoded value to the delegate and return false, so the
 * caller goes on processing those URLs.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.privetix.skeleton.modules.tools.jumpmethods.entity.BaseEntity;
import com.privetix.skeleton.modules.tools.jumpmethods.entity.VideoDetailInfo;
import com.privetix.skeleton.modules.usercenter.aipaishare.IShareContent;
import com.privetix.skeleton.modules.usercenter.aipaishare.entity.BaseShareEntity;
import com.privetix.skeleton.modules.usercenter.aipaishare.entity.WebViewShareEntity;
import com.privetix.webview.R;

import java.net.URLDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareUrlHandler {

    /**
     * Prefixes are tested in order with startsWith, and sharepage/ cannot capture the platform
     * variants because its slash follows the word directly. The argument must be percent-encoded,
     * since only the text after the last '/' is decoded.
     */
    public static boolean handleShareUrl(final WebViewFragmentDelegate delegate, Activity activity, String url, ShareCallback callback) {
        /**
         * 分享视频详情页
         */
        if (url.startsWith("renvilin-vw://videoshare/")) {
            String param = url.substring(url.lastIndexOf("/") + 1);
            // The delegate's host callback drives the loading hint and any later refresh of the
            // page.
            shareVideoById(activity, delegate.getCallback(), URLDecoder.decode(param));
            // The host page is refreshed right after shareVideoById returns, not in its callbacks.
            delegate.getCallback().refresh();
            return true;
        }

        /**
         * 分享图片
         */
        if (url.startsWith("renvilin-vw://imageshare/")) {
            String param = url.substring(url.lastIndexOf("/") + 1);
            shareGame(activity, delegate, URLDecoder.decode(param), callback);
            return true;
        }

        /**
         * 分享页面
         */
        if (url.startsWith("renvilin-vw://sharepage/")) {
            String param = url.substring(url.lastIndexOf("/") + 1);
            shareFromJson(activity, URLDecoder.decode(param), delegate.getCallback(), callback);
            return true;
        }

        /**
         * 分享页面至QQ空间
         */
        if (url.startsWith("renvilin-vw://sharepage_qzone/")) {
            String param = url.substring(url.lastIndexOf("/") + 1);
            // Each platform prefix passes a fixed platform string to shareJsonPage, so the share
            // goes straight to that platform.
            shareJsonPage(activity, URLDecoder.decode(param), "platform_qZone");
            return true;
        }

        /**
         * 分享页面至QQ
         */
        if (url.startsWith("renvilin-vw://sharepage_qq/")) {
            String param = url.substring(url.lastIndexOf("/") + 1);
            shareJsonPage(activity, URLDecoder.decode(param), "platform_qq");
            return true;
        }

        /**
         * 分享页面至新浪微博
         */
        if (url.startsWith("renvilin-vw://sharepage_sina/")) {
            String param = url.substring(url.lastIndexOf("/") + 1);
            shareJsonPage(activity, URLDecoder.decode(param), "platform_sina");
            return true;
        }
        if (url.startsWith("renvilin-vw://setInitShare/")) {
            delegate.onUrlChanged(URLDecoder.decode(url.substring(url.lastIndexOf("/") + 1)));
            // Returning false leaves the URL unclaimed, so the caller treats it as not handled
            // even though the delegate was updated.
            return false;
        }
        if (url.startsWith("renvilin-vw://initShare/")) {
            delegate.onUrlChanged(URLDecoder.decode(url.substring(url.lastIndexOf("/") + 1)));
            return false;
        }

        return false;
    }

    /**
     * 将json参数描述的页面分享到指定平台
     */
    private static void shareJsonPage(Activity activity, String param, String platform) {
        // Missing keys yield empty strings, and invalid JSON is printed with nothing shared.
        try {
            JSONObject jsonObject = new JSONObject(param);

            String title = jsonObject.optString("title");
            String imageUrl = jsonObject.optString("imageUrl");
            String targetUrl = jsonObject.optString("targetUrl");
            String content = jsonObject.optString("content");

            BaseShareEntity shareEntity = new BaseShareEntity();
            if (TextUtils.isEmpty(content)) {
                content = title;
            }
            shareEntity.setTitle(title);
            shareEntity.setTargetUrl(targetUrl);
            shareEntity.setPicUrl(imageUrl);
            shareEntity.setShareContent(content);
            shareEntity.setShareContentType("webPage");
            shareEntity.setSharePageType(5);

            shareContent(activity, shareEntity, platform, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands the content to the share service for the named platform without a result callback.
     */
    private static void shareContent(Activity activity, IShareContent shareContent, String platformName, ShareCallback shareCallback) {
        SkeletonDI.getInstance().getActionModule().getShareService().share(activity, shareContent, platformName, null);
    }

    /**
     * Shows the loading hint in the page through callWeb, or hides it by calling reload2. Any
     * exception, including one from a null callback, is printed and ignored.
     */
    private static void toggleLoading(Context context, WebViewHostCallback callback, boolean show) {
        try {
            if (show) {
                callback.callWeb(context.getString(R.string.annual_reward_activity_loading_hint));
            } else {
                callback.reload2();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the video id from the id key, shows the loading hint and fetches details. Both
     * outcomes hide the hint first, then open the detail window or show a failure toast. Invalid
     * JSON stops before the hint is shown.
     */
    private static void shareVideoById(final Activity activity, final WebViewHostCallback callback, String param) {
        try {
            JSONObject jsonObject = new JSONObject(param);
            String videoId = jsonObject.optString("id");
            toggleLoading(activity, callback, true);
            fetchVideoDetail(videoId, new VideoDetailCallback() {
                @Override
                public void onSuccess(VideoDetailInfo videoDetailInfo) {
                    toggleLoading(activity, callback, false);
                    showVideoDetail(activity, callback, videoDetailInfo);
                }

                @Override
                public void onFailure(int errorCode, String errorCause) {
                    toggleLoading(activity, callback, false);
                    SkeletonDI.getInstance().getToastHelper().showToast(
                            activity.getString(R.string.annual_reward_activity_request_video_info_fail));
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static void showVideoDetail(final Activity activity, final WebViewHostCallback callback, VideoDetailInfo videoInfo) {
        // getDimension converts the resource to pixels, and the int cast truncates the fraction.
        int height = (int) activity.getResources().getDimension(R.dimen.video_detail_dialog_default_height);
        SkeletonDI.getInstance().getModuleHub().getWindowModule().openVideoWindow(activity,
                height, "normalWindowType", videoInfo, new ShareCallback() {
                    @Override
                    public void onSuccess(String platformName) {
                        Logger2.logCaller();
                    }

                    @Override
                    public void onFailure(String platformName) {

                    }

                    // Only an error report from the window refreshes the host page, while success
                    // is merely logged.
                    @Override
                    public void onError(String platformName) {
                        callback.refresh();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * Besides the common fields, reads showType, which defaults to 0, and an optional function
     * array. Only its first element counts: a type of dongtai sets the note flag, and its data
     * string is parsed into a WebViewShareEntity. Without that array, the share goes through
     * shareWithType with no entity.
     */
    public static void shareFromJson(Activity activity, String param, final WebViewHostCallback callback, ShareCallback shareCallback) {
        try {
            JSONObject jsonObject = new JSONObject(param);

            String title = jsonObject.optString("title");
            String imageUrl = jsonObject.optString("imageUrl");
            String targetUrl = jsonObject.optString("targetUrl");
            String content = jsonObject.optString("content");
            int showType = jsonObject.optInt("showType");

            final BaseShareEntity shareEntity = new BaseShareEntity();
            if (TextUtils.isEmpty(content)) {
                content = title;
            }
            shareEntity.setShareContent(content);
            shareEntity.setPicUrl(imageUrl);
            shareEntity.setTargetUrl(targetUrl);
            shareEntity.setShareContentType("webPage");
            shareEntity.setSharePageType(5);
            shareEntity.setTitle(title);

            JSONArray data = jsonObject.optJSONArray("function");

            if (null != data && data.length() > 0) {
                JSONObject firstData = (JSONObject) data.get(0);
                boolean isDongtai = firstData.optString("type").equals("dongtai");
                String json = firstData.optString("data");

                // The nested data field is itself a JSON string, parsed by the app's JSON parser
                // rather than org.json.
                WebViewShareEntity webViewShareEntity = SkeletonDI.getInstance().getJsonParser().fromJson(json, WebViewShareEntity.class);
                shareWithEntity(showType, webViewShareEntity, isDongtai, activity, shareEntity, callback, shareCallback);
            } else {
                shareWithType(showType, activity, shareEntity, callback, shareCallback);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the share text by formatting a string resource with the game name and target URL,
     * then shares with show type 0.
     */
    private static void shareGame(Activity activity, WebViewFragmentDelegate delegate, String param, ShareCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject(param);

            String title = jsonObject.optString("title");
            String imageUrl = jsonObject.optString("imageUrl");
            String targetUrl = jsonObject.optString("targetUrl");
            String game = jsonObject.optString("game");

            String content = String.format(activity.getString(R.string.renvilin_activity_share_game_content), game, targetUrl);

            BaseShareEntity shareEntity = new BaseShareEntity();
            shareEntity.setShareContent(content);
            shareEntity.setPicUrl(imageUrl);
            shareEntity.setTargetUrl(targetUrl);
            shareEntity.setShareContentType("webPage");
            shareEntity.setSharePageType(5);
            shareEntity.setTitle(title);

            shareWithType(0, activity, shareEntity, delegate.getCallback(), callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as shareWithEntity with no WebViewShareEntity and the note flag off.
     */
    public static void shareWithType(int showType, Activity activity, IShareContent shareContent,
                                     WebViewHostCallback callback, ShareCallback shareCallback) {
        shareWithEntity(showType, null, false, activity, shareContent, callback, shareCallback);
    }

    private static void shareWithEntity(int showType, WebViewShareEntity webViewShareEntity, boolean shareNote, Activity activity,
                                        IShareContent shareContent, WebViewHostCallback callback, ShareCallback shareCallback) {
        SkeletonDI.getInstance().getActionModule().getShareService().shareWithEntity(showType, webViewShareEntity,
                shareNote, activity, shareContent, callback, shareCallback);
    }

    /**
     * Reports through the callback with three kinds of failure code: -1 for an empty id or an
     * unparsable reply, the server's code for a non-zero code or missing data, and -100 for a
     * transport failure. A null callback makes the call return without fetching.
     */
    public static void fetchVideoDetail(String videoId, final VideoDetailCallback callback) {
        if (null == callback) {
            return;
        }
        if (TextUtils.isEmpty(videoId)) {
            callback.onFailure(-1, "videoId must not be null or empty");
            return;
        }

        // The id fills the %1$s placeholder of the fixed detail URL.
        final String url = String.format("http://m.videosite.example/mobile/apps/apps_module-auxplayer_func-indexDataNew_os-1_assetId-%1$s.html", videoId);

        NetClient.get(url, new TextResponseHandler() {
            @Override
            public void onResponse(String response) {
                // The anonymous subclass records the generic type in its superclass signature, so
                // the parser can see BaseEntity<VideoDetailInfo> at runtime.
                BaseEntity<VideoDetailInfo> result = SkeletonDI.getInstance().getJsonParser().
                        fromJson(response, new EntityTypeToken<BaseEntity<VideoDetailInfo>>() {
                        });

                if (null != result) {
                    // Success needs both code 0 and non-null data. Otherwise the server's code and
                    // msg are passed on.
                    if (0 != result.code || null == result.data) {
                        callback.onFailure(result.code, result.msg);
                    } else {
                        callback.onSuccess(result.data);
                    }
                } else {
                    callback.onFailure(-1, "");
                }
            }

            @Override
            public void onFailure(int status, String msg) {
                // The transport message goes through defaultIfNull, with failure as the fallback
                // text.
                callback.onFailure(-100, NumberFormatter.defaultIfNull(msg, "failure"));
            }
        });
    }
}
