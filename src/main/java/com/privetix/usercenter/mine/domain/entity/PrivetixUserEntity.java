package com.privetix.usercenter.mine.domain.entity;

/**
 * The Privetix (partner site) account bound to the user, as the server answers it: that account's
 * user data (nickname and id).
 */
public class PrivetixUserEntity {

    private PrivetixUserData privetixUserData;

    public PrivetixUserData getPrivetixUserData() {
        return privetixUserData;
    }

    public static class PrivetixUserData {
        private String nickname;
        private String bid;

        public String getNickname() {
            return nickname;
        }

        public String getBid() {
            return bid;
        }
    }
}
