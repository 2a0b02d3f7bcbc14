package unnamed

import com.privetix.skeleton.modules.medialibrary.entity.ImageUploadToken
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe

/**
 * Starts the upload at subscription. Results reach the subscriber through QiniuUploadListener on
 * the same emitter.
 */
class QiniuUploadEmitter(val localPath: String, val token: ImageUploadToken) : FlowableOnSubscribe<String> {
    override fun subscribe(it: FlowableEmitter<String>) {
        // the same folder MediaModule gives the uploader for its resume records
        QiniuUploader(SkeletonDI.getInstance().getApplication().filesDir.absolutePath + "/upload").createUploadTask(localPath, token.key, token.token, token.url, QiniuUploadListener(it))
    }
}
