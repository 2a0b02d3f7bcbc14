/*
 * Drives a category page's hunter list. setCategory normalises the category id and service name,
 * and on a changed id it reloads the category info and asks the view to reload. loadCategoryInfo
 * and loadQuickFilters fetch the header data and set the subtitle. refreshHunters and
 * loadHunterPage fetch pages of hunters into delegateList, which the view renders and
 * reportSpreadHunters and scrollToFilterBar scan. The query state lives in shared fields:
 * categoryId, serviceName, sortType, sexType, filterKey, quickFilterId and queueMark. Each hunter
 * request cancels the previous one, and page 1 rebuilds the list from scratch.
 */
package unnamed;

import android.text.TextUtils;

import com.privetix.base.tools.statistics.promotion.RenviLinPromotionStatsManager;
import com.privetix.renvilin.homepagelib.entity.CategoryDelegateBean;
import com.privetix.renvilin.homepagelib.entity.CategoryFilterBarBean;
import com.privetix.renvilin.homepagelib.entity.CategoryHunterInfoDelegateBean;
import com.privetix.renvilin.homepagelib.entity.CategoryQuickFilterBean;
import com.privetix.renvilin.homepagelib.entity.HomePageCategoryInfoBean;
import com.privetix.renvilin.homepagelib.entity.HomePageHunterDataBean;
import com.privetix.skeleton.modules.dynamic.entity.BaseHunterInfoEntity;
import com.privetix.skeleton.modules.homepage.entity.HomePageCategoryConfigInfoEntity;
import com.privetix.skeleton.modules.homepage.entity.HomePageCategoryListBean;

import java.util.ArrayList;
import java.util.List;

public class HomePageCategoryPresenter3 extends BasePresenter2<HomePageCategoryView2> {
    private static final int pageSize = 20;

    /**
     * The id "0" stands for all categories; setCategory stores "0" for an empty id.
     */
    private String categoryId = "";
    private String categoryName = "";
    private String serviceName = "";
    private String filterKey = "";
    /**
     * -1 means no quick filter is selected; a category change and a deselected item both reset it
     * to -1.
     */
    private int quickFilterId = -1;

    /**
     * Sort code sent with each hunter request; setSortType also maps it onto the view's sort
     * label.
     */
    private int sortType = 1;
    private int sexType = 0;

    /**
     * Cursor returned by each non-empty page and sent back with the next request; refreshHunters
     * clears it to start over.
     */
    private String queueMark = "";
    /**
     * Set when setCategory sees a new id, and cleared when the same id is set again or when quick
     * filters arrive.
     */
    private boolean categoryChanged = false;
    private boolean loading;

    private HomePageRepository repository = new HomePageRepository();
    /**
     * The latest hunter request; requestHunterList cancels it before starting another, so only one
     * hunter request stays active.
     */
    private Cancelable pendingRequest;
    private CategoryDelegateBean headerItem;
    /**
     * Audio player created lazily by viewCallback.getHost, stopped before each hunter request and
     * released in onResume.
     */
    private AudioPlayer hunterLoader;

    private ArrayList<CategoryQuickFilterBean> quickFilterList = new ArrayList<>();
    /**
     * Rows the view renders. On page 1 they come in this order: optional header, the filter bar
     * (viewType 4), then one row per hunter (viewType 2).
     */
    private ArrayList<CategoryDelegateBean> delegateList = new ArrayList<>();
    private CategoryFilterBarBean filterBar = new CategoryFilterBarBean();

    /**
     * Page number starting at 1; loadHunterPage increments it and a failed request steps it back
     * when it is above 1.
     */
    private int pageIndex = 1;

    public void setCategory(String categoryId, String serviceName) {
        // The view gets the raw id, before an empty id is turned into "0".
        view.setKeyword(categoryId);

        // An empty id counts as "0" in the change test. For example, stored "0" and new "" is no
        // change, while stored "12" and new "15" is a change.
        boolean categoryChanged = TextUtils.isEmpty(categoryId) ? !"0".equals(this.categoryId) : !categoryId.equals(this.categoryId);

        // Normalisation comes after the comparison, so the old id is still in this.categoryId
        // while the test runs.
        this.categoryId = TextUtils.isEmpty(categoryId) ? "0" : categoryId;
        this.serviceName = TextUtils.isEmpty(serviceName) ? "全部" : serviceName;

        if (categoryChanged) {
            this.categoryChanged = true;

            // loadCategoryInfo reads the freshly stored categoryId and serviceName, so it must run
            // after the assignments above.
            loadCategoryInfo();
            view.reload();

            // The quick filter and filter key belonged to the old category; the reset takes effect
            // on the next hunter request.
            this.quickFilterId = -1;
            this.filterKey = "";
        } else {
            this.categoryChanged = false;

            // With the same id, only the subtitle is rebuilt from the cached categoryName. A
            // single service (non-empty, not "全部", no comma) is appended: "A" with "B" gives "AB",
            // while "A" with "B,C" gives "A".
            if (!TextUtils.isEmpty(categoryName)) {
                if (!TextUtils.isEmpty(serviceName) && !"全部".equals(serviceName) && serviceName.split(",").length <= 1) {
                    view.setSubtitle(categoryName + serviceName);
                } else {
                    view.setSubtitle(categoryName);
                }
            } else if (!TextUtils.isEmpty(serviceName) && !"全部".equals(serviceName) && serviceName.split(",").length <= 1) {
                view.setSubtitle(serviceName);
            } else {
                view.setSubtitle("分类");
            }
        }

        view.retry();
    }

    public void loadQuickFilters() {
        // The all-categories id has no quick filters to fetch. Instead this branch clears
        // categoryName, sets the subtitle from a single service name or "分类", tracks the click and
        // returns.
        if (TextUtils.isEmpty(categoryId) || "0".equals(categoryId)) {
            Logger2.info("tanzy", "HomePageCategoryPresenter.getCategoryInfo category is all");

            categoryName = "";

            if (!TextUtils.isEmpty(serviceName) && !"全部".equals(serviceName) && serviceName.split(",").length <= 1) {
                view.setSubtitle(serviceName);
            } else {
                view.setSubtitle("分类");
            }

            if (!TextUtils.isEmpty(serviceName))
                OrderStatsManager.getInstance().trackCategoryClick(serviceName);
            return;
        }
        if (categoryId.split(",").length > 1) {

        }
        // A request goes out only for a single id; a comma-separated id list leaves the filter
        // area untouched.
        if (categoryId.split(",").length == 1)
            addCancelable(repository.fetchCategorySearchTags(categoryId, new ResultCallback7<List<CategoryQuickFilterBean>>() {
                @Override
                public void onSuccess(List<CategoryQuickFilterBean> categoryQuickFilterBeans) {
                    onQuickFiltersLoaded(categoryQuickFilterBeans);
                }

                public void onQuickFiltersLoaded(List<CategoryQuickFilterBean> beans) {
                    // A non-empty list clears categoryChanged and shows the filters; an empty or
                    // null list collapses the filter area.
                    if (beans != null && beans.size() > 0) {
                        categoryChanged = false;
                        view.showQuickFilters(beans);
                    } else {
                        view.collapseFilter();
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    Logger2.info("tanzy", "HomePageCategoryPresenter getCategoryQuickFilterTag error " + msg);

                    view.collapseFilter();
                }
            }));
    }

    public void loadCategoryInfo() {
        if (TextUtils.isEmpty(categoryId) || "0".equals(categoryId)) {
            Logger2.info("tanzy", "HomePageCategoryPresenter.getCategoryInfo category is all");

            categoryName = "";

            if (!TextUtils.isEmpty(serviceName) && !"全部".equals(serviceName) && serviceName.split(",").length <= 1) {
                view.setSubtitle(serviceName);
            } else {
                view.setSubtitle("分类");
            }

            if (!TextUtils.isEmpty(serviceName))
                OrderStatsManager.getInstance().trackCategoryClick(serviceName);
            return;
        }
        if (categoryId.split(",").length > 1) {

        }
        if (categoryId.split(",").length == 1)
            addCancelable(repository.fetchCategoryInfo(categoryId, new ResultCallback7<HomePageCategoryInfoBean>() {
                @Override
                public void onSuccess(HomePageCategoryInfoBean homePageCategoryInfoBean) {
                    onCategoryInfoLoaded(homePageCategoryInfoBean);
                }

                public void onCategoryInfoLoaded(HomePageCategoryInfoBean info) {
                    if (info != null
                            && info.hunterSystemCategory != null
                            && !TextUtils.isEmpty(info.hunterSystemCategory.categoryName)) {
                        // categoryName is cached here so setCategory can rebuild the subtitle
                        // later without another request.
                        categoryName = info.hunterSystemCategory.categoryName;
                        if (!TextUtils.isEmpty(serviceName) && !"全部".equals(serviceName) && serviceName.split(",").length <= 1) {
                            view.setSubtitle(info.hunterSystemCategory.categoryName + serviceName);
                        } else {
                            view.setSubtitle(info.hunterSystemCategory.categoryName);
                        }
                    } else {
                        if (!TextUtils.isEmpty(serviceName) && !"全部".equals(serviceName) && serviceName.split(",").length <= 1) {
                            view.setSubtitle(serviceName);
                        } else {
                            view.setSubtitle("分类");
                        }
                    }

                    // For "主题服务" a theme-service event is sent, named by the category or "全部" when
                    // there is none. Any other service tracks a category click with the same
                    // fallback.
                    if (serviceName != null && serviceName.equals("主题服务")) {
                        String name = !TextUtils.isEmpty(categoryName) ? categoryName : "全部";
                        OrderStatsManager.getInstance().openThemeService(name);
                    } else {
                        if (!TextUtils.isEmpty(categoryName))
                            OrderStatsManager.getInstance().trackCategoryClick(categoryName);
                        else
                            OrderStatsManager.getInstance().trackCategoryClick("全部");
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    Logger2.info("tanzy", "HomePageCategoryPresenter get category info error " + msg);

                    // On failure categoryName keeps its previous value, and only the service name
                    // or "分类" is shown.
                    if (!TextUtils.isEmpty(serviceName) && !"全部".equals(serviceName) && serviceName.split(",").length <= 1) {
                        view.setSubtitle(serviceName);
                    } else {
                        view.setSubtitle("分类");
                    }
                }
            }));

    }

    public void refreshHunters() {
        // Offline, nothing is requested: load-more is turned off when rows are already on screen
        // and on when the list is empty.
        if (!NetworkUtils2.isNetworkAvailable(SkeletonDI.getInstance().getContext())) {
            if (delegateList != null && delegateList.size() > 0) {
                view.setLoadMoreEnabled(false);
            } else {
                view.setLoadMoreEnabled(true);
            }

            return;
        }

        // Restarting from page 1 with no cursor makes the response rebuild delegateList rather
        // than append to it.
        pageIndex = 1;
        queueMark = "";

        // The refresh spinner is shown only over an empty list.
        if (delegateList == null || delegateList.size() <= 0) {
            view.setRefreshing(true);
        }

        reloadHunters();
    }

    /**
     * For "主题服务" the view shows its network error; for any other service it shows its general
     * error.
     */
    public void showCategoryTitle() {
        if (!serviceName.equals("主题服务")) {
            view.showError();
        } else {
            view.showNetworkError();
        }
    }

    public void loadHunterPage(boolean fromBeginning) {
        // false advances to the next page; true re-requests the current pageIndex without
        // advancing it.
        if (!fromBeginning) {
            pageIndex++;
        }
        requestHunterList();
    }

    private void reloadHunters() {
        if (!"0".equals(categoryId)) {
            String category = categoryId;
        }
        requestHunterList();
    }

    private void requestHunterList() {
        int sex = sexType;
        // The service "美女陪玩" always sends sex 0, whatever sexType holds.
        if ("美女陪玩".equals(serviceName)) {
            sex = 0;
        }
        // Ids are sent as array text: "0" gives "[]", "12" gives "[12]", and "12,15" gives
        // "[12,15]".
        String categories = "0".equals(categoryId) ? "[]" : "[" + categoryId + "]";

        String services;
        // A comma list is split and serialised by the JSON parser, so "a,b" becomes ["a","b"].
        // "全部" sends "[]", and a single name is wrapped in quotes and brackets.
        if (serviceName.contains(",")) {
            String[] serviceArray = serviceName.split(",");
            List<String> servicesList = new ArrayList<>();
            for (String item : serviceArray) {
                servicesList.add(item);
            }
            services = SkeletonDI.getInstance().getJsonParser().toJson(servicesList);
        } else if ("全部".equals(serviceName)) {
            services = "[]";
        } else {
            services = "[\"" + serviceName + "\"]";
        }

        // Voice playback is stopped before the list it belongs to is replaced.
        if (hunterLoader != null) {
            hunterLoader.stop();
        }

        // Only one hunter request is kept: the earlier one is cancelled before the new one is
        // stored.
        if (pendingRequest != null && !pendingRequest.isCancelled()) {
            pendingRequest.cancel();
            pendingRequest = null;
        }

        pendingRequest = repository.fetchCategoryHunters(categories,
                filterKey,
                sortType,
                services,
                sex,
                pageIndex,
                queueMark,
                quickFilterId,
                new ResultCallback7<HomePageHunterDataBean>() {
                    @Override
                    public void onSuccess(HomePageHunterDataBean bean) {
                        onHunterPageLoaded(bean);
                    }

                    public void onHunterPageLoaded(HomePageHunterDataBean bean) {
                        // An empty page 1 clears the rows, while an empty later page only hides
                        // loading. queueMark is left as it was, so the next request sends the old
                        // cursor.
                        if (bean == null
                                || bean.getHunterList() == null
                                || bean.getHunterList().size() <= 0) {
                            if (pageIndex == 1) {
                                delegateList.clear();
                                view.showLoading();
                            } else {
                                view.hideLoading();
                            }
                        } else {
                            // The new cursor is stored before appending so the next page request
                            // sends it.
                            queueMark = bean.getQueueMark();
                            appendHunters(bean);
                            view.showDelegates(delegateList);
                            view.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        view.setRefreshing(false);
                        // This undoes the increment from loadHunterPage. For example, a failed
                        // page 3 leaves pageIndex at 2, so the next loadHunterPage(false) asks for
                        // 3 again.
                        if (pageIndex > 1) pageIndex--;
                        // With rows on screen the error code goes to a toast; with none it is
                        // shown as the page title.
                        if (delegateList.size() > 0) {
                            view.showToast(errorCode + "");
                        } else {
                            view.showTitle(errorCode + "");
                        }
                    }
                });
        addCancelable(pendingRequest);
    }

    private void appendHunters(HomePageHunterDataBean bean) {
        // Page 1 rebuilds the list with the header item if any, then a filter-bar row carrying the
        // current query state, which scrollToFilterBar looks for.
        if (pageIndex == 1) {
            delegateList.clear();
            if (headerItem != null)
                delegateList.add(headerItem);
            if (filterBar == null)
                filterBar = new CategoryFilterBarBean();
            filterBar.categoryId = categoryId;
            filterBar.serviceName = serviceName;
            filterBar.sexType = sexType;
            filterBar.sortType = sortType;
            delegateList.add(new CategoryDelegateBean(4, filterBar));
        }

        // Each hunter becomes a viewType 2 row tagged with the current categoryId;
        // reportSpreadHunters casts exactly these rows' data to CategoryHunterInfoDelegateBean.
        for (BaseHunterInfoEntity item : bean.getHunterList()) {
            CategoryHunterInfoDelegateBean data = new CategoryHunterInfoDelegateBean();
            data.hunterInfo = item;
            data.categoryId = categoryId;

            delegateList.add(new CategoryDelegateBean(2, data));
        }
    }

    public void loadSubCategories() {
        addCancelable(repository.fetchCategoryConfigs(categoryId, new ResultCallback7<List<HomePageCategoryConfigInfoEntity>>() {
            @Override
            public void onSuccess(List<HomePageCategoryConfigInfoEntity> homePageCategoryConfigInfoEntities) {
                onCategoryConfigsLoaded(homePageCategoryConfigInfoEntities);
            }

            public void onCategoryConfigsLoaded(List<HomePageCategoryConfigInfoEntity> entities) {
                // Non-empty configs go to the view; an empty list, null or an error all fall back
                // to showContent.
                if (entities != null && entities.size() > 0) {
                    view.showConfigInfo(entities, true);
                } else {
                    view.showContent();
                }
            }

            @Override
            public void onError(int code, String msg) {
                view.showContent();
            }
        }));
    }

    public void loadHotCategories() {
        addCancelable(repository.fetchCategoryList(new ResultCallback7<HomePageCategoryListBean>() {
            @Override
            public void onSuccess(HomePageCategoryListBean bean) {
                onCategoryListLoaded(bean);
            }

            public void onCategoryListLoaded(HomePageCategoryListBean category) {
                // The list is shown only when hotList has entries; otherwise, and on error, the
                // view's loadMore is called.
                if (category != null && category.hotList != null && category.hotList.size() > 0) {
                    view.showCategoryList(category, true);
                } else {
                    view.loadMore();
                }
            }

            @Override
            public void onError(int code, String msg) {
                view.loadMore();
            }
        }));
    }

    public void scrollToFilterBar() {
        if (delegateList == null || delegateList.size() <= 0) {
            return;
        }

        // Finds the first filter-bar row and passes its index to the view; with no such row
        // nothing happens.
        for (int index = 0; index < delegateList.size(); index++) {
            if (delegateList.get(index).viewType == 4) {
                view.setTabIndex(index);
                break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Releases the audio player on resume. The field is cleared so a new player is created.
        if (hunterLoader != null) {
            hunterLoader.release();
            hunterLoader = null;
        }
    }

    /**
     * Handed to the filter view through getViewCallback, it forwards calls to this presenter's
     * view and exposes its state. getCategoryName returns serviceName, and getSortType returns
     * categoryId.
     */
    private CategoryFilterView viewCallback = new CategoryFilterView() {
        @Override
        public void setCategoryName(String name) {
            view.showMessage(name);
        }

        @Override
        public String getCategoryName() {
            return serviceName;
        }

        @Override
        public String getSortType() {
            return categoryId;
        }

        @Override
        public AudioPlayer getHost() {
            // Fetches the player from the media module once and keeps it in hunterLoader, so
            // repeated calls share one instance until onResume clears it.
            if (hunterLoader == null) {
                hunterLoader = SkeletonDI.getInstance().getMediaModule().getDynamicVoicePlayer();
            }

            return hunterLoader;
        }

        @Override
        public void showLoading() {
            view.showSortDialog();
        }

        @Override
        public void hideLoading() {
            view.resetFilters();
        }

        @Override
        public void setPageIndex(int index) {
            view.scrollToTab(index);
        }

        @Override
        public void setQuickFilter(CategoryQuickFilterBean item) {
            view.showQuickFilter(item);
        }
    };

    public CategoryFilterView getViewCallback() {
        return viewCallback;
    }

    /**
     * Returns the live field rather than a copy, so the caller sees later clears and appends.
     */
    public ArrayList<CategoryDelegateBean> getDelegateList() {
        return delegateList;
    }

    public void refreshView() {
        view.showEmpty();
    }

    public void setSortType(int sort) {
        sortType = sort;

        // filterBar is kept in step so the object held by the filter-bar row carries the new sort.
        filterBar.sortType = sort;

        // Codes 3 and 4 both show "价格"; any other code leaves the label unchanged.
        switch (sort) {
            case 1:
                view.setSortText("综合");
                break;
            case 2:
                view.setSortText("接单");
                break;
            case 3:
                view.setSortText("价格");
                break;
            case 4:
                view.setSortText("价格");
                break;
        }
    }

    public boolean isCategoryChanged() {
        return categoryChanged;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setFilterKey(String id) {
        filterKey = id;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setSexType(int type) {
        sexType = type;

        // Kept in step with filterBar, like the sort.
        filterBar.sexType = sexType;
    }

    public void onQuickFilterSelected(CategoryQuickFilterBean item) {
        // The chosen id, or -1 when deselected, is used by the next hunter request.
        if (item.isSelected()) {
            quickFilterId = item.getId();
        } else {
            quickFilterId = -1;
        }
    }

    public void reportSpreadHunters(int firstPos, int lastPos) {
        // Out-of-range windows are ignored and lastPos is clamped to the last row; with 10 rows,
        // (3, 15) reports rows 3 to 9.
        if (firstPos > delegateList.size())
            return;

        if (firstPos < 0 || lastPos < 0 || firstPos > lastPos)
            return;

        if (lastPos >= delegateList.size())
            lastPos = delegateList.size() - 1;

        Logger2.info("tanzy", "HomePageCategoryPresenter.reportSpreadHunter called and firstPos == " + firstPos + " and lastPos == " + lastPos);

        for (int index = firstPos; index <= lastPos; index++) {
            // Only hunter rows are reported, and only those with a hunterInfo.
            if (delegateList.get(index).viewType == 2) {
                BaseHunterInfoEntity hunter = ((CategoryHunterInfoDelegateBean) delegateList.get(index).data).hunterInfo;
                if (hunter != null) {
                    // With no active keys, the hunter is reported, tracked by bid and position,
                    // and a flush is scheduled. Otherwise it is reported only when track returns
                    // true for it.
                    if (TimedEventTracker.getInstance().getActiveKeys().isEmpty()) {
                        Logger2.info("tanzy", "HomePageCategoryPresenter.reportSpreadHunter report spread user " + hunter.user.nickname);

                        // The source type is 3 for the all-categories id and 4 for a specific
                        // category.
                        RenviLinPromotionStatsManager.getInstance().showPromotion("",
                                hunter.user.bid,
                                categoryId,
                                TextUtils.isEmpty(categoryId) || "0".equals(categoryId) ? 3 : 4,
                                hunter.spreadUser,
                                hunter.recommendUser);

                        TimedEventTracker.getInstance().track(hunter.user.bid, index);
                        TimedEventTracker.getInstance().scheduleFlush();
                    } else if (TimedEventTracker.getInstance().track(hunter.user.bid, index)) {
                        Logger2.info("tanzy", "HomePageCategoryPresenter.reportSpreadHunter report spread user " + hunter.user.nickname);

                        RenviLinPromotionStatsManager.getInstance().showPromotion("",
                                hunter.user.bid,
                                categoryId,
                                TextUtils.isEmpty(categoryId) || "0".equals(categoryId) ? 3 : 4,
                                hunter.spreadUser,
                                hunter.recommendUser);
                    }
                }
            }
        }
    }
}
