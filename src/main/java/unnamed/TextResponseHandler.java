package unnamed;

/**
 * response handler for http request in text
 */
public abstract class TextResponseHandler extends ResponseHandler {
    /**
     * Decodes with the platform default charset; no charset from the response is used.
     */
    @Override public void onSuccess(byte[] response) {
        onResponse(new String(response));
    }

    public abstract void onResponse(String response);
}
