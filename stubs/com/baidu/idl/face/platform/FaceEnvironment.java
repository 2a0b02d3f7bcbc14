// Plain stand-in of the Baidu face SDK (com.baidu.idl.face.platform) for this app (the real SDK and its native detector are not rebuilt here), written from its callers.
package com.baidu.idl.face.platform;

/** The SDK's fixed settings. No tip texts come with this stand-in: every status has id 0. */
public class FaceEnvironment {

    public static int getTipsId(FaceStatusEnum status) {
        return 0;
    }
}
