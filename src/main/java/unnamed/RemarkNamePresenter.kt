/*
 * Saves a remark name through the repository and reports back to a weakly held callback: success
 * passes the submitted name to showError, and failure passes the error message, or an empty
 * string, to showWarning.
 */
package unnamed

import io.reactivex.rxkotlin.subscribeBy
import java.lang.ref.WeakReference

class RemarkNamePresenter (view : MessageCallback){
    private val repository: GoldenEggRepository = GoldenEggRepository()

    private var viewRef: WeakReference<MessageCallback> = WeakReference(view)

    fun saveRemarkName(remarkName: String, ownBid : String){
        repository.setRemarkName(remarkName, ownBid).subscribeBy(onNext = {

            viewRef?.get()?.showError(remarkName)

        }, onError = {

            viewRef?.get()?.showWarning(it?.message ?: "")
        })
    }
}
