/*
 * Turns a response body into the list of QnUploadTask items that StarPresaleBusiness gives local
 * paths and uploads.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import io.reactivex.functions.Function
import com.privetix.skeleton.modules.medialibrary.entity.QnUploadTask

object UploadTaskListMapper : Function<String, List<QnUploadTask>> {
    override fun apply(input: String): List<QnUploadTask> {
        return ResponseParser.parseOrThrowWithCallback(input, object :TypeToken<ApiResponse<List<QnUploadTask>>>(){})
    }
}
