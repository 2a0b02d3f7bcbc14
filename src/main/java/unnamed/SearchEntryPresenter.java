/*
 * Manages the search entry screen: the recent-keyword history held in the cache and the default
 * keyword fetched from the network. It registers with the event bus in its constructor and
 * unregisters in onDestroy. A RecentSearchEvent only marks the history stale, and the next
 * onResume reloads it. recentKeywords is the in-memory copy that removal and clearing edit before
 * the cache is updated.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.privetix.skeleton.modules.search.entity.SearchDefaultKeywordEntity;
import com.privetix.skeleton.modules.search.entity.SearchDefaultKeywordNetEntity;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchEntryPresenter extends BasePresenter2<SearchKeywordView> {
    private boolean needsReload = false;
    private SearchMiscApi keywordModel;
    /**
     * Null until loadRecentKeywords runs; remove and clear return early before then.
     */
    private List<String> recentKeywords;

    public SearchEntryPresenter(){
        keywordModel=new SearchMiscApi();
        EventBusHelper.register(this);
    }
    /**
     * Runs on the posting thread and only sets a flag. The history list is reloaded on the next
     * onResume, not when the event arrives.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEvent(RecentSearchEvent event){
        needsReload=true;
    }
    @Override
    public void onResume(){
        super.onResume();
        if(needsReload){
            loadRecentKeywords();
        }
    }
    public void loadRecentKeywords(){
        // The flag is cleared before reading, so an event posted during this call sets it again
        // and triggers another reload on the next resume.
        needsReload=false;
        recentKeywords= SearchCacheHelper.loadHistory("key_recent_search");
        boolean empty=recentKeywords==null||recentKeywords.size()==0;
        if(!empty){
            view.showHistory(recentKeywords);
        }else{
            view.showEmpty();
        }
    }
    public void removeRecentKeyword(String keyword){
        if(recentKeywords==null)return;
        // indexOf finds only the first match. With history a, b, c, removing b gives index 1, the
        // view drops row 1, and a, c is saved.
        int index=recentKeywords.indexOf(keyword);
        if(index==-1)return;
        recentKeywords.remove(index);
        if(recentKeywords.size()>0){
            view.removeRecentKeywordAt(index);
        }else{
            view.showEmpty();
        }
        SearchCacheHelper.saveStringList("key_recent_search",recentKeywords);
    }
    public void clearRecentKeywords(){
        if(recentKeywords==null)return;
        recentKeywords.clear();
        view.showEmpty();
        // Clearing deletes the cache entry instead of saving an empty list.
        SkeletonDI.getInstance().getCacheManager().remove("key_recent_search");
    }
    public void jumpToSearch(Activity activity, String keyword){
        SkeletonDI.getInstance().getSearchRouter().startSearchResult(activity,keyword);
    }
    public void loadDefaultKeyword(){
        keywordModel.fetchDefaultConfig(new ResultCallback7<SearchDefaultKeywordNetEntity>() {
            @Override
            public void onResult(SearchDefaultKeywordNetEntity entity) {
                // On a usable response the keyword is cached, shown and posted as an event. A
                // non-empty open URL is cached as well.
                if(entity!=null&&entity.data!=null){
                    SearchDefaultKeywordEntity entity1=entity.data;
                    SearchCacheHelper.saveDefaultKeyword(entity1);
                    view.showDefaultKeyword(entity1);
                    EventBusHelper.post(new KeywordEvent(entity1));
                    if(entity1.openValue!=null&&!TextUtils.isEmpty(entity1.openValue.getUrl())){
                        SearchCacheHelper.saveExtraUrl(entity1.openValue.getUrl());
                    }
                }else{
                    // A missing payload is logged through onFailure. An empty keyword entity is
                    // then cached and posted so subscribers still receive an event, but the view
                    // is not updated.
                    onFailure(-100000,"数据异常");
                    SearchDefaultKeywordEntity entity1=new SearchDefaultKeywordEntity();
                    SearchCacheHelper.saveDefaultKeyword(entity1);
                    EventBusHelper.post(new KeywordEvent(entity1));
                }
            }

            @Override
            public void onFailure(int code, String message) {
                // A network failure is only logged; nothing is cached, shown or posted.
                Logger2.logCallerMessage("lg.SearchEntryPresenter onFailure(SearchEntryPresenter.java:113)"+code+message);
            }
        });
    }
    @Override
    public void onDestroy(){
        super.onDestroy();
        // Balances the registration made in the constructor.
        EventBusHelper.unregister(this);
    }
}
