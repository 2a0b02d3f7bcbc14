/*
 * Declares what a dynamic detail screen offers its callers: messages, errors and toasts, switching
 * between loading, empty and content states, updating counts and the tab index, opening URLs,
 * share and action dialogs, forward lists and title info, and reporting tracking events.
 */
package unnamed;

import android.support.v4.app.FragmentManager;

import com.privetix.skeleton.modules.dynamic.entity.ForwardAppendEntity;

import java.util.List;

public interface DynamicDetailView {

    void showMessage(String message);

    void showError(String message);

    void showToast(String message);

    void updateCount(String type, int count, boolean isAdd);

    void setTabIndex(int index);

    void refresh();

    void openUrl(String url);

    void showForwardList(String forwardCount, String hotForward, List<ForwardAppendEntity> entityList);

    /**
     * The callback passed with the share dialog is how the implementation reports the dialog's
     * outcome back to the caller.
     */
    void showShareDialog(String type, String blogId, ResultCallback7 callback7);

    void showActionDialog(int blogType, String blogId, FollowCallback callback);

    void showTitleInfo(String dynamicTypeTitle, String iconUrl, String userInfoUrl);

    void setTitle(String title);

    void setProgress(int progres);

    FragmentManager getFragmentManager();

    void showLoading();

    void showEmpty();

    void hideLoading();

    AudioItemController getContext();

    AudioPlayer getCommentHelper();

    void trackEvent(String pageName, String fun, String property, String eventType, String eventName, String terminal);

    int getCurrentIndex();
}
