// Plain stand-in of the Baidu face SDK (com.baidu.idl.face.platform) for this app (the real SDK and its native detector are not rebuilt here), written from its callers.
package com.baidu.idl.face.platform.ui;

/** Hands the SDK the app's tip texts and sounds; with no SDK here there is nothing to hand. */
public class FaceSDKResSettings {

    public static void initializeResId() {
    }
}
