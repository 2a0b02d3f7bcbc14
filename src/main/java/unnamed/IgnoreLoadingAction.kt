/*
 * Subscribe hook that passes the Subscription to an empty method, so no loading indicator appears.
 */
package unnamed

import org.reactivestreams.Subscription
import io.reactivex.functions.Consumer

object IgnoreLoadingAction : Consumer<Subscription> {
    override fun accept(t: Subscription) {
        onSubscribed(t)
    }

    private fun onSubscribed(disposable: Subscription) {}
}
