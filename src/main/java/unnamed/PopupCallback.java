package unnamed;

/**
 * What happened to a popup (PopupDialog): its positive or negative button was pressed, or it was
 * cancelled. Each has nothing to do unless the caller cares.
 */
public interface PopupCallback {

    default void onPositive(PopupDialog popupDialog) {
    }

    default void onNegative(PopupDialog popupDialog) {
    }

    /** Cancelled: back press, outside touch or a cancel from code. */
    default void onDismiss() {
    }
}
