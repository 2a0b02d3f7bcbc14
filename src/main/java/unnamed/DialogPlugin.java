package unnamed;

import com.privetix.skeleton.modules.dialoglibrary.entity.IDialogManager;

/**
 * The app's dialog module: the component hands it out as its DialogManagerHolder, with the one
 * GiftDialogManager that opens the app's dialogs (gifts, tickets, golden eggs, remarks, notices).
 */
public class DialogPlugin implements DialogManagerHolder {

    private final IDialogManager dialogManager = new GiftDialogManager();

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showError() {
    }

    @Override
    public IDialogManager getDialogManager() {
        return dialogManager;
    }
}
