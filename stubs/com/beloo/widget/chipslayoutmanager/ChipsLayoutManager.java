// Small working replacement of ChipsLayoutManager (com.beloo.widget.chipslayoutmanager) for this
// app, written from its callers (EditPersonalityActivity, ZoneEditMyInfoActivity,
// CategoryTagsAdapter, CategoryEditAdapter). It lays chips out in rows from the start edge,
// wrapping to a new row when one is full; each chip sits in its row by its gravity; with
// STRATEGY_FILL_VIEW the spare width of a row is shared out among its chips. Every item is laid
// out (tag lists are short); the list scrolls vertically when scrolling is enabled.
package com.beloo.widget.chipslayoutmanager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;

import com.beloo.widget.chipslayoutmanager.gravity.IChildGravityResolver;

import java.util.ArrayList;
import java.util.List;

public class ChipsLayoutManager extends RecyclerView.LayoutManager {

    public static final int HORIZONTAL = 1;
    public static final int VERTICAL = 2;

    /** Chips keep their own width and the row's spare space stays at its end. */
    public static final int STRATEGY_DEFAULT = 0;
    /** The row's spare width is shared out among its chips, which grow to fill the row. */
    public static final int STRATEGY_FILL_VIEW = 1;

    private int childGravity = Gravity.CENTER_VERTICAL;
    private boolean scrollingEnabled = true;
    private IChildGravityResolver gravityResolver;
    private int rowStrategy = STRATEGY_DEFAULT;
    private boolean strategyOnLastRow;

    private int scrollOffset;
    private int contentHeight;

    private ChipsLayoutManager() {
    }

    public static Builder newBuilder(Context context) {
        return new ChipsLayoutManager().new Builder();
    }

    public class Builder {
        public Builder setChildGravity(int gravity) {
            childGravity = gravity;
            return this;
        }

        public Builder setScrollingEnabled(boolean enabled) {
            scrollingEnabled = enabled;
            return this;
        }

        public Builder setGravityResolver(IChildGravityResolver resolver) {
            gravityResolver = resolver;
            return this;
        }

        /** Only HORIZONTAL (rows that wrap downwards) is laid out by this replacement. */
        public Builder setOrientation(@Orientation int orientation) {
            if (orientation != HORIZONTAL) {
                throw new IllegalArgumentException("only HORIZONTAL rows are supported");
            }
            return this;
        }

        public Builder setRowStrategy(int strategy) {
            if (strategy != STRATEGY_DEFAULT && strategy != STRATEGY_FILL_VIEW) {
                throw new IllegalArgumentException("unsupported row strategy " + strategy);
            }
            rowStrategy = strategy;
            return this;
        }

        /** Whether the row strategy also applies to the last row. */
        public Builder withLastRow(boolean withLastRow) {
            strategyOnLastRow = withLastRow;
            return this;
        }

        public ChipsLayoutManager build() {
            return ChipsLayoutManager.this;
        }
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int itemCount = state.getItemCount();
        int available = getWidth() - getPaddingLeft() - getPaddingRight();
        if (getWidthMode() == View.MeasureSpec.UNSPECIFIED) {
            available = Integer.MAX_VALUE;
        }
        List<View> row = new ArrayList<>();
        int rowWidth = 0;
        int top = getPaddingTop();
        for (int i = 0; i < itemCount; i++) {
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            int width = widthWithMargins(view);
            if (!row.isEmpty() && rowWidth + width > available) {
                top += layoutRow(row, rowWidth, available, top, false);
                row.clear();
                rowWidth = 0;
            }
            row.add(view);
            rowWidth += width;
        }
        if (!row.isEmpty()) {
            top += layoutRow(row, rowWidth, available, top, true);
        }
        contentHeight = top + getPaddingBottom();
        scrollOffset = Math.max(0, Math.min(scrollOffset, maxScroll()));
        offsetChildrenVertical(-scrollOffset);
    }

    private int widthWithMargins(View view) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        return getDecoratedMeasuredWidth(view) + lp.leftMargin + lp.rightMargin;
    }

    private int heightWithMargins(View view) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        return getDecoratedMeasuredHeight(view) + lp.topMargin + lp.bottomMargin;
    }

    /** Places one row at top and returns its height. */
    private int layoutRow(List<View> row, int rowWidth, int available, int top, boolean lastRow) {
        boolean fill = rowStrategy == STRATEGY_FILL_VIEW && (!lastRow || strategyOnLastRow)
                && available != Integer.MAX_VALUE && rowWidth < available;
        if (fill) {
            int spare = available - rowWidth;
            for (int i = 0; i < row.size(); i++) {
                View view = row.get(i);
                int extra = spare / row.size() + (i < spare % row.size() ? 1 : 0);
                view.measure(View.MeasureSpec.makeMeasureSpec(view.getMeasuredWidth() + extra, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(view.getMeasuredHeight(), View.MeasureSpec.EXACTLY));
            }
        }
        int rowHeight = 0;
        for (View view : row) {
            rowHeight = Math.max(rowHeight, heightWithMargins(view));
        }
        int left = getPaddingLeft();
        for (View view : row) {
            int width = widthWithMargins(view);
            int height = heightWithMargins(view);
            int gravity = gravityResolver == null ? childGravity
                    : gravityResolver.getItemGravity(getPosition(view));
            if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == 0) {
                gravity = childGravity;
            }
            int y = top;
            switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
                case Gravity.BOTTOM:
                    y = top + rowHeight - height;
                    break;
                case Gravity.CENTER_VERTICAL:
                    y = top + (rowHeight - height) / 2;
                    break;
                default:
                    break;
            }
            layoutDecoratedWithMargins(view, left, y, left + width, y + height);
            left += width;
        }
        return rowHeight;
    }

    private int maxScroll() {
        return Math.max(0, contentHeight - getHeight());
    }

    @Override
    public boolean canScrollVertically() {
        return scrollingEnabled && maxScroll() > 0;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int target = Math.max(0, Math.min(scrollOffset + dy, maxScroll()));
        int consumed = target - scrollOffset;
        scrollOffset = target;
        offsetChildrenVertical(-consumed);
        return consumed;
    }
}
