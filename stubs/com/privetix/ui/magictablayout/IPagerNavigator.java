// Working replacement of the tab-indicator library (magic indicator) that the app carries under
// com.privetix.ui.magictablayout and package unnamed: no registry serves it. Written from its callers.
package com.privetix.ui.magictablayout;

/** What a MagicIndicator shows: a view that follows the pager. */
public interface IPagerNavigator {

    void onAttachToMagicIndicator();

    void onDetachFromMagicIndicator();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /** Rebuilds the views from the current data. */
    void notifyDataSetChanged();
}
