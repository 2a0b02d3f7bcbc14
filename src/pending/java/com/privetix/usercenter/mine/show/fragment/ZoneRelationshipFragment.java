/*
 * Shows a pull-to-refresh list of followed hunters or users. isHunterList and type, stored in the
 * fragment arguments, choose which list the presenter loads and how the adapter behaves. The
 * presenter owns the data list that the adapter is built on. It calls back through the
 * PageListView methods to fill the list, end paging, or switch the status layout between loading,
 * content, empty and error. With type 1, long-pressing a row unfollows that user.
 */
package com.privetix.usercenter.mine.show.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.privetix.skeleton.modules.dynamic.entity.BaseHunterInfoEntity;
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo;
import com.privetix.ui.pulltorefresh.PullToRefreshBase;
import com.privetix.ui.pulltorefresh.PullToRefreshRecyclerView;
import com.privetix.ui.statusview.AllStatusLayout;
import com.privetix.usercenter.R;

import java.util.List;

import unnamed.AppComponent;
import unnamed.BaseFragment;
import unnamed.BaseRecyclerAdapter;
import unnamed.DensityUtils;
import unnamed.ListDividerDecoration;
import unnamed.LoadMoreWrapper;
import unnamed.PageListView;
import unnamed.RelationshipAdapter;
import unnamed.RelationshipPresenter;
import unnamed.RequestCallback;
import unnamed.ToastUtils3;

public class ZoneRelationshipFragment extends BaseFragment implements PageListView<BaseHunterInfoEntity> {

    private Unbinder unbinder;
    @BindView(R.id.ptr_recycler_view)
    PullToRefreshRecyclerView ptr_recycler_view;
    private RecyclerView recyclerView;
    @BindView(R.id.asl_view)
    AllStatusLayout asl_view;

    private RelationshipAdapter adapter;
    private LoadMoreWrapper loadMoreWrapper;

    private RelationshipPresenter presenter = new RelationshipPresenter();

    private boolean isHunterList;
    private int type;

    /**
     * Attaches the presenter to this fragment as its view as soon as the object is built.
     */
    public ZoneRelationshipFragment(){
        presenter.attach(getLifecycleProvider(), this);
    }

    /**
     * The values go both into fields and into the arguments. onViewCreated rereads the arguments,
     * so they survive when the system recreates the fragment through the no-argument constructor.
     */
    public static ZoneRelationshipFragment newInstance(boolean isHunterList,int type){
        ZoneRelationshipFragment fragment = new ZoneRelationshipFragment();
        fragment.isHunterList = isHunterList;
        fragment.type = type;
        Bundle args = new Bundle();
        args.putBoolean("isHunterList", isHunterList);
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.user_fragment_renvilin_base_recycler_list, null);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this,view);
        if (getArguments() != null) {
            isHunterList = getArguments().getBoolean("isHunterList");
            type = getArguments().getInt("type");
        }
        initAll();
        // The loading state stays until the presenter reports content, empty or an error.
        asl_view.showLoading();
        presenter.loadData(isHunterList,type);
    }

    public void initAll() {
        initRecyclerView();
        initListeners();
    }

    @Override
    public void showList(List<BaseHunterInfoEntity> list, boolean loadMore) {
        // On load-more the list argument is not used; the wrapper only redraws from the list the
        // adapter already holds. A first page replaces the adapter data.
        if (loadMore) {
            loadMoreWrapper.notifyDataSetChanged();
        } else {
            adapter.setData(list);
        }
    }

    /**
     * 初始化Recycler
     */
    public void initRecyclerView() {
        recyclerView = ptr_recycler_view.getRefreshableView();
        // Draws a 1 dp light-grey divider between rows.
        ListDividerDecoration decoration = new ListDividerDecoration(DensityUtils.dip2px(getContext(),1.0F), Color.parseColor("#f5f5f5"));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(decoration);

        // type == 1 is the adapter's last flag; the same condition enables unfollow on long press
        // and the follow prompt in the empty state.
        adapter = new RelationshipAdapter(getActivity(),presenter.getDataList(),getChildFragmentManager(),isHunterList,type == 1);
        loadMoreWrapper = new LoadMoreWrapper(adapter, recyclerView);
        loadMoreWrapper.setMode(1);
        loadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onItemClick(View view, int position) {

            }

            @Override
            public void onLoadMore() {
                // Called when the wrapper asks for more rows; unlike the refresh and retry calls
                // it passes true.
                presenter.loadData(isHunterList,type,true);
            }
        });
        recyclerView.setAdapter(loadMoreWrapper);
    }

    public void initListeners() {
        ptr_recycler_view.setOnRefreshListener((PullToRefreshBase ptrBase) -> onRefresh(ptrBase));
        /* RecyclerView的ItemClick */
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                BaseUserInfo user = ((BaseHunterInfoEntity) adapter.getDataList().get(position)).user;
                // Hunter profiles open for anyone; other users' pages open only when an account is
                // logged in, and otherwise the tap does nothing.
                if(user.isHunter == 1){
                    AppComponent.getInstance().getUserZoneService().startUserZone(getActivity(), user.bid, user.nickname, user.getPortraitUrl(3));
                } else {
                    if (AppComponent.getInstance().getAccountService().isLogin()) {
                        AppComponent.getInstance().getUserZoneService().startUserZone(getActivity(), user.bid, user.nickname, user.getPortraitUrl(3));
                    }
                }
            }
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Only type 1 lists allow unfollow; returning true consumes the long press.
                if (type == 1) {
                    removeUser(position, ((BaseHunterInfoEntity) adapter.getDataList().get(position)).user.bid);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 下拉刷新
     */
    private void onRefresh(PullToRefreshBase ptrBase) {
        presenter.loadData(isHunterList,type);
        loadMoreWrapper.setRefreshState(true);
    }

    /**
     * 取消关注
     */
    private void removeUser(final int position, final String bid) {
        AppComponent.getInstance().getFollowService().cancelFollow(getContext(), bid, new RequestCallback() {
            @Override
            public void onSuccess() {
                // The row is looked up by bid after the network reply. Removing the last row
                // switches to the empty state.
                for (int i = 0; i < presenter.getDataList().size(); i++) {
                    if (TextUtils.equals(bid, ((BaseHunterInfoEntity) presenter.getDataList().get(i)).user.bid)) {
                        presenter.getDataList().remove(i);
                        break;
                    }
                }
                loadMoreWrapper.notifyDataSetChanged();
                if (presenter.getDataList().size() == 0 && asl_view != null) {
                    showEmpty(true);
                }
                // Sets a cache flag under "zone_mine_page_refresh_key" after each successful
                // unfollow.
                AppComponent.getInstance().getCacheService().put("zone_mine_page_refresh_key", true);
            }

            @Override
            public void onFailure(int i, String message) {
                // On failure the list is left unchanged and only the message is shown.
                ToastUtils3.showShort(getContext(), message);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onViewCreated; a second unbind throws.
        unbinder.unbind();
    }

    @Override
    public void showContent(boolean isListEmpty) {
        // Only a non-empty result changes the UI; an empty list is left to showEmpty.
        if (!isListEmpty) {
            asl_view.showContent();
            loadMoreWrapper.finishLoadMore();
            ptr_recycler_view.onRefreshComplete();
        }
    }

    @Override
    public void showEmpty(boolean isListEmpty) {
        // Type 1 shows a follow prompt, worded for hunters or users, with a button to the home
        // screen; other types show the plain empty state.
        if (type == 1) {
            String tipMine = isHunterList?"你还没有关注猎人  赶紧去关注吧~":"你还没有关注用户  赶紧去关注吧~";
            asl_view.showEmptyWithAction(R.drawable.icon_status_no_attention, tipMine, "去首页逛逛", (view) -> onGoHome(view));
        } else {
            asl_view.showEmpty();
        }
    }

    /* 去首页逛逛 */
    private void onGoHome(View view) {
        AppComponent.getInstance().getMainService().getHomeRouter().startHome(getContext());
    }

    @Override
    public void showNetworkError() {
        // The retry action shows the content view and reloads the first page.
        asl_view.setNetworkErrorEmptyStatus((view) -> onRetry(view));
    }

    /* 重新加载列表 */
    private void onRetry(View view) {
        asl_view.showContent();
        presenter.loadData(isHunterList,type);
    }

    @Override
    public void showError(int errorCode, boolean isHide) {
        // Unlike onRetry, this retry reloads without switching the status view first.
        asl_view.showError(errorCode, (view) -> reloadData((View) view));
    }

    /* 重新加载列表 */
    private void reloadData(View view) {
        presenter.loadData(isHunterList,type);
    }

    @Override
    public void onLoadMoreFinished(boolean isStopRefresh) {
        // When isStopRefresh is true, the wrapper also moves to its no-more-data state.
        loadMoreWrapper.finishLoadMore();
        if (isStopRefresh) {
            loadMoreWrapper.setNoMoreData();
        }
    }
}
