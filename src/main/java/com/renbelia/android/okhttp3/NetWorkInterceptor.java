package com.renbelia.android.okhttp3;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import unnamed.HttpRequestData;
import unnamed.InterceptorConstants;
import unnamed.NetworkRecorder;

/**
 * Measures each okhttp request (url, status, sizes, start and duration) and records it for the APM.
 */
public class NetWorkInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpRequestData data = new HttpRequestData();
        data.url = request.url().toString();
        data.startTime = System.currentTimeMillis();
        data.requestSize = request.body() == null ? 0 : request.body().contentLength();
        Response response = chain.proceed(request);
        data.costTime = System.currentTimeMillis() - data.startTime;
        data.code = response.code();
        data.responseSize = response.body() == null ? 0 : response.body().contentLength();
        if (InterceptorConstants.DEBUG) {
            Log.d(InterceptorConstants.TAG, data.toString());
        }
        NetworkRecorder.record(data);
        return response;
    }
}
