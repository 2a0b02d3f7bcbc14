/*
 * Submits a face image for verification and reports the account's certification count.
 * submitFaceImage runs a single pass on an io thread. It decodes the Base64 image into a JPEG
 * cache file, pairs that file with upload tasks fetched from the API, and uploads them through the
 * media service. It then deletes the file and sends the uploaded url to the repository, switching
 * to the main thread for view updates. The uploadTasks list and the single tempFile are shared
 * across calls, so overlapping submissions write to the same file, and every subscription is
 * registered with addDisposable.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import android.util.Log
import com.privetix.skeleton.modules.medialibrary.entity.LocalMedia
import com.privetix.skeleton.modules.medialibrary.entity.QnUploadResponse
import com.privetix.skeleton.modules.medialibrary.entity.QnUploadTask
import com.privetix.skeleton.modules.usercenter.mine.entity.AuthState
import com.baidu.idl.face.platform.utils.Base64Utils
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.io.File

class FaceAuthPresenter2 : BasePresenter2<LoadingView>() {
    private val repository: UserCenterRepository by lazy {
        val context = SkeletonDI.appCmp().applicationContext()
        val request = SkeletonDI.appCmp().httpRequest()
        UserCenterRepository(context, request)
    }

    private val qnUploadDelegate: MediaService by lazy {
        SkeletonDI.appCmp().mediaComponent().getMediaService()
    }

    /**
     * Holds the tasks of the latest upload; it is cleared and refilled on each call to
     * uploadImagesWith.
     */
    private val uploadTasks: MutableList<QnUploadTask> = mutableListOf()

    /**
     * Uses one fixed path under the app cache directory for every submission, so each new image
     * overwrites the previous one.
     */
    private val tempFile: File by lazy {
        val context = SkeletonDI.appCmp().applicationContext()
        File(context.cacheDir.absolutePath, "/auth/temp")
    }

    fun checkAuthState() {
        val bid = SkeletonDI.appCmp().accountManager.userId
        // A response with code 0 is parsed into AuthState and its isCertification() value is
        // shown, with 0 used when that value is null; a nonzero code or an error clears the view.
        val disposable = repository.checkFaceAuthState(bid).subscribeBy(onError = {
            view.clear()
        }, onNext = {
            if (it.code == 0) {
                val authState = SkeletonDI.appCmp().getJsonParser().parse(it.data, AuthState::class.java)
                view.showCount(authState.isCertification() ?: 0)
            } else {
                view.clear()
            }
        })
        addDisposable(disposable)
    }

    fun submitFaceImage(imgBase64: String) {
        // just(1) emits once, so the chain runs a single time; zipWith waits for both the one-item
        // media list and the task list before building an UploadEntity.
        val source = Flowable.just(1)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe { view.setEnabled(true) }
                .map { writeBase64ToTempFile(imgBase64) }
                .map { listOf(LocalMedia(it, 0L, false, 0, 0, 1)) }
                .zipWith(queryUploadTasks(), BiFunction<List<LocalMedia>, List<QnUploadTask>, UploadEntity> { medias, tasks -> UploadEntity(medias, tasks) })
                .flatMap { uploadImagesWith(it.source, it.token) }
                .doOnNext { deleteTempFile() }
                .flatMap { syncToServerWith(it) }
                .observeOn(AndroidSchedulers.mainThread())
        // Both an error and a nonzero response code reset loading and the enabled flag; only code
        // 0 calls hideLoading instead.
        val disposable = source.subscribeBy(onError = {
            view.setLoading(false)
            view.setEnabled(false)
        }, onNext = {
            if (it.code == 0) {
                view.hideLoading()
                view.setEnabled(false)
            } else {
                view.setLoading(false)
                view.setEnabled(false)
            }
        })
        addDisposable(disposable)
    }

    private fun writeBase64ToTempFile(base64: String): String {
        FileUtils2.saveBitmap(decodeBase64Bitmap(base64), tempFile, Bitmap.CompressFormat.JPEG)
        Log.e("输出临时文件绝对路径", tempFile.absolutePath)
        return tempFile.absolutePath
    }

    private fun queryUploadTasks(): Flowable<List<QnUploadTask>> {
        return SkeletonDI.appCmp().getUserCenterModule().getHunterApi().getQnUploadTasks(1)
    }

    /**
     * Pairs medias[i] with tasks[i], so tasks must have at least medias.size entries; with the
     * single media from submitFaceImage, tasks[0] must exist. Any extra tasks are kept in
     * uploadTasks but not uploaded.
     */
    private fun uploadImagesWith(medias: List<LocalMedia>, tasks: List<QnUploadTask>): Flowable<Map<List<QnUploadTask>, QnUploadResponse>> {
        uploadTasks.clear()
        uploadTasks.addAll(tasks)
        val singleUploadTasks = mutableListOf<QnUploadTask>().apply {
            for (index in 0 until medias.size) {
                val task = tasks[index]
                val media = medias[index]

                if (media.isCompressed) {
                    task.filePath = media.compressPath
                } else {
                    task.filePath = media.path
                }
                task.setListener(UploadListenerAdapter())
                add(task)
            }
        }
        // The uploadBatch result is converted with BUFFER backpressure so it can join the Flowable
        // chain in submitFaceImage.
        return qnUploadDelegate.uploadBatch(singleUploadTasks).toFlowable(BackpressureStrategy.BUFFER)
    }

    private fun deleteTempFile() {
        tempFile.delete()
    }

    // Only the first upload result is used; its first url is sent to the server.
    private fun syncToServerWith(results: Map<List<QnUploadTask>, QnUploadResponse>): Flowable<ApiResponse<String>> {
        val response = results.entries.iterator().next().value
        val tasks = results.entries.iterator().next().key
        if (!response.isSucceed) {
            // Throwing inside the flatMap ends the chain and reaches the onError handler in
            // submitFaceImage.
            throw ApiException(response.msg, null, response.code)
        } else {
            // Takes the url of the first task in the key list, or an empty string when that list
            // is empty.
            val url = mutableListOf<String>().apply {
                tasks.forEach {
                    add(it.url)
                }
            }.getOrNull(0) ?: ""
            return repository.doImmortalIdentification(url)
        }
    }

    private fun decodeBase64Bitmap(base64: String): Bitmap {
        val decodeBytes = Base64Utils.decode(base64, Base64.NO_WRAP)
        return BitmapFactory.decodeByteArray(decodeBytes, 0, decodeBytes.size)
    }

    // Upload progress is not shown; the result is taken from uploadBatch.
    private inner class UploadListenerAdapter : QnUploadTask.UploadListener {
        override fun onSucceed(uploadTask: QnUploadTask, key: String) {

        }

        override fun onError(uploadTask: QnUploadTask, code: Int) {
        }

        override fun onProgress(uploadTask: QnUploadTask, progress: Double) {
        }
    }

    data class UploadEntity(
        val source: List<LocalMedia>,
        val token: List<QnUploadTask>
    )
}
