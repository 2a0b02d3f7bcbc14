/*
 * Turns a compression listener's results into a Flowable emitter. On success it emits the file if
 * there is one, then completes, and errors are passed on.
 */
package unnamed

import io.reactivex.FlowableEmitter
import com.luck.picture.lib.compress.OnCompressListener
import java.io.File

class FileDownloadObserver (val emitter: FlowableEmitter<File>) : OnCompressListener {
    override fun onStart() {

    }

    override fun onSuccess(file: File?) {
        if (null != file) {
            emitter.onNext(file)
        }
        // Runs even when the file is null, so the stream then ends empty.
        emitter.onComplete()
    }

    override fun onError(e: Throwable?) {
        e?.let { emitter.onError(it) }
    }

}
