package unnamed;

import android.text.TextUtils;

import java.io.InputStream;
import java.util.List;

import okhttp3.OkHttpClient;

/**
 * Static wrappers around one shared HttpClient3. Every setting changed here affects all requests
 * in the app.
 */
public class NetClient {

    public static final int DEFAULT_TIMEOUT_MILLIS = 10 * 1000;
    /**
     * Read once when the class loads, so SkeletonDI must be set up before NetClient is first used.
     */
    private static HttpClient3 client = SkeletonDI.getInstance().getHttpClient();

    /**
     * Creating an instance resets the timeout on the shared static client, for every caller.
     */
    public NetClient() {
        setTimeout(DEFAULT_TIMEOUT_MILLIS);
    }

    public static RequestHandle get(String url, RequestParams params, HttpResponseHandler responseHandler) {
        return get(url, true, params, responseHandler);
    }

    public static RequestHandle get(String url, boolean beCacheManager, HttpResponseHandler responseHandler) {
        return get(url, beCacheManager, null, responseHandler);
    }

    public static RequestHandle get(String url, HttpResponseHandler responseHandler) {
        return get(url, true, null, responseHandler);
    }

    public static RequestHandle get(String url, boolean beCacheManager, RequestParams params, HttpResponseHandler responseHandler) {
        // Wrapping the handler moves its callbacks onto the main thread.
        return client.get(url, params, new CustomErrorInfoResponseHandler(responseHandler));
    }

    public static OkHttpClient getHttpClient() {
        return client.getOkHttpClient();
    }

    public static void post(String url, boolean beCacheManager, RequestParams params, HttpResponseHandler responseHandler) {
        client.post(url, params, new CustomErrorInfoResponseHandler(responseHandler));
    }

    public static void post(String url, RequestParams params, HttpResponseHandler responseHandler) {
        post(url, true, params, new CustomErrorInfoResponseHandler(responseHandler));
    }

    public static List<HttpHeader> getHeaders() {
        return client.getHeaders();
    }

    public static void setTimeout(int timeout) {
        client.setTimeout(timeout);
    }

    public static int getConnectTimeout() {
        return client.getOkHttpClient().connectTimeoutMillis();
    }

    public static String buildUrlWithParams(String url, RequestParams params) {
        client.getUrlProcessor().process(url, params);
        if (!TextUtils.isEmpty(url) && params != null) {
            String paramsStr = params.getParamString();
            Logger2.d(paramsStr);
            if (!paramsStr.equals("") && !paramsStr.equals("?")) {
                String urlWithParams = url + (url.contains("?") ? "&" : "?") + paramsStr;
                return urlWithParams;
            }
        }
        return url;
    }

    public static void cancel(String url) {
        client.cancel(url);
    }

    public static String buildSignature() {
        List<HttpHeader> headers = getHeaders();

        String b = "";
        String at = "";
        String t = "";

        for (HttpHeader header : headers) {
            String name = header.getName().trim();
            if ("b".equals(name)) {
                b = header.getValue();
            } else if ("at".equals(name)) {
                at = header.getValue();
            } else if ("t".equals(name)) {
                t = header.getValue();
            }
        }

        String buildSignature = b + at + t + "YOUR_SIGNATURE_SALT";
        buildSignature = Md5Utils.encode(buildSignature.getBytes());
        buildSignature += "@V2";
        return buildSignature;
    }

    /**
     * Skips null entries and handles that are already cancelled, so calling it twice is harmless.
     */
    public static void cancelTasks(ItemSource itemSource) {
        if (itemSource != null) {
            List<RequestHandle> taskList = itemSource.loadItems();
            if (taskList != null && taskList.size() > 0) {
                for (RequestHandle task : taskList) {
                    if (task != null) {
                        if (!task.isCancelled()) {
                            task.cancel();
                        }
                    }
                }
            }
        }
    }

    public static void setHeaders(List<HttpHeader> headers) {
        client.setHeaders(headers);
    }

    public static void clearCookies() {
        client.clearCookies();
    }

    public static RequestParams getCommonParams() {
        return client.getCommonParams();
    }

    public static void download(String url, FileResponseHandler fileResoureHandler) {
        client.download(url, fileResoureHandler);
    }

    public static void postFile(String url, RequestParams params, FileResponseHandler fileResoureHandler) {
        client.postFile(url, params, fileResoureHandler);
    }

    /**
     * Start, finish, failure, content length, bytes and cancel are posted to the main thread.
     * onSuccess, onProgress and onChunk run directly on the delivering thread.
     */
    static class CustomErrorInfoResponseHandler implements HttpResponseHandler {

        private HttpResponseHandler listener;

        public CustomErrorInfoResponseHandler(HttpResponseHandler listener) {
            this.listener = listener;
        }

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
        public void onSuccess(InputStream instream, String encodeType) {
            if (listener != null) {
                listener.onSuccess(instream, encodeType);
            }
        }

        /**
         * The listener always receives the fixed text "网络异常！" along with the original code. The
         * real reason goes only to the log.
         */
        @Override
        public void onFailure(int code, String reason) {
            Logger2.d("code: " + code + " ,  reason:" + reason);
            if (listener != null) {
                ThreadUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFailure(code, "网络异常！");
                    }
                });
            }
        }

        @Override
        public void onContentLength(final long length) {
            if (listener != null) {
                ThreadUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        listener.onContentLength(length);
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
        public void onChunk(long currentLength, byte[] buffer, int read, long contentLength) {
            if (listener != null) {
                listener.onChunk(currentLength, buffer, read, contentLength);
            }
        }

        @Override
        public void onBytesSuccess(final byte[] bytes) {
            if (listener != null) {
                ThreadUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        listener.onBytesSuccess(bytes);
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

        @Override
        public boolean useMainThread() {
            return true;
        }

    }
}
