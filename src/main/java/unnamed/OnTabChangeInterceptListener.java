package unnamed;

/**
 * Asked before the emoticon keyboard switches to a function tab.
 */
public interface OnTabChangeInterceptListener {
    /** @return true to block the switch to the tab with this key */
    boolean interceptTabChange(int key);
}
