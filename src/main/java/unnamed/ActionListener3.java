/*
 * Listener for an action, either plain or at an index.
 */
package unnamed;

public interface ActionListener3 {
	
	void onAction();
	
	void onActionAt(final int index);
}
