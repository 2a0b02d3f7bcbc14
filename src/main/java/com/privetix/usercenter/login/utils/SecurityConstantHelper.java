package com.privetix.usercenter.login.utils;

import unnamed.AppConfig4;

/**
 * The login's security constants: the AES initial vector of AesUtils, read from the login
 * client's settings file (AppConfig4), and the auth key the player state is set up with, which
 * the app does not hold: it is empty, so the player state gets no key.
 */
public class SecurityConstantHelper {

    public static String getVector() {
        return AppConfig4.getInstance().getVector();
    }

    public static String getAuthKey() {
        return "";
    }
}
