package com.privetix.skeleton.modules.dynamic.entity;

/**
 * The answer to the user extra info request.
 */
public class UserExtraBean {

    private UserExtraEntity userExt;

    public UserExtraEntity getUserExt() {
        return userExt;
    }
}
