package unnamed;

/**
 * Told when the call window closes.
 */
public interface OnCallWindowCloseListener {
    void onClose();
}
