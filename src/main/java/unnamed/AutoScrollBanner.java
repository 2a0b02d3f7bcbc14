/*
 * Turns a ViewPager into a rotating banner: a Handler message loop moves one page forward every
 * intervalMs and wraps from the last page to the first. attach stores the pager and installs a
 * touch listener that pauses rotation while a finger is down. It also schedules the first tick
 * when the adapter has at least two pages. start attaches the stored pager again; stop and detach
 * clear pending ticks, and detach also drops the pager.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

/**
 * Android自动轮播广告条，使用示例：
 *
 * <pre class="prettyprint">
 *      //...
 *      {@code
 *          AutoScrollBanner banner = new AutoScrollBanner();
 *          banner.attach(viewpager);
 *          banner.start(); // onResume
 *          banner.stop();  // onPause
 *          banner.detach(); // onDestroy
 *      }
 *      //...
 * </pre>
 *
 */
public class AutoScrollBanner implements ViewPager.OnPageChangeListener {
    /**
     * Message code for the scroll tick; removeMessages uses it so that only one tick is pending at
     * a time.
     */
    private static final int MSG_AUTO_SCROLL = 10086;
    /**
     * 默认间隔时间为3秒
     */
    private int intervalMs = 3000;
    /**
     * ViewPager
     */
    private ViewPager viewPager = null;
    /**
     * 是否被启动
     */
    private boolean autoScrollEnabled = true;

    /**
     * 消息处理器
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A tick that arrives after auto-scroll was disabled or the pager was detached does
            // nothing and posts no new tick, which ends the loop.
            if (autoScrollEnabled && viewPager != null) {
                int position = getNextItem();
                viewPager.setCurrentItem(position, true);
                // pageListener is told only about automatic moves made here; this class's own
                // onPageSelected does nothing.
                if (pageListener != null) {
                    pageListener.onPageSelected(position);
                }
                // Removing before posting keeps exactly one pending tick, so rotation stays at one
                // page per interval.
                handler.removeMessages(MSG_AUTO_SCROLL);
                handler.sendEmptyMessageDelayed(MSG_AUTO_SCROLL, intervalMs);
            }
        }
    };

    /**
     * 设置启动状态
     *
     * @param enabled 滚动状态
     */
    public void setAutoScrollEnabled(boolean enabled) {
        this.autoScrollEnabled = enabled;
    }

    /**
     * 构造函数
     */
    public AutoScrollBanner() {

    }

    /**
     * 构造函数
     *
     * @param intervalMs 间隔时间
     */
    public AutoScrollBanner(int intervalMs) {
        this.intervalMs = intervalMs;
    }

    /**
     * 获取下一个页面
     *
     * @return 获取下一个页面
     */
    private int getNextItem() {
        // Wraps with modulo: with 5 pages and current item 4, (4 + 1) % 5 = 0 goes back to the
        // first page.
        return (viewPager.getCurrentItem() + 1) % viewPager.getAdapter().getCount();
    }

    /**
     * 开启轮播
     */
    public void start() {
        // Reuses the pager from the last attach; after detach it is null, so start only clears
        // messages.
        attach(viewPager);
    }

    /**
     * 绑定ViewPager(use support v4 viewpager)
     *
     * @param viewPager viewpager
     */
    public void attach(ViewPager viewPager) {
        attachWithDelay(viewPager, 0);
    }

    public void attachWithDelay(ViewPager viewPager, int delay) {
        // Clears any pending tick first, so repeated attach or start calls never stack several
        // timers.
        handler.removeCallbacksAndMessages(null);
        if (viewPager != null) {
            this.viewPager = viewPager;
            this.viewPager.setOnTouchListener((v, event) -> {
                // Any touch action other than up or cancel drops all pending ticks; up or cancel
                // restarts a full interval. Returning false leaves the touch to the ViewPager.
                if (autoScrollEnabled && viewPager.getAdapter().getCount() >= 2) {
                    if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        handler.removeMessages(MSG_AUTO_SCROLL);
                        handler.sendEmptyMessageDelayed(MSG_AUTO_SCROLL, intervalMs);
                    } else {
                        handler.removeCallbacksAndMessages(null);
                    }
                }
                return false;
            });
            // With a single page, or with auto-scroll disabled, nothing is scheduled; the first
            // move comes one full interval after attach.
            if (viewPager.getAdapter().getCount() >= 2 && this.autoScrollEnabled) {
                handler.sendEmptyMessageDelayed(MSG_AUTO_SCROLL, intervalMs);
            }
        }
    }

    public void detach() {
        handler.removeCallbacksAndMessages(null);
        this.viewPager = null;
    }

    /**
     * 暂停轮播
     */
    public void stop() {
        handler.removeCallbacksAndMessages(null);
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

    private OnPageSelectedListener pageListener;

    public void setPageListener(OnPageSelectedListener pageListener) {
        this.pageListener = pageListener;
    }

    public interface OnPageSelectedListener {
        void onPageSelected(int position);
    }
}
