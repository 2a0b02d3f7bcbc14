/*
 * Base callback for values of type T whose reset and change hooks are all empty.
 */
package unnamed;

public class ValueListener<T> {
    public void onReset() {
    }

    public void onChanged(boolean isRefresh, T old) {
    }
    public void onChanged(boolean isRefresh, T old, T update) {
    }

}
