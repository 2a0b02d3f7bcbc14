// Plain stand-in of the Baidu face SDK (com.baidu.idl.face.platform) for this app (the real SDK and its native detector are not rebuilt here), written from its callers.
package com.baidu.idl.face.platform;

import java.util.HashMap;

/** Hears the end of a liveness check, with the images it kept as Base64 text by name. */
public interface ILivenessStrategyCallback {

    void onLivenessCompletion(FaceStatusEnum status, String message, HashMap<String, String> base64ImageMap);
}
