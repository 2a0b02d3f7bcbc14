/*
 * Pulls frames from a local video to offer as cover candidates, lets the user pick a frame at a
 * chosen time, can lay a text sticker over it, and writes the result as a JPEG file. One
 * FFmpegMediaMetadataRetriever serves every frame fetch; getCoverBitmapList is the only place that
 * sets its data source, and the lazy metadata fields read from it once, on first use. Requests
 * from pushCoverFrame go through a debounced subject on an IO thread, and the resulting frame is
 * stored in coverBitmap on the main thread, where saveCover and captureView read it. Results reach
 * the screen through the view callbacks, and onDestroy releases the retriever.
 */
package unnamed

import io.reactivex.schedulers.Schedulers
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.Rect
import android.media.MediaMetadataRetriever
import android.os.Environment
import android.text.TextUtils
import android.util.Log
import android.view.View

import com.privetix.medialibrary.R
import com.privetix.medialibrary.sticker.TextStickerView
import com.privetix.medialibrary.sticker.entity.BgTextStickerEntity
import com.privetix.medialibrary.sticker.entity.ImgTextStickerEntity
import com.privetix.medialibrary.sticker.entity.TextStickerEntity
import com.privetix.medialibrary.video.entity.CoverSize
import com.privetix.skeleton.modules.medialibrary.entity.LocalMedia

import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.PublishSubject

import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.TimeUnit

import wseemann.media.FFmpegMediaMetadataRetriever

class VideoCoverExtractor : BasePresenter2<CoverEditView>() {

    /**
     * Directory under the external storage root where saved covers go; saveBitmap creates it when
     * needed.
     */
    private val savePath: String by lazy { Environment.getExternalStorageDirectory().absolutePath + "/videoCover" }

    /**
     * Shared by the nine-frame list and single-frame requests, which run on separate IO
     * subscriptions, which is why getFrameBytes is synchronized.
     */
    private val mmr by lazy { FFmpegMediaMetadataRetriever() }
    /**
     * Cached by lazy, so the value read on first access stays even if the data source changes
     * later; empty metadata gives 0.
     */
    private val videoWidth: Int by lazy {
        val temp = mmr.extractMetadata("video_width")
        if (TextUtils.isEmpty(temp))
            0
        else
            Integer.parseInt(temp)
    }
    private val videoHeight: Int by lazy {
        val temp = mmr.extractMetadata("video_height")
        if (TextUtils.isEmpty(temp))
            0
        else
            temp.toInt()
    }
    /**
     * Treated as milliseconds: getFrameBitmap clamps requested times to it and then multiplies by
     * 1000 to get the microseconds that the retriever takes.
     */
    private val videoDuration: Long by lazy {
        val temp = mmr.extractMetadata("duration")
        if (TextUtils.isEmpty(temp)) 0L else java.lang.Long.parseLong(temp)
    }
    /**
     * Raw metadata string, which may be null; rotateIfNeeded acts only when it is exactly "90".
     */
    private val videoRotation by lazy { mmr.extractMetadata("rotate") }

    /**
     * Last frame delivered by the cover subject; stays null until the first pushCoverFrame request
     * yields a bitmap.
     */
    private var coverBitmap: Bitmap? = null

    /**
     * Built during construction, so the pipeline is already subscribed before any pushCoverFrame
     * call.
     */
    private val coverSubject: PublishSubject<CoverSize> = createCoverSubject()

    /**
     * Built lazily because resolveColor needs the application context; showTools passes the list
     * unchanged to the view.
     */
    private val toolsList: List<TextStickerEntity> by lazy {
        listOf(
            TextStickerEntity(R.drawable.sticker_text_one,
                intArrayOf(5, 5, 5, 5), resolveColor(R.color.sticker_text_ff2c46), 24f, 24f),
            TextStickerEntity(R.drawable.sticker_text_two,
                intArrayOf(5, 5, 5, 5), resolveColor(R.color.sticker_text_2fb8ff), 24f, 24f),
            TextStickerEntity(R.drawable.sticker_text_three,
                intArrayOf(5, 5, 5, 5), resolveColor(R.color.sticker_text_ffa716), 24f, 24f),
            TextStickerEntity(R.drawable.sticker_text_four,
                intArrayOf(5, 5, 5, 5), resolveColor(R.color.sticker_text_be30ff), 24f, 24f),
            BgTextStickerEntity(R.drawable.sticker_text_bg_one,
                intArrayOf(5, 5, 5, 5), Color.WHITE, resolveColor(R.color.sticker_text_ff2c46), 24f, 24f),
            BgTextStickerEntity(R.drawable.sticker_text_bg_two,
                intArrayOf(5, 5, 5, 5), Color.WHITE, resolveColor(R.color.sticker_text_2fb8ff), 24f, 24f),
            BgTextStickerEntity(R.drawable.sticker_text_bg_three,
                intArrayOf(5, 5, 5, 5), Color.WHITE, resolveColor(R.color.sticker_text_be30ff), 24f, 24f),
            BgTextStickerEntity(R.drawable.sticker_text_bg_four,
                intArrayOf(5, 5, 5, 5), Color.WHITE, resolveColor(R.color.sticker_text_ffa716), 24f, 24f),
            BgTextStickerEntity(R.drawable.sticker_text_bg_five,
                intArrayOf(5, 5, 5, 5), Color.WHITE, resolveColor(R.color.sticker_text_00cb61), 24f, 24f),
            ImgTextStickerEntity(R.drawable.sticker_img_circle_one,
                intArrayOf(25, 22, 25, 35), resolveColor(R.color.sticker_text_333333), R.drawable.sticker_img_circle_one),
            ImgTextStickerEntity(R.drawable.sticker_img_circle_two,
                intArrayOf(25, 22, 25, 35), Color.WHITE, R.drawable.sticker_img_circle_two),
            ImgTextStickerEntity(R.drawable.sticker_img_circle_three,
                intArrayOf(25, 22, 25, 35), Color.WHITE, R.drawable.sticker_img_circle_three),
            ImgTextStickerEntity(R.drawable.sticker_img_circle_four,
                intArrayOf(25, 22, 25, 35), Color.WHITE, R.drawable.sticker_img_circle_four),
            ImgTextStickerEntity(R.drawable.sticker_img_circle_five,
                intArrayOf(25, 22, 25, 35), Color.WHITE, R.drawable.sticker_img_circle_five),
            ImgTextStickerEntity(R.drawable.sticker_img_daitou_one,
                intArrayOf(28, 26, 28, 42), resolveColor(R.color.sticker_text_333333), R.drawable.sticker_img_daitou_one),
            ImgTextStickerEntity(R.drawable.sticker_img_daitou_two,
                intArrayOf(28, 26, 28, 42), Color.WHITE, R.drawable.sticker_img_daitou_two),
            ImgTextStickerEntity(R.drawable.sticker_img_daitou_three,
                intArrayOf(28, 26, 28, 42), Color.WHITE, R.drawable.sticker_img_daitou_three),
            ImgTextStickerEntity(R.drawable.sticker_img_daitou_four,
                intArrayOf(28, 26, 28, 42), Color.WHITE, R.drawable.sticker_img_daitou_four),
            ImgTextStickerEntity(R.drawable.sticker_img_daitou_five,
                intArrayOf(28, 26, 28, 42), Color.WHITE, R.drawable.sticker_img_daitou_five),
            ImgTextStickerEntity(R.drawable.sticker_img_duang_one,
                intArrayOf(29, 29, 33, 44), resolveColor(R.color.sticker_text_333333), R.drawable.sticker_img_duang_one),
            ImgTextStickerEntity(R.drawable.sticker_img_duang_two,
                intArrayOf(29, 29, 33, 44), Color.WHITE, R.drawable.sticker_img_duang_two),
            ImgTextStickerEntity(R.drawable.sticker_img_duang_three,
                intArrayOf(29, 29, 33, 44), Color.WHITE, R.drawable.sticker_img_duang_three),
            ImgTextStickerEntity(R.drawable.sticker_img_duang_four,
                intArrayOf(29, 29, 33, 44), Color.WHITE, R.drawable.sticker_img_duang_four),
            ImgTextStickerEntity(R.drawable.sticker_img_duang_five,
                intArrayOf(29, 29, 33, 44), Color.WHITE, R.drawable.sticker_img_duang_five))
    }


    /**
     * The 10 ms debounce drops requests that are replaced within that window, so a fast series of
     * pushes fetches only the last one. A failed fetch is logged by doOnError, and retry()
     * resubscribes to the same subject, so later pushes are still handled.
     */
    private fun createCoverSubject(): PublishSubject<CoverSize> {
        val subject = PublishSubject.create<CoverSize>()
        val disposable = subject.debounce(10L, TimeUnit.MILLISECONDS)
            .map { getFrameBitmap(it, MediaMetadataRetriever.OPTION_CLOSEST) ?: throw IllegalStateException("Bitmap is null") }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError { it.printStackTrace() }
            .retry()
            .subscribeBy(
                onError = { it.printStackTrace() },
                onNext = { coverBitmap = it;view.showCover(it) })
        // Registered with addDisposable so the subscription belongs to the presenter's lifecycle.
        addDisposable(DisposableWrapper(disposable))
        return subject
    }

    /**
     * Only mimeType 2 goes through frame extraction; any other media just has its path shown as a
     * message.
     */
    fun loadCovers(localMedia: LocalMedia, width: Int, height: Int) {
        if (localMedia.mimeType == 2) {
            val disposable = getCoverBitmapList(localMedia, width, height)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onError = { it.printStackTrace();view.hideLoading() },
                    onNext = { view.showCovers(it) })
            addDisposable(DisposableWrapper(disposable))
        } else {
            view.showMessage(localMedia.path)
        }
    }

    /**
     * setDataSource runs on the calling thread at once, before subscribeOn takes effect; only the
     * map body runs on the IO thread.
     */
    private fun getCoverBitmapList(localMedia: LocalMedia, width: Int, height: Int): Flowable<List<Bitmap>> {
        mmr.setDataSource(localMedia.path)
        return Flowable.just(localMedia).map {
            val list = mutableListOf<Bitmap>()
            // Integer division spreads the nine frames evenly from time 0. For a duration of 9000
            // the times are 0, 1000 … 8000, so the last frame falls short of the end.
            val time = localMedia.duration / 9
            val millis = System.currentTimeMillis()
            for (index in 0 until 9) {
                // The requested size is doubled, so decodeSampled keeps twice the display
                // resolution as its lower bound.
                val coverSize = CoverSize(index * time, width * 2, height * 2)
                // OPTION_CLOSEST_SYNC picks the nearest key frame, which avoids decoding frames
                // that come after it.
                list.add(getFrameBitmap(coverSize, MediaMetadataRetriever.OPTION_CLOSEST_SYNC))
            }
            Log.e("TAG", "总耗时：" + (System.currentTimeMillis() - millis))
            list
        }
    }

    fun showTools() {
        view.showStickers(toolsList)
    }

    /**
     * The time is clamped to videoDuration and then scaled from ms to µs. For example, time 5000
     * with duration 4000 fetches the frame at 4_000_000 µs.
     */
    private fun getFrameBitmap(coverSize: CoverSize, option: Int): Bitmap {
        val millis = System.currentTimeMillis()
        val frameBytes =
            getFrameBytes((if (coverSize.time > videoDuration) videoDuration else coverSize.time) * 1000, option)
        val millis2 = System.currentTimeMillis()
        Log.e("TAG", "耗时：" + (millis2 - millis))
        // Arguments are passed height first, in the order decodeSampled declares them.
        return decodeSampled(frameBytes, coverSize.height, coverSize.width)
            .apply { Log.e("TAG", "转图片耗时" + (System.currentTimeMillis() - millis2)) }
    }

    // Falls back through the other seek options until a frame is returned
    @Synchronized
    private fun getFrameBytes(timeUs: Long, option: Int): ByteArray {
        // The caller's option is tried first. Each fallback skips the option already tried, and
        // the order is closest sync, next sync, previous sync, then closest.
        var bytes = mmr.getFrameAtTimeToByte(timeUs, option)
        if (bytes == null && option != MediaMetadataRetriever.OPTION_CLOSEST_SYNC) {
            bytes = mmr.getFrameAtTimeToByte(timeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
        }
        if (bytes == null && option != MediaMetadataRetriever.OPTION_NEXT_SYNC) {
            bytes = mmr.getFrameAtTimeToByte(timeUs, MediaMetadataRetriever.OPTION_NEXT_SYNC)
        }
        if (bytes == null && option != MediaMetadataRetriever.OPTION_PREVIOUS_SYNC) {
            bytes = mmr.getFrameAtTimeToByte(timeUs, MediaMetadataRetriever.OPTION_PREVIOUS_SYNC)
        }
        if (bytes == null && option != MediaMetadataRetriever.OPTION_CLOSEST) {
            bytes = mmr.getFrameAtTimeToByte(timeUs, MediaMetadataRetriever.OPTION_CLOSEST)
        }
        return bytes
    }

    /**
     * Two passes: the bounds-only decode fills outWidth and outHeight without allocating pixels,
     * and those values pick the sample size for the real decode.
     */
    private fun decodeSampled(data: ByteArray, reqHeight: Int, reqWidth: Int): Bitmap {
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeByteArray(data, 0, data.size, options)
        options.inJustDecodeBounds = false
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight)

        val bitmap = BitmapFactory.decodeByteArray(data, 0, data.size, options)
        return rotateIfNeeded(bitmap)
    }

    /**
     * Rotation is about the centre with filtering; createBitmap sizes the output to the rotated
     * bounds, so width and height swap. Any other rotate value returns the source as it is.
     */
    private fun rotateIfNeeded(source: Bitmap): Bitmap {
        if ("90" == videoRotation) {
            val matrix = Matrix()
            matrix.setRotate(java.lang.Float.parseFloat(videoRotation), source.width.toFloat() / 2, source.height.toFloat() / 2)
            return Bitmap.createBitmap(source, 0, 0, source.width, source.height, matrix, true)
        }
        return source
    }

    /**
     * Doubles the sample size while either half dimension divided by it still exceeds the request.
     * For 1920×1080 with a request of 480×270: at 1, 960 > 480; at 2, 480 and 540/2 = 270 no
     * longer exceed, so the result is 2 and the bitmap decodes at 960×540.
     */
    private fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
        var inSampleSize = 1
        val height = options.outHeight
        val width = options.outWidth

        if (height > reqHeight || width > reqWidth) {
            val halfWidth = width / 2
            val halfHeight = height / 2
            while (halfWidth / inSampleSize > reqWidth || halfHeight / inSampleSize > reqHeight) {
                inSampleSize *= 2
            }
        }
        return inSampleSize
    }

    /**
     * Scaled frame, with the target size clamped to the video's own size.
     */
    private fun getScaledFrame(timeUs: Long, option: Int, dstWidth: Int, dstHeight: Int): Bitmap? {
        // A target outside the range 1..video size falls back to the full video size. For example,
        // 0 or 4000 on a 1920-wide video becomes 1920.
        val width = if (dstWidth > 0 && dstWidth <= videoWidth) dstWidth else videoWidth
        val height = if (dstHeight > 0 && dstHeight <= videoHeight) dstHeight else videoHeight
        return mmr.getScaledFrameAtTime(timeUs, option, width, height)
    }

    /**
     * Base cleanup runs first; any exception from releasing the retriever is logged, not
     * propagated.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            mmr.release()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only queues the request. The frame arrives through the debounced pipeline after at least 10
     * ms, and the time is in ms like the other CoverSize times.
     */
    fun pushCoverFrame(time: Long, width: Int, height: Int) {
        coverSubject.onNext(CoverSize(time, width, height))
    }

    private fun resolveColor(res: Int): Int {
        return SkeletonDI.appCmp().applicationContext().resources.getColor(res)
    }

    /**
     * There are three paths. With a sticker, the cover view and sticker are composited and saved.
     * For mimeType 2 without a sticker, the last picked frame is saved, or showLoading is called
     * if none exists. Otherwise the original file is handed back.
     */
    fun saveCover(localMedia: LocalMedia, coverView: View, b: TextStickerView?) {
        if (b != null) {
            // subscribeOn(main) keeps captureView on the main thread, where it reads view state;
            // only saving switches to IO.
            Flowable.just(coverView)
                .map { captureView(it, b) }
                .observeOn(Schedulers.io())
                .map { saveBitmap(it) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onError = { it.printStackTrace();view.showLoading() },
                    onNext = { view.showVideo(it) })
        } else if (localMedia.mimeType == 2) {
            coverBitmap?.run {
                // Here subscribeOn(io) moves the JPEG encoding and file writing off the main
                // thread.
                Flowable.just(this)
                    .map { saveBitmap(it) }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeBy(
                        onError = { it.printStackTrace();view.showLoading() },
                        onNext = { view.showVideo(it) })
            } ?: view.showLoading()
        } else {
            view.showVideo(File(localMedia.path))
        }
    }

    /**
     * Draws the picked frame, or the view itself if no frame exists, onto a bitmap the size of the
     * view, then the sticker at its on-screen position and rotation.
     */
    private fun captureView(view: View, stickerView: TextStickerView): Bitmap {
        val width = view.width
        val height = view.height
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawFilter = PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
        coverBitmap?.run {
            // Stretches the frame to fill the view bounds, whatever its aspect ratio.
            val rect = Rect(0, 0, width, height)
            canvas.drawBitmap(this, null, rect, Paint())
        } ?: view.draw(canvas)
        val stickerWidth = stickerView.width
        val stickerHeight = stickerView.height
        // The pivot is the sticker's own centre, the view's default pivot.
        val px = stickerWidth / 2f
        val py = stickerHeight / 2f
        // Position is layout offset plus translation. Only the vertical offset is taken relative
        // to the cover view's top; the horizontal one uses the sticker's left as it is.
        val x = stickerView.left + stickerView.translationX
        val y = stickerView.top - view.top + stickerView.translationY
        // The translation comes before the rotation, so the pivot is taken in the sticker's own
        // coordinates.
        canvas.translate(x, y)
        canvas.rotate(stickerView.rotation, px, py)
        // The sticker draws its own content into the translated and rotated canvas.
        stickerView.draw(canvas)
        return bitmap
    }

    private fun saveBitmap(targetBitmap: Bitmap): File {
        var fos: FileOutputStream? = null
        // The file name is the current time in ms with no extension, and the content is JPEG at
        // quality 80.
        val result = File("$savePath/${System.currentTimeMillis()}")
        try {
            // Directories are created only when the target file does not yet exist.
            if (!result.exists()) {
                File(savePath).mkdirs()
                result.createNewFile()
            }
            fos = FileOutputStream(result)
            targetBitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos)
        } finally {
            fos?.close()
        }
        return result
    }
}
