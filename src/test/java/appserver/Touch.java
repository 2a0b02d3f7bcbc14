package appserver;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.time.Duration;

/**
 * A person's touches on the screen: a tap at a view's centre, given to its window as the screen
 * gives it, which fails where the view is 0 px, off the screen or under another view that takes the
 * touch; and a look over a screen for a control that is 0 px or off the screen.
 */
public final class Touch {

    private Touch() {
    }

    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        View root = view.getRootView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) {
            throw new AssertionError(name(view) + " is not shown or is 0 px");
        }
        if (x < 0 || y < 0 || x >= root.getWidth() || y >= root.getHeight()) {
            throw new AssertionError(name(view) + " is off the screen at " + x + "," + y);
        }
        View hit = hit(root, x, y);
        boolean reached = false;
        for (View v = hit; v != null && !reached; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            reached = v == view;
        }
        for (View v = view; v != null && !reached; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            reached = v == hit; // a clickable row that holds the view takes its touch
        }
        if (!reached) {
            throw new AssertionError(name(view) + " is under " + name(hit));
        }
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger drawn from right to left across the view, as a page is turned. */
    public static void swipeLeft(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        View root = view.getRootView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + view.getWidth() * 0.9f, y, 0));
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, at[0] + view.getWidth() * (0.9f - 0.08f * i), y, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, at[0] + view.getWidth() * 0.1f, y, 0));
        for (int frame = 0; frame < 60; frame++) { // the frames of a second, each of which moves the page on as it is drawn
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            view.computeScroll();
        }
    }

    /** Every shown control (a clickable view or a text) outside a scrolled list is more than 0 px and on the screen. */
    public static void check(View root) {
        shadowOf(Looper.getMainLooper()).idle();
        look(root, root);
    }

    private static void look(View root, View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v.isClickable() || v instanceof TextView && ((TextView) v).getText().length() > 0) {
            int[] at = new int[2];
            v.getLocationInWindow(at);
            if (v.getWidth() == 0 || v.getHeight() == 0) {
                throw new AssertionError(name(v) + " is 0 px");
            }
            if (at[0] + v.getWidth() / 2 < 0 || at[1] + v.getHeight() / 2 < 0
                    || at[0] + v.getWidth() / 2 >= root.getWidth() || at[1] + v.getHeight() / 2 >= root.getHeight()) {
                throw new AssertionError(name(v) + " is off the screen");
            }
        }
        if (v instanceof ViewGroup && !scrolls(v)) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                look(root, ((ViewGroup) v).getChildAt(i));
            }
        }
    }

    private static boolean scrolls(View v) {
        return v instanceof ScrollView || v instanceof HorizontalScrollView || v instanceof AbsListView
                || v.getClass().getName().endsWith("RecyclerView") || v.getClass().getName().endsWith("ViewPager")
                || v.getClass().getName().endsWith("NestedScrollView");
    }

    /** The top view under the point that takes a touch (children drawn last are on top). */
    private static View hit(View v, float x, float y) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int c = g.getChildCount() - 1; c >= 0; c--) {
                View child = g.getChildAt(c);
                float cx = x + g.getScrollX() - child.getLeft() - child.getTranslationX();
                float cy = y + g.getScrollY() - child.getTop() - child.getTranslationY();
                if (cx >= 0 && cy >= 0 && cx < child.getWidth() && cy < child.getHeight()) {
                    View h = hit(child, cx, cy);
                    if (h != null) {
                        return h;
                    }
                }
            }
        }
        return v.isClickable() || v.isLongClickable() ? v : null;
    }

    private static String name(View v) {
        if (v == null) {
            return "nothing";
        }
        String id = v.getId() == View.NO_ID ? "" : " #" + v.getResources().getResourceEntryName(v.getId());
        return v.getClass().getSimpleName() + id + (v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "");
    }
}
