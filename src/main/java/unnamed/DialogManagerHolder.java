package unnamed;

import com.privetix.skeleton.modules.dialoglibrary.entity.IDialogManager;

/**
 * Exposes an IDialogManager alongside the loading-state methods of LoadingStateView.
 */
public interface DialogManagerHolder extends LoadingStateView {
    IDialogManager getDialogManager();
}
