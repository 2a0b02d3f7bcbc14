/*
 * Declares a chainable builder for message dialogs: each setter returns the builder, and build
 * produces a DialogHandle2. Texts can be given directly or as resource ids, and the content and
 * bottom areas as a layout id or a ready view with two size values; MessageDialog.Builder
 * implements it.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

public interface MessageDialogBuilder {
    public MessageDialogBuilder setTitle(CharSequence title);

    public MessageDialogBuilder setTitleResId(int titleResId);

    public MessageDialogBuilder setMessage(CharSequence message);

    public MessageDialogBuilder setMessageResId(int messageResId);

    public MessageDialogBuilder setYesButton(CharSequence yesText);

    public MessageDialogBuilder setYesButtonResId(int yesResId);

    public MessageDialogBuilder setNoButton(CharSequence noText);

    public MessageDialogBuilder setNoButtonResId(int noResId);

    public MessageDialogBuilder setCancelButton(CharSequence cancelText);

    public MessageDialogBuilder setCancelButtonResId(int cancelResId);

    public MessageDialogBuilder setCallback(DialogCallback3 callback);

    public MessageDialogBuilder setCancelable(boolean cancelable);

    /**
     * In MessageDialog.Builder this sets the canceled-on-touch flag passed to the dialog factory.
     */
    public MessageDialogBuilder setAutoDismiss(boolean autoDismiss);

    public MessageDialogBuilder setHideOnCancel(boolean hideOnCancel);

    public MessageDialogBuilder setGravity(int gravity);

    public MessageDialogBuilder setIcon(Drawable icon);

    public MessageDialogBuilder setBackgroundColor(int backgroundColor);

    public MessageDialogBuilder setShadowColor(int shadowColor);

    public MessageDialogBuilder setWidth(int width);

    public MessageDialogBuilder setHeight(int height);

    /**
     * In MessageDialog.Builder the two int arguments become the width and height given to addView,
     * in that order.
     */
    public MessageDialogBuilder setContentLayout(int contentResId, int contentHeight,
                                                 int contentMinHeight);

    public MessageDialogBuilder setContentView(View contentView, int contentHeight,
                                               int contentMinHeight);

    public MessageDialogBuilder setBottomLayout(int bottomResId, int bottomHeight,
                                                int bottomMinHeight);

    public MessageDialogBuilder setBottomView(View bottomView, int bottomHeight,
                                              int bottomMinHeight);

    public MessageDialogBuilder setButtonVisibility(boolean showYes, boolean showNo,
                                                    boolean showCancel);

    /**
     * In MessageDialog.Builder, build also resets the builder, so settings must be given again
     * before building another dialog.
     */
    public abstract DialogHandle2 build();
}
