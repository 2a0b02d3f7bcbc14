/*
 * Loads a paged list of fans or followed accounts for a PagedListView. It picks one of four
 * endpoints from whether the user is a hunter and from type. refresh resets to page 1 and loadMore
 * can advance the page. Both call loadData, which checks connectivity, marks loading on the view
 * and passes the chosen endpoint to requestList. requestList replaces the gathered list on page 1
 * and appends on later pages, then tells the view whether the result is empty, used up or ready to
 * show.
 */
package unnamed;

import com.privetix.skeleton.manager.NetworkManager;
import com.privetix.skeleton.modules.dynamic.entity.BaseHunterInfoEntity;

import java.util.ArrayList;
import java.util.List;

public class HunterListPresenter2 extends BasePresenter2<PagedListView> {

    private List<BaseHunterInfoEntity> hunterList = new ArrayList<>();

    private UserCenterRepository2 api;
    /**
     * Current page number. The success callback in requestList reads it when the reply arrives, so
     * page 1 there means the request came from refresh or from a repeated first page.
     */
    private int page;

    public HunterListPresenter2() {
        this.api = new UserCenterRepository2(SkeletonDI.getInstance().getAppContext(),
                SkeletonDI.getInstance().getHttpClient());
    }

    public List<BaseHunterInfoEntity> getHunterList() {
        return hunterList;
    }

    public void refresh(boolean isHunter, int type) {
        //isHunter 记录是否是猎手, type: 0:粉丝 1:关注
        page = 1;
        loadData(isHunter, type);
    }

    public void loadMore(boolean isHunter, int type, boolean isLoadMore) {
        if (isLoadMore) {
            page++;
        }
        loadData(isHunter, type);
    }

    /**
     * Per the comment in refresh, type 1 selects followed lists and type 0 selects fan lists. For
     * example, isHunter true with type 0 picks the hunter fans endpoint. Any other type leaves url
     * null, and that null is still passed to requestList.
     */
    private void loadData(boolean isHunter, int type) {
        if (!NetworkManager.getInstance().isNetworkAvailable()){
            view.showNetworkError();
        }else{
            // Loading is marked before the request and cleared in onSuccess, once the page has
            // been merged.
            view.onLoadFinished(true);
            String url = null;
            if (type == 1 && isHunter) {
                url = "http://api-cloud.gameplatform.example/api/home/home_hunter_idols_list";
            } else if (type == 1 && !isHunter) {
                url = "http://api.gameplatform.example/api/home/home_idols_list";
            } else if (type == 0 && isHunter) {
                url = "http://api-cloud.gameplatform.example/api/home/home_hunter_fans_list";
            } else if (type == 0 && !isHunter) {
                url = "http://api-cloud.gameplatform.example/api/home/home_user_fans_list";
            }
            requestList(url);
        }
    }

    private void requestList(String url) {
        addDisposable(api.<List<BaseHunterInfoEntity>>getDynamicList(url,
                page, new ResultCallback7<List<BaseHunterInfoEntity>>() {
                    @Override
                    public void onSuccess(List<BaseHunterInfoEntity> data) {
                        if (page == 1) {
                            hunterList.clear();
                        }

                        hunterList.addAll(data);
                        view.onLoadFinished(false);
                        if (hunterList == null || hunterList.size() == 0)
                            view.showEmpty(true);
                        else if (data.size() == 0) {
                            view.setLoadMoreEnabled(false);
                        } else {
                            view.showList(hunterList, false);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        view.showError(errorCode, true);
                    }
                }));

    }

}
