package unnamed;

import android.os.Bundle;

/**
 * What a pay-center payment carries (PriveTixPayManager, APPayActivity01, PayManager2): the order,
 * its signature and time, the goods and the user, and which channels the cashier offers (-1 turns
 * a channel off). It travels to the cashier screen as intent extras (toBundle / fromBundle).
 */
public class PayParams {

    private String orderId;
    private String sign;
    private long time;
    private String rate;
    private int region;
    private String merchantId;
    private String userId;
    private String userName;
    private String goodsId;
    private String goodsName;
    private String goodsPrice;
    private String goodsDesc;
    private String payChannel;
    private String orderType;
    private int balancePayState;
    private int alipayState;
    private int wechatPayState;
    private String couponId;
    private String displayName;
    private boolean starMoneyEnabled;

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("orderId", orderId);
        bundle.putString("sign", sign);
        bundle.putLong("time", time);
        bundle.putString("rate", rate);
        bundle.putInt("region", region);
        bundle.putString("merchantId", merchantId);
        bundle.putString("userId", userId);
        bundle.putString("userName", userName);
        bundle.putString("goodsId", goodsId);
        bundle.putString("goodsName", goodsName);
        bundle.putString("goodsPrice", goodsPrice);
        bundle.putString("goodsDesc", goodsDesc);
        bundle.putString("payChannel", payChannel);
        bundle.putString("orderType", orderType);
        bundle.putInt("balancePayState", balancePayState);
        bundle.putInt("alipayState", alipayState);
        bundle.putInt("wechatPayState", wechatPayState);
        bundle.putString("couponId", couponId);
        bundle.putString("displayName", displayName);
        bundle.putBoolean("starMoneyEnabled", starMoneyEnabled);
        return bundle;
    }

    /** The params toBundle wrote; null without a bundle. */
    public static PayParams fromBundle(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        PayParams params = new PayParams();
        params.orderId = bundle.getString("orderId");
        params.sign = bundle.getString("sign");
        params.time = bundle.getLong("time");
        params.rate = bundle.getString("rate");
        params.region = bundle.getInt("region");
        params.merchantId = bundle.getString("merchantId");
        params.userId = bundle.getString("userId");
        params.userName = bundle.getString("userName");
        params.goodsId = bundle.getString("goodsId");
        params.goodsName = bundle.getString("goodsName");
        params.goodsPrice = bundle.getString("goodsPrice");
        params.goodsDesc = bundle.getString("goodsDesc");
        params.payChannel = bundle.getString("payChannel");
        params.orderType = bundle.getString("orderType");
        params.balancePayState = bundle.getInt("balancePayState");
        params.alipayState = bundle.getInt("alipayState");
        params.wechatPayState = bundle.getInt("wechatPayState");
        params.couponId = bundle.getString("couponId");
        params.displayName = bundle.getString("displayName");
        params.starMoneyEnabled = bundle.getBoolean("starMoneyEnabled");
        return params;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getSign() {
        return sign;
    }

    public long getTime() {
        return time;
    }

    public String getRate() {
        return rate;
    }

    public int getRegion() {
        return region;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public String getPayChannel() {
        return payChannel;
    }

    public String getOrderType() {
        return orderType;
    }

    public int getBalancePayState() {
        return balancePayState;
    }

    public int getAlipayState() {
        return alipayState;
    }

    public int getWechatPayState() {
        return wechatPayState;
    }

    public String getCouponId() {
        return couponId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public boolean isStarMoneyEnabled() {
        return starMoneyEnabled;
    }
}
