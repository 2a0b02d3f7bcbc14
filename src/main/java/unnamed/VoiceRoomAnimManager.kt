/*
 * Runs the voice room's gift and banner effects through one shared manager. Property animators
 * slide banner views in from either screen edge. SVGA animations are fetched over the network, and
 * WebP gift animations come either from a local gift cache file or from a URL that Glide
 * downloads. Gift playback reports through an Int callback: -1 for a skipped or failed load, 1
 * when a stream reaches the view in loadImageFromStream, and 0 when playback finishes.
 * showGiftAnimation stores the current entity in the ImageView tag so a later call can extend the
 * running loop count, while animatingViews serves as the per-view stop flag for the chained rocket
 * animation.
 */
package unnamed

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.ViewTarget
import com.bumptech.glide.request.transition.Transition
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.net.http.HttpResponseCache
import android.support.rastermill.FrameSequenceDrawable
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import com.privetix.hunter.voicerecptionhall.R
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomGiftLineEntity
import com.privetix.ui.view.WebPImageView
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.net.URL

/**
 * The overridden members come from ImageLoader2, and callers are expected to share the single
 * object exposed by instance.
 */
class VoiceRoomAnimManager : ImageLoader2 {

    /**
     * Used as the log tag when stream loading fails in loadImageAsCircle and loadImageFromStream.
     */
    private val tag = this.javaClass.simpleName

    /**
     * 动画清单进行管理的控件对应的关系表
     */
    var animatingViews = HashMap<ImageView, Boolean>()

    companion object {

        // Kotlin's lazy is synchronized by default, so the first access builds exactly one manager
        // even if several threads ask at once.
        val instance: VoiceRoomAnimManager by lazy { Holder().manager }
    }

    private class Holder {
        val manager = VoiceRoomAnimManager()
    }

    /**
     * Clears any view animation first so an old one does not fight the new x updates; the listener
     * is attached to the set, so the caller hears start and end.
     */
    fun slideIn(slideView: View, listener: Animator.AnimatorListener) {
        slideView.clearAnimation()
        val animator = createSlideInAnimator(slideView)

        val set = AnimatorSet()
        set.play(animator)
        set.addListener(listener)
        set.start()
    }

    /**
     * Moves x from minus the view's width (fully hidden past the left edge) to 12dp from the left
     * over 400 ms; a 300px view starts at x=-300. ofFloat has no target property here, so the
     * update listener writes x on each frame.
     */
    private fun createSlideInAnimator(slideView: View): ValueAnimator {
        //初始从屏幕左侧隐藏开始到右侧露出12DP 尺寸
        val animator = ObjectAnimator.ofFloat(-slideView.width.toFloat(), DensityUtils.dp2px(SkeletonDI.appCmp().applicationContext(), 12f).toFloat())
        animator.interpolator = AccelerateInterpolator()
        animator.addUpdateListener { valueAnimator ->
            val value = valueAnimator.animatedValue as Float
            slideView.x = value
            slideView.invalidate()
        }
        animator.duration = 400
        return animator
    }

    /**
     * Moves x from the screen width to screen width minus view width over 500 ms; with a 1080px
     * screen and a 300px view, x goes from 1080 to 780, so the view enters from the right until
     * its right side meets the screen edge.
     */
    private fun createSlideOutAnimator(view: View): ValueAnimator {
        //set start and end values
        val deviceWidth = DensityUtils.getScreenWidth(SkeletonDI.appCmp().applicationContext())
        val animator = ObjectAnimator.ofFloat(deviceWidth.toFloat(), (deviceWidth - view.width).toFloat())
        animator.interpolator = AccelerateInterpolator()

        animator.addUpdateListener { valueAnimator ->
            val value = valueAnimator.animatedValue as Float
            view.x = value
            view.invalidate()
        }

        animator.duration = 500
        return animator
    }


    /**
     * Same flow as slideIn, but uses the right-edge animator.
     */
    override fun startAnimation(slideView: View, listener: Animator.AnimatorListener) {
        slideView.clearAnimation()
        val animator = createSlideOutAnimator(slideView)

        val set = AnimatorSet()
        set.play(animator)
        set.addListener(listener)
        set.start()
    }

    /**
     * Makes the view visible before parsing starts, so the drawable shows as soon as the parse
     * completes; parse failures and onError are only printed or ignored.
     */
    fun playSvgaFromUrl(svgaGift: SVGAImageView, gifB: String) {
        svgaGift.visibility = View.VISIBLE // 只需要设置可见就可以了
        // The HTTP response cache is process-wide, so it is installed only when none exists yet.
        if (HttpResponseCache.getInstalled() == null) {
            val applicationContext1: File? = SkeletonDI.appCmp().applicationContext().applicationContext.cacheDir
            val cache = File(applicationContext1, "http")
            // 128 * 1024 * 1024 = 134,217,728 bytes, which still fits in an Int before the toLong
            // conversion.
            HttpResponseCache.install(cache, (128 * 1024 * 1024).toLong())
        }

        val parser4 = SVGAParser(SkeletonDI.appCmp().applicationContext())

        // The custom downloader must be set before parse so that the download goes through OkHttp.
        setupDownloader(parser4)

        try {

            // URL() throws for a malformed string, which the outer catch only prints.
            parser4.parse(URL(gifB), object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    var drawable = SVGADrawable(videoItem)
                    svgaGift.setImageDrawable(drawable)
                    try {
                        // Wrapped so that a failure while starting does not escape the parse
                        // completion callback.
                        svgaGift.startAnimation()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onError() {
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 停止动画
     */
    fun stopSvgaAnimation(svgaGift: SVGAImageView) {
        // Posted to the main thread so it can be called from any thread. Unlike playSvgaAsset's
        // finish handler, which uses GONE, this leaves the view INVISIBLE so it keeps its layout
        // space.
        ThreadUtils.runOnMain(object : Runnable {
            override fun run() {
                svgaGift.clearsAfterStop = true
                svgaGift.stopAnimation()
                svgaGift.visibility = View.INVISIBLE
            }
        })
    }

    /**
     * Stops and clears any previous playback before reusing the view, then sets up the same cache
     * and downloader as playSvgaFromUrl.
     */
    fun playSvgaAsset(svgaGift: SVGAImageView) {
        svgaGift.clearsAfterStop = true
        svgaGift.stopAnimation()
        svgaGift.visibility = View.VISIBLE  // 只需要设置可见就可以了
        if (HttpResponseCache.getInstalled() == null) {
            val applicationContext1: File? = SkeletonDI.appCmp().applicationContext().applicationContext.cacheDir
            val cache = File(applicationContext1, "http")
            HttpResponseCache.install(cache, (128 * 1024 * 1024).toLong())
        }
        val parser3 = SVGAParser(SkeletonDI.appCmp().applicationContext())

        setupDownloader(parser3)

        try {
            parser3.parse("", object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    var drawable = SVGADrawable(videoItem)
                    svgaGift.setImageDrawable(drawable)
                    try {
                        svgaGift.startAnimation()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onError() {

                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // When playback finishes, the view stops and is hidden with GONE, so it no longer takes up
        // layout space.
        svgaGift.callback = object : SVGACallback {
            override fun onFinished() {
                svgaGift.stopAnimation()
                svgaGift.visibility = View.GONE
            }

            override fun onPause() {}

            override fun onRepeat() {}

            override fun onStep(frame: Int, percentage: Double) {}
        }
    }

    /**
     * Each download runs on a new thread with its own OkHttpClient; the response body's byte
     * stream goes to complete, and an IOException goes to failure.
     */
    private fun setupDownloader(parser: SVGAParser) {
        val urlLoader = object : SVGAParser.FileDownloader() {
            override fun resume(url: URL, complete: (InputStream) -> Unit, failure: (Exception) -> kotlin.Unit) {
                Thread({
                    val client = OkHttpClient()
                    val request = Request.Builder().url(url).get().build()
                    try {
                        client.newCall(request).execute().body()?.byteStream()?.let { complete(it) }
                    } catch (e: IOException) {
                        e.printStackTrace()
                        failure(e)
                    }
                }).start()
            }
        }
        parser.fileDownloader = urlLoader
    }

    /**
     * Entities that are not lottery bags return without calling either callback; bags with
     * isShowAnim 0 or no cached file get -1.
     */
    fun playLotteryAnimation(giftEntity: VoiceRoomGiftLineEntity, callback: (Int) -> Unit, animCallback: (String, Long, (Int) -> Unit) -> Unit) {

        Logger2.info("房间福袋动画", giftEntity.gift?.giftName)
        if (giftEntity.isLotteryBag) {
            if (giftEntity.gift?.isShowAnim == 0) {
                callback(-1)
            } else {
                val num = giftEntity.extraCrtl?.batterCount ?: 0L
                val startNum = giftEntity.extraCrtl?.curCount ?: 0L
                // The loop count covers every hit from curCount up to batterCount; with
                // batterCount 5 and curCount 3 it is 3, and with both missing it is 1.
                val loopCount = num - startNum + 1
                giftEntity.extraCrtl?.animLoopCount = loopCount

                val giftCacheManager = GiftCacheManager.getInstance()
                // Playback relies only on the gift's cached file at GiftCacheManager's path
                // existing; no download is attempted here.
                val gfilePath = giftCacheManager.getGiftFilePath(giftEntity.gift?.giftId?.toString() ?: "")
                val file = File(gfilePath)
                if (!file.exists()) {
                    callback(-1)
                } else {
                    // The caller receives the file path, the loop count and the original callback,
                    // so it plays the animation itself and reports the result.
                    animCallback.invoke(gfilePath, loopCount, callback)
                }
            }
        }
    }

    /**
     * Either extends a playback already running on this view or starts a new one, storing the
     * entity in imageView.tag either way.
     */
    fun showGiftAnimation(imageView: ImageView, giftEntity: VoiceRoomGiftLineEntity, callback: (Int) -> Unit) {
        //动画资源
        if (giftEntity.gift?.isShowAnim == 0) {
            callback(-1)
        } else {

            //批量的情况下计数时间应该在连击数的基础上的递加
            //其余情况，重新按照默认机制计数
            //已经关联过了
            val attachData: VoiceRoomGiftLineEntity? = if (imageView.tag != null) {
                // as? yields null when the tag holds another type, so such views fall through to a
                // fresh load.
                imageView.tag as? VoiceRoomGiftLineEntity
            } else {
                null
            }

            // Both shortcuts need a non-null drawable, meaning the previous playback has not yet
            // finished; loadImageFromStream's finish listener clears both the drawable and the
            // tag.
            if (attachData != null) {
                attachData?.let {
                    //检查是否为同一批次数据
                    if (it.batterFlag == giftEntity.batterFlag) {
                        //检查缓存中的内容
                        if (imageView.drawable != null) {
                            (imageView.drawable as? FrameSequenceDrawable)?.setLoopCount((giftEntity.extraCrtl?.batterCount)?.toInt() ?: 0)
                            // For the same batch, the loop count becomes the whole batterCount
                            // rather than the remainder; batterCount 7 gives 7 loops. It returns
                            // without calling callback.
                            giftEntity.extraCrtl?.animLoopCount = giftEntity.extraCrtl?.batterCount ?: 0L
                            imageView.tag = giftEntity
                            return
                        }
                    }

                    //检查是否为同一礼物数据
                    if (it.gift?.giftId == giftEntity.gift?.giftId) {
                        //检查缓存
                        if (imageView.drawable != null) {
                            // For the same gift in a new batch, the new batch's loops are added to
                            // the count already stored; with batterCount 10, curCount 8 and a
                            // previous animLoopCount of 2, the result is 3 + 2 = 5.
                            val loopNum = ((giftEntity.extraCrtl?.batterCount)?.toInt() ?: 0).let { batterNum ->
                                val curNum = giftEntity.extraCrtl?.curCount?.toInt() ?: 0
                                val batchNum = batterNum - curNum
                                //把当前批次加入到循环中
                                (batchNum + 1) + (it.extraCrtl?.animLoopCount ?: 0L)
                            }
                            (imageView.drawable as? FrameSequenceDrawable)?.setLoopCount(loopNum.toInt())
                            giftEntity.extraCrtl?.animLoopCount = loopNum
                            // The tag now holds the newest entity, so the next call compares
                            // against it and adds to its accumulated animLoopCount.
                            imageView.tag = giftEntity
                            return
                        }
                    }

                }

            }
            // A fresh play uses batterCount - curCount + 1; 4 and 2 give 3, and both missing give
            // 1.
            val animCount = (giftEntity.extraCrtl?.batterCount ?: 0L).let {
                val num = giftEntity.extraCrtl?.curCount ?: 0L
                val newNum = (it - num)
                newNum + 1
            }

            // The count and tag are stored before loading so that overlapping calls can merge into
            // this playback.
            giftEntity.extraCrtl?.animLoopCount = animCount
            imageView.tag = giftEntity
            // The nobility path plays the URL from gifSwebp once, whatever animCount is.
            if (giftEntity.isNobilityAnimation == 1) {
                //走贵族动画网络链接
                val url = giftEntity.gift?.giftIcons?.gifSwebp ?: ""
                loadImageWithSize(imageView.context, imageView, url, 1, callback)
            } else {
                // A count of zero or less is raised to 1, so a cached animation plays at least
                // once.
                loadImageFromUrl(imageView, giftEntity.gift?.giftId?.toString() ?: "", if (animCount.toInt() > 0) animCount.toInt() else 1,
                        callback)
            }

        }
    }

    /**
     * A gift counts as cached exactly when its file exists at GiftCacheManager's path.
     */
    override fun isImageCached(giftId: String): Boolean {
        val giftCacheManager = GiftCacheManager.getInstance()
        val gfilePath = giftCacheManager.getGiftFilePath(giftId)
        val file = File(gfilePath)
        return file.exists()
    }

    /**
     * Only maps the gift id to its cache path; the existence check and loading happen in
     * loadImageAsCircle.
     */
    override fun loadImageFromUrl(imageView: ImageView, giftId: String, loopCount: Int, callback: (Int) -> Unit) {
        val giftCacheManager = GiftCacheManager.getInstance()
        val gfilePath = giftCacheManager.getGiftFilePath(giftId)
        loadImageAsCircle(imageView, gfilePath, loopCount, callback)
    }

    /**
     * A missing file gives -1. Otherwise the file is opened as a stream, and an error while
     * opening it gives -1 plus a debug log.
     */
    override fun loadImageAsCircle(imageView: ImageView, srcPath: String, loopCount: Int, callback: (Int) -> Unit) {

        if (!File(srcPath).exists()) {
            callback(-1)
        } else {
            //加载SD卡本地动画
            var ins: InputStream? = null
            try {
                ins = FileInputStream(srcPath)
                loadImageFromStream(imageView, ins, loopCount, callback)
            } catch (e: Exception) {
                callback(-1)
                Logger2.debug(tag, e.message)
            } finally {
                ins?.close()
            }
        }
    }

    /**
     * The view work is posted to the main thread. The stream goes to the view inside use, which
     * closes it, and 1 is reported right after. On finish the view is released and its drawable
     * and tag are cleared before reporting 0, so a later showGiftAnimation call will not merge
     * into it.
     */
    override fun loadImageFromStream(imageView: ImageView, ins: InputStream?, loopCount: Int, callback: (Int) -> Unit) {
        try {
            ThreadUtils.runOnMain(object : Runnable {
                override fun run() {
                    val webpImageView = imageView as? WebPImageView
                    webpImageView?.let { webPView ->
                        webPView.setLoopCount(loopCount)
                        webPView.setOnFinishedListener(object : WebPImageView.OnFinishedListener {
                            override fun onFinished() {
                                webPView.release()
                                webPView.setImageDrawable(null)
                                webPView.tag = null
                                callback(0)
                            }
                        })

                        ins?.use {
                            webPView.setImageInputStream(it)
                            callback(1)
                        }
                    }
                    if (imageView !is WebPImageView) {
                        throw  Exception("imageView is not WebPImageView")
                    }
                }
            })
        } catch (e: Exception) {
            callback(-1)
            Logger2.debug(tag, e.message)
        }
    }

    /**
     * Views that are not WebPImageView, and null, are left untouched.
     */
    fun clearWebp(imageView: ImageView?) {
        val webpImageView = imageView as? WebPImageView
        webpImageView?.stop()
        webpImageView?.setImageDrawable(null)
    }

    /**
     * Passes the largest Int as the loop count.
     */
    override fun loadImage(context: Context, imageView: ImageView, url: String, callback: (Int) -> Unit) {
        loadImageWithSize(context, imageView, url, Int.MAX_VALUE, callback)
    }

    override fun loadImageWithPlaceholder(context: Context, imageView: ImageView, loopCount: Int, url: String, callback: (Int) -> Unit) {
        loadImageWithSize(context, imageView, url, loopCount, callback)
    }

    /**
     * Rejects an empty URL or one without ".webp" before contacting Glide; "a.png" gets -1 at
     * once.
     */
    override fun loadImageWithSize(context: Context, imageView: ImageView, url: String, loopCount: Int, callback: (Int) -> Unit) {
        //loopCount 控制动画的次数
        if (url.isEmpty() || !url.contains(".webp")) {
            callback(-1)
            return
        }

        // Records the requested URL on the view, so a finished download can check that the view
        // still wants it.
        imageView.setTag(R.id.glide_tag, url)
        // The target receives the downloaded file rather than a decoded image, because
        // WebPImageView reads the stream itself.
        val target = object : ViewTarget<ImageView, File>(imageView) {
            override fun onResourceReady(resource: File, glideAnimation: Transition<in File>?) {
                if (!resource.exists()) {
                    callback(-1)
                    return
                }
                FileInputStream(resource).use { ins ->
                    val webpImageView = imageView as? WebPImageView
                    webpImageView?.let { webpImageView ->
                        webpImageView.setLoopCount(loopCount)
                        webpImageView.setLoopBehavior(1)
                        webpImageView.setOnFinishedListener(object : WebPImageView.OnFinishedListener {
                            override fun onFinished() {
                                webpImageView.stop()
                                // With exactly one loop, the view keeps its drawable after
                                // stopping; any other count releases it and clears the drawable.
                                // Both cases report 0.
                                if (loopCount != 1) {
                                    webpImageView.release()
                                    imageView.setImageDrawable(null)
                                }
                                callback(0)
                            }
                        })

                        // If the view was given another URL while this download ran, the stale
                        // file is not played and the view is cleared instead.
                        if (webpImageView.getTag(R.id.glide_tag) != url) {
                            webpImageView.setImageDrawable(null)
                        } else {
                            webpImageView.setImageInputStream(ins)
                        }
                    }
                }
            }

            // A failed download reports -1, just like the URL check above.
            override fun onLoadFailed(errorDrawable: Drawable?) {
                //加载失败的动画
                callback(-1)
            }

            override fun onLoadCleared(placeholder: Drawable?) {
            }
        }

        // Glide.with(context) ties the request to that context's lifecycle.
        Glide.with(context).download(url).into(target)
    }

    /**
     * Spins 0 to 360 degrees around the horizontal center, using scaleX as the vertical pivot
     * fraction; num is the duration of one turn in milliseconds. A repeat count of -1 repeats
     * without end, and fillAfter keeps the final transform.
     */
    fun startRotation(image: ImageView, num: Int, scaleX: Float) {
        image.setVisibility(View.VISIBLE)
        val animation = RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                scaleX)
        animation.interpolator = LinearInterpolator()
        animation.setDuration(num.toLong())
        animation.repeatCount = -1
        animation.fillAfter = true
        animation.setStartOffset(10)
        image.animation = animation
    }

    /**
     * Clearing the animation ends a rotation started by startRotation.
     */
    fun setVisibilityAndClear(image: ImageView, visibility: Int) {
        image.visibility = visibility
        image.clearAnimation()
    }

    /**
     * Plays one once, then two, then three, then returns to two, so two and three alternate until
     * stopRocketAnimation sets the view's flag to true; whichever end listener then sees it
     * removes the entry and ends the chain.
     */
    fun startRocketAnimation(image: ImageView, context: Context) {
        animatingViews.put(image, false)

        val rocketTranslateAnimationOne = AnimationUtils.loadAnimation(context, R.anim.rocket_translate_one)
        val rocketTranslateAnimationTwo = AnimationUtils.loadAnimation(context, R.anim.rocket_translate_two)
        val rocketTranslateAnimationThree = AnimationUtils.loadAnimation(context, R.anim.rocket_translate_three)

        image.startAnimation(rocketTranslateAnimationOne)
        rocketTranslateAnimationOne?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                // != true also continues when the entry is missing, not only when it is false.
                if (animatingViews[image] != true)
                    image.startAnimation(rocketTranslateAnimationTwo)
                else
                    animatingViews.remove(image)
            }
        })

        rocketTranslateAnimationTwo?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}

            override fun onAnimationRepeat(animation: Animation?) {}

            override fun onAnimationEnd(animation: Animation?) {
                if (animatingViews[image] != true)
                    image.startAnimation(rocketTranslateAnimationThree)
                else {
                    animatingViews.remove(image)
                }
            }
        })

        rocketTranslateAnimationThree?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}

            override fun onAnimationRepeat(animation: Animation?) {}

            override fun onAnimationEnd(animation: Animation?) {
                if (animatingViews[image] != true)
                    image.startAnimation(rocketTranslateAnimationTwo)
                else
                    animatingViews.remove(image)
            }
        })
    }

    /**
     * The flag must be set before clearing, so that any end listener that runs afterwards stops
     * the chain instead of starting the next step.
     */
    fun stopRocketAnimation(image: ImageView) {
        animatingViews.put(image, true)
        image.clearAnimation()
    }

}
