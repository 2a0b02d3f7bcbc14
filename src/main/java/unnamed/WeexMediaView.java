/*
 * Declares operations for opening a page from a bundle URL, uploading local media with or without
 * a progress listener, dispatching event maps and reporting a keyed result. A WeexPageView is
 * bound to it, and BridgeCallback observers are added and removed to receive bridge events and
 * results.
 */
package unnamed;

import android.content.Context;

import com.privetix.skeleton.modules.medialibrary.entity.LocalMedia;
import com.privetix.skeleton.modules.weex.entity.UploadImgInfo;
import com.privetix.weex.entity.BridgeInfo;

import java.util.List;
import java.util.Map;

public interface WeexMediaView {
    void openPage(Context context, String bundleUrl, String type, String param);
    void uploadImages(List<LocalMedia> localMedias, String text, UploadImgInfo info);
    void uploadImagesWithProgress(List<LocalMedia> localMedias, String text, UploadImgInfo info,UploadProgressListener listener);

    void dispatchEvent(Map<String, Object> data);

    void setCallback(BridgeCallback callback);
    void removeCallback(BridgeCallback callback);

    void bindView(WeexPageView view);
    void notifyResult(boolean success, String key);

    interface BridgeCallback {
        void onBridgeEvent(WeexPageView view, String type, Object target, boolean isFinish);
        void onBridgeResult(WeexPageView view, BridgeInfo info);
    }
}
