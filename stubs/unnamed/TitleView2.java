// Working replacement of the tab-indicator library (magic indicator) that the app carries under
// com.privetix.ui.magictablayout and package unnamed: no registry serves it. Written from its callers.
package unnamed;

/** A tab title of CommonNavigator: it is told when its page becomes selected or not. */
public interface TitleView2 {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
