package unnamed;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder;

/**
 * Shows the app's confirm dialogs (CommonConfirmDialog filled from a ConfirmDialogBuilder) on the
 * given activity context, and the loading dialog through AppLoadingHelper. Reached through
 * SkeletonDI.dialogManager() and its other names.
 */
public class AppDialogManager {

    private final AppLoadingHelper loadingHelper;
    private CommonConfirmDialog lastDialog;

    public AppDialogManager(AppLoadingHelper loadingHelper) {
        this.loadingHelper = loadingHelper;
    }

    /** Builds the dialog without showing it. */
    public CommonConfirmDialog createDialog(Context context, ConfirmDialogBuilder builder) {
        return new CommonConfirmDialog(context).applyParams(builder);
    }

    public DialogWrapper showConfirmDialog(Context context, ConfirmDialogBuilder builder) {
        CommonConfirmDialog dialog = createDialog(context, builder);
        dialog.show();
        lastDialog = dialog;
        return dialog;
    }

    public DialogWrapper showDialog(Context context, ConfirmDialogBuilder builder) {
        return showConfirmDialog(context, builder);
    }

    public DialogWrapper show(Context context, ConfirmDialogBuilder builder) {
        return showConfirmDialog(context, builder);
    }

    public DialogWrapper showCustomDialog(Context context, ConfirmDialogBuilder builder) {
        return showConfirmDialog(context, builder);
    }

    /**
     * The callback's onPositiveClick gets the dialog as soon as it shows (its callers set the
     * button listeners there); onNegativeClick hears that it has closed.
     */
    public DialogWrapper showConfirmDialog(Context context, ConfirmDialogBuilder builder, final DialogCallback2 callback) {
        final DialogWrapper dialog = showConfirmDialog(context, builder);
        if (callback != null) {
            ((CommonConfirmDialog) dialog).setOnDismissListener(d -> callback.onNegativeClick(dialog));
            callback.onPositiveClick(dialog);
        }
        return dialog;
    }

    public DialogWrapper showDialog(Context context, ConfirmDialogBuilder builder, DialogCallback2 callback) {
        return showConfirmDialog(context, builder, callback);
    }

    public DialogWrapper show(Context context, ConfirmDialogBuilder builder, DialogCallback2 callback) {
        return showConfirmDialog(context, builder, callback);
    }

    public DialogWrapper showCustomDialog(Context context, ConfirmDialogBuilder builder, DialogCallback2 callback) {
        return showConfirmDialog(context, builder, callback);
    }

    public DialogWrapper showBuilderDialog(Context context, ConfirmDialogBuilder builder, DialogCallback2 callback) {
        return showConfirmDialog(context, builder, callback);
    }

    /** The CommonDialogBuilder form: a ConfirmDialogFragment added to the given fragment manager. */
    public ConfirmDialogFragment showDialog(FragmentManager fragmentManager, CommonDialogBuilder builder) {
        ConfirmDialogFragment fragment = ConfirmDialogFragment.newInstance(builder);
        fragment.show(fragmentManager, "ConfirmDialogFragment");
        return fragment;
    }

    /** A message with a cancel (left) and a confirm (right) button. */
    public DialogWrapper showConfirmDialog(Context context, CharSequence message, CharSequence cancelText,
                                           CharSequence confirmText, final ConfirmCallback callback) {
        DialogWrapper dialog = showConfirmDialog(context, new ConfirmDialogBuilder().setContent(message)
                .setCancelText(cancelText).setConfirmText(confirmText));
        if (callback != null) {
            dialog.setNegativeListener(v -> callback.onConfirm());
            dialog.setPositiveListener(v -> callback.onCancel());
        }
        return dialog;
    }

    /** Closes the confirm dialog shown last, if it is still up. */
    public void dismissDialog() {
        if (lastDialog != null && lastDialog.isShowing()) {
            lastDialog.dismiss();
        }
        lastDialog = null;
    }

    public void showLoading(Context context) {
        loadingHelper.showLoading(context);
    }

    public void showLoading(Context context, CharSequence hint) {
        loadingHelper.showLoading(context, hint);
    }

    public void showLoadingDialog(Context context, CharSequence hint) {
        loadingHelper.showLoading(context, hint);
    }

    public void dismissLoading() {
        loadingHelper.dismissLoading();
    }

    public void hideLoading() {
        loadingHelper.dismissLoading();
    }

    public void dismissLoadingDialog() {
        loadingHelper.dismissLoading();
    }
}
