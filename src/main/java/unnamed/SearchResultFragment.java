/*
 * Shows one tab of search results as a refreshable RecyclerView list of dynamics driven by a
 * SearchComprehensivePresenter. An integer searchType chooses between comprehensive search (0) and
 * the typed searches. newInstance stores keyword, context and type before the view exists.
 * onViewCreated then attaches the presenter, binds views, registers with EventBus, installs
 * listeners and the adapter, and requests the first page. The presenter calls back through the
 * SearchDynamicView methods to show entries or the loading, error, empty and no-more states in
 * AllStatusLayout. Like events update matching entries in place, and visible positions are
 * reported to the presenter after idle scrolls, on resume and when a new first page arrives.
 */
package unnamed;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.privetix.searchlibrary.R;
import com.privetix.searchlibrary.entity.SearchResultVideoOptions;
import com.privetix.skeleton.modules.dynamic.entity.BlogLikeDisplayItemBean;
import com.privetix.skeleton.modules.dynamic.entity.DynamicEntity;
import com.privetix.skeleton.modules.dynamic.entity.DynamicInfo;
import com.privetix.ui.smartrefresh.RenviLinSmartRefreshLayout;
import com.privetix.ui.statusview.AllStatusLayout;
import com.privetix.ui.view.PickSearchItemLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description: 搜索综合的fragment
 */
public class SearchResultFragment extends BaseSearchFragment implements SearchDynamicView {

	/**
	 * These views are bound from the inflated layout in bindViews and are null until onViewCreated
	 * runs.
	 */
	RenviLinSmartRefreshLayout refreshLayout;
	RelativeLayout rootLayout;
	RecyclerView recyclerView;
	AllStatusLayout statusLayout;
	/**
	 * Set in init and cleared in onDestroyView.
	 */
	Context context;

	private final static int PAGE_SIZE = 40;
	private DynamicTagAdapter adapter;
	private LinearLayoutManager layoutManager;
	private SpaceItemDecoration3 itemDecoration;

	/**
	 * Created once and reused across view recreation; its dynamics list is handed to the adapter
	 * and scanned for like updates.
	 */
	private SearchComprehensivePresenter presenter;
	/**
	 * 动态列表数据
	 */
	private List<DynamicEntity> dynamicList = new ArrayList<>();
	/**
	 * 搜索关键词
	 */
	private String keyword;
	/**
	 * 页码
	 */
	private int pageCount = 0;
	private int totalCount = 0;
	private DynamicInfo dynamicInfo;
	private PickSearchItemLayout pickLayout;
	private SearchResultVideoOptions options;
	/**
	 * 0 means comprehensive search; other values pick the typed requests and the empty-state text.
	 */
	private int searchType;

	/**
	 * Kept after the first inflation so onCreateView returns the same hierarchy when the view is
	 * rebuilt.
	 */
	private View rootView;
	private SearchResultCallback listener;
	/**
	 * Held so setupListeners can remove the previous listener before adding a new one.
	 */
	private RecyclerView.OnScrollListener scrollListener;

	/**
	 * init runs here, before attach, so keyword and type are ready when onViewCreated requests the
	 * first page.
	 */
	public static SearchResultFragment newInstance(Context context, String keyword, int type) {
		SearchResultFragment fragment = new SearchResultFragment();
		fragment.init(context, keyword, type);
		return fragment;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The listener is set only when the host context implements SearchResultCallback;
		// otherwise every host callback below is skipped by its null check.
		if (context instanceof SearchResultCallback)
			listener = (SearchResultCallback) context;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Reusing rootView means a later onCreateView returns the existing hierarchy instead of
		// inflating again.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_search_result, container, false);
		}
		return rootView;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		// The presenter is created only on the first view creation and reused afterwards.
		if (presenter == null) {
			presenter = new SearchComprehensivePresenter();
			presenter.attachView(getPresenterManager(), this);
		}
		// Order matters here. Views must be bound before listeners and the recycler use them, and
		// the adapter must exist before loadInitialData triggers results.
		bindViews(view);
		EventBusHelper.register(this);
		setupListeners();
		setupRecycler();
		loadInitialData();

	}

	public void bindViews(View view) {
		refreshLayout = (RenviLinSmartRefreshLayout) view.findViewById(R.id.ptr_rv_refresh);
		rootLayout = (RelativeLayout) view.findViewById(R.id.rl_search_result_root);
		recyclerView = (RecyclerView) view.findViewById(R.id.ptr_rv_list);
		statusLayout = (AllStatusLayout) view.findViewById(R.id.layout_all_status);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		context = null;
		// Ends the EventBus subscription made in onViewCreated, so like events stop reaching this
		// view.
		EventBusHelper.unregister(this);
		if (adapter != null)
			adapter.release();
	}

	private void loadInitialData() {
		presenter.clearDynamics();
		requestFirstPage();
	}

	private void setupPickItems() {
		pickLayout.setPickItems(Arrays.asList("精华视频", "发布时间", "视频时长"),   //筛选项列表
				Arrays.asList("不限", "精华", "非精华"),                     //品质列表
				Arrays.asList("不限", "一天内", "一周内", "一月内", "一年内", "一年以上"),   //发布时间
				Arrays.asList("不限", "0-5分钟", "5-10分钟", "10-30分钟", "30-60分钟", "60分钟以上"));  //时间区间
	}

	/**
	 * 过滤项重置
	 */
	private void resetOptions() {
		pickLayout.setPickListVisible(false);
		pickLayout.reset();
		options.keyword = keyword;
		options.totalTime = 0;
		options.uploadTime = 0;
		options.classType = 0;
	}

	//设置RecyclerView
	private void setupRecycler() {
		layoutManager = new LinearLayoutManager(getContext());
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
		// Guarded so the 10dp #f5f5f5 divider is created and added only the first time.
		if (itemDecoration == null) {
			itemDecoration = new SpaceItemDecoration3(DensityUtils.dip2px(getActivity(), 10.0F),
					Color.parseColor("#f5f5f5"));
			recyclerView.addItemDecoration(itemDecoration);
			itemDecoration.setShowLastLine(true);
		}
		setupAdapter();
		recyclerView.setAdapter(adapter);
		adapter.attachRecyclerView(recyclerView);
	}

	private void setupListeners() {
		refreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(@NonNull RefreshLayout refreshLayout) {
				// The refresh indicators are closed right after the request is issued, not when
				// results arrive.
				requestFirstPage();
				SearchResultFragment.this.refreshLayout.finishLoadMore();
				SearchResultFragment.this.refreshLayout.finishRefresh();
			}
		});
		// Removing the old listener first keeps a rerun of this method from adding a second
		// exposure reporter.
		recyclerView.removeOnScrollListener(scrollListener);
		recyclerView.addOnScrollListener(scrollListener = new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				// Exposure is reported only when scrolling stops, not on every scroll frame.
				if (newState == RecyclerView.SCROLL_STATE_IDLE)
					reportVisibleItems();
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
			}
		});
	}

	private void setupAdapter() {
		// Tag clicks go to the host callback when one is set; the adapter is given
		// presenter.dynamics as its list.
		adapter = new DynamicTagAdapter(tag -> {
			if (listener != null)
				listener.onTagClick(tag);
			return null;
		}, presenter.dynamics, false);
		refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
				requestNextPage();
			}
		});
		refreshLayout.setEnableLoadMore(true);
		// Any item click reports result type 1 to the host.
		adapter.setClickListener(v -> {
			if (listener != null)
				listener.onResultClick(1);
		});
	}

	@Override
	public void showDynamics(List<DynamicEntity> entities, boolean loadMore) {
		// showLoadingState clears every status overlay and shows the list before the new entries
		// are handled.
		showLoadingState();
		// A load-more result only closes the load-more and refresh indicators here. A first page
		// replaces the adapter items, reports exposure and scrolls back to the top.
		if (loadMore) {
			refreshLayout.finishLoadMore();
			refreshLayout.finishRefresh();
		} else {
			dynamicList.clear();
			adapter.setItems(entities);
			adapter.notifyDataSetChanged();
			reportVisibleItems();
			layoutManager.scrollToPositionWithOffset(0, 0);
		}
	}

	@Override
	public void setKeyword(String keyword) {
		// Empty keywords are ignored. A new keyword resumes playback and restarts from page one,
		// but only once the adapter or presenter exists, so calls made before onViewCreated just
		// store it.
		if (!TextUtils.isEmpty(keyword)) {
			this.keyword = keyword;
			if (adapter != null)
				resumeImages();
			if (presenter != null)
				requestFirstPage();
		}

	}

	@Override
	public void refreshItems(int count) {
		// The refresh is posted through ThreadUtils.runOnMain with SearchResultRunnable, which
		// calls refreshAdapter.
		ThreadUtils.runOnMain(new SearchResultRunnable(this));
	}

	/**
	 * Package-private so SearchResultRunnable can call it.
	 */
	final void refreshAdapter() {
		adapter.notifyDataSetChanged();
	}

	private void requestFirstPage() {
		// Playback is paused before a new first page is requested.
		if (adapter != null)
			adapter.pausePlayback();
		// Type 0 uses the comprehensive search; any other type goes through the typed search with
		// the same keyword.
		if (searchType == 0) {
			presenter.searchComprehensive(keyword);
		} else
			presenter.searchComprehensiveByType(keyword, searchType);
	}

	private void requestNextPage() {
		if (searchType == 0) {
			presenter.loadMoreComprehensive(keyword);
		} else
			presenter.loadMoreComprehensiveByType(keyword, searchType);
	}

	/**
	 * Also seeds options.keyword. It must run before the view is created, as newInstance arranges.
	 */
	public void init(Context context, String keyword, int searchType) {
		options = new SearchResultVideoOptions();
		this.keyword = keyword;
		this.context = context;
		options.keyword = keyword;
		this.searchType = searchType;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reports exposure again when the fragment returns to the foreground.
		reportVisibleItems();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void pauseImages() {
		if (adapter != null)
			adapter.pausePlayback();
	}

	@Override
	public void resumeImages() {
		if (adapter != null)
			adapter.resumePlayback();
	}

	/**
	 * Error takes priority over loading when both are true, and with neither set the content is
	 * shown. The error view's retry action re-requests the first page.
	 */
	public void updateStatus(boolean loading, boolean error, int code) {
		if (error || loading) {
			if (error) {
				if (statusLayout != null)
					statusLayout.showError(code, view -> requestFirstPage());
			} else {
				if (statusLayout != null)
					statusLayout.showLoading();
			}

		} else {
			if (statusLayout != null)
				statusLayout.showContent();
		}
	}

	/**
	 * 显示加载中的状态
	 */
	@Override
	public void showLoading() {
		// The list is hidden while the status layout shows loading.
		recyclerView.setVisibility(View.GONE);
		updateStatus(true, false, 0);
	}

	/**
	 * 隐藏加载状态
	 */
	@Override
	public void hideLoading() {
		recyclerView.setVisibility(View.VISIBLE);
		updateStatus(false, false, 0);
	}

	@Override
	public void showNetworkError() {
		recyclerView.setVisibility(View.GONE);
		if (listener != null)
			listener.onNetworkError();
		// The host is told about the network error before the status layout offers a retry that
		// reloads page one.
		statusLayout.setNetworkErrorEmptyStatus(view -> requestFirstPage());
	}

	@Override
	public void hideNetworkError() {
		recyclerView.setVisibility(View.VISIBLE);
		// The host is told that results are visible again.
		if (listener != null)
			listener.onResultShown();
		if (statusLayout != null)
			statusLayout.showContent();

	}

	/**
	 * 隐藏列表，同时显示错误状态。
	 */
	@Override
	public void showError(int code) {
		recyclerView.setVisibility(View.GONE);
		updateStatus(false, true, code);
	}

	@Override
	public void hideError() {
		recyclerView.setVisibility(View.VISIBLE);
		updateStatus(false, false, 0);
	}

	@Override
	public void showEmpty() {
		recyclerView.setVisibility(View.GONE);
		if (statusLayout != null)
			if (searchType == 0) {
				statusLayout.showEmpty(com.privetix.ui.R.drawable.icon_status_search_error,
						"抱歉，没有找到相关的内容",
						"温馨提示：请检查你的输入是否正确\n        缩短关键词或更换关键词");
			} else
				statusLayout.showEmpty(com.privetix.ui.R.drawable.icon_status_search_error, searchTypeMessage(), "");
	}

	/**
	 * Example: type 3 returns the voice-room message, and types outside 1 to 3 return an empty
	 * string.
	 */
	private String searchTypeMessage() {
		String data = "";
		switch (searchType) {
			case 1: {
				data = "抱歉，没有找到相关的“猎人”";
				break;
			}
			case 2: {
				data = "抱歉，没有找到相关的“游记”";
				break;
			}
			case 3: {
				data = "抱歉，没有找到相关的“语音房间”";
				break;
			}
		}
		return data;
	}

	@Override
	public void hideEmpty() {
		recyclerView.setVisibility(View.VISIBLE);
		if (statusLayout != null)
			statusLayout.showContent();
	}

	@Override
	public void showNoMore() {
		// Marks the end of the data and turns load-more off until setLoadMoreEnabled or a new
		// setupAdapter turns it back on.
		refreshLayout.finishLoadMoreWithNoMoreData();
		refreshLayout.setEnableLoadMore(false);
	}

	@Override
	public void setLoadMoreEnabled(boolean enabled) {
		refreshLayout.setEnableLoadMore(enabled);
	}

	@Override
	public void hideList() {
		recyclerView.setVisibility(View.GONE);
	}

	@Override
	public void hideRecycler() {
		recyclerView.setVisibility(View.GONE);
	}

	@Override
	public void showList() {
		recyclerView.setVisibility(View.VISIBLE);
	}

	@Override
	public void showRecycler() {
		recyclerView.setVisibility(View.VISIBLE);
	}

	/**
	 * Clears the empty, error, loading and network-error states and makes the list visible, which
	 * also tells the host that results are shown. It does nothing before statusLayout is bound.
	 */
	public void showLoadingState() {
		if (statusLayout != null) {
			hideEmpty();
			hideError();
			hideLoading();
			hideNetworkError();
			showRecycler();
			showList();
		}
	}

	private void setPickVisibility(int visibility) {
		pickLayout.setVisibility(visibility);
	}

	private void hidePickLayout() {
		pickLayout.setPickListVisible(false);
	}

	@Subscribe(threadMode = ThreadMode.POSTING)
	public void onMessageEvent(LikeEvent event) {
		if (event != null) {
			String did = event.getDid();
			boolean isLike = event.getLikeStatus() == 1 ? true : false;
			updateLikeState(did, isLike);
		}
	}

	private void updateLikeState(String did, boolean isLike) {
		// Every entry with the matching did is updated and redrawn, not just the first.
		if (presenter.dynamics == null || presenter.dynamics.isEmpty())
			return;
		for (int i = 0; i < presenter.dynamics.size(); i++) {
			if (did.equals(presenter.dynamics.get(i).getBlog().getDid())) {
				applyLike(isLike, presenter.dynamics.get(i));
				adapter.notifyItemChanged(i);
			}
		}
	}

	private void applyLike(boolean newStatus, DynamicEntity dynamic) {
		boolean original = dynamic.getBlog().isLike() == 1;
		// Skipped while the adapter's like flag is set or when the state already matches, so a
		// repeated event does not change the count twice.
		if (BaseDynamicAdapter.likeInProgress || original == newStatus) {
			return;
		}
		dynamic.getBlog().setLike(newStatus ? 1 : 0);
		// Example: a likeNum of 3 becomes 4 on like and 2 on unlike; an unlike at 0 stays 0.
		int a = dynamic.getBlog().getLikeNum();
		if (newStatus) {
			a++;
		} else {
			if (a > 0) {
				a--;
			}
		}
		dynamic.getBlog().setLikeNum(a);
		if (newStatus) {
			// The current user is appended to the display list. A null list is created first.
			if (dynamic.getBlogLikeDisplayList() == null) {
				dynamic.setBlogLikeDisplayList(new ArrayList<BlogLikeDisplayItemBean>());
			}

			BlogLikeDisplayItemBean blogLikeDisplayItemBean = new BlogLikeDisplayItemBean();
			// The display entry is built from the current account's bid, nickname and portrait
			// URL.
			blogLikeDisplayItemBean.bid = SkeletonDI.getInstance().getAccountManager().getBid();
			blogLikeDisplayItemBean.did = dynamic.getBlog().getDid();
			blogLikeDisplayItemBean.nickname = SkeletonDI.getInstance().getAccountManager().getUserInfo().nickname;
			blogLikeDisplayItemBean.pic = SkeletonDI.getInstance().getAccountManager().getUserInfo().getPortraitUrl(2);
			dynamic.getBlogLikeDisplayList().add(blogLikeDisplayItemBean);
		} else {
			if (dynamic.getBlogLikeDisplayList() != null && dynamic.getBlogLikeDisplayList().size() > 0) {
				for (int i = 0; i < dynamic.getBlogLikeDisplayList().size(); i++) {
					// Entries are matched by the current account's bid.
					if (SkeletonDI.getInstance().getAccountManager().getBid().equals(dynamic.getBlogLikeDisplayList().get(i).bid)) {
						dynamic.getBlogLikeDisplayList().remove(i);
					}
				}
			}
		}
	}

	public void reportVisibleItems() {
		if (layoutManager != null) {
			// Despite the variable names, these are the first and last partly visible positions;
			// both are RecyclerView.NO_POSITION (-1) when the list is empty.
			int firstCompletelyVisiblePosition = layoutManager.findFirstVisibleItemPosition();
			int lastCompletelyVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
			presenter.reportBlogHunterExposure(firstCompletelyVisiblePosition, lastCompletelyVisibleItemPosition);
		}
	}
}
