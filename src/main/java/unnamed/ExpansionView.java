package unnamed;

import android.support.annotation.ColorInt;

/**
 * The loading, empty and error views shown over a container's content (DefaultStateView). The
 * error view's retry calls the loading listener, the empty view's button the retry listener.
 */
public interface ExpansionView {

    void showLoading(String hint);

    void showLoadingWithColor(String hint, @ColorInt int textColor);

    void hideLoading();

    void showEmpty();

    void hideEmpty();

    void showError();

    void hideError();

    void hideAll();

    void setLoadingListener(LoadingListener loadingListener);

    void setRetryListener(RetryListener retryListener);

    default void showLoading() {
        showLoading(null);
    }

    /** The empty view; its layout carries its own text and picture. */
    default void showEmpty(String hint, int iconRes) {
        showEmpty();
    }

    /** The content alone, every state view hidden. */
    default void showContent() {
        hideAll();
    }

    /** The error view's retry. */
    default void setOnRetryListener(LoadingListener listener) {
        setLoadingListener(listener);
    }
}
