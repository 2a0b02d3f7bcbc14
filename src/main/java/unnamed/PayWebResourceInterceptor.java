/*
 * Answers two kinds of WebView resource request natively. URLs with either cookie marker are
 * fetched through NetClient.download, whose stream and mime type fill a prepared response. The
 * pay-center URL is replaced by a form POST built from the current pay order. When neither path
 * yields data, the method returns null and the WebView loads the request itself.
 */
package unnamed;

import okhttp3.Response;
import okhttp3.Request;
import okhttp3.FormBody;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import java.io.InputStream;
import java.util.Map;

import okhttp3.OkHttpClient;

public class PayWebResourceInterceptor extends BaseActionHandler {

    private static final String PAY_CENTER_URL = "https://m.videosite.example/payCenter.php?action=payMoney&sort=starBi";
    private static final String COOKIE_SET_ON = "aipaiAppNativeSetCookies=1";
    private static final String COOKIE_SET_OFF = "privetixAppNativeSetCookies-1";

    public static WebResourceResponse interceptRequest(Context context, final WebView view, String url) {
        // This response starts with no data. It is returned only if the download callback has set
        // a stream by the time of the final check.
        final WebResourceResponse webResourceResponse = new WebResourceResponse("text/html", "UTF-8", null);

        if (!TextUtils.isEmpty(url) && (url.contains(COOKIE_SET_ON) || url.contains(COOKIE_SET_OFF))) {
            Logger2.logCallerMessage("--time1-->" + System.currentTimeMillis());

            NetClient.download(url, new BinaryResponseCallback() {
                @Override
                public void onStream2(InputStream inputStream, String mimeType) {
                    webResourceResponse.setData(inputStream);
                    if (!TextUtils.isEmpty(mimeType)) {
                        webResourceResponse.setMimeType(mimeType);
                    }

                    Logger2.logCallerMessage("--time2-->" + System.currentTimeMillis());
                }

                @Override
                public void onStatus(int status, String msg) {
                }
            });
        }

        // Rewriting a leading http: to https: lets both schemes match the pay-center prefix, and
        // extra query parameters after it still match.
        if (!TextUtils.isEmpty(url) && url.replaceFirst("^http:", "https:").startsWith(PAY_CENTER_URL)) {
            try {
                Response response = postPayRequest(SkeletonDI.getInstance().getModuleHub().getPageModule().getPayComponent().getPayOrder().getOldPayOrderEntity().toMapParams());

                // postPayRequest turns redirects off, so a 3xx reply keeps its Location header
                // here. view.post then runs loadUrl on the view's UI thread.
                final String redirectUrl = response.header("Location");
                if (!TextUtils.isEmpty(redirectUrl)) {
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            view.loadUrl(redirectUrl);
                        }
                    });
                }

                // The WebView receives the body of the POST reply itself for the intercepted
                // request.
                return new WebResourceResponse("text/html", "UTF-8", response.body().byteStream());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (webResourceResponse.getData() == null) {
            Logger2.logCallerMessage("webResourceResponse.getData() == null");
            return null;
        }

        Logger2.logCallerMessage("--time3-->" + System.currentTimeMillis());
        return webResourceResponse;
    }

    /**
     * Sends every map entry as a form field to the fixed pay-center URL and blocks until the reply
     * arrives.
     */
    private static Response postPayRequest(Map<String, String> parameterizedMap) throws Exception {

        OkHttpClient okHttpClient = NetClient.getHttpClient()
                .newBuilder()
                .followRedirects(false)    //禁制OkHttp的重定向操作，我们自己处理重定向
                .build();

        FormBody.Builder paramsBuilder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : parameterizedMap.entrySet()) {
            paramsBuilder.add(entry.getKey(), entry.getValue());
        }
        FormBody params = paramsBuilder.build();

        Request request = new Request.Builder()
                .url(PAY_CENTER_URL)
                .post(params)
                .build();

        return okHttpClient.newCall(request).execute();
    }

}
