/*
 * Draws dividers between RecyclerView items and reserves room for them. getItemOffsets adds
 * dividerSize of space after each item, and onDraw paints a drawable into that space, so both must
 * agree on which side of each cell gets a divider: right for horizontal lists, bottom for vertical
 * lists, and both for inner grid cells, with the last row or column trimmed. Staggered grids get
 * neither offsets nor dividers, and lists with at most one item are left untouched.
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

public class ListDividerDecoration extends RecyclerView.ItemDecoration {
    /**
     * Inset in pixels cut from the leading end of each divider (top of a vertical strip, left of a
     * horizontal one); it does not change item offsets.
     */
    int startOffset = 0;
    /**
     * Inset cut from the trailing end of each divider (bottom of a vertical strip, right of a
     * horizontal one).
     */
    int endOffset = 0;

    /**
     * Shared by all instances and read only when a color constructor runs, so setDefaultColor
     * affects decorations created afterwards, not existing ones.
     */
    static int defaultColor = Color.parseColor("#2c2c2c");
    /**
     * Thickness in pixels, stored as float but truncated to int both for offsets and for divider
     * bounds.
     */
    float dividerSize;
    /**
     * Painted as a strip to the right of an item, separating columns or horizontally laid items.
     */
    Drawable verticalDivider;
    /**
     * Painted as a strip below an item, separating rows.
     */
    Drawable horizontalDivider;

    public ListDividerDecoration() {
        this(1);
    }

    public ListDividerDecoration(int size) {
        this(size, defaultColor);
    }

    public ListDividerDecoration(int size, int color) {
        dividerSize = size;
        // One ColorDrawable serves both directions until a setter replaces one of them.
        verticalDivider = new ColorDrawable(color);
        horizontalDivider = verticalDivider;
    }

    public ListDividerDecoration(Drawable drawable) {
        this(drawable, 1);
    }

    public ListDividerDecoration(Drawable drawable, int size) {
        this.dividerSize = size;
        this.verticalDivider = drawable;
        this.horizontalDivider = drawable;
    }

    /**
     * 设置默认颜色
     */
    public static void setDefaultColor(int color) {
        defaultColor = color;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        // With zero or one item there is nothing to separate, matching the early return in
        // getItemOffsets.
        int totalCount = manager.getItemCount();
        if (totalCount > 1) {
            if (manager instanceof GridLayoutManager) {
                drawGridDividers(c, manager);
            } else if (manager instanceof StaggeredGridLayoutManager) {
                // 瀑布流不绘制分割线
            } else {
                // Any manager that is neither grid nor staggered is handled as linear, so the cast
                // fails for other LayoutManager types.
                LinearLayoutManager linearManager = ((LinearLayoutManager) manager);
                int firstPosition = linearManager.findFirstVisibleItemPosition();
                int count = linearManager.getChildCount();
                // Stops one short, so the last attached child gets no trailing divider; when the
                // list is fully shown that is the last item, whose offset is also zero.
                for (int i = 0; i < count - 1; i++) {
                    // Children are looked up by adapter position counting from the first visible
                    // one; a position with no laid-out view is skipped.
                    View child = linearManager.findViewByPosition(firstPosition + i);
                    if (child != null) {
                        if (linearManager.getOrientation() == LinearLayoutManager.HORIZONTAL) {
                            drawVerticalDivider(c, child);
                        } else {
                            drawHorizontalDivider(c, child);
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

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        int totalCount = manager.getItemCount();
        if (totalCount <= 1) {
            return;
        }
        if (manager instanceof GridLayoutManager) {
            applyGridOffsets(outRect, (GridLayoutManager) manager, position);
        } else if (manager instanceof StaggeredGridLayoutManager) {
            // 瀑布流不设置偏移
        } else {
            LinearLayoutManager linearManager = (LinearLayoutManager) manager;
            // The last item gets no offset, so nothing trails the list.
            int count = linearManager.getItemCount();
            if (linearManager.getOrientation() == LinearLayoutManager.HORIZONTAL) {
                // Position 0 and middle items get the same right offset; for 4 items with
                // dividerSize 2, positions 0 to 2 get right=2 and position 3 gets 0.
                if (position == 0) {
                    outRect.set(0, 0, (int) dividerSize, 0);
                } else if (position == count - 1) {
                    outRect.set(0, 0, 0, 0);
                } else {
                    outRect.set(0, 0, (int) dividerSize, 0);
                }
            } else {
                // Same rule as above, applied to the bottom edge.
                if (position == 0) {
                    outRect.set(0, 0, 0, (int) dividerSize);
                } else if (position == count - 1) {
                    outRect.set(0, 0, 0, 0);
                } else {
                    outRect.set(0, 0, 0, (int) dividerSize);
                }
            }
        }
    }

    /**
     * 修改分割线的尺寸
     */
    public void setDividerSize(float size) {
        // Both offsets and drawing read this field, so it changes the reserved space as well as
        // the strip thickness.
        dividerSize = size;
    }

    /**
     * 修改横向分割线
     */
    public void setVerticalDivider(Drawable divider) {
        // Used for the strip drawn to the right of items.
        this.verticalDivider = divider;
    }

    /**
     * 修改竖向分割线
     */
    public void setHorizontalDivider(Drawable divider) {
        // Used for the strip drawn below items.
        this.horizontalDivider = divider;
    }

    /**
     * 设置起始偏移量
     */
    public void setStartOffset(int startOffset) {
        this.startOffset = startOffset;
    }

    /**
     * 设置末尾偏移量
     */
    public void setEndOffset(int endOffset) {
        this.endOffset = endOffset;
    }

    private void applyGridOffsets(Rect outRect, GridLayoutManager manager, int position) {
        // Spans are columns in a vertical grid and rows in a horizontal one; every item is assumed
        // to occupy one span.
        int columnCont = manager.getSpanCount();
        if (manager.getOrientation() == LinearLayoutManager.VERTICAL) {
            // Checked before isLastInRow, so a last-row item that also ends its row still gets the
            // side offset. With 7 items and 3 columns, position 6 gets right only, 5 gets bottom
            // only, and 4 gets both.
            if (isLastRow(manager.getItemCount(), position, columnCont)) {
                outRect.set(0, 0, (int) dividerSize, 0);
            } else if (isLastInRow(position, columnCont)) {
                outRect.set(0, 0, 0, (int) dividerSize);
            } else {
                outRect.set(0, 0, (int) dividerSize, (int) dividerSize);
            }
        } else {
            // Spans run down in a horizontal grid, so roles flip: the trailing column gets bottom
            // only, and the last span in a column gets right only.
            if (isLastRow(manager.getItemCount(), position, columnCont)) {
                outRect.set(0, 0, 0, (int) dividerSize);
            } else if (isLastInRow(position, columnCont)) {
                outRect.set(0, 0, (int) dividerSize, 0);
            } else {
                outRect.set(0, 0, (int) dividerSize, (int) dividerSize);
            }
        }
    }

    /**
     * 是否是列中的最后一个
     */
    private boolean isLastInRow(int position, int columnCount) {
        // Position modulo span count gives the span index; with 3 spans, positions 2, 5 and 8
        // match.
        return position % columnCount == columnCount - 1;
    }

    /**
     * 是否在最后一排
     */
    private boolean isLastRow(int totalCount, int position, int columnCount) {
        // Rounds the item count up to whole rows, then tests whether position falls in the final
        // one: 7 items over 3 columns gives 3 rows, so positions 6 and up; 6 items gives 2 rows,
        // so positions 3 to 5.
        int row = (int) Math.ceil((float) totalCount / columnCount);
        return position >= row * columnCount - columnCount;
    }

    /**
     * 绘制GridView的分割线
     */
    private void drawGridDividers(Canvas c, RecyclerView.LayoutManager manager) {
        GridLayoutManager layoutManager = ((GridLayoutManager) manager);
        int count = layoutManager.getChildCount();
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        // Walks every attached child, unlike the linear path, and mirrors applyGridOffsets so each
        // strip lands in space that was reserved for it.
        for (int i = 0; i < count; i++) {
            View child = layoutManager.findViewByPosition(firstPosition + i);
            if (child != null) {
                int columnCount = layoutManager.getSpanCount();
                int position = ((RecyclerView.LayoutParams) child.getLayoutParams()).getViewLayoutPosition();
                if (layoutManager.getOrientation() == LinearLayoutManager.VERTICAL) {
                    if (isLastRow(layoutManager.getItemCount(), position, columnCount)) {
                        // The final item draws nothing; other last-row items keep only their side
                        // divider.
                        if (position != layoutManager.getItemCount() - 1) {
                            drawVerticalDivider(c, child);
                        }
                    } else if (isLastInRow(position, columnCount)) {
                        drawHorizontalDivider(c, child);
                    } else {
                        drawHorizontalDivider(c, child);
                        drawVerticalDivider(c, child);
                    }
                } else {
                    if (isLastRow(layoutManager.getItemCount(), position, columnCount)) {
                        if (position != layoutManager.getItemCount() - 1) {
                            drawHorizontalDivider(c, child);
                        }
                    } else if (isLastInRow(position, columnCount)) {
                        drawVerticalDivider(c, child);
                    } else {
                        drawHorizontalDivider(c, child);
                        drawVerticalDivider(c, child);
                    }
                }
            }
        }
    }

    /**
     * 绘制横向的分割线
     */
    private void drawVerticalDivider(Canvas c, View child) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
        // The strip starts just past the right margin, is dividerSize wide, and spans the child's
        // height minus the two insets.
        verticalDivider.setBounds(
                child.getRight() + layoutParams.rightMargin,
                child.getTop() + startOffset,
                (int) (child.getRight() + layoutParams.rightMargin + dividerSize),
                child.getBottom() - endOffset);
        drawDrawable(c, verticalDivider);
    }

    /**
     * 绘制竖向的分割线
     */
    private void drawHorizontalDivider(Canvas c, View child) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
        // The strip starts just below the bottom margin, is dividerSize tall, and spans the
        // child's width minus the two insets.
        horizontalDivider.setBounds(
                child.getLeft() + startOffset,
                child.getBottom() + layoutParams.bottomMargin,
                child.getRight() - endOffset,
                (int) (child.getBottom() + layoutParams.bottomMargin + dividerSize));
        drawDrawable(c, horizontalDivider);
    }

    /**
     * 绘制Divider
     */
    private void drawDrawable(Canvas c, Drawable drawable) {
        // Draws with the bounds the caller set just before, so each divider helper must call
        // setBounds first.
        drawable.draw(c);
    }
}
