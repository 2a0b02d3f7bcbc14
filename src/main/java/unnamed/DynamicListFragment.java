/*
 * Shows a paged, pull-to-refresh list of dynamic entries driven by DynamicListPresenter3 through
 * the PagedListView callbacks. The isSelf flag, kept in the arguments, is passed to every
 * presenter load. It also decides whether deleting an item cancels a collect or deletes the entry.
 * onViewCreated registers with the event bus, builds the views and starts the first refresh, and
 * like and collect events trigger further refreshes until onDestroyView unregisters. Loading,
 * empty and error states go through the AllStatusLayout, and its retry actions refresh again.
 */
package unnamed;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privetix.skeleton.modules.dynamic.entity.DynamicEntity;
import com.privetix.ui.smartrefresh.RenviLinSmartRefreshLayout;
import com.privetix.ui.statusview.AllStatusLayout;
import com.privetix.usercenter.R;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DynamicListFragment extends BaseFragment implements PagedListView<DynamicEntity> {

    RenviLinSmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    AllStatusLayout statusLayout;
    private boolean isSelf;
    private DynamicTimeAdapter adapter;
    private LinearLayoutManager layoutManager;
    private DynamicListPresenter3 presenter = new DynamicListPresenter3();

    {
        // An instance initializer attaches the presenter, so it is bound before any lifecycle
        // callback runs and before the views exist.
        presenter.attachView(getPresenterHost(), this);
    }

    /**
     * isSelf is set on the field and also saved in the arguments, so a fragment the system
     * recreates gets it back in onViewCreated.
     */
    public static DynamicListFragment newInstance(boolean isSelf) {
        DynamicListFragment fragment = new DynamicListFragment();
        fragment.isSelf = isSelf;
        Bundle args = new Bundle();
        args.putBoolean("isSelf", isSelf);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_renvilin_base_recycler_list, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            // The stored argument wins. The field value is used only when the key is absent.
            isSelf = getArguments().getBoolean("isSelf", isSelf);
        }
        EventBusHelper.register(this);
        initViews(view);
        // The loading view shows until onLoadFinished swaps in the content view.
        statusLayout.showLoadingView();
        presenter.refresh(isSelf);
    }

    public void initViews(View view) {
        refreshLayout = (RenviLinSmartRefreshLayout) view.findViewById(R.id.ptr_recycler_view_refresh);
        statusLayout = (AllStatusLayout) view.findViewById(R.id.asl_view);
        recyclerView = (RecyclerView) view.findViewById(R.id.ptr_recycler_view_list);
        initRecycler();
        initRefresh();
    }

    /**
     * POSTING runs the handler on the thread that posted the event. A like refreshes whichever
     * list this fragment shows.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEvent(LikeEvent event) {
        if (event != null) {
            presenter.refresh(isSelf);
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEvent(CollectEvent event) {
        if (event != null) {
            // A collect change refreshes only the user's own list. Other lists ignore it.
            if (isSelf) {
                presenter.refresh(true);
            }
        }
    }

    @Override
    public void showList(List<DynamicEntity> items, boolean shouldClear) {
        // With shouldClear set, items is ignored and the adapter is only told to redraw. Otherwise
        // items replace the adapter's data before the redraw.
        if (shouldClear) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.setDataList(items);
            adapter.notifyDataSetChanged();
        }
    }

    public void initRecycler() {
        layoutManager = new LinearLayoutManager(getContext());
        // The divider is 10 dp converted to pixels, in a light grey.
        ListDividerDecoration decoration = new ListDividerDecoration(DensityUtils.dpToPx(getContext(), 10.0F), Color.parseColor("#f5f5f5"));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(decoration);

        adapter = new DynamicTimeAdapter(presenter.getDynamicList(), false, -1, isSelf);
        adapter.setPlayerCallback(SkeletonDI.getInstance().getDynamicAction().createCommentInput((ViewGroup) findView(R.id.fl_root)));
        // In the user's own list a delete cancels the collect. In any other list it deletes the
        // entry itself.
        adapter.setResultListener((dynamicId, index) -> {
            if (isSelf) {
                deleteZoneItem(dynamicId, index);
            } else {
                deleteDynamicItem(dynamicId, index);
            }
        });
        // Load-more is wired here in initRecycler. Pull-to-refresh is wired in initRefresh.
        refreshLayout.setOnLoadMoreListener((OnLoadMoreListener) layout -> {
            presenter.loadMore(isSelf, true);
        });

        recyclerView.setAdapter(adapter);
        adapter.attachRecyclerView(recyclerView);
    }

    private void deleteDynamicItem(String dynamicId, int pos) {
        // pos must be a valid index into the adapter's list, or get throws. The entry is kept as
        // an object because remove(Object) matches by equality, so positions that shift before the
        // reply do not remove a different entry.
        final Object item = adapter.getDataList().get(pos);
        SkeletonDI.getInstance().getDynamicAction().deleteDynamic(getActivity(), true, dynamicId, new DeleteCallback() {

            @Override
            public void onSuccess(String msg) {
                // item is the entry captured when the action fired. On failure the list is left
                // unchanged.
                adapter.getDataList().remove(item);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int resultCode, String msg) {

            }
        });
    }

    private void deleteZoneItem(String dynamicId, int pos) {
        final Object item = adapter.getDataList().get(pos);
        // Works like deleteDynamicItem but cancels a collect. On failure the list stays as it was.
        SkeletonDI.getInstance().getDynamicAction().cancelCollect(getActivity(), dynamicId, new CollectCallback() {

            @Override
            public void onSuccess() {
                adapter.getDataList().remove(item);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int resultCode, String msg) {

            }
        });
    }

    public void initRefresh() {
        refreshLayout.setOnRefreshListener((OnRefreshListener) layout -> {
            presenter.refresh(isSelf);
            // Every pull re-enables load-more, after setLoadMoreEnabled may have marked that no
            // more data exists.
            refreshLayout.setEnableLoadMore(true);
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register in onViewCreated, so events stop arriving once the views are
        // gone.
        EventBusHelper.unregister(this);
        if (adapter != null) {
            adapter.release();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.release();
        }
        // The presenter is torn down only with the fragment, not with its view.
        presenter.onDestroy();
    }

    @Override
    public void onLoadFinished(boolean isRefresh) {
        // Acts only when isRefresh is false. It then shows the content and stops both the refresh
        // and the load-more indicators.
        if (!isRefresh) {
            statusLayout.showContentView();
            refreshLayout.finishRefreshing();
            refreshLayout.finishLoadingMore();
        }
    }

    @Override
    public void showEmpty(boolean showTopImage) {
        statusLayout.showEmptyView();
    }

    @Override
    public void showNetworkError() {
        // The network-error retry refreshes and switches straight to the content view, without
        // showing a loading view first.
        statusLayout.setNetworkErrorEmptyStatus(view -> {
            presenter.refresh(isSelf);
            statusLayout.showContentView();
        });
    }

    @Override
    public void showError(int resultCode, boolean showTopImage) {
        // The error retry shows the loading view first, then refreshes.
        statusLayout.showErrorView(resultCode, view -> {
            statusLayout.showLoadingView();
            presenter.refresh(isSelf);
        });
    }

    @Override
    public void setLoadMoreEnabled(boolean enabled) {
        refreshLayout.markNoMoreData();
    }

}
