/*
 * Advances a ViewPager one page at a time on a repeating timer, wrapping from the last page back
 * to the first, and pauses while the user is touching the pager. A single Handler message drives
 * the loop: handling it moves the pager, tells the optional listener, and re-posts itself after
 * intervalMs. startAutoScroll drops any pending message, remembers the pager, jumps to the start
 * page and installs the touch listener. It posts the first message only when the adapter has at
 * least two pages. stopAutoScroll clears all messages and forgets the pager.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

/**
 * 可以改变切换时间的自动轮播类
 * 使用方法：将view传入即可，如AutoScrollPager autoScrollPager = new AutoScrollPager();
 * autoScrollPager.attach(viewPager).
 */

public class AutoScrollPager implements ViewPager.OnPageChangeListener {
    /**
     * The what-code for every timer message, so removeMessages can target just the scroll ticks.
     */
    private static final int SCROLL_MESSAGE = 10086;
    private ViewPager viewPager = null;
    private ScrollListener listener;
    /**
     * Used both as the gap between automatic steps and as the delay before resuming after a touch
     * is released.
     */
    private int intervalMs = 3000; //循环的间隔，默认不指定时3s
    /**
     * 下一页的索引
     */
    private int nextPageIndex() {
        // Wraps with modulo, e.g. current item 4 of 5 pages gives (4 + 1) % 5 = 0, so the next
        // step returns to the first page.
        int index = (viewPager.getCurrentItem() + 1) % viewPager.getAdapter().getCount();
        return index;
    }

    public AutoScrollPager() { }

    /**
     * @param intervalMs 自动轮播间隔
     */
    public AutoScrollPager(int intervalMs) {
        this.intervalMs = intervalMs;
    }

    /**
     * The no-arg Handler binds to the looper of the thread that constructs this object, so ticks
     * run on that thread.
     */
    private final Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each tick moves smoothly to the wrapped index and reports it, then clears any queued
            // tick before posting one, so only one tick stays pending even if a touch release
            // already queued another.
            int nextItemIndex = nextPageIndex();
            viewPager.setCurrentItem(nextItemIndex, true);
            if (listener != null) {
                listener.onScrolledTo(nextItemIndex);
            }
            //用于循环
            scrollHandler.removeMessages(SCROLL_MESSAGE);
            scrollHandler.sendEmptyMessageDelayed(SCROLL_MESSAGE, intervalMs);
        }
    };

    /**
     * 只通过ViewPager即实现滚动
     */
    public void attach(ViewPager viewPager) {
        // Shorthand for starting at page 0.
        startAutoScroll(viewPager, 0);
    }

    public void startAutoScroll(final ViewPager viewPager, int initIndex) {
        // Clears ticks left from any previously attached pager, so attaching again does not run
        // two loops at once.
        scrollHandler.removeCallbacksAndMessages(null);
        if (viewPager != null) {
            this.viewPager = viewPager;
            this.viewPager.setCurrentItem(initIndex);
            // Returning false lets the pager still handle the touch. With fewer than two pages,
            // or once this pager is no longer the attached one, touches leave the scheduling alone.
            this.viewPager.setOnTouchListener((v, event) -> {
                if (this.viewPager != viewPager || viewPager.getAdapter().getCount() < 2) {
                    return false;
                }
                // Release or cancel restarts the full interval, so the next automatic step comes
                // intervalMs after the finger lifts; any other action, such as down or move,
                // clears every message and pauses the loop until then.
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    scrollHandler.removeMessages(SCROLL_MESSAGE);
                    scrollHandler.sendEmptyMessageDelayed(SCROLL_MESSAGE, intervalMs); //延迟发消息
                } else {
                    //其他操作时暂停轮播
                    scrollHandler.removeCallbacksAndMessages(null);
                }
                return false;
            });
            // With zero or one page no tick is posted, and the touch listener above also returns
            // early, so nothing is scheduled at all.
            if (viewPager.getAdapter().getCount() >= 2) {
                scrollHandler.sendEmptyMessageDelayed(SCROLL_MESSAGE, intervalMs); //延迟发消息
            }
        }
    }

    public void stopAutoScroll() {
        if (scrollHandler != null) {
            scrollHandler.removeCallbacksAndMessages(null);
        }
        // Clearing the field makes the touch listener see a different pager and skip scheduling.
        viewPager = null;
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

    public void setScrollListener(ScrollListener listener) {
        this.listener = listener;
    }

    /**
     * Called only after automatic steps, not after manual swipes.
     */
    public interface ScrollListener {
        void onScrolledTo(int index);
    }
}
