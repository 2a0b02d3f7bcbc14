/*
 * Single callback carrying the new selected state.
 */
package unnamed;

public interface StateListener2 {
    void onStateChanged(boolean selected);
}
