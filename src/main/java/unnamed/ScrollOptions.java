package unnamed;

interface ScrollOptions {
    void setScrollable(boolean canScrollHorizontally);
    void setReverseLayout(boolean b);
    boolean isReverseLayout();
    boolean isFinished();
}
