package unnamed;

/**
 * Listener of an editable (drag and remove) list: entering and leaving its selection (edit) mode,
 * and the start and end of a drag. Each callback is optional.
 */
public interface SelectionModeListener {

    default void onEnterSelectionMode() {
    }

    default void onExitSelectionMode() {
    }

    default void onDragStart() {
    }

    default void onDragEnd() {
    }
}
