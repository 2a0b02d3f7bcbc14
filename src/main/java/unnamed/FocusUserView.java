package unnamed;

import com.privetix.splashlibrary.entity.FocusUserBean;

import java.util.List;

/**
 * The follow-users step (FocusUserFragment) as FocusUserPresenter drives it: the users, the select
 * count, the tips and the load and follow states. Written from the fragment and its presenter.
 */
public interface FocusUserView extends BaseView {

    void showFocusUsers(List<FocusUserBean> users);

    void updateSelectState(int selectedCount, int totalCount);

    void refreshList();

    /** Told after the follow went through: the host moves on. */
    void showEmpty();

    void showMessage(String message);

    void showDoubleMessage(String message1, String message2);

    /** The tip that at least one user must be chosen. */
    void showNetTips();

    void showNetworkError();

    void hideErrors();

    void showLoadError(int errorCode);

    void hideLoadError();

    void showFollowError(int errorCode);

    void showLoading();

    void hideLoading();
}
