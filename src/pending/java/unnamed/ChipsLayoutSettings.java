/*
 * Combines visible-position queries and scroll options with a row limit, anchor factory and
 * orientation. setMaxRows is annotated to take values of 1 or more.
 */
package unnamed;

import android.support.annotation.IntRange;

import com.beloo.widget.chipslayoutmanager.Orientation;

public interface ChipsLayoutSettings extends VisiblePositions, ScrollOptions {
    void setMaxRows(@IntRange(from = 1) Integer maxRows);

    @Override
    void setScrollable(boolean canScrollHorizontally);

    @Override
    boolean isReverseLayout();

    Integer getMaxRows();

    AnchorFactory getAnchorFactory();

    int getRowCountLimit();

    @Orientation
    int getOrientation();
}
