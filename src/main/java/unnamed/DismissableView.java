package unnamed;

/**
 * A dialog shown for a caller that may close it again: dismissIfShowing closes it only while it
 * is on screen.
 */
public interface DismissableView {
    void dismissIfShowing();
}
