package com.privetix.usercenter.login.utils;

/**
 * The login's security constants: the AES initial vector of AesUtils and the auth key the player
 * state is set up with. The app's own values are not in this tree and none is made here: both are
 * empty, so the AES calls return no result and the player state gets no key.
 */
public class SecurityConstantHelper {

    public static String getVector() {
        return "";
    }

    public static String getAuthKey() {
        return "";
    }
}
