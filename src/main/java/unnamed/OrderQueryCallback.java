package unnamed;

/** The answer to a pay-center order query (OrderQueryHelper): the order's data, or the failure. */
public interface OrderQueryCallback {
    void onSuccess(String data);

    void onError(int code, String msg);
}
