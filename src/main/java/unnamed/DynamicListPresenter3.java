/*
 * Loads a paged list of dynamic entries, either collected or liked ones, for a PagedListView and
 * gathers them in one shared list. refresh resets the page counter to 1 and loadMore can advance
 * it. Both go through loadData, which checks connectivity, picks the endpoint from the isCollect
 * flag and fetches the current page through the repository. A first-page result replaces the
 * gathered list and later pages append to it; the view is then told whether the list is empty, has
 * ended or should be redrawn.
 */
package unnamed;

import com.privetix.skeleton.manager.NetworkManager;
import com.privetix.skeleton.modules.dynamic.entity.DynamicEntity;

import java.util.ArrayList;
import java.util.List;

public class DynamicListPresenter3 extends BasePresenter2<PagedListView> {

    private List<DynamicEntity> dynamicList = new ArrayList<>();

    private UserCenterRepository2 api;
    /**
     * Current page number, set to 1 by refresh. The success callback reads this field when the
     * reply arrives, not when the request was sent.
     */
    private int page;

    public DynamicListPresenter3() {
        this.api = new UserCenterRepository2(SkeletonDI.getInstance().getAppContext(),
                SkeletonDI.getInstance().getHttpClient());
    }

    public List<DynamicEntity> getDynamicList() {
        return dynamicList;
    }

    public void refresh(boolean isCollect) {
        //isCollect 当前展示的是收藏动态还是点赞动态
        page = 1;
        loadData(isCollect);
    }

    /**
     * When isLoadMore is false, the current page is fetched again without advancing the counter.
     */
    public void loadMore(boolean isCollect, boolean isLoadMore) {
        if (isLoadMore) {
            page++;
        }
        loadData(isCollect);
    }

    private void loadData(boolean isCollect) {
        if (!NetworkManager.getInstance().isNetworkAvailable()){
            view.showNetworkError();
        }else{
            String url = isCollect ? "http://api.gameplatform.example/api/home/home_collect_blog" : "http://api.gameplatform.example/api/home/home_like_blog";
            addDisposable(api.getDynamicList(url, page, new ResultCallback7<List<DynamicEntity>>() {
                @Override
                public void onSuccess(List<DynamicEntity> list) {
                    // Page 1 means a refresh, so the old entries are dropped before adding. For
                    // page 3, the new items are appended after those of pages 1 and 2.
                    if (page == 1) {
                        dynamicList.clear();
                    }
                    dynamicList.addAll(list);
                    view.onLoadFinished(false);
                    if (dynamicList == null || dynamicList.size() == 0)
                        view.showEmpty(true);
                    else if (list.size() == 0) {
                        view.setLoadMoreEnabled(true);
                    } else {
                        view.showList(dynamicList, false);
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
