/*
 * Bridges upload task callbacks to a Flowable emitter: success emits the uploaded key, failure
 * emits an ApiException with the code in both slots, and progress is ignored.
 */
package unnamed

import com.privetix.skeleton.modules.medialibrary.entity.QnUploadTask
import io.reactivex.FlowableEmitter

class QiniuUploadListener(private val emitter: FlowableEmitter<String>) : QnUploadTask.UploadListener {
    override fun onSucceed(uploadTask: QnUploadTask, key: String) {
        emitter.onNext(key)
    }

    override fun onError(uploadTask: QnUploadTask, code: Int) {
        emitter.onError(ApiException("上传七牛失败", code, code))
    }

    override fun onProgress(uploadTask: QnUploadTask, percent: Double) {

    }

}
