// Small working replacement of ChipsLayoutManager (com.beloo.widget.chipslayoutmanager) for this
// app, written from its callers: gives the gravity of the item at a position inside its row.
package com.beloo.widget.chipslayoutmanager.gravity;

public interface IChildGravityResolver {
    /** An android.view.Gravity value; its vertical part places the item in its row. */
    int getItemGravity(int position);
}
