/*
 * Drives a choose-users-to-follow screen: placeholder rows, loading candidates from
 * FocusRepository with some preselected, a select-all toggle, and submitting the chosen users,
 * with a network check before each request. The allSelected field is shared by loading, toggling
 * and refreshing, so refreshSelectState must follow single-row changes for the toggle to flip the
 * right way.
 */
package unnamed;

import com.privetix.skeleton.modules.tools.jumpmethods.entity.BaseEntity;
import com.privetix.splashlibrary.entity.FocusUserBean;

import java.util.ArrayList;
import java.util.List;

public class FocusUserPresenter extends BasePresenter2<FocusUserView> {

    private FocusRepository          model;
    /**
     * Records whether the last load, toggle or refresh left every row selected; toggleSelectAll
     * goes by this flag, not by the rows' own isSelect values.
     */
    private boolean allSelected = false;

    public FocusUserPresenter() {
        model = FocusRepository.getInstance(SkeletonDI.getInstance().getAppContext());
    }

    /**
     * Shows four rows before data arrives: three blank ones and a trailing loading one.
     */
    public void showPlaceholders() {
        final ArrayList<FocusUserBean> list = new ArrayList();

        for (int i = 0; i < 3; i++) {
            FocusUserBean focusUserBean = new FocusUserBean();
            focusUserBean.isBlank = true;
            list.add(focusUserBean);
        }

        FocusUserBean bean = new FocusUserBean();
        bean.isLoading = true;
        list.add(bean);

        this.view.showFocusUsers(list);
    }

    public void loadFocusUsers() {
        if (!NetworkUtils2.isConnected(SkeletonDI.getInstance().getAppContext())) {
            view.showNetworkError();
            return;
        }

        addCancelable(model.loadFocusUsers(new ResultCallback7<BaseEntity<List<FocusUserBean>>>(){

            @Override
            public void onFailure(int i, String s) {
                view.showLoadError(i);
            }

            @Override
            public void onSuccess(BaseEntity<List<FocusUserBean>> baseEntity) {
                if (baseEntity == null) {
                    view.showLoadError(-100002);
                } else if (baseEntity.getCode() == 0 || baseEntity.code == 1) {
                    if (baseEntity.data == null || baseEntity.data.isEmpty()) {
                        view.showLoadError(-100002);
                        return;
                    }

                    int selectCount = 0;
                    int initSelectCount = 5;
                    // Preselects the first five only when more than five users arrive: 8 users
                    // leave rows 0 to 4 selected and send updateSelectState(5, 8), while 5 users
                    // leave none selected and send (0, 5).
                    if (baseEntity.data.size() > initSelectCount) {
                        for (int i = 0; i < initSelectCount; i++) {
                            baseEntity.data.get(i).isSelect = true;
                            selectCount++;
                        }
                    }

                    view.showFocusUsers(baseEntity.data);
                    view.updateSelectState(selectCount, baseEntity.data.size());
                    // Preselection always leaves at least one row unselected, so the flag starts
                    // out false.
                    allSelected = false;
                } else {
                    view.showLoadError(baseEntity.code);
                }
            }
        }));
    }

    /**
     * 全选或全不选，选择或取消选择所有状态
     */
    public void toggleSelectAll(List<FocusUserBean> list) {
        // With the flag false and 4 rows, all rows become selected, the view gets (4, 4) and the
        // flag turns true; the next call clears all rows and sends (0, 4).
        if (allSelected) {
            allSelected = false;
            for (FocusUserBean bean: list) {
                bean.isSelect = false;
            }
            view.updateSelectState(0, list.size());
        } else {
            allSelected = true;
            for (FocusUserBean bean: list) {
                bean.isSelect = true;
            }
            view.updateSelectState(list.size(), list.size());
        }
        view.refreshList();
    }

    /**
     * A count that reaches the list size sets the flag, so the next toggle clears all rows; a null
     * or empty list leaves both the flag and the view untouched.
     */
    public void refreshSelectState(List<FocusUserBean> list) {
        if (list != null && list.size() > 0) {
            int i = 0;
            for (FocusUserBean bean: list) {
                if (bean.isSelect) {
                    i++;
                }
            }

            if (i >= list.size()) {
                allSelected = true;
                view.updateSelectState(list.size(), list.size());
            } else {
                allSelected = false;
                view.updateSelectState(i, list.size());
            }
        }
    }

    public void followSelected(List<FocusUserBean> list) {
        // An empty or missing selection shows the network tip and hides loading without sending a
        // request.
        if (list == null || list.size() <= 0) {
            view.showNetTips();
            view.hideLoading();
            return;
        }

        if (!NetworkUtils2.isConnected(SkeletonDI.getInstance().getAppContext())) {
            view.showMessage("关注失败，请重试");
            view.hideLoading();
            return;
        }

        addCancelable(model.saveFocusUsers(list, new ResultCallback7<BaseEntity>() {
            @Override
            public void onFailure(int i, String s) {
                view.showMessage("关注失败，请重试");
                view.hideLoading();
            }

            @Override
            public void onSuccess(BaseEntity baseEntity) {
                if (baseEntity == null) {
                    view.showFollowError(-100002);
                    view.hideLoading();
                } else if (baseEntity.code != 0 && baseEntity.code != 1) {
                    view.showFollowError(baseEntity.code);
                    view.hideLoading();
                } else {
                    view.hideLoading();
                    view.showDoubleMessage("√", "已关注");
                    view.showEmpty();
                }
            }
        }));
    }
}
