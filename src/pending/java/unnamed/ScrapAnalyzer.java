/*
 * Checks a RecyclerView's scrap and attached children against the min and max positions held in a
 * LayoutState. collectScrapViews sorts non-removed scrap views into those before and after that
 * range, keyed by adapter position. getRemovedSize measures the span covered by children that are
 * removed or fall outside the range after pre-layout conversion, and it counts them. The count
 * adds up across getRemovedSize calls until reset is called.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

import java.util.List;

public class ScrapAnalyzer implements ScrapCollector {

    private LayoutState state;
    private ChildViewIterable children;
    private ViewBoundsHelper positionHelper;

    /**
     * Running total that getRemovedSize adds to. Only reset sets it back to 0.
     */
    private int removedCount;

    public ScrapAnalyzer(LayoutState state, ChildViewIterable children, ViewBoundsHelper positionHelper) {
        this.state = state;
        this.children = children;
        this.positionHelper = positionHelper;
    }

    @Override
    public ScrapViews collectScrapViews(RecyclerView.Recycler recycler) {
        List<RecyclerView.ViewHolder> scrapList = recycler.getScrapList();

        ScrapViews scrapViews = new ScrapViews();

        for (RecyclerView.ViewHolder scrap : scrapList) {
            View scrapView = scrap.itemView;
            RecyclerView.LayoutParams scrapLayoutParams = (RecyclerView.LayoutParams) scrapView.getLayoutParams();
            // Removed items are skipped, and scrap inside [min, max] goes into neither array. With
            // a range of 4..9, positions 2 and 12 are kept but 6 is not.
            if (!scrapLayoutParams.isItemRemoved()) {
                if (scrapLayoutParams.getViewAdapterPosition() < state.getMinPosition()) {
                    scrapViews.startViews.put(scrapLayoutParams.getViewAdapterPosition(), scrapView);
                } else if (scrapLayoutParams.getViewAdapterPosition() > state.getMaxPosition()) {
                    scrapViews.endViews.put(scrapLayoutParams.getViewAdapterPosition(), scrapView);
                }
            }
        }

        return scrapViews;
    }

    @Override
    public int getRemovedSize(RecyclerView.Recycler recycler) {
        // Bounds start at the extremes so the first qualifying child sets both.
        Integer left = Integer.MAX_VALUE;
        Integer right = Integer.MIN_VALUE;

        boolean outside;
        for (View child : children) {
            RecyclerView.LayoutParams childLayoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (!childLayoutParams.isItemRemoved()) {
                // Maps the pre-layout position to its post-layout one, so a child shifted by
                // adapter changes is judged by where it will end up.
                int convertedPosition = recycler.convertPreLayoutPositionToPostLayout(childLayoutParams.getViewLayoutPosition());

                outside = convertedPosition < state.getMinPosition() ||
                        convertedPosition > state.getMaxPosition();
            } else {
                outside = false;
            }

            //if child is removed or out of range
            if (childLayoutParams.isItemRemoved() || outside) {
                removedCount++;
                // Tracks the outermost start and end over all qualifying children, as reported by
                // ViewBoundsHelper.
                left = Math.min(left, positionHelper.getViewStart(child));
                right = Math.max(right, positionHelper.getViewEnd(child));
            }
        }

        // A left still at MAX_VALUE means no child qualified, which gives 0. Otherwise the span
        // includes any gaps: children at 100..180 and 300..360 give 260.
        if (left != Integer.MAX_VALUE) {
            return right - left;
        }

        return 0;
    }

    @Override
    public int getRemovedCount() {
        return removedCount;
    }

    @Override
    public void reset() {
        removedCount = 0;
    }

    /**
     * Holds the split scrap views in sparse arrays keyed by adapter position. size is the total
     * across both arrays.
     */
    public class ScrapViews {
        private SparseArray<View> startViews = new SparseArray<>();
        private SparseArray<View> endViews = new SparseArray<>();

        ScrapViews() {
        }

        public int size() {
            return startViews.size() + endViews.size();
        }

        public SparseArray<View> getStartViews() {
            return startViews;
        }

        public SparseArray<View> getEndViews() {
            return endViews;
        }
    }
}
