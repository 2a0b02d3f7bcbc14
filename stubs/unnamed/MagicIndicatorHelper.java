// Working replacement of the tab-indicator library (magic indicator) that the app carries under
// com.privetix.ui.magictablayout and package unnamed: no registry serves it. Written from its callers.
package unnamed;

import android.support.v4.view.ViewPager;

import com.privetix.ui.magictablayout.MagicIndicator;

/** Makes a MagicIndicator follow a ViewPager. */
public class MagicIndicatorHelper {

    /** Told the position of each page the pager settles on. */
    public interface OnPageSelectedListener {
        void onPageSelected(int position);
    }

    public static void bind(final MagicIndicator indicator, ViewPager viewPager) {
        bind(indicator, viewPager, null);
    }

    public static void bind(final MagicIndicator indicator, ViewPager viewPager, final OnPageSelectedListener listener) {
        if (indicator == null || viewPager == null) {
            return;
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                indicator.onPageSelected(position);
                if (listener != null) {
                    listener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                indicator.onPageScrollStateChanged(state);
            }
        });
    }
}
