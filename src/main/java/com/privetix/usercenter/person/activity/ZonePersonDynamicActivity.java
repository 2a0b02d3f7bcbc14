/*
 * Lists the dynamic entries of the zone whose bid comes in the "zone_bid" extra. onCreate attaches
 * a presenter with this activity as its view, builds the RecyclerView and adapter on the
 * presenter's dynamics list, and requests the first page. The presenter then calls back through
 * the DynamicListView3 methods to switch the status layout between loading, empty, error and
 * normal states and to hand over items. Pull-to-refresh and load-more pass the same bid on to the
 * presenter. createIntent fills in the current account's bid when none is given.
 */
package com.privetix.usercenter.person.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.privetix.base.tools.statistics.promotion.RenviLinPromotionStatsManager;
import com.privetix.base.view.BaseActivity;
import com.privetix.skeleton.modules.dynamic.entity.DynamicEntity;
import com.privetix.ui.smartrefresh.RenviLinSmartRefreshLayout;
import com.privetix.ui.statusview.AllStatusLayout;
import com.privetix.usercenter.R;

import java.util.List;

import unnamed.DynamicChangeHelper;
import unnamed.DynamicListAdapter;
import unnamed.DynamicListPresenter4;
import unnamed.DynamicListView3;
import unnamed.DensityUtils;
import unnamed.ListDividerDecoration;
import unnamed.SkeletonDI;
import unnamed.UploadDynamicAdapter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * 个人空间动态
 */
@Deprecated
public class ZonePersonDynamicActivity extends BaseActivity implements DynamicChangeHelper.Callback, DynamicListView3 {

  RenviLinSmartRefreshLayout refreshLayout;
  AllStatusLayout          statusLayout;
  private RecyclerView             recyclerView;
  private UploadDynamicAdapter     adapter;
  private DynamicChangeHelper      helper;
  private String                                          zoneBid;
  /**
   * Set in onResume and cleared in onPause; isPageResumed reports it.
   */
  private boolean                                         resumed     = false;
  private       DynamicListPresenter4 presenter;
  private final int                   dynamicType = 4;

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_person_dynamic);
    zoneBid = getIntent().getStringExtra("zone_bid");
    // With no bid the page only shows the empty state, and presenter, adapter, refreshLayout and
    // helper all stay null.
    if (TextUtils.isEmpty(zoneBid)) {
      initStatusLayout();
      setDanmakuVisible(true);
    } else {
      // The presenter must exist before initRecyclerView, which builds the adapter and helper from
      // presenter.dynamics.
      presenter = new DynamicListPresenter4();
      presenter.attachView(getPresenterManager(), this);
      initStatusLayout();
      initRecyclerView();
      loadData();
      bindListeners();
      RenviLinPromotionStatsManager.getInstance()
                                 .showPromotion("", SkeletonDI.getInstance().getAccountService().getBid(), "0",
                                    16, null,
                                    null);
    }
  }

  @Override protected void onResume() {
    super.onResume();
    resumed = true;
  }

  @Override protected void onPause() {
    super.onPause();
    resumed = false;
    // The adapter is null when the page opened without a bid.
    if (adapter != null) {
      adapter.pausePlayback();
    }
  }

  @Override protected String getActionBarTitle() {
    return "动态";
  }

  private void initStatusLayout() {
    statusLayout = findView(R.id.layout_all_status);
  }

  private void initRecyclerView() {
    refreshLayout = findViewById(R.id.ptr_recycler_view_refresh);
    recyclerView = findViewById(R.id.ptr_recycler_view_list);
    RecyclerView.LayoutManager manager = new LinearLayoutManager(this);
    RecyclerView.ItemDecoration ItemDecoratio = new ListDividerDecoration(
        DensityUtils.dip2px(this, 10f), Color.parseColor("#f5f5f5"));
    // Built on presenter.dynamics and started in the paused state.
    adapter = new UploadDynamicAdapter(presenter.dynamics, false, -1);
    adapter.setPaused(true);
    adapter.setEmptyView(SkeletonDI.getInstance().getViewFactory().createEmptyView(
        (ViewGroup) findView(R.id.fl_root)));
    recyclerView.setLayoutManager(manager);
    recyclerView.addItemDecoration(ItemDecoratio);
    recyclerView.setAdapter(adapter);
    // The helper receives presenter.dynamics for both list arguments and this activity as its
    // callback. It stays registered until onDestroy unregisters it.
    helper = new DynamicChangeHelper(presenter.dynamics, presenter.dynamics, this,
        2);
    helper.register();
    adapter.attachRecyclerView(recyclerView);
  }

  public void loadData() {
    presenter.refresh(zoneBid);
  }

  public void bindListeners() {
    // Playback is paused before the first page is requested again.
    refreshLayout.setOnRefreshListener((OnRefreshListener) refreshlayout -> {
      if (adapter != null) {
        adapter.pausePlayback();
      }
      presenter.refresh(zoneBid);
    });
    refreshLayout.setOnLoadMoreListener((OnLoadMoreListener) refreshlayout -> {
      presenter.loadMore(zoneBid);
    });
    // The value passed to this listener is used as the blog bid, and command 4 removes the
    // matching entry.
    adapter.setDurationListener((DynamicListAdapter.DurationListener)duration -> removeDynamic(duration, 0, "", 4));
  }

  /**
   * true shows the loading state. false restores the normal state and stops both the refresh and
   * load-more indicators.
   */
  @Override public void setFullscreen(boolean fullscreen) {
    if (fullscreen) {
      if (statusLayout != null) {
        statusLayout.setLoadingStatus();
      }
    } else {
      if (statusLayout != null) {
        statusLayout.setNormalStatus();
      }
      refreshLayout.finishLoadMore();
      refreshLayout.finishRefresh();
    }
  }

  /**
   * true shows the empty state and false the normal state; onCreate uses it for the no-bid case.
   */
  @Override public void setDanmakuVisible(boolean visible) {
    if (visible) {
      if (statusLayout != null) {
        statusLayout.setEmptyStatus();
      }
    } else {
      if (statusLayout != null) {
        statusLayout.setNormalStatus();
      }
    }
  }

  /**
   * true shows the network-error state, whose retry action refreshes the first page for the same
   * bid.
   */
  @Override public void setPlaying(boolean fullscreen) {
    if (fullscreen) {
      if (statusLayout != null) {
        statusLayout.setNetworkErrorEmptyStatus(view -> {
          presenter.refresh(zoneBid);
        });
      }
    } else {
      if (statusLayout != null) {
        statusLayout.setNormalStatus();
      }
    }
  }

  /**
   * true shows a load-error state built from msgCode, and its retry refreshes the same bid.
   */
  @Override public void setFullscreen(boolean fullscreen, int msgCode) {
    if (fullscreen) {
      if (statusLayout != null) {
        statusLayout.setLoadErrorStatus(msgCode, view -> {
          presenter.refresh(zoneBid);
        });
      }
    } else {
      if (statusLayout != null) {
        statusLayout.setNormalStatus();
      }
    }
  }

  /**
   * When isEmpty is true, only the warning title changes, and it includes the error code in
   * parentheses.
   */
  @Override public void showPageState(boolean isEmpty, int errorCode) {
    if (isEmpty) {
      if (statusLayout != null) {
        statusLayout.setWarningTitle("刷新失败，请稍候再试(" + errorCode + ")");
      }
    } else {
      if (statusLayout != null) {
        statusLayout.setNormalStatus();
      }
    }
  }

  /**
   * Ends load-more and marks that no further pages exist.
   */
  @Override public void setMuted(boolean finished) {
    refreshLayout.finishLoadMoreWithNoMoreData();
  }

  /**
   * Both indicators stop first. A refresh replaces the adapter's items, while a load-more page
   * only triggers a redraw.
   */
  @Override public void showDynamics(List<DynamicEntity> dynamics, boolean loadMore) {
    refreshLayout.finishLoadMore();
    refreshLayout.finishRefresh();
    if (!loadMore) {
      adapter.setItems(dynamics);
    }
    adapter.notifyDataSetChanged();
  }

  /**
   * Returns true only when the zone's bid equals the signed-in account's bid.
   */
  @Override public boolean hasMore() {
    return zoneBid.equals(SkeletonDI.getInstance().getAccountService().getBid());
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    if (adapter != null) {
      adapter.release();
    }
    if (helper != null) {
      helper.unregister();
    }
  }

  /**
   * Finds the first entry in presenter.dynamics whose blog dbId equals bid and removes the same
   * index from adapter.getItems(), so both lists must line up by index. Only cmd 4 removes
   * anything, and the scan stops at the first match.
   */
  private void removeDynamic(long bid, int dynamicId, String type, int cmd) {
    if (presenter.dynamics != null && presenter.dynamics.size() > 0) {
      for (int i = 0; i < presenter.dynamics.size(); i++) {
        if (bid == presenter.dynamics.get(i).getBlog().getDbId()) {
          if (cmd == 4) {
            adapter.getItems().remove(i);
            adapter.notifyDataSetChanged();
          }
          return;
        }
      }
    }
  }

  @Override public void reloadData(int dynamicType) {
    // presenter is null when the page opened without a bid.
    if (presenter != null) {
      presenter.refresh(zoneBid);
    }
  }

  @Override public void refreshList(int dynamicType) {
    adapter.notifyDataSetChanged();
  }

  @Override public boolean isPageResumed() {
    return resumed;
  }

  public static Intent createIntent(Context context) {
    // A null bid makes the intent carry the current account's bid.
    return createIntent(context, null);
  }

  public static Intent createIntent(Context context, String zoneBid) {
    Intent intent = new Intent(context, ZonePersonDynamicActivity.class);
    if (TextUtils.isEmpty(zoneBid)) {
      intent.putExtra("zone_bid", SkeletonDI.getInstance().getAccountService().getBid());
    } else {
      intent.putExtra("zone_bid", zoneBid);
    }
    // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
    if (!(context instanceof Activity)) {
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    return intent;
  }
}
