/*
 * Turns face-detection statuses into prompt text and keeps liveness frames as Base64 JPEG strings.
 * Status texts are resolved through FaceEnvironment resource ids and cached in mTipsMap. Images
 * are stored in mBase64ImageMap under the liveness type's name, where subclasses and the package
 * can read them.
 */
package com.baidu.idl.face.platform.strategy;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import com.baidu.idl.face.platform.FaceEnvironment;
import com.baidu.idl.face.platform.FaceStatusEnum;
import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.baidu.idl.face.platform.utils.BitmapUtils;

import java.util.HashMap;

public class TipsHelper {

    private HashMap<FaceStatusEnum, String> mTipsMap = new HashMap<FaceStatusEnum, String>();
    protected HashMap<String, String> mBase64ImageMap = new HashMap<String, String>();

    public String getStatusTextResId(Context context, FaceStatusEnum status) {
        String resText = "";
        // A cached text is returned at once. A status without a positive resource id yields an
        // empty string and is not cached, so it is looked up again on the next call.
        if (mTipsMap.containsKey(status)) {
            resText = mTipsMap.get(status);
        } else {
            int resId = FaceEnvironment.getTipsId(status);
            if (resId > 0) {
                resText = context.getResources().getString(resId);
                mTipsMap.put(status, resText);
            }
        }
        return resText;
    }

    private void saveLivenessImage(Context context, LivenessTypeEnum type,
                                   int[] argb, Rect rect) {

        // Only the first frame for each liveness type is kept; later frames of that type are
        // ignored.
        if (!mBase64ImageMap.containsKey(type.name())) {
            Bitmap bitmap = BitmapUtils.createLivenessBitmap(context, argb, rect);

            String b64 = BitmapUtils.bitmapToJpegBase64(bitmap, 80);

            // If encoding gives nothing, no entry is made, so the next call for this type tries
            // again.
            if (b64 != null && b64.length() > 0) {
                // Replaces each backslash-slash pair with a plain slash.
                b64 = b64.replace("\\/", "/");
                mBase64ImageMap.put(type.name(), b64);
            }

            // The bitmap is recycled whether or not encoding worked, since only the string is
            // kept.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }
}
