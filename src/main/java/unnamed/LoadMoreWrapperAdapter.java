/*
 * Wraps another RecyclerView adapter and appends a footer row after its items once a
 * LoadMoreListener is set and the wrapped adapter has at least one item. Real positions and view
 * types pass straight to the wrapped adapter, and its change notifications are forwarded
 * unchanged. Scroll callbacks call triggerLoadMore, which sets isLoading and STATE_LOADING and
 * asks the listener for more data when the last fully visible item is within preloadOffset of the
 * end. The caller ends a cycle with setNoMoreData, setLoadFailed or resetState, and loadState
 * together with loadMoreEnabled decides whether the footer shows the loading row, a failure
 * message or the no-more text.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privetix.skeleton.manager.NetworkManager;
import com.privetix.ui.R;

/**
 * 为RecyclerView提供“加载更多”功能的通用适配器。
 * <br><br>
 * 使用方法：<br>
 * <br>1）调用这个类的setLoadMoreListener方法，设置加载更多的数据回调和绑定LoadingView的回调。<br>
 * <br>2）在数据加载完成后请调用以下方法通知LoadMoreWrapperAdapter（任选其一）：<br>
 *    setNoMoreData()：已无更多数据，显示“木有更多啦~”。<br>
 *    setLoadFailed(int)：数据加载失败，此方法会显示“加载失败”。<br>
 * <br>3）如果由于数据加载条件的改变，使得已无更多数据或者有更多数据，<br>
 *    请调用setLoadMoreEnabled(boolean)方法来设置是否允许加载更多。<br>
 * <br>4）如不想支持“加载更多”功能，可以直接用原Adapter即可。<br>
 *
 * @see {@link LoadMoreWrapperAdapter.LoadMoreListener},
 * {@link LoadMoreWrapperAdapter#setLoadMoreEnabled(boolean)}
 */
public class LoadMoreWrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * onLoadMore fires once per load cycle; onBindLoadingView runs on every footer bind, before
     * the adapter applies its own display.
     */
    public interface LoadMoreListener {
        /** 当需要加载更多数据时此方法会被回调 */
        void onLoadMore();

        /** 每次需要绑定加载更多视图时都会调用 */
        void onBindLoadingView(View loadingView, int loadState);
    }

    /** LoadingView的viewType常量 */
    public static final int TYPE_LOADING_MORE = Integer.MAX_VALUE - 2;

    /** 已加载完全部数据 */
    public static final int STATE_NO_MORE = Integer.MAX_VALUE - 3;
    /** 加载失败 */
    public static final int STATE_LOAD_FAILED = Integer.MAX_VALUE - 4;
    /** 加载更多中 */
    public static final int STATE_LOADING = Integer.MAX_VALUE - 5;

    /**
     * Supplies every non-footer position, and all calls for those positions are delegated to it.
     */
    private RecyclerView.Adapter wrappedAdapter;
    /** 预加载阀值，即当剩余几个item的时候开始加载更多 */
    private int preloadOffset = 1;
    /**
     * Setting this, with a non-empty wrapped list, turns the footer row on; no other flag removes
     * the row.
     */
    private LoadMoreListener loadMoreListener;
    /** 是否正在加载更多中 */
    private boolean isLoading /* = false */;

    /**
     * 加载更多视图，在onCreateViewHolder中创建后复用，
     * 通过ViewHolder.createViewHolder(context, loadingView)创建ViewHolder。
     */
    private View loadingView;

    /** 加载状态 */
    public int loadState = -1;

    private boolean loadingFlag ;
    private int screenHeight = 0;
    private RecyclerView recyclerView;
    private boolean loadMoreEnabled = true;
    /**
     * Set by setLoadMoreType; when false, the footer is styled only by onBindLoadingView.
     */
    private boolean loadingVisible = true;
    /**
     * Shown in the failure message when the network check reports a connection.
     */
    private int failureCode /* = 0 */;
    /** 自定义无更多数据文字的背景 */
    private int noMoreBackground = -1;
    /** 自定义加载更多视图的背景 */
    private int loadingBackground = -1;

    /**
     * 构造函数。
     *
     * @param wrappedAdapter 原来的Adapter
     * @param recyclerView RecyclerView
     */
    public LoadMoreWrapperAdapter(RecyclerView.Adapter wrappedAdapter,
                                  RecyclerView recyclerView) {
        this.wrappedAdapter = wrappedAdapter;
        this.recyclerView = recyclerView;
        WindowManager wm = (WindowManager) SkeletonDI.getInstance().getAppContext().getSystemService(Context.WINDOW_SERVICE);
        screenHeight = wm.getDefaultDisplay().getHeight();
        // Listeners are attached in the constructor, so the RecyclerView and the wrapped adapter
        // must be non-null.
        addScrollListener();
        registerDataObserver();
    }

    @Override
    public int getItemViewType(int position) {
        // With 5 items and a listener set, position 5 is the footer; with 0 items there is no
        // footer at all.
        return isLoadMorePosition(position) ? TYPE_LOADING_MORE :
                wrappedAdapter.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_LOADING_MORE) {
            // Inflated once and shared by every footer holder.
            if(loadingView==null){
                loadingView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.auto_loading_more, parent, false);
            }
            // -1 means no custom background; otherwise it is applied each time a footer holder is
            // created.
            if(loadingBackground!=-1){
                loadingView.setBackgroundResource(loadingBackground);
            }
            return ViewHolder.createViewHolder(parent.getContext(), loadingView);
        } else {
            return wrappedAdapter.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (isLoadMorePosition(position)) {
            // A listener is present here because isLoadMorePosition already required
            // canShowFooter.
            loadMoreListener.onBindLoadingView(loadingView, loadState);
            if(loadingVisible) {
                bindFooterView(loadingView);
            }
        } else{
            wrappedAdapter.onBindViewHolder(viewHolder, position);
        }
    }

    @Override
    public int getItemCount() {
        int itemCount = wrappedAdapter.getItemCount();
        return canShowFooter() ? itemCount + 1 : itemCount;
    }

    private boolean isLoadMorePosition(int position) {
        return canShowFooter() && position >= wrappedAdapter.getItemCount();
    }

    /**
     * 底部加载更多视图是否可以显示出来。
     * <br>需要已设置加载更多回调，并且原始Adapter的getItemCount()返回值大于0。
     *
     * @return 底部加载更多视图是否可以显示出来.
     */
    private boolean canShowFooter() {
        // An empty wrapped list hides the footer and also stops triggerLoadMore, so scrolling
        // never starts loading from an empty list.
        return (loadMoreListener != null) && (wrappedAdapter.getItemCount() > 0);
    }

    /** 监听RecyclerView滚动事件，滚动时尝试触发加载更多。 */
    private void addScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
                // Every scroll state change re-checks the loading conditions.
                triggerLoadMore();
        }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any onScrolled call re-checks, whatever the direction.
                triggerLoadMore();
            }
        });
    }
    /** 触发加载更多 */
    private void triggerLoadMore(){
        // isLoading blocks repeat requests until setNoMoreData, setLoadFailed or resetState clears
        // it.
        if (!isLoading && canShowFooter() && isNearBottom()) {
            // setNoMoreData and setLoadFailed also set loadMoreEnabled to false, so both
            // resetState and setLoadMoreEnabled(true) are needed before loading starts again.
            if (!loadMoreEnabled || loadState == STATE_NO_MORE || loadState == STATE_LOAD_FAILED) {
                return;
            }
            isLoading = true;
            // Marks the cycle so that the footer's next bind shows the loading row.
            loadState = STATE_LOADING;
            loadMoreListener.onLoadMore();
        }
    }

    private void bindFooterView(final View view) {
        // The cast means only a LinearLayoutManager or a subclass is supported here.
        LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());

        // 检测RecyclerView总显示的item个数
        int viewCount = layoutManager.getChildCount();
        // When the child count plus one for the footer equals the total, for example 4 real items
        // laid out while the 5-item adapter binds its footer, loadState is overwritten with
        // STATE_NO_MORE, even after a failure, and triggerLoadMore stays blocked until resetState.
        if(viewCount + (canShowFooter() ? 1 : 0) == layoutManager.getItemCount()){
            loadState = STATE_NO_MORE;
        }

        LinearLayout ll_loading = (LinearLayout) view.findViewById(R.id.ll_loading);
        final TextView tvNoMoreLoad = (TextView) view.findViewById(R.id.tv_no_more_load);
        ll_loading.setVisibility(View.VISIBLE);
        // -1 keeps the layout's own background.
        if(noMoreBackground!=-1) {
            tvNoMoreLoad.setBackgroundResource(noMoreBackground);
        }
        if (loadState == STATE_LOAD_FAILED) {
            // The failure text depends on NetworkManager's availability check at bind time: one
            // message when there is no network, otherwise a message that ends with failureCode in
            // parentheses.
            if(!NetworkManager.getInstance().isNetworkAvailable()) {
                tvNoMoreLoad.setText("网络不给力，请检查网络设置");
            }else {
                tvNoMoreLoad.setText("加载失败，请稍后再试（" + failureCode + "）");
            }
            tvNoMoreLoad.setVisibility(View.VISIBLE);
            ll_loading.setVisibility(View.GONE);
        } else if (loadState == STATE_LOADING || (loadState != STATE_NO_MORE && loadMoreEnabled)) {
            // 正在加载状态
            ll_loading.setVisibility(View.VISIBLE);
            // The loading row shows for STATE_LOADING, and also for -1 while load more is enabled.
            tvNoMoreLoad.setVisibility(View.GONE);
        } else {
            // This branch covers STATE_NO_MORE and also the reset value -1 while load more is
            // disabled, so the footer shows the no-more text in both cases.
            tvNoMoreLoad.setText("木有更多啦~");
            tvNoMoreLoad.setPadding(0,0,0, DensityUtils.dip2px(SkeletonDI.getInstance().getAppContext(),5.0F));
            tvNoMoreLoad.setVisibility(View.VISIBLE);
            ll_loading.setVisibility(View.GONE);
        }
    }
    /** 判断是否已经接近底部了 */
    private boolean isNearBottom() {
        int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager())
                .findLastCompletelyVisibleItemPosition();
        // NO_POSITION, meaning no item is fully visible, never triggers loading. With 10 items,
        // the default offset of 1 and last position 8, 10 - 9 = 1 starts loading.
        if (lastVisibleItemPosition != RecyclerView.NO_POSITION) {
            int itemCount = wrappedAdapter.getItemCount();
            return itemCount - (lastVisibleItemPosition + 1) <= preloadOffset;
        }
        return false;
    }


    /** 注册数据变化观察者，把原Adapter的数据变化转发给当前Adapter */
    private void registerDataObserver() {
        // Real items keep the same positions in both adapters because the footer always comes
        // after them.
        wrappedAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                LoadMoreWrapperAdapter.this.notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                LoadMoreWrapperAdapter.this.notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                LoadMoreWrapperAdapter.this.notifyItemRangeChanged(positionStart, itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                LoadMoreWrapperAdapter.this.notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                LoadMoreWrapperAdapter.this.notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                LoadMoreWrapperAdapter.this.notifyItemMoved(fromPosition, toPosition);
            }
        });
    }

    /**
     * 设置预加载阀值，即当剩余几个item的时候开始加载更多。
     *
     * @param preloadOffset {@link LoadMoreWrapperAdapter#preloadOffset}
     * @see {@link LoadMoreWrapperAdapter#preloadOffset}
     */
    public void setPreloadOffset(int preloadOffset) {
        // Used at the next near-bottom check; the default of 1 starts loading when at most one
        // real item lies beyond the last fully visible one.
        this.preloadOffset = preloadOffset;
    }

    /**
     * 设置加载更多的数据回调和绑定LoadingView的回调。
     *
     * @param listener {@link LoadMoreWrapperAdapter.LoadMoreListener}
     */
    public void setLoadMoreListener(LoadMoreListener listener) {
        // Nothing is notified here, so the footer row appears at the next change of the wrapped
        // data.
        this.loadMoreListener = listener;
    }

    /** 已无更多数据 */
    public void setNoMoreData() {
        // resetState and setLoadMoreEnabled(false) run first, so the method ends with loadState at
        // STATE_NO_MORE, loading disabled and the footer rebound.
        resetState();
        setLoadMoreEnabled(false);
        loadState = STATE_NO_MORE;
        isLoading = false;
        notifyDataSetChanged();
    }

    /** 数据加载失败，code会显示在失败提示中 */
    public void setLoadFailed(int code) {
        // The code is stored before the rebind so that the failure message shows it.
        resetState();
        setLoadMoreEnabled(false);
        this.failureCode = code;
        loadState = STATE_LOAD_FAILED;
        isLoading = false;
        notifyDataSetChanged();
    }

    /** 重置状态 */
    public void resetState() {
        // -1 is the "no state" value. It unblocks triggerLoadMore, and the footer binds it as
        // loading while load more is enabled.
        loadState = -1;
        // Nothing is notified, so the footer display only changes at its next bind.
        isLoading = false;
    }

    /**
     * Does not notify; triggerLoadMore and the next footer bind read the new value.
     */
    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
        this.loadingFlag = loadMoreEnabled;
    }
    /**
     * Type 1 (the default) has the adapter draw the footer's loading, failed and no-more states
     * itself; any other type leaves the footer to LoadMoreListener.onBindLoadingView alone.
     */
    public void setLoadMoreType(int loadMoreType) {
        this.loadingVisible = loadMoreType == 1;
    }
    /** 设置无更多数据背景 */
    public void setNoMoreBackground(int noMoreBackground) {
        // Applied on each footer bind while it is not -1.
        this.noMoreBackground = noMoreBackground;
    }
    /** 设置加载更多的背景 */
    public void setLoadingBackground(int loadingBackground) {
        // Takes effect the next time a footer holder is created.
        this.loadingBackground = loadingBackground;
    }
}
