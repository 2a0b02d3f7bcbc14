/*
 * Drives the comprehensive search result list and its per-type variant. searchComprehensive turns
 * the first response into up to three section rows (categories, hunters and voice rooms) and
 * switches paging off. loadMoreComprehensive and the by-type pair page through blogList entries,
 * appending them to the same dynamics list. pageNo is reset by each first-page search and advanced
 * only after a non-empty page. reportBlogHunterExposure reads that shared list by row position and
 * reports each newly tracked hunter through the promotion stats manager and the timed event
 * tracker.
 */
package unnamed;

import com.privetix.base.tools.statistics.promotion.RenviLinPromotionStatsManager;
import com.privetix.skeleton.modules.dynamic.entity.BaseHunterInfoEntity;
import com.privetix.skeleton.modules.dynamic.entity.DynamicEntity;
import com.privetix.skeleton.modules.dynamic.entity.DynamicInfo;
import com.privetix.skeleton.modules.dynamic.entity.HunterEntity;
import com.privetix.skeleton.modules.search.entity.SearchHunterCategoryEntity;
import com.privetix.skeleton.modules.search.entity.SearchResultComprehensiveEntity;
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceHallEntity;

import java.util.ArrayList;
import java.util.List;

public class SearchComprehensivePresenter extends BasePresenter2<SearchDynamicView> {
    SearchResultApi searchModel;
    /**
     * Next page to request, shared by the plain and by-type methods, so mixing them without a new
     * first-page search continues from the other's page count.
     */
    private int pageNo =1;
    /**
     * Used only in searchComprehensiveByType to decide whether the first page is also the last.
     */
    private int pageSize=20;
    /**
     * Public row list handed to the view. Each non-empty first page clears it and each non-empty
     * load-more appends to it.
     */
    public List<DynamicEntity> dynamics=new ArrayList<>();
    public SearchComprehensivePresenter(){
        searchModel=new SearchResultApi(SkeletonDI.getInstance().getContext(),SkeletonDI.getInstance().getHttpClient());
    }
    public void setLoadMoreEnabled(boolean enable){

    }
    public void searchComprehensive(String keyword){
        if(!NetworkUtils2.isNetworkAvailable(SkeletonDI.getInstance().getContext())){
            view.showNetworkError();
            return;
        }
        pageNo=1;
        // Loading is shown only when nothing is cached, so a repeat search keeps the old rows
        // visible until the response arrives.
        if(dynamics.isEmpty()) {
            view.showLoading();
        }
        addCancelable(searchModel.searchComprehensive(keyword,pageNo, new ResultCallback7() {
            @Override
            public void onSuccess(Object result) {
                onResult((SearchResultComprehensiveEntity) result);
            }

            public void onResult(SearchResultComprehensiveEntity entity) {
                if(entity!=null){
                    List<SearchHunterCategoryEntity> cates=entity.categoryList;
                    List<BaseHunterInfoEntity> hunters=entity.hunterList;
                    List<VoiceHallEntity> rooms=entity.voiceRoomList;
                    // The response counts as empty only when all three lists are null or empty; a
                    // single non-empty list is enough to render.
                    boolean empty=(cates==null||cates.isEmpty())
                            &&(hunters==null||hunters.isEmpty())
                            &&(rooms==null||rooms.isEmpty());
                    if(empty){
                        view.showEmpty();
                    }else{
                        // Rows are added in a fixed order: categories with blog type 10001,
                        // hunters with 10002, then voice rooms with 10005. Each row is one
                        // DynamicEntity wrapping the whole list, so a response with categories and
                        // rooms but no hunters yields two rows.
                        dynamics.clear();
                        if(cates!=null&&!cates.isEmpty()){
                            DynamicEntity cate=new DynamicEntity();
                            DynamicInfo bli=new DynamicInfo();;
                            bli.setBlogType(10001);
                            cate.setBlog(bli);
                            cate.category=cates;
                            dynamics.add(cate);
                        }
                        if(hunters!=null&&!hunters.isEmpty()){
                            DynamicEntity hunter=new DynamicEntity();
                            DynamicInfo bli=new DynamicInfo();;
                            bli.setBlogType(10002);
                            hunter.setBlog(bli);
                            hunter.hunterList=hunters;
                            dynamics.add(hunter);
                        }
                        if(rooms!=null&&!rooms.isEmpty()){
                            DynamicEntity room=new DynamicEntity();
                            DynamicInfo bli=new DynamicInfo();;
                            bli.setBlogType(10005);
                            room.setBlog(bli);
                            room.voiceRoomList=rooms;
                            dynamics.add(room);
                        }
                        // Paging is switched off after this page, yet pageNo still becomes 2, so a
                        // direct loadMoreComprehensive call would request page 2.
                        view.setLoadMoreEnabled(false);
                        view.showDynamics(dynamics, false);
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

    public void loadMoreComprehensive(String keyword){
        if(!NetworkUtils2.isNetworkAvailable(SkeletonDI.getInstance().getContext())){
            view.showNetworkError();
            return;
        }
        addCancelable(searchModel.searchComprehensive(keyword, pageNo, new ResultCallback7() {
            @Override
            public void onSuccess(Object result) {
                onResult((SearchResultComprehensiveEntity) result);
            }

            public void onResult(SearchResultComprehensiveEntity entity) {
                // Later pages are read from blogList, not from the three section lists. A null
                // blogList is reported as an error and an empty one as the end of results.
                if(entity!=null&&entity.blogList!=null) {
                    List<DynamicEntity> list=entity.blogList;
                    if (list.isEmpty()) {
                        view.showNoMore();
                    } else {
                        pageNo++;
                        view.setLoadMoreEnabled(true);
                        dynamics.addAll(list);
                        view.showDynamics(dynamics,true);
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
    public void searchComprehensiveByType(String keyword,int type){
        if(!NetworkUtils2.isNetworkAvailable(SkeletonDI.getInstance().getContext())){
            view.showNetworkError();
            return;
        }
        pageNo=1;
        if(dynamics.isEmpty()) {
            view.showLoading();
        }
        addCancelable(searchModel.searchByType(keyword, pageNo, type,new ResultCallback7() {
            @Override
            public void onSuccess(Object result) {
                onResult((SearchResultComprehensiveEntity) result);
            }

            public void onResult(SearchResultComprehensiveEntity entity) {
                if(entity!=null&&entity.blogList!=null) {
                    if (entity.blogList.isEmpty()) {
                        view.showEmpty();
                    } else {
                        // A short first page ends paging at once. With pageSize 20, a first page
                        // of 12 items calls showNoMore, while exactly 20 items enables load-more
                        // even if nothing follows.
                        if(entity.blogList.size()<pageSize){
                            view.showNoMore();
                        }else{
                            view.setLoadMoreEnabled(true);
                        }
                        dynamics.clear();
                        dynamics.addAll(entity.blogList);
                        view.showDynamics(dynamics, false);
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
    public void loadMoreComprehensiveByType(String keyword,int type){
        if(!NetworkUtils2.isNetworkAvailable(SkeletonDI.getInstance().getContext())){
            view.showNetworkError();
            return;
        }
        // The type is passed again and nothing here checks it against the first-page call, so a
        // different type appends its pages to the same list.
        addCancelable(searchModel.searchByType(keyword, pageNo,type,new ResultCallback7() {
            @Override
            public void onSuccess(Object result) {
                onResult((SearchResultComprehensiveEntity) result);
            }

            public void onResult(SearchResultComprehensiveEntity entity) {
                if(entity!=null&&entity.blogList!=null) {
                    // An empty page ends loading without changing pageNo.
                    if (entity.blogList.isEmpty()) {
                        view.showNoMore();
                    } else {
                        view.setLoadMoreEnabled(true);
                        dynamics.addAll(entity.blogList);
                        pageNo++;
                        view.showDynamics(dynamics,true);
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


    public void clearDynamics(){
        if(dynamics!=null) {
            dynamics.clear();
        }
    }
    public void reportBlogHunterExposure(int firstVisible, int lastVisible){
        // Same bounds rule as the hunter list: with 8 rows and rows 6 to 12 visible, lastVisible
        // is clamped to 7 and rows 6 and 7 are checked.
        if(firstVisible > dynamics.size() || firstVisible < 0 || lastVisible < 0 || firstVisible > lastVisible){
            return;
        }
        if(lastVisible >= dynamics.size()){
            lastVisible = dynamics.size() - 1;
        }
        HunterEntity h;
        for(int i = firstVisible; i <= lastVisible; i++) {
            // Rows whose getHunter returns null are skipped.
            h = dynamics.get(i).getHunter();
            if(h != null) {
                // Same tracking rule as the hunter list, but reported through showPromotion with
                // null spread and recommend users.
                if(TimedEventTracker.getInstance().getActiveKeys().isEmpty()){
                    //从无到有
                    RenviLinPromotionStatsManager.getInstance().showPromotion("", h.bid, "0", 8, null, null);
                    TimedEventTracker.getInstance().track(h.bid, i);
                    TimedEventTracker.getInstance().scheduleFlush();
                }else if(TimedEventTracker.getInstance().track(h.bid, i)){
                    //之前没曝光猎人 有新事件插入
                    RenviLinPromotionStatsManager.getInstance().showPromotion("", h.bid, "0", 8, null, null);
                }
            }
        }
    }

}
