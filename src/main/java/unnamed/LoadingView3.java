/*
 * View contract for switching a screen between loading, content, empty, error and message states,
 * plus registering a retry callback.
 */
package unnamed;

public interface LoadingView3 extends BaseView {

  void showLoading();

  void showError(int errorCode);

  void showMessage(String message);

  void hideLoading();

  void showEmptyMessage(String message);

  void showEmpty();

  void showContent();

  void showNetworkError();

  void hideMessage();

  void setOnRetryListener(RetryListener retryListener);

  interface RetryListener {
    void onRetry();
  }
}
