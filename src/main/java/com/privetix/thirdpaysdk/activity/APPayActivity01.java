/*
 * Payment-method chooser: onCreate reads PayParams from the launch Intent, binds the views,
 * registers a receiver for WeChat native results and pay-finish broadcasts, and requests the order
 * info. A successful reply goes through messageHandler to the main thread, which fills in account,
 * product and price and shows only the channel rows both the server list and the params allow. A
 * row tap starts PayManager2 with channel 20, 70 or 71, or hands star money to payOutInvoke.
 * Outcomes return to the caller as an Intent whose type extra is 0 for success, -1 for failure or
 * -2 for cancel.
 */
package com.privetix.thirdpaysdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privetix.thirdpaysdk.R;
import com.privetix.thirdpaysdk.open.APPayType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiUrls3;
import unnamed.PriveTixPayManager;
import unnamed.HttpCallback;
import unnamed.HttpClient2;
import unnamed.LoadingDialog;
import unnamed.NetworkUtils2;
import unnamed.PayCallback;
import unnamed.PayManager2;
import unnamed.PayParams;
import unnamed.StatusBarUtil;
import unnamed.WxApiHelper;

public class APPayActivity01 extends Activity implements View.OnClickListener {

    /**
     * Holds the latest failure (type, errorCode, errorDetail, payType); finishWithResult returns
     * it only once errorCode is set, otherwise it reports a cancel.
     */
    private Intent resultIntent = new Intent();

    private ImageView ivBack;// 返回按钮
    private TextView titleView;// 标题文本
    private TextView accountTitleView;//用户账号文本
    private TextView accountNameView;// 用户账号
    private TextView goodsTitleView;// 商品标题文本
    private TextView goodsValueView;// 商品详情
    private TextView goodsCostView;// 商品价格
    private RelativeLayout starMoneyLayout; // 星币支付布局
    private RelativeLayout wechatPayLayout; //微信支付布局
    private RelativeLayout alipayLayout; // 支付宝支付布局
    private LinearLayout rootLayout;

    private LoadingDialog loadingDialog;

    private PayParams payParams;
    private String goodsId = null; //商品ID
    private String goodsName = null; //商品名称
    private String goodsPrice = null; //商品价格
    private String goodsDesc = null; //商品描述
    private String userId = null; //用户ID
    private String userName = null; //用户昵称
    private String orderType = null; //支付类型
    private String payChannel = null; //支付渠道
    private String orderId; //订单号
    private String orderSign; //订单号签名
    private long orderTime; //下单时间
    private TextView errorHintView;

    //用户不可用的，如果用户不可用，对应的支付按钮将不会出现，此处默认为可以
    private boolean wechatPayEnabled = true;
    /**
     * 默认支付宝可用，除非商户主动关闭此支付渠道
     * Default alipay enable, unless merchants close this channel
     */
    private boolean alipayEnabled = true;
	private boolean balanceEnabled = true;
    private String couponId; //用户优惠券ID

    /**
     * True when the server's channel list contains 71; a WeChat tap then pays with channel 71
     * instead of 70.
     */
    private boolean useWftPay = false;
    
    /**
     * Built once when the activity object is created, so merchantId and merchantKey must be set
     * before this activity starts; requestOrderInfo appends orderId, sign and time.
     */
    private String payUrl = ApiUrls3.ORDER_INFO_URL + "?fid=" + PriveTixPayManager.merchantId + "&serviceId=" + PriveTixPayManager.merchantKey;

    private PayResultReceiver payResultReceiver;

    private String displayName;

    /**
     * The star-money row is shown only when this is true and the server lists channel 90.
     */
    private boolean starMoneyEnabled = false;

    /**
     * requestOrderInfo sends these in the order 3, 2, 4, and the handler receives them in that
     * order on the main thread.
     */
    private static final int MSG_PAY_TYPE = 2;
    private static final int MSG_ORDER_INFO = 3;
    private static final int MSG_PRIVETIX_PAY = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privetix_sdk_pay);
        // readParams runs first so the order fields exist for the request URL, and initViews
        // before requestOrderInfo, which uses the dialog and the error and root views.
        readParams();
        initViews();
        requestOrderInfo();
    }

    private void initViews() {
        ivBack = (ImageView) findViewById(R.id.iv_left);
        titleView = (TextView) findViewById(R.id.tv_center);
        accountTitleView = (TextView) findViewById(R.id.tv_account_title);  // 用户账号文本
        accountNameView = (TextView) findViewById(R.id.tv_account_name);
        goodsTitleView = (TextView) findViewById(R.id.tv_goods_title);
        goodsValueView = (TextView) findViewById(R.id.tv_goods_value);
        goodsCostView = (TextView) findViewById(R.id.tv_goods_cost);
        starMoneyLayout = (RelativeLayout) findViewById(R.id.rl_star_money);
        wechatPayLayout = (RelativeLayout) findViewById(R.id.rl_wechat_pay);
        alipayLayout = (RelativeLayout) findViewById(R.id.rl_alipay);
        rootLayout = (LinearLayout) findViewById(R.id.ll_root_view);
        errorHintView = (TextView) findViewById(R.id.tv_error_hint);
        titleView.setText("选择支付方式");
        loadingDialog = new LoadingDialog(this);

        ivBack.setOnClickListener(this);
        alipayLayout.setOnClickListener(this);
        starMoneyLayout.setOnClickListener(this);
        wechatPayLayout.setOnClickListener(this);


        String color = "#ffffff";
        // A status bar height of 0 gets black, any other height white.
        if (StatusBarUtil.getStatusBarHeight(this) == 0) {
            color = "#000000";
        } else {
            color = "#ffffff";
        }

        // A failure to tint the status bar is only logged; the page still works.
        try {
            RelativeLayout rlRootLayout = (RelativeLayout) findViewById(R.id.rl_root_layout);
            StatusBarUtil.applyStatusBarColor(rlRootLayout, this, color);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void readParams() {
        Bundle bundle = getIntent().getExtras();
        payParams = PayParams.fromBundle(bundle);
        // With no PayParams every field keeps its default: all channels stay enabled except star
        // money, and the WeChat helper is not initialized.
        if (payParams != null) {
            orderId = payParams.getOrderId();
            orderSign = payParams.getSign();
            orderTime = payParams.getTime();
            goodsId = payParams.getGoodsId();
            goodsName = payParams.getGoodsName();
            goodsPrice = payParams.getGoodsPrice();
            goodsDesc = payParams.getGoodsDesc();
            userId = payParams.getUserId();
            userName = payParams.getUserName();
            payChannel = payParams.getPayChannel();
            orderType = payParams.getOrderType();
            // Only a state of -1 disables a channel; any other value, including 0, leaves it
            // enabled.
            balanceEnabled = payParams.getBalancePayState() != -1;
            alipayEnabled = payParams.getAlipayState() != -1;
            wechatPayEnabled = payParams.getWechatPayState() != -1;
            couponId = payParams.getCouponId();
            displayName = payParams.getDisplayName();
            starMoneyEnabled = payParams.isStarMoneyEnabled();
            
            WxApiHelper.getInstance().init(getApplicationContext());
        }
    }

    private void requestOrderInfo() {
        // Registered here and unregistered in onDestroy.
        payResultReceiver = new PayResultReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_basic_wx_native_pay_result");
        intentFilter.addAction("com.privetix.android.PAY_FINISH");
        // From API 33 the flagged overload marks the receiver as not exported, so broadcasts from
        // other apps do not reach it.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(payResultReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(payResultReceiver, intentFilter);
        }
        // Without a network the error hint replaces the payment layout, but the request below is
        // still sent.
        if(!NetworkUtils2.isNetworkAvailable(this)) {
            showNetworkError();
            errorHintView.setVisibility(View.VISIBLE);
            rootLayout.setVisibility(View.GONE);
        }
        showLoadingDialog("正在支付...");
        // Example: orderId A1, sign S and time 1000 give payUrl followed by
        // &orderId=A1&sign=S&time=1000.
        String uri = payUrl +"&orderId="+orderId+"&sign="+orderSign+"&time="+orderTime;
        HttpClient2.get(uri, new HttpCallback() {

            @Override
            public void onSuccess(String response) {
                // This callback touches views only through dismissLoadingAsync, showToast and
                // messageHandler, each of which posts to the main thread.
                dismissLoadingAsync();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.optInt("code");
                    if(code == 0) {
                        //成功
                        String orderInfo = jsonObject.optString("orderInfo");
                        String payType = jsonObject.optString("payType");
                        int payPrivetixPay = jsonObject.optInt("payPrivetixPay");
                        // The order JSON, the pay-type array string and the boxed payPrivetixPay
                        // value go out in that order; the handler ignores the last one.
                        messageHandler.sendMessage(messageHandler.obtainMessage(MSG_ORDER_INFO, orderInfo));
                        messageHandler.sendMessage(messageHandler.obtainMessage(MSG_PAY_TYPE, payType));
                        messageHandler.sendMessage(messageHandler.obtainMessage(MSG_PRIVETIX_PAY, payPrivetixPay));
                    } else {
                        //失败
                        String msg = jsonObject.optString("msg");
                        if(TextUtils.isEmpty(msg)) {
                            msg = "获取订单信息失败";
                        }
                        // The failure is recorded without finishing, and the toast with finish
                        // true hides the layout behind the error hint; leaving by back later
                        // returns this failure.
                        recordPayResult(code, msg, null,false);
                        showToast(msg, true);
                    }
                } catch (JSONException e) {
                    // A malformed reply is only logged; the dialog is already dismissed and the
                    // screen stays as it is.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String errorMsg) {
                // Transport errors only toast; nothing is recorded, so back still reports a cancel
                // unless an earlier failure exists.
                showToast(errorMsg, false);
                dismissLoadingAsync();
            }

        });
    }

    /**
     * 展示订单信息
     * @param msg
     */
    private void showOrderInfo(Message msg) {
        // Made visible before parsing, so the layout appears even if the JSON below fails.
        rootLayout.setVisibility(View.VISIBLE);
        String jsonStr = (String) msg.obj;
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String payUser = jsonObject.optString("payUser");
            String payMoney = jsonObject.optString("payMoney");
            // Example: payMoney 12.00 becomes ￥12.00.
            payMoney = "￥" + payMoney;
            String info = jsonObject.optString("info");
            String nickName = jsonObject.optString("nickname");

            // info holds a nested JSON string; if it is missing or invalid the exception skips all
            // three setText calls below.
            JSONObject infoObject = new JSONObject(info);
            String product = infoObject.optString("product");
            // Account text priority: a non-empty displayName, else payUser when nickname is empty,
            // else nickname with payUser in brackets, so nick and 1001 give nick(拍子号：1001).
            if(!(TextUtils.isEmpty(displayName) || "".equals(displayName))) {
                accountNameView.setText(displayName);
            } else if (TextUtils.isEmpty(nickName)) {
                accountNameView.setText(payUser);
            } else {
                accountNameView.setText(nickName+"(拍子号："+payUser+")");
            }
            goodsValueView.setText(product);
            goodsCostView.setText(payMoney);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 展示可用的支付方式
     * @param msg
     */
    private void showPayMethods(Message msg) {
        // Example: ["70","90"] with all flags on shows the WeChat and star-money rows, hides
        // Alipay and leaves useWftPay false, so a WeChat tap pays with 70.
        String arrayStr = (String) msg.obj;
        try {
            JSONArray array = new JSONArray(arrayStr);
            int length = array.length();
            List<String> payList = new ArrayList<String>();
            for (int i=0; i < length; i++) {
                String receiver = array.getString(i);
                payList.add(receiver);
            }

            // Each row needs both the server code and the matching PayParams flag: 20 for Alipay,
            // 70 or 71 for WeChat, 90 for star money.
            if(payList.size() > 0 && payList.contains("20") && alipayEnabled) {
                alipayLayout.setVisibility(View.VISIBLE);
            } else {
                alipayLayout.setVisibility(View.GONE);
            }
            
            if(payList.size() > 0 && (payList.contains("71"))) {
                useWftPay = true;
            } else {
            	useWftPay = false;
            }

            if(wechatPayEnabled && payList.size() > 0 && (payList.contains("71") || payList.contains("70"))) {
                wechatPayLayout.setVisibility(View.VISIBLE);
            } else {
                wechatPayLayout.setVisibility(View.GONE);
            }
            if (payList.size() > 0 && payList.contains("90") && starMoneyEnabled) {
                starMoneyLayout.setVisibility(View.VISIBLE);
            } else {
                starMoneyLayout.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * finish true does not close the activity; it swaps the payment layout for the error hint
     * before toasting, on the main thread so callbacks may call it.
     */
    private void showToast(final String toastString, final boolean finish) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(finish) {
                    errorHintView.setVisibility(View.VISIBLE);
                    rootLayout.setVisibility(View.GONE);
                }
                Toast.makeText(APPayActivity01.this, toastString, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Built when the activity object is created on the main thread, so its messages run on the
     * main looper and may update views.
     */
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ORDER_INFO:
                    showOrderInfo(msg);
                    break;
                case MSG_PAY_TYPE:
                    showPayMethods(msg);
                    break;
                case MSG_PRIVETIX_PAY:
                    break;
                default:
                    break;
            }
        };
    };

    private void showNetworkError() {
        Toast.makeText(APPayActivity01.this, "网络不可用，请检查网络设置", Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The spinner is dismissed whenever this activity pauses, so it does not stay showing once
        // the activity leaves the foreground.
        dismissLoadingDialog();
    }

    @Override
    public void onClick(View view) {
        if (view == ivBack) {
            // The result must be set before finish so the caller receives it.
            finishWithResult();
            finish();
        } else if (view == starMoneyLayout) {
            // 调用星币支付
            if (PriveTixPayManager.getInstance().payOutInvoke != null) {
                PriveTixPayManager.getInstance().payOutInvoke.onStarBiClick();
            }
        } else if (view == alipayLayout) {
            // 调用支付宝支付
            showLoadingDialog("正在支付...");
            // Alipay starts without a network check; payCallback reports the outcome.
            PayManager2.pay(this, payParams, 20, payCallback);
        } else if (view == wechatPayLayout) {
            // 调用微信支付
            if(!NetworkUtils2.isNetworkAvailable(this)) {
                showNetworkError();
            } else {
                showLoadingDialog("正在支付...");
                // Channel 71 when the server listed it, otherwise 70.
                if(useWftPay) {
                	PayManager2.pay(this, payParams, 71, payCallback);
                } else {
                	PayManager2.pay(this, payParams, 70, payCallback);
                }
            }
        }
    }

    private void finishWithResult() {
        // -100 is the unset default: after recordPayResult the stored failure is returned,
        // otherwise type -2 for cancel. Both paths use RESULT_OK, so callers must read type.
        if (resultIntent.getIntExtra("errorCode", -100) != -100) {
            setResult(RESULT_OK, resultIntent);
        } else {
            Intent intent = new Intent();
            intent.putExtra("type", -2);
            setResult(RESULT_OK, intent);
        }
    }

    private void recordPayResult(int errorCode, String errorDetail, APPayType payType, boolean finishImmediately) {// type，类型（-1:失败，0:成功，-2:取消）
        // Always records type -1, even for the WeChat cancel code -2; payType is null when the
        // order-info request failed, and only the receiver's failure branch passes
        // finishImmediately true.
        resultIntent.putExtra("type", -1);
        resultIntent.putExtra("errorCode", errorCode);
        resultIntent.putExtra("errorDetail", errorDetail);
        resultIntent.putExtra("payType", payType);
        if (finishImmediately) {
            setResult(RESULT_OK, resultIntent);
            finish();
        }
    }

    /**
     * Success uses a fresh Intent with type 0 and the channel, so any recorded failure is dropped,
     * and the activity closes at once.
     */
    private void finishWithPayType(APPayType payType) {
        Intent intent = new Intent();
        intent.putExtra("type", 0);
        intent.putExtra("payType", payType);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * onFailure keeps the screen open so another channel can be tried; onCancel records nothing,
     * so a later back press reports an earlier failure or a cancel.
     */
    private PayCallback payCallback = new PayCallback() {
        @Override
        public void onSuccess(APPayType payType) {
            dismissLoadingAsync();
            finishWithPayType(payType);
        }

        @Override
        public void onFailure(int resultCode, String errorDetail, APPayType payType) {
            dismissLoadingAsync();
            showToast(errorDetail, false);
            recordPayResult(resultCode, errorDetail, payType, false);
        }

        @Override
        public void onCancel() {// 用户取消支付
            dismissLoadingAsync();
        }
    };

    class PayResultReceiver extends BroadcastReceiver {

        /**
         * Private, so only this activity creates it, in requestOrderInfo.
         */
        private PayResultReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if("action_basic_wx_native_pay_result".equals(intent.getAction())) {
                // A missing code defaults to 1 and is handled as a failure that closes the
                // activity; 0 succeeds, -2 records a cancel and keeps the screen.
                int errorCode = intent.getIntExtra("wx_native_pay_result_code", 1);
                if(errorCode == 0) {//0=success,-2=cancel
                    finishWithPayType(APPayType.WX_Native);
                } else if(errorCode == -2) {
                    recordPayResult(-2, "取消支付", APPayType.WX_Native, false);
                } else {
                    recordPayResult(errorCode, "支付失败", APPayType.WX_Native, true);
                }
            } else if("com.privetix.android.PAY_FINISH".equals(intent.getAction())){
                // No result is set here, so unless one was set earlier the caller gets
                // RESULT_CANCELED with no data.
                finish();
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending order messages are dropped first so none reaches the views after destruction.
        messageHandler.removeCallbacksAndMessages(null);
        dismissLoadingAsync();
        // The field is nulled after unregistering, since unregistering the same receiver twice
        // throws IllegalArgumentException.
        if(payResultReceiver != null) {
            unregisterReceiver(payResultReceiver);
            payResultReceiver = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        dismissLoadingAsync();
        // requestCode is not checked: any result with data is read as a WFT payment result.
        // success in any letter case finishes as WX_WFT; anything else records failure 2011 and
        // keeps the screen, and null data only dismisses the spinner.
        if (data != null) {
            String resultStr = data.getStringExtra("resultCode");
            if(!TextUtils.isEmpty(resultStr) && resultStr.equalsIgnoreCase("success")) {
                finishWithPayType(APPayType.WX_WFT);
            } else {
                recordPayResult(2011, "未支付", APPayType.WX_WFT,false);
            }
        }
    }


    protected void showLoadingDialog(String hint) {
        // A showing dialog is closed before being shown again with the new hint; loadingDialog is
        // created in initViews, so this must not run before it.
        if(loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog.showHint(163, hint);
        loadingDialog.show();
    }

    protected void dismissLoadingDialog() {
        if(loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Posts the dismissal to the main thread so HTTP and payment callbacks can call it from any
     * thread.
     */
    private void dismissLoadingAsync() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                dismissLoadingDialog();
            }
        });
    }


}
