/*
 * Entry points for sharing app links, web pages, feed entities, prepared share entities and
 * bitmaps. Most report through ShareCallback. shareToChannel and shareToChannelFlagged use
 * ShareListener instead, shareDynamic also takes a DismissCallback, and shareWithDetail takes no
 * callback at all. Several methods differ only in where a boolean or an int type sits in the
 * parameter list, so argument order matters. The two default methods at the end forward to
 * shareContent and shareWebView unchanged.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.privetix.skeleton.modules.dynamic.entity.BaseDynamicEntity;
import com.privetix.skeleton.modules.usercenter.aipaishare.IShareContent;
import com.privetix.skeleton.modules.usercenter.aipaishare.entity.BaseShareEntity;
import com.privetix.skeleton.modules.usercenter.aipaishare.entity.WebViewShareEntity;

public interface ShareHandler {
    void init(Context context);

    void shareApp(Context context, ShareCallback callback);

    void shareWebView(int type, WebViewShareEntity entity, boolean flag1, Context context, IShareContent contentProvider, Object extra, ShareCallback callback);

    void shareEntity(Context context, BaseDynamicEntity entity, ShareCallback callback);

    /**
     * The boolean comes first here but after the entity in shareEntityWithFlag; the other
     * parameters are the same.
     */
    void shareEntityByFlag(boolean forceShare, Context context, BaseDynamicEntity entity, ShareCallback callback);

    /**
     * Reports through ShareListener, not ShareCallback, and takes a boolean and a channel string
     * after the listener.
     */
    void shareToChannel(Context context, BaseDynamicEntity entity, ShareListener listener, boolean isUseRecommendType, String channel);

    void shareToChannelFlagged(boolean shouldShare, Context context, BaseDynamicEntity entity, ShareListener listener);

    void shareDynamic(int type, Context context, BaseDynamicEntity entity, DismissCallback callback, ShareCallback shareCallback);

    void shareDynamicSimple(int type, Context context, BaseDynamicEntity entity, ShareCallback callback);

    void shareContent(Context context, IShareContent contentProvider, String shareType, ShareCallback callback);

    void shareBaseEntity(Context context, BaseShareEntity entity, ShareCallback callback);

    /**
     * Takes plain strings only and no callback, so the caller receives no result.
     */
    void shareWithDetail(String title, String description, String imageUrl, String url, String subject, String tag, String extra);

    /**
     * The boolean comes last here, while shareDynamicByFlag puts it between the int type and the
     * Context.
     */
    void shareDynamicWithFlag(int type, Context context, BaseDynamicEntity entity, ShareCallback callback, boolean isVideo);

    void shareBitmap(Context context, Bitmap bitmap, ShareCallback callback);

    /**
     * Takes the same values as Activity.onActivityResult, plus a Context.
     */
    void onActivityResult(Context context, int requestCode, int resultCode, Intent data);

    void shareEntityWithFlag(Context context, BaseDynamicEntity entity, boolean flag, ShareCallback callback);

    void shareDynamicByFlag(int type, boolean forceShare, Context context, BaseDynamicEntity entity, ShareCallback callback);

    void release2();

    void shareContentOptions(Context context, boolean isReplyDirectly, boolean isAuthorOption, IShareContent contentProvider, ShareCallback callback);

    void dismiss();

    /** shareContent by the name the web page handlers use: content to the named platform. */
    default void share(Context context, IShareContent content, String platformName, ShareCallback callback) {
        // The four arguments pass through in the same order.
        shareContent(context, content, platformName, callback);
    }

    /** shareWebView by the name the web page handlers use. */
    default void shareWithEntity(int type, WebViewShareEntity entity, boolean flag1, Context context, IShareContent content, Object extra, ShareCallback callback) {
        // All seven arguments pass through in the same order.
        shareWebView(type, entity, flag1, context, content, extra, callback);
    }
}
