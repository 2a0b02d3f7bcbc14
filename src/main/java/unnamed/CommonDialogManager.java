/*
 * Builds and shows the app's common dialogs, and tracks at most one loading or tip dialog in
 * currentDialog so that the next tip or dismissDialog can close it. A tip shown from an Activity
 * becomes an in-window dialog. From any other context it starts the CommonActivityDialog activity,
 * and after DELAY_MS a LoadingReadyTask calls onLoadingActivityReady to pick up that activity's
 * dialog instance and hand it the callback. The many createLegacyDialog overloads fill in defaults
 * and funnel into a few builders that inflate a layout, size the window and show it only for a
 * live Activity.
 */
package unnamed;

import com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.annotation.LayoutRes;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.privetix.base.R;
import com.privetix.tools.dialog.base.CommonActivityConfirmDialog;
import com.privetix.tools.dialog.base.CommonActivityDialog;

import javax.inject.Singleton;

/**
 * 1. 无业务
 * 2. 只提供dialog类型
 */
@Singleton
public class CommonDialogManager implements DialogFactory {

    /**
     * Milliseconds between starting the loading activity and reading
     * CommonActivityDialog.getInstance() in onLoadingActivityReady; there is no retry, so whatever
     * getInstance returns at that moment is what gets tracked.
     */
    private static final int DELAY_MS = 500;

    /**
     * The one loading or tip dialog this shared manager tracks; each new tip first dismisses it
     * and then replaces it. Dialogs built by createLegacyDialog, showDialog or showCustomDialog
     * are never stored here, so dismissDialog does not close them.
     */
    private LegacyDialog currentDialog;

    @Override
    public void showLoading(Context context) {
        // Same path as showTip, with a fixed hint text and no callback.
        showTipWithCallback(context, "努力加载中...", null);
    }

    @Override
    public void showLoading(Context context, CharSequence loadingHint) {
        showTipWithCallback(context, loadingHint, null);
    }

    @Override
    public void showTip(Context context, CharSequence hint) {
        showTipWithCallback(context, hint, null);
    }

    @Override
    public void showLoadingWithCallback(Context context, CharSequence loadingHint, LoadingCallback callback) {
        // Unlike showTipWithCallback, this always goes through the loading activity, even for an
        // Activity context, and passes true as the should_block_key_back extra.
        try {
            dismissDialog();
            launchLoadingActivity(context, true, loadingHint, callback);
        } catch (Exception e) {
            // If dismissing or launching throws, the callback still receives onSuccess, so a
            // caller waiting on it carries on as if loading had ended.
            e.printStackTrace();
            if (callback != null) {
                callback.onSuccess();
            }
        }
    }

    @Override
    public void showTipWithCallback(Context context, CharSequence hint, final LoadingCallback callback) {
        try {
            // Closes the previous tracked dialog first, since currentDialog holds only one.
            dismissDialog();
            // An Activity can host a dialog window directly; any other context, such as an
            // application context, gets the tip inside the dialog activity instead, with false
            // passed for blocking the back key.
            if (context instanceof Activity) {
                showActivityLoading((Activity) context, hint, callback);
            } else {
                launchLoadingActivity(context, false, hint, callback);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onSuccess();
            }
        }
    }


    /**
     * Builds the in-window loading dialog from dialog_base_loading, sets the hint and the
     * callback, and disables dismissal by outside touch.
     */
    private void showActivityLoading(Activity activity, CharSequence hint, final LoadingCallback callback) {
        final CallbackDialog loadingDialog = new CallbackDialog(activity, R.style.base_loading_dialog);
        // Tracked before show so dismissDialog can find it; if the activity is finishing, the
        // dialog is tracked but never shown, and dismissDialog then skips it because isShowing is
        // false.
        currentDialog = loadingDialog;

        View rootView = LayoutInflater.from(activity).inflate(R.layout.dialog_base_loading, null);
        loadingDialog.setListener(callback);
        TextView hintView = rootView.findViewById(R.id.tv_hint);
        hintView.setText(hint);

        loadingDialog.setContentView(rootView);
        loadingDialog.setCanceledOnTouchOutside(false);

        if (!activity.isFinishing()) {
            loadingDialog.show();
        }
    }

    /**
     * Starts CommonActivityDialog with the hint and back-key flag as extras, then schedules a
     * LoadingReadyTask that attaches the callback once the activity has had time to start.
     */
    private void launchLoadingActivity(Context context, boolean shouldBlockKeyBack,
                                       CharSequence loadingHint, LoadingCallback callback) {
        Intent intent = new Intent(context, CommonActivityDialog.class);
        // Needed because the context may not be an Activity, and a non-Activity context can only
        // start an activity in a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("loading_hint", loadingHint);
        intent.putExtra("should_block_key_back", shouldBlockKeyBack);

        context.startActivity(intent);

        // Pick up the dialog activity once it has had time to start.
        Handler handler = new Handler();
        // The no-argument Handler binds to the calling thread's Looper and throws if that thread
        // has none; in both callers that throw lands in their catch, which reports onSuccess while
        // the started activity stays up.
        handler.postDelayed(new LoadingReadyTask(this, callback, handler), DELAY_MS);
    }

    /**
     * Called from LoadingReadyTask; tracks whatever CommonActivityDialog.getInstance() returns at
     * that moment (possibly null) and, when it is non-null, gives it the loading callback.
     */
    final void onLoadingActivityReady(LoadingCallback callback, Handler handler) {
        this.currentDialog = CommonActivityDialog.getInstance();
        if (CommonActivityDialog.getInstance() != null) {
            ((CommonActivityDialog) CommonActivityDialog.getInstance()).setLoadingCallback(callback);
        }
        // The Handler is created fresh for each launch, so this clears only that launch's pending
        // messages.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void dismissDialog() {
        // Every exception is swallowed, so callers such as showTipWithCallback can call this
        // unconditionally.
        try {
            // Does nothing when no dialog is tracked or it is no longer showing; in that case a
            // running dialog activity is also left alone.
            if (currentDialog != null && currentDialog.isShowing()) {
                currentDialog.cancel();
                currentDialog = null;
                // Cancelling a dialog does not end its host activity, so if the foreground
                // activity is the CommonActivityDialog and is not already finishing, it is
                // finished here.
                Activity commonDialogActivity = SkeletonDI.getInstance().getActivityTracker().getCurrentActivity();
                if (commonDialogActivity != null && commonDialogActivity instanceof CommonActivityDialog
                        && !commonDialogActivity.isFinishing()) {
                    commonDialogActivity.finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public LegacyDialog createLegacyDialog(Activity activityContext, CharSequence title, CharSequence message,
                                           CharSequence btnText, ClickCallback callback) {
        // A background resource of 0 keeps the layout's own button background.
        return this.createLegacyDialog(activityContext, title, message, btnText, 0, callback);
    }

    @Override
    public LegacyDialog createLegacyDialog(Context context, CharSequence message,
                                           CharSequence btnText, ClickCallback callback) {
        // An empty title makes the core builder hide the title view.
        return createLegacyDialog(context, "", message, btnText, 0, callback);
    }

    @Override
    public LegacyDialog createLegacyDialog(Context context, CharSequence message,
                                           CharSequence btnText, int bgResId, ClickCallback callback) {
        return createLegacyDialog(context, "", message, btnText, bgResId, callback);
    }

    @Override
    public LegacyDialog createLegacyDialog(Context context, CharSequence title, CharSequence message,
                                                        CharSequence btnText, int resId, ClickCallback callback) {
        // Core one-button builder: inflates dialog_base_one_btn, fills in the title, message and
        // button, sizes the window through applyDialogWidth, and shows it. The result is not
        // tracked in currentDialog; any exception makes it return null.
        CallbackDialog result;
        try {
            final CallbackDialog dialog = new CallbackDialog(context, R.style.dialog_dim);
            View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_base_one_btn, null);
            dialog.setContentView(rootView);

            TextView titleView = (TextView) rootView.findViewById(R.id.tv_title);
            TextView messageView = (TextView) rootView.findViewById(R.id.tv_content);
            TextView btnView = (TextView) rootView.findViewById(R.id.tv_btn);

            // TextUtils.isEmpty treats null and "" alike, so either one hides the title.
            if (TextUtils.isEmpty(title)) {
                titleView.setVisibility(View.GONE);

                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) messageView
                        .getLayoutParams();
                // With the title gone both message margins are doubled; e.g. a 12px top and bottom
                // margin from the layout becomes 24px each.
                params.topMargin = params.topMargin * 2;
                params.bottomMargin = params.bottomMargin * 2;
                messageView.setLayoutParams(params);
            } else {
                titleView.setText(title);
            }

            messageView.setText(message);
            btnView.setText(btnText);
            // Only a positive id is applied as a drawable resource; 0 leaves the layout's
            // background.
            if (resId > 0) {
                btnView.setBackgroundResource(resId);
            }
            // The callback runs before dismiss, so it sees the dialog still open.
            btnView.setOnClickListener(v -> {
                if (callback != null) {
                    callback.onClick();
                }

                dialog.dismiss();
            });

            dialog.setTitleView(messageView);
            dialog.setCanceledOnTouchOutside(false);

            applyDialogWidth(dialog);
            // For a non-Activity context or a finishing Activity, the dialog is built and returned
            // but not shown, leaving the caller to show it later.
            if (context instanceof Activity && !((Activity) context).isFinishing()) {
                dialog.show();
            }
            result = dialog;
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    @Override
    public LegacyDialog createLegacyDialog(Context context, CharSequence message, CharSequence btnText) {
        return createLegacyDialog(context, "", message, btnText, 0, null);
    }

    @Override
    public LegacyDialog createLegacyDialog(Context context, CharSequence message, CharSequence btnText,
                                           int btnBackgroundRes) {
        return createLegacyDialog(context, "", message, btnText, btnBackgroundRes, null);
    }

    @Override
    public LegacyDialog createLegacyDialog(Context context, CharSequence title, CharSequence message,
                                           CharSequence btnText) {
        return createLegacyDialog(context, title, message, btnText, 0, null);
    }

    @Override
    public LegacyDialog createLegacyDialog(Context context, CharSequence title, CharSequence message,
                                           CharSequence btnText, int btnBackgroundRes) {
        return createLegacyDialog(context, title, message, btnText, btnBackgroundRes, null);
    }

    @Override
    public LegacyDialog createLegacyDialog(Context context, CharSequence message,
                                           CharSequence leftBtnText, CharSequence rightBtnText, final ConfirmCallback callback) {
        // Defaults here: empty title, layout button styles and gravity, and cancelable true, so an
        // outside touch dismisses.
        return createLegacyDialog(context, "", message, leftBtnText, rightBtnText, true, callback);
    }

    @Override
    public LegacyDialog createLegacyDialog(Context context,
                                           CharSequence message, CharSequence leftBtnText, CharSequence rightBtnText, int leftBackgroundRes,
                                           int rightBackgroundRes, final ConfirmCallback callback) {
        // -1 as messageGravity keeps the layout's gravity; through the overload it calls, outside
        // touches do not dismiss.
        return createLegacyDialog(context, "", message, leftBtnText, rightBtnText, leftBackgroundRes,
                rightBackgroundRes, -1, callback);
    }

    @Override
    public LegacyDialog createLegacyDialog(Context context, CharSequence title, CharSequence message,
                                           CharSequence leftBtnText, CharSequence rightBtnText, final ConfirmCallback callback) {
        // Zero backgrounds and -1 gravity mean layout defaults; this variant lets outside touches
        // dismiss.
        return createLegacyDialog(context, title, message, leftBtnText, rightBtnText, 0, 0, -1, callback, true);
    }

    @Override
    public LegacyDialog createLegacyDialog(Context context, CharSequence title, CharSequence message,
                                           CharSequence leftBtnText, CharSequence rightBtnText, boolean cancelable,
                                           final ConfirmCallback callback) {
        return createLegacyDialog(context, title, message, leftBtnText, rightBtnText, 0, 0, -1, callback,
                cancelable);
    }

    @Override
    public LegacyDialog createLegacyDialog(Context context, CharSequence title, CharSequence message,
                                           CharSequence leftBtnText, CharSequence rightBtnText, int leftBackgroundRes,
                                           int rightBackgroundRes, int messageGravity, final ConfirmCallback callback) {
        // This overload fixes cancelable to false, so outside touches never dismiss.
        return createLegacyDialog(context, title, message, leftBtnText, rightBtnText, leftBackgroundRes,
                rightBackgroundRes, messageGravity, callback, false);
    }

    @Override
    public LegacyDialog createLegacyDialog(Context context, CharSequence title, CharSequence message,
                                           CharSequence leftBtnText, CharSequence rightBtnText, int leftBackgroundRes,
                                           int rightBackgroundRes, int messageGravity, final ConfirmCallback callback,
                                           final boolean cancelable) {
        // The first pair of zeros are the left and right text colors; 0 keeps the layout's colors.
        return createLegacyDialog(context, title, message, leftBtnText, rightBtnText, 0, 0, leftBackgroundRes,
                rightBackgroundRes, messageGravity, callback, cancelable);
    }

    @Override
    public LegacyDialog createLegacyDialog(Context context, CharSequence title, CharSequence message,
                                           CharSequence leftBtnText, CharSequence rightBtnText, int leftTextColor, int rightTextColor,
                                           int leftBackgroundRes, int rightBackgroundRes,
                                           int messageGravity, final ConfirmCallback callback,
                                           final boolean cancelable) {
        // Core two-button builder, following the same steps as the one-button builder: it inflates
        // dialog_base_two_btn, applies optional gravity, link handling, backgrounds and text
        // colors, and returns null on any exception.
        CallbackDialog result;
        try {
            final CallbackDialog dialog = new CallbackDialog(context, R.style.dialog_dim);
            View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_base_two_btn, null);
            dialog.setContentView(rootView);

            TextView titleView = (TextView) rootView.findViewById(R.id.tv_title);
            TextView messageView = (TextView) rootView.findViewById(R.id.tv_content);
            TextView leftBtnView = (TextView) rootView.findViewById(R.id.tv_left);
            TextView rightBtnView = (TextView) rootView.findViewById(R.id.tv_right);

            if (TextUtils.isEmpty(title)) {
                titleView.setVisibility(View.GONE);

                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) messageView
                        .getLayoutParams();
                params.topMargin = params.topMargin * 2;
                params.bottomMargin = params.bottomMargin * 2;
                messageView.setLayoutParams(params);
            } else {
                titleView.setText(title);
            }

            messageView.setText(message);

            leftBtnView.setText(leftBtnText);
            rightBtnView.setText(rightBtnText);

            // -1 is the value that leaves gravity as the layout sets it; any other value, such as
            // Gravity.CENTER, is applied.
            if (messageGravity != -1) {
                messageView.setGravity(messageGravity);
            }

            // Clickable spans in a Spanned message only react to taps once a link movement method
            // is installed; a plain String skips this.
            if (message instanceof Spanned) {
                messageView.setMovementMethod(LoggingLinkMovementMethod.getInstance());
                // Color 0 is fully transparent, so a tapped span shows no highlight.
                messageView.setHighlightColor(0);
            }

            if (leftBackgroundRes > 0) {
                leftBtnView.setBackgroundResource(leftBackgroundRes);
            }

            if (rightBackgroundRes > 0) {
                rightBtnView.setBackgroundResource(rightBackgroundRes);
            }

            // Text colors here are color resource ids resolved with ContextCompat.getColor, unlike
            // ConfirmDialogFragment, which takes raw color values; 0 or a negative value keeps the
            // layout color.
            if (leftTextColor > 0) {
                leftBtnView.setTextColor(ContextCompat.getColor(context, leftTextColor));
            }

            if (rightTextColor > 0) {
                rightBtnView.setTextColor(ContextCompat.getColor(context, rightTextColor));
            }

            // The left button reports onConfirm and the right button reports onCancel; both
            // dismiss before calling back.
            leftBtnView.setOnClickListener(v -> {
                dialog.dismiss();
                if (callback != null) {
                    callback.onConfirm();
                }
            });

            rightBtnView.setOnClickListener(v -> {
                dialog.dismiss();
                if (callback != null) {
                    callback.onCancel();
                }
            });

            dialog.setTitleView(messageView);
            // Here cancelable controls only dismissal by outside touch; the back key keeps the
            // Dialog default.
            dialog.setCanceledOnTouchOutside(cancelable);
            applyDialogWidth(dialog);
            if (context instanceof Activity && !((Activity) context).isFinishing()) {
                dialog.show();
            }
            result = dialog;
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    @Override
    public LegacyDialog createLegacyDialog(Context context, CharSequence title, CharSequence message,
                                           CharSequence leftBtnText, CharSequence rightBtnText,
                                           int messageGravity, final ConfirmCallback callback) {
        return createLegacyDialog(context, title, message, leftBtnText, rightBtnText, 0, 0, messageGravity,
                callback);

    }

    @Override
    public LegacyDialog createLegacyDialog(Context context, @LayoutRes int layoutId) {
        // Shows any layout centered at five-sixths of the shorter screen side, with height
        // wrapping content and no dismissal by outside touch.
        CallbackDialog dialog = null;

        try {
            dialog = new CallbackDialog(context, R.style.dialog_dim);
            View rootView = LayoutInflater.from(context).inflate(layoutId, null);
            dialog.setContentView(rootView);
            dialog.setCanceledOnTouchOutside(false);
            int screenWidth = DensityUtils.getScreenWidth(SkeletonDI.getInstance().getContext());
            int screenHeight = DensityUtils.getScreenHeight(SkeletonDI.getInstance().getContext());

            // Sizing from the shorter side gives the same width in portrait and landscape; e.g.
            // 1080x1920 gives 1080, and 1080 * 5 / 6 = 900 px.
            screenWidth = Math.min(screenHeight, screenWidth);

            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            dialogWindow.setGravity(Gravity.CENTER);
            // Multiplying before dividing keeps integer precision; e.g. 1000 * 5 / 6 = 833,
            // whereas 1000 / 6 * 5 = 830.
            lp.width = screenWidth * 5 / 6;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);

            if (context instanceof Activity && !((Activity) context).isFinishing()) {
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            dialog = null;
        }

        return dialog;
    }

    @Override
    public LegacyDialog createLegacyDialog(Context context, View rootView, boolean cancelAble) {
        CallbackDialog dialog = null;

        try {
            dialog = new CallbackDialog(context, R.style.dialog_dim);
            dialog.setContentView(rootView);
            // Here cancelAble governs only outside touches; otherwise this matches the layout-id
            // overload, using the caller's view as given.
            dialog.setCanceledOnTouchOutside(cancelAble);
            int screenWidth = DensityUtils.getScreenWidth(SkeletonDI.getInstance().getContext());
            int screenHeight = DensityUtils.getScreenHeight(SkeletonDI.getInstance().getContext());

            screenWidth = Math.min(screenHeight, screenWidth);

            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            dialogWindow.setGravity(Gravity.CENTER);
            lp.width = screenWidth * 5 / 6;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);

            if (context instanceof Activity && !((Activity) context).isFinishing()) {
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            dialog = null;
        }

        return dialog;
    }


    @Override
    public LegacyDialog createLegacyDialog(Context context, @LayoutRes int layoutId, int width, int height, int gravity) {
        CallbackDialog dialog = null;
        try {
            dialog = new CallbackDialog(context, R.style.dialog_dim);
            View rootView = LayoutInflater.from(context).inflate(layoutId, null);
            dialog.setContentView(rootView);
            dialog.setCanceledOnTouchOutside(false);
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Width and height go straight into the window attributes, so they may be pixel sizes
            // or constants such as MATCH_PARENT or WRAP_CONTENT.
            dialogWindow.setGravity(gravity);
            lp.width = width;
            lp.height = height;
            dialogWindow.setAttributes(lp);

            if (context instanceof Activity && !((Activity) context).isFinishing()) {
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            dialog = null;
        }

        return dialog;
    }

    @Override
    public LegacyDialog createLegacyDialog(Context context, View rootView, float dialogWidthPercent) {
        return createLegacyDialog(context, rootView, dialogWidthPercent, true);
    }

    @Override
    public LegacyDialog createLegacyDialog(Context context, View rootView, float dialogWidthPercent, boolean cancelAble) {
        return createLegacyDialog(context, rootView, dialogWidthPercent, cancelAble, false);
    }

    @Override
    public LegacyDialog createLegacyDialog(Context context, View rootView, float dialogWidthPercent, boolean cancelAble, boolean isFloat) {
        CallbackDialog dialog = null;

        try {
            dialog = new CallbackDialog(context, R.style.dialog_dim);
            dialog.setContentView(rootView);
            // Outside touches never dismiss in this overload; cancelAble is passed to
            // setCancelable instead, which decides whether back cancels.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(cancelAble);
            int screenWidth = DensityUtils.getScreenWidth(SkeletonDI.getInstance().getContext());
            int screenHeight = DensityUtils.getScreenHeight(SkeletonDI.getInstance().getContext());

            // TYPE_SYSTEM_ALERT lets the window sit above other apps, which Android allows only
            // with the overlay permission; the type is set before show, since it cannot change
            // once the window is added.
            if (isFloat) {
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }

            screenWidth = Math.min(screenHeight, screenWidth);

            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            dialogWindow.setGravity(Gravity.CENTER);
            // The percent is a fraction of the shorter side, truncated to int; e.g. 0.8f on a
            // 1080-wide portrait screen gives 864 px.
            lp.width = (int) (screenWidth * dialogWidthPercent);
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);

            if (context instanceof Activity && !((Activity) context).isFinishing()) {
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            dialog = null;
        }

        return dialog;
    }

    /**
     * 设置Dialog的显示尺寸
     */
    @Deprecated
    private void applyDialogWidth(Dialog dialog) {
        // 设置dialog尺寸
        int screenWidth = DensityUtils.getScreenWidth(SkeletonDI.getInstance().getContext());
        int screenHeight = DensityUtils.getScreenHeight(SkeletonDI.getInstance().getContext());
        screenWidth = Math.min(screenHeight, screenWidth);

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        // Same arithmetic as the layout-id builder; e.g. a 720x1280 screen gives 720 * 5 / 6 = 600
        // px.
        lp.width = screenWidth * 5 / 6;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }

    @Override
    public DialogHandle showDialog(FragmentManager fragmentManager, CommonDialogBuilder builder) {
        ConfirmDialogFragment dialogFragment = ConfirmDialogFragment.newInstance(builder);
        // DialogFragment.show commits a transaction, and a commit after the host has saved its
        // state throws, so in that case the fragment is returned without being shown.
        if (!fragmentManager.isStateSaved()) {
            dialogFragment.show(fragmentManager, "CommonFragmentConfirmDialog");
        }
        return dialogFragment;
    }

    /**
     * Closes the tracked loading or tip dialog, and the dialog activity with it.
     */
    @Override
    public void dismissAll(Context context) {
        // The context is not used; only the tracked tip dialog and its activity are affected.
        dismissDialog();
    }

    @Override
    public DialogWrapper showCustomDialog(Context context, ConfirmDialogBuilder builder) {
        // applyParams returns the same dialog, so it is built and configured in one expression; it
        // is returned whether or not it is shown.
        CommonConfirmDialog dialog = new CommonConfirmDialog(context).applyParams(builder);
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    @Override
    public void showCustomDialog(Context context, ConfirmDialogBuilder builder, DialogCallback2 callback) {
        // A null context or a finishing Activity ends the call silently, and the callback is never
        // invoked.
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        Intent intent = CommonActivityConfirmDialog.createIntent(context, builder, callback);
        if (!(context instanceof Activity)) {
            // Required when starting from a non-Activity context; setFlags replaces any flags the
            // intent already had rather than adding to them.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public DialogFragment findDialogFragment(String editText, boolean isAuth) {
        // Creates a new keyboard dialog fragment on each call; nothing is shown or looked up.
        return NumberKeyboardDialog.newInstance(editText, isAuth);
    }

}
