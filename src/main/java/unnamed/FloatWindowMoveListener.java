package unnamed;

/**
 * Told where a floating window is dragged to, and when the drag ends.
 */
public interface FloatWindowMoveListener {
    void onPositionChanged(int x, int y);

    void onDragEnd();
}
