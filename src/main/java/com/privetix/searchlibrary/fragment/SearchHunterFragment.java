/*
 * Shows hunter search results for one keyword in a pull-to-refresh list and acts as the view for a
 * presenter that does the searching. newInstance stores the keyword, context and listener;
 * onViewCreated attaches the presenter, builds the list with a divider and a load-more wrapper,
 * then starts the first search. The presenter answers through the show and hide callbacks, which
 * switch between the list and the status layout. Pull-down, error retry and search() all re-query
 * with the current keyword, and reaching the list end asks for the next page. When scrolling stops
 * or new results arrive, the range of fully visible positions is reported to the presenter.
 */
package com.privetix.searchlibrary.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.privetix.searchlibrary.R;
import com.privetix.skeleton.modules.dynamic.entity.BaseHunterInfoEntity;
import com.privetix.skeleton.modules.dynamic.entity.DynamicEntity;
import com.privetix.ui.pulltorefresh.PullToRefreshBase;
import com.privetix.ui.pulltorefresh.PullToRefreshRecyclerView;
import com.privetix.ui.statusview.AllStatusLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseFragment;
import unnamed.DensityUtils;
import unnamed.HunterListAdapter;
import unnamed.SearchHunterRunnable;
import unnamed.ListDividerDecoration;
import unnamed.HunterListView2;
import unnamed.HunterSearchPresenter;
import unnamed.LoadMoreWrapperAdapter;
import unnamed.ThreadUtils;
import unnamed.SearchStatusListener;

public class SearchHunterFragment extends BaseFragment implements HunterListView2 {
  /**
   * Bound in onCreateView and set back to null by unbind in onDestroyView, which is why the status
   * methods check layout_all_status for null.
   */
  @BindView(R.id.ptr_rv_list) PullToRefreshRecyclerView ptr_rv_list;
  @BindView(R.id.layout_all_status) AllStatusLayout layout_all_status;

  private List<DynamicEntity> entities = new ArrayList<>();
  /**
   * Created once per fragment instance and kept when the view is recreated; search() only queries
   * once it exists.
   */
  private HunterSearchPresenter presenter;
  private LinearLayoutManager layoutManager;
  private RecyclerView recyclerView;
  private LoadMoreWrapperAdapter itemAdapter;
  private HunterListAdapter hunterAdapter;
  private ListDividerDecoration itemDecoration;
  /**
   * Held per instance and set by newInstance; fragments already created keep their own listener.
   */
  private SearchStatusListener listener;
  private Unbinder unbinder;

  /**
   * Every query, retry and load-more reads this field, so a call to search() also changes what
   * later retries fetch.
   */
  private String keyword;
  Context context;

  public static SearchHunterFragment newInstance(Context context, String keyword,SearchStatusListener listener) {
    SearchHunterFragment fragment = new SearchHunterFragment();
    fragment.setSearchParams(context, keyword);
    fragment.listener = listener;
    return fragment;
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.search_fragment_search_result, container, false);
    unbinder = ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    // The null check keeps the same attached presenter across view recreation instead of attaching
    // a new one.
    if (presenter == null) {
      presenter = new HunterSearchPresenter();
      presenter.attach(getPresenterHost(),this);
    }
    ButterKnife.bind(this,view);
    // initRecyclerView must run first because the listener and adapter setup both use the
    // recyclerView field; loadData runs last so itemAdapter exists if results come back at once.
    initRecyclerView(view);
    setupListeners();
    setupRecyclerView();
    loadData();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    context=null;
    // With the binding class shown, a second unbind call throws IllegalStateException.
    unbinder.unbind();
  }

  private void loadData() {
    presenter.searchHunters(keyword);
  }

  private void initRecyclerView(View view) {
    recyclerView  = ptr_rv_list.getRefreshableView();
  }

  private void setupRecyclerView() {
    layoutManager = new LinearLayoutManager(getContext());
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    recyclerView.setLayoutManager(layoutManager);

    // The divider is 1dp, converted to pixels for the activity's screen density.
    itemDecoration = new ListDividerDecoration(DensityUtils.dip2px(getActivity(), 1f), Color.parseColor("#f5f5f5"));
    recyclerView.addItemDecoration(itemDecoration);

    // setupAdapter creates itemAdapter, so it has to run before setAdapter; the wrapper puts the
    // load-more row after the hunter rows.
    setupAdapter();
    recyclerView.setAdapter(itemAdapter);
  }

  private void setupListeners() {
    ptr_rv_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
      @Override
      public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // onRefreshComplete runs right after the request is issued, so the pull indicator closes
        // without waiting for results.
        searchByKeyword();
        refreshView.onRefreshComplete();
      }

      // Pull-up is left empty; paging comes from the adapter's load-more listener instead.
      @Override
      public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

      }
    });

    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Reporting only when scrolling becomes idle sends one exposure report per scroll rather
        // than one for each scrolled frame.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
          reportVisibleRange();
        }
      }

      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
      }
    });

  }

  private void setupAdapter() {
    // Starts with no data; rows arrive later through setData in showHunters.
    hunterAdapter = new HunterListAdapter(getContext(),null,8,getChildFragmentManager());
    itemAdapter = new LoadMoreWrapperAdapter(hunterAdapter, recyclerView);
    itemAdapter.setLoadMoreType(1);
    // The wrapper calls onLoadMore when the end of the list is reached, and this forwards it as a
    // load-more request for the current keyword.
    itemAdapter.setLoadMoreListener(new LoadMoreWrapperAdapter.LoadMoreListener() {
      @Override
      public void onLoadMore() {
        loadMore();
      }

      @Override
      public void onBindLoadingView(View loadingView, int loadState) {

      }
    });
    //开启自动加载功能
    itemAdapter.setLoadMoreEnabled(true);
  }

  @Override
  public void showHunters(List<BaseHunterInfoEntity> list, boolean isRefresh) {
    resetViewStates();
    if (isRefresh) {
      itemAdapter.resetState();
      itemAdapter.notifyDataSetChanged();
    }else {
      entities.clear();
      hunterAdapter.setData(list);
      itemAdapter.notifyDataSetChanged();
      // Position 0 with offset 0 puts the new result set's first row flush with the top.
      layoutManager.scrollToPositionWithOffset(0, 0);
      // Posting defers the report to a later main-thread message, so it does not run before the
      // list has been laid out with the new rows.
      recyclerView.post(() -> reportVisibleRange());
    }
  }

  public void search(String keyword) {
    // A null or empty keyword is ignored and the old one kept; before the presenter exists, only
    // the keyword is stored.
    if (TextUtils.isEmpty(keyword)) return;
    this.keyword = keyword;
    if (presenter != null) {
      searchByKeyword();
    }
  }

  /**
   * The index is a position in the wrapper adapter, the one set on the list.
   */
  public void notifyItemChangedAt(int index) {
    itemAdapter.notifyItemChanged(index);
  }

  @Override
  public void refreshItems(int index) {
    // The adapter is notified on the main thread rather than directly from the caller.
    ThreadUtils.runOnMain(new SearchHunterRunnable(this, index));
  }

  private void searchByKeyword() {
    presenter.searchHunters(keyword);
  }

  private void loadMore() {
    presenter.loadMoreHunters(keyword);
  }

  public void setSearchParams(Context activity, String keyword) {
    this.keyword = keyword;
    this.context=activity;
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  /**
   * Error takes priority over loading; for example loading=true with ifError=true shows the error
   * view, and both false hides the status layout.
   */
  public void showStatus(boolean loading, boolean ifError, int errorIcon) {
    if (ifError || loading) {
      if (ifError) {
        if (layout_all_status != null) {
          layout_all_status.showError(errorIcon, (view) -> onErrorRetry(view));
        }
      } else {
        if (layout_all_status != null) {
          layout_all_status.showLoading();
        }
      }
    } else {
      if (layout_all_status != null) {
        layout_all_status.hideStatus();
      }
    }
  }

  private void onErrorRetry(View view) {
    presenter.searchHunters(keyword);
  }

  /**
   * Each show method hides the list while the status layout is up, and each hide method makes the
   * list visible again.
   */
  @Override
  public void showLoading() {
    recyclerView.setVisibility(View.GONE);
    showStatus(true, false, 0);
  }

  @Override
  public void hideLoading() {
    recyclerView.setVisibility(View.VISIBLE);
    showStatus(false, false, 0);
  }

  @Override
  public void showNetworkError() {
    recyclerView.setVisibility(View.GONE);
    // The listener is told first so the host can react, and the retry button re-runs the full
    // keyword search.
    if (listener != null) listener.onNetworkError();
    if (layout_all_status != null) layout_all_status.setNetworkErrorEmptyStatus((view) -> onNetworkErrorRetry(view));
  }

  private void onNetworkErrorRetry(View view) {
    presenter.searchHunters(keyword);
  }

  @Override
  public void hideNetworkError() {
    recyclerView.setVisibility(View.VISIBLE);
    // resetViewStates calls this too, so every new result set also sends onNetworkRecovered to the
    // listener.
    if (listener != null) listener.onNetworkRecovered();
    if (layout_all_status != null) layout_all_status.hideStatus();
  }

  @Override
  public void showError(int errorIcon) {
    recyclerView.setVisibility(View.GONE);
    showStatus(false, true, errorIcon);
  }

  @Override
  public void hideError() {
    recyclerView.setVisibility(View.VISIBLE);
    showStatus(false, false, 0);
  }

  @Override
  public void showEmpty() {
    recyclerView.setVisibility(View.GONE);
    if (layout_all_status != null) {
      layout_all_status.showEmpty(R.drawable.icon_status_search_error, "抱歉，没有找到相关的“猎人”", "");
    }
  }

  @Override
  public void hideEmpty() {
    recyclerView.setVisibility(View.VISIBLE);
    if (layout_all_status != null) layout_all_status.hideStatus();
  }

  @Override
  public void showNoMore() {
    // Marks the end of results in the wrapper's load-more state.
    itemAdapter.setNoMoreData();
  }


  @Override
  public void hideList() {

  }

  @Override
  public void hideRecycler() {

  }

  @Override
  public void setLoadMoreEnabled(boolean hasMoreData) {
    // The presenter may call this before setupAdapter has created the wrapper, so a missing
    // adapter is skipped.
    if (itemAdapter != null) {
      itemAdapter.setLoadMoreEnabled(hasMoreData);
    }
  }

  @Override
  public void showList() {
    recyclerView.setVisibility(View.VISIBLE);
  }

  @Override
  public void showRecycler() {
    recyclerView.setVisibility(View.VISIBLE);
  }

  public void resetViewStates() {
    // Returns early once the views are unbound, so results arriving after onDestroyView change
    // nothing.
    if (layout_all_status == null) return;
    hideEmpty();
    hideError();
    hideLoading();
    hideNetworkError();
    showRecycler();
    showList();
  }

  /**
   * 上报当前可见范围内容
   */
  public void reportVisibleRange() {
    // Both positions are RecyclerView.NO_POSITION (-1) when no row is fully visible, such as for
    // an empty list, and they are passed on unchanged; they count the wrapper's rows, including a
    // load-more row.
    int startPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
    int endPosition = layoutManager.findLastCompletelyVisibleItemPosition();
    presenter.reportHunterExposure(startPosition, endPosition);
  }

}
