/*
 * Horizontal variant of AbstractChipsLayouter. It shifts children along the x axis and refuses
 * vertical scrolling in every case. It decides from the current border views whether horizontal
 * scrolling is possible, and it builds a smooth scroller that brings a target chip to the left
 * padding edge. It keeps its own ChipsLayoutManager reference alongside the one given to the
 * superclass.
 */
package unnamed;

import android.content.Context;
import android.graphics.PointF;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.beloo.widget.chipslayoutmanager.anchor.AnchorViewState;

public class HorizontalChipsLayouter extends AbstractChipsLayouter implements SmoothScrollProvider {

    private ChipsLayoutManager layoutManager;

    public HorizontalChipsLayouter(ChipsLayoutManager layoutManager,
                                   ViewBoundsHelper br,
                                   AbstractChipsLayouter.LayouterConfig layouterConfig) {
        super(layoutManager, br, layouterConfig);
        this.layoutManager = layoutManager;
    }

    @Override
    void offsetChildren(int dx) {
        layoutManager.offsetChildrenHorizontal(dx);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }

    @Override
    public boolean canScrollHorizontally() {
        // Refreshes the border views first so the start and end views and the min and max
        // positions read below describe the current children.
        state.updateBorderViews();

        if (layoutManager.getChildCount() > 0) {
            // Decorated edges include item decorations and are compared against the padded content
            // area.
            int firstChipLeft = layoutManager.getDecoratedLeft(state.getStartView());
            int lastChipRight = layoutManager.getDecoratedRight(state.getEndView());

            //if it is start then end, and we can fully show all chips
            if (state.getMinPosition() == 0 && state.getMaxPosition() == layoutManager.getItemCount() - 1
                    && firstChipLeft >= layoutManager.getPaddingLeft()
                    && lastChipRight <= layoutManager.getWidth() - layoutManager.getPaddingRight()) {
                return false;
            }

            // Reached when some chip is off screen: for example, position 0 is attached but the
            // last attached position is below itemCount - 1. The manager's continuous-scrolling
            // flag then decides.
            return layoutManager.isScrollingEnabledContinuous();
        }

        // With no attached children there is nothing to scroll.
        return false;
    }

    @Override
    public RecyclerView.SmoothScroller createSmoothScroller(@NonNull Context recyclerViewContext, final int position, final int duration, final AnchorViewState anchorViewState) {
        return new LinearSmoothScroller(recyclerViewContext) {

            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // Gives direction only: +1 toward later positions when the target lies after the
                // anchor, otherwise -1. Target 8 with anchor 5 gives (1, 0), and an equal position
                // gives -1.
                int anchorValue = anchorViewState.getPosition();
                return new PointF((position > anchorValue) ? 1 : -1, 0);
            }

            @Override
            protected void onTargetFound(View targetView, RecyclerView.State state, Action action) {
                super.onTargetFound(targetView, state, action);
                // Once the target is laid out, the remaining distance is its decorated left minus
                // the left padding. A left of 260 with padding 16 scrolls 244 px over the given
                // duration at constant speed.
                int horizontalDx = layoutManager.getPaddingLeft();
                action.update(layoutManager.getDecoratedLeft(targetView) - horizontalDx, 0, duration, new LinearInterpolator());
            }
        };
    }

}
