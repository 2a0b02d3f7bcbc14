/*
 * Receives long-clickable, focusable and clickable flags for a view.
 */
package unnamed;

public interface SwitchListener {
    void setLongClickable(boolean longClickable);

    void setFocusable(boolean focusable);

    void setClickable(boolean state);
}
