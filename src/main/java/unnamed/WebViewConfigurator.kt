/*
 * Configures a WebView each time a page starts loading, so every load applies the same settings
 * again. It hides the scrollbars and sets a background color taken from resources, falling back to
 * white. It turns on cookie acceptance through the process-wide CookieManager, which affects every
 * WebView in the app, not just this one. It then sets cache, zoom and layout options, appends a
 * path to the user agent, and enables JavaScript and DOM storage, with mixed-content and file-URL
 * options applied only on API levels that have them.
 */
package unnamed

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Build
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView

import com.privetix.webview.R

class WebViewConfigurator : WebPageListener {

    @SuppressLint("SetJavaScriptEnabled")
    public override fun onPageStart(webView: WebView) {
        //Prettify:
        webView.isVerticalScrollBarEnabled = false
        webView.isHorizontalScrollBarEnabled = false

        // White stays in use when the view's context or its resources are null.
        var backgroundColor = Color.WHITE
        val context = webView.context
        val resources = context?.resources
        if (resources != null) {
            backgroundColor = resources.getColor(R.color.webview_backgroud)
        }
        webView.setBackgroundColor(backgroundColor)
        //Enable cookies:
        CookieManager.getInstance().setAcceptCookie(true)
        val webViewSetting = webView.settings
        //Cache:
        webViewSetting.cacheMode = WebSettings.LOAD_DEFAULT
        webViewSetting.setDatabaseEnabled(true)
        webViewSetting.setAppCacheEnabled(true)
        // 100 keeps page text at its own size, ignoring the system font scale.
        webViewSetting.textZoom = 100
        webViewSetting.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        //User agent:
        webViewSetting.userAgentString = 
                "${webViewSetting.userAgentString}${TopSpeedPaths.buildBasePath(AgentInit.context)}"

        webViewSetting.setRenderPriority(WebSettings.RenderPriority.HIGH)
        webViewSetting.pluginState = WebSettings.PluginState.ON
        webViewSetting.javaScriptEnabled = true
        webViewSetting.javaScriptCanOpenWindowsAutomatically = true
        webViewSetting.domStorageEnabled = true
        // mixedContentMode exists only from API 21, so older devices skip this setting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //Allow passive mixed content:
            webViewSetting.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            //Enable local resources loading:
            webViewSetting.allowFileAccessFromFileURLs = true
            // Scripts in file URLs may read other file URLs, but not content from other origins.
            webViewSetting.allowUniversalAccessFromFileURLs = false
        }
    }
}
