/*
 * Advances a ViewPager one page every 3 seconds through a Handler message loop, pausing while the
 * user touches the pager. attach stores the pager and swaps its internal scroller through
 * reflection for one that uses 1200 ms while enabled. It starts the loop once there are at least
 * two pages. Each tick picks the next page from the current one and the running direction, which a
 * finished touch can flip to follow the user's last swipe. The enabled flag is shared by the tick,
 * the touch listener and the scroller.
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

public class ViewPagerAutoScroller2 implements ViewPager.OnPageChangeListener {

    private static final int DELAY_MILLIS = 3000;
    private PositionListener listener;
    private boolean enabled = true;
    private ViewPager pager = null;
    private int pageCount = 0;
    /**
     * Every message reposts the next tick, whether enabled or not, so the loop keeps running until
     * its messages are removed.
     */
    private final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message message) {
            if (enabled) {
                int nextPosition = nextPosition();
                boolean appointed = true;
                moveToPage(nextPosition, appointed);
                // Clearing before reposting drops any extra tick queued in the meantime.
                handler.removeMessages(0);
                scheduleNext();
            } else {
                handler.removeMessages(0);
                scheduleNext();
            }
        }
    };
    private boolean forward = true;

    private int lastPosition = 0;
    private boolean directionPending = false;
    private boolean started = false;

    /**
     * Forward wraps from the last page to 0: 5 pages, current 4 gives 0. Going backward below 0
     * turns forward again and moves to current + 1, so page 0 goes to 1. Without a pager it
     * returns 0.
     */
    private int nextPosition() {
        int current;
        int next = 0;
        if (pager != null) {
            current = pager.getCurrentItem();
            if (forward) {
                next = current + 1;
                if (next >= pageCount) {
                    next = 0;
                }
            } else {
                next = current - 1;
                if (next < 0) {
                    next = current + 1;
                    forward = true;
                }
            }
        }
        return next;
    }

    private void moveToPage(int position, boolean appointed) {
        if (pager != null) {
            if (appointed) {
                pager.setCurrentItem(position);
                if (listener != null) {
                    listener.onPageAdvanced(position);
                }
            }

            // After a touch, the first move compares its target with the page the touch began on.
            // If the touch began on page 2, a target of 4 sets forward, a target below 2 sets
            // backward, and 2 leaves the direction as it was.
            if (directionPending) {
                if (position > lastPosition) {
                    forward = true;
                } else if (position < lastPosition) {
                    forward = false;
                }
                directionPending = false;
            }
            lastPosition = position;
        }
    }

    public void attach(Context context, ViewPager viewPager, int pageCount) {
        if (viewPager != null && context != null) {
            // Pending ticks are cleared and auto scrolling is disabled before rebinding.
            suspendScroll();
            // Only the first pager is stored and gets the new scroller. A later call with another
            // pager still updates pageCount and sets the touch listener on the stored pager.
            if (this.pager == null) {
                this.pager = viewPager;
                new FixedSpeedScroller(context).injectScroller(viewPager);
            }

            this.pageCount = pageCount;
            // Replaces any touch listener already set on the pager.
            this.pager.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int action = event.getAction();
                    // Lifting or cancelling re-enables and queues a tick 3 s later, and marks the
                    // next move to re-read the direction. Other events cancel pending ticks and
                    // disable, and a down also records the starting page.
                    if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                        directionPending = true;
                        enabled = true;
                        scheduleNext();
                    } else {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            lastPosition = viewPager.getCurrentItem();
                        }
                        handler.removeMessages(0);
                        enabled = false;
                    }
                    // Returning false leaves the event to the ViewPager, so swiping keeps working.
                    return false;
                }
            });
            // With fewer than two pages the loop stays suspended.
            if (this.pageCount >= 2) {
                resumeScroll();
            }
        }
    }

    private void suspendScroll() {
        Logger2.logCaller();
        handler.removeCallbacksAndMessages(null);
        handler.removeMessages(0);
        enabled = false;
    }

    private void resumeScroll() {
        Logger2.logCaller();

        handler.removeMessages(0);
        enabled = true;
        scheduleNext();
    }

    public void stop() {
        handler.removeCallbacksAndMessages(null);
        started = false;
    }

    /**
     * started only keeps start from queuing twice; attach and touch events queue ticks regardless
     * of it.
     */
    public void start() {

        if (!started) {
            started = true;
            scheduleNext();
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void setListener(PositionListener l) {
        this.listener = l;
    }

    class FixedSpeedScroller extends Scroller {
        private int DURATION = 1200;

        public FixedSpeedScroller(Context context) {
            super(context);
        }

        public void injectScroller(ViewPager viewPager) {
            // 页面动画速度控制
            Class<ViewPager> viewpager = ViewPager.class;
            // Targets the support ViewPager's private field. If it is missing or cannot be set,
            // the exception is ignored and the default scroller stays.
            try {
                Field f = viewpager.getDeclaredField("mScroller");
                f.setAccessible(true);
                f.set(viewPager, this);
            } catch (NoSuchFieldException e) {
            } catch (IllegalArgumentException e) {
            } catch (IllegalAccessException e) {
            }
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // While enabled, every scroll takes 1200 ms; once a touch has disabled it, the
            // duration the ViewPager asked for is kept.
            super.startScroll(startX, startY, dx, dy, enabled ? DURATION : duration);
        }
    }

    public interface PositionListener {
        void onPageAdvanced(int position);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    private void scheduleNext() {
        // Ticks use what 0, the code that the removeMessages(0) calls clear.
        handler.sendEmptyMessageDelayed(0, DELAY_MILLIS);
    }
}
