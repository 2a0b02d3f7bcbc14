/*
 * Wraps another adapter and, once a load-more view or layout id is set, appends one extra item
 * after the inner items to show it. A scroll listener and the binding of position 1 both call
 * triggerLoadMore, which tells the listener how many inner items remain past a given position. The
 * listener is also handed the load-more View each time that item is bound, so it can update its
 * contents.
 */
package unnamed;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class LoadMoreAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  public static final int LOAD_MORE_VIEW_TYPE = Integer.MAX_VALUE - 2;
  private RecyclerView recyclerView;
  private RecyclerView.Adapter innerAdapter;

  private int loadMoreLayoutId;
  private View loadMoreView;

  private OnLoadMoreListener loadMoreListener;

  public LoadMoreAdapter(RecyclerView.Adapter adapter2wrap, RecyclerView recyclerView) {
    innerAdapter = adapter2wrap;
    this.recyclerView = recyclerView;

    // With a null recyclerView no scroll listener is added, and only the bind-time trigger
    // remains.
    addLoadMoreScrollListener();

    // Inner change notifications are forwarded at the same positions. No shift is needed because
    // the load-more item only ever follows the inner items.
    innerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
      @Override public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        notifyItemMoved(fromPosition, toPosition);
      }

      @Override public void onChanged() {
        notifyDataSetChanged();
      }

      @Override public void onItemRangeChanged(int positionStart, int itemCount) {
        notifyItemRangeChanged(positionStart, itemCount);
      }

      @Override
      public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
        notifyItemRangeChanged(positionStart, itemCount, payload);
      }

      @Override
      public void onItemRangeInserted(int positionStart, int itemCount) {
        notifyItemRangeInserted(positionStart, itemCount);
      }

      @Override
      public void onItemRangeRemoved(int positionStart, int itemCount) {
        notifyItemRangeRemoved(positionStart, itemCount);
      }
    });
  }

  private void addLoadMoreScrollListener() {
    if (recyclerView == null) {
      return;
    }
    recyclerView.addOnScrollListener(new LoadMoreScrollListener() {
      @Override public void onLastVisibleItem(int lastVisiblePosition) {
        // With 20 inner items and 17 as lastVisiblePosition, 3 is passed as the number left.
        triggerLoadMore(innerAdapter.getItemCount() - lastVisiblePosition);
      }
    });
  }

  private void triggerLoadMore(int leftItemNum) {
    // Fires only when load-more content is configured, a listener is set and the remaining count
    // is not negative. Nothing here merges repeated triggers.
    if (hasLoadMoreView() && leftItemNum >= 0 && loadMoreListener != null) {
      loadMoreListener.onLoadMore(leftItemNum);
    }
  }

  private boolean hasLoadMoreView() {
    return loadMoreView != null || loadMoreLayoutId != 0;
  }

  private boolean isLoadMorePosition(int position) {
    // Any position at or past the inner count is the load-more item. getItemCount adds just one,
    // so only the position equal to the inner count qualifies.
    return hasLoadMoreView() && position >= innerAdapter.getItemCount();
  }

  @Override public int getItemViewType(int position) {
    return isLoadMorePosition(position) ? LOAD_MORE_VIEW_TYPE : innerAdapter.getItemViewType(position);
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    RecyclerView.ViewHolder holder;
    if (viewType == LOAD_MORE_VIEW_TYPE) {
      // The View is inflated once from the layout id and then kept in loadMoreView. Later holders
      // reuse that same View, and getLoadMoreView returns it.
      if (loadMoreView == null) {
        loadMoreView = LayoutInflater.from(parent.getContext())
                .inflate(loadMoreLayoutId, null, false);
      }
      holder = ViewHolder.createViewHolder(parent.getContext(), loadMoreView);
    } else {
      holder = innerAdapter.onCreateViewHolder(parent, viewType);
    }
    return holder;
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // Binding position 1 with a non-empty list also triggers loading with itemCount - 1 left. With
    // 1 inner item, position 1 is the load-more item itself and 0 is passed.
    if (position == 1 && innerAdapter.getItemCount() > 0) {
      triggerLoadMore(innerAdapter.getItemCount() - 1);
    }

    if (isLoadMorePosition(position)) {
      if (loadMoreListener != null) {
        // The listener gets the shared load-more View, not the holder, and the inner adapter is
        // never asked to bind this position.
        loadMoreListener.onLoadMoreViewBound(loadMoreView);
      }
      return;
    }

    innerAdapter.onBindViewHolder(holder, position);
  }

  @Override public void onAttachedToRecyclerView(RecyclerView recyclerView) {
    FullSpanHelper.onAttachedToRecyclerView(innerAdapter, recyclerView, new FullSpanHelper.SpanSizeProvider() {
      @Override public int getSpanSize(GridLayoutManager lm, GridLayoutManager.SpanSizeLookup origin,
          int position) {
        // The load-more item fills every column of a grid. Other items keep the original lookup,
        // or a span of 1.
        if (isLoadMorePosition(position)) {
          return lm.getSpanCount();
        }

        if (origin != null) {
          return origin.getSpanSize(position);
        }
        return 1;
      }
    });
  }

  @Override public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
    innerAdapter.onViewAttachedToWindow(holder);
    if (isLoadMorePosition(holder.getLayoutPosition())) {
      FullSpanHelper.setFullSpan(holder);
    }
  }

  @Override public int getItemCount() {
    int countExceptLoadMore = innerAdapter.getItemCount();
    // With an empty inner list and load-more set, the count is 1.
    countExceptLoadMore += hasLoadMoreView() ? 1 : 0;
    return countExceptLoadMore;
  }

  public interface OnLoadMoreListener {
    void onLoadMore(int leftItemNum);

    void onLoadMoreViewBound(View container);
  }

  public LoadMoreAdapter setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
    // A null listener is ignored, so an existing listener cannot be cleared this way.
    if (loadMoreListener != null) {
      this.loadMoreListener = loadMoreListener;
    }
    return this;
  }

  /**
   * No change notification is sent, so the extra item appears when the count is next queried.
   */
  public LoadMoreAdapter setLoadMoreView(View loadMoreView) {
    this.loadMoreView = loadMoreView;
    return this;
  }

  public LoadMoreAdapter setLoadMoreLayoutId(int loadMoreLayoutId) {
    this.loadMoreLayoutId = loadMoreLayoutId;
    return this;
  }

  public View getLoadMoreView() {
    return loadMoreView;
  }
}
