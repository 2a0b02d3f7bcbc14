package unnamed;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Share, profile, fan and follow navigation; most calls take a Context first.
 */
public interface ShareNavigator extends LoadingStateView {
    void shareWithOptions(Context view, String shareLiveUrl, String message, String source, boolean timheResouces);

    void shareToPlatform(Context context, String url, String sourceUrl, String message);

    void showShareSheet(Context context, FragmentManager supportFragmentManager, String socialSource, String sourceUrl, String message);

    void openProfile(Context context);

    /**
     * Returns nothing, and its outcome reaches the caller through callback.
     */
    void requestShareInfo(FragmentManager fm, String message, boolean url, Function1<BaseUserInfo, Unit> callback);

    void reportContent(Context context, String url, String text, String shareLiveUrl);

    void openFanList(Context context);

    void openFollowList(Context context);

    void openShareTarget(Context targetUserId, String deepLink, int fullScreen);

    void openShareEntry(Context pageInfo);

    void openReport(Context context);

    /**
     * Takes a ConfessionData payload rather than separate strings.
     */
    void showShareDialog(Context fans, FragmentManager supportFragmentManager, ConfessionData text);

    /** The service category's page (shareToPlatform opens it with id, name and service). */
    default void openGameCategory(Context context, String categoryId, String categoryName, String service) {
        shareToPlatform(context, categoryId, categoryName, service);
    }
}
