/*
 * Shows the user's black list as a paged RecyclerView with pull-to-refresh and load-more.
 * UserListPresenter2 drives it through the PagedListView callbacks, which switch the
 * AllStatusLayout between loading, content, empty and error states. onCreate attaches the
 * presenter and starts the first refresh. Pull-to-refresh, a RESULT_OK return from
 * ZoneAddBlackListActivity and the error retry actions each refresh again. A long press asks for
 * confirmation and then removes the entry through UserCenterRepository2.cancelBlack, deleting it
 * from the presenter's list on success.
 */
package com.privetix.usercenter.mine.show.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.privetix.base.view.BaseActivity;
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo;
import com.privetix.skeleton.modules.tools.jumpmethods.entity.BaseEntity;
import com.privetix.ui.smartrefresh.RenviLinSmartRefreshLayout;
import com.privetix.ui.statusview.AllStatusLayout;
import com.privetix.usercenter.R;

import java.util.List;

import unnamed.BlackListAdapter;
import com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder;
import unnamed.DensityUtils;
import unnamed.LoadingDialog2;
import unnamed.PagedListView;
import unnamed.ResultCallback7;
import unnamed.SkeletonDI;
import unnamed.SpaceItemDecoration3;
import unnamed.ToastUtils;
import unnamed.UserCenterRepository2;
import unnamed.UserListPresenter2;
import unnamed.MultiItemTypeAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class ZoneBlackListActivity extends BaseActivity implements PagedListView<BaseUserInfo> {
    /**
     * Request code that links the add screen's result back to onActivityResult.
     */
    private static final int REQUEST_ADD_BLACK = 10001;
    LinearLayout toolbar;
    ImageView backButton, addButton;
    RecyclerView recyclerView;
    AllStatusLayout statusLayout;
    RenviLinSmartRefreshLayout refreshLayout;

    private UserListPresenter2 presenter;
    private BlackListAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zone_black_list);
        initToolbar();
        this.presenter = new UserListPresenter2();
        // The presenter is attached before initViews, so the load-more and refresh listeners
        // registered there find it set. The first refresh then starts with the loading state
        // already showing.
        this.presenter.attach(getPresenterManager(), this);
        initViews();
        statusLayout.showLoading();
        this.presenter.refresh();
    }

    private void initToolbar() {
        toolbar=findView(R.id.toolbar);
        hideToolBar();
        getImmersionBar().transparentStatusBar().statusBarDarkFont(true).titleBar(toolbar).init();
    }

    public void initViews() {
        refreshLayout = findView(R.id.ptr_recycler_view_refresh);
        statusLayout = findView(R.id.asl_view);
        recyclerView = findView(R.id.ptr_recycler_view_list);
        backButton = findView(R.id.iv_back);
        addButton = findView(R.id.iv_add);

        // Only VIP users see the add button, so only they can open ZoneAddBlackListActivity from
        // this screen.
        if (SkeletonDI.getInstance().getUserStateHolder().isVip()) {
            addButton.setVisibility(View.VISIBLE);
        } else {
            addButton.setVisibility(View.GONE);
        }

        initList();
        initListeners();
    }

    public void initList() {

        SpaceItemDecoration3 itemDecoration =
                new SpaceItemDecoration3(DensityUtils.dp2px(this, 1.0F), Color.parseColor("#f5f5f5"));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(itemDecoration);
        // The adapter starts with null data; showList fills it when the presenter delivers users.
        adapter = new BlackListAdapter(this, null);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                presenter.loadMore(true);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    public void initListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ZoneBlackListActivity.this, ZoneAddBlackListActivity.class);
                startActivityForResult(intent, REQUEST_ADD_BLACK);
            }
        });
        refreshLayout.setOnRefreshListener((OnRefreshListener) layout -> {
            presenter.refresh();
            // Load-more is switched back on after each pull-to-refresh, so paging is available for
            // the reloaded list.
            refreshLayout.setEnableLoadMore(true);
        });

        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int pos) {
                // The entry is looked up by position in the adapter's list when the long press
                // happens. The same position is later used for the request and for the removal.
                final String content = "确定将“" + adapter.getDataList().get(pos).nickname + "”移出黑名单？";

                ConfirmDialogBuilder dialogBuilder = new ConfirmDialogBuilder().setContent(content).setCancelText("取消").setConfirmText("确定").setConfirmTextColor(getResources().getColor(R.color.c_ff2741));
                SkeletonDI.getInstance().getDialogManager().showConfirmDialog(ZoneBlackListActivity.this, dialogBuilder)
                        .setOnConfirmClickListener(v -> removeBlackUser(pos));
                return true;
            }
        });
    }

    /**
     * Shows a progress dialog, asks the server to cancel the block using the entry's bid, and
     * reports the outcome in that same dialog. The position must still point at the same entry
     * when the response arrives, because it is used again to remove that entry.
     */
    private void removeBlackUser(final int position) {
        final LoadingDialog2 removeDialog = new LoadingDialog2(this);
        removeDialog.showState(163, "移除中...");
        removeDialog.show();

        new UserCenterRepository2(SkeletonDI.getInstance().getAppContext(), SkeletonDI.getInstance().getHttpClient()).cancelBlack(adapter.getDataList().get(position).bid, new ResultCallback7<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity result) {
                handleResult(result);
            }

            public void handleResult(BaseEntity result) {
                // A code of 0 means success; any other code leaves the list unchanged and shows
                // the failure text.
                if (result.code == 0) {
                    // The entry is removed from the presenter's list, not the adapter's, and
                    // notifyDataSetChanged then redraws every row.
                    presenter.getUserList().remove(position);
                    adapter.notifyDataSetChanged();
                    // Removing the last remaining entry switches the status layout to its empty
                    // view.
                    if (presenter.getUserList().size() == 0) {
                        showEmpty(true);
                    }
                    removeDialog.showState(161, "移除成功");
                } else {
                    removeDialog.showState(162, "移除失败");
                }
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                // A request failure shows the error message as a toast and appends the code to the
                // dialog text. For example, code 500 gives "移除失败(500)".
                ToastUtils.showShortToast((Context) ZoneBlackListActivity.this, (CharSequence) errorMsg);
                removeDialog.showState(162, "移除失败(" + code + ")");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the add screen triggers a reload; backing out leaves the list as it
        // is.
        if (requestCode == REQUEST_ADD_BLACK) {
            if (resultCode == RESULT_OK) {
                presenter.refresh();
            }
        }
    }

    @Override
    public void onLoadFinished(boolean empty) {
        // The content view is shown and the loading indicators are stopped only for a non-empty
        // result. For an empty result this method changes nothing.
        if (!empty) {
            statusLayout.showContent();
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void showEmpty(boolean showEdit) {
        statusLayout.showEmpty();
    }

    @Override
    public void showNetworkError() {
        // The retry action shows the content state before refreshing.
        statusLayout.setNetworkErrorEmptyStatus(v -> {
            statusLayout.showContent();
            presenter.refresh();
        });
    }

    @Override
    public void showError(int errorCode, boolean showEdit) {
        // Unlike the network-error retry, this retry goes back to the loading state before
        // refreshing.
        statusLayout.showError(errorCode, v -> {
            statusLayout.showLoading();
            presenter.refresh();
        });
    }

    @Override
    public void setLoadMoreEnabled(boolean enabled) {
        refreshLayout.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void showList(List<BaseUserInfo> data, boolean showEdit) {
        // Passes the list from the presenter to the adapter.
        adapter.setData(data);
    }
}
