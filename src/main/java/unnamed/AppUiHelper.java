package unnamed;

import android.content.Context;

/**
 * Loading indicator and toasts for pages that only have a context at hand (BaseDialogFragment):
 * the app's one loading helper and toaster.
 */
public class AppUiHelper {

    private final AppLoadingHelper loadingHelper;
    private final AppToaster toaster;

    public AppUiHelper(AppLoadingHelper loadingHelper, AppToaster toaster) {
        this.loadingHelper = loadingHelper;
        this.toaster = toaster;
    }

    public void showLoading(Context context) {
        loadingHelper.show(context);
    }

    public void hideLoading() {
        loadingHelper.dismiss();
    }

    public void showToast(Context context, CharSequence msg) {
        toaster.show(msg);
    }
}
