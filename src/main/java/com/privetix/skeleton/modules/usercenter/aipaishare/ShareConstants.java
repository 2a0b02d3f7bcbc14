package com.privetix.skeleton.modules.usercenter.aipaishare;

/**
 * The share platforms by the codes ShareHelper2 reports them with (mlogf): 1 QQ friends, 2 QQ
 * zone, 3 WeChat friends, 4 WeChat moments, 5 Sina Weibo.
 */
public final class ShareConstants {

    private ShareConstants() {
    }

    /** The platform's name for the share event; an unknown code gives the code itself. */
    public static String getPlatformName(int platformCode) {
        switch (platformCode) {
            case 1:
                return "QQ好友";
            case 2:
                return "QQ空间";
            case 3:
                return "微信好友";
            case 4:
                return "朋友圈";
            case 5:
                return "新浪微博";
            default:
                return String.valueOf(platformCode);
        }
    }
}
