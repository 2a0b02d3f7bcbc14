package unnamed

import com.qiniu.android.storage.UploadManager

/**
 * Uploads log text that the server asked for to the storage grant it handed out (key and token);
 * url is where the uploaded log is then reached. The callback, if any, gets whether the upload
 * went through. LogManager's uploading flag is cleared when the upload ends either way.
 */
class LogUploader {

    interface Callback {
        fun onUploaded(success: Boolean, url: String?)
    }

    private val uploadManager by lazy { UploadManager() }

    fun upload(text: String, key: String?, token: String?, url: String?, callback: Callback?) {
        uploadManager.put(text.toByteArray(Charsets.UTF_8), key, token, { _, info, _ ->
            val success = info != null && info.isOK
            Logger2.info("LogUploader", "log upload of $key ended, success = $success")
            if (LogManager.isInitialized()) {
                LogManager.getInstance().uploading = false
            }
            callback?.onUploaded(success, url)
        }, null)
    }
}
