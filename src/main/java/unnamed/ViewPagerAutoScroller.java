/*
 * Advances a ViewPager one page every intervalMillis through Handler messages with what 0, pausing
 * while a finger is down and resuming after it lifts. The direction of automatic scrolling follows
 * the user's last swipe, found by comparing the page under the finger at touch-down with the next
 * selected page. attach wires everything up and installs DurationScroller through reflection, so
 * automatic page changes animate over a fixed duration.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.lang.reflect.Field;

@SuppressWarnings("all")
public class ViewPagerAutoScroller implements ViewPager.OnPageChangeListener {
    private long intervalMillis = 3000;
    private boolean autoScrollEnabled = true;
    private ViewPager viewPager = null;
    private int pageCount = 0;
    /**
     * Created with the no-argument Handler constructor, so it binds to the Looper of the thread
     * that builds this object, and that thread must have one.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (autoScrollEnabled) {
                moveToPosition(nextPosition(), true);
                // Removing before sending keeps at most one pending tick.
                handler.removeMessages(0);
                handler.sendEmptyMessageDelayed(0, intervalMillis);
            }
        }
    };

    private boolean forward = true;
    private int lastPosition = 0;
    private boolean userTouching = false;

    public void setInterval(long interval) {
        intervalMillis = interval;
    }

    /**
     * Going forward wraps past the last page, so with pageCount 3 page 2 is followed by 0. Going
     * backward stops at page 0 and turns around: from 0 the next page is 1 and forward becomes
     * true.
     */
    private int nextPosition() {
        int nextPosition = viewPager.getCurrentItem();
        if (forward) {
            ++nextPosition;
            nextPosition = nextPosition < pageCount ? nextPosition : 0;
        } else {
            --nextPosition;
            if (nextPosition < 0) {
                nextPosition = viewPager.getCurrentItem() + 1;
                forward = true;
            }
        }
        return nextPosition;
    }

    private void moveToPosition(int position, boolean force) {
        if (force) {
            viewPager.setCurrentItem(position);
        }
        // Only the first selection after a finger lift sets the direction: a swipe from page 2 to
        // 1 sets forward to false, so the next ticks go to 0 and then back to 1.
        if (userTouching) {
            if (position > lastPosition) {
                forward = true;
            } else if (position < lastPosition) {
                forward = false;
            }
            userTouching = false;
        }
        lastPosition = position;
    }

    public void attach(Context context, final ViewPager pager, int pageCount) {
        stopAutoScroll();
        // The scroller is injected only on the first attach; later calls keep the first pager and
        // just update the page count and touch listener.
        if (viewPager == null) {
            viewPager = pager;
            DurationScroller scroller = new DurationScroller(context);
            scroller.injectScroller(pager);
        }
        this.pageCount = pageCount;
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    lastPosition = pager.getCurrentItem();
                    handler.removeMessages(0);
                    autoScrollEnabled = false;
                } else if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    userTouching = true;
                    autoScrollEnabled = true;
                    handler.sendEmptyMessageDelayed(0, intervalMillis);
                } else {
                    handler.removeMessages(0);
                    autoScrollEnabled = false;
                }
                // Returning false lets the pager still handle the touch itself.
                return false;
            }
        });

        // With fewer than two pages, auto scrolling stays stopped.
        if (pageCount >= 2) {
            startAutoScroll();
        }
    }

    private void stopAutoScroll() {
        handler.removeMessages(0);
        autoScrollEnabled = false;
    }

    private void startAutoScroll() {
        handler.removeMessages(0);
        autoScrollEnabled = true;
        handler.sendEmptyMessageDelayed(0, intervalMillis);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        moveToPosition(position, false);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    class DurationScroller extends Scroller {

        private int duration = 1200;

        public DurationScroller(Context context) {
            super(context);
        }

        @SuppressWarnings("all")
        public void injectScroller(ViewPager viewPager) {
            try {
                // A missing or inaccessible mScroller field is silently ignored, leaving the
                // pager's own scroller in place.
                Field fieldScroller = ViewPager.class.getDeclaredField("mScroller");
                fieldScroller.setAccessible(true);
                fieldScroller.set(viewPager, this);
            } catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {
            }
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // auto scrolling uses the fixed duration, user scrolling keeps the requested one
            super.startScroll(startX, startY, dx, dy, autoScrollEnabled ?
                    this.duration : duration);
        }
    }

}
