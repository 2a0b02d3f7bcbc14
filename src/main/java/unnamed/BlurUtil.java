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
        if(radius < 0.0f) {
            radius = 0.0f;
        }

        // 25 is the largest radius ScriptIntrinsicBlur accepts.
        if(radius > 25.0f){
            radius = 25.0f;
        }

        try{
            // Throws where the blur intrinsic is missing, and the catch below turns that into
            // null.
            Class.forName("android.renderscript.ScriptIntrinsicBlur");

            // 在进行像素复制之前对图片在宽高方向上进行缩小 比例为DOWNSCALE_RATIO
            int width = Math.round(inBitmap.getWidth() * DOWNSCALE_RATIO);
            // For example, 1080 by 1920 shrinks to 324 by 576, and the result stays at that size.
            int height = Math.round(inBitmap.getHeight() * DOWNSCALE_RATIO);

            // Sides under 5 px round to below 2 and give null.
            if(width < 2 || height < 2) {
                return outBitmap;
            }

            Bitmap croppedInBitmap = Bitmap.createScaledBitmap(inBitmap, width, height, false);
            outBitmap = Bitmap.createBitmap(croppedInBitmap);

            RenderScript rs = RenderScript.create(context);
            ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            Allocation tmpIn = Allocation.createFromBitmap(rs, croppedInBitmap);
            Allocation tmpOut = Allocation.createFromBitmap(rs, outBitmap);
            theIntrinsic.setRadius(radius);
            theIntrinsic.setInput(tmpIn);
            theIntrinsic.forEach(tmpOut);
            tmpOut.copyTo(outBitmap);
        } catch (Exception e){
            Log.e("Blur_Error", "Android版本过低");
            outBitmap = null;
        }
        return outBitmap;
    }
}
