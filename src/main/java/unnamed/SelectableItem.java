/*
 * An item that exposes a display label and whether it is checked.
 */
package unnamed;

public interface SelectableItem {
    String getLabel();
    boolean isChecked();
}
