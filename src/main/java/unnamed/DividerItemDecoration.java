/*
 * RecyclerView decoration that reserves space after each item for a divider drawable and draws it
 * below or beside every visible child but the last, as rows for VERTICAL or columns for
 * HORIZONTAL. getItemOffsets and both draw methods size the gap from the drawable's intrinsic
 * height or width, so the space and the drawn line match. Only vertical dividers use the inset.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Simple divider decoration using {@link RecyclerView#addItemDecoration(RecyclerView.ItemDecoration)}
 * to add a divider to the list. Offsets the RecyclerView based on the orientation setting.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    /**
     * Its intrinsic height (vertical) or width (horizontal) sets both the reserved offset and the
     * drawn size.
     */
    private Drawable divider;
    private int orientation;
    /**
     * Pixels trimmed from each end of a vertical divider; 0 or less draws it full width.
     */
    private int dividerInset;
    /**
     * Transparent fill drawn across the full row before an inset divider.
     */
    private Paint dividerPaint;

    public DividerItemDecoration(Context context, int orientation, int drawableId, int dividerInset) {
        divider = context.getResources().getDrawable(drawableId);
        this.dividerInset = dividerInset;
        dividerPaint = new Paint();
        dividerPaint.setColor(Color.TRANSPARENT);
        dividerPaint.setStyle(Paint.Style.FILL);
        dividerPaint.setAntiAlias(true);
        setOrientation(orientation);
    }

    /**
     * Sets the orientation for this divider. {@link #HORIZONTAL} and {@link #VERTICAL} are the only
     * valid orientations.
     *
     * @param orientation Divider orientation. Should be {@link #HORIZONTAL} or {@link #VERTICAL}.
     */
    public void setOrientation(int orientation) {
        // Any value but 0 or 1 throws, so onDraw's else branch only ever sees HORIZONTAL.
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent) {
        if (orientation == VERTICAL) {
            drawVertical(canvas, parent);
        } else {
            drawHorizontal(canvas, parent);
        }
    }

    private void drawVertical(Canvas canvas, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        // Stops before the last visible child, so no line is drawn under it. With a child bottom
        // of 200, a bottom margin of 4 and a divider 2 high, the divider spans y 204 to 206.
        for (int i = 0; i < childCount - 1; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();
            // With an inset of 16 the divider runs from left + 16 to right - 16.
            if (dividerInset > 0) {
                canvas.drawRect(left, top, right, bottom, dividerPaint);
                divider.setBounds(left + dividerInset, top, right - dividerInset, bottom);
            } else {
                divider.setBounds(left, top, right, bottom);
            }
            divider.draw(canvas);
        }
    }

    private void drawHorizontal(Canvas canvas, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount - 1; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // No inset here; the divider starts at the child's right edge plus its right margin.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider.getIntrinsicWidth();
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        // Space is added after every item, the last included, though onDraw draws no line there.
        if (orientation == VERTICAL) {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }
}
