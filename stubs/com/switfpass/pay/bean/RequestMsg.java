// Plain stand-in of the SwiftPass payment SDK (com.switfpass.pay) for this app (the real SDK is not rebuilt here), written from its callers. It answers unpaid: no gateway is reached and no payment page opens.
package com.switfpass.pay.bean;

/** The order handed to a payment page. */
public class RequestMsg {

    private String tokenId;
    private String outTradeNo;
    private double money;
    private String tradeType;

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }
}
