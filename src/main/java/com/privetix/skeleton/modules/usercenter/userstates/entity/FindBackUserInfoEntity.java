package com.privetix.skeleton.modules.usercenter.userstates.entity;

import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo;
import com.privetix.skeleton.modules.usercenter.mine.entity.UserAccountBidList;

import java.util.List;

/**
 * Plain holder, not Parcelable. The getters return the stored references unchanged, so both are
 * null until set.
 */
public class FindBackUserInfoEntity {

    private List<BaseUserInfo> userData;
    private UserAccountBidList accountList;

    public List<BaseUserInfo> getUserData() {
        return userData;
    }

    public void setUserData(List<BaseUserInfo> userData) {
        this.userData = userData;
    }

    public UserAccountBidList getAccountList() {
        return accountList;
    }

    public void setAccountList(UserAccountBidList accountList) {
        this.accountList = accountList;
    }
}
