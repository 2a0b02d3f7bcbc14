/*
 * Pages through a keyword-filtered list of hunter entries and accumulates them in hunterList,
 * which the view reads through getHunterList. loadFirstPage restarts at page 1 and loadNextPage
 * advances. Each request remembers its page, so a response that arrives after the page has moved
 * on is dropped.
 */
package unnamed;

import com.privetix.dynamicdetail.entity.DyDetailLikeListBean;
import com.privetix.skeleton.modules.dynamic.entity.BaseHunterInfoEntity;

import java.util.ArrayList;

public class DynamicLikeListPresenter extends BasePresenter2<DynamicLikeListView> {

    private DynamicDetailApi api = new DynamicDetailApi();

    private ArrayList<BaseHunterInfoEntity> hunterList = new ArrayList<>();

    private String keyword = "";
    private int page = 1;

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void loadFirstPage() {
        page = 1;
        loadPage();
    }

    public void loadNextPage() {
        page++;
        loadPage();
    }

    public ArrayList<BaseHunterInfoEntity> getHunterList() {
        return hunterList;
    }

    private void loadPage() {
        final int requestPage = page;
        api.fetchLikeList(keyword, page, new ResultCallback7<DyDetailLikeListBean>() {
            @Override
            public void onSuccess(DyDetailLikeListBean data) {
                onLikeListLoaded(data);
            }

            public void onLikeListLoaded(DyDetailLikeListBean data) {

                // A stale response is discarded, for example page 2 returning after loadFirstPage
                // has reset to 1.
                if (requestPage != page) {
                    return;
                }
                if (data != null && data.normal != null && data.normal.size() > 0) {
                    // A non-empty first page replaces the list; later pages append to it.
                    if (page == 1) {
                        hunterList.clear();
                    }
                    hunterList.addAll(data.normal);
                    view.showLikeList();
                } else if (page == 1) {
                    hunterList.clear();
                    view.showEmptyLikeList();
                } else {
                    view.showNoMoreData();
                }
            }

            @Override
            public void onFailure(int code, String desc) {
                // A failed later page steps the counter back, so the next loadNextPage asks for
                // the same page again. A failure on page 3 returns to 2, and the retry requests 3.
                if (requestPage == page && page > 1) {
                    page--;
                }
                view.showLoadError(code + "");
            }
        });
    }
}
