/*
 * Runnable posted by JsCallbackInvoker.callJavaScriptCallback through ThreadUtils.runOnMain. It
 * evaluates the built callback script on its WebView via JsCallbackInvoker.runCallbackScript, then
 * sends the start time and fixed labels to FuncTrace.dispatch.
 */
package unnamed;

import android.webkit.WebView;

import com.renbelia.android.core.job.func.FuncTrace;

/**
 * WebView JavaScript回调求值任务
 * 用于在WebView中执行JavaScript回调代码
 */
final class JsCallbackEvaluateTask implements Runnable {
    /**
     * WebView实例
     */
    private final WebView webView;
    
    /**
     * JavaScript回调脚本
     */
    private final StringBuilder script;

    /**
     * 构造函数
     * @param webView WebView实例
     * @param script JavaScript回调脚本
     */
    JsCallbackEvaluateTask(WebView webView, StringBuilder script) {
        this.webView = webView;
        this.script = script;
    }

    /**
     * 运行任务
     */
    @Override
    public void run() {
        // The start time is read before evaluation, so the trace records when the run began.
        long currentTimeMillis = System.currentTimeMillis();
        JsCallbackInvoker.runCallbackScript(this.webView, this.script);
        FuncTrace.dispatch(currentTimeMillis, "method-execution",
                "void com.privetix.webviewlibrary.actions.H5CommonAction$$Lambda$1.run()", null, this, this,
                "H5CommonAction$$Lambda$1.java:0",
                "execution(void com.privetix.webviewlibrary.actions.H5CommonAction$$Lambda$1.run())", "run", null);
    }
}
