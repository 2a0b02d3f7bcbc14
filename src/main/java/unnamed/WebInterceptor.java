/*
 * Contract for deciding a WebView resource response, with one method for each form WebView passes:
 * a request object or a URL string.
 */
package unnamed;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

/**
 * [网页拦截接口]
 */

public interface WebInterceptor {
    
    WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request);
    
    WebResourceResponse shouldInterceptRequest(WebView view, String url);

}
