package com.privetix.skeleton.modules.order.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 订单信息（金额单位为分，时间单位为秒）
 */
public class OrderEntity implements Parcelable {

    private String orderId;
    private String preOrderId;
    private String categoryId;
    private String categoryName;
    private String serviceTypeId;
    private String serviceType;
    private String serviceTypeFormat;
    private String serviceMode;
    private String serviceId;
    private String themeName;
    private String number;
    private String unit;
    private String unitPrice;
    private String unitPriceFormat;
    private int evaluateStatus;
    private java.util.List<Integer> impressionTagIds;
    private long thirdMoney;
    private long price;
    private String priceFormat;
    private long originalPrice;
    private long payMoney;
    private String payMoneyFormat;
    private long walletPayMoney;
    private String couponId;
    private String payBid;
    private String serviceBid;
    private String payCenterId;
    private String orderStatus;
    private String serviceStatus;
    private String reportStatus;
    private int isRapid;
    private long orderTime;
    private long payTime;
    private long serviceStartTime;
    private long serviceEndTime;

    public OrderEntity() {
    }

    protected OrderEntity(Parcel in) {
        orderId = in.readString();
        preOrderId = in.readString();
        categoryId = in.readString();
        categoryName = in.readString();
        serviceTypeId = in.readString();
        serviceType = in.readString();
        serviceTypeFormat = in.readString();
        serviceMode = in.readString();
        serviceId = in.readString();
        themeName = in.readString();
        number = in.readString();
        unit = in.readString();
        unitPrice = in.readString();
        price = in.readLong();
        priceFormat = in.readString();
        originalPrice = in.readLong();
        payMoney = in.readLong();
        walletPayMoney = in.readLong();
        couponId = in.readString();
        payBid = in.readString();
        serviceBid = in.readString();
        payCenterId = in.readString();
        orderStatus = in.readString();
        serviceStatus = in.readString();
        reportStatus = in.readString();
        isRapid = in.readInt();
        orderTime = in.readLong();
        payTime = in.readLong();
        serviceStartTime = in.readLong();
        serviceEndTime = in.readLong();
        payMoneyFormat = in.readString();
        unitPriceFormat = in.readString();
        evaluateStatus = in.readInt();
        impressionTagIds = new java.util.ArrayList<>();
        in.readList(impressionTagIds, Integer.class.getClassLoader());
        thirdMoney = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderId);
        dest.writeString(preOrderId);
        dest.writeString(categoryId);
        dest.writeString(categoryName);
        dest.writeString(serviceTypeId);
        dest.writeString(serviceType);
        dest.writeString(serviceTypeFormat);
        dest.writeString(serviceMode);
        dest.writeString(serviceId);
        dest.writeString(themeName);
        dest.writeString(number);
        dest.writeString(unit);
        dest.writeString(unitPrice);
        dest.writeLong(price);
        dest.writeString(priceFormat);
        dest.writeLong(originalPrice);
        dest.writeLong(payMoney);
        dest.writeLong(walletPayMoney);
        dest.writeString(couponId);
        dest.writeString(payBid);
        dest.writeString(serviceBid);
        dest.writeString(payCenterId);
        dest.writeString(orderStatus);
        dest.writeString(serviceStatus);
        dest.writeString(reportStatus);
        dest.writeInt(isRapid);
        dest.writeLong(orderTime);
        dest.writeLong(payTime);
        dest.writeLong(serviceStartTime);
        dest.writeLong(serviceEndTime);
        dest.writeString(payMoneyFormat);
        dest.writeString(unitPriceFormat);
        dest.writeInt(evaluateStatus);
        dest.writeList(impressionTagIds);
        dest.writeLong(thirdMoney);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OrderEntity> CREATOR = new Creator<OrderEntity>() {
        @Override
        public OrderEntity createFromParcel(Parcel in) {
            return new OrderEntity(in);
        }

        @Override
        public OrderEntity[] newArray(int size) {
            return new OrderEntity[size];
        }
    };

    public String getOrderId() { return orderId; }

    public void setOrderId(String orderId) { this.orderId = orderId; }

    public String getPreOrderId() { return preOrderId; }

    public void setPreOrderId(String preOrderId) { this.preOrderId = preOrderId; }

    public String getCategoryId() { return categoryId; }

    public void setCategoryId(String categoryId) { this.categoryId = categoryId; }

    public String getCategoryName() { return categoryName; }

    public void setCategoryName(String categoryName) { this.categoryName = categoryName; }

    public String getServiceTypeId() { return serviceTypeId; }

    public void setServiceTypeId(String serviceTypeId) { this.serviceTypeId = serviceTypeId; }

    public String getServiceType() { return serviceType; }

    public void setServiceType(String serviceType) { this.serviceType = serviceType; }

    public String getServiceTypeFormat() { return serviceTypeFormat; }

    public void setServiceTypeFormat(String serviceTypeFormat) { this.serviceTypeFormat = serviceTypeFormat; }

    public String getServiceMode() { return serviceMode; }

    public void setServiceMode(String serviceMode) { this.serviceMode = serviceMode; }

    public String getServiceId() { return serviceId; }

    public void setServiceId(String serviceId) { this.serviceId = serviceId; }

    public String getThemeName() { return themeName; }

    public void setThemeName(String themeName) { this.themeName = themeName; }

    public String getNumber() { return number; }

    public void setNumber(String number) { this.number = number; }

    public String getUnit() { return unit; }

    public void setUnit(String unit) { this.unit = unit; }

    public String getUnitPrice() { return unitPrice; }

    /** The unit price in yuan as the server formats it (unitPrice is in fen). */
    public String getUnitPriceFormat() { return unitPriceFormat; }

    /** 1 once the order has been evaluated (OrderReviewActivity). */
    public int getEvaluateStatus() { return evaluateStatus; }

    /** The impression tags of the order's review (tag ids; null or empty before a review). */
    public java.util.List<Integer> getImpressionTagIds() { return impressionTagIds; }

    /** The part of the price paid through a third-party channel (fen); 0 when the wallet pays all. */
    public long getThirdMoney() { return thirdMoney; }

    public void setUnitPrice(String unitPrice) { this.unitPrice = unitPrice; }

    public long getPrice() { return price; }

    public void setPrice(long price) { this.price = price; }

    public String getPriceFormat() { return priceFormat; }

    public void setPriceFormat(String priceFormat) { this.priceFormat = priceFormat; }

    public long getOriginalPrice() { return originalPrice; }

    public void setOriginalPrice(long originalPrice) { this.originalPrice = originalPrice; }

    public long getPayMoney() { return payMoney; }

    /** The paid amount as the server formats it for display (shown after "¥"). */
    public String getPayMoneyFormat() { return payMoneyFormat; }

    public void setPayMoneyFormat(String payMoneyFormat) { this.payMoneyFormat = payMoneyFormat; }

    public void setPayMoney(long payMoney) { this.payMoney = payMoney; }

    public long getWalletPayMoney() { return walletPayMoney; }

    public void setWalletPayMoney(long walletPayMoney) { this.walletPayMoney = walletPayMoney; }

    public String getCouponId() { return couponId; }

    public void setCouponId(String couponId) { this.couponId = couponId; }

    public String getPayBid() { return payBid; }

    public void setPayBid(String payBid) { this.payBid = payBid; }

    public String getServiceBid() { return serviceBid; }

    public void setServiceBid(String serviceBid) { this.serviceBid = serviceBid; }

    public String getPayCenterId() { return payCenterId; }

    public void setPayCenterId(String payCenterId) { this.payCenterId = payCenterId; }

    public String getOrderStatus() { return orderStatus; }

    public void setOrderStatus(String orderStatus) { this.orderStatus = orderStatus; }

    public String getServiceStatus() { return serviceStatus; }

    public void setServiceStatus(String serviceStatus) { this.serviceStatus = serviceStatus; }

    public String getReportStatus() { return reportStatus; }

    public void setReportStatus(String reportStatus) { this.reportStatus = reportStatus; }

    public int getIsRapid() { return isRapid; }

    public void setIsRapid(int isRapid) { this.isRapid = isRapid; }

    public long getOrderTime() { return orderTime; }

    public void setOrderTime(long orderTime) { this.orderTime = orderTime; }

    public long getPayTime() { return payTime; }

    public void setPayTime(long payTime) { this.payTime = payTime; }

    public long getServiceStartTime() { return serviceStartTime; }

    public void setServiceStartTime(long serviceStartTime) { this.serviceStartTime = serviceStartTime; }

    public long getServiceEndTime() { return serviceEndTime; }

    public void setServiceEndTime(long serviceEndTime) { this.serviceEndTime = serviceEndTime; }
}
