package com.privetix.skeleton.modules.weex.entity;

/**
 * A page's request to open a chat or gift page with a user: the user and, for an order chat, the order id (0 for none).
 */
public class ImInfo extends BaseProtocolInfo {

    private String bid;
    private String nickname;
    private String portraits;
    private long orderId;

    public String getBid() {
        return bid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPortraits() {
        return portraits;
    }

    public long getOrderId() {
        return orderId;
    }
}
