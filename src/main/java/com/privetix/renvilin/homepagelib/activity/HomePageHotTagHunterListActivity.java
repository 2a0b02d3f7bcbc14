/*
 * Lists the hunters for one hot tag through HomePageHunterPresenter, reusing the category screen's
 * layout. onCreate attaches the presenter, reads the tag id from the intent, builds a list with a
 * single hunter delegate over the presenter's show-data list and requests the first page.
 * Pull-to-refresh and load-more pass the same tag id back to the presenter. The presenter answers
 * through showItems, showError, showLoading and hideLoading. The title from the intent appears in
 * the action bar and is sent with exposure reports.
 */
package com.privetix.renvilin.homepagelib.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.privetix.base.view.BaseActivity;
import com.privetix.base.view.widget.ActionBarView;
import com.privetix.renvilin.homepagelib.R;
import com.privetix.renvilin.homepagelib.entity.HomePageShowDataBean;
import com.privetix.ui.smartrefresh.RenviLinSmartRefreshLayout;
import com.privetix.ui.statusview.AllStatusLayout;

import java.util.ArrayList;

import unnamed.HomeHunterInfoDelegate;
import unnamed.HomePageDataView;
import unnamed.HomePageHunterPresenter;
import unnamed.SkeletonDI;
import unnamed.MultiItemTypeAdapter;
import unnamed.EventReporter;

/**
 * Description: 热门标签的猎手列表页
 */
public class HomePageHotTagHunterListActivity extends BaseActivity implements HomePageDataView {
    public final static String EXTRA_TAG_ID = "intent_key_tagId";//标签ID
    public final static String EXTRA_TITLE_NAME = "intent_key_title_name";//标题名称

    private HomePageHunterPresenter presenter;
    /**
     * Stays -1 when the extra is missing and is passed unchanged to every presenter call.
     */
    private int tagId = -1;//标签ID
    /**
     * Replaced in initActionBarView by the intent extra, which can be null; exposure reports send
     * it as is.
     */
    private String titleName = "";

    // 顶部view
    private AllStatusLayout statusLayout;
    // 列表
    private RenviLinSmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private MultiItemTypeAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the status layout, refresh layout and list ids of the shared category layout are
        // used here.
        setContentView(R.layout.activity_home_page_category);
        presenter = new HomePageHunterPresenter();
        presenter.attachView(getPresenterManager(), this);
        // Read before loadData, so the first request already carries the tag id.
        tagId = getIntent().getIntExtra(EXTRA_TAG_ID, -1);
        initViews();
        bindListeners();
        loadData();
    }

    private void initViews() {
        statusLayout = (AllStatusLayout) findViewById(R.id.asl_view);
        refreshLayout = (RenviLinSmartRefreshLayout) findViewById(R.id.ptr_hunter_list_refresh);
        recyclerView = (RecyclerView) findViewById(R.id.ptr_hunter_list);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MultiItemTypeAdapter<>(this, presenter.getShowDataList());
        // A single delegate renders every row; the constant 2 is passed to it as is.
        adapter.addItemViewDelegate(new HomeHunterInfoDelegate(2, presenter.getCallback(), getSupportFragmentManager()));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // On idle, the completely visible range is reported with the tag id and title;
                // either position can be -1 when no row is fully visible.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int firstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                    int lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                    presenter.reportHomeSpreadHunters(firstVisibleItemPosition ,lastVisibleItemPosition,tagId , titleName);
                }
            }
        });
    }

    private void bindListeners() {
        // Both listeners read tagId when they fire, so they use the value taken from the intent.
        refreshLayout.setOnLoadMoreListener(refreshLayout ->
                presenter.loadHunters(tagId));
        refreshLayout.setOnRefreshListener(layout ->
                presenter.refreshHunters(tagId));
    }

    @Override
    protected void initActionBarView() {
        titleName = getIntent().getStringExtra(EXTRA_TITLE_NAME);
        // Back button visible, title from the intent, title color parsed from a hex string.
        setActionBarCustomView(new ActionBarView(this).setTitle(titleName).setBackVisible(true).setTitleColor(Color.parseColor("#333333")));
    }

    /**
     * 加载传入参数
     */
    private void loadData() {
        presenter.loadHunters(tagId);
        // The category action event is sent with an empty category name for this screen.
        EventReporter.reportCategoryAction(SkeletonDI.getInstance().getUserModule().getUserId(), "");
    }

    @Override
    public void showError(int errorCode, String msg) {
        if (null != statusLayout) {
            // The retry action reloads the same tag's hunters.
            statusLayout.setErrorStatus(Integer.valueOf(errorCode), v -> presenter.loadHunters(tagId));
        }
    }

    @Override
    public void showLoading() {
        if (null != statusLayout) {
            // Despite its name, this shows the empty status and stops both list indicators.
            statusLayout.showEmptyStatus();
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void hideLoading() {
        // Tells the refresh layout that no more pages remain.
        refreshLayout.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void showItems(ArrayList<HomePageShowDataBean> dataBeans) {
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        // The list is replaced and fully redrawn after both indicators are stopped.
        adapter.setData(dataBeans);
        adapter.notifyDataSetChanged();
    }
}
