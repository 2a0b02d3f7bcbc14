package com.privetix.ui.viewgroup;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * A pager of banners that turns to the next page every getWaitTime() milliseconds and starts over
 * after the last one. Subclasses give the number of pages and build each page's view; refresh()
 * rebuilds the pages after the data changed. Touching the pager holds the turning until the finger
 * lifts; a single page does not turn.
 */
public abstract class BaseAutoSlideViewPager extends RelativeLayout {

    private final ViewPager viewPager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable slideTask = new Runnable() {
        @Override
        public void run() {
            int count = getDataCount();
            if (count >= 2) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count, true);
                scheduleSlide();
            }
        }
    };

    public BaseAutoSlideViewPager(Context context) {
        this(context, null);
    }

    public BaseAutoSlideViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseAutoSlideViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.setAdapter(new SlideAdapter());
        viewPager.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getActionMasked();
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    scheduleSlide();
                } else {
                    handler.removeCallbacks(slideTask);
                }
                return false;
            }
        });
    }

    /** Milliseconds each page stays before the next one. */
    public abstract long getWaitTime();

    public abstract int getDataCount();

    /** The view of the page at position; positions run from 0 to getDataCount() - 1. */
    public abstract View createItemView(int position);

    public ViewPager getViewPager() {
        return viewPager;
    }

    /** Rebuilds the pages from the current data and restarts the turning from the first page. */
    public void refresh() {
        viewPager.getAdapter().notifyDataSetChanged();
        if (getDataCount() > 0) {
            viewPager.setCurrentItem(0, false);
        }
        scheduleSlide();
    }

    private void scheduleSlide() {
        handler.removeCallbacks(slideTask);
        if (getDataCount() >= 2 && isAttachedToWindow()) {
            handler.postDelayed(slideTask, getWaitTime());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleSlide();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(slideTask);
        super.onDetachedFromWindow();
    }

    private class SlideAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return getDataCount();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = createItemView(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // pages are rebuilt on every data change
            return POSITION_NONE;
        }
    }
}
