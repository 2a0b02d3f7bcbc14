package unnamed;

import android.webkit.WebView;

import com.privetix.skeleton.modules.weex.entity.UploadImgInfo;
import com.privetix.skeleton.modules.weex.entity.UploadVoiceInfo;

import org.json.JSONObject;

/**
 * Operations a web page host exposes for progress, errors, navigation, script calls and uploads.
 */
public interface WebViewHostCallback extends BaseView {
    void setProgressVisible(boolean visible);

    /** Calls the page's script method with a JSON payload. */
    void callJs(JSONObject data, String method);

    boolean isReady();

    /** Hides the loading indicator that callWeb shows. */
    void reload2();

    void hideError();

    void showError(int code);

    void goBack();

    /** Shows the loading indicator with the given hint (the host shows it over the page). */
    void callWeb(String hint);

    /** callWeb by the name the url handlers use. */
    default void showLoadingDialog(String hint) {
        callWeb(hint);
    }

    /** The loading indicator without a hint. */
    default void showLoading() {
        callWeb(null);
    }

    /** reload2 by the name the url handlers use. */
    default void hideLoading() {
        reload2();
    }

    void refresh();

    void setPageTitle(String title);

    WebView getWebView();

    void destroy();

    void uploadImage(UploadImgInfo params);

    void uploadVoice(UploadVoiceInfo uploadVoiceInfo);

    void notifyUploadResult(int errMsg, String data, String speakStr, String url);
    /** 0 leaves full screen; any other state enters it. */
    void setFullScreen(int state);
    void setOrientation(int orientation);
    void setBottomVisibility(int visibility);
    void setTitleText(String title);
    /** Title-bar buttons and title, as HeadInfo JSON. */
    void setHeadInfo(String json);
    /** What the back key does, as BaseProtocolInfo JSON. */
    void setProtocolInfo(String json);
    void setTitleImage(String url);
    /** Hides the title bar's more button. */
    void hideCustomView();
}
