package unnamed;

import okhttp3.Call;

/**
 * The Cancelable that HttpClientImpl hands back for one OkHttp call.
 */
public class CallRequest implements Cancelable {

    private final Call call;

    public CallRequest(Call call) {
        this.call = call;
    }

    @Override
    public void cancel() {
        call.cancel();
    }

    @Override
    public boolean isCancelled() {
        return call.isCanceled();
    }
}
