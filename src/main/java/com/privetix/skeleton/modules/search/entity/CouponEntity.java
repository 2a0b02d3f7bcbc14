package com.privetix.skeleton.modules.search.entity;

/**
 * Answer of redeeming a word: status above 0 gives a coupon password, 0 shows the toast text, below 0 shows nothing.
 */
public class CouponEntity {

    private int status;
    private String toast;
    private CouponPasswordEntity couponPassword;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getToast() {
        return toast;
    }

    public void setToast(String toast) {
        this.toast = toast;
    }

    public CouponPasswordEntity getCouponPassword() {
        return couponPassword;
    }

    public void setCouponPassword(CouponPasswordEntity couponPassword) {
        this.couponPassword = couponPassword;
    }
}
