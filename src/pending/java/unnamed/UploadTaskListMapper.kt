package unnamed

import com.privetix.skeleton.modules.medialibrary.entity.QnUploadTask

/**
 * Parses against the full generic response type, list element type included.
 */
object UploadTaskListMapper : kob<String, List<QnUploadTask>> {
    override fun apply(input: String): List<QnUploadTask> {
        return ResponseParser.parseOrThrowWithCallback(input, object :hzq<ApiResponse<List<QnUploadTask>>>(){})
    }
}
