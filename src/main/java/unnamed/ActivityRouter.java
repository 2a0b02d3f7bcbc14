package unnamed;

import android.content.Context;

/**
 * Opens the app's web pages and the browser (H5Navigator).
 */
public interface ActivityRouter extends LoadingStateView {

    void openBrowser(Context context, String url);

    void openH5Page(Context context, String url);

    void openH5Page(Context context, String url, boolean showAppbar, boolean showShare);

    void openH5Page(Context context, String url, boolean showAppbar, boolean showShare, boolean reload, boolean showFull);

    void openH5Page(Context context, String url, boolean showAppbar, boolean showShare, boolean reload);

    void openH5Page(Context context, String url, boolean showAppbar, boolean showShare, boolean reload, boolean showFull, String postParams);

    void openH5PayPage(Context context, String url, boolean showAppbar, boolean showShare, boolean reload, String postParams);

    void openH5LoadingPage(Context context, String url);

    void openH5PayPage(Context context, String url);

    void openH5PageWithPost(Context context, String url, String portraitList);

    AbsActionHandler getActionExecutor();

    void openPublishGuide(Context context);

    void openGuildQRPage(Context context);

    /** openH5Page by the names the screens use (openUrl, openWebPage). */
    default void openUrl(Context context, String url) {
        openH5Page(context, url);
    }

    default void openUrl(Context context, String url, boolean showAppbar, boolean showShare) {
        openH5Page(context, url, showAppbar, showShare);
    }

    default void openUrl(Context context, String url, boolean showAppbar, boolean showShare, boolean reload, boolean showFull) {
        openH5Page(context, url, showAppbar, showShare, reload, showFull);
    }

    default void openWebPage(Context context, String url, boolean showAppbar, boolean showShare) {
        openH5Page(context, url, showAppbar, showShare);
    }

    /** A buy page of the web: openH5Page with its flags. */
    default void openBuyPage(Context context, String url, boolean showAppbar, boolean showShare, boolean reload, boolean showFull) {
        openH5Page(context, url, showAppbar, showShare, reload, showFull);
    }

    /** A link to open outside the app: in the browser. */
    default void forward(Context context, String url) {
        openBrowser(context, url);
    }
}
