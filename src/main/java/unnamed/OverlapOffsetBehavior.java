/*
 * CoordinatorLayout behavior that places a child below a dependency view chosen by the subclass
 * through findDependency. In the measure pass, onMeasureChild gives MATCH_PARENT or WRAP_CONTENT
 * children a height of the available height minus the dependency's measured height plus
 * getDependencyHeight. In the layout pass, layoutChild fits the child by gravity into the area
 * under the dependency, then shifts it up by computeOffset, which scales maxOffset by
 * getOverlapRatio. allowedBounds and outBounds are reused on every layout, and lastOffset keeps
 * the gap that layout found between the dependency bottom and the child top.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.math.MathUtils;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.WindowInsetsCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class OverlapOffsetBehavior extends CoordinatorBehavior<View> {
    /**
     * Reused rect holding the area under the dependency; it is rewritten on each layoutChild, so
     * its contents are only meaningful right after a layout.
     */
    protected final Rect allowedBounds = new Rect();
    /**
     * Reused rect that receives the gravity-applied child bounds before the overlap shift.
     */
    final Rect outBounds = new Rect();
    private int lastOffset = 0;
    /**
     * Defaults to 0, which makes computeOffset return 0, so there is no overlap until setMaxOffset
     * is called.
     */
    private int maxOffset;

    public OverlapOffsetBehavior() {
    }

    public OverlapOffsetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Picks the view this child positions against from the parent's dependency list; returning
     * null makes onMeasureChild return false and layoutChild fall back to super.layoutChild.
     */
    protected abstract View findDependency(List<View> dependencies);

    @Override
    public boolean onMeasureChild(final CoordinatorLayout parent, final View child, final int parentWidthMeasureSpec, final int widthUsed, final int parentHeightMeasureSpec, final int heightUsed) {
        final int childLpHeight = child.getLayoutParams().height;
        // Fixed-height children skip this block and return false, leaving CoordinatorLayout to
        // measure them itself.
        if (childLpHeight == ViewGroup.LayoutParams.MATCH_PARENT || childLpHeight == ViewGroup.LayoutParams.WRAP_CONTENT) {
            List<View> dependencies = parent.getDependencies(child);
            final View header = this.findDependency(dependencies);
            if (header != null) {
                if (ViewCompat.getFitsSystemWindows(header) && !ViewCompat.getFitsSystemWindows(child)) {
                    // If the header is fitting system windows then we need to also,
                    // otherwise we'll get CoL's compatible measuring
                    ViewCompat.setFitsSystemWindows(child, true);

                    if (ViewCompat.getFitsSystemWindows(child)) {
                        // If the set succeeded, trigger a new layout and return early
                        child.requestLayout();
                        return true;
                    }
                }

                int availableHeight = View.MeasureSpec.getSize(parentHeightMeasureSpec);
                if (availableHeight == 0) {
                    // If the measure spec doesn't specify a size, use the current height
                    availableHeight = parent.getHeight();
                }

                // With the default getDependencyHeight the two header terms cancel: available 1920
                // and header 200 give 1920 - 200 + 200 = 1920; a subclass returning 150 gives
                // 1870.
                final int height = availableHeight - header.getMeasuredHeight()
                        + getDependencyHeight(header);
                final int heightMeasureSpec;
                // MATCH_PARENT forces exactly that height, while WRAP_CONTENT lets the child be at
                // most that tall.
                if (childLpHeight == ViewGroup.LayoutParams.MATCH_PARENT) {
                    heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                            height, View.MeasureSpec.EXACTLY);
                } else {
                    heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                            height, View.MeasureSpec.AT_MOST);
                }

                // Returning true after measuring tells CoordinatorLayout not to measure the child
                // again with its default spec.
                parent.onMeasureChild(child, parentWidthMeasureSpec, widthUsed, heightMeasureSpec, heightUsed);
                return true;
            }
        }
        return false;
    }

    /**
     * Height added back in onMeasureChild; the default returns the full measured height, so the
     * child keeps the whole available height.
     */
    protected int getDependencyHeight(View dependency) {
        return dependency.getMeasuredHeight();
    }

    @Override
    protected void layoutChild(
            final CoordinatorLayout parent, final View child, final int layoutDirection) {
        // The dependency is looked up again because measure and layout are separate passes and the
        // list can differ between them.
        final View dependency = findDependency(parent.getDependencies(child));
        if (dependency != null) {
            final CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
            final Rect available = allowedBounds;
            // The rect starts at the dependency bottom and reaches past the parent bottom by that
            // same amount: parent height 1920 and dependency bottom 200, with no padding or
            // margins, give top 200 and bottom 2120, so the rect keeps the parent's full inner
            // height.
            available.set(
                    parent.getPaddingLeft() + lp.leftMargin,
                    dependency.getBottom() + lp.topMargin,
                    parent.getWidth() - parent.getPaddingRight() - lp.rightMargin,
                    parent.getHeight() + dependency.getBottom()
                            - parent.getPaddingBottom() - lp.bottomMargin);

            final WindowInsetsCompat parentInsets = parent.getLastWindowInsets();
            if (parentInsets != null
                    && ViewCompat.getFitsSystemWindows(parent)
                    && !ViewCompat.getFitsSystemWindows(child)) {
                // If we're set to handle insets but this child isn't, then it has been measured as
                // if there are no insets. We need to lay it out to match horizontally.
                // Top and bottom and already handled in the logic above
                available.left += parentInsets.getSystemWindowInsetLeft();
                available.right -= parentInsets.getSystemWindowInsetRight();
            }

            final Rect out = outBounds;
            // NO_GRAVITY is turned into START | TOP, so by default the child sits at the rect's
            // top-left, or top-right in RTL.
            GravityCompat.apply(
                    resolveGravity(lp.gravity),
                    child.getMeasuredWidth(),
                    child.getMeasuredHeight(),
                    available,
                    out,
                    layoutDirection);

            final int overlap = computeOffset(dependency);
            // Both top and bottom move up by the overlap, so the child keeps its measured height
            // while sliding over the dependency.
            child.layout(out.left, out.top - overlap, out.right, out.bottom - overlap);
            // Measured before the overlap shift: with TOP gravity and a topMargin of 16, out.top
            // is the dependency bottom plus 16, so lastOffset is 16 whatever the overlap.
            lastOffset = out.top - dependency.getBottom();
        } else {
            super.layoutChild(parent, child, layoutDirection);
            // Without a dependency there is no gap to record, so getLastOffset reads 0 after this
            // layout.
            lastOffset = 0;
        }
    }

    /**
     * Fraction of maxOffset used as overlap; the default 1.0 overlaps by the full maxOffset.
     */
    protected float getOverlapRatio(View dependency) {
        return 1.0f;
    }

    /**
     * Scales maxOffset by the ratio, truncates to int and clamps: maxOffset 100 gives 40 for ratio
     * 0.4, 33 for 0.333, 100 for 1.5 and 0 for -0.2.
     */
    protected final int computeOffset(View dependency) {
        return maxOffset == 0 ? 0
                : MathUtils.clamp(
                (int) (getOverlapRatio(dependency) * maxOffset), 0, maxOffset);
    }

    private static int resolveGravity(int gravity) {
        return gravity == Gravity.NO_GRAVITY ? GravityCompat.START | Gravity.TOP : gravity;
    }

    /**
     * Holds the value from the most recent layoutChild.
     */
    protected final int getLastOffset() {
        return lastOffset;
    }

    /**
     * Only read by computeOffset during layoutChild and it does not request a layout, so a new
     * value shows at the next layout pass.
     */
    public final void setMaxOffset(int offset) {
        maxOffset = offset;
    }

    public final int getMaxOffset() {
        return maxOffset;
    }
}
