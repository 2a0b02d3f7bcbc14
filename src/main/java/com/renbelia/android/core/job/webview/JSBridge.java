package com.renbelia.android.core.job.webview;

/**
 * The APM's JavaScript interface, added to a web page (as "android_apm") together with the page's url.
 */
public class JSBridge {

    private final String url;

    public JSBridge(String url) {
        this.url = url;
    }
}
