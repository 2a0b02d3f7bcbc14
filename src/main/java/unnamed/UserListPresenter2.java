/*
 * Loads the blacklist page by page for a PagedListView and gathers the users in one list that
 * getUserList exposes. refresh starts over at page 1, and loadMore moves to the next page or
 * repeats the current one. loadData checks connectivity, marks loading and fetches the page. Page
 * 1 replaces the stored users and later pages append; the view is then told whether the list is
 * empty, has ended or should be redrawn.
 */
package unnamed;

import com.privetix.skeleton.manager.NetworkManager;
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo;

import java.util.ArrayList;
import java.util.List;

public class UserListPresenter2 extends BasePresenter2<PagedListView> {

    private List<BaseUserInfo> userList = new ArrayList<>();

    private UserCenterRepository2 api;
    private int page;

    public UserListPresenter2() {
        this.api = new UserCenterRepository2(SkeletonDI.getInstance().getAppContext(),
                SkeletonDI.getInstance().getHttpClient());
    }

    public List<BaseUserInfo> getUserList() {
        return userList;
    }

    public void refresh() {
        page = 1;
        loadData();
    }

    public void loadMore(boolean isLoadMore) {
        if (isLoadMore) {
            page++;
        }
        loadData();
    }

    private void loadData() {
        if (!NetworkManager.getInstance().isNetworkAvailable()){
            view.showNetworkError();
        }else{
            view.onLoadFinished(true);
            addDisposable(api.getBlacklist(page, new ResultCallback7<List<BaseUserInfo>>() {
                @Override
                public void onSuccess(List<BaseUserInfo> list) {
                    // Page 1 comes from refresh, so the old users are dropped before the new ones
                    // are added.
                    if (page == 1) {
                        userList.clear();
                    }
                    userList.addAll(list);
                    view.onLoadFinished(false);
                    if (userList == null || userList.size() == 0)
                        view.showEmpty(true);
                    else if (list.size() == 0) {
                        view.setLoadMoreEnabled(false);
                    } else {
                        view.showList(userList, false);
                    }
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    view.showError(errorCode, true);
                }
            }));
        }
    }
}
