package unnamed;

/** The answer to a pay-center request (TokenFetcher, GooglePlayOrderSubmitter): the token or data, or the failure. */
public interface TokenCallback {
    void onSuccess(String data);

    void onError(int code, String msg);
}
