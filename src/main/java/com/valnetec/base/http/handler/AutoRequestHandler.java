package com.valnetec.base.http.handler;

import android.os.Handler;

import com.valnetec.base.http.listener.IHttpResponseListener;
import com.valnetec.base.http.model.ResultParams;
import com.valnetec.base.utils.Call;

/**
 * A BaseRequestHandler that sends itself: sendRequest runs the request on the calling thread and
 * returns its outcome (code, message, data), which the caller given to sendRequest, if any, gets
 * first, on the same thread; the listener gets it on the callback handler's thread or else on the
 * main thread.
 */
public abstract class AutoRequestHandler<T> extends BaseRequestHandler<T> {

    public AutoRequestHandler() {
        this((Handler) null, null);
    }

    public AutoRequestHandler(Handler handler, IHttpResponseListener<T> listener) {
        super(handler, listener);
    }

    /**
     * The outcome comes on the handler's thread, else on the main thread (BaseRequestHandler's
     * delivery); notifyOnMainThread changes nothing here.
     */
    public AutoRequestHandler(boolean notifyOnMainThread, Handler handler, IHttpResponseListener<T> listener) {
        this(handler, listener);
    }

    public ResultParams<T> sendRequest() {
        return sendRequest(null);
    }

    public ResultParams<T> sendRequest(Call.Caller<ResultParams<T>> caller) {
        ResultParams<T> result = execute();
        if (caller != null) {
            caller.call(result);
        }
        return result;
    }
}
