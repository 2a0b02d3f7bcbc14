/*
 * Show and hide notices, the listener type taken by SettingsProvider.setOnChangeListener.
 */
package unnamed;

public interface VisibilityCallback {
    void onShow();

    void onHide();
}
