/*
 * Runnable posted by JsCallbackInvoker.dispatchJsEvent through ThreadUtils.runOnMain. It evaluates
 * the built event script on its WebView via JsCallbackInvoker.runEventScript, then sends the start
 * time and fixed labels to FuncTrace.dispatch.
 */
package unnamed;

import android.webkit.WebView;

import com.renbelia.android.core.job.func.FuncTrace;

/**
 * WebView JavaScript事件分发任务
 * 用于在WebView中分发JavaScript事件
 */
final class JsEventDispatchTask implements Runnable {
    /**
     * WebView实例
     */
    private final WebView webView;
    
    /**
     * JavaScript事件脚本
     */
    private final StringBuilder script;

    /**
     * 构造函数
     * @param webView WebView实例
     * @param script JavaScript事件脚本
     */
    JsEventDispatchTask(WebView webView, StringBuilder script) {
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
        JsCallbackInvoker.runEventScript(this.webView, this.script);
        FuncTrace.dispatch(currentTimeMillis, "method-execution",
                "void com.privetix.webviewlibrary.actions.H5CommonAction$$Lambda$2.run()", null, this, this,
                "H5CommonAction$$Lambda$2.java:0",
                "execution(void com.privetix.webviewlibrary.actions.H5CommonAction$$Lambda$2.run())", "run", null);
    }
}
