/*
 * Deprecated view contract with loading, hide, empty and error display calls.
 */
package unnamed;

@Deprecated
public interface LoadingView2 extends BaseView {
    void showLoading();

    void hideLoading();

    void showEmpty();

    void showError();
}
