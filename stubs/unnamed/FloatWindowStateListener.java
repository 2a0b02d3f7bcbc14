// Part of the small working replacement of the floating-window library (see FloatWindow.java):
// hears a floating window being shown and being closed by the system.
package unnamed;

public interface FloatWindowStateListener {
    void onClose();

    void onShow();
}
