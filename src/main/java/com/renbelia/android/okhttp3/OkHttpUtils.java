/*
 * Adds a single NetWorkInterceptor to a caller's interceptor list, skipping the add when one is
 * already present.
 */
package com.renbelia.android.okhttp3;

import java.util.List;

import okhttp3.Interceptor;

public class OkHttpUtils {

    /**
     * 插入OkHttpClient.Builder中，已存在NetWorkInterceptor时不重复添加
     */
    public static void insertToOkHttpClientBuilder(List<Interceptor> interceptorList) {
        // Any exception, such as UnsupportedOperationException from an unmodifiable list, is
        // printed and the list is not changed.
        try {
            boolean found = false;
            for (Interceptor interceptor : interceptorList) {
                if (interceptor instanceof NetWorkInterceptor) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                interceptorList.add(new NetWorkInterceptor());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
