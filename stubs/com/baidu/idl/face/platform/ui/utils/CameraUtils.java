// Plain stand-in of the Baidu face SDK (com.baidu.idl.face.platform) for this app (the real SDK and its native detector are not rebuilt here), written from its callers.
package com.baidu.idl.face.platform.ui.utils;

import android.hardware.Camera;

/** Camera helpers. */
public class CameraUtils {

    /** Releases the camera, if any; a camera that fails to release is left as it is. */
    public static void releaseCamera(Camera camera) {
        if (camera == null) {
            return;
        }
        try {
            camera.release();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }
}
