/*
 * Reports scroll state changes and answers whether scrolling is in progress.
 */
package unnamed;

public interface ScrollStateListener {

    void onScrollStateChanged();

    boolean isScrolling();
}
