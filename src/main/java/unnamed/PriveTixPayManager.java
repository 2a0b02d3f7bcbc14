/*
 * Singleton entry point that stores merchant credentials, starts payments and sends their outcome
 * to a single stored PayCallback. startPay launches a pay activity for result with request code
 * 4096, and the host must forward its onActivityResult to handleActivityResult, which maps the
 * returned extras to onSuccess, onCancel or onFailure. payWithType and payWithTypeAndParams
 * instead map an APPayType to a numeric channel and hand the order to PayManager2. Order queries
 * go through OrderQueryHelper, and release drops the stored callback and the out-invoke hook.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.privetix.thirdpaysdk.activity.APPayActivity01;
import com.privetix.thirdpaysdk.entity.IPayOutInvoke;
import com.privetix.thirdpaysdk.open.APPayType;

public class PriveTixPayManager {
    /**
     * Static, so each setMerchant call overwrites the values for every user of the class;
     * queryDefaultOrder reads merchantKey.
     */
    public static String merchantId;
    public static String merchantKey;
    private static PriveTixPayManager instance;
    /**
     * startPay and handleActivityResult use the literal 4096 rather than this field, so the field
     * and those literals must change together.
     */
    public final int requestCode = 4096;
    private PayCallback payCallback;
    public IPayOutInvoke payOutInvoke;

    private PriveTixPayManager() {
    }

    public static synchronized PriveTixPayManager getInstance() {
        PriveTixPayManager priveTixPayManager;
        synchronized (PriveTixPayManager.class) {
            if (instance == null) {
                instance = new PriveTixPayManager();
            }
            priveTixPayManager = instance;
        }
        return priveTixPayManager;
    }

    public void setMerchant(String aMerchantId, String aMerchantKey) {
        merchantId = aMerchantId;
        merchantKey = aMerchantKey;
    }

    public void startPay(Activity activity, PayParams payParams, PayCallback callback) {
        Intent intent = new Intent(activity, APPayActivity01.class);
        if (payParams != null) {
            intent.putExtras(payParams.toBundle());
        }
        // Each call replaces the previous callback, so only the latest payment receives a result.
        this.payCallback = callback;
        activity.startActivityForResult(intent, 4096);
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode -1 is Activity.RESULT_OK; the int extra type selects the outcome: 0 success,
        // -2 cancel, -1 failure, and a missing type also defaults to -1.
        if (requestCode == 4096 && resultCode == -1 && data != null) {
            switch (data.getIntExtra("type", -1)) {
                case 0:
                    if (this.payCallback != null) {
                        this.payCallback.onSuccess((APPayType) data.getSerializableExtra("payType"));
                    }
                    break;
                case -2:
                    if (this.payCallback != null) {
                        this.payCallback.onCancel();
                    }
                    break;
                case -1:
                    // -100 marks an absent errorCode; then no callback method is invoked, e.g. a
                    // result with type -1 but no errorCode reaches neither onFailure nor onCancel.
                    int errorCode = data.getIntExtra("errorCode", -100);
                    if (errorCode != -100 && this.payCallback != null) {
                        this.payCallback.onFailure(errorCode, data.getStringExtra("errorDetail"), (APPayType) data.getSerializableExtra("payType"));
                    }
                    break;
                default:
            }
        } else if (resultCode == -1 && data != null) {
            String payState = data.getStringExtra("resultCode");
            if (TextUtils.isEmpty(payState)) {
                return;
            }
            // Any non-empty value other than success, compared ignoring case, becomes failure code
            // 2011.
            if (payState.equalsIgnoreCase("success")) {
                if (this.payCallback != null) {
                    this.payCallback.onSuccess(APPayType.WX_WFT);
                }
            } else if (this.payCallback != null) {
                this.payCallback.onFailure(2011, "未支付", APPayType.WX_WFT);
            }
        }
    }

    public void payWithType(Activity activity, PayParams payParams, APPayType payType, PayCallback callback) {
        int payWay = resolvePayChannel(activity, payParams, payType, callback);
        this.payCallback = callback;
        PayManager2.pay(activity, payParams, payWay, callback);
    }

    /**
     * Maps the type to a channel number, e.g. Alipay gives 20 and CreditCard 521; a null or
     * unlisted type leaves -1.
     */
    private int resolvePayChannel(Activity activity, PayParams payParams, APPayType payType, PayCallback callback) {
        int payWay = -1;
        if (payType == APPayType.Alipay) {
            payWay = 20;
        } else if (payType == APPayType.WX_WFT) {
            payWay = 71;
        } else if (payType == APPayType.PriveTix_PAY) {
            // PriveTix pay is started here directly; the channel stays -1
            PayManager2.payWithOwnChannel(activity, payParams, callback);
        } else if (payType == APPayType.WX_Native) {
            payWay = 70;
        } else if (payType == APPayType.Paypal) {
            payWay = 520;
        } else if (payType == APPayType.CreditCard) {
            payWay = 521;
        }
        return payWay;
    }

    public void payWithTypeAndParams(Activity activity, PayParams payParams, APPayType payType, String extInfo1, String extInfo2, PayCallback callback) {
        int payWay = resolvePayChannel(activity, payParams, payType, callback);
        this.payCallback = callback;
        // extInfo1 and extInfo2 are passed through to PayManager2 without being read here.
        PayManager2.payWithSignedParams(activity, payParams, payWay, extInfo1, extInfo2, callback);
    }

    @Deprecated
    public void queryOrderLegacy(PayParams payParams, OrderQueryCallback queryCallback) {
        // Empty strings, not nulls, are passed on when payParams is null.
        String orderId = "";
        String merchantId = "";
        String userId = "";
        if (payParams != null) {
            orderId = payParams.getOrderId();
            merchantId = payParams.getMerchantId();
            userId = payParams.getUserId();
        }
        OrderQueryHelper.queryOrder(merchantId, orderId, userId, queryCallback);
    }

    public void queryDefaultOrder(OrderQueryCallback queryCallback) {
        // Passes the static merchantKey, which is null until setMerchant has been called.
        OrderQueryHelper.queryOrder(merchantKey, queryCallback);
    }

    public void queryOrderById(String orderId, OrderQueryCallback queryCallback) {
        OrderQueryHelper.queryOrder(orderId, queryCallback);
    }

    public String getWxAppId() {
        return WxApiHelper.getInstance().getAppId();
    }

    public void setPayOutInvoke(IPayOutInvoke payOutInvoke) {
        this.payOutInvoke = payOutInvoke;
    }

    public void clearPayOutInvoke() {
        this.payOutInvoke = null;
    }

    /**
     * Clearing both references means later activity results reach no callback until a new payment
     * stores one.
     */
    public void release() {
        if (this.payOutInvoke != null) {
            this.payOutInvoke = null;
        }
        if (this.payCallback != null) {
            this.payCallback = null;
        }
    }
}
