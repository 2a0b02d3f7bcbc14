package unnamed;

/** A keyboard tab (function key, e.g. voice, photo, gift) was chosen. */
public interface OnTabChangeListener {

    void onTabChange(int key);
}
