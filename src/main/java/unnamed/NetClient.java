/*
 * Static front end to one shared HTTP client taken from SkeletonDI when the class loads, so
 * timeouts, cookies and common parameters set here are seen by every caller. The get and post
 * overloads each funnel into one method, which wraps the caller's listener in
 * CustomErrorInfoResponseHandler before handing the request to the client. download and postFile
 * pass their listener through unwrapped. Cookies named b, at and t feed a signature digest, and
 * calls can be cancelled by exact URL or through the tasks an ItemSource returns.
 */
package unnamed;

import android.text.TextUtils;

import java.io.InputStream;
import java.util.List;

import okhttp3.Call;
import okhttp3.Cookie;
import okhttp3.OkHttpClient;

public class NetClient {

    /**
     * Ten seconds, applied as the connect timeout whenever a NetClient is constructed.
     */
    public static final int DEFAULT_TIMEOUT_MILLIS = 10 * 1000;
    private static HttpClient3 client = SkeletonDI.getInstance().getHttpClient();

    /**
     * Instances hold no state. Constructing one only resets the shared client's connect timeout,
     * which affects all callers.
     */
    public NetClient() {
        setTimeout(DEFAULT_TIMEOUT_MILLIS);
    }

    public static Cancelable get(String url, RequestParams params, TransferListener responseHandler) {
        return get(url, true, params, responseHandler);
    }

    public static Cancelable get(String url, boolean beCacheManager, TransferListener responseHandler) {
        return get(url, beCacheManager, null, responseHandler);
    }

    public static Cancelable get(String url, TransferListener responseHandler) {
        return get(url, true, null, responseHandler);
    }

    public static Cancelable get(String url, boolean beCacheManager, RequestParams params, TransferListener responseHandler) {
        return client.getWithAttributes(url, params, new CustomErrorInfoResponseHandler(responseHandler));
    }

    public static OkHttpClient getHttpClient() {
        return client.getHttpClient();
    }

    public static void post(String url, boolean beCacheManager, RequestParams params, TransferListener responseHandler) {
        client.postWithAttributes(url, params, new CustomErrorInfoResponseHandler(responseHandler));
    }

    public static void post(String url, RequestParams params, TransferListener responseHandler) {
        post(url, true, params, new CustomErrorInfoResponseHandler(responseHandler));
    }

    public static List<Cookie> getHeaders() {
        return client.getAllCookies();
    }

    public static void setTimeout(int timeout) {
        client.setConnectTimeout(timeout);
    }

    public static int getConnectTimeout() {
        return client.getHttpClient().connectTimeoutMillis();
    }

    /**
     * Tells the client's listener about the URL and params first, even when nothing gets appended.
     * It then joins the param string with "&" if the URL already has a query and with "?"
     * otherwise: "a.php?x=1" with a param string of "y=2" gives "a.php?x=1&y=2".
     */
    public static String buildUrlWithParams(String url, RequestParams params) {
        client.getListener().onAttributesChanged(url, params);
        if (!TextUtils.isEmpty(url) && params != null) {
            String paramsStr = params.getParamString();
            Logger2.d(paramsStr);
            if (!paramsStr.equals("") && !paramsStr.equals("?")) {
                String urlWithParams = url + (url.contains("?") ? "&" : "?") + paramsStr;
                return urlWithParams;
            }
        }
        // Reached for an empty URL, for null params, or for a param string that is empty or only
        // "?"; the URL comes back untouched.
        return url;
    }

    public static void cancel(String url) {
        // Drops the queued and running calls whose request goes to exactly this url.
        for (Call call : client.getHttpClient().dispatcher().queuedCalls()) {
            // Compares against OkHttp's normalized URL text, so the argument must match that form;
            // for example, a bare host gains a trailing slash.
            if (call.request().url().toString().equals(url)) {
                call.cancel();
            }
        }
        for (Call call : client.getHttpClient().dispatcher().runningCalls()) {
            if (call.request().url().toString().equals(url)) {
                call.cancel();
            }
        }
    }

    public static String buildSignature() {
        List<Cookie> headers = getHeaders();

        String b = "";
        String at = "";
        String t = "";

        for (Cookie header : headers) {
            String name = header.name().trim();
            if ("b".equals(name)) {
                b = header.value();
            } else if ("at".equals(name)) {
                at = header.value();
            } else if ("t".equals(name)) {
                t = header.value();
            }
        }

        String buildSignature = b + at + t + "YOUR_SIGNATURE_SALT";
        buildSignature = Md5Utils.md5Hex(buildSignature.getBytes());
        buildSignature += "@V2";
        return buildSignature;
    }

    /**
     * Cancels each non-null task from the source's loadItems that is not yet cancelled; a null
     * source, or a null or empty list, does nothing.
     */
    public static void cancelTasks(ItemSource itemSource) {
        if (itemSource != null) {
            List<Cancelable> taskList = itemSource.loadItems();
            if (taskList != null && taskList.size() > 0) {
                for (Cancelable task : taskList) {
                    if (task != null) {
                        if (!task.isCancelled()) {
                            task.cancel();
                        }
                    }
                }
            }
        }
    }

    /**
     * Despite the names, setHeaders and getHeaders write and read the client's cookie list, which
     * buildSignature also reads.
     */
    public static void setHeaders(List<Cookie> headers) {
        client.setCookies(headers);
    }

    public static void clearCookies() {
        client.release();
    }

    public static RequestParams getCommonParams() {
        return client.getAttributes();
    }

    /**
     * Hands the handler to the client without CustomErrorInfoResponseHandler, so no callback is
     * moved to the main thread here.
     */
    public static void download(String url, TransferListener fileResoureHandler) {
        client.get(url, fileResoureHandler);
    }

    /**
     * Also passes the handler unwrapped, unlike post.
     */
    public static void postFile(String url, RequestParams params, TransferListener fileResoureHandler) {
        client.postWithAttributes(url, params, fileResoureHandler);
    }

    /**
     * Start, finish, failure, content length, bytes and cancel are posted to the main thread.
     * onStream, onProgress and onData run directly on the delivering thread.
     */
    static class CustomErrorInfoResponseHandler implements TransferListener {

        private TransferListener listener;

        public CustomErrorInfoResponseHandler(TransferListener listener) {
            this.listener = listener;
        }

        /**
         * Leaves listener null, which turns every callback into a no-op.
         */
        public CustomErrorInfoResponseHandler() {

        }

        @Override
        public void onStart() {
            if (listener != null) {
                ThreadUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        listener.onStart();
                    }
                });
            }
        }

        @Override
        public void onFinish() {
            if (listener != null) {
                ThreadUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFinish();
                    }
                });
            }
        }

        @Override
        public void onStream(InputStream instream, String encodeType) {
            if (listener != null) {
                listener.onStream(instream, encodeType);
            }
        }

        /**
         * Logs the real code and reason, but the listener receives the code with a fixed
         * network-error message in place of the reason.
         */
        @Override
        public void onStatus(int code, String reason) {
            Logger2.d("code: " + code + " ,  reason:" + reason);
            if (listener != null) {
                ThreadUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        listener.onStatus(code, "网络异常！");
                    }
                });
            }
        }

        @Override
        public void onLength(final long length) {
            if (listener != null) {
                ThreadUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        listener.onLength(length);
                    }
                });
            }
        }

        @Override
        public void onProgress(long currentLength, long contentLength) {
            if (listener != null) {
                listener.onProgress(currentLength, contentLength);
            }
        }

        @Override
        public void onData(long currentLength, byte[] buffer, int read, long contentLength) {
            if (listener != null) {
                listener.onData(currentLength, buffer, read, contentLength);
            }
        }

        @Override
        public void onBody(final byte[] bytes) {
            if (listener != null) {
                ThreadUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        listener.onBody(bytes);
                    }
                });
            }
        }

        @Override
        public void onCancel() {
            if (listener != null) {
                ThreadUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        listener.onCancel();
                    }
                });
            }
        }

        /**
         * Returns true whatever the wrapped listener would answer; the listener's own
         * shouldContinue is never consulted.
         */
        @Override
        public boolean shouldContinue() {
            return true;
        }

    }
}
