/*
 * Runnable posted by JsCallbackInvoker.callJavaScript through ThreadUtils.runOnMain. It evaluates
 * the built function-call script on its WebView via JsCallbackInvoker.evaluateScript, then sends
 * the start time and fixed labels to FuncTrace.dispatch.
 */
package unnamed;

import android.webkit.WebView;

import com.renbelia.android.core.job.func.FuncTrace;

/**
 * WebView JavaScript求值任务
 * 用于在WebView中执行JavaScript代码
 */
final class JsEvaluateTask implements Runnable {
    /**
     * WebView实例
     */
    private final WebView webView;
    
    /**
     * JavaScript脚本
     */
    private final StringBuilder script;

    /**
     * 构造函数
     * @param webView WebView实例
     * @param script JavaScript脚本
     */
    JsEvaluateTask(WebView webView, StringBuilder script) {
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
        JsCallbackInvoker.evaluateScript(this.webView, this.script);
        FuncTrace.dispatch(currentTimeMillis, "method-execution",
                "void com.privetix.webviewlibrary.actions.H5CommonAction$$Lambda$0.run()", null, this, this,
                "H5CommonAction$$Lambda$0.java:0",
                "execution(void com.privetix.webviewlibrary.actions.H5CommonAction$$Lambda$0.run())", "run", null);
    }
}
