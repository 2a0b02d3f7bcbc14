package com.privetix.skeleton.modules.dynamic.entity;

/**
 * Rules of the app package's channel for the logged-in user; isShowRedeemCode is 1 when the
 * redeem code entry is shown.
 */
public class PackageChannelRule {

    private int isShowRedeemCode;

    public int isShowRedeemCode() {
        return isShowRedeemCode;
    }
}
