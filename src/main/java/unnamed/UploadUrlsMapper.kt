/*
 * Turns an upload result map into task URLs. On success it collects the url of each task in the
 * key list in order, so three tasks give three URLs. On failure it throws DataRuntimeException
 * with the response msg and code.
 */
package unnamed

import io.reactivex.functions.Function
import com.privetix.skeleton.modules.medialibrary.entity.QnUploadResponse
import com.privetix.skeleton.modules.medialibrary.entity.QnUploadTask

object UploadUrlsMapper : Function<MutableMap<MutableList<QnUploadTask>, QnUploadResponse>, ArrayList<String>> {
    override fun apply(input: MutableMap<MutableList<QnUploadTask>, QnUploadResponse>): ArrayList<String> {
        // only the first entry of the upload result is read
        val value = input.entries.iterator().next().value
        // An empty map makes next() throw NoSuchElementException.
        val key = input.entries.iterator().next().key
        if (value.isSucceed){
            val list = ArrayList<String>()
            for (item in key) {
                list.add(item.url)
            }
            return list
        }else{
            throw DataRuntimeException(value.msg, null, value.code)
        }
    }
}
