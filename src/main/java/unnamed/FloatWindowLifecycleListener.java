package unnamed;

/**
 * Told when a floating window is brought back to its full screen, or closed.
 */
public interface FloatWindowLifecycleListener {
    void onRestore();

    void onClose();
}
