/*
 * Exposes a host's WebView, error view and progress view, along with calls to show and hide
 * loading.
 */
package unnamed;

import android.view.View;
import android.webkit.WebView;

import com.privetix.webclient.view.BaseWebProgressView;

public interface H5WebHost {
    View getErrorView();

    WebView getWebView();

    BaseWebProgressView getProgressView();

    void showLoading();

    void hideLoading();
}
