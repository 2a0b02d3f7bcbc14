package unnamed;

/** The answer to an HttpClient2 request: the response body as text, or why it failed. */
public interface HttpCallback {
    void onSuccess(String response);

    void onError(String errMsg);
}
