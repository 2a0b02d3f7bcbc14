// Working replacement of the tab-indicator library (magic indicator) that the app carries under
// com.privetix.ui.magictablayout and package unnamed: no registry serves it. Written from its callers.
package unnamed;

import android.graphics.Rect;

import java.util.List;

/**
 * The mark under the tab titles of CommonNavigator. It gets the bounds of every title (and of its
 * text) in the title strip, then follows the pager.
 */
public interface IndicatorView {

    void onPositionDataProvide(List<Rect> titleBounds, List<Rect> contentBounds);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
