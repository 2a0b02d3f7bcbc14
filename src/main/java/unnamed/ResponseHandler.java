package unnamed;

/**
 * A transfer callback that waits for the whole body: the body arrives in onSuccess, a failed
 * status in onFailure (ignored unless overridden).
 */
public abstract class ResponseHandler extends TransferAdapter {

    @Override
    public void onBody(byte[] bytes) {
        onSuccess(bytes);
    }

    @Override
    public void onStatus(int code, String message) {
        onFailure(code, message);
    }

    public abstract void onSuccess(byte[] response);

    public void onFailure(int statusCode, String message) {
    }
}
