/*
 * Exposes one IDialogManager through getDialogManager; the three default accessors all return that
 * same object, so an implementer only has to supply getDialogManager.
 */
package unnamed;

import com.privetix.skeleton.modules.dialoglibrary.entity.IDialogManager;

public interface DialogManagerHolder extends LoadingStateView {
    IDialogManager getDialogManager();

    /** getDialogManager by the names the share dialogs use. */
    default IDialogManager getVideoDialogs() {
        return getDialogManager();
    }

    default IDialogManager getRedPacketDialogService() {
        return getDialogManager();
    }

    default IDialogManager getDialogHelper() {
        return getDialogManager();
    }
}
