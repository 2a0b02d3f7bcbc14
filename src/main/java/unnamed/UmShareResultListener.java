/*
 * Adapts Umeng share events to a ShareCallback, showing a toast for each outcome and reporting the
 * platform label given at construction. Errors are posted to the main thread through
 * ShareFailureTask.
 */
package unnamed;

import android.content.Context;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class UmShareResultListener implements UMShareListener {

    private Context context;
    private ShareCallback callback;
    private String platform;
    private boolean notified = false;
    private long lastResultTime = 0;

    public UmShareResultListener(Context context, ShareCallback callback, String platform) {
        this.context = context;
        this.callback = callback;
        this.platform = platform;
        notifyStart();
    }

    /**
     * The notified flag limits the in-progress toast to one per listener.
     */
    private void notifyStart() {
        if (!notified) {
            notified = true;
            SkeletonDI.getInstance().getToast().show("分享中...");
        }
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        long currentTime = System.currentTimeMillis();
        // Results closer together than 1000 ms are dropped. The first call passes because
        // lastResultTime starts at 0; a call 600 ms later is ignored, and one 1200 ms after the
        // first fires again.
        if (currentTime - lastResultTime > 1000) {
            lastResultTime = currentTime;
            SkeletonDI.getInstance().getToast().show("分享成功");
            if (callback != null) {
                callback.onSuccess(platform);
            }
        }
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        ThreadUtils.runOnMain(new ShareFailureTask(this));
    }

    final void reportFailure() {
        SkeletonDI.getInstance().getToast().show("分享失败");
        if (callback != null) {
            callback.onFailure(platform);
        }
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        SkeletonDI.getInstance().getToast().show("取消分享");
        if (callback != null) {
            callback.onFailure(platform);
        }
    }

}
