/*
 * A single process-wide entry point between Weex pages and the app. It opens H5 pages with extra
 * data turned into query parameters, fans bridge messages out to registered callbacks, and runs
 * image uploads through an injected repository. init must run before any upload, since it injects
 * that repository. The page view is held weakly and the callbacks strongly, so callbacks stay
 * registered until removeCallback is called.
 */
package unnamed;

import io.reactivex.functions.Consumer;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.privetix.skeleton.modules.medialibrary.entity.LocalMedia;
import com.privetix.skeleton.modules.weex.entity.UploadImgInfo;
import com.privetix.weex.entity.BridgeInfo;
import com.taobao.weex.WXEnvironment;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONObject;

public class WeexManager implements WeexMediaView {
    public static final String TAG = "WeexManager";
    public static final String SHOULD_LOAD_URL_KEY = "should_load_url";
    public static final String H5_URL_KEY = "h5_url";
    public static final String EXTRA_DATA_KEY = "wx_extra_data";
    public static final String RELEASE_ENV = "release";
    public static final String DEBUG_ENV = "debug";
    public static final String DEV_WEEX_URL = "http://192.168.4.209:8085/dist/index/index.weex.js";
    public static final String TEST_PAGE_URL = "http://m.shop.example/mobile/webForTest.php";
    /**
     * Static, so shared across the process, starting at RELEASE_ENV.
     */
    public static String environment = RELEASE_ENV;
    @Inject
    WeexRepository uploadService;
    /**
     * Weak so a bound page can be collected; results for a collected or never-bound view are
     * dropped.
     */
    private WeakReference<WeexPageView> uploadCallbackRef;
    /**
     * setCallback accepts duplicates, and removeCallback removes one occurrence per call.
     */
    private List<BridgeCallback> listeners = new ArrayList<>();


    private static volatile WeexManager instance;

    private WeexManager() {
    }

    /**
     * Double-checked locking; the volatile field ensures any thread that sees the instance
     * non-null sees it fully constructed.
     */
    public static WeexManager getInstance() {
        if (instance == null) {
            synchronized (WeexManager.class) {
                if (instance == null) {
                    instance = new WeexManager();
                }
            }
        }
        return instance;
    }

    public void init(Application application) {
        Logger2.info(TAG, "weex 初始化");
        WeexComponentHolder.initComponent();
        // Fills uploadService; both upload methods depend on this having run.
        WeexComponentHolder.getComponent().inject(this);
    }

    /**
     * 通过h5 Url跳转
     *
     * @param context
     * @param extraRequestUrl h5 url
     * @param extraData       额外的参数(json String)
     */
    @Override
    public void openPage(Context context, String pageName, String extraRequestUrl, String extraData) {
        Logger2.info(TAG, "startWeexPage --> h5Url : " + extraRequestUrl + " extraData : " + extraData);
        if (TextUtils.isEmpty(extraRequestUrl)) {
            Logger2.error(TAG, "h5Url is null");
            return;
        }

        // Without extra data the URL opens unchanged.
        if (TextUtils.isEmpty(extraData)) {
            SkeletonDI.getInstance().getWebRouter().openH5Page(context, extraRequestUrl, false, false);
        } else {
            try {
                StringBuilder queryParamsBu = new StringBuilder(extraRequestUrl);

                // Picks the separator: a.html gets ?, a.html?x=1 gets &, and a URL already ending
                // in ? or & gets nothing.
                if (!extraRequestUrl.contains("?")) {
                    queryParamsBu.append("?");
                } else if (extraRequestUrl.charAt(extraRequestUrl.length() - 1) != '?' &&
                        extraRequestUrl.charAt(extraRequestUrl.length() - 1) != '&') {
                    queryParamsBu.append("&");
                }

                JSONObject extraDataMap = new JSONObject(extraData);
                Iterator<String> extraDataMapIterator = extraDataMap.keys();
                while (extraDataMapIterator.hasNext()) {
                    String param = extraDataMapIterator.next();
                    Object v = extraDataMap.get(param);
                    // Each value is stringified and URL-encoded as UTF-8, while keys are appended
                    // as they are. With a.html?x=1 and {"id":5}, the builder holds
                    // a.html?x=1&id=5& before the trim below.
                    queryParamsBu.append(param).append('=').append(URLEncoder.encode(String.valueOf(v), "UTF-8")).append('&');
                }

                // Drops the last &; an empty object turns a.html into a.html? because no & was
                // added.
                if (queryParamsBu.charAt(queryParamsBu.length() - 1) == '&') {
                    queryParamsBu.deleteCharAt(queryParamsBu.length() - 1);
                }

                SkeletonDI.getInstance().getWebRouter().openH5Page(context, queryParamsBu.toString(), false, false);
            } catch (Exception e) {
                e.printStackTrace();
                SkeletonDI.getInstance().getWebRouter().openH5Page(context, extraRequestUrl, false, false);
            }
        }
    }


    /**
     * 通过 pageId跳转
     *
     * @param context
     * @param pageId  h5 页面Id
     * @param data    额外的参数(json String)
     */
    public void startPageById(Context context, String pageId, String data) {
        Logger2.info(TAG, "startWeexPage --> pageId : " + pageId + " extraData : " + data);
        // Resolves the id through WebUrls and reuses openPage with no page name.
        openPage(context, null, WebUrls.getPageUrl(pageId), data);
    }


    /**
     * Hands a bridge message from a page's script to every bridge callback, with the page view
     * bound last; dropped while no page view is bound.
     */
    public void handleBridge(BridgeInfo bridgeInfo) {
        WeexPageView view = uploadCallbackRef == null ? null : uploadCallbackRef.get();
        if (view == null) {
            return;
        }
        // Iterates a copy, so a callback may add or remove callbacks during dispatch without a
        // ConcurrentModificationException.
        for (BridgeCallback listener : new ArrayList<>(listeners)) {
            listener.onBridgeResult(view, bridgeInfo);
        }
    }

    /** Lets the Weex runtime connect to the debug server at debugServer (a page's _wx_devtool). */
    public void enableDevtool(boolean enable, String debugServer) {
        // Static fields, so the setting applies to every Weex instance in the process.
        WXEnvironment.sDebugServerConnectable = enable;
        WXEnvironment.sRemoteDebugProxyUrl = debugServer;
    }

    @Override
    public void notifyResult(boolean result, String data) {

    }

    @Override
    public void dispatchEvent(Map<String, Object> data) {

    }

    @Override
    public void setCallback(BridgeCallback callback) {
        listeners.add(callback);
    }

    @Override
    public void removeCallback(BridgeCallback callback) {
        if (callback != null) {
            if (listeners.contains(callback)) {
                listeners.remove(callback);
            }
        }
    }

    @Override
    public void bindView(WeexPageView view) {
        // Replaces any earlier view; only the latest is notified.
        uploadCallbackRef = new WeakReference<>(view);
    }

    @Override
    public void uploadImages(final List<LocalMedia> paths, String maxSize, final UploadImgInfo uploadInfo) {
        // Result codes: 2 when the repository emits a List, 1 for any other value, 3 on error;
        // they go to the bound page view.
        uploadService.uploadImages(maxSize, paths, 0, "")
                .subscribe((Consumer<Object>) o -> {
                    Logger2.info(TAG, o.toString());
                    if (o instanceof List) {
                        showUploadResult(2, o, uploadInfo);
                        Logger2.info(TAG, "图片上传成功:callback---->>" + uploadInfo.getCallback());
                    } else {
                        showUploadResult(1, o, uploadInfo);
                    }
                }, (Consumer<Throwable>) throwable -> {
                    showUploadResult(3, null, uploadInfo);
                    Logger2.info(TAG, "图片上传失败:" + throwable.toString());
                    throwable.printStackTrace();
                });
    }

    private void showUploadResult(int code, Object o, UploadImgInfo uploadInfo) {
        WeexPageView view = uploadCallbackRef == null ? null : uploadCallbackRef.get();
        if (view != null) {
            view.showUploadResult(code, o, uploadInfo);
        }
    }


    @Override
    public void uploadImagesWithProgress(final List<LocalMedia> paths, String mSize, final UploadImgInfo uploadInfo, final UploadProgressListener uploadProgressListener) {
        // Same codes as uploadImages, but sent to the given listener whether or not a page view is
        // bound; the listener must be non-null.
        uploadService.uploadImages(mSize, paths, 0, "")
                .subscribe((Consumer<Object>) o -> {
                    Logger2.info(TAG, o.toString());
                    if (o instanceof List) {
                        uploadProgressListener.onResult(2, o, uploadInfo);
                        Logger2.info(TAG, "图片上传成功:callback---->>" + uploadInfo.getCallback());
                    } else {
                        uploadProgressListener.onResult(1, o, uploadInfo);
                    }
                }, (Consumer<Throwable>) throwable -> {
                    uploadProgressListener.onResult(3, null, uploadInfo);
                    Logger2.info(TAG, "图片上传失败:" + throwable.toString());
                    throwable.printStackTrace();
                });
    }

}
