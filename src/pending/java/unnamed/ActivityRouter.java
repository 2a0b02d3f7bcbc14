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
}

