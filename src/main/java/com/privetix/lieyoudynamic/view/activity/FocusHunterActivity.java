/*
 * Shows the user's followed hunters in a pull-to-refresh list, where a long press offers to
 * unfollow and removes that row. A HunterListPresenter owns the hunter list, and the adapter is
 * built on that same list, so the presenter must exist before the RecyclerView is set up. The
 * presenter calls back through the HunterListListener methods to show loading, empty, error and
 * loaded states in the AllStatusLayout. When scrolling stops, the completely visible range is
 * reported to the presenter for exposure. A "new message" bar can slide in and out, guarded by two
 * flags so overlapping requests are dropped.
 */
package com.privetix.lieyoudynamic.view.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.privetix.base.view.BaseActivity;
import com.privetix.lieyoudynamic.R;
import com.privetix.skeleton.modules.dynamic.entity.BaseHunterInfoEntity;
import com.privetix.ui.smartrefresh.RenviLinSmartRefreshLayout;
import com.privetix.ui.statusview.AllStatusLayout;

import java.util.List;

import com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder;
import unnamed.DensityUtils;
import unnamed.HunterListAdapter;
import unnamed.HunterListListener;
import unnamed.HunterListPresenter;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import unnamed.SkeletonDI;
import unnamed.SpaceItemDecoration3;

/**
 * 我关注的猎人页面
 */

public class FocusHunterActivity extends BaseActivity implements HunterListListener {

    AllStatusLayout statusLayout;
    RelativeLayout newMsgLayout; //新消息通知栏
    RecyclerView recyclerView;
    RenviLinSmartRefreshLayout refreshLayout;
    LinearLayoutManager layoutManager;
    private int scrollOffset = 0;
    private static final int INITIAL_POSITION = 0;
    private static final int TIMEOUT_MS = 10000;
    private static final int ANIM_DELAY_MS = 1000;

    private HunterListAdapter adapter;
    private HunterListPresenter presenter;
    private boolean isAnimating = false; //通知栏动画进行中
    private boolean isNewMsgShown = false; //新消息栏显示


    public static final int FOCUS_TYPE = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_focus_hunter);
        // Order matters here: initRecyclerView reads presenter.getHunters(), and setListeners
        // needs the adapter and refresh layout, so the first load is only requested once
        // everything is bound.
        presenter = new HunterListPresenter();
        presenter.attach(this.getPresenterManager(), this);
        bindStatusViews();
        initRecyclerView();
        setListeners();
        presenter.refresh();
    }

    private void bindStatusViews() {
        newMsgLayout = (RelativeLayout) findView(R.id.rl_dy_new_msg);
        statusLayout = (AllStatusLayout) findView(R.id.layout_all_status);
    }

    private void initRecyclerView() {
        refreshLayout = (RenviLinSmartRefreshLayout) findViewById(R.id.ptr_recycler_view_refresh);
        recyclerView = (RecyclerView) findViewById(R.id.ptr_recycler_view_list);
        layoutManager = new LinearLayoutManager(this);
        SpaceItemDecoration3 spaceItemDecoration = new SpaceItemDecoration3(DensityUtils.dip2px(this, 1F), Color.parseColor("#f5f5f5"));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(spaceItemDecoration);
        // The adapter receives the presenter's own list, so removing from presenter.getHunters()
        // also changes what the adapter shows, as long as setNewData has not replaced it.
        adapter = new HunterListAdapter(this, presenter.getHunters(), getSupportFragmentManager());
        recyclerView.setAdapter(adapter);
    }


    private void setListeners() {
        //列表项设置监听
        adapter.setOnItemLongClickListener((viewHolder, position, item) -> {
            //弹出取消关注对话框
            ConfirmDialogBuilder confirmDialog = new ConfirmDialogBuilder()
                    .setShowDoubleButton(true)
                    .setShowTitle(false)
                    .setContent("取消关注TA (๑°⌓°๑)？")
                    .setConfirmText("心意已决")
                    .setCancelText("我再想想");
            // The row is removed locally right after toggleFollow is called. Its outcome is not
            // checked. The position is the one passed when the item was clicked.
            SkeletonDI.getInstance().getDialogManager().showConfirmDialog(FocusHunterActivity.this, confirmDialog)
                    .setConfirmListener(view -> {
                        //点取消关注，取消关注接口
                        SkeletonDI.getInstance().getDynamicAction().toggleFollow(FocusHunterActivity.this, presenter.getHunters().get(position).user.bid, false, null);
                        //刷新数据
                        presenter.getHunters().remove(position);
                        //清空该段数据
                        adapter.notifyItemRemoved(position);
                        //刷新下面所有数据的位置
                        if (position - 1 != presenter.getHunters().size()) {
                            // Rebinds every row after the removed one so each view holder gets its
                            // new position. For example, with 5 rows and position 1 removed, the
                            // size becomes 4 and rows 1 to 3 are rebound, which is a count of 3.
                            adapter.notifyItemRangeChanged(position, (presenter.getHunters().size() - position));
                        }
                    });
            return false;
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                presenter.refresh();
            }
        });
        // Load-more stays off until showNoMoreData(false) turns it back on.
        refreshLayout.setEnableLoadMore(false);

        //新消息栏点击事件
        newMsgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Jumps to the top without a smooth scroll, so the idle-state listener below may
                // not fire and exposure is not reported for the new range.
                recyclerView.scrollToPosition(0);
            }
        });
        //设置滚动事件监听，计算当前可视区域
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Reporting only on idle skips the positions that pass by during a drag or fling.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    notifyVisibleRange();
                }
            }
        });
    }

    /**
     * Both positions come from findFirst/LastCompletelyVisibleItemPosition, so either can be
     * RecyclerView.NO_POSITION (-1) when no row fits fully on screen, and the presenter receives
     * that value unchanged.
     */
    public void notifyVisibleRange() {
        int firstVisibleItem = layoutManager.findFirstCompletelyVisibleItemPosition();
        int lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition();
        presenter.reportExposure(firstVisibleItem, lastVisibleItem);
    }

    @Override
    protected String getActionBarTitle() {
        return "我关注的猎人";
    }


    @Override
    public void onHunterListLoaded(List<BaseHunterInfoEntity> list, boolean hadRefresh) {
        showLoading(false);
        //关闭刷新
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        // When hadRefresh is true, the adapter already shares the presenter's list, so a full
        // notify is enough. Otherwise the list argument replaces the adapter data, and the view
        // first scrolls to the top so the old offset is not kept.
        if (hadRefresh) { //加载更多数据 - 刷新视图
            adapter.notifyDataSetChanged();
        } else {//第一次加载或者重新刷新数据
            recyclerView.scrollToPosition(0);
            adapter.setNewData(list);
        }
    }


    /**
     * <动画效果>
     * true - 动画由上向下
     * false - 动画由下向上
     *
     * @param show 展示与隐藏
     */
    private void animateNewMsgBar(final boolean show) {
        // A request that arrives while a slide is running is dropped rather than queued, so the
        // bar can end up in the other state.
        if (isAnimating) {
            return;
        }
        // Made visible for both directions so the hide slide can be seen. Only the end of a hide
        // animation sets it back to GONE.
        newMsgLayout.setVisibility(View.VISIBLE);
        newMsgLayout.setEnabled(true);
        int distance = DensityUtils.dip2px(FocusHunterActivity.this, 100);
        final TranslateAnimation translateAnimation;
        // Show slides from distance pixels above its resting place down to it. Hide slides from
        // the resting place up by the same distance.
        if (show) {
            translateAnimation = new TranslateAnimation(
                    0f, 0f,
                    -distance, 0f//绝对坐标
            );
        } else {
            translateAnimation = new TranslateAnimation(
                    0f, 0f,
                    0f, -distance
            );
        }
        translateAnimation.setDuration(500);
        // Without fill-after, the view returns to its layout position when the animation ends.
        // This is why the hide case must set GONE in onAnimationEnd.
        translateAnimation.setFillAfter(false);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isAnimating = false;
                // Flips instead of assigning show, so it stays correct only while showNewMsgBar
                // and hideNewMsgBar call this in alternation, as their guards ensure.
                isNewMsgShown = !isNewMsgShown;
                if (!show) {
                    newMsgLayout.setVisibility(View.GONE);
                    newMsgLayout.setEnabled(false);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        newMsgLayout.startAnimation(translateAnimation);
    }

    /**
     * 显示新消息栏
     */
    public void showNewMsgBar() {
        // Skips the slide if the bar is already shown, which keeps isNewMsgShown in step with the
        // toggle done when an animation ends.
        if (isNewMsgShown) {
            return;
        }
        animateNewMsgBar(true);
    }

    /**
     * 隐藏新消息栏
     */
    public void hideNewMsgBar() {
        // Mirrors showNewMsgBar: hiding is skipped unless the bar is currently marked as shown.
        if (!isNewMsgShown) {
            return;
        }
        animateNewMsgBar(false);
    }

    @Override
    public void showLoading(boolean show) {
        // Hiding the loading state also closes any open pull header or footer, so the spinner does
        // not stay open after an empty or error result.
        if (show) {
            statusLayout.showLoading();
        } else {
            statusLayout.showContent();
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void showEmpty(boolean show) {
        if (show) {
            statusLayout.showEmpty();
        } else {
            statusLayout.showContent();
        }
    }

    @Override
    public void showNetworkError(boolean show, int errno) {
        if (show) {
            // The retry action re-requests a full refresh from the presenter.
            statusLayout.setNetworkErrorEmptyStatus(v -> presenter.refresh());
        } else {
            statusLayout.showContent();
        }
    }

    @Override
    public void showLoadError(boolean show, int errno) {
        if (show) {
            statusLayout.showError(errno, v -> presenter.refresh());
        } else {
            statusLayout.showContent();
        }
    }

    @Override
    public void showRefreshFailed(boolean show, int errno) {
        if (show) {
            // Shows only a warning title with the code appended. For example, errno 3 shows
            // "刷新失败，请稍候再试(3)". The current list content is left as it is.
            statusLayout.setWarningTitle("刷新失败，请稍候再试(" + errno + ")");
        } else {
            statusLayout.showContent();
        }
    }

    @Override
    public void showNoMoreData(boolean show) {
        // The false branch re-enables load-more, undoing the setEnableLoadMore(false) set in
        // setListeners.
        if (show) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
            refreshLayout.setEnableLoadMore(true);
        }
    }
}
