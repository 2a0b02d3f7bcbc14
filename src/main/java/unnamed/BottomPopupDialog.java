package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Popup window made with {@link PopupDialogBuilder}: a content view of the given size, whether it
 * takes the focus, whether a touch outside it closes it and its window animation.
 */
public class BottomPopupDialog extends PopupWindow {

    private BottomPopupDialog(Context context) {
        super(context);
    }

    /** Shows the popup at the bottom of the window that holds the view. */
    public void show(View view) {
        showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    public static class PopupDialogBuilder {
        private final Context context;
        private View contentView;
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        private boolean focusable;
        private boolean outsideTouchable;
        private int animStyle = -1;

        public PopupDialogBuilder(Context context) {
            this.context = context;
        }

        public PopupDialogBuilder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public PopupDialogBuilder setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public PopupDialogBuilder setFocusable(boolean focusable) {
            this.focusable = focusable;
            return this;
        }

        public PopupDialogBuilder setOutsideTouchable(boolean outsideTouchable) {
            this.outsideTouchable = outsideTouchable;
            return this;
        }

        public PopupDialogBuilder setAnimStyle(int animStyle) {
            this.animStyle = animStyle;
            return this;
        }

        public BottomPopupDialog build() {
            BottomPopupDialog dialog = new BottomPopupDialog(context);
            dialog.setContentView(contentView);
            dialog.setWidth(width);
            dialog.setHeight(height);
            dialog.setFocusable(focusable);
            dialog.setOutsideTouchable(outsideTouchable);
            dialog.setAnimationStyle(animStyle);
            // a background is needed for touches outside the window to reach it
            dialog.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            return dialog;
        }
    }
}
