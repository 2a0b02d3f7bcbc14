/*
 * Checks a URL through GoldenEggRepository and passes the outcome to a weakly held DialogCallback.
 * An emitted AddHtmlEntity gives its name and url, and an error gives its message (empty if none)
 * plus a code from ResponseParser.getErrorCode.
 */
package unnamed

import com.privetix.dialog.entity.AddHtmlEntity
import io.reactivex.rxkotlin.subscribeBy
import java.lang.ref.WeakReference

class AddHtmlPresenter constructor(view: DialogCallback) {

    private val repository: GoldenEggRepository = GoldenEggRepository()
    /**
     * Held weakly, so once the callback is collected the results are dropped without notice.
     */
    private var view: WeakReference<DialogCallback>? = WeakReference(view)

    fun loadHtml(url: String) {
        repository.checkUrl(url).subscribeBy(
            onError = { throwable ->
                view?.get()
                    ?.onStatusChanged(throwable.message ?: "", ResponseParser.getErrorCode(throwable))
            },
            onNext = { data: AddHtmlEntity ->
                view?.get()?.onMessageReceived(data.name, data.url)
            })
    }
}
