/*
 * A list adapter that shows a load-more footer as a null entry appended to its dataList. The
 * footer delegate claims the last position only while footerAdded is true, and it draws the
 * loading, failed or no-more state from three flags set by showLoadingFooter, setLoadFailed and
 * setNoMoreData. attachRecyclerView must be called before any footer method, because the scroll
 * listener it installs starts loadMore, and addLoadingFooter posts a refresh on that RecyclerView.
 * isLoadingMore stops repeat requests until removeLoadingFooter or setData clears it.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privetix.ui.R;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * 列表数据适配器基类，支持“加载更多”功能。
 * <br><br>使用方法：  <br>
 * <br>1、继承MultiItemTypeAdapter，可以适配多种类型的item。<br>
 * <br>2、设置加载更多的监听器{@link #setOnLoadMoreListener}。<br>
 * <br>3、调用{@link #attachRecyclerView}把当前 recyclerView传递给适配器。<br>
 * <br>4、加载更多功能自动支持以下布局管理器：
 *     <br>{@link LinearLayoutManager}
 *     <br>{@link StaggeredGridLayoutManager}
 * <br>
 * <br>5、
 * 设置预加载的位置{@link #setPreloadThreshold};<br>
 * 设置自实现的ItemDecoration{@link #setItemDecoration}；<br>
 * 设置不进行“加载更多”功能{@link #setLoadMoreEnabled}。<br>
 * 是否显示加载进度条{@link #setShowProgressBar}。<br>
 */

public class LoadMoreBaseAdapter<T> extends MultiItemTypeAdapter<T> {

    /**
     * Set by attachRecyclerView; addLoadingFooter posts to it, so the adapter must be attached
     * before any footer state is shown.
     */
    private RecyclerView recyclerView ;
    private OnLoadMoreListener loadMoreListener;
    private RecyclerView.ItemDecoration itemDecoration;
    private OnRetryListener retryListener;


    /**
     * Allocated from the span count on first use and reused on later scroll callbacks.
     */
    private int[] lastVisiblePositions;
    private int[] firstVisiblePositions;
    private int lastVisiblePosition;

    protected final int loadingViewType=1<<16;
    private boolean isLoadingMore = false;
    private int preloadThreshold = 1;//预加载阀值，用于判断何时请求加载更多数据
    /**
     * True while the last dataList entry is the null footer placeholder; every footer add and
     * remove checks it.
     */
    private boolean footerAdded  = false;
    private boolean loadMoreEnabled = true;
    /** 是否显示加载进度条 */
    private boolean showProgressBar = true;
    /** 判断此时显示状态是否为无更多数据*/
    private boolean showNoMore = false;
    /** 判断此时显示状态是否为加载失败*/
    private boolean showLoadFailed = false;
    /** 判断此时显示状态是否为加载中*/
    private boolean showLoading = false;


    public interface OnLoadMoreListener {
        void onLoadMore();
    }
    public interface OnRetryListener {
        void onRetry();
    }

    /**
     * Hook for subclasses, called with the footer's root layout on every footer bind, before the
     * state views are set.
     */
    protected void onLoadingViewAttached(View itemView) {

    }
    public LoadMoreBaseAdapter(Context context, List<T> list) {
        super(context, new ArrayList<T>());
        // A null list leaves the adapter empty.
        if(list!=null) {
            dataList.addAll(list);
        }
        // Registers the footer delegate next to any item delegates that subclasses add.
        addItemViewDelegate(new LoadMoreItemDelegate());
    }
    class LoadMoreItemDelegate implements ItemViewDelegate{

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_loading_more;
        }

        @Override
        public boolean isForViewType(Object item, int position) {
            // Matches only the last position and only while footerAdded is true; for example, 10
            // items plus the placeholder give size 11, so position 10.
            return footerAdded && dataList.size() == position + 1;
        }

        @Override
        public void convert(ViewHolder holder, Object o, int position) throws ParseException  {
            ProgressBar progressBar=holder.getView(R.id.progress_bar_load_more);
            LinearLayout loadFailLayout = holder.getView(R.id.ll_load_more_fail);
            TextView noMoreTextView = holder.getView(R.id.tv_no_more_load);
            RelativeLayout relativeLayout = holder.getView(R.id.rl_load_more_root);
            TextView error_retry = holder.getView(R.id.tv_error_retry);
            // Retry does nothing without a listener; with one, the flags switch to loading first,
            // so later rebinds show progress.
            error_retry.setOnClickListener(v->{
                if(retryListener!=null){
                    showRetryState(loadFailLayout,progressBar);
                    retryListener.onRetry();
                }
            });
            onLoadingViewAttached(relativeLayout);
            // Loading wins over failed, and failed wins over no-more; if all three flags are
            // false, the views keep the state they last had.
            if (showLoading) {
                if (showProgressBar) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                // 正在加载状态
                loadFailLayout.setVisibility(View.GONE);
                noMoreTextView.setVisibility(View.GONE);
            } else if (showLoadFailed) {
                // 加载失败状态
                noMoreTextView.setVisibility(View.GONE);
                loadFailLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            } else if(showNoMore){
                //已经完全加载状态
                noMoreTextView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                loadFailLayout.setVisibility(View.GONE);
            }
        }

        /**
         * 错误重试时显示正在加载状态
         * @param loadFailLayout
         * @param progressBar
         */
        private void showRetryState(LinearLayout loadFailLayout, ProgressBar progressBar) {
            showLoadFailed = false;
            showLoading = true;
            loadFailLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }
    }
    public void setDataList(List<T> dataList) {
        super.setData(dataList);
    }

    @Override
    public void setData(List<T> data) {
        // A null list is ignored. Otherwise the placeholder goes with the old items and
        // isLoadingMore is cleared, so scrolling can trigger loading again.
        if (data != null) {
            dataList.clear();
            dataList.addAll(data);
            footerAdded = false;
            isLoadingMore = false;
            notifyDataSetChanged();
        }
    }

    /**
     * 将适配器添加到RecyclerView中。
     *
     * @param recyclerView  RecyclerView
     */
    public void attachRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        addLoadMoreScrollListener(this.recyclerView);
    }
    /** 设置当前RecyclerView的ItemDecoration。 */
    public void setItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        this.itemDecoration = itemDecoration;
    }
    /** 监听RecyclerView滚动事件，接近底部时加载更多 */
    private void addLoadMoreScrollListener(RecyclerView view) {
        view.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // 获取最后一个可见的item位置
                lastVisiblePosition = findLastVisiblePosition(layoutManager);
                // 获取第一个可见的item位置
                int firstVisiblePosition = findFirstVisiblePosition(layoutManager);

                // Counts laid-out views, not all items.
                int childCount = recyclerView.getChildCount(); // 可见item数目
                int itemCount = layoutManager.getItemCount();
                // 判断是否已经到达倒数第几项
                if (!isLoadingMore&&  (itemCount - childCount) <= (firstVisiblePosition + preloadThreshold) && !footerAdded && itemCount > 0  && loadMoreEnabled) {
                    loadMore();
                    // Cleared by removeLoadingFooter() or setData(), so no further scroll-triggered load
                    // happens until then.
                    isLoadingMore = true;
                }
            }
        });
    }
    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
    }
    /**
     * 加载更多。
     */
    public void loadMore() {
        footerAdded = false;
        showLoadingFooter();
        // The listener is called after the loading footer has been queued for display.
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }
    }
    /**
     * 设置无更多数据加载
     *
     * @param noMoreData true 显示底部无更多数据，false为不显示
     */
    public void setNoMoreData(boolean noMoreData) {
        // showNoMore is set whichever way the argument goes; false only removes an existing
        // footer.
        this.showNoMore = true;
        this.showLoadFailed=false;
        this.showLoading=false;
        if (noMoreData) {
            addLoadingFooter();
        } else {
            // Checking that the last entry is null makes sure only the placeholder is removed, not
            // a real item.
            if (footerAdded && dataList.get(dataList.size() - 1) == null) {
                removeLoadingFooter();
                notifyDataSetChanged();
            }
        }
    }
    /** 加载失败状态 */
    public void setLoadFailed() {
        this.showNoMore = false;
        this.showLoadFailed=true;
        this.showLoading=false;
        addLoadingFooter();
    }


    /**
     * 设置继续显示加载中状态
     *
     */
    public void showLoadingFooter() {
        this.showNoMore = false;
        this.showLoadFailed=false;
        this.showLoading=true;
        addLoadingFooter();
    }

    /** 删除加载更多项 */
    public void removeLoadingFooter() {
        if (footerAdded) {
            // Removes the last entry, which is the placeholder while footerAdded holds; nothing is
            // notified here, so callers such as setNoMoreData(false) notify on their own.
            dataList.remove(dataList.size() - 1);
            footerAdded = false;
            isLoadingMore = false;
            if (itemDecoration instanceof SpaceItemDecoration3) {
                ((SpaceItemDecoration3) itemDecoration).setLastItemPosition(-1);
            }
        }
    }
    private void addLoadingFooter() {
        if (!footerAdded) {
            // With 10 items the list grows to 11 and the decoration gets 9, the last real index.
            dataList.add(null);
            footerAdded = true;
            if (itemDecoration instanceof SpaceItemDecoration3) {
                ((SpaceItemDecoration3) itemDecoration).setLastItemPosition(dataList.size() - 2);
            }
        }
        // The refresh runs later from the RecyclerView's message queue, even when the footer was
        // already present, so a change of state redraws it.
        recyclerView.post(new RefreshFooterTask(this));
    }

    final void refreshFooter() {
        // The last position is the footer only while footerAdded holds; otherwise this rebinds the
        // last real item.
        notifyItemChanged(dataList.size() - 1);
    }


    private int findLastVisiblePosition(RecyclerView.LayoutManager layoutManager) {
        // Other layout managers leave 0.
        int lastVisiblePosition =0;
        if (layoutManager instanceof LinearLayoutManager) {
            lastVisiblePosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            //因为StaggeredGridLayoutManager的特殊性可能导致最后显示的item存在多个，所以这里取到的是一个数组
            //得到这个数组后再取到数组中position值最大的那个就是最后显示的position值了
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            if (lastVisiblePositions == null) {
                lastVisiblePositions = new int[staggeredGridLayoutManager.getSpanCount()];
            }
            staggeredGridLayoutManager.findLastVisibleItemPositions(lastVisiblePositions);
            // Each span reports its own last visible position and the largest is taken; for
            // example, 14 and 17 give 17.
            lastVisiblePosition = findMaxValue(lastVisiblePositions);
        }
        return  lastVisiblePosition;
    }
    private int findFirstVisiblePosition(RecyclerView.LayoutManager layoutManager) {
        int firstVisiblePosition=0;
        if (layoutManager instanceof LinearLayoutManager) {
            firstVisiblePosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            if (firstVisiblePositions == null) {
                firstVisiblePositions=new int[staggeredGridLayoutManager.getSpanCount()];
            }
            staggeredGridLayoutManager.findFirstVisibleItemPositions(firstVisiblePositions);
            // The smallest first position across spans is used; for example, 3 and 5 give 3.
            firstVisiblePosition = findMinValue(firstVisiblePositions);
        }
        return firstVisiblePosition;
    }
    private int findMinValue(int[] lastPositions) {
        // The arrays are sized from the span count, which is at least 1, so index 0 exists.
        int min = lastPositions[0];
        for (int value : lastPositions) {
            if (value < min) {
                min = value;
            }
        }
        return min;
    }
    private int findMaxValue(int[] lastPositions) {
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }
    public void setOnLoadMoreListener( LoadMoreBaseAdapter.OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }
    public void setOnRetryListener( LoadMoreBaseAdapter.OnRetryListener retryListener) {
        this.retryListener = retryListener;
    }
    /**
     * 设置预加载阀值，即当剩余几个item的时候开始加载更多。
     *
     * @param preloadThreshold
     */
    public void setPreloadThreshold(int preloadThreshold) {
        // Higher values start loading earlier, through the right side of the check in onScrolled.
        this.preloadThreshold = preloadThreshold;
    }

    /**
     * 是否显示加载进度条
     * @param showProgressBar true显示，false不显示
     */
    public void setShowProgressBar(boolean showProgressBar) {
        // Read on each footer bind in the loading state.
        this.showProgressBar = showProgressBar;
    }
}
