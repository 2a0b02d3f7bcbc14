/*
 * Callbacks a screen implements to show loading, hide it, or show an error.
 */
package unnamed;

public interface LoadingStateView {
    void showLoading();
    void hideLoading();
    void showError();
}
