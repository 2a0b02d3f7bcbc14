package com.privetix.imlibrary.im.message.entity;

/**
 * The order an IM message refers to, as MessageParse.parseImOrder reads it.
 */
public class ImOrderInfo {
    private String orderId;
    private int orderType;
    private long readyTime;
    private long serverTime;
    private long waitTime;
    private int status;
    private int isRapid;
    private String preOrderId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public long getReadyTime() {
        return readyTime;
    }

    public void setReadyTime(long readyTime) {
        this.readyTime = readyTime;
    }

    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public long getWaitTime() {
        return waitTime;
    }

    public void setWaitTime(long waitTime) {
        this.waitTime = waitTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIsRapid() {
        return isRapid;
    }

    public void setIsRapid(int isRapid) {
        this.isRapid = isRapid;
    }

    public String getPreOrderId() {
        return preOrderId;
    }

    public void setPreOrderId(String preOrderId) {
        this.preOrderId = preOrderId;
    }
}
