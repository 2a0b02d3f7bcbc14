/*
 * Callback base whose single onAction hook is empty, for subclasses to override.
 */
package unnamed;

public class ActionListener2 {
    public void onAction(){

    }
}
