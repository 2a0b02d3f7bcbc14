package com.privetix.thirdpaysdk.entity;

import android.app.Activity;

import unnamed.PayCallback;

/**
 * Carries the paying activity and its callback from the Braintree token request to the start of
 * the Braintree pay screen (PayManager2, through a Message).
 */
public class BrainTreeObject {

    private final Activity activity;
    private final PayCallback callback;

    public BrainTreeObject(Activity activity, PayCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public Activity getActivity() {
        return activity;
    }

    public PayCallback getCallback() {
        return callback;
    }
}
