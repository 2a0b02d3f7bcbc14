/*
 * Captures an activity's or a dialog's window decor view into a bitmap through the view's drawing
 * cache, shrinks it to three quarters size and delivers it through an RxJava Flowable that runs on
 * the io scheduler and is observed on the Android main thread. Each public entry wraps one
 * FlowableOnSubscribe class, which calls a private capture method and then scaleBitmap before
 * emitting onNext or onError. The dialog capture also inserts the full-size bitmap into the
 * MediaStore image gallery before scaling, and saveDialogToGallery emits only the string that
 * insert returns. None of the emitters calls onComplete, so a subscriber gets at most one item or
 * one error.
 */
package unnamed

import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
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
    fun captureActivityAsync(context: Activity): Flowable<Bitmap> {
        // retry(4L) resubscribes on error up to four times, so a failing activity capture is tried
        // up to five times before the error reaches the subscriber.
        return Flowable.create(ActivityCaptureSubscriber(context), BackpressureStrategy.BUFFER)
                .retry(4L)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    //获取Activity的截屏
    private fun captureDecorView(activity: Activity): Bitmap? {
        val view = activity.window?.decorView
        // Turning the cache off first drops any earlier cached bitmap, so buildDrawingCache
        // renders what the window shows now.
        view?.isDrawingCacheEnabled = false

        //启用DrawingCache并创建位图
        view?.isDrawingCacheEnabled = true
        view?.buildDrawingCache()
        // Returns the view's own cache bitmap rather than a copy, and null when the activity has
        // no window.
        return view?.drawingCache
    }

    class ActivityCaptureSubscriber(val activity: Activity) : FlowableOnSubscribe<Bitmap> {
        override fun subscribe(it: FlowableEmitter<Bitmap>) {
            // If no capture is made, scaleBitmap returns null and an error is signalled, as in
            // the dialog path.
            captureDecorView(activity).let { bitmap ->
                val scaledBitmap = scaleBitmap(bitmap)
                if (scaledBitmap != null) {
                    it.onNext(scaledBitmap)
                } else {
                    // A failed capture is signalled as an error with no message, which the retry
                    // in captureActivityAsync catches.
                    it.onError(Throwable())
                }
            }
        }
    }

    /**
     * dialog截屏
     */
    fun captureDialogAsync(dialog: Dialog?): Flowable<Bitmap> {
        return Flowable.create(DialogCaptureSubscriber(dialog), BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    //获取Dialog的截屏
    private fun captureDialog(dialog: Dialog?): Bitmap? {
        return dialog?.window?.decorView?.let {
            it.isDrawingCacheEnabled = false
            //启用DrawingCache并创建位图
            it.isDrawingCacheEnabled = true
            it.buildDrawingCache()
            // createBitmap copies the cache, so the dialog capture does not share the bitmap held
            // by the view.
            Bitmap.createBitmap(it.drawingCache)
        }
    }

    class DialogCaptureSubscriber(val dialog: Dialog?) : FlowableOnSubscribe<Bitmap> {
        override fun subscribe(it: FlowableEmitter<Bitmap>) {
            val bitmap = captureDialog(dialog)
            // Both a capture and the dialog's context are needed; saving runs before scaling, so
            // the gallery receives the full-size image.
            if (bitmap != null && dialog?.context != null) {
                //保存到相册
                saveToGallery(bitmap, dialog.context)
                //返回所需尺寸
                scaleBitmap(bitmap)?.let { bp ->
                    it.onNext(bp)
                }
            } else {
                // Unlike captureActivityAsync, this Flowable has no retry, so this error reaches
                // the subscriber at once.
                it.onError(Throwable())
            }
        }
    }

    //Dialog保存到相册
    fun saveDialogToGallery(dialog: Dialog?): Flowable<String> {
        return Flowable.create(DialogSaveSubscriber(dialog), BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    class DialogSaveSubscriber(val dialog: Dialog?) : FlowableOnSubscribe<String> {
        override fun subscribe(it: FlowableEmitter<String>) {
            val bitmap = captureDialog(dialog)
            // A null result from the gallery insert is turned into an empty string.
            if (bitmap != null && dialog?.context != null) {
                //保存到相册
                it.onNext(saveToGallery(bitmap, dialog.context) ?: "")
            } else {
                // A missing capture or context also emits an empty string instead of an error, so
                // subscribers must treat an empty string as failure.
                it.onNext("")
            }
        }
    }

    //保存当前bitmap到相册
    fun saveToGallery(bitmap: Bitmap, context: Context): String? = MediaStore.Images.Media.insertImage(context.contentResolver, bitmap, "sampleapp", "")

    //压缩Bitmap
    private fun scaleBitmap(origin: Bitmap?): Bitmap? {
        // A null input gives a null result, which is how both capture subscribers detect a failed
        // capture.
        if (origin == null) {
            return null
        } else {
            val w = origin.width
            val h = origin.height
            val matrix = Matrix()
            // Scales both axes by 0.75: a 1080 by 1920 capture becomes 810 by 1440.
            matrix.postScale(0.75f, 0.75f)
            // The true argument turns on filtering, so the downscaled pixels are smoothed instead
            // of sampled.
            val newBM = Bitmap.createBitmap(origin, 0, 0, w, h, matrix, true)
            return newBM
        }
    }
}
