/*
 * Drives the publish screen's activity list, menu and live prompt: it fetches them through
 * PublishApi and pushes the results to a PublishView. Activities are paged. refreshActivities asks
 * for page 1 with no cursor, and loadMoreActivities asks for the next page with the id of the last
 * item received. The accumulated list is cached as JSON after each non-empty page. Menus are shown
 * from cache first and only replaced by a network result of at least three entries. Each request
 * is registered through addCancelable.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import android.text.TextUtils;

import com.privetix.medialibrary.entity.MenuEntity;
import com.privetix.medialibrary.entity.PublishActivityEntity;
import com.privetix.medialibrary.entity.PublishLiveEntity;

import java.util.ArrayList;
import java.util.List;

public class PublishPresenter2 extends BasePresenter2<PublishView> {
    private static final String ACTIVITY_CACHE_KEY = "cache_activity_key";
    private static final String MENU_CACHE_KEY = "cache_menu_key";
    private PublishApi repository;
    /**
     * page and lastActivityId only change after a non-empty response, so a failed or empty
     * load-more asks for the same page again next time.
     */
    private int page;
    private String lastActivityId;
    private List<PublishActivityEntity> activities = new ArrayList<>();

    public PublishPresenter2() {
        repository = new PublishApi();
    }

    public void refreshActivities() {
        requestActivities(1);
    }

    public void loadMoreActivities() {
        requestActivities(page + 1);
    }

    private void requestActivities(final int pageNumber) {
        // Page 1 sends a null cursor; for example, if page 1 ends with id "a9", the next
        // loadMoreActivities requests page 2 with "a9".
        addCancelable(repository.getTaskList(pageNumber, pageNumber == 1 ? null : lastActivityId, new ResultCallback7<List<PublishActivityEntity>>() {
            @Override
            public void onSuccess(List<PublishActivityEntity> list) {
                if (list != null && list.size() > 0) {
                    if (pageNumber == 1) {
                        // Only a non-empty first page clears the list, so an empty refresh keeps
                        // the old items but still calls showActivityEmpty.
                        activities.clear();
                    }
                    activities.addAll(list);
                    // 替换缓存
                    String json = SkeletonDI.getInstance().getJsonParser().toJson(activities);
                    // The whole accumulated list is written, not just this page, so the cache
                    // holds everything loaded so far.
                    SkeletonDI.getInstance().getCache().putString(ACTIVITY_CACHE_KEY, json);

                    page = pageNumber;
                    lastActivityId = list.get(list.size() - 1).getId();
                    view.showActivities(activities);
                } else {
                    view.showActivityEmpty();
                }
            }

            @Override
            public void onFailure(int errorNo, String errorTip) {
                view.showActivityError();
            }
        }));
    }


    /**
     * Returns null, not an empty list, when nothing has been cached yet.
     */
    public List<PublishActivityEntity> getCachedActivities() {
        String json = SkeletonDI.getInstance().getCache().getString(ACTIVITY_CACHE_KEY, "");
        return TextUtils.isEmpty(json) ? null : SkeletonDI.getInstance().getJsonParser().fromJson(json, new TypeToken<List<PublishActivityEntity>>() {
        }.getType());
    }

    public void refreshMenus() {
        // Cached menus are shown before the request, which means null on first use.
        view.showMenus(getCachedMenus());
        addCancelable(repository.getMenu(new ResultCallback7<List<MenuEntity>>() {
            @Override
            public void onSuccess(List<MenuEntity> list) {
                // 缓存三个以上才更新
                if (list != null && list.size() >= 3) {
                    // 替换缓存
                    String json = SkeletonDI.getInstance().getJsonParser().toJson(list);
                    SkeletonDI.getInstance().getCache().putString(MENU_CACHE_KEY, json);

                    view.showMenus(list);
                }
            }

            @Override
            public void onFailure(int errorNo, String errorTip) {
                // 跳过, 忽略
            }
        }));
    }

    public List<MenuEntity> getCachedMenus() {
        String json = SkeletonDI.getInstance().getCache().getString(MENU_CACHE_KEY, "");
        return TextUtils.isEmpty(json) ? null : SkeletonDI.getInstance().getJsonParser().fromJson(json, new TypeToken<List<MenuEntity>>() {
        }.getType());
    }

    public void loadLiveEntity(){
        // Failures are ignored, so the view gets nothing when the live prompt request fails.
        addCancelable(repository.getLivePrompt(new ResultCallback7<PublishLiveEntity>() {
            @Override
            public void onSuccess(PublishLiveEntity publishLiveEntity) {
                view.showLiveEntity(publishLiveEntity);
            }

            @Override
            public void onFailure(int errorNo, String errorTip) {

            }
        }));
    }
}
