/*
 * Validates and publishes four kinds of user post: text, recorded audio, a video with a cover
 * image, and image/GIF lists. It also supplies video category lists and cover previews to a
 * VideoTypeView. Each public publish method first runs local checks: network, length after
 * removing the topic tag, and repeat clicks where applied. It then calls checkBlack with the given
 * bids, and a per-kind step object receives that result; only when inBlackList is 0 does it
 * continue to checkCanPublishBlog and that kind's upload call. Results go back to the view through
 * showUploading, showTypeLoading, showTypeError and showUploadSuccess. The lazily built repository
 * and cover directory are shared by every path.
 */
package unnamed

import io.reactivex.schedulers.Schedulers
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.view.View
import com.privetix.medialibrary.video.entity.CheckBlackBean
import com.privetix.medialibrary.video.entity.VideoTypeEntity
import com.privetix.skeleton.manager.NetworkManager
import com.privetix.skeleton.modules.medialibrary.entity.LocalMedia
import com.privetix.skeleton.modules.medialibrary.entity.PublishEntity
import com.luck.picture.lib.compress.LubanCompresser
import com.luck.picture.lib.config.PictureMimeType
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import java.io.File
import java.io.FileOutputStream
import java.net.URLEncoder
import java.util.ArrayList

/**
 * 发布 Presenter。
 * 负责：参数校验、黑名单检查、话题限制、视频分类缓存、多类型发布（文字/音频/图片/视频）。
 */
class PublishPresenter : BasePresenter2<VideoTypeView>() {

    /**
     * Resolved on first access, so the application context is only read when a cover is first
     * saved or measured against this directory.
     */
    private val savePathLazy by lazy {
        CoverDirFactory.buildDir()
    }
    /**
     * One VideoPublishApi per presenter instance, reused by every publish chain and by the
     * category request.
     */
    private val repositoryLazy by lazy {
        RepositoryFactory.create()
    }
    /**
     * Limit on display length after the topic tag is subtracted; the error messages hard-code 500,
     * so changing this value means changing that text too.
     */
    private val maxLength = 500

    private object CoverDirFactory {
        fun buildDir(): String {
            // Covers go in a videoCover folder inside the app's internal files directory.
            val application = SkeletonDI.appCmp().applicationContext()
            return application.filesDir.absolutePath + "/videoCover"
        }
    }

    private object RepositoryFactory {
        fun create(): VideoPublishApi {
            return VideoPublishApi()
        }
    }


    private fun coverDir(): String = savePathLazy

    private fun repository(): VideoPublishApi = repositoryLazy

    /**
     * 发布文字。
     * 参数校验、黑名单检查、话题限制 等均在内部完成。
     */
    fun publishText(anchor: View, content: String, publishEntity: PublishEntity, bids: String) {
        val textHelper = SkeletonDI.appCmp().getTextHelper()
        // Length comes from the shared text helper rather than String.length, and the topic tag's
        // length is subtracted so the tag does not count against the limit; e.g. display length
        // 505 with an 8-character tag gives 497, which passes.
        var charsCount = textHelper.getDisplayLength(content)
        charsCount -= publishEntity.getTopicNameTag().length

        val networkManager = NetworkManager.getInstance()
        // Checks run in this fixed order, so with no network the user sees the network message
        // even if the content is also empty or too long.
        if (!networkManager.isNetworkAvailable()) {
            view.showTypeError("网络异常，请重试")
            return
        }
        // trim catches whitespace-only content such as "   ", which isEmpty alone would let
        // through.
        if (TextUtils.isEmpty(content) || "" == content.trim()) {
            view.showTypeError("发布内容不能为空哦")
            return
        }
        if (charsCount > maxLength) {
            view.showTypeError("发布内容最多500字")
            return
        }
        // ClickGuard 防止 3 秒内重复点击
        if (ClickGuard.isFastDoubleClickById(anchor.id, 3000)) {
            view.showTypeError("转发频率过快，3秒后再试吧!")
            return
        }
        // Content is URL-encoded as UTF-8 before any request, so the bad-word check and
        // publishMood both receive the encoded form, where spaces become '+'.
        val encodeContent = URLEncoder.encode(content, "utf-8")
        // Errors from checkBlack only reach BlackListErrorLogger, which logs them, so the view
        // gets no message in that case; publishing continues only through TextPublishStep when a
        // result arrives.
        val disposable = repository()
            .checkBlack(bids)
            .subscribeBy(onError = BlackListErrorLogger, onNext = TextPublishStep(encodeContent, publishEntity))
        addDisposable(DisposableWrapper(disposable))
    }

    /**
     * 发布音频（录音）。
     */
    fun publishAudio(
        anchor: View, content: String, audioPath: String,
        totalTime: String, cover: String?, publishEntity: PublishEntity, bids: String
    ) {
        val textHelper = SkeletonDI.appCmp().getTextHelper()
        var charsCount = textHelper.getDisplayLength(content)
        charsCount -= publishEntity.getTopicNameTag().length
        // Casts the view to Activity, so this method requires the attached view to be an Activity;
        // the duration is read before any validation.
        val audioDuration = AudioDurationUtils.getDuration(view as Activity, Uri.parse(audioPath))


        // The send event is reported before the network, length and repeat-click checks, so it is
        // recorded even when the publish is then rejected.
        EventReporter.reportPublishVoiceSend(
            charsCount, audioDuration,
            NumberFormatter.count(content),
            SkeletonDI.appCmp().getTextHelper().countEmoticons(content)
        )

        val networkManager = NetworkManager.getInstance()
        if (!networkManager.isNetworkAvailable()) {
            view.showTypeError("网络异常，请重试")
            return
        }
        // Unlike publishText, empty content is allowed here; only the length limit applies.
        if (charsCount > maxLength) {
            view.showTypeError("发布内容最多500字")
            return
        }
        // A repeat tap within 2000 ms returns silently, whereas publishText uses 3000 ms and shows
        // a message.
        if (ClickGuard.isFastDoubleClickById(anchor.id, 2000)) {
            return
        }
        // The uploading state is shown before the blacklist check, so every later failure path
        // calls showTypeLoading before its error.
        view.showUploading()
        val disposable = repository()
            .checkBlack(bids)
            .subscribeBy(onError = { throwable ->
                view.showTypeLoading()
                view.showTypeError(throwable.message ?: "发布失败")
            }, onNext = AudioPublishStep(content, publishEntity, audioPath, totalTime, cover))
        addDisposable(DisposableWrapper(disposable))
    }

    /**
     * 发布视频（附封面图）。
     */
    fun publishPicture(
        content: String?, picPath: String, localMedia: LocalMedia,
        videoTypeEntity: VideoTypeEntity, publishEntity: PublishEntity, bids: String
    ) {
        // Uses NetworkUtils2 with the application context rather than NetworkManager; this path
        // has no repeat-click guard and no empty-content check.
        val networkAvailable = NetworkUtils2.isNetworkConnected(SkeletonDI.appCmp().applicationContext())
        if (!networkAvailable) {
            view.showTypeError("网络异常，请重试")
            return
        }
        val textHelper = SkeletonDI.appCmp().getTextHelper()
        // content may be null here and is passed to getDisplayLength as is; PicturePublishStep
        // later encodes null as an empty string.
        var charsCount = textHelper.getDisplayLength(content)
        charsCount -= publishEntity.getTopicNameTag().length
        if (charsCount > maxLength) {
            view.showTypeError("发布内容最多500字")
            return
        }
        view.showUploading()
        val disposable = repository()
            .checkBlack(bids)
            .subscribeBy(onError = { throwable ->
                view.showTypeLoading()
                view.showTypeError(throwable.message ?: "发布失败")
            }, onNext = PicturePublishStep(content, publishEntity, picPath, localMedia, videoTypeEntity))
        addDisposable(DisposableWrapper(disposable))
    }

    /**
     * 发布图片/GIF 列表。
     */
    fun publishImages(
        anchor: View, contentStr: String,
        selectList: List<LocalMedia>, publishEntity: PublishEntity, bids: String
    ) {
        // An empty selection does nothing and shows no message.
        if (selectList.isNotEmpty()) {
            val networkManager = NetworkManager.getInstance()
            if (!networkManager.isNetworkAvailable()) {
                view.showTypeError("网络异常，请重试")
                return
            }
            val textHelper = SkeletonDI.appCmp().getTextHelper()
            var charsCount = textHelper.getDisplayLength(contentStr)
            charsCount -= publishEntity.getTopicNameTag().length
            if (charsCount > maxLength) {
                view.showTypeError("发布内容最多500字")
                return
            }
            if (ClickGuard.isFastDoubleClickById(anchor.id, 2000)) {
                return
            }

            var gifNum = 0
            val list = ArrayList<String>()
            // Each GIF must pass isMediaTooLarge, and the first oversized GIF aborts the whole
            // publish before any request is made.
            for (lm in selectList) {
                val isGif = PictureMimeType.isGif(lm.pictureType)
                if (isGif && isMediaTooLarge(lm)) {
                    view.showTypeError("GIF图片体积过大，请重新选择")
                    return
                }
                if (isGif) gifNum++
                if (lm.isCompressed) {
                    list.add(lm.compressPath)
                } else {
                    list.add(lm.path)
                }
            }
            // Unlike publishAudio, no uploading state is shown here, and errors are shown without
            // showTypeLoading.
            val disposable = repository()
                .checkBlack(bids)
                .subscribeBy(onError = { throwable ->
                    view.showTypeError(throwable.message ?: "发布失败")
                }, onNext = MediaPublishStep(contentStr, selectList, gifNum, publishEntity, list))
            addDisposable(DisposableWrapper(disposable))
        }
    }

    private fun isMediaTooLarge(localMedia: LocalMedia): Boolean {
        // The size test reads the original path even when a compressed copy will be uploaded.
        val path = localMedia.path
        val file = File(path)
        val imageSize = LubanCompresser.getImageSize(path)
        // Too large means over 5242880 bytes (5 × 1024 × 1024) or either reported dimension over
        // 1024; e.g. a 2 MB GIF of 1200 × 800 is rejected on width.
        return file.length() > 5242880 || imageSize[0] > 1024 || imageSize[1] > 1024
    }

    /**
     * 加载视频分类列表。
     * 优先使用缓存，同时异步请求服务端并更新缓存。
     */
    fun loadVideoTypes() {
        // Cached or default categories are shown at once; the network result below only rewrites
        // the cache and is not pushed to the view, so it shows on a later call.
        val cached = cachedVideoTypes()
        if (cached != null && cached.isNotEmpty()) {
            view.showVideoTypes(cached)
        } else {
            view.showVideoTypes(defaultVideoTypes())
        }
        val callback = object : ResultCallback7<List<VideoTypeEntity>?>() {
            override fun onFailure(code: Int, message: String) {
                // cached is captured at the start of this call, so defaults are written only when
                // nothing usable was cached then; an existing cache is kept on failure.
                if (cached == null || cached.isEmpty()) {
                    cacheVideoTypes(defaultVideoTypes())
                }
            }

            override fun onSuccess(o: List<VideoTypeEntity>?) {
                onListLoaded(o)
            }

            private fun onListLoaded(list: List<VideoTypeEntity>?) {
                // A non-empty server list always replaces the cache; an empty or null reply leaves
                // any existing cache as it is.
                if (list != null && list.isNotEmpty()) {
                    cacheVideoTypes(list)
                } else if (cached == null || cached.isEmpty()) {
                    cacheVideoTypes(defaultVideoTypes())
                }
            }
        }
        // The request handle is registered through addCancelable, unlike the Rx chains, which use
        // addDisposable.
        addCancelable(repository().fetchRecommendedVideoTypes(callback))
    }

    private fun defaultVideoTypes(): List<VideoTypeEntity> {
        // Fallback categories, shown and cached when no usable list exists; each entry is built
        // from a name and two id strings.
        val list = ArrayList<VideoTypeEntity>()
        list.add(VideoTypeEntity("王者荣耀", "15129", "5394"))
        list.add(VideoTypeEntity("绝地求生", "0", "5390"))
        list.add(VideoTypeEntity("英雄联盟", "0", "5387"))
        list.add(VideoTypeEntity("荒野行动", "0", "5393"))
        list.add(VideoTypeEntity("穿越火线", "0", "5388"))
        list.add(VideoTypeEntity("其他", "0", "5391"))
        return list
    }

    private fun cachedVideoTypes(): List<VideoTypeEntity>? {
        // The key "CacheVideoType" is shared with cacheVideoTypes; loadVideoTypes treats a null
        // and an empty parse result alike.
        val json = SkeletonDI.appCmp().getCache().getString("CacheVideoType", "")
        // VideoTypeListToken gives the parser the full List<VideoTypeEntity> type, which a plain
        // class literal cannot carry because of generic erasure.
        return SkeletonDI.appCmp().getJsonParser().fromJson<List<VideoTypeEntity>>(json, VideoTypeListToken())
    }

    private fun cacheVideoTypes(list: List<VideoTypeEntity>) {
        val json = SkeletonDI.appCmp().getJsonParser().toJson(list)
        SkeletonDI.appCmp().getCache().putString("CacheVideoType", json)
    }

    /**
     * 生成视频封面并回调给 View。
     */
    private fun generateCover(localMedia: LocalMedia?) {
        // No media means no cover and no view callback.
        if (localMedia == null) return
        // Frame extraction and file writing run on the io scheduler; only the size read and the
        // view update run on the main thread.
        val observable = Flowable.just(localMedia)
            .map { lm -> extractFrame(lm) }
            .map { bmp -> saveBitmapToFile(bmp) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        // Errors only print a stack trace, so the view receives no cover in that case.
        val disposable = observable.subscribeBy(onError = StackTracePrinter, onNext = { cover ->
            val cl = decodeImageSize(cover)
            view.showUploadProgress(cover, cl[0], cl[1])
        })
        addDisposable(DisposableWrapper(disposable))
    }

    private fun extractFrame(localMedia: LocalMedia): Bitmap {
        // The retriever is released in finally, so it is freed whether or not extraction throws.
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(localMedia.path)
            // getFrameAtTime takes microseconds. Clips longer than 60 * 1000 use the frame at
            // 15,000,000 µs, and shorter ones the frame a third of the way in; e.g. duration 30000
            // gives 30000 / 3 * 1000 = 10,000,000.
            val frame = retriever.getFrameAtTime(
                if (localMedia.duration > 60 * 1000) 15 * 1000 * 1000L else localMedia.duration / 3 * 1000
            )
            return frame
        } finally {
            retriever.release()
        }
    }

    private fun saveBitmapToFile(bitmap: Bitmap): File {
        // The file name is the current time in milliseconds, so each call normally writes a new
        // file rather than reusing one.
        val cover = File(coverDir() + "/" + System.currentTimeMillis())
        var fileOutputStream: FileOutputStream? = null
        try {
            // The directory is made only when the target file is missing, ahead of createNewFile,
            // which needs the parent to exist.
            if (!cover.exists()) {
                val coverDir = File(coverDir())
                coverDir.mkdirs()
                cover.createNewFile()
            }
            fileOutputStream = FileOutputStream(cover)
            // JPEG at quality 80; the stream is closed in finally even if compress throws.
            bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 80, fileOutputStream)
        } finally {
            fileOutputStream?.close()
        }
        return cover
    }

    /**
     * 显示上传进度时用，如果 cover 已有，直接取它的尺寸；否则根据 video 生成封面。
     */
    fun showCover(cover: String?, localMedia: LocalMedia?) {
        // A given cover path is measured directly on the calling thread; only a null cover
        // triggers asynchronous generation from localMedia.
        if (cover == null) {
            generateCover(localMedia)
        } else {
            val file = File(cover)
            val cl = decodeImageSize(file)
            view.showUploadProgress(file, cl[0], cl[1])
        }
    }

    private fun decodeImageSize(file: File): IntArray {
        val options = BitmapFactory.Options()
        // inJustDecodeBounds reads only the header, so no pixel memory is allocated while outWidth
        // and outHeight are filled; both are -1 if the file cannot be decoded.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(file.absolutePath, options)
        return intArrayOf(options.outWidth, options.outHeight)
    }

    /**
     * 黑名单校验，结果仅输出日志。
     */
    fun checkBlackListDebug(bids: String) {
        val disposable = repository().checkBlack("123")
            .subscribeBy(onError = CheckBlackErrorLogger, onNext = CheckBlackSuccessLogger)
        addDisposable(DisposableWrapper(disposable))
    }

    // ---- 各发布步骤实现 ----

    private inner class TextPublishStep(
        private val encodeContent: String,
        private val publishEntity: PublishEntity
    ) : (CheckBlackBean) -> Unit {
        override fun invoke(checkBlackBean: CheckBlackBean) {
            // Any inBlackList value other than 0 shows the blocked-mention error and publishes
            // nothing.
            if (checkBlackBean.inBlackList == 0) {
                // The three calls run strictly in order, and each flatMap ignores the previous
                // value; an error in any one ends the chain, so publishMood runs only after both
                // checks succeed. Topic id -1 is sent when no topic is set.
                val observable = repository()
                    .checkBadWordAsync(encodeContent)
                    .flatMap { _ ->
                        repository().checkCanPublishBlog(publishEntity.getTopicEntity()?.getTopicId() ?: -1, 4)
                    }
                    .flatMap { _ ->
                        repository().publishMood(encodeContent, publishEntity)
                    }
                    .doOnSubscribe { view.showUploading() }
                // Uploading is shown when the chain is subscribed, since publishText itself shows
                // no loading state.
                val disposable = observable.subscribeBy(
                    onError = { throwable ->
                        view.showTypeLoading()
                        if (ResponseParser.isTimeout(throwable)) {
                            // Timeouts detected by ResponseParser get the network message; other
                            // errors show their own message, or an empty string.
                            view.showTypeError("网络异常，请检查网络设置")
                        } else {
                            view.showTypeError(throwable.message ?: "")
                        }
                    },
                    onNext = { result ->
                        view.showTypeLoading()
                        if (result.code == 0) {
                            // A result code of 0 is success; any other code shows result.msg.
                            view.showUploadSuccess()
                        } else {
                            view.showTypeError(result.msg)
                        }
                    }
                )
                addDisposable(DisposableWrapper(disposable))
            } else {
                view.showTypeError("@的人已拉黑了你，请删除@")
            }
        }
    }

    private inner class AudioPublishStep(
        private val content: String,
        private val publishEntity: PublishEntity,
        private val audioPath: String,
        private val totalTime: String,
        private val cover: String?
    ) : (CheckBlackBean) -> Unit {
        override fun invoke(checkBlackBean: CheckBlackBean) {
            if (checkBlackBean.inBlackList == 0) {
                // Content is encoded only after the blacklist check passes; this path passes 3 as
                // the second checkCanPublishBlog argument.
                val encodeContent = URLEncoder.encode(content, "utf-8")
                val disposable = repository()
                    .checkCanPublishBlog(publishEntity.getTopicEntity()?.getTopicId() ?: -1, 3)
                    .subscribeBy(onError = { throwable ->
                        view.showTypeLoading()
                        view.showTypeError(throwable.message ?: "发布失败")
                    }, onNext = {
                        SkeletonDI.appCmp().mediaMod().publishUploadApi
                            .publish(audioPath, encodeContent, totalTime, null, cover, publishEntity, object : ShareResultListener {
                                // The upload reports back through ShareResultListener rather than
                                // Rx, so these callbacks are not covered by the disposable added
                                // below.
                                override fun onSuccess(dbId: String, msg: String) {
                                    view.showTypeLoading()
                                    view.showUploadSuccess()
                                }

                                override fun onFailure(code: Int, msg: String) {
                                    view.showTypeLoading()
                                    view.showTypeError(msg)
                                }
                            })
                    })
                addDisposable(DisposableWrapper(disposable))
            } else {
                view.showTypeLoading()
                view.showTypeError("@的人已拉黑了你，请删除@")
            }
        }
    }

    private inner class PicturePublishStep(
        private val content: String?,
        private val publishEntity: PublishEntity,
        private val picPath: String,
        private val localMedia: LocalMedia,
        private val videoTypeEntity: VideoTypeEntity
    ) : (CheckBlackBean) -> Unit {
        override fun invoke(checkBlackBean: CheckBlackBean) {
            if (checkBlackBean.inBlackList == 0) {
                // Null content becomes an empty string before encoding.
                val encodeContent = URLEncoder.encode(content ?: "", "utf-8")
                val disposable = repository()
                    .checkCanPublishBlog(publishEntity.getTopicEntity()?.getTopicId() ?: -1, 1)
                    .subscribeBy(onError = { throwable ->
                        view.showTypeLoading()
                        view.showTypeError(throwable.message ?: "发布失败")
                    }, onNext = {
                        SkeletonDI.appCmp().mediaMod().publishUploadApi
                            .publishWithDuration(
                                picPath,
                                localMedia.path,
                                encodeContent,
                                localMedia.duration.toLong(),
                                videoTypeEntity.gameId,
                                videoTypeEntity.appId,
                                videoTypeEntity.name,
                                publishEntity,
                                object : ShareResultListener {
                                    // Here showUploadSuccess runs before showTypeLoading, the
                                    // reverse of the audio path.
                                    override fun onSuccess(dbId: String, msg: String) {
                                        view.showUploadSuccess()
                                        view.showTypeLoading()
                                    }

                                    override fun onFailure(code: Int, msg: String) {
                                        // Only this failure callback checks view for null before
                                        // using it.
                                        if (view != null) {
                                            view.showTypeLoading()
                                            view.showTypeError(msg)
                                        }
                                    }
                                }
                            )
                    })
                addDisposable(DisposableWrapper(disposable))
            } else {
                view.showTypeLoading()
                view.showTypeError("@的人已拉黑了你，请删除@")
            }
        }
    }

    private inner class MediaPublishStep(
        private val contentStr: String,
        private val selectList: List<LocalMedia>,
        private val gifNum: Int,
        private val publishEntity: PublishEntity,
        private val pathList: ArrayList<String>
    ) : (CheckBlackBean) -> Unit {
        override fun invoke(checkBlackBean: CheckBlackBean) {
            if (checkBlackBean.inBlackList == 0) {
                val textHelper = SkeletonDI.appCmp().getTextHelper()
                // The report is sent only after the blacklist check passes, with every value
                // converted to a string.
                EventReporter.reportPublishImageSend(
                    "" + textHelper.getDisplayLength(contentStr).toString(),
                    "" + selectList.size.toString(),
                    "" + gifNum.toString(),
                    "" + NumberFormatter.count(contentStr).toString(),
                    "" + SkeletonDI.appCmp().getTextHelper().countEmoticons(contentStr).toString()
                )
                val encodeContent = URLEncoder.encode(contentStr, "utf-8")
                // The list built in publishImages is uploaded unchanged after this check, which
                // passes 2 as its second argument.
                val disposable = repository()
                    .checkCanPublishBlog(publishEntity.getTopicEntity()?.getTopicId() ?: -1, 2)
                    .subscribeBy(onError = { throwable ->
                        view.showTypeError(throwable.message ?: "发布失败")
                    }, onNext = {
                        SkeletonDI.appCmp().mediaMod().publishUploadApi
                            .publishListWithEntity(pathList, encodeContent, publishEntity, object : ShareResultListener {
                                // Success and failure reach the view without showTypeLoading,
                                // matching publishImages, which never showed the uploading state.
                                override fun onSuccess(dbId: String, msg: String) {
                                    view.showUploadSuccess()
                                }

                                override fun onFailure(code: Int, msg: String) {
                                    view.showTypeError(msg)
                                }
                            })
                    })
                addDisposable(DisposableWrapper(disposable))
            } else {
                view.showTypeError("@的人已拉黑了你，请删除@")
            }
        }
    }


    /**
     * Used only by publishText's blacklist check; it logs under the tag "mytag" and prints the
     * stack trace.
     */
    private object BlackListErrorLogger : (Throwable) -> Unit {
        override fun invoke(p1: Throwable) {
            Log.d("mytag", "校验黑名单失败" + p1.message)
            p1.printStackTrace()
        }
    }
    /**
     * Used only by checkBlackListDebug, as is CheckBlackErrorLogger below.
     */
    private object CheckBlackSuccessLogger : (CheckBlackBean) -> Unit {
        override fun invoke(p1: CheckBlackBean) {
            Log.d("mytag", "成功:" + p1.inBlackList)
        }
    }

    private object CheckBlackErrorLogger : (Throwable) -> Unit {
        override fun invoke(p1: Throwable) {
            Log.d("mytag", "错误日志:" + p1.message)
        }
    }

    /**
     * Used only by generateCover; a failure produces no view update.
     */
    private object StackTracePrinter : (Throwable) -> Unit {
        override fun invoke(p1: Throwable) {
            p1.printStackTrace()
        }
    }
    private class VideoTypeListToken : TypeReference<List<VideoTypeEntity>>
}
