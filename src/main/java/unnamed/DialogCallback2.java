/*
 * Positive and negative button clicks, each passed the DialogWrapper that was clicked.
 */
package unnamed;

public interface DialogCallback2 {
    void onPositiveClick(DialogWrapper dialog);

    void onNegativeClick(DialogWrapper dialog);
}
