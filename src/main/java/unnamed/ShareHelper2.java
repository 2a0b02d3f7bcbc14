/*
 * Shares a UmShareEntity to QQ, QZone, WeChat, WeChat Moments or Sina Weibo through the Umeng
 * ShareAction API. shareToPlatform maps a platform key string to one shareTo method, which checks
 * that the client app is installed where needed. Every target except QZone first appends tracking
 * parameters to the entity's target URL and reports a stats event, then builds the ShareContent.
 * That order matters because buildShareContent reads the URL that appendStatParams has just
 * rewritten. Results arrive through a UmShareResultListener tagged with the same platform key.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.privetix.skeleton.modules.usercenter.aipaishare.IShareContent;
import com.privetix.skeleton.modules.usercenter.aipaishare.ShareConstants;
import com.privetix.usercenter.R;
import com.privetix.usercenter.share.entity.UmShareEntity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.ShareContent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMWeb;

import java.util.Map;

public class ShareHelper2 {
    /**
     * Weibo text limit, which shareToSina passes to the truncation.
     */
    public static final int WEIBO_MAX_LENGTH = 140;

    /**
     * Returns null for null content, and otherwise a new UmShareEntity built from it.
     */
    public UmShareEntity toShareEntity(Context context, IShareContent iShareContten) {
        if(iShareContten == null) return null;

        UmShareEntity shareEntity = new UmShareEntity(iShareContten);
        return shareEntity;
    }

    public void onActivityResult2(Activity activity, int requestCode, int resultCode, Intent data) {
        // Forwards activity results to the Umeng SDK so it receives what the platform client's
        // activity returns.
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
    }

    private ShareContent buildShareContent(Context context, UmShareEntity shareEntity) {
        // Uses the entity's own share content as the share text; only shareToSina passes different
        // text.
        return buildShareContent(context, shareEntity, shareEntity.getShareContent());
    }

    public void shareToPlatform(Activity activity, UmShareEntity shareEntity, String platform, ShareCallback handler) {
        // A null or unknown key does nothing. QQ and QZone need the QQ app, both WeChat targets
        // need the WeChat app, and Sina has no install check; a missing app shows a toast instead
        // of sharing.
        if (platform != null) {
            switch (platform) {
                case "platform_qq":
                    if (!PackageUtils.isPackageInstalled(activity, "com.tencent.mobileqq")) {
                        SkeletonDI.getInstance().getToastManager().showToast("请安装QQ客户端");
                    } else {
                        // Each shareTo method repeats its own install check, so it can also be
                        // called directly.
                        this.shareToQQ(activity, shareEntity, handler);
                    }
                    break;

                case "platform_qZone":
                    if (!PackageUtils.isPackageInstalled(activity, "com.tencent.mobileqq")) {
                        SkeletonDI.getInstance().getToastManager().showToast("请安装QQ客户端");
                    } else {
                        this.shareToQZone(activity, shareEntity, handler);
                    }
                    break;

                case "platform_weixin":
                    if (!PackageUtils.isPackageInstalled(activity, "com.tencent.mm")) {
                        SkeletonDI.getInstance().getToastManager().showToast("请安装微信客户端");
                    } else {
                        this.shareToWeixin(activity, shareEntity, handler);
                    }
                    break;

                case "platform_wx_circle":
                    if (!PackageUtils.isPackageInstalled(activity, "com.tencent.mm")) {
                        SkeletonDI.getInstance().getToastManager().showToast("请安装微信客户端");
                    } else {
                        this.shareToWeixinCircle(activity, shareEntity, handler);
                    }
                    break;

                case "platform_sina":
                    this.shareToSina(activity, shareEntity, handler);
                    break;

                default:
                    break;
            }
        }
    }

    private void appendStatParams(UmShareEntity shareEntity, int platformCode) {
        if (shareEntity == null) {
            return;
        }

        String targetUrl = shareEntity.getTargetUrl();

        if(!TextUtils.isEmpty(targetUrl)) {
            if (!targetUrl.contains("?")) {
                targetUrl += "?" + String.format("mlogc=1&mlogf=%1$d&pageType=%2$d", platformCode, shareEntity.getSharePageType());
            } else {
                if (targetUrl.endsWith("?")) {
                    targetUrl += String.format("mlogc=1&mlogf=%1$d&pageType=%2$d", platformCode, shareEntity.getSharePageType());
                } else {
                    targetUrl += "&" + String.format("mlogc=1&mlogf=%1$d&pageType=%2$d", platformCode, shareEntity.getSharePageType());
                }
            }

            // The entity is changed in place, so later reads of the target URL see the parameters,
            // and each call appends them again. A null or empty URL is left as it is.
            shareEntity.setTargetUrl(targetUrl);
        }
    }

    public void reportShare(UmShareEntity shareEntity, int shareTo) {
        // The event name is "分享_" followed by the name ShareConstants gives for the same code
        // passed to appendStatParams.
        String event = String.format("分享_%1$s", ShareConstants.getPlatformName(shareTo));
        Map<String, Object> map = StatsHelper.newParams();

        // A page type of 0 is left out of the event parameters.
        if (shareEntity.getSharePageType() != 0) {
            map.put("pageType", shareEntity.getSharePageType());
        }

        // The extra id is recorded with the extra tag as its key, only when both are non-empty.
        if (!TextUtils.isEmpty(shareEntity.getExtraId()) && !TextUtils.isEmpty(shareEntity.getExtraTag())) {
            map.put(shareEntity.getExtraTag(), shareEntity.getExtraId());
        }
        StatsHelper.onEvent(event, map);
    }

    private ShareContent buildShareContent(Context context, UmShareEntity shareEntity, String shareText) {
        ShareContent shareContent = new ShareContent();
        String contentType = shareEntity.getShareContentType();
        String shareContentTitle = shareEntity.getShareContent();
        String picUrl = shareEntity.getPicUrl();
        BaseMediaObject media = null;

        // When there is no share content and the share position is 0, the title is used as the
        // description.
        if(TextUtils.isEmpty(shareContentTitle) && shareEntity.getSharePos() == 0) {
            shareContentTitle = shareEntity.getTitle();
        }

        // A missing picture URL falls back to the default share image from the string resources,
        // which serves as the video and web thumbnail.
        if(TextUtils.isEmpty(picUrl)) {
            picUrl = context.getResources().getString(R.string.web_share_image_url);
        }

        // For "image", the target URL itself is loaded as the image and no thumbnail is set. Any
        // type other than image, video or webPage leaves media null, so only the text is shared.
        if("image".equals(contentType)) {
            media = new UMImage(context, shareEntity.getTargetUrl());
            media.setTitle(shareEntity.getTitle());
            media.setDescription(shareContentTitle);
        } else if("video".equals(contentType)) {
            media = new UMVideo(shareEntity.getTargetUrl());
            media.setThumb(new UMImage(context, picUrl));
            media.setTitle(shareEntity.getTitle());
            media.setDescription(shareContentTitle);
        } else if("webPage".equals(contentType)) {
            media = new UMWeb(shareEntity.getTargetUrl());
            media.setThumb(new UMImage(context, picUrl));
            media.setTitle(shareEntity.getTitle());
            media.setDescription(shareContentTitle);
        }

        shareContent.mMedia = media;
        // The text comes from the caller, while the description above always derives from
        // getShareContent, so Sina's truncated text does not shorten the description.
        shareContent.mText = shareText;

        return shareContent;
    }

    /**
     * QZone shares without appending stat parameters or reporting an event.
     */
    public void shareToQZone(Activity currContext, UmShareEntity shareEntity, ShareCallback handler) {
        if (!PackageUtils.isPackageInstalled(currContext, "com.tencent.mobileqq")) {
            SkeletonDI.getInstance().getToastManager().showToast("请安装QQ客户端");
            return;
        }

        // Any exception while building or starting the share is printed and shown as a generic
        // error toast.
        try {
            new ShareAction(currContext).setPlatform(SHARE_MEDIA.QZONE)
                    .setCallback(new UmShareResultListener(currContext, handler, "platform_qZone"))
                    .setShareContent(buildShareContent(currContext, shareEntity))
                    .share();
        } catch (Exception e) {
            e.printStackTrace();
            SkeletonDI.getInstance().getToastManager().showToast("系统错误");
        }
    }

    public void shareToWeixin(Activity activity, UmShareEntity shareEntity, ShareCallback handler) {
        if (!PackageUtils.isPackageInstalled(activity, "com.tencent.mm")) {
            SkeletonDI.getInstance().getToastManager().showToast("请安装微信客户端");
            return;
        }

        try {
            // The parameters must be appended before buildShareContent reads the target URL, or
            // the shared link would lack them. The same code (3 here, 4 for Moments, 1 for QQ, 5
            // for Sina) goes into both the URL and the event.
            appendStatParams(shareEntity, 3);
            reportShare(shareEntity, 3);
            new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN)
                    .setCallback(new UmShareResultListener(activity, handler, "platform_weixin"))
                    .setShareContent(buildShareContent(activity, shareEntity))
                    .share();
        } catch (Exception e) {
            // A failure after appendStatParams leaves the entity with the appended URL.
            e.printStackTrace();
            SkeletonDI.getInstance().getToastManager().showToast("系统错误");
        }
    }

    public void shareToWeixinCircle(Activity activity, UmShareEntity shareEntity, ShareCallback handler) {
        if (!PackageUtils.isPackageInstalled(activity, "com.tencent.mm")) {
            SkeletonDI.getInstance().getToastManager().showToast("请安装微信客户端");
            return;
        }

        try {
            appendStatParams(shareEntity, 4);
            reportShare(shareEntity, 4);
            new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                    .setCallback(new UmShareResultListener(activity, handler, "platform_wx_circle"))
                    .setShareContent(buildShareContent(activity, shareEntity))
                    .share();
        } catch (Exception e) {
            e.printStackTrace();
            SkeletonDI.getInstance().getToastManager().showToast("系统错误");
        }
    }

    public void shareToQQ(Activity activity, UmShareEntity shareEntity, ShareCallback handler) {
        if (!PackageUtils.isPackageInstalled(activity, "com.tencent.mobileqq")) {
            SkeletonDI.getInstance().getToastManager().showToast("请安装QQ客户端");
            return;
        }

        try {
            appendStatParams(shareEntity, 1);
            reportShare(shareEntity, 1);
            new ShareAction(activity).setPlatform(SHARE_MEDIA.QQ)
                    .setCallback(new UmShareResultListener(activity, handler, "platform_qq"))
                    .setShareContent(buildShareContent(activity, shareEntity))
                    .share();
        } catch (Exception e) {
            e.printStackTrace();
            SkeletonDI.getInstance().getToastManager().showToast("系统错误");
        }
    }

    public void shareToSina(Activity activity, UmShareEntity shareEntity, ShareCallback handler) {
        // Truncation runs before the try block, so a failure there does not become the error
        // toast. The truncated Weibo text replaces the default share text.
        String shareText = NumberFormatter.truncate(shareEntity.getWeiboShareContent(), WEIBO_MAX_LENGTH);

        try {
            appendStatParams(shareEntity, 5);
            reportShare(shareEntity, 5);
            new ShareAction(activity).setPlatform(SHARE_MEDIA.SINA)
                    .setCallback(new UmShareResultListener(activity, handler, "platform_sina"))
                    .setShareContent(buildShareContent(activity, shareEntity, shareText))
                    .share();
        } catch (Exception e) {
            e.printStackTrace();
            SkeletonDI.getInstance().getToastManager().showToast("系统错误");
        }
    }

}
