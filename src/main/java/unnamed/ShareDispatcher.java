/*
 * Declares one method per share target, five in all, each taking the activity, the content and a
 * callback.
 */
package unnamed;

import android.app.Activity;

import com.privetix.skeleton.modules.usercenter.aipaishare.IShareContent;

public interface ShareDispatcher {
    void shareToWeChat(Activity activity, IShareContent shareContent, ShareCallback callback);

    void shareToWeChatMoments(Activity activity, IShareContent shareContent, ShareCallback callback);

    void shareToQq(Activity activity, IShareContent shareContent, ShareCallback callback);

    void shareToQzone(Activity activity, IShareContent shareContent, ShareCallback callback);

    void shareToSina(Activity activity, IShareContent shareContent, ShareCallback callback);
}
