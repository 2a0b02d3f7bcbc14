/*
 * Extends LinearLayout with its own dividers. The divider, showDividers and dividerPadding
 * attributes are read from a style. Room for each divider is made by rewriting a child's leading
 * margin just before that child is measured. onDraw then paints the drawable into those gaps,
 * using the same shouldDrawDividerAt test, so the reserved space and the painted line stay in
 * step. Vertical layouts get horizontal lines in top margins; horizontal layouts get vertical
 * lines in left margins.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

public class DividerLinearLayout extends LinearLayout {
    private static final int SHOW_NONE = 0;
    private static final int SHOW_BEGINNING = 1;
    /**
     * Bit tested against showDividers; in shouldDrawDividerAt this is the only flag that decides
     * whether a divider is placed.
     */
    private static final int SHOW_MIDDLE = 1 << 1;
    /**
     * Order matters: the TypedArray indices 0, 1 and 2 used in the constructor refer to divider,
     * showDividers and dividerPadding, in that order.
     */
    private static final int[] attrs = new int[]{
            android.R.attr.divider,
            android.R.attr.showDividers,
            android.R.attr.dividerPadding};
    private Drawable divider;
    /**
     * Cached intrinsic size of the divider, used both as the reserved margin and as the drawn
     * thickness; 0 while no divider is set.
     */
    private int dividerWidth;
    private int dividerHeight;
    private int showDividers;
    private int dividerPadding;

    public DividerLinearLayout(Context context, int defStyle) {
        super(context);
        // Values come only from the defStyle resource, since no AttributeSet is passed; missing
        // ones fall back to no drawable, padding 0 and SHOW_NONE.
        TypedArray a = context
                .obtainStyledAttributes(null, attrs, defStyle, 0);
        setDividerDrawable(a.getDrawable(0));
        dividerPadding = a.getDimensionPixelSize(2, 0);
        showDividers = a.getInteger(1, SHOW_NONE);
        a.recycle();
    }

    /**
     * Set a drawable to be used as a divider between items.
     *
     * @param divider Drawable that will divide each item.
     */
    @Override
    public void setDividerDrawable(Drawable divider) {
        // Same instance means nothing changed, so the relayout below is skipped.
        if (divider == this.divider) {
            return;
        }

        this.divider = divider;
        if (divider != null) {
            dividerWidth = divider.getIntrinsicWidth();
            dividerHeight = divider.getIntrinsicHeight();
        } else {
            dividerWidth = 0;
            dividerHeight = 0;
        }
        // ViewGroups skip onDraw by default, so this turns it on only while a divider exists. This
        // override does not call super, so LinearLayout's built-in divider stays unused.
        setWillNotDraw(divider == null);
        // The margins added during measuring depend on these sizes, so a new layout pass is
        // needed.
        requestLayout();
    }

    @Override
    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        final int index = indexOfChild(child);
        final int orientation = getOrientation();

        final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();
        // A child that gets a divider has its leading margin overwritten with the divider size,
        // replacing any margin it had; vertical with an 8 px divider sets topMargin to 8.
        if (shouldDrawDividerAt(index)) {
            if (orientation == VERTICAL) {
                params.topMargin = dividerHeight;
            } else {
                params.leftMargin = dividerWidth;
            }
        } else if (orientation == VERTICAL) {
            // Only a margin equal to the divider size is taken as an earlier reserved gap and
            // cleared, so other margins survive a child losing its divider; a child's own margin
            // of exactly that size is cleared too.
            if (params.topMargin == dividerHeight) {
                params.topMargin = 0;
            }
        } else if (params.leftMargin == dividerWidth) {
            params.leftMargin = 0;
        }
        int childCount = getChildCount();
        if (index == childCount - 1 && shouldDrawDividerAt(childCount)) {
            if (orientation == VERTICAL) {
                params.bottomMargin = dividerHeight;
            } else {
                params.rightMargin = dividerWidth;
            }
        }
        // Margins are changed before super runs, so the gap is counted when the child is sized and
        // placed.
        super.measureChildWithMargins(child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (divider != null) {
            if (getOrientation() == VERTICAL) {
                drawVerticalDividers(canvas);
            } else {
                drawHorizontalDividers(canvas);
            }
        }
        // Dividers are painted first and children are drawn afterwards in dispatchDraw, so a child
        // overlapping a gap covers the line.
        super.onDraw(canvas);
    }

    private void drawVerticalDividers(Canvas canvas) {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            // GONE children get no line; a visible child gets one when shouldDrawDividerAt finds
            // an earlier non-GONE sibling.
            if (child != null && child.getVisibility() != GONE) {
                if (shouldDrawDividerAt(i)) {
                    final LayoutParams lp = (LayoutParams) child.getLayoutParams();
                    // The gap sits above the child: top 120 with topMargin 8 draws the line from y
                    // 112 to 120.
                    final int top = (child.getTop() - lp.topMargin);
                    drawHorizontalLine(canvas, top);
                }
            }
        }

        if (shouldDrawDividerAt(count)) {
            final View child = getChildAt(count - 1);
            final int bottom;
            if (child == null) {
                bottom = getHeight() - getPaddingBottom() - dividerHeight;
            } else {
                bottom = child.getBottom();
            }
            drawHorizontalLine(canvas, bottom);
        }
    }

    private void drawHorizontalDividers(Canvas canvas) {
        final int count = getChildCount();

        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child != null && child.getVisibility() != GONE) {
                if (shouldDrawDividerAt(i)) {
                    final LayoutParams lp = (LayoutParams) child.getLayoutParams();
                    // Same as the vertical case along x: left 50 with leftMargin 4 draws the line
                    // from x 46 to 50.
                    final int left = (child.getLeft() - lp.leftMargin);
                    drawVerticalLine(canvas, left);
                }
            }
        }

        if (shouldDrawDividerAt(count)) {
            final View child = getChildAt(count - 1);
            final int right;
            if (child == null) {
                right = getWidth() - getPaddingRight() - dividerWidth;
            } else {
                right = child.getRight();
            }
            drawVerticalLine(canvas, right);
        }
    }

    private void drawHorizontalLine(Canvas canvas, int y) {
        // The line spans the width inside padding and dividerPadding: width 400, padding 16 on
        // each side and dividerPadding 10 give x 26 to 374.
        final int left = getPaddingLeft() + dividerPadding;
        final int right = getWidth() - getPaddingRight() - dividerPadding;
        divider.setBounds(left, y, right, y + dividerHeight);
        divider.draw(canvas);
    }

    private void drawVerticalLine(Canvas canvas, int x) {
        // Same inset as drawHorizontalLine, applied along the height.
        final int top = getPaddingTop() + dividerPadding;
        final int bottom = getHeight() - getPaddingBottom() - dividerPadding;
        divider.setBounds(x, top, x + dividerWidth, bottom);
        divider.draw(canvas);
    }

    private boolean shouldDrawDividerAt(int index) {
        boolean result = false;
        // Index 0 and the childCount position return false, and so does every index unless
        // showDividers has the SHOW_MIDDLE bit.
        if (index == 0 || index == getChildCount() || (showDividers & SHOW_MIDDLE) == 0) {
            return result;
        }

        // Searches backwards for any non-GONE child. With A visible, B GONE and C at index 2, C
        // still gets a divider, because A is found past B.
        for (int i = index - 1; i >= 0; i--) {
            if (getChildAt(i).getVisibility() != GONE) {
                result = true;
                break;
            }
        }
        return result;
    }
}
