/*
 * Wraps another RecyclerView adapter and appends one footer row after its items, but only while
 * load more is not disabled and both a footer view source and a LoadMoreCallback are set. Real
 * positions and view types go straight to the wrapped adapter, and its change notifications are
 * forwarded unchanged. Scroll events call triggerLoadMore, which asks the callback for more data
 * once the last fully visible item is within preloadOffset of the end. isLoading blocks repeat
 * requests until setNoMoreData, setLoadFailed or resetState clears it. loadState picks the
 * footer's progress, failure or no-more display.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privetix.ui.R;

/**
 * 为RecyclerView提供“加载更多”功能的通用适配器。
 * <br><br>使用方法：  <br>
 * <br>1、调用{@link #setLayoutRes}或{@link #setLoadingView}设置加载更多布局视图。<br>
 * <br>2、调用这个类的setLoadMoreListener方法，设置加载更多的数据回调和绑定LoadingView的回调。<br>
 * <br>3、在数据加载完成后请调用以下方法通知LoadMoreFooterAdapter（任选其一）：
 *        <br>setNoMoreData()：已无更多数据，显示无更多数据视图。
 *        <br>setLoadFailed()：数据加载失败，此方法会显示“加载失败”。<br>
 * <br>4、如果由于数据加载条件的改变，使得已无更多数据或者有更多数据，
 *  请调用setLoadMoreEnabled(boolean)方法来设置是否允许加载更多。<br>
 * <br>5、如不想支持“加载更多”功能，可以直接用原Adapter即可。 <br>
 * <br>6、加载更多功能支持以下布局管理器：
 *     <br>{@link LinearLayoutManager}<br>
 * <br>
 * <br>7、其他设置：
 * 设置预加载的位置{@link #setPreloadOffset};<br>
 * 设置自实现的ItemDecoration{@link #setItemDecoration}；<br>
 * 重置状态{@link #resetState()}；<br>
 * 设置不进行“加载更多”功能{@link #setLoadMoreEnabled}。<br>
 */

public class LoadMoreFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** LoadingView的viewType常量 */
    public static final int TYPE_LOADING_MORE = Integer.MAX_VALUE - 2;

    /** 已加载完全部数据 */
    public static final int STATE_NO_MORE = Integer.MAX_VALUE - 3;
    /** 加载失败 */
    public static final int STATE_LOAD_FAILED = Integer.MAX_VALUE - 4;
    /** 加载更多中 */
    public static final int STATE_LOADING = Integer.MAX_VALUE - 5;

    /**
     * Supplies every non-footer position, from 0 to its item count minus one, and all calls for
     * those positions are delegated to it.
     */
    private RecyclerView.Adapter wrappedAdapter;
    /** 预加载阀值，即当剩余几个item的时候开始加载更多 */
    private int preloadOffset;
    /**
     * The footer row only exists while this is non-null, because canLoadMore requires it.
     */
    private LoadMoreCallback loadMoreListener;
    /** 是否正在加载更多中 */
    private boolean isLoading;
    /**
     * Checked by canLoadMore, so setting it removes the footer row itself and not just further
     * loading.
     */
    private boolean loadMoreDisabled;
    private OnRetryListener retryListener;
    /**
     * 加载更多视图，在onCreateViewHolder中创建后复用，
     * 通过ViewHolder.createViewHolder(context, loadingView)创建ViewHolder。
     */
    private View loadingView;
    /**
     * Inflated for the footer only when no loadingView was set; 0 means none, and with a null
     * loadingView it keeps the footer off.
     */
    private int layoutRes;

    /** 加载更多状态 */
    public int loadState = -1;

    /**
     * Only a SpaceItemDecoration3 is acted on: it is given the index of the last real item
     * whenever the footer is counted.
     */
    private RecyclerView.ItemDecoration itemDecoration = null;
    private int screenHeight = 0;
    private RecyclerView recyclerView;
    /**
     * Kept in step with loadMoreDisabled by setLoadMoreEnabled; while false, triggerLoadMore stops
     * before calling onLoadMore.
     */
    private boolean loadMoreEnabled = true;
    /**
     * When false, the footer is bound only through onBindLoadingView, and the adapter leaves its
     * child views unchanged.
     */
    private boolean showLoadingView = true;

    /**
     * onLoadMore is called once per load cycle from triggerLoadMore; onBindLoadingView is called
     * on every footer bind, before the adapter applies its own display.
     */
    public interface LoadMoreCallback {
        void onLoadMore();
        void onBindLoadingView(View view, int loadState);
    }
    /**
     * Called from the footer's retry text. loadState stays STATE_LOAD_FAILED, so scroll-triggered
     * loading stays blocked until resetState is called.
     */
    public interface OnRetryListener {
        void onRetry();
    }
    /**
     * 构造函数。
     *
     * @param wrappedAdapter 原来的Adapter
     * @param recyclerView RecyclerView
     */
    public LoadMoreFooterAdapter(RecyclerView.Adapter wrappedAdapter, RecyclerView recyclerView) {
        this.wrappedAdapter = wrappedAdapter;
        this.recyclerView = recyclerView;
        WindowManager wm = (WindowManager) SkeletonDI.getInstance().getAppContext().getSystemService(Context.WINDOW_SERVICE);
        screenHeight = wm.getDefaultDisplay().getHeight();
        // Listeners are attached here, so both the RecyclerView and the wrapped adapter must be
        // non-null at construction.
        registerScrollListener();
        registerDataObserver();
    }

    @Override
    public int getItemViewType(int position) {
        // The footer position equals the wrapped item count; for example, with 10 items position
        // 10 is the footer and positions 0 to 9 keep their own view types.
        return isLoadMorePosition(position) ? TYPE_LOADING_MORE :
                wrappedAdapter.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_LOADING_MORE) {
            // The footer view is inflated once and reused for every footer holder, and a view
            // given to setLoadingView is used instead of inflating layoutRes.
            if(loadingView == null){
                loadingView = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
            }
            holder = ViewHolder.createViewHolder(parent.getContext(), this.loadingView);
        } else {
            holder = wrappedAdapter.onCreateViewHolder(parent, viewType);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isLoadMorePosition(position)) {
            // loadMoreListener is non-null here because isLoadMorePosition already required
            // canLoadMore; the shared loadingView field is bound, not the holder passed in.
            loadMoreListener.onBindLoadingView(loadingView,loadState);
            if(showLoadingView) {
                bindFooterView(loadingView);
            }
        } else{
            wrappedAdapter.onBindViewHolder(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        int count = wrappedAdapter.getItemCount();
        if(canLoadMore()){
            count++;
            // With 10 items the count becomes 11 and the decoration gets 9, the index of the last
            // real item; this runs on every getItemCount call.
            if(itemDecoration instanceof SpaceItemDecoration3) {
                ((SpaceItemDecoration3) itemDecoration).setLastItemPosition(count - 2);
            }
        }
        return count;
    }


    private boolean isLoadMorePosition(int position) {
        return canLoadMore() && position >= wrappedAdapter.getItemCount();
    }

    private boolean canLoadMore() {
        // loadState plays no part here, so the footer row stays in place in the no-more and failed
        // states as well.
        return !loadMoreDisabled && (loadingView != null || layoutRes != 0) && loadMoreListener != null;
    }

    /** 监听RecyclerView滚动事件，滚动时尝试触发加载更多。 */
    private void registerScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any scroll state change, including coming to rest, re-checks the loading
                // conditions.
                triggerLoadMore();
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only scrolling right or down triggers a check from onScrolled; scrolling back
                // toward the start does not.
                if (dx > 0 || dy > 0) {
                    triggerLoadMore();
                }
            }
        });
    }

     // 触发加载更多
    public void triggerLoadMore() {
        // isLoading is set before onLoadMore so that scroll events arriving during the request do
        // not fire it again.
        if (!isLoading && canLoadMore() && isNearBottom()) {

            // The footer can still be showing while loading is blocked here, for example after
            // setLoadFailed and until resetState.
            if (!loadMoreEnabled || loadState == STATE_NO_MORE || loadState == STATE_LOAD_FAILED) {
                return;
            }

            isLoading = true;
            loadMoreListener.onLoadMore();

        }
    }

    /**
     * Runs on every footer bind, looks up the child views each time and installs a new retry click
     * listener each time.
     */
    public void bindFooterView(final View view) {
        final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progress_bar_load_more);
        final LinearLayout loadFailLayout = (LinearLayout) view.findViewById(R.id.ll_load_more_fail);
        final TextView noMoreTextView = (TextView) view.findViewById(R.id.tv_no_more_load);
        RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.rl_load_more_root);
        TextView error_retry = (TextView) view.findViewById(R.id.tv_error_retry);
        // The retry click only swaps the failure row for the progress bar without changing
        // loadState, so a rebind before the caller reports a result shows the failure row again.
        error_retry.setOnClickListener(v->{
            if(retryListener!=null){
                progressBar.setVisibility(View.VISIBLE);
                loadFailLayout.setVisibility(View.GONE);
                retryListener.onRetry();
            }
        });
        // The bar starts visible, and the failed and no-more branches below hide it again.
        progressBar.setVisibility(View.VISIBLE);

        if (loadState == STATE_LOAD_FAILED) {
            // 加载失败状态
            noMoreTextView.setVisibility(View.GONE);
            loadFailLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        } else if (loadState == STATE_NO_MORE) {
            //已经完全加载状态
            noMoreTextView.setPadding(0,0,0, DensityUtils.dip2px(SkeletonDI.getInstance().getAppContext(),5.0F));
            noMoreTextView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            loadFailLayout.setVisibility(View.GONE);
        } else {
            // 正在加载状态
            progressBar.setVisibility(View.VISIBLE);
            loadFailLayout.setVisibility(View.GONE);
            noMoreTextView.setVisibility(View.GONE);
            view.getLayoutParams();
        }
    }

    /**
     * 设置 footer 的高度。
     *
     * @param view footer View
     * @param heightPX 高度值（单位：DP）
     */
    private void setFooterHeight(View view, int heightPX) {
        // The view must already have layout params, because they are read and changed in place.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = DensityUtils.dip2px(SkeletonDI.getInstance().getAppContext(), heightPX);
        view.setLayoutParams(layoutParams);
    }


    /** 判断是否已经接近底部了 */
    private boolean isNearBottom() {

        // The cast means only a LinearLayoutManager or a subclass is supported here.
        int lastVisibleItemPosition  = ((LinearLayoutManager) recyclerView.getLayoutManager())
                .findLastCompletelyVisibleItemPosition();
        // A last fully visible position of 0 counts as not near the bottom. Otherwise, with 20
        // items, preloadOffset 2 and last position 17, 20 - 18 = 2 starts loading, while position
        // 16 gives 3 and does not; the default offset of 0 waits for the last real item.
        if (lastVisibleItemPosition != 0) {
            int itemCount = wrappedAdapter.getItemCount();
            return itemCount - (lastVisibleItemPosition + 1) <= preloadOffset;
        }

        return false;
    }


    /** 注册数据变化观察者，把原Adapter的数据变化转发给当前Adapter */
    private void registerDataObserver() {
        // Real items keep the same positions in both adapters because the footer always comes
        // after them, so positions can be forwarded as they are.
        wrappedAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                LoadMoreFooterAdapter.this.notifyDataSetChanged();

            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                LoadMoreFooterAdapter.this.notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                LoadMoreFooterAdapter.this.notifyItemRangeChanged(positionStart, itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                LoadMoreFooterAdapter.this.notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                LoadMoreFooterAdapter.this.notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                LoadMoreFooterAdapter.this.notifyItemMoved(fromPosition, toPosition);
            }
        });
    }

    /**
     * 设置预加载阀值，即当剩余几个item的时候开始加载更多。
     *
     * @param preloadOffset
     */
    public LoadMoreFooterAdapter setPreloadOffset(int preloadOffset) {
        // Returns this so setters can be chained; the new offset is used at the next near-bottom
        // check.
        this.preloadOffset = preloadOffset;
        return this;
    }

    /**
     * setLoadingView是否显示
     * @param showLoading 是否显示底部Loading View
     * @return
     */
    public LoadMoreFooterAdapter setShowLoadingView(boolean showLoading) {
        this.showLoadingView = showLoading;
        return this;
    }

    /**
     * 设置加载更多布局视图。
     *
     * @param loadingView 加载更多布局视图
     */
    public LoadMoreFooterAdapter setLoadingView(View loadingView) {
        // A view set here is used instead of inflating layoutRes.
        this.loadingView = loadingView;
        return this;
    }
    /**
     * 设置加载更多布局视图。
     *
     * @param layoutRes 加载更多布局
     */
    public LoadMoreFooterAdapter setLayoutRes(@LayoutRes int layoutRes) {
        this.layoutRes = layoutRes;
        return this;
    }
    /**
     * 设置加载更多的数据回调和绑定LoadingView的回调。
     *
     * @param listener {@link LoadMoreFooterAdapter.LoadMoreCallback}
     */
    public LoadMoreFooterAdapter setLoadMoreListener(LoadMoreCallback listener) {
        // Setting the callback can make canLoadMore true, but nothing is notified here, so the
        // footer row appears at the next data change.
        this.loadMoreListener = listener;
        return this;
    }

    /**
     * 设置不进行加载更多功能。
     */
    public LoadMoreFooterAdapter setLoadMoreDisabled(boolean loadMoreDisabled) {
        this.loadMoreDisabled = loadMoreDisabled;
        // A full refresh is needed because the item count gains or loses the footer row.
        notifyDataSetChanged();
        return this;
    }

    /**
     * 加载失败点击重新的回调。
     */
    public LoadMoreFooterAdapter setOnRetryListener(OnRetryListener listener) {
        this.retryListener = listener;
        return this;
    }
    /** 设置当前RecyclerView的ItemDecoration。 */
    public LoadMoreFooterAdapter setItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        this.itemDecoration = itemDecoration;
        return this;
    }

    /** 已无更多数据 */
    public void setNoMoreData() {
        // Blocks further scroll-triggered loads, clears isLoading and rebinds so the footer shows
        // the no-more display.
        loadState = STATE_NO_MORE;
        isLoading = false;
        notifyDataSetChanged();
    }

    /** 数据加载失败 */
    public void setLoadFailed() {
        // Blocks further scroll-triggered loads until resetState and rebinds so the footer shows
        // the failure row.
        loadState = STATE_LOAD_FAILED;
        isLoading = false;
        notifyDataSetChanged();
    }

    /** 重置状态 **/
    public void resetState() {
        // Unlike the two methods above, this does not notify, so the footer keeps its old display
        // until its next bind, and the decoration is passed -1.
        loadState = -1;
        isLoading = false;
        if (itemDecoration instanceof SpaceItemDecoration3) {
            ((SpaceItemDecoration3) itemDecoration).setLastItemPosition(-1);
        }
    }


    /**
     * Sets both flags, so enabling also undoes setLoadMoreDisabled(true), and disabling removes
     * the footer row.
     */
    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
        this.loadMoreDisabled = !loadMoreEnabled;
        notifyDataSetChanged();
    }

}
