package unnamed;

import android.content.Context;

import java.nio.charset.Charset;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Base of the app's API classes: makes the request params, sends a request through the app's
 * HttpClient3 and hands the response body on as a String in an Observable that sends on the io
 * scheduler and answers on the main thread, where its callers' subscribers update their views. A
 * status other than 2xx, or a network failure (status 0), ends it with an ApiException. Callers
 * name the same request under several names: commonGet / get / getWithParams / apiGet /
 * requestUrl send a GET, commonPost / post / apiPost / request / requestWithParams a POST.
 */
public class BaseApi {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    protected Context context;

    protected HttpClient3 httpClient;

    public BaseApi(Context context, HttpClient3 httpClient) {
        this.context = context;
        this.httpClient = httpClient;
    }

    public RequestParams createParams() {
        return httpClient.getAttributes();
    }

    public RequestParams newParams() {
        return createParams();
    }

    public RequestParams defaultParams() {
        return createParams();
    }

    public RequestParams createRequestParams() {
        return createParams();
    }

    public RequestParams getRequestParams() {
        return createParams();
    }

    public Observable<String> commonGet(String url) {
        return commonGet(url, createParams());
    }

    public Observable<String> commonGet(String url, RequestParams params) {
        return send(false, url, null, params);
    }

    /**
     * A GET with extra headers (SettingsItem entries: name, value, replace or add).
     */
    public Observable<String> commonGet(String url, List<SettingsItem> headers, RequestParams params) {
        return send(false, url, headers, params);
    }

    public Observable<String> get(String url) {
        return commonGet(url);
    }

    public Observable<String> get(String url, RequestParams params) {
        return commonGet(url, params);
    }

    public Observable<String> getWithParams(String url, RequestParams params) {
        return commonGet(url, params);
    }

    public Observable<String> apiGet(String url) {
        return commonGet(url, createParams());
    }

    public Observable<String> requestUrl(String url) {
        return commonGet(url, createParams());
    }

    public Observable<String> commonPost(String url, RequestParams params) {
        return send(true, url, null, params);
    }

    public Observable<String> post(String url) {
        return commonPost(url, createParams());
    }

    public Observable<String> post(String url, RequestParams params) {
        return commonPost(url, params);
    }

    public Observable<String> apiPost(String url, RequestParams params) {
        return commonPost(url, params);
    }

    public Observable<String> request(String url) {
        return commonPost(url, createParams());
    }

    public Observable<String> request(String url, RequestParams params) {
        return commonPost(url, params);
    }

    public Observable<String> requestWithParams(String url, RequestParams params) {
        return commonPost(url, params);
    }

    /**
     * A POST with extra headers (SettingsItem entries: name, value, replace or add).
     */
    public Observable<String> request(String url, List<SettingsItem> headers, RequestParams params) {
        return send(true, url, headers, params);
    }

    /**
     * A POST with extra headers and the given string as the whole body (e.g. JSON).
     */
    public Observable<String> postBody(final String url, final List<SettingsItem> headers, final String body) {
        return Observable.<String>create(emitter -> {
            TransferAdapter listener = new TransferAdapter() {
                @Override
                public void onBody(byte[] bytes) {
                    emitter.onNext(new String(bytes, UTF_8));
                    emitter.onComplete();
                }

                @Override
                public void onStatus(int code, String message) {
                    emitter.tryOnError(new ApiException(code, message));
                }

                @Override
                public void onCancel() {
                    emitter.onComplete();
                }
            };
            Cancelable call = httpClient.postWithHeadersAndBody(url, headers, body, listener);
            emitter.setCancellable(call::cancel);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    private Observable<String> send(final boolean post, final String url,
                                    final List<SettingsItem> headers, final RequestParams params) {
        return Observable.<String>create(emitter -> {
            TransferAdapter listener = new TransferAdapter() {
                @Override
                public void onBody(byte[] bytes) {
                    emitter.onNext(new String(bytes, UTF_8));
                    emitter.onComplete();
                }

                @Override
                public void onStatus(int code, String message) {
                    emitter.tryOnError(new ApiException(code, message));
                }

                @Override
                public void onCancel() {
                    emitter.onComplete();
                }
            };
            Cancelable call = post
                    ? httpClient.postWithHeaders(url, headers, params, listener)
                    : httpClient.getWithHeaders(url, headers, params, listener);
            emitter.setCancellable(call::cancel);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
