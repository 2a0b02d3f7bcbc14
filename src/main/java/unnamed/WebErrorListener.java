/*
 * Callbacks that let a host intercept page errors and finishes; returning true skips the layout's
 * default loading-state change.
 */
package unnamed;

import android.view.View;

public interface WebErrorListener {
    /**
     * 错误事件通知
     *
     * @return true , 拦截默认的错误方法
     */
    boolean onReceivedError(View errorView, int errorCode, String description, String failingUrl);

    boolean onPageFinished(View errorView, String url);
}
