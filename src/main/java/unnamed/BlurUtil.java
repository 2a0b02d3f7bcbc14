/*
 * Produces a blurred, downscaled copy of a bitmap with RenderScript's intrinsic blur. The bitmap
 * is shrunk to 30% per side before blurring, and the result keeps that smaller size. Any failure,
 * including the class being unavailable, is logged and yields null. The finally block releases the
 * RenderScript objects on every path, including the early return.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.Log;

/**
 * 高斯模糊工具类
 */
public class BlurUtil {

    // 缩小比例
    private static final float DOWNSCALE_RATIO = 0.3f;

    /**
     *
     * @param context 上下文
     * @param inBitmap 需要模糊的bitmap
     * @param radius 模糊半径大小 在0~25之间
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static Bitmap blur(Context context, Bitmap inBitmap, float radius){
        Bitmap outBitmap = null;
        // ScriptIntrinsicBlur only accepts radii above 0, so use the smallest positive one.
        if(radius <= 0.0f) {
            radius = Float.MIN_VALUE;
        }

        // Radii above 25 are clamped to 25, so the usable range is just above 0 up to 25.
        if(radius > 25.0f){
            radius = 25.0f;
        }

        RenderScript rs = null;
        ScriptIntrinsicBlur theIntrinsic = null;
        Allocation tmpIn = null;
        Allocation tmpOut = null;
        try{
            // Throws ClassNotFoundException where the intrinsic is absent, which the catch below
            // turns into a null result.
            Class.forName("android.renderscript.ScriptIntrinsicBlur");

            // 在进行像素复制之前对图片在宽高方向上进行缩小 比例为DOWNSCALE_RATIO
            int width = Math.round(inBitmap.getWidth() * DOWNSCALE_RATIO);
            // E.g. 1080x1920 becomes 324x576; 5x5 rounds to 2x2 and still blurs, while 4x4 rounds
            // to 1x1.
            int height = Math.round(inBitmap.getHeight() * DOWNSCALE_RATIO);

            // Too small a size returns null before any RenderScript object is made.
            if(width < 2 || height < 2) {
                return outBitmap;
            }

            Bitmap croppedInBitmap = Bitmap.createScaledBitmap(inBitmap, width, height, false);
            // The output starts as a copy of the scaled input and is overwritten by the blur.
            outBitmap = Bitmap.createBitmap(croppedInBitmap);

            rs = RenderScript.create(context);
            theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            tmpIn = Allocation.createFromBitmap(rs, croppedInBitmap);
            tmpOut = Allocation.createFromBitmap(rs, outBitmap);
            theIntrinsic.setRadius(radius);
            theIntrinsic.setInput(tmpIn);
            theIntrinsic.forEach(tmpOut);
            // Copies the blurred pixels from the allocation back into the bitmap that is returned.
            tmpOut.copyTo(outBitmap);
        } catch (Exception e){
            Log.e("Blur_Error", "高斯模糊失败", e);
            outBitmap = null;
        } finally {
            if(tmpIn != null) {
                tmpIn.destroy();
            }
            if(tmpOut != null) {
                tmpOut.destroy();
            }
            if(theIntrinsic != null) {
                theIntrinsic.destroy();
            }
            if(rs != null) {
                rs.destroy();
            }
        }
        return outBitmap;
    }
}
