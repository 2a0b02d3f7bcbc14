package com.valnetec.base;

import android.content.Context;

/**
 * Start-up settings shared by the libraries; subclasses add their own.
 */
public class BaseInitParams {
    public final Context context;

    public BaseInitParams(Context context) {
        this.context = context;
    }

    public BaseInitParams(BaseInitParams params) {
        this.context = params.context;
    }
}
