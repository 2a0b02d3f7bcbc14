package com.valnetec.base.http.listener;

import com.valnetec.base.http.handler.BaseRequestHandler;

/** A listener to extend where only some results matter: by default a result is ignored. */
public abstract class HandyHttpResponseListener<T> implements IHttpResponseListener<T> {

    @Override
    public void onResult(BaseRequestHandler<T> handler, int code, String msg, T data) {
    }
}
