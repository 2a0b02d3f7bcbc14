package unnamed

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.provider.MediaStore
import io.reactivex.BackpressureStrategy

object ScreenCaptureHelper {
    /**
     * activity截屏
     */
    fun captureActivityAsync(context: Activity): klr<Bitmap> {
        return klr.a(ActivityCaptureSubscriber(context), BackpressureStrategy.BUFFER)
                .e(4L)
                .c(loa.b())
                .a(knb.a())
    }

    //获取Activity的截屏
    private fun captureDecorView(activity: Activity): Bitmap? {
        val view = activity.window?.decorView
        // Disabling the cache first drops any earlier cache, so buildDrawingCache draws the
        // current screen instead of returning an old bitmap.
        view?.isDrawingCacheEnabled = false

        //启用DrawingCache并创建位图
        view?.isDrawingCacheEnabled = true
        view?.buildDrawingCache()
        // This is the view's own cache bitmap, not a copy; scaleBitmap builds a new bitmap from
        // it.
        return view?.drawingCache
    }

    class ActivityCaptureSubscriber(val activity: Activity) : klu<Bitmap> {
        override fun a(it: klt<Bitmap>) {
            // If no capture is made, scaleBitmap returns null and nothing is emitted, with no
            // error, unlike the dialog path.
            captureDecorView(activity).let { bitmap ->
                val scaledBitmap = scaleBitmap(bitmap)
                scaledBitmap?.let { nextScaledBitmap ->
                    it.a(nextScaledBitmap)
                }
            }
        }
    }

    /**
     * dialog截屏
     */
    fun captureDialogAsync(dialog: Dialog?): klr<Bitmap> {
        return klr.a(DialogCaptureSubscriber(dialog), BackpressureStrategy.BUFFER)
                .c(loa.b())
                .a(knb.a())
    }

    //获取Dialog的截屏
    private fun captureDialog(dialog: Dialog?): Bitmap? {
        return dialog?.window?.decorView?.let {
            it.isDrawingCacheEnabled = false
            //启用DrawingCache并创建位图
            it.isDrawingCacheEnabled = true
            it.buildDrawingCache()
            // Copied so the result no longer depends on the view's drawing cache.
            Bitmap.createBitmap(it.drawingCache)
        }
    }

    class DialogCaptureSubscriber(val dialog: Dialog?) : klu<Bitmap> {
        override fun a(it: klt<Bitmap>) {
            val bitmap = captureDialog(dialog)
            if (bitmap != null && dialog?.context != null) {
                //保存到相册
                saveToGallery(bitmap, dialog.context)
                //返回所需尺寸
                scaleBitmap(bitmap)?.let { bp ->
                    it.a(bp)
                }
            } else {
                it.a(Throwable())
            }
        }
    }

    //Dialog保存到相册
    fun saveDialogToGallery(dialog: Dialog?): klr<String> {
        return klr.a(DialogSaveSubscriber(dialog), BackpressureStrategy.BUFFER)
                .c(loa.b())
                .a(knb.a())
    }

    class DialogSaveSubscriber(val dialog: Dialog?) : klu<String> {
        override fun a(it: klt<String>) {
            val bitmap = captureDialog(dialog)
            if (bitmap != null && dialog?.context != null) {
                //保存到相册
                it.a(saveToGallery(bitmap, dialog.context) ?: "")
            } else {
                it.a("")
            }
        }
    }

    //保存当前bitmap到相册
    fun saveToGallery(bitmap: Bitmap, context: Context): String? = MediaStore.Images.Media.insertImage(context.contentResolver, bitmap, "sampleapp", "")

    //压缩Bitmap
    private fun scaleBitmap(origin: Bitmap?): Bitmap? {
        if (origin == null) {
            return null
        } else {
            val w = origin.width
            val h = origin.height
            val matrix = Matrix()
            // Both sides shrink to 75%; for example, 1080x1920 becomes 810x1440. The last argument
            // true turns on filtering.
            matrix.postScale(0.75f, 0.75f)
            val newBM = Bitmap.createBitmap(origin, 0, 0, w, h, matrix, true)
            return newBM
        }
    }
}
