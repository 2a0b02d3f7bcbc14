/*
 * Drives a paged hunter search list. searchHunters fetches the first page and replaces the cached
 * list. loadMoreHunters appends the page named by pageNo, and both methods advance pageNo only
 * after a non-empty page. The cached hunters list is shared state: the same object goes to the
 * view on each update, and reportHunterExposure reads it by row position. That method reports each
 * newly tracked hunter through the promotion stats manager and the timed event tracker. Both
 * fetches check connectivity first and register their request with addCancelable.
 */
package unnamed;

import com.privetix.base.tools.statistics.promotion.RenviLinPromotionStatsManager;
import com.privetix.searchlibrary.entity.SearchHunterInfoEntity;
import com.privetix.skeleton.modules.dynamic.entity.BaseHunterInfoEntity;
import com.privetix.skeleton.modules.dynamic.entity.HunterEntity;

import java.util.ArrayList;
import java.util.List;

public class HunterSearchPresenter extends BasePresenter2<HunterListView2> {
    SearchResultApi searchModel;
    /**
     * Number of the next page to request. searchHunters resets it to 1 and each non-empty page
     * raises it by one, so after a first page and two further pages it is 4.
     */
    private int pageNo =1;
    private int pageSize=20;
    /**
     * Row list handed to showHunters on every update; reportHunterExposure indexes into it by
     * visible row position.
     */
    private List<BaseHunterInfoEntity> hunters=new ArrayList<>();
    public HunterSearchPresenter(){
        searchModel=new SearchResultApi(SkeletonDI.getInstance().getContext(),SkeletonDI.getInstance().getHttpClient());
    }
    public void searchHunters(String keyword){
        if(!NetworkUtils2.isNetworkAvailable(SkeletonDI.getInstance().getContext())){
            view.showNetworkError();
            return;
        }
        pageNo=1;
        // Loading is shown only when nothing is cached, so a repeat search keeps the old rows on
        // screen until the new page arrives.
        if(hunters.isEmpty()) {
            view.showLoading();
        }
        addCancelable(searchModel.searchHunter(keyword, pageNo, new ResultCallback7() {
            @Override
            public void onSuccess(Object result) {
                // The raw callback delivers an Object, cast here to the search entity; any other
                // type would throw ClassCastException.
                onResult((SearchHunterInfoEntity) result);
            }

            public void onResult(SearchHunterInfoEntity entity) {
                // A null entity or null list counts as an error, while an empty list is a valid
                // result that shows the empty state.
                if(entity!=null&&entity.hunterList!=null) {
                    if (entity.hunterList.isEmpty()) {
                        view.showEmpty();
                    } else {
                        view.setLoadMoreEnabled(true);
                        hunters.clear();
                        hunters.addAll(entity.hunterList);
                        view.showHunters(hunters, false);
                        pageNo++;
                    }
                }else{
                    view.showError(-100002);
                }
            }
            @Override
            public void onFailure(int code, String message) {
                if(view!=null) {
                    view.showError(code);
                }
            }
        }));
    }
    public void loadMoreHunters(String keyword){
        if(!NetworkUtils2.isNetworkAvailable(SkeletonDI.getInstance().getContext())){
            view.showNetworkError();
            return;
        }
        // Requests the page held in pageNo; if no search has succeeded yet this is page 1.
        addCancelable(searchModel.searchHunter(keyword, pageNo, new ResultCallback7() {
            @Override
            public void onSuccess(Object result) {
                onResult((SearchHunterInfoEntity) result);
            }

            public void onResult(SearchHunterInfoEntity entity) {
                if(entity!=null&&entity.hunterList!=null) {
                    if (entity.hunterList.isEmpty()) {
                        view.showNoMore();
                    } else {
                        view.setLoadMoreEnabled(true);
                        hunters.addAll(entity.hunterList);
                        // pageNo moves only on a non-empty page, so after showNoMore a later call
                        // asks for the same page again.
                        pageNo++;
                        view.showHunters(hunters, true);
                    }
                }else{
                    view.showError(-100002);
                }
            }
            @Override
            public void onFailure(int code, String message) {
                if(view!=null) {
                    view.showError(code);
                }
            }

        }));
    }

    public void clearHunters(){
        if(hunters!=null) {
            hunters.clear();
        }
    }

    public void reportHunterExposure(int firstVisible, int lastVisible){
        // firstVisible equal to the list size passes this check, but lastVisible is then clamped
        // below it and the loop runs zero times; an empty list ends the same way.
        if(firstVisible > hunters.size() || firstVisible < 0 || lastVisible < 0 || firstVisible > lastVisible){
            return;
        }
        // Clamp to the last row: with 5 hunters and rows 3 to 9 visible, only indexes 3 and 4 are
        // read.
        if(lastVisible >= hunters.size()){
            lastVisible = hunters.size() - 1;
        }
        for(int i = firstVisible; i <= lastVisible; i++) {
            HunterEntity h = hunters.get(i).hunter;
            if(h != null) {
                // With no active keys the hunter is reported, tracked and a flush is scheduled.
                // Otherwise it is reported only when track returns true, so a hunter whose track
                // call returns false is not reported again.
                if(TimedEventTracker.getInstance().getActiveKeys().isEmpty()){
                    //从无到有
                    RenviLinPromotionStatsManager.getInstance().clickPromotion("", h.bid, "0", 8, hunters.get(i).spreadUser, hunters.get(i).recommendUser);
                    TimedEventTracker.getInstance().track(h.bid, i);
                    TimedEventTracker.getInstance().scheduleFlush();
                }else if(TimedEventTracker.getInstance().track(h.bid, i)){
                    //之前没曝光猎人 有新事件插入
                    RenviLinPromotionStatsManager.getInstance().clickPromotion("", h.bid, "0", 8, hunters.get(i).spreadUser, hunters.get(i).recommendUser);
                }
            }
        }
    }
}
