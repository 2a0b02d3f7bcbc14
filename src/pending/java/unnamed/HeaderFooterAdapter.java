/*
 * Wraps another RecyclerView adapter, putting added header views before its items and footer views
 * after them. Positions fall into three ranges: headers take [0, headerCount), inner items follow
 * shifted by headerCount, and footers come last. Headers and footers get view types built from two
 * base numbers, which onCreateViewHolder uses to tell a stored view from an inner type. Everything
 * else is handed to the inner adapter with the shifted position. In a grid, headers and footers
 * take the whole row.
 */
package unnamed;

import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class HeaderFooterAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  /**
   * Header i gets type 100000+i and footer i gets 200000+i. Inner view types equal to one of these
   * keys would be created as that header or footer.
   */
  private static final int HEADER_VIEW_TYPE_BASE = 100000;
  private static final int FOOTER_VIEW_TYPE_BASE = 200000;

  private RecyclerView.Adapter innerAdapter;
  private SparseArrayCompat<View> headerViews = new SparseArrayCompat<>();
  private SparseArrayCompat<View> footerViews = new SparseArrayCompat<>();

  public HeaderFooterAdapter(RecyclerView.Adapter adapter) {
    this.innerAdapter = adapter;
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    RecyclerView.ViewHolder holder;
    // The view type is matched against header keys first, then footer keys. Any other type is
    // created by the inner adapter.
    if (headerViews.get(viewType) != null) {
      holder = ViewHolder.createViewHolder(parent.getContext(), headerViews.get(viewType));
    } else if (footerViews.get(viewType) != null) {
      holder = ViewHolder.createViewHolder(parent.getContext(), footerViews.get(viewType));
    } else {
      holder = innerAdapter.onCreateViewHolder(parent, viewType);
    }
    return holder;
  }

  @Override public int getItemViewType(int position) {
    if (isHeaderPosition(position)) {
      int headerPosition = position;
      // Keys are added in increasing order, so the array index equals the header position;
      // position 1 returns 100001.
      return headerViews.keyAt(headerPosition);
    }
    if (isFooterPosition(position)) {
      // With 2 headers and 5 inner items, position 8 gives footer index 1 and type 200001.
      int footerPosition = position - getHeaderCount() - getInnerItemCount();
      return footerViews.keyAt(footerPosition);
    }

    int adapterPosition = position - getHeaderCount();
    return innerAdapter.getItemViewType(adapterPosition);
  }

  private int getInnerItemCount() {
    return innerAdapter.getItemCount();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // Header and footer holders get no binding; their stored views are shown as they are.
    if (isHeaderPosition(position)) return;
    if (isFooterPosition(position)) return;

    innerAdapter.onBindViewHolder(holder, position - getHeaderCount());
  }

  @Override public int getItemCount() {
    return getHeaderCount() + getFooterCount() + getInnerItemCount();
  }

  @Override public void onAttachedToRecyclerView(RecyclerView recyclerView) {
    // Headers and footers fill every column. Other items use the grid's original lookup when it
    // has one, otherwise a span of 1.
    FullSpanHelper.onAttachedToRecyclerView(innerAdapter, recyclerView, new FullSpanHelper.SpanSizeProvider() {
      @Override public int getSpanSize(GridLayoutManager lm, GridLayoutManager.SpanSizeLookup origin,
          int position) {
        int type = getItemViewType(position);
        if (headerViews.get(type) != null) {
          return lm.getSpanCount();
        }

        if (footerViews.get(type) != null) {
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

    int position = holder.getLayoutPosition();
    if (isHeaderPosition(position) || isFooterPosition(position)) {
      // Only header and footer holders are passed to FullSpanHelper.setFullSpan; inner holders are
      // left as the inner adapter set them.
      FullSpanHelper.setFullSpan(holder);
    }
  }

  private boolean isHeaderPosition(int position) {
    return position < getHeaderCount();
  }

  private boolean isFooterPosition(int position) {
    return position >= (getHeaderCount() + getInnerItemCount());
  }

  public void addHeaderView(View view) {
    // The key is the base plus the current count, so each new header takes the next key and
    // follows the earlier ones. No change notification is sent.
    headerViews.put(HEADER_VIEW_TYPE_BASE + headerViews.size(), view);
  }

  public void addFooterView(View view) {
    footerViews.put(FOOTER_VIEW_TYPE_BASE + footerViews.size(), view);
  }

  public int getHeaderCount() {
    return headerViews.size();
  }

  public int getFooterCount() {
    return footerViews.size();
  }
}
