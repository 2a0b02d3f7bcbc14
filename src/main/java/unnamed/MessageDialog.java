/*
 * Builds and shows a yes/no/cancel message dialog through DialogFactory. The nested Builder
 * collects texts, flags, sizes, one icon or color choice and optional content and foot views,
 * copies them into a MessageDialog, then resets itself. show packs the texts and button flags into
 * a Bundle, builds a MessageAlertDialog, and fills or hides its content and foot layouts. A
 * ResultHandler made on each show receives the pressed button and, after asking the
 * DialogCallback3 listener, either dismisses the dialog or resets it. dismiss and release reach
 * only the dialog from the latest show.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.welretra.uilibrary.utils.popuputils.DialogFactory;
import com.welretra.uilibrary.utils.popuputils.DialogHandle;

public class MessageDialog implements DialogHandle2 {
    private Activity activity;
    private Context context;
    private CharSequence title;
    private CharSequence message;
    private CharSequence yesText;
    private CharSequence noText;
    private CharSequence cancelText;
    private DialogCallback3 listener;
    /**
     * The builder always sets MessageAlertDialog here, and show casts the built dialog to that
     * type.
     */
    private Class<? extends MessageAlertBase> dialogClass;
    private boolean canceledOnTouch;
    private boolean cancelable;
    private int gravity;

    /**
     * show uses only one of icon, a non-white backgroundColor or shadowColor, checked in that
     * order.
     */
    private Drawable icon;
    private int backgroundColor;
    private int shadowColor;
    private int width;
    private int height;
    /**
     * bottomWidth and bottomHeight, like contentWidth and contentHeight, are the width and height
     * passed to addView for that view in show.
     */
    private int bottomWidth;
    private int bottomHeight;
    private int contentWidth;
    private int contentHeight;

    private View contentView;
    private View bottomView;

    /**
     * Sent to the dialog as vYes, vNo and vCancel.
     */
    private boolean showYes;
    private boolean showNo;
    private boolean showCancel;

    private boolean hideOnCancel;

    /**
     * The view the last shown dialog returned from getView; null before show.
     */
    private View dialogView;
    /**
     * Replaced on each show; holds the live dialog until a result dismisses it.
     */
    private ResultHandler resultHandler;

    /**
     * Every setter returns this for chaining; the MessageDialogBuilder overrides forward to them
     * and return the same builder.
     */
    public static class Builder implements MessageDialogBuilder {
        private Activity activity;
        private Context context;
        private CharSequence titleText;
        private CharSequence messageText;
        private CharSequence yesText;
        private CharSequence noText;
        private CharSequence cancelText;
        private DialogCallback3 listener;
        private boolean cancelable;
        private boolean canceledOnTouch;
        private int gravity;
        private Drawable icon;
        private int backgroundColor;
        private int shadowColor;
        private int width;
        private int height;
        private int bottomWidth;
        private int bottomHeight;
        private int contentWidth;
        private int contentHeight;

        private View contentView;
        private View bottomView;

        private boolean showYes;
        private boolean showNo;
        private boolean showCancel;

        private boolean hideOnCancel;

        /**
         * Starts with all three buttons shown, cancelable, canceled on touch, centered, a white
         * background, a partly transparent black shadow and wrap-content sizes; the activity is
         * also the Context for resources and inflation.
         */
        public Builder(Activity activity) {
            this.showYes = true;
            this.showNo = true;
            this.showCancel = true;
            this.cancelable = true;
            this.canceledOnTouch = true;
            this.gravity = Gravity.CENTER;
            this.backgroundColor = Color.WHITE;
            this.shadowColor = Color.argb(0xb2, 0, 0, 0);
            this.width = LayoutParams.WRAP_CONTENT;
            this.height = LayoutParams.WRAP_CONTENT;
            this.bottomWidth = LayoutParams.WRAP_CONTENT;
            this.bottomHeight = LayoutParams.WRAP_CONTENT;
            this.contentWidth = LayoutParams.WRAP_CONTENT;
            this.contentHeight = LayoutParams.WRAP_CONTENT;

            this.activity = activity;
            this.context = activity;
        }

        /**
         * Same defaults, but strings and layouts come from the given context, while show still
         * passes both the activity and this context to the dialog factory.
         */
        public Builder(Activity activity, Context context) {
            this.showYes = true;
            this.showNo = true;
            this.showCancel = true;
            this.cancelable = true;
            this.canceledOnTouch = true;
            this.gravity = Gravity.CENTER;
            this.backgroundColor = Color.WHITE;
            this.shadowColor = Color.argb(0xb2, 0, 0, 0);
            this.width = LayoutParams.WRAP_CONTENT;
            this.height = LayoutParams.WRAP_CONTENT;
            this.bottomWidth = LayoutParams.WRAP_CONTENT;
            this.bottomHeight = LayoutParams.WRAP_CONTENT;
            this.contentWidth = LayoutParams.WRAP_CONTENT;
            this.contentHeight = LayoutParams.WRAP_CONTENT;

            this.activity = activity;
            this.context = context;
        }

        /**
         * Each call makes a new MessageDialog holding a snapshot of the current settings, then
         * resets the builder. The reset values differ from the constructors' values: a second
         * dialog from the same builder is not cancelable, is not canceled on touch, and is
         * MATCH_PARENT in width and height unless those are set again.
         */
        public MessageDialog buildDialog() {
            MessageDialog dialog = new MessageDialog(activity, context);
            dialog.title = this.titleText;
            dialog.message = this.messageText;
            dialog.yesText = this.yesText;
            dialog.noText = this.noText;
            dialog.cancelText = this.cancelText;
            dialog.listener = this.listener;
            dialog.dialogClass = MessageAlertDialog.class;
            dialog.canceledOnTouch = this.canceledOnTouch;
            dialog.cancelable = this.cancelable;
            dialog.gravity = this.gravity;
            dialog.icon = this.icon;
            dialog.backgroundColor = this.backgroundColor;
            dialog.shadowColor = this.shadowColor;
            dialog.width = this.width;
            dialog.height = this.height;
            dialog.showYes = this.showYes;
            dialog.showNo = this.showNo;
            dialog.showCancel = this.showCancel;
            dialog.contentView = this.contentView;
            dialog.bottomView = this.bottomView;
            dialog.contentWidth = this.contentWidth;
            dialog.contentHeight = this.contentHeight;
            dialog.bottomWidth = this.bottomWidth;
            dialog.bottomHeight = this.bottomHeight;
            dialog.hideOnCancel = this.hideOnCancel;
            resetDefaults();
            return dialog;
        }

        public Builder setTitleText(CharSequence title) {
            this.titleText = title;
            return this;
        }

        /**
         * Ids of 0 or less are ignored and keep the earlier title; the yes, no and cancel resource
         * setters behave the same, while setMessageFromResource clears the message instead.
         */
        public Builder setTitleFromResource(int titleResId) {
            if (titleResId > 0) {
                this.titleText = context.getResources().getString(titleResId);
            }
            return this;
        }

        public Builder setYesText(CharSequence yesText) {
            this.yesText = yesText;
            return this;
        }

        public Builder setYesFromResource(int yesResId) {
            if (yesResId > 0) {
                this.yesText = context.getResources().getString(yesResId);
            }
            return this;
        }

        public Builder setNoText(CharSequence noText) {
            this.noText = noText;
            return this;
        }

        public Builder setNoFromResource(int noResId) {
            if (noResId > 0) {
                this.noText = context.getResources().getString(noResId);
            }
            return this;
        }

        public Builder setCancelText(CharSequence cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder setCancelFromResource(int cancelResId) {
            if (cancelResId > 0) {
                this.cancelText = context.getResources().getString(cancelResId);
            }
            return this;
        }

        public Builder setListener(DialogCallback3 listener) {
            this.listener = listener;
            return this;
        }

        public Builder setCancelableFlag(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouch(boolean canceledOnTouch) {
            this.canceledOnTouch = canceledOnTouch;
            return this;
        }

        public Builder setGravityValue(int gravity) {
            this.gravity = gravity;
            return this;
        }

        /**
         * Icon, background color and shadow color exclude each other: each of these three setters
         * resets the other two, so only the last call counts. An icon restores a white background
         * and shadow 0, so show picks the icon.
         */
        public Builder setIconDrawable(Drawable icon) {
            this.backgroundColor = Color.WHITE;
            this.icon = icon;
            this.shadowColor = 0;
            return this;
        }

        /**
         * Passing Color.WHITE leaves no icon and a white background, so show falls through to
         * setIconColor with shadow 0.
         */
        public Builder setBackgroundColorValue(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            this.icon = null;
            this.shadowColor = 0;
            return this;
        }

        /**
         * Clears the icon and restores a white background so show reaches the setIconColor branch
         * with this color.
         */
        public Builder setShadowColorValue(int shadowColor) {
            this.backgroundColor = Color.WHITE;
            this.icon = null;
            this.shadowColor = shadowColor;
            return this;
        }

        public Builder setWidthValue(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeightValue(int height) {
            this.height = height;
            return this;
        }

        /**
         * Leaves activity and context in place, so the builder can make further dialogs for the
         * same screen.
         */
        private void resetDefaults() {
            titleText = null;
            messageText = null;
            yesText = null;
            noText = null;
            cancelText = null;
            listener = null;
            cancelable = false;
            canceledOnTouch = false;
            gravity = Gravity.CENTER;
            icon = null;
            backgroundColor = Color.WHITE;
            shadowColor = Color.argb(0xb2, 0, 0, 0);
            width = LayoutParams.MATCH_PARENT;
            height = LayoutParams.MATCH_PARENT;
            showYes = true;
            showNo = true;
            showCancel = true;
            contentView = null;
            bottomView = null;
            contentWidth = LayoutParams.WRAP_CONTENT;
            contentHeight = LayoutParams.WRAP_CONTENT;
            bottomWidth = LayoutParams.WRAP_CONTENT;
            bottomHeight = LayoutParams.WRAP_CONTENT;
            hideOnCancel = false;
        }

        /**
         * The second argument is stored as contentWidth and the third as contentHeight; show
         * passes them to addView as width and height, so (view, MATCH_PARENT, 300) gives a
         * full-width, 300-pixel-high content view.
         */
        public Builder setContentViewWithPadding(View contentView, int contentHeight,
                                                 int contentMinHeight) {
            this.contentView = contentView;
            this.contentWidth = contentHeight;
            this.contentHeight = contentMinHeight;
            return this;
        }

        /**
         * Inflates with no parent so show can add the view later; an id of 0 or less clears any
         * earlier content view. The size arguments map as in setContentViewWithPadding.
         */
        public Builder setContentLayoutWithPadding(int contentResId, int contentHeight,
                                                   int contentMinHeight) {
            if (contentResId > 0) {
                this.contentView = LayoutInflater.from(context).cloneInContext(context)
                        .inflate(contentResId, null, false);
            } else {
                this.contentView = null;
            }
            this.contentWidth = contentHeight;
            this.contentHeight = contentMinHeight;
            return this;
        }

        /**
         * Same mapping for the foot view: the second argument becomes bottomWidth, the third
         * bottomHeight.
         */
        public Builder setBottomViewWithPadding(View bottomView, int bottomHeight,
                                                int bottomMinHeight) {
            this.bottomView = bottomView;
            this.bottomWidth = bottomHeight;
            this.bottomHeight = bottomMinHeight;
            return this;
        }

        /**
         * Inflates like setContentLayoutWithPadding; an id of 0 or less clears any earlier foot
         * view.
         */
        public Builder setBottomLayoutWithPadding(int bottomResId, int bottomHeight,
                                                  int bottomMinHeight) {
            if (bottomResId > 0) {
                this.bottomView = LayoutInflater.from(context).cloneInContext(context)
                        .inflate(bottomResId, null, false);
            } else {
                this.bottomView = null;
            }
            this.bottomWidth = bottomHeight;
            this.bottomHeight = bottomMinHeight;
            return this;
        }

        public Builder setButtonVisibilityFlags(boolean showYes, boolean showNo,
                                                boolean showCancel) {
            this.showYes = showYes;
            this.showNo = showNo;
            this.showCancel = showCancel;
            return this;
        }

        /**
         * This and the overrides below only delegate, so chains may mix both sets of setter names.
         */
        @Override
        public MessageDialogBuilder setTitle(CharSequence title) {
            return setTitleText(title);
        }

        @Override
        public MessageDialogBuilder setTitleResId(int titleResId) {
            return setTitleFromResource(titleResId);
        }

        @Override
        public MessageDialogBuilder setMessage(CharSequence message) {
            return setMessageText(message);
        }

        @Override
        public MessageDialogBuilder setMessageResId(int messageResId) {
            return setMessageFromResource(messageResId);
        }

        @Override
        public MessageDialogBuilder setYesButton(CharSequence yesText) {
            return setYesText(yesText);
        }

        @Override
        public MessageDialogBuilder setYesButtonResId(int yesResId) {
            return setYesFromResource(yesResId);
        }

        @Override
        public MessageDialogBuilder setNoButton(CharSequence noText) {
            return setNoText(noText);
        }

        @Override
        public MessageDialogBuilder setNoButtonResId(int noResId) {
            return setNoFromResource(noResId);
        }

        @Override
        public MessageDialogBuilder setCancelButton(CharSequence cancelText) {
            return setCancelText(cancelText);
        }

        @Override
        public MessageDialogBuilder setCancelButtonResId(int cancelResId) {
            return setCancelFromResource(cancelResId);
        }

        @Override
        public MessageDialogBuilder setCallback(DialogCallback3 listener) {
            return setListener(listener);
        }

        @Override
        public MessageDialogBuilder setCancelable(boolean cancelable) {
            return setCancelableFlag(cancelable);
        }

        /**
         * Maps to the canceled-on-touch flag handed to the dialog factory in show.
         */
        @Override
        public MessageDialogBuilder setAutoDismiss(boolean canceledOnTouch) {
            return setCanceledOnTouch(canceledOnTouch);
        }

        @Override
        public MessageDialogBuilder setGravity(int gravity) {
            return setGravityValue(gravity);
        }

        @Override
        public MessageDialogBuilder setIcon(Drawable icon) {
            return setIconDrawable(icon);
        }

        @Override
        public MessageDialogBuilder setBackgroundColor(int backgroundColor) {
            return setBackgroundColorValue(backgroundColor);
        }

        @Override
        public MessageDialogBuilder setShadowColor(int shadowColor) {
            return setShadowColorValue(shadowColor);
        }

        @Override
        public MessageDialogBuilder setWidth(int width) {
            return setWidthValue(width);
        }

        @Override
        public MessageDialogBuilder setHeight(int height) {
            return setHeightValue(height);
        }

        @Override
        public MessageDialogBuilder setContentLayout(int contentResId, int contentHeight,
                                                     int contentMinHeight) {
            return setContentLayoutWithPadding(contentResId, contentHeight, contentMinHeight);
        }

        @Override
        public MessageDialogBuilder setContentView(View contentView, int contentHeight,
                                                   int contentMinHeight) {
            return setContentViewWithPadding(contentView, contentHeight, contentMinHeight);
        }

        @Override
        public MessageDialogBuilder setBottomLayout(int bottomResId, int bottomHeight,
                                                    int bottomMinHeight) {
            return setBottomLayoutWithPadding(bottomResId, bottomHeight, bottomMinHeight);
        }

        @Override
        public MessageDialogBuilder setBottomView(View bottomView, int bottomHeight,
                                                  int bottomMinHeight) {
            return setBottomViewWithPadding(bottomView, bottomHeight, bottomMinHeight);
        }

        @Override
        public MessageDialogBuilder setButtonVisibility(boolean showYes, boolean showNo,
                                                        boolean showCancel) {
            return setButtonVisibilityFlags(showYes, showNo, showCancel);
        }

        @Override
        public MessageDialogBuilder setHideOnCancel(boolean hideOnCancel) {
            return setHideOnCancelFlag(hideOnCancel);
        }

        /**
         * Same as buildDialog, including its reset of this builder.
         */
        @Override
        public DialogHandle2 build() {
            return buildDialog();
        }

        public Builder setMessageText(CharSequence message) {
            this.messageText = message;
            return this;
        }

        /**
         * Unlike the other resource setters, an id of 0 or less clears the message to null.
         */
        public Builder setMessageFromResource(int messageResId) {
            if (messageResId > 0) {
                this.messageText = context.getResources().getString(messageResId);
            } else {
                this.messageText = null;
            }
            return this;
        }

        public Builder setHideOnCancelFlag(boolean hideOnCancel) {
            this.hideOnCancel = hideOnCancel;
            return this;
        }
    }

    private MessageDialog() {

    }

    private MessageDialog(Activity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    /**
     * Each call builds a new dialog and a new ResultHandler, replacing the previous handler, so
     * dismiss and release then reach only the newest dialog.
     */
    @Override
    public void show() {
        Bundle arguments = new Bundle();
        // Null and empty texts are both stored as null.
        arguments.putString("yes",
                TextUtils.isEmpty(yesText) ? null : yesText.toString());
        arguments.putString("no", TextUtils.isEmpty(noText) ? null : noText.toString());
        arguments.putString("cancel",
                TextUtils.isEmpty(cancelText) ? null : cancelText.toString());
        arguments.putString("title", TextUtils.isEmpty(title) ? null : title.toString());
        arguments.putString("message",
                TextUtils.isEmpty(message) ? null : message.toString());
        arguments.putBoolean("vYes", showYes);
        arguments.putBoolean("vNo", showNo);
        arguments.putBoolean("vCancel", showCancel);
        resultHandler = new ResultHandler();
        DialogFactory.Builder builder = DialogFactory.create(activity, context)
                .setDialogClass(dialogClass).setArguments(arguments)
                .setCanceledOnTouch(canceledOnTouch).setCancelable(cancelable)
                .setHideOnCancel(hideOnCancel).setResultHandler(resultHandler)
                .setGravity(gravity).setWidth(width).setHeight(height);
        // With builder defaults there is no icon and the background is white, so the default
        // shadow color goes to setIconColor; a non-white background color is passed to
        // setIconResId.
        if (icon != null) {
            builder.setIcon(icon);
        } else if (backgroundColor != Color.WHITE) {
            builder.setIconResId(backgroundColor);
        } else {
            builder.setIconColor(shadowColor);
        }
        DialogHandle builtDialog = builder.build();
        // The cast requires the factory to build the dialogClass set by the builder.
        resultHandler.dialog = (MessageAlertDialog) builtDialog.getDialog();
        dialogView = resultHandler.dialog.getView();
        // A missing content or foot view hides that layout with GONE so it takes no space.
        if (contentView != null) {
            resultHandler.dialog.getContentLayout()
                    .addView(contentView, contentWidth, contentHeight);
        } else {
            resultHandler.dialog.getContentLayout().setVisibility(View.GONE);
        }
        if (bottomView != null) {
            resultHandler.dialog.getFootLayout()
                    .addView(bottomView, bottomWidth, bottomHeight);
        } else {
            resultHandler.dialog.getFootLayout().setVisibility(View.GONE);
        }
    }

    /**
     * dialog is filled in by show after the factory builds it, and cleared here once the dialog is
     * dismissed.
     */
    class ResultHandler implements DialogResultCallback {
        MessageAlertDialog dialog;

        @Override
        public void onResult(Bundle data) {
            // 0 is a cancel; 1 and 2 ask the listener whether the dialog may close
            int result = data.getInt("result");
            // Starts true, so with no listener any nonzero result dismisses the dialog.
            boolean keepShowing = true;
            if (listener != null) {
                if (result == 0) {
                    listener.onCancel(MessageDialog.this);
                } else if (result == 1) {
                    keepShowing = listener.onBeforeShow(MessageDialog.this);
                } else if (result == 2) {
                    keepShowing = listener.onBeforeDismiss(MessageDialog.this);
                }
            }
            // A cancel never dismisses here. A true answer, or any nonzero result other than 1 or
            // 2, dismisses and drops the reference. A false answer keeps the dialog open and sends
            // it a reset option: result 2 with onBeforeDismiss returning false leaves it shown
            // with reset true.
            if (result != 0 && dialog != null) {
                if (keepShowing) {
                    dialog.dismiss();
                    dialog = null;
                } else {
                    Bundle newArguments = new Bundle();
                    newArguments.putBoolean("reset", true);
                    dialog.applyOptions(newArguments);
                }
            }
        }
    }

    /**
     * Does nothing before show, or after a result has dismissed the dialog and cleared the
     * reference.
     */
    @Override
    public void dismiss() {
        if (resultHandler != null && resultHandler.dialog != null) {
            resultHandler.dialog.dismiss();
        }
    }

    /**
     * The same object show adds to the content layout; null when none was set.
     */
    @Override
    public View getContentView() {
        return contentView;
    }

    @Override
    public View getFootView() {
        return bottomView;
    }

    /**
     * Returns the view from the shown dialog's getView; null before the first show.
     */
    @Override
    public View getButtonsView() {
        return dialogView;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    /**
     * Uses the same guard as dismiss, so after a result has dismissed the dialog this does
     * nothing.
     */
    @Override
    public void release() {
        if (resultHandler != null && resultHandler.dialog != null) {
            resultHandler.dialog.release();
        }
    }
}
