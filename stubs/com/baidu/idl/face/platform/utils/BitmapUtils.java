// Plain stand-in of the Baidu face SDK (com.baidu.idl.face.platform) for this app (the real SDK and its native detector are not rebuilt here), written from its callers.
package com.baidu.idl.face.platform.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/** Bitmap helpers of the face check. */
public class BitmapUtils {

    /** The face image cut from a frame; no frame data is kept by this stand-in, so none. */
    public static Bitmap createLivenessBitmap(Context context, int[] argb, Rect rect) {
        return null;
    }

    /** The bitmap as JPEG of the given quality, in Base64 text; null for no bitmap. */
    public static String bitmapToJpegBase64(Bitmap bitmap, int quality) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
