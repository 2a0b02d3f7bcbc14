/*
 * Wraps another adapter and, when an empty view or layout id is set and the inner adapter has no
 * items, shows a single full-width item in place of the list. The empty state is recomputed from
 * the inner count on every call, so the count, view type, creation, binding and span all switch
 * together. Outside that state, every call passes through to the inner adapter with unchanged
 * positions.
 */
package unnamed;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class HeaderFooterEmptyAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  /**
   * Returned as the view type of the single empty item.
   */
  public static final int EMPTY_VIEW_TYPE = Integer.MAX_VALUE - 1;
  private RecyclerView.Adapter innerAdapter;
  private View emptyView;
  private int emptyLayoutId;

  public HeaderFooterEmptyAdapter(RecyclerView.Adapter adapter2wrap) {
    innerAdapter = adapter2wrap;
  }

  /**
   * True only when empty content is configured and the inner list has zero items. With neither
   * set, an empty inner list shows nothing.
   */
  private boolean isEmptyState() {
    return (emptyView != null || emptyLayoutId != 0) && innerAdapter.getItemCount() == 0;
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    RecyclerView.ViewHolder holder;
    if (isEmptyState()) {
      // A supplied View takes precedence over a layout id when both are set.
      if (emptyView != null) {
        holder = ViewHolder.createViewHolder(parent.getContext(), emptyView);
      } else {
        holder = ViewHolder.createViewHolder(parent.getContext(), parent, emptyLayoutId);
      }
    } else {
      holder = innerAdapter.onCreateViewHolder(parent, viewType);
    }
    return holder;
  }

  @Override public void onAttachedToRecyclerView(RecyclerView recyclerView) {
    FullSpanHelper.onAttachedToRecyclerView(innerAdapter, recyclerView, new FullSpanHelper.SpanSizeProvider() {
      @Override public int getSpanSize(GridLayoutManager lm, GridLayoutManager.SpanSizeLookup origin,
          int position) {
        if (isEmptyState()) {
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
    if (isEmptyState()) {
      FullSpanHelper.setFullSpan(holder);
    }
  }

  @Override public int getItemViewType(int position) {
    if (isEmptyState()) {
      return EMPTY_VIEW_TYPE;
    }
    return innerAdapter.getItemViewType(position);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    if (isEmptyState()) {
      return;
    } else {
      innerAdapter.onBindViewHolder(holder, position);
    }
  }

  @Override public int getItemCount() {
    // Reports exactly one item while empty, so position 0 is the empty view.
    return isEmptyState() ? 1 : innerAdapter.getItemCount();
  }

  public void setEmptyView(View emptyView) {
    this.emptyView = emptyView;
  }

  public void setEmptyLayoutId(int emptyLayoutId) {
    this.emptyLayoutId = emptyLayoutId;
  }
}
