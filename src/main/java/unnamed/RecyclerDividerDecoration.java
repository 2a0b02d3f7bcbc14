/*
 * Draws dividers between RecyclerView items for linear and grid layout managers and reserves the
 * space they need. getItemOffsets pushes an item's right or bottom edge out by dividerSize, and
 * onDraw paints the divider drawable into that gap using the same last-row and row-end rules, so
 * the two paths must change together. Staggered grids get no offsets and no drawing. Nothing
 * happens at all when the adapter has one item or fewer. The size, drawables and insets are plain
 * fields that every layout and draw pass reads afresh.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

public class RecyclerDividerDecoration extends RecyclerView.ItemDecoration {

    /**
     * Static fallback colour for the constructors that take no drawable. It is copied into a
     * ColorDrawable at construction, so setDefaultColor only affects decorations built afterwards.
     */
    static int DEFAULT_DIVIDER_COLOR = Color.parseColor("#2c2c2c");

    // 分割线大小
    float dividerSize;

    // 右侧分割线
    Drawable rightDivider;

    // 下侧分割线
    Drawable bottomDivider;

    /**
     * insetStart trims the top of a right divider or the left of a bottom divider. insetEnd trims
     * the opposite end.
     */
    int insetStart = 0;// 起始侧间距
    int insetEnd = 0;// 结束侧间距

    /**
     * Defaults to a 1-pixel divider in DEFAULT_DIVIDER_COLOR.
     */
    public RecyclerDividerDecoration() {
        this(1);
    }

    public RecyclerDividerDecoration(int dividerSize) {
        this(dividerSize, DEFAULT_DIVIDER_COLOR);
    }

    /**
     * Uses the given drawable for both directions at 1 pixel thick.
     */
    public RecyclerDividerDecoration(Drawable divider) {
        this(divider, 1);
    }

    /**
     * Both divider fields point at one ColorDrawable, so styling the two directions differently
     * needs setRightDivider or setBottomDivider.
     */
    public RecyclerDividerDecoration(int dividerSize, int dividerColor) {
        this.dividerSize = dividerSize;
        rightDivider = new ColorDrawable(dividerColor);
        bottomDivider = rightDivider;
    }

    /**
     * One drawable serves both directions because drawRightDivider and drawBottomDivider each set
     * its bounds right before drawing.
     */
    public RecyclerDividerDecoration(Drawable divider, int dividerSize) {
        this.dividerSize = dividerSize;
        rightDivider = divider;
        bottomDivider = rightDivider;
    }

    public static void setDefaultColor(int color) {
        DEFAULT_DIVIDER_COLOR = color;
    }

    /**
     * Paints under the items, inside the gaps that getItemOffsets opened. In linear mode it skips
     * the last attached child: with 5 children visible from position 10, it draws after positions
     * 10 through 13 only.
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        final RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // 当item数目大于1，才进行分割线重绘
        if (layoutManager.getItemCount() > 1) {
            // Grid文件的分割线绘制
            if (layoutManager instanceof GridLayoutManager) {
                drawGridDividers(c, layoutManager);
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                // 这里先不管瀑布流
            } else {//线性文件分割线
                // Any manager that is neither grid nor staggered must be a LinearLayoutManager, or
                // this cast throws.
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                final int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                for (int i = 0; i < linearLayoutManager.getChildCount() - 1; i++) {
                    // Children are resolved by adapter position from the first visible one.
                    // Positions that return null draw nothing.
                    View child = linearLayoutManager.findViewByPosition(firstVisibleItemPosition + i);
                    if (child != null) {
                        // Horizontal lists get a vertical bar to the right of each item and
                        // vertical lists a bar below it, matching the offset sides.
                        if (linearLayoutManager.getOrientation() == LinearLayoutManager.HORIZONTAL) {
                            drawRightDivider(c, child);
                        } else {
                            drawBottomDivider(c, child);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
    }

    /**
     * Reserves divider space after every item except the adapter's last. For example, with
     * dividerSize 2 and 4 items in a vertical list, positions 0 to 2 get a 2-pixel bottom offset
     * and position 3 gets none.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        final RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // The position comes from the view's layout params, so the view must carry
        // RecyclerView.LayoutParams.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        final int viewLayoutPosition = layoutParams.getViewLayoutPosition();
        // 当item数目大于1的时候再重写偏移
        if (layoutManager.getItemCount() > 1) {
            // Grid文件的分割线绘制
            if (layoutManager instanceof GridLayoutManager) {
                getGridItemOffsets(outRect, (GridLayoutManager) layoutManager, viewLayoutPosition);
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                // 这里先不管瀑布流
            } else {//线性文件分割线
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                final int itemCount = layoutManager.getItemCount();
                if (linearLayoutManager.getOrientation() == LinearLayoutManager.HORIZONTAL) {
                    if (viewLayoutPosition == 0) {
                        // Rect takes ints, so a fractional dividerSize is truncated here and in
                        // every other offset; 1.7 becomes 1.
                        outRect.set(0, 0, (int) dividerSize, 0);
                    } else if (viewLayoutPosition == itemCount - 1) {
                        outRect.set(0, 0, 0, 0);
                    } else {
                        outRect.set(0, 0, (int) dividerSize, 0);
                    }
                } else {// 垂直的排列
                    if (viewLayoutPosition == 0) {
                        outRect.set(0, 0, 0, (int) dividerSize);
                    } else if (viewLayoutPosition == itemCount - 1) {
                        outRect.set(0, 0, 0, 0);
                    } else {
                        outRect.set(0, 0, 0, (int) dividerSize);
                    }
                }
            }
        }
    }

    /**
     * Changes both the reserved offset and the drawn thickness. Nothing here requests a relayout,
     * so the change shows on the next pass.
     */
    public void setDividerSize(float dividerSize) {
        this.dividerSize = dividerSize;
    }

    /**
     * Replaces only the right-side drawable and ends the sharing set up by the constructors.
     */
    public void setRightDivider(Drawable rightDivider) {
        this.rightDivider = rightDivider;
    }

    public void setBottomDivider(Drawable bottomDivider) {
        this.bottomDivider = bottomDivider;
    }

    public void setInsetStart(int insetStart) {
        this.insetStart = insetStart;
    }

    public void setInsetEnd(int insetEnd) {
        this.insetEnd = insetEnd;
    }

    /**
     * 设置GridLayoutManager的offset
     *
     * 中间的item在右侧和下侧都添加divider的size的偏移量；最后一排和行末的item只在其中一侧添加偏移量。
     */
    private void getGridItemOffsets(Rect outRect, GridLayoutManager gridLayoutManager, int viewLayoutPosition) {
        // Offsets only ever extend right and bottom. Vertical example with 3 spans and 7 items:
        // positions 0, 1, 3 and 4 get right and bottom, the row ends 2 and 5 get bottom only, and
        // 6, in the last row, gets right only.
        final int spanCount = gridLayoutManager.getSpanCount();
        if (gridLayoutManager.getOrientation() == LinearLayoutManager.VERTICAL) {
            final boolean isLastRow = isLastRow(gridLayoutManager.getItemCount(), viewLayoutPosition, spanCount);
            if (isLastRow) {// 最后一排，右侧添加分割线，下侧不添加
                outRect.set(0, 0, (int) dividerSize, 0);
            } else if (isRowEnd(viewLayoutPosition, spanCount)) {
                // 中间行的末尾，右侧不添加分割线，下侧添加分割线
                outRect.set(0, 0, 0, (int) dividerSize);
            } else {// 中间的item，右侧下侧都添加分割线
                outRect.set(0, 0, (int) dividerSize, (int) dividerSize);
            }
        } else {
            final boolean isLastRow = isLastRow(gridLayoutManager.getItemCount(), viewLayoutPosition, spanCount);
            if (isLastRow) {// 最后一排，下侧添加分割线，右侧不添加
                outRect.set(0, 0, 0, (int) dividerSize);
            } else if (isRowEnd(viewLayoutPosition, spanCount)) {
                // 中间行的末尾，下侧不添加分割线，右侧添加分割线
                outRect.set(0, 0, (int) dividerSize, 0);
            } else {// 中间的item，右侧下侧都添加分割线
                outRect.set(0, 0, (int) dividerSize, (int) dividerSize);
            }
        }
    }

    /**
     * 根据position和spanCount判断是否是行末。
     *
     * @param position 位置
     * @param spanCount 该行的数目
     */
    private boolean isRowEnd(int position, int spanCount) {
        // Uses position modulo spanCount, treating every item as one span wide. With 4 spans,
        // positions 3, 7 and 11 are row ends.
        return (position % spanCount == spanCount - 1);
    }

    /**
     * 根据position和spancount判断是否是最后一排。
     *
     * @param count 总数目
     * @param position 位置
     * @param spanCount 该排的数目
     */
    private boolean isLastRow(int count, int position, int spanCount) {
        // Start index of the last row, after rounding the row count up. For 10 items and 3 spans,
        // ceil(3.33)=4 rows and 4*3-3=9, so only position 9 counts; for 9 items the start is 6,
        // covering 6 to 8.
        double minLastPosition = Math.ceil((float) count / spanCount) * spanCount - spanCount;
        return (position >= minLastPosition);
    }

    /**
     * 绘制gridLayout的分割线
     */
    private void drawGridDividers(Canvas c, RecyclerView.LayoutManager layoutManager) {
        // Mirrors getGridItemOffsets branch for branch, so each bar falls inside a reserved gap.
        // The adapter's final item draws no bar at all.
        final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
        // Loops over the attached child count but resolves each child by adapter position from the
        // first visible one. Unresolved positions are skipped.
        final int count = gridLayoutManager.getChildCount();
        final int firstVisibleItemPosition = gridLayoutManager.findFirstVisibleItemPosition();
        for (int i = 0; i < count; i++) {
            final View child = gridLayoutManager.findViewByPosition(firstVisibleItemPosition + i);
            if (child != null) {
                final int spanCount = gridLayoutManager.getSpanCount();
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
                final int viewLayoutPosition = layoutParams.getViewLayoutPosition();
                if (gridLayoutManager.getOrientation() == LinearLayoutManager.VERTICAL) {
                    final boolean isLastRow = isLastRow(gridLayoutManager.getItemCount(), viewLayoutPosition, spanCount);
                    if (isLastRow) {
                        // In the last row every item except the adapter's final one gets a right
                        // bar.
                        if (viewLayoutPosition != gridLayoutManager.getItemCount() - 1) {
                            drawRightDivider(c, child);
                        }
                    } else if (isRowEnd(viewLayoutPosition, spanCount)) {
                        drawBottomDivider(c, child);
                    } else {
                        drawBottomDivider(c, child);
                        drawRightDivider(c, child);
                    }
                } else {
                    final boolean isLastRow = isLastRow(gridLayoutManager.getItemCount(), viewLayoutPosition, spanCount);
                    if (isLastRow) {
                        if (viewLayoutPosition != gridLayoutManager.getItemCount() - 1) {
                            drawBottomDivider(c, child);
                        }
                    } else if (isRowEnd(viewLayoutPosition, spanCount)) {
                        drawRightDivider(c, child);
                    } else {
                        drawBottomDivider(c, child);
                        drawRightDivider(c, child);
                    }
                }
            }
        }
    }

    /**
     * The bar starts just past the child's right margin and is dividerSize wide. A child with
     * right 100, rightMargin 4 and dividerSize 2 spans x from 104 to 106, top shortened by
     * insetStart and bottom by insetEnd.
     */
    private void drawRightDivider(Canvas c, View child) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
        rightDivider.setBounds(child.getRight() + layoutParams.rightMargin, child.getTop() + insetStart,
                (int) (child.getRight() + dividerSize + layoutParams.rightMargin), child.getBottom() - insetEnd);
        drawDivider(c, rightDivider);
    }

    /**
     * The bar runs from the child's left plus insetStart to its right minus insetEnd, so it covers
     * the child's width but not its side margins.
     */
    private void drawBottomDivider(Canvas c, View child) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
        bottomDivider.setBounds(child.getLeft() + insetStart, child.getBottom() + layoutParams.bottomMargin,
                child.getRight() - insetEnd, (int) (child.getBottom() + dividerSize + layoutParams.bottomMargin));
        drawDivider(c, bottomDivider);
    }

    /**
     * Draws with whatever bounds were set last, so setBounds must come first.
     */
    private void drawDivider(Canvas c, Drawable dividerDrawable) {
        dividerDrawable.draw(c);
    }

}
