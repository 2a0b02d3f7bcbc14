/*
 * Shows a paged list of hunters or users that HunterListPresenter2 loads from the isHunter flag
 * and a mode number, and handles the PagedListView callbacks. Tapping an entry opens that user's
 * profile. In mode 1 a long press unfollows the entry; on success the entry is removed, the empty
 * view appears once none are left, and a cache flag is set. Mode 1 also gets its own empty view,
 * with a hint and a button to the main page. Pull-to-refresh, load-more and retries all go back to
 * the presenter with the same two values.
 */
package unnamed;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privetix.skeleton.modules.dynamic.entity.BaseHunterInfoEntity;
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo;
import com.privetix.ui.smartrefresh.RenviLinSmartRefreshLayout;
import com.privetix.ui.statusview.AllStatusLayout;
import com.privetix.usercenter.R;

import java.util.List;

public class HunterListFragment extends BaseFragment implements PagedListView<BaseHunterInfoEntity> {
    private HunterListPresenter2 presenter = new HunterListPresenter2();

    {
        presenter.attachView(getPresenterHost(), this);
    }

    RenviLinSmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    AllStatusLayout statusLayout;
    private boolean isHunter;
    private int mode;
    private HunterListAdapter adapter;

    /**
     * isHunter and mode are set directly on the fields, and every later presenter call reads them
     * from there.
     */
    public static HunterListFragment newInstance(boolean isHunter, int mode) {
        HunterListFragment fragment = new HunterListFragment();
        fragment.isHunter = isHunter;
        fragment.mode = mode;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_renvilin_base_recycler_list, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        statusLayout.showLoadingView();
        // The loading view shows until onLoadFinished swaps in the content view.
        presenter.refresh(isHunter, mode);
    }

    public void initViews(View view) {
        refreshLayout = (RenviLinSmartRefreshLayout) view.findViewById(R.id.ptr_recycler_view_refresh);
        recyclerView = (RecyclerView) view.findViewById(R.id.ptr_recycler_view_list);
        statusLayout = (AllStatusLayout) view.findViewById(R.id.asl_view);
        initRecycler();
        initListeners();
    }

    @Override
    public void showList(List<BaseHunterInfoEntity> items, boolean shouldClear) {
        // The full list goes to the adapter on every call. shouldClear is not read.
        adapter.setData(items);
    }

    public void initRecycler() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter shares the presenter's list.
        adapter = new HunterListAdapter(getActivity(), presenter.getHunterList(), getChildFragmentManager());
        refreshLayout.setOnLoadMoreListener((OnLoadMoreListener) layout -> {
            presenter.loadMore(isHunter, mode, true);
        });
        recyclerView.setAdapter(adapter);
    }

    public void initListeners() {
        refreshLayout.setOnRefreshListener((OnRefreshListener) layout -> {
            presenter.refresh(isHunter, mode);
            refreshLayout.setEnableLoadMore(true);
        });

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, RecyclerView.ViewHolder viewHolder, int position) {
                // position indexes the adapter's data. The profile intent is built from the
                // entry's user bid and a fixed label string.
                BaseUserInfo userInfo = ((BaseHunterInfoEntity) adapter.getDatas().get(position)).user;
                context.startActivity(SkeletonDI.getInstance().getUserCenterModule().buildIntentByPair(
                        context, userInfo.bid, "资料"));
            }

            @Override
            public boolean onItemLongClick(View itemView, RecyclerView.ViewHolder viewHolder, int position) {
                // Only mode 1 handles a long press. It returns true there, consuming the event
                // even when the position is out of range; other modes return false and leave the
                // event unconsumed.
                if (mode == 1) {
                    if (position >= 0 && position < adapter.getDatas().size()) {
                        BaseHunterInfoEntity hunterInfoEntity = (BaseHunterInfoEntity) adapter.getDatas().get(position);
                        unfollowUser(position, hunterInfoEntity.user.bid);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    private void unfollowUser(int pos, String zoneId) {
        // The entry is kept as an object because remove(Object) matches by equality, so positions
        // that shift before the reply do not remove a different entry.
        final Object target = presenter.getHunterList().get(pos);
        SkeletonDI.getInstance().getFollowManager().toggleFollow(getContext(), zoneId, false, new FollowCallback() {
            @Override
            public void onSuccess() {
                // Removes the item captured at the long press, then shows the empty view
                // once the list is empty.
                presenter.getHunterList().remove(target);
                adapter.notifyDataSetChanged();

                if (presenter.getHunterList().size() == 0) {
                    showEmpty(true);
                }
                // True is stored under a fixed cache key after each successful unfollow.
                SkeletonDI.getInstance().getCacheManager().put("zone_mine_page_refresh_key", true);
            }

            @Override
            public void onFailure(int resultCode, String msg) {
                // On failure the list is left untouched and the callback's message is shown as a
                // toast.
                ToastUtils.showShortToast(getContext(), msg);
            }
        });
    }

    @Override
    public void onLoadFinished(boolean isRefresh) {
        // The presenter passes true as a load starts and false once its answer has come.
        if (!isRefresh) {
            statusLayout.showContentView();
            refreshLayout.finishRefreshing();
            refreshLayout.finishLoadingMore();
        }
    }

    @Override
    public void showEmpty(boolean showTopImage) {
        // Mode 1 shows a custom empty view whose hint depends on isHunter and whose button opens
        // the main page. Other modes use the plain empty view.
        if (mode == 1) {
            String hint = isHunter ? "你还没有关注猎人  赶紧去关注吧~" : "你还没有关注用户  赶紧去关注吧~";
            statusLayout.showCustomEmptyView(R.drawable.icon_status_no_attention, hint, "去首页逛逛", (View.OnClickListener) v -> {
                SkeletonDI.getInstance().getAppDelegate().openMainPageDefault(getContext());
            });
        } else {
            statusLayout.showEmptyView();
        }
    }

    @Override
    public void showNetworkError() {
        // The network retry shows the content view and refreshes, without showing a loading view.
        statusLayout.setNetworkErrorEmptyStatus(view -> {
            statusLayout.showContentView();
            presenter.refresh(isHunter, mode);
        });
    }

    @Override
    public void showError(int resultCode, boolean showTopImage) {
        // The error retry refreshes but leaves the error view in place until another callback
        // changes it.
        statusLayout.showErrorView(resultCode, view -> {
            presenter.refresh(isHunter, mode);
        });
    }

    @Override
    public void setLoadMoreEnabled(boolean enabled) {
        // false marks that no more data exists, and true re-enables load-more.
        if (!enabled) {
            refreshLayout.markNoMoreData();
        } else {
            refreshLayout.setEnableLoadMore(true);
        }
    }

}
