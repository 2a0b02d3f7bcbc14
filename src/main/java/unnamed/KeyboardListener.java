package unnamed;

/** The comment keyboard (bar, soft keyboard or panel) was shown or hidden. */
public interface KeyboardListener {

    void onKeyboardShown();

    void onKeyboardHidden();
}
