/*
 * Adds to ViewPager's page-change callbacks methods to bind a pager, change pages, set a listener
 * and stop auto scrolling.
 */
package unnamed;

import android.support.v4.view.ViewPager;

public interface ViewPagerController extends ViewPager.OnPageChangeListener {
    void setCurrentItem(int position);

    void setViewPager(ViewPager pager);

    void scrollToPage(ViewPager pager, int durationMillis);

    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    void stopAutoScroll();
}
