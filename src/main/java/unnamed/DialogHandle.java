/*
 * Handle for one dialog shown by showDialog, used to query, show, dismiss or close it.
 */
package unnamed;

public interface DialogHandle {
    boolean isShowing2();
    void show();
    void dismiss();
    void close();
}
