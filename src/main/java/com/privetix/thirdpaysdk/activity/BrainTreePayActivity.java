package com.privetix.thirdpaysdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.braintreepayments.api.dropin.DropInActivity;
import com.braintreepayments.api.dropin.DropInRequest;
import com.braintreepayments.api.dropin.DropInResult;
import com.privetix.thirdpaysdk.open.APPayType;

import unnamed.PayCallback;
import unnamed.TokenCallback;
import unnamed.TokenFetcher;

/**
 * Pays an order with PayPal (payType 520) or a credit card (521) through Braintree's drop-in
 * screen (PayManager2 starts it with the client token in the request). The nonce the drop-in
 * returns goes to the pay center with the order's signature (TokenFetcher.sendOrderNonce), and
 * the callback hears the outcome; closing the drop-in is a cancel.
 */
public class BrainTreePayActivity extends Activity {

    private static final int REQUEST_DROP_IN = 520;

    /** The caller's callback; an intent cannot carry it, so it waits here for this screen. */
    private static PayCallback pendingCallback;

    private PayCallback callback;

    public static void start(Activity activity, int payType, String url, String serviceId, String sign, String orderId,
                             String rate, int region, long time, DropInRequest request, PayCallback callback) {
        pendingCallback = callback;
        Intent intent = new Intent(activity, BrainTreePayActivity.class);
        intent.putExtra("payType", payType);
        intent.putExtra("url", url);
        intent.putExtra("serviceId", serviceId);
        intent.putExtra("sign", sign);
        intent.putExtra("orderId", orderId);
        intent.putExtra("rate", rate);
        intent.putExtra("region", region);
        intent.putExtra("time", time);
        intent.putExtra("request", request);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object retained = getLastNonConfigurationInstance();
        callback = retained != null ? (PayCallback) retained : pendingCallback;
        pendingCallback = null;
        if (savedInstanceState == null) {
            DropInRequest request = getIntent().getParcelableExtra("request");
            startActivityForResult(request.getIntent(this), REQUEST_DROP_IN);
        }
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        return callback;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_DROP_IN) {
            return;
        }
        final APPayType payType = getIntent().getIntExtra("payType", 0) == 521 ? APPayType.CreditCard : APPayType.Paypal;
        if (resultCode == RESULT_OK && data != null) {
            DropInResult result = data.getParcelableExtra(DropInResult.EXTRA_DROP_IN_RESULT);
            sendNonce(result.getPaymentMethodNonce().getNonce(), payType);
        } else if (resultCode == RESULT_CANCELED) {
            if (callback != null) {
                callback.onCancel();
            }
            finish();
        } else {
            Exception error = data == null ? null : (Exception) data.getSerializableExtra(DropInActivity.EXTRA_ERROR);
            if (callback != null) {
                callback.onFailure(-1, error == null ? "" : error.getMessage(), payType);
            }
            finish();
        }
    }

    private void sendNonce(String nonce, final APPayType payType) {
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        String fromType = TextUtils.isEmpty(url) ? "" : "&fid=" + url;
        TokenFetcher.sendOrderNonce(nonce, intent.getStringExtra("orderId"), fromType, intent.getStringExtra("serviceId"),
                intent.getStringExtra("sign"), intent.getStringExtra("rate"), intent.getIntExtra("region", 0),
                intent.getLongExtra("time", 0), new TokenCallback() {
                    @Override
                    public void onSuccess(String data) {
                        if (callback != null) {
                            callback.onSuccess(payType);
                        }
                        finish();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (callback != null) {
                            callback.onFailure(code, msg, payType);
                        }
                        finish();
                    }
                });
    }
}
