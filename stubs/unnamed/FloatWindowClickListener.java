// Part of the small working replacement of the floating-window library (see FloatWindow.java):
// hears taps on a floating window and its moves while dragged.
package unnamed;

public interface FloatWindowClickListener {
    void onMove(int x, int y);

    void onClick();
}
