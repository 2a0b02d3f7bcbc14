package com.privetix.usercenter.mine.domain.entity;

import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo;

import java.util.List;

/**
 * The server's answer to a login with an account's id and password (finding back an account):
 * the account's user data, the first entry being the logged-in user.
 */
public class FindBackUserInfoEntity {
    public List<BaseUserInfo> userData;
}
