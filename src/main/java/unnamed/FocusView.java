/*
 * View callbacks for a follow-games screen: messages, int-coded load and follow errors, loading
 * toggles, the FocusGameBean list, names, the empty state and follow success.
 */
package unnamed;

import com.privetix.splashlibrary.entity.FocusGameBean;

import java.util.List;

public interface FocusView extends BaseView {

    void showMessage(String msg);

    void showLoadError(int errorCode);

    void showLoading();

    void hideLoading();

    void showFocusGames(List<FocusGameBean> list);

    void showEmpty();

    void showNames(List<String> names);

    void showFollowError(int code);

    void showFollowSuccess();
}
