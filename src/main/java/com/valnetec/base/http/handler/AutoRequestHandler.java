package com.valnetec.base.http.handler;

import android.os.Handler;

import com.valnetec.base.http.listener.IHttpResponseListener;
import com.valnetec.base.http.model.ResultParams;
import com.valnetec.base.utils.Call;

/**
 * A BaseRequestHandler that sends itself: sendRequest runs the request in the background and
 * answers at once that it was sent (code 0); the outcome (code, message, data) goes to the
 * caller given to sendRequest, if any, and then to the listener, on the callback handler's thread
 * or else on the main thread.
 */
public abstract class AutoRequestHandler<T> extends BaseRequestHandler<T> {

    private final Relay<T> relay;

    public AutoRequestHandler() {
        this((Handler) null, null);
    }

    public AutoRequestHandler(Handler handler, IHttpResponseListener<T> listener) {
        this(new Relay<T>(listener), handler);
    }

    /**
     * The outcome comes on the handler's thread, else on the main thread (BaseRequestHandler's
     * delivery); notifyOnMainThread changes nothing here.
     */
    public AutoRequestHandler(boolean notifyOnMainThread, Handler handler, IHttpResponseListener<T> listener) {
        this(handler, listener);
    }

    private AutoRequestHandler(Relay<T> relay, Handler handler) {
        super(handler, relay);
        this.relay = relay;
    }

    public ResultParams<T> sendRequest() {
        return sendRequest(null);
    }

    public ResultParams<T> sendRequest(Call.Caller<ResultParams<T>> caller) {
        relay.caller = caller;
        sendHttpRequest();
        return new ResultParams<T>().set(0, "sent");
    }

    private static final class Relay<T> implements IHttpResponseListener<T> {
        private final IHttpResponseListener<T> listener;
        private volatile Call.Caller<ResultParams<T>> caller;

        Relay(IHttpResponseListener<T> listener) {
            this.listener = listener;
        }

        @Override
        public void onResult(BaseRequestHandler<T> handler, int code, String msg, T data) {
            Call.Caller<ResultParams<T>> c = caller;
            if (c != null) {
                c.call(new ResultParams<T>().set(code, msg, data));
            }
            if (listener != null) {
                listener.onResult(handler, code, msg, data);
            }
        }
    }
}
