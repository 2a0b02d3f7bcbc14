package com.valnetec.base.http.listener;

import com.valnetec.base.http.handler.BaseRequestHandler;

/** Gets the outcome of an HTTP request: the code (0 = success), the message and the parsed data. */
public interface IHttpResponseListener<T> {

    void onResult(BaseRequestHandler<T> handler, int code, String msg, T data);
}
