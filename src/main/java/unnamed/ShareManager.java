/*
 * Routes each share request to a dialog or helper object. Most of these are created on first use
 * and kept in a field for reuse. Platform keys go into Umeng's static PlatformConfig through
 * shareWithDetail. Direct shares and activity results both pass through the single ShareHelper2,
 * so results reach the same instance that started the share. Six of the dynamic-entity methods
 * share the dynamicShare field, so whichever of them runs first fixes the constructor arguments
 * (type, flags, context, entity) for all the others. release2 and dismiss close cached dialogs but
 * keep the instances.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.privetix.skeleton.modules.dynamic.entity.BaseDynamicEntity;
import com.privetix.skeleton.modules.usercenter.aipaishare.IShareContent;
import com.privetix.skeleton.modules.usercenter.aipaishare.entity.BaseShareEntity;
import com.privetix.skeleton.modules.usercenter.aipaishare.entity.WebViewShareEntity;
import com.privetix.usercenter.share.entity.UmShareEntity;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

public class ShareManager implements ShareHandler {

    private ShareHelper2 umengShare = new ShareHelper2();
    private LiveShareDialog shareDialog;
    private WebViewShare webViewShare;
    private ShareMenuDialog normalShareDialog;
    private DynamicShareDialog dynamicShare;
    private DynamicShareDialog dynamicShareFlagged;
    private RecommendShareDialog templateShare;
    private PosterShare posterShare;
    private BitmapShare bitmapShare;

    /**
     * PlatformConfig is static, so these keys apply to every later share in the process, not only
     * to this manager.
     */
    @Override
    public void shareWithDetail(String qZoneKey, String qZoneSecret, String wechatKey, String wechatSecret, String sinaKey, String sinaSecret, String sinaUrl) {
        PlatformConfig.setQQZone(qZoneKey, qZoneSecret);
        PlatformConfig.setWeixin(wechatKey, wechatSecret);
        PlatformConfig.setSinaWeibo(sinaKey, sinaSecret, sinaUrl);
    }

    /**
     * Needs an Activity context. With any other context it only shows a toast, and the callback is
     * never invoked.
     */
    @Override
    public void shareContent(Context context, IShareContent shareContent, String token, final ShareCallback callback) {
        if (context instanceof Activity) {
            UmShareEntity entity = umengShare.toShareEntity(context, shareContent);
            umengShare.shareToPlatform((Activity) context, entity, token, callback);
        } else {
            SkeletonDI.getInstance().toastManager().toast("传递不是Activity context！！");
        }
    }

    /**
     * The dialog is built with the first context passed. Later calls reuse it whatever context
     * they pass, so it stays tied to that first Activity.
     */
    @Override
    public void shareContentOptions(Context context, boolean isShareToIm, boolean isSetImToShareVisible, IShareContent shareContent, final ShareCallback callback) {
        if (shareDialog == null) {
            shareDialog = new LiveShareDialog(context);
        }
        shareDialog.show(isShareToIm, isSetImToShareVisible, shareContent, callback);
    }

    /**
     * Closes only the live dialog. The dynamic dialogs are closed by release2, and the others are
     * not closed here.
     */
    @Override
    public void dismiss() {
        if (shareDialog != null) {
            shareDialog.dismiss();
        }
    }

    @Override
    public void shareWebView(int isShowTitleBar, WebViewShareEntity shareEntity, boolean isShare, Context context, IShareContent content, Object obj, ShareCallback callback) {
        if (webViewShare == null) {
            webViewShare = new WebViewShare(context);
        }
        webViewShare.show(isShowTitleBar, shareEntity, isShare, content, obj, callback);
    }

    /**
     * A new WeChatCircleShare is made on every call, and nothing is cached.
     */
    @Override
    public void shareApp(Context context, final ShareCallback callback) {
        final WeChatCircleShare chatCircleShare = new WeChatCircleShare(context);
        chatCircleShare.shareToWeChatCircle(callback);
    }

    /**
     * A null entity shows nothing and leaves the callback uncalled. Type 1 hides the in-app row in
     * ShareMenuDialog. Once the dialog exists, the entity and context passed on later calls are
     * not used.
     */
    @Override
    public void shareBaseEntity(Context context, BaseShareEntity baseShareEntity, final ShareCallback callback) {
        if (baseShareEntity != null) {
            if (normalShareDialog == null) {
                normalShareDialog = new ShareMenuDialog(context, baseShareEntity, 1);
            }
            normalShareDialog.show(callback);
        }
    }

    /**
     * For example, if shareDynamicSimple(2, ...) ran first, this call shows that type-2 dialog
     * bound to the earlier entity, because dynamicShare is already set.
     */
    @Override
    public void shareEntity(Context context, BaseDynamicEntity entity, final ShareCallback callback) {
        if (dynamicShare == null) {
            dynamicShare = new DynamicShareDialog(context, entity);
        }
        dynamicShare.show(callback);
    }

    @Override
    public void shareDynamicSimple(int type, Context context, BaseDynamicEntity entity, ShareCallback callback) {
        if (dynamicShare == null) {
            dynamicShare = new DynamicShareDialog(type, context, entity);
        }
        dynamicShare.show(callback);
    }

    /**
     * setShowHate runs on every call. In shareDynamicByFlag, by contrast, isNeedHide only takes
     * effect when the dialog is first constructed.
     */
    @Override
    public void shareDynamicWithFlag(int type, Context context, BaseDynamicEntity entity, ShareCallback callback, boolean isNeedHide) {
        if (dynamicShare == null) {
            dynamicShare = new DynamicShareDialog(type, context, entity);
        }
        dynamicShare.setShowHate(isNeedHide);
        dynamicShare.show(callback);
    }

    @Override
    public void shareDynamicByFlag(int type, boolean isNeedHide, Context context, BaseDynamicEntity entity, ShareCallback callback) {
        if (dynamicShare == null) {
            dynamicShare = new DynamicShareDialog(type, isNeedHide, context, entity);
        }
        dynamicShare.show(callback);
    }

    /**
     * The listener, the hate flag and the plugin source are reapplied on each call. The dialog is
     * then shown with a null callback, so results arrive only through the listener.
     */
    @Override
    public void shareToChannel(Context context, BaseDynamicEntity entity, ShareListener listener, boolean isShowHate, String publishFromPlugin) {
        if (dynamicShare == null) {
            dynamicShare = new DynamicShareDialog(context, entity);
        }
        dynamicShare.setMoreActionListener(listener);
        dynamicShare.setShowHate(isShowHate);
        dynamicShare.setPublishFromPlugin(publishFromPlugin);
        dynamicShare.show((ShareCallback) null);
    }

    /**
     * Uses its own field, separate from dynamicShare, so the isVideo flag passed on first creation
     * is kept here. release2 dismisses both fields.
     */
    @Override
    public void shareEntityByFlag(boolean isVideo, Context context, BaseDynamicEntity entity, ShareCallback callback) {
        if (dynamicShareFlagged == null) {
            dynamicShareFlagged = new DynamicShareDialog(isVideo, context, entity);
        }
        dynamicShareFlagged.show(callback);
    }

    /**
     * Unlike shareEntityByFlag, this caches into dynamicShare. isVideo therefore only matters when
     * no dynamic dialog exists yet.
     */
    @Override
    public void shareToChannelFlagged(boolean isVideo, Context context, BaseDynamicEntity entity, ShareListener listener) {
        if (dynamicShare == null) {
            dynamicShare = new DynamicShareDialog(isVideo, context, entity);
        }
        dynamicShare.setMoreActionListener(listener);
        dynamicShare.show((ShareCallback) null);
    }

    /**
     * dismissCallback, type and entity are bound only when templateShare is first created.
     */
    @Override
    public void shareDynamic(int type, Context context, BaseDynamicEntity entity, DismissCallback dismissCallback, ShareCallback callback) {
        if (templateShare == null) {
            templateShare = new RecommendShareDialog(type, context, entity, dismissCallback);
        }
        templateShare.show(callback);
    }

    /**
     * Dismisses both dynamic dialogs but keeps them, so later share calls show the same instances
     * again. The template, poster, bitmap, web-view and live dialogs are not touched.
     */
    @Override
    public void release2() {
        if (dynamicShare != null) {
            dynamicShare.dismiss();
        }
        if (dynamicShareFlagged != null) {
            dynamicShareFlagged.dismiss();
        }
    }

    /**
     * isHateAgree is passed on every show. The entity only takes effect on first construction.
     */
    @Override
    public void shareEntityWithFlag(Context context, BaseDynamicEntity entity, boolean isHateAgree, ShareCallback callback) {
        if (posterShare == null) {
            posterShare = new PosterShare(context, entity);
        }
        posterShare.show(callback, isHateAgree);
    }

    @Override
    public void shareBitmap(Context context, Bitmap bitmap, ShareCallback callback) {
        if (bitmapShare == null) {
            bitmapShare = new BitmapShare(context);
        }
        bitmapShare.show(bitmap, callback);
    }

    /**
     * Forwards to the same umengShare that started the share. A non-Activity context drops the
     * result and shows a toast.
     */
    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        if (context instanceof Activity) {
            umengShare.onActivityResult2((Activity) context, requestCode, resultCode, data);
        } else {
            SkeletonDI.getInstance().toastManager().toast("传递不是Activity context！！");
        }
    }

    /**
     * Gets the UMShareAPI for the Activity and calls release() on it; nothing else is set up here.
     */
    @Override
    public void init(Context context) {
        if (context instanceof Activity) {
            UMShareAPI shareAPI = UMShareAPI.get(context);
            shareAPI.release();
        } else {
            SkeletonDI.getInstance().toastManager().toast("传递不是Activity context！！");
        }
    }
}
