package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

/** Showing and hiding the soft keyboard. A null view, window or activity is left alone. */
public class SoftKeyboardUtils {

    /** How long hideKeyboardDelayed waits, so that a closing dialog's focus has settled. */
    private static final long HIDE_DELAY_MS = 200;

    private static InputMethodManager imm(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /** Focuses the view and shows the keyboard for it. */
    public static void focusAndShowKeyboard(View view) {
        if (view == null) {
            return;
        }
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        InputMethodManager imm = imm(view.getContext());
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void showKeyboardForEditText(View editText) {
        focusAndShowKeyboard(editText);
    }

    public static void showKeyboardForActivity(Activity activity, View view) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        focusAndShowKeyboard(view);
    }

    public static void hideKeyboardForView(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = imm(view.getContext());
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideKeyboardForActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        hideKeyboardForView(focus != null ? focus : activity.getWindow().getDecorView());
    }

    /** Hides the keyboard of the window a moment later. */
    public static void hideKeyboardDelayed(final Window window) {
        if (window == null) {
            return;
        }
        final View decor = window.getDecorView();
        decor.postDelayed(new Runnable() {
            @Override
            public void run() {
                View focus = window.getCurrentFocus();
                hideKeyboardForView(focus != null ? focus : decor);
            }
        }, HIDE_DELAY_MS);
    }

    /**
     * Whether the keyboard seems open: the visible part of the window is shorter than the screen
     * by more than a quarter.
     */
    public static boolean isKeyboardVisible(Activity activity) {
        if (activity == null) {
            return false;
        }
        View decor = activity.getWindow().getDecorView();
        Rect visible = new Rect();
        decor.getWindowVisibleDisplayFrame(visible);
        int screenHeight = decor.getRootView().getHeight();
        return screenHeight > 0 && screenHeight - visible.bottom > screenHeight / 4;
    }
}
