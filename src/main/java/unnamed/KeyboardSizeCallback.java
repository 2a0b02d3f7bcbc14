package unnamed;

/** Told by the comment input bar when the soft keyboard opens (with its height and the bar's) or closes. */
public interface KeyboardSizeCallback {

    void onKeyboardHeightChanged(int keyboardHeight, int barHeight);

    void onKeyboardClosed();
}
