package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A line of the given height (pixels) and colour under every item of a vertical list but the last
 * (the last too once setShowLastLine(true)), inset from the left and right by the margins, with the vertical space (pixels) above and below it.
 */
public class SpaceItemDecoration3 extends RecyclerView.ItemDecoration {

    private final int size;
    private final Paint paint = new Paint();
    private int marginLeft;
    private int marginRight;
    private int verticalSpace;
    private boolean showLastLine;
    private int lastItemPosition = -1;

    public SpaceItemDecoration3(int size, int color) {
        this.size = size;
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setMarginLeft(int marginLeft) {
        this.marginLeft = marginLeft;
    }

    public void setMarginRight(int marginRight) {
        this.marginRight = marginRight;
    }

    /** The line's inset on both sides. */
    public void setHorizontalSpace(int space) {
        marginLeft = space;
        marginRight = space;
    }

    /** The gap between an item and the line under it, and between the line and the next item. */
    public void setVerticalSpace(int space) {
        verticalSpace = space;
    }

    public void setShowLastLine(boolean showLastLine) {
        this.showLastLine = showLastLine;
    }

    /** The position of the last item before a footer: no line under it or after it (-1: none). */
    public void setLastItemPosition(int lastItemPosition) {
        this.lastItemPosition = lastItemPosition;
    }

    private boolean isLast(View view, RecyclerView parent) {
        if (showLastLine) {
            return false;
        }
        RecyclerView.Adapter adapter = parent.getAdapter();
        int position = parent.getChildAdapterPosition(view);
        if (lastItemPosition >= 0 && position >= lastItemPosition) {
            return true;
        }
        return adapter == null || position == RecyclerView.NO_POSITION || position >= adapter.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, isLast(view, parent) ? 0 : size + 2 * verticalSpace);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft() + marginLeft;
        int right = parent.getWidth() - parent.getPaddingRight() - marginRight;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY()) + verticalSpace;
            c.drawRect(left, top, right, top + size, paint);
        }
    }
}
