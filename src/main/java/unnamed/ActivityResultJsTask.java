/*
 * Runnable that evaluates a prepared event script in a WebView and then reports its own run to the
 * tracing library. H5ActivityResultHandler.dispatchEvent builds the script and posts this task
 * through ThreadUtils.runOnMain, and run calls back into H5ActivityResultHandler.runScript.
 */
package unnamed;

import android.webkit.WebView;

import com.renbelia.android.core.job.func.FuncTrace;

final class ActivityResultJsTask implements Runnable {

    private final WebView webView;

    private final StringBuilder script;

    ActivityResultJsTask(WebView webView, StringBuilder script) {
        this.webView = webView;
        this.script = script;
    }

    @Override
    public void run() {
        // The start time is read before the script runs, so FuncTrace.dispatch receives the moment
        // execution began along with the fixed labels.
        long currentTimeMillis = System.currentTimeMillis();
        H5ActivityResultHandler.runScript(webView, script);
        FuncTrace.dispatch(currentTimeMillis, "method-execution",
                "void com.privetix.webviewlibrary.actions.HandleH5ActivityResultAction$$Lambda$0.run()", null, this, this,
                "HandleH5ActivityResultAction$$Lambda$0.java:0",
                "execution(void com.privetix.webviewlibrary.actions.HandleH5ActivityResultAction$$Lambda$0.run())", "run",
                null);
    }
}
