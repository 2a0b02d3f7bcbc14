/*
 * Tracks whether a widget is expanded and which component id it expands into. When the state
 * changes, it tells a parent CoordinatorLayout, so that views depending on this one are updated.
 * The state survives recreation through the Bundle that saveState returns and restoreState reads
 * back.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.view.ViewParent;

public final class ExpandedStateHelper {
    private boolean expanded = false;
    @IdRes
    private int expandedComponentIdHint = 0;

    private final View view;

    public ExpandedStateHelper(Selectable expandableWidget) {
        // The argument is cast to View, so it must also be a View, or this throws
        // ClassCastException.
        this.view = (View) expandableWidget;
    }

    /**
     * Returns true and notifies only when the value actually changes; passing the current value
     * does nothing and returns false.
     */
    public boolean setExpanded(boolean expanded) {
        if (this.expanded != expanded) {
            this.expanded = expanded;
            dispatchDependentViewsChanged();
            return true;
        } else {
            return false;
        }
    }

    public boolean isExpanded() {
        return expanded;
    }

    public Bundle saveState() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("expanded", expanded);
        bundle.putInt("expandedComponentIdHint", expandedComponentIdHint);
        return bundle;
    }

    public void restoreState(Bundle bundle) {
        expanded = bundle.getBoolean("expanded", false);
        expandedComponentIdHint = bundle.getInt("expandedComponentIdHint", 0);

        // Notifies only when restored as expanded, since a collapsed state matches the initial
        // false.
        if (expanded) {
            dispatchDependentViewsChanged();
        }
    }

    public void setExpandedComponentIdHint(@IdRes int expandedComponentIdHint) {
        this.expandedComponentIdHint = expandedComponentIdHint;
    }

    @IdRes
    public int getExpandedComponentIdHint() {
        return expandedComponentIdHint;
    }

    /**
     * Does nothing unless the direct parent is a CoordinatorLayout.
     */
    private void dispatchDependentViewsChanged() {
        ViewParent parent = this.view.getParent();

        if (parent instanceof CoordinatorLayout) {
            CoordinatorLayout coordinatorLayout = (CoordinatorLayout) parent;
            coordinatorLayout.dispatchDependentViewsChanged(this.view);
        }
    }
}
