/*
 * Turns how much of anchorView is visible inside a ScrollView into a 0-to-1 interpolation on an
 * InterpolatableShape. registerScrollListener runs updateProgress on every scroll change. Each
 * update finds the anchor's top relative to the scroll view's visible area. If the anchor is cut
 * off at the top or bottom, it sets the visible fraction; otherwise it sets 1. The anchor is
 * invalidated after each change.
 */
package unnamed;

import android.support.design.internal.Experimental;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

@Experimental("The shapes API is currently experimental and subject to change")
public class ScrollProgressHelper {

  private ScrollView scrollView;
  private View anchorView;
  private InterpolatableShape callback;

  /**
   * Reused buffers for getLocationInWindow, so updates don't allocate arrays.
   */
  private final int[] scrollLocation = new int[2];
  private final int[] childLocation = new int[2];

  public ScrollProgressHelper(View anchorView, InterpolatableShape callback, ScrollView scrollView) {
    this.anchorView = anchorView;
    this.callback = callback;
    this.scrollView = scrollView;
  }

  public void setCallback(InterpolatableShape callback) {
    this.callback = callback;
  }

  public void setScrollView(ScrollView scrollView) {
    this.scrollView = scrollView;
  }

  /**
   * Adding and removing use the same listener instance, which is what lets
   * removeOnScrollChangedListener find it.
   */
  public void registerScrollListener(ViewTreeObserver viewTreeObserver) {
    viewTreeObserver.addOnScrollChangedListener(scrollListener);
  }

  public void unregisterScrollListener(ViewTreeObserver viewTreeObserver) {
    viewTreeObserver.removeOnScrollChangedListener(scrollListener);
  }

  public void updateProgress() {
    if (scrollView != null) {
    	// The first child's window position gives the scroll offset, so an empty ScrollView can't
    	// be measured and throws instead.
    	if (scrollView.getChildCount() == 0) {     		
    		throw new IllegalStateException("Scroll bar must contain a child to calculate interpolation.");
    	}
    	scrollView.getLocationInWindow(scrollLocation);
        scrollView.getChildAt(0).getLocationInWindow(childLocation);
        // The child's window y minus the scroll view's window y is the negative scroll offset;
        // with anchorView placed directly in that child, getTop 500 scrolled by 300 gives 200.
        int anchorPoint =
            anchorView.getTop() - scrollLocation[1] + childLocation[1];
        int totalHeight = anchorView.getHeight();
        int maxSize = scrollView.getHeight();
        if (anchorPoint < 0) {
          // Cut off at the top: anchorPoint -50 with height 200 gives 1 - 0.25 = 0.75, clamped to
          // [0, 1].
          float interpolation = 1 + ((float) anchorPoint / totalHeight);
          callback.setInterpolation(Math.max(0f, Math.min(1f, interpolation)));
          anchorView.invalidate();
        } else if (anchorPoint + totalHeight > maxSize) {
          // Cut off at the bottom: anchorPoint 900, height 200 and scroll view height 1000 give
          // diff 100 and 0.5.
          int diff = anchorPoint + totalHeight - maxSize;
          float interpolation = 1 - ((float) diff / totalHeight);
          callback.setInterpolation(Math.max(0f, Math.min(1f, interpolation)));
          anchorView.invalidate();
        } else if (callback.getInterpolation() != 1) {
          callback.setInterpolation(1);
          anchorView.invalidate();
        }
    	
    }
  }

  private final ViewTreeObserver.OnScrollChangedListener scrollListener =
      new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
          updateProgress();
        }
      };

}
