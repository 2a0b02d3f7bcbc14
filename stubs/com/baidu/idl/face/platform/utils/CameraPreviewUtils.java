// Plain stand-in of the Baidu face SDK (com.baidu.idl.face.platform) for this app (the real SDK and its native detector are not rebuilt here), written from its callers.
package com.baidu.idl.face.platform.utils;

import android.graphics.Point;
import android.hardware.Camera;

import java.util.List;

/** Chooses a camera preview size. */
public class CameraPreviewUtils {

    /**
     * The largest supported preview size that fits the screen (either way round); the camera's
     * current size when none fits or no list is given.
     */
    public static Point getBestPreview(Camera.Parameters parameters, Point screen) {
        Camera.Size current = parameters.getPreviewSize();
        Point best = current == null ? new Point(screen.x, screen.y) : new Point(current.width, current.height);
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes == null) {
            return best;
        }
        int longSide = Math.max(screen.x, screen.y);
        int shortSide = Math.min(screen.x, screen.y);
        long bestArea = -1;
        for (Camera.Size size : sizes) {
            long area = (long) size.width * size.height;
            if (Math.max(size.width, size.height) <= longSide && Math.min(size.width, size.height) <= shortSide
                    && area > bestArea) {
                bestArea = area;
                best = new Point(size.width, size.height);
            }
        }
        return best;
    }
}
