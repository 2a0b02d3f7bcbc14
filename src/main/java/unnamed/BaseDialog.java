package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * The body of a popup that the popup library's DialogFactory builds from its class: the subclass
 * makes the content view, fills it from the arguments, and hands its result to the builder's
 * result handler. Written from its subclasses (MessageAlertBase, MessageAlertDialog) and
 * MessageDialog.
 */
public abstract class BaseDialog {

    private Dialog dialog;
    private View view;
    private DialogResultCallback resultHandler;

    protected abstract View onCreateView(Context context);

    /** Fills the views from the arguments the dialog was built with. */
    protected void setupViews(Bundle options, Activity activity) {
    }

    /** The dialog went away (a cancel, or a dismiss). */
    protected void onCancelled() {
    }

    /** New options for a dialog that is already up. */
    public void applyOptions(Bundle options) {
    }

    protected void setResult(Bundle result) {
        if (resultHandler != null) {
            resultHandler.onResult(result);
        }
    }

    /** The content view made by onCreateView. */
    public View getView() {
        return view;
    }

    public Dialog getWindowDialog() {
        return dialog;
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /** Dismisses the dialog and drops the window and the handler. */
    public void release() {
        dismiss();
        dialog = null;
        resultHandler = null;
    }

    /** Called by DialogFactory when the window is gone. */
    public void onDismissed() {
        onCancelled();
    }

    /** Called by DialogFactory once: makes the content and fills it. */
    public View attach(Dialog dialog, Context context, Activity activity, Bundle arguments, DialogResultCallback resultHandler) {
        this.dialog = dialog;
        this.resultHandler = resultHandler;
        view = onCreateView(context);
        setupViews(arguments == null ? new Bundle() : arguments, activity);
        return view;
    }
}
