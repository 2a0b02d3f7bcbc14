/*
 * Contract for items that can be selected singly or through a select-all request.
 */
package unnamed;

public interface Selectable {

    boolean trySelect(boolean selectAll);

    boolean isSelected();
}
