package android.support.v7.widget;

import android.content.Context;

/**
 * The app's grid layout manager for tag grids whose cells take different numbers of spans (for
 * example an unfolded category filling a whole column of a horizontal two-row grid). The span of
 * each position comes from its {@link SpanSizeLookup}.
 */
public class SpanGridLayoutManager extends GridLayoutManager {

    public SpanGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    /** Tells how many spans the item at a position takes. */
    public abstract static class SpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    }
}
