/*
 * A feed page driven by its host through lifecycle, refresh, scroll, loading, error and dialog
 * calls, plus unread-count and content-text setters. loadData reports through
 * ResultCallback<Void>. The getters expose a session id, its IM session detail and the current
 * list of dynamic entities. attachActivity and showInActivity tie the page to an activity and a
 * container id.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.privetix.skeleton.modules.dynamic.entity.BaseDynamicEntity;
import com.privetix.skeleton.modules.imcenter.entity.ImSessionDetailNetEntity;

import java.util.List;

public interface DynamicPage {
    void onStart();

    void onStop();

    void onPause();

    void refresh();

    void clear();

    void release();

    void scrollToTop();

    void showError(Context context);

    void showLoading(Context context);

    void hideLoading(Context context);

    void showDialog(Context context);

    void refreshList();

    void setUnreadCount(int unreadCount);

    void showInActivity(Activity activity, int containerId);

    void setContentText(String contentText);

    void loadData(ResultCallback<Void> callback);

    String getSessionId();

    ImSessionDetailNetEntity getSessionDetail();

    List<BaseDynamicEntity> getDynamicList();

    void attachActivity(Activity activity);
}
