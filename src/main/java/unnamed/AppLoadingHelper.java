package unnamed;

import android.app.Activity;
import android.content.Context;

/**
 * The app's one loading indicator: a LoadingDialog with a spinner and a hint over the given
 * activity. Showing it again replaces the one still up; dismiss closes it. Nothing is shown over
 * a finishing activity or a context that is no activity.
 */
public class AppLoadingHelper {

    private LoadingDialog dialog;

    public void show(Context context) {
        show(context, "");
    }

    public void show(Context context, CharSequence hint) {
        dismiss();
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        dialog = new LoadingDialog(context);
        dialog.showHint(LoadingDialog.MODE_LOADING, hint == null ? "" : hint.toString());
        dialog.show();
    }

    public void showLoading(Context context) {
        show(context);
    }

    public void showLoading(Context context, CharSequence hint) {
        show(context, hint);
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.cancel();
            }
            dialog = null;
        }
    }

    public void hideLoading() {
        dismiss();
    }

    public void dismissLoading() {
        dismiss();
    }
}
