/*
 * Adds top-up payment to the H5 module activity through a PayApi created with the activity. The
 * service is bound in onCreate and unbound in onDestroy. Activity results go to the base class
 * first and then to the pay object. Any pay dialog is dismissed on pause, and requestTopUp starts
 * an order payment with the caller's callback.
 */
package com.privetix.webviewlibrary.view.activity;

import android.content.Intent;
import android.os.Bundle;

import com.privetix.skeleton.modules.usercenter.pay.entity.TopUpOrderEntity;

import unnamed.PayManager;
import unnamed.PayApi;
import unnamed.TopUpPayRequester;

public class H5ModulePayActivity extends H5ModuleActivity implements TopUpPayRequester{
    private PayApi payPresenter=new PayManager();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bound after the base onCreate, which may already have called finish.
        payPresenter.bindService(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The base class handles results, and forwards them to the navigator, before the pay
        // object sees them.
        payPresenter.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes any pay dialog whenever the activity leaves the foreground.
        payPresenter.dismissDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        payPresenter.unbindService(this);
    }

    @Override
    public void requestTopUp(String channel, String realPrice, Long price,String orderName,
                             TopUpOrderEntity topUpOrderEntity, final PayApi.PayCallback callback) {
        // Passes channel, prices, order name and the callback through, with two fixed string
        // codes.
        payPresenter.payWithOrder(this, channel, realPrice, price, orderName, "12202", "12200",callback);
    }
}
