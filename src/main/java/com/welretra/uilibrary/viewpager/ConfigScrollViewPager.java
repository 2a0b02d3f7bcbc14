package com.welretra.uilibrary.viewpager;

import android.content.Context;
import android.util.AttributeSet;

import com.privetix.ui.view.viewpager.ScrollableViewPager;

/**
 * The profile gallery's ViewPager: setNoScroll(true) stops swiping, so pages change only through
 * setCurrentItem.
 */
public class ConfigScrollViewPager extends ScrollableViewPager {

    public ConfigScrollViewPager(Context context) {
        super(context);
    }

    public ConfigScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        setScrollable(!noScroll);
    }
}
