package unnamed;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Plain text requests over the app's HTTP client (SkeletonDI.getHttpClient()): the response body
 * arrives as a string in onSuccess, a failed status as its message in onError.
 */
public class HttpClient2 {

    public static Cancelable get(String url, HttpCallback callback) {
        return SkeletonDI.getInstance().getHttpClient().get(url, toListener(callback));
    }

    public static Cancelable post(String url, Map<String, Object> params, HttpCallback callback) {
        HttpClient3 client = SkeletonDI.getInstance().getHttpClient();
        return client.postWithAttributes(url, client.toAttributes(params), toListener(callback));
    }

    private static TransferListener toListener(final HttpCallback callback) {
        return new ResponseHandler() {
            @Override
            public void onSuccess(byte[] response) {
                callback.onSuccess(response == null ? "" : new String(response, StandardCharsets.UTF_8));
            }

            @Override
            public void onFailure(int statusCode, String message) {
                callback.onError(message);
            }
        };
    }
}
