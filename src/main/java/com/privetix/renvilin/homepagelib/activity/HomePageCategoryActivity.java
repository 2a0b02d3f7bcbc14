/*
 * Shows one category's hunter list as a RecyclerView mixing several item types, driven by
 * HomePageCategoryPresenter3 through the HomePageCategoryView2 callbacks. onCreate creates the
 * presenter and attaches itself as its view, then builds views and dialogs, binds listeners and
 * reads the intent. From the intent it either asks the presenter for hunters or, for the "主题服务"
 * service, for the category title. The presenter answers through the overridden view methods,
 * which drive the status layout, list data, title arrow, dialogs and an embedded theme fragment.
 * The presenter's delegate list is shared state: it backs the adapter and is read by position in
 * the scroll listener and in showSortDialog. loadIntentData writes to titleView, which is only
 * assigned in initActionBarView, so that must run first.
 */
package com.privetix.renvilin.homepagelib.activity;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privetix.base.view.BaseActivity;
import com.privetix.renvilin.homepagelib.R;
import com.privetix.renvilin.homepagelib.entity.CategoryDelegateBean;
import com.privetix.renvilin.homepagelib.entity.CategoryQuickFilterBean;
import com.privetix.skeleton.modules.homepage.entity.HomePageCategoryConfigInfoEntity;
import com.privetix.skeleton.modules.homepage.entity.HomePageCategoryListBean;
import com.privetix.ui.smartrefresh.RenviLinSmartRefreshLayout;
import com.privetix.ui.recyclerview.wrapper.WrapContentLinearLayoutManager;
import com.privetix.ui.statusview.AllStatusLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.HomePageCategoryLoadTask;
import unnamed.HomePageCategoryRefreshTask;
import unnamed.CategoryFilterBarDelegate;
import unnamed.HunterInfoDelegate2;
import unnamed.CategoryPickHunterDelegate;
import unnamed.FocusBannerDelegate;
import unnamed.CategoryFilterDialog2;
import unnamed.CategoryServiceSwitchDialog;
import unnamed.CategorySortDialog;
import unnamed.CategoryThemeFragment;
import unnamed.HomePageCategoryView2;
import unnamed.HomePageCategoryPresenter3;
import unnamed.SkeletonDI;
import unnamed.ToastUtils;
import unnamed.MultiItemTypeAdapter;
import unnamed.Logger2;
import unnamed.EventReporter;

/**
 * 标签页主页-分类页面
 */
@Deprecated
public class HomePageCategoryActivity extends BaseActivity implements HomePageCategoryView2 {
    /**
     * 分类id
     */
    public static final String EXTRA_CATEGORY_ID = "intent_key_category_id";
    /**
     * 服务名称
     */
    public static final String EXTRA_SERVICE = "intent_key_service";

    /**
     * When present and the screen is not opened from a coupon, this extra becomes the title; it is
     * also sent with the category and filter report events.
     */
    public static final String EXTRA_CATEGORY_NAME = "intent_key_category_name";

    /**
     * Boolean extra; when true, tapping the title opens no switch dialog and setSubtitle posts a
     * refresh task instead of a title task.
     */
    public static final String EXTRA_FROM_COUPON = "intent_key_from_coupon";
    // 顶部view
    private LinearLayout sexList;
    private TextView filterSexAll;
    private TextView filterSexMale;
    private TextView filterSexFemale;
    private TextView sortView;
    private FrameLayout filterContainer;
    private AllStatusLayout statusLayout;
    private FrameLayout fragmentContainer;
    private LinearLayout filterBar;
    // 列表
    private RenviLinSmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * Item types are chosen by the four delegates added in initViews, over the presenter's
     * delegate list.
     */
    private MultiItemTypeAdapter adapter;
    private FocusBannerDelegate sortHeaderDelegate;
    private CategoryFilterBarDelegate quickFilterAdapter;
    // 主题服务
    private CategoryThemeFragment themeFragment;
    // actionBar
    private View titleLine;
    private TextView titleView;

    private HomePageCategoryPresenter3 presenter;
    /**
     * Set from EXTRA_FROM_COUPON in loadIntentData and read by the title click, setSubtitle and
     * the title choice.
     */
    private boolean fromCoupon = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page_category);
        // The presenter is created and attached before initViews, because initViews passes its
        // delegate list and view callback into the adapter and the delegates.
        presenter = new HomePageCategoryPresenter3();
        presenter.attachView(getPresenterManager(), this);
        initViews();
        bindListeners();
        loadIntentData();
        // worldBannerView is assigned in initViews, so this registration must come after it;
        // onDestroy removes the same layer.
        SkeletonDI.getInstance().getVoiceRoomModule().getLayoutManager().addFrameLayer(worldBannerView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The header's slide is resumed here and paused in onPause, so it runs only while the
        // screen is in the foreground.
        if (sortHeaderDelegate != null) {
            sortHeaderDelegate.resumeSlide();
        }
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        if (sortHeaderDelegate != null) {
            sortHeaderDelegate.pauseSlide();
        }
    }

    private void initViews() {
        sortDialogHelper = new CategorySortDialog();
        subCategoryPopup = new CategoryFilterDialog2();
        categorySwitchDialog = new CategoryServiceSwitchDialog();
        // The switch dialog reports its choices straight to the presenter, not to this activity.
        categorySwitchDialog.setCallback(presenter);
        sexList = (LinearLayout) findViewById(R.id.ll_sex_list);
        filterSexAll = (TextView) findViewById(R.id.tv_filter_sex_all);
        filterSexMale = (TextView) findViewById(R.id.tv_filter_sex_male);
        filterSexFemale = (TextView) findViewById(R.id.tv_filter_sex_female);
        // "All" is shown selected at start, before any sex tab is clicked.
        filterSexAll.setSelected(true);
        sortView = (TextView) findViewById(R.id.tv_sort);
        filterContainer = (FrameLayout) findViewById(R.id.fl_filter);
        statusLayout = (AllStatusLayout) findViewById(R.id.asl_view);
        fragmentContainer = (FrameLayout) findViewById(R.id.fl_fragment_container);
        filterBar = (LinearLayout) findViewById(R.id.rl_filter_bar);
        worldBannerView = (FrameLayout) findViewById(R.id.worldBannerView);
        // 列表
        refreshLayout = (RenviLinSmartRefreshLayout) findViewById(R.id.ptr_hunter_list_refresh);
        recyclerView = (RecyclerView) findViewById(R.id.ptr_hunter_list);
        layoutManager = new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter is built on the presenter's delegate list, the same list the scroll listener
        // and showSortDialog index by position.
        adapter = new MultiItemTypeAdapter<>(this, presenter.getDelegateList());
        quickFilterAdapter = new CategoryFilterBarDelegate(presenter.getViewCallback());
        sortHeaderDelegate = new FocusBannerDelegate(presenter.getViewCallback());
        // The header and filter bar delegates are kept in fields so lifecycle, tab and filter
        // calls can reach them later; the other two are only added.
        adapter.addItemViewDelegate(sortHeaderDelegate);
        adapter.addItemViewDelegate(quickFilterAdapter);
        adapter.addItemViewDelegate(new CategoryPickHunterDelegate(presenter.getViewCallback()));
        adapter.addItemViewDelegate(new HunterInfoDelegate2(presenter.getViewCallback(), getSupportFragmentManager()));
        recyclerView.setAdapter(adapter);
        // 主题服务
        themeFragment = new CategoryThemeFragment();
    }

    private void bindListeners() {
        filterSexAll.setOnClickListener(v -> {
            // Tabs map to indices 0, 1 and 2; scrollToTab updates the selection and the
            // presenter's sex type, then reloads the list.
            scrollToTab(0);
        });
        filterSexMale.setOnClickListener(v -> {
            scrollToTab(1);
        });
        filterSexFemale.setOnClickListener(v -> {
            scrollToTab(2);
        });
        sortView.setOnClickListener(v -> {
            showSortDialog();
        });
        filterContainer.setOnClickListener(v -> {
            resetFilters();
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // Load-more asks the presenter for the next page with false; pull-to-refresh reloads
            // from the start and shows the title line again.
            presenter.loadHunterPage(false);
        });
        refreshLayout.setOnRefreshListener(layout -> {
            presenter.refreshHunters();
            titleLine.setVisibility(View.VISIBLE);
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                int firstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                // With position 0 at the top, the bar is hidden for an empty list or a type 3
                // first item; for a type 4 first item it is hidden only while that item is fully
                // visible. Example: the type 4 item is partly scrolled off, so the first
                // completely visible position is 1 and the bar is shown. Past position 0 the bar
                // is always shown.
                if (firstVisibleItemPosition == 0) {
                    // 列表为空，或首项类型为3时隐藏筛选栏
                    if (presenter.getDelegateList() == null
                            || presenter.getDelegateList().size() <= 0
                            || presenter.getDelegateList().get(0).viewType == 3) {
                        filterBar.setVisibility(View.GONE);
                    } else if (presenter.getDelegateList().get(0).viewType == 4) {
                        if (firstCompletelyVisibleItemPosition == 0) {
                            filterBar.setVisibility(View.GONE);
                        } else {
                            filterBar.setVisibility(View.VISIBLE);
                        }
                    } else {
                        filterBar.setVisibility(View.VISIBLE);
                    }
                } else {
                    filterBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Exposure is reported only once scrolling settles, using the completely visible
                // range; RecyclerView returns NO_POSITION (-1) when no item is fully visible.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int firstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                    int lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                    presenter.reportSpreadHunters(firstVisibleItemPosition, lastVisibleItemPosition);
                }
            }
        });
    }

    @Override
    protected void initActionBarView() {
        // The custom toolbar is sized to the shared toolbar height dimension and fills the width.
        int height = (int) (getResources().getDimension(R.dimen.base_toolbar_height));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
        View customNav = View.inflate(this, R.layout.toolbar_home_page_category, null);
        titleLine = customNav.findViewById(R.id.vw_title_line);
        // Shown at first; setRefreshing hides it when loading ends and the refresh listener shows
        // it again.
        titleLine.setVisibility(View.VISIBLE);
        customNav.setLayoutParams(layoutParams);
        customNav.setBackgroundColor(getResources().getColor(R.color.base_toolbar_bg));
        customNav.findViewById(R.id.iv_left).setOnClickListener(v -> finish());
        customNav.findViewById(R.id.iv_right).setOnClickListener(v -> {
            startActivity(SkeletonDI.getInstance().getSearchModule().getSearchEntryIntent(this));
        });
        titleView = (TextView) customNav.findViewById(R.id.tv_title);
        titleView.setOnClickListener(view -> {
            // Unless the screen came from a coupon, a title tap opens the category switch dialog
            // and flips the arrow up; showEmpty turns it back down.
            if (!fromCoupon) {
                categorySwitchDialog.show(getFragmentManager(), "switchDialog");
                Drawable more = getResources().getDrawable(R.drawable.icon_triangle_up_333);
                // setCompoundDrawables draws nothing unless the drawable's bounds are set first,
                // so they are set to its minimum size.
                more.setBounds(0, 0, more.getMinimumWidth(), more.getMinimumHeight());
                titleView.setCompoundDrawables(null, null, more, null);
            }
        });
        setActionBarCustomView(customNav);
    }

    /**
     * 加载传入参数
     */
    private void loadIntentData() {
        String categoryId = getIntent().getStringExtra(EXTRA_CATEGORY_ID);
        String service = getIntent().getStringExtra(EXTRA_SERVICE);
        // A service of "0" is treated as no service and passed on as an empty string.
        if ("0".equals(service)) {
            service = "";
        }
        fromCoupon = getIntent().getBooleanExtra(EXTRA_FROM_COUPON, false);
        // The presenter receives the category and service before the refresh below, which depends
        // on them.
        presenter.setCategory(categoryId, service);
        String categoryName = getIntent().getStringExtra(EXTRA_CATEGORY_NAME);
        // Title choice: from a coupon, setSubtitle("") posts the refresh task; otherwise the
        // category name if non-empty, else "分类".
        if (fromCoupon) {
            setSubtitle("");
        } else if (!TextUtils.isEmpty(categoryName)) {
            titleView.setText(categoryName);
        } else {
            titleView.setText("分类");
        }
        // equals is called on the presenter's service name, so it must not be null here; for
        // "主题服务" no hunter list is fetched.
        if (!presenter.getServiceName().equals("主题服务")) {
            presenter.refreshHunters();
        } else {
            presenter.showCategoryTitle();
        }
        // The category name can be null when the extra is missing; it is reported as read.
        EventReporter.reportCategoryAction(SkeletonDI.getInstance().getUserModule().getUserId(), categoryName);
    }

    @Override
    public void setRefreshing(boolean show) {
        // true shows the loading status and title line; false shows content, hides the line and
        // stops both the refresh and load-more indicators.
        if (null != statusLayout) {
            if (show) {
                statusLayout.showLoadingStatus();
                titleLine.setVisibility(View.VISIBLE);
            } else {
                statusLayout.showContentStatus();
                titleLine.setVisibility(View.GONE);
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }
        }
    }

    @Override
    public void showTitle(String showCode) {
        if (null != statusLayout) {
            // showCode is parsed with Integer.valueOf, so a non-numeric code throws
            // NumberFormatException; the retry shows loading and refreshes again.
            statusLayout.setErrorStatus(Integer.valueOf(showCode), v -> {
                setRefreshing(true);
                presenter.refreshHunters();
            });
        }
    }

    @Override
    public void setLoadMoreEnabled(boolean enabled) {
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        if (null != statusLayout) {
            if (enabled) {
                // The retry runs loadIntentData again, which rereads the extras, reloads and sends
                // the category report event once more.
                statusLayout.setNetworkErrorEmptyStatus(v -> loadIntentData());
            } else {
                statusLayout.showErrorStatus();
            }
        }
    }

    @Override
    public void showToast(String msg) {
        if (null != statusLayout) {
            // The presenter's message is embedded in the warning title, and both list indicators
            // are stopped.
            statusLayout.setWarningTitle("加载失败，请稍后再试(" + msg + ")");
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void showLoading() {
        if (null != statusLayout) {
            // Despite the method name, this switches the status layout to its empty state and
            // stops both list indicators.
            statusLayout.showEmptyStatus();
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void hideLoading() {
        // Tells the refresh layout there is nothing more to load, so load-more stops offering
        // further pages.
        refreshLayout.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void setSubtitle(final String title) {
        if (!fromCoupon) {
            // Both tasks are posted to titleView, so they run later on the UI thread; only the
            // load task receives the title.
            titleView.post(new HomePageCategoryLoadTask(this, title));
        } else {
            titleView.post(new HomePageCategoryRefreshTask(this));
        }
    }

    public final void setTitleText(String title) {
        // The text is set first, then showEmpty restores the downward arrow.
        titleView.setText(title);
        showEmpty();
    }

    /**
     * 来自优惠券时，标题为 红包专区
     */
    public final void showRedPacketTitle() {
        // The arrow is removed because coupon screens cannot open the switch dialog.
        titleView.setText("红包专区");
        titleView.setCompoundDrawables(null, null, null, null);
    }

    @Override
    public void showEmpty() {
        // Restores the downward arrow that the title click replaced with an upward one.
        Drawable more = getResources().getDrawable(R.drawable.icon_triangle_down_333);
        more.setBounds(0, 0, more.getMinimumWidth(), more.getMinimumHeight());
        titleView.setCompoundDrawables(null, null, more, null);
    }

    @Override
    public void showDelegates(ArrayList<CategoryDelegateBean> delegateList) {
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        // The header needs the current category id before the new rows are bound.
        sortHeaderDelegate.setCategoryId(presenter.getCategoryId());
        // The adapter gets a new list holding the same beans, not the list object passed in.
        ArrayList<CategoryDelegateBean> beans = new ArrayList<>();
        beans.addAll(delegateList);
        adapter.setData(beans);
        // Quick filters are reloaded only when the presenter reports that the category changed.
        if (presenter.isCategoryChanged()) {
            presenter.loadQuickFilters();
        }
    }

    @Override
    public void showError() {
        // Goes back to the list: the theme container and fragment are hidden, the list jumps to
        // the top and a refresh starts. commitAllowingStateLoss lets the commit run even after the
        // state has been saved.
        fragmentContainer.setVisibility(View.GONE);
        if (getSupportFragmentManager().getFragments().contains(themeFragment)) {
            getSupportFragmentManager().beginTransaction().hide(themeFragment).commitAllowingStateLoss();
        }
        recyclerView.scrollToPosition(0);
        refreshLayout.autoRefresh();
    }

    @Override
    public void showNetworkError() {
        // On first use the theme fragment is added to the container; after that it only gets the
        // current category id and is shown again.
        fragmentContainer.setVisibility(View.VISIBLE);
        if (!getSupportFragmentManager().getFragments().contains(themeFragment)) {
            themeFragment.setCategoryId(presenter.getCategoryId());
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fl_fragment_container, themeFragment, "themeFragment");
            transaction.commitAllowingStateLoss();
        } else {
            themeFragment.setCategoryId(presenter.getCategoryId());
            getSupportFragmentManager().beginTransaction().show(themeFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void setSortText(String text) {
        sortView.setText(text);
    }

    private CategorySortDialog sortDialogHelper;
    private CategoryFilterDialog2 subCategoryPopup;
    private CategoryServiceSwitchDialog categorySwitchDialog;

    /**
     * 计算筛选栏的位置，作为排序弹窗的偏移高度
     */
    @Override
    public void showSortDialog() {
        // Finds the first type 4 row; if there is none, itemNumber stays 0 and the first row is
        // used. The dialog offset is that row's top when positive, else 0. Example: the bar row is
        // at index 2 with its top at 180 px, giving an offset of 180; once it scrolls off, its
        // view is null and the offset is 0.
        View barView = null;
        int bufferHeight = 0;
        int itemNumber = 0;
        // 查找类型为4的项
        for (int i = 0; i < presenter.getDelegateList().size(); i++) {
            if (presenter.getDelegateList().get(i).viewType == 4) {
                itemNumber = i;
                break;
            }
        }
        barView = layoutManager.findViewByPosition(itemNumber);
        if (barView != null && barView.getTop() > 0) {
            bufferHeight = barView.getTop();
            Logger2.info("devtag", "HomePageCategoryActivity.showSortDialog barView.getTop() == " + barView.getTop());
        } else {
            Logger2.info("devtag", "HomePageCategoryActivity.showSortDialog barView == null");
            bufferHeight = 0;
        }
        sortDialogHelper.setBufferHeight(bufferHeight);
        sortDialogHelper.show(getSupportFragmentManager(), "sortDialog");
    }

    @Override
    public void showContent() {
        if (null != subCategoryPopup) {
            // Despite its name, this puts the sub-category popup into its error state.
            subCategoryPopup.showErrorState();
        }
    }

    /**
     * 显示子分类列表
     *
     * @param categoryListBean 服务分类列表
     */
    @Override
    public void showCategoryList(HomePageCategoryListBean categoryListBean, boolean hasMore) {
        if (null != categorySwitchDialog) {
            // The switch dialog gets the new category list and whether more pages exist.
            categorySwitchDialog.setCategoryList(categoryListBean, hasMore);
        }
    }

    @Override
    public void loadMore() {
        if (null != categorySwitchDialog) {
            categorySwitchDialog.showErrorState();
        }
    }

    @Override
    public void reload() {
        // Clears the sub-category popup's configuration list and marks no more pages.
        subCategoryPopup.setConfigList(null, false);
    }

    @Override
    public void retry() {
        // The filter container is made INVISIBLE, keeping its space, when the category id is "0",
        // empty or a list such as "12,15"; otherwise it is shown.
        if ("0".equals(presenter.getCategoryId()) || TextUtils.isEmpty(presenter.getCategoryId()) || presenter.getCategoryId().contains(",")) {
            filterContainer.setVisibility(View.INVISIBLE);
        } else {
            filterContainer.setVisibility(View.VISIBLE);
        }
        // The sex tabs are hidden only for the "美女陪玩" service.
        if ("美女陪玩".equals(presenter.getServiceName())) {
            sexList.setVisibility(View.INVISIBLE);
        } else {
            sexList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 筛选
     */
    @Override
    public void resetFilters() {
        if (getFragmentManager().isDestroyed() || Build.VERSION.SDK_INT < 26 || !getFragmentManager().isStateSaved()) {
        }
    }

    @Override
    public void showQuickFilters(List<CategoryQuickFilterBean> filters) {
        // The quick filter delegate holds the filter list that its row displays.
        quickFilterAdapter.setQuickFilters(filters);
    }

    @Override
    public void showConfigInfo(List<HomePageCategoryConfigInfoEntity> configInfoList, boolean hasMore) {
        if (null != subCategoryPopup) {
            subCategoryPopup.setConfigList(configInfoList, hasMore);
        }
    }

    @Override
    public void collapseFilter() {
        quickFilterAdapter.hideFilterBar();
    }

    @Override
    public void setTabIndex(int index) {
        // Only the row at index is redrawn, after the header gets the current category id.
        if (adapter != null) {
            sortHeaderDelegate.setCategoryId(presenter.getCategoryId());
            adapter.notifyItemChanged(index);
        }
    }

    @Override
    public void scrollToTab(int index) {
        // An index other than 0, 1 or 2 leaves the tabs unchanged but still reloads through
        // showError.
        if (index == 0) {
            filterSexAll.setSelected(true);
            filterSexMale.setSelected(false);
            filterSexFemale.setSelected(false);
            presenter.setSexType(0);
        } else if (index == 1) {
            filterSexAll.setSelected(false);
            filterSexMale.setSelected(true);
            filterSexFemale.setSelected(false);
            presenter.setSexType(1);
        } else if (index == 2) {
            filterSexAll.setSelected(false);
            filterSexMale.setSelected(false);
            filterSexFemale.setSelected(true);
            presenter.setSexType(2);
        }
        showError();
    }

    @Override
    public void showQuickFilter(CategoryQuickFilterBean quickFilter) {
        // The presenter records the filter first, the event is reported with the intent's category
        // name, then showError reloads the list.
        presenter.onQuickFilterSelected(quickFilter);
        EventReporter.reportCategoryFilter(SkeletonDI.getInstance().getUserModule().getUserId(),
                getIntent().getStringExtra(EXTRA_CATEGORY_NAME), quickFilter.getName());
        showError();
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.showToast(this, message);
    }

    @Override
    public void setKeyword(String keyword) {

    }

    public String getCategoryId() {
        // Both getters read the presenter's current values, not the intent extras.
        return presenter.getCategoryId();
    }

    public String getService() {
        return presenter.getServiceName();
    }

    private FrameLayout worldBannerView;

    @Override
    protected void onDestroy() {
        // The world banner layer registered in onCreate is removed before the activity is torn
        // down.
        SkeletonDI.getInstance().getVoiceRoomModule().getLayoutManager().removeFrameLayer(worldBannerView);
        super.onDestroy();
    }
}
