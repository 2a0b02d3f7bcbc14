/*
 * Package-private contract for toggling scrolling and reverse layout and for querying completion.
 */
package unnamed;

interface ScrollOptions {
    void setScrollable(boolean canScrollHorizontally);
    void setReverseLayout(boolean reverseLayout);
    boolean isReverseLayout();
    boolean isFinished();
}
