package com.privetix.skeleton.modules.usercenter.mine.entity;

/**
 * A user's identity checks: real-name (isRealInfoCertification) and face (isCertification),
 * 1 = passed.
 */
public class AuthState {

    public Integer isRealInfoCertification;

    public Integer isCertification;

    public Integer isCertification() {
        return isCertification;
    }
}
