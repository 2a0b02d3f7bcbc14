/*
 * Runnable that passes its WebView and prepared script to H5CommonActionHandler.evaluateScript,
 * then reports the run, with its start time and fixed labels, to FuncTrace.dispatch. The fields
 * simply hold the constructor arguments.
 */
package unnamed;

import android.webkit.WebView;

import com.renbelia.android.core.job.func.FuncTrace;

final class CommonJsTask implements Runnable {

    private final WebView webView;

    private final StringBuilder script;

    CommonJsTask(WebView webView, StringBuilder script) {
        this.webView = webView;
        this.script = script;
    }

    @Override
    public void run() {
        long currentTimeMillis = System.currentTimeMillis();
        H5CommonActionHandler.evaluateScript(webView, script);
        FuncTrace.dispatch(currentTimeMillis, "method-execution",
                "void com.privetix.webviewlibrary.actions.HandleH5CommonAction$$Lambda$2.run()", null, this, this,
                "HandleH5CommonAction$$Lambda$2.java:0",
                "execution(void com.privetix.webviewlibrary.actions.HandleH5CommonAction$$Lambda$2.run())", "run", null);
    }
}
