/*
 * Callback that receives a new touch interception state as an int.
 */
package unnamed;

public interface ScrollStateListener2 {
    void onTouchInterceptChanged(int state);
}
