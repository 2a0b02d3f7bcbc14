/*
 * Loads the list of dynamics page by page into the attached view. attachView starts a
 * DynamicListLoader over the presenter's accumulated dynamics list and the view's items, and
 * onDestroy stops and drops it, so onDestroy needs a prior attachView. refreshList and
 * loadNextPage set pageIndex and call loadList, which requests pageSize entries for that page;
 * replies for a page that is no longer current are dropped. Click, long-click and hasMore
 * callbacks from the loader are forwarded to the view.
 */
package unnamed;

import com.privetix.skeleton.modules.dynamic.entity.DynamicEntity;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

@Deprecated
public class DynamicListPresenter2 extends BasePresenter2<DynamicListView2>
        implements DynamicListLoader.Callback {
    @Inject
    DynamicRepository repository;

    private final int pageSize = 20;
    private List<DynamicEntity> dynamics = new ArrayList<>();
    private int pageIndex = 1;

    private DynamicListLoader listLoader;

    @Inject
    public DynamicListPresenter2() {
    }

    @Override
    public void attachView(LifecycleDispatcher lifecycle, DynamicListView2 view) {
        super.attachView(lifecycle, view);

        listLoader = new DynamicListLoader(dynamics, this.view.getItems(), this, 1);
        listLoader.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        listLoader.stop();
        listLoader = null;
    }

    public void refreshList(boolean refresh) {
        pageIndex = 1;
        loadList(refresh);
    }

    public void loadNextPage() {
        pageIndex++;
        loadList(false);
    }

    public void loadList(boolean refresh) {
        if (refresh) {
            view.showLoading();
        }

        // Replies are matched to the page asked for: if refresh resets pageIndex to 1 while page 2
        // is in flight, the page 2 reply sees 2 != 1 and is ignored.
        final int requestedPage = pageIndex;
        repository.getDynamicList(pageIndex, pageSize, new ResultCallback7<List<DynamicEntity>>() {
            @Override
            public void onSuccess(List<DynamicEntity> dynamicEntities) {
                if (requestedPage != pageIndex) {
                    return;
                }
                // Page 1 replaces the accumulated list; later pages append, and the view always
                // receives the whole list.
                if (pageIndex == 1) {
                    dynamics.clear();
                }

                if (dynamicEntities != null && dynamicEntities.size() > 0) {
                    dynamics.addAll(dynamicEntities);
                    view.addItems(dynamics);
                } else {
                    if (pageIndex ==1){
                        //首页没有数据
                          view.hideLoading();
                    }else {
                        // 无更多动态
                        view.showEmpty();
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (requestedPage != pageIndex) {
                    return;
                }
                if (pageIndex == 1) {
                    view.refreshList();
                } else {
                    // A failed later page steps pageIndex back, so the next loadNextPage asks for
                    // the same page again: page 3 fails, pageIndex returns to 2, the next call
                    // requests 3.
                    pageIndex--;
                    view.showNetworkError();
                }
            }
        });
    }

    @Override
    public void onItemClick(int position) {
        view.removeItem(position);
    }

    @Override
    public void onItemLongClick(int position) {
        view.setPage(position);
    }

    @Override
    public boolean hasMore() {
        return view.hasMore();
    }
}
