/*
 * Shares a fixed app promotion to one platform using the key "platform_wx_circle". Title, text,
 * image and target URL all come from string resources, and the text is the title followed by a
 * second string. The content is converted to a platform entity and sent through
 * ShareHelper2.shareToPlatform.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.privetix.skeleton.modules.usercenter.aipaishare.IShareContent;
import com.privetix.skeleton.modules.usercenter.aipaishare.entity.BaseShareEntity;
import com.privetix.usercenter.R;
import com.privetix.usercenter.share.entity.UmShareEntity;

/**
 * 朋友圈分享
 */

public class WeChatCircleShare {
    private Activity activity;
    private ShareHelper2 shareHelper;

    public WeChatCircleShare(Context context) {
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else {
            SkeletonDI.getInstance().getToaster().show("传递不是Activity context！！");
        }
        shareHelper = new ShareHelper2();
    }

    /**
     * The page type is set to 3 and the content type to "webPage" on top of the four resource
     * strings passed to the constructor.
     */
    private IShareContent buildShareContent(Context context){
        String title = context.getResources().getString(R.string.title_share_app);
        String content =title+ context.getResources().getString(R.string.share_content_url_share_app);
        String imageUrl = context.getResources().getString(R.string.image_url_share_app);
        String targetUrl = context.getResources().getString(R.string.target_url_share_app);

        BaseShareEntity shareEntity = new BaseShareEntity(content,imageUrl,targetUrl,title);
        shareEntity.setSharePageType(3);
        shareEntity.setShareContentType("webPage");
        return shareEntity;
    }

    public void shareToWeChatCircle(ShareCallback callback){
        // A non-Activity context leaves activity null. In that case the share is skipped silently
        // and the callback is never called.
        if (activity == null) {
            return;
        }
        UmShareEntity weChatCircle = shareHelper.toShareEntity(activity,buildShareContent(activity));
        shareHelper.shareToPlatform(activity,weChatCircle,"platform_wx_circle",callback);
    }
}
