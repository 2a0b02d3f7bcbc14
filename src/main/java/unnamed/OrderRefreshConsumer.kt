package unnamed

import io.reactivex.functions.Consumer
import org.reactivestreams.Subscription
import android.content.Context

class OrderRefreshConsumer<T> constructor(private val context: Context) : Consumer<T> {
    override fun accept(t: T) {
        // Casts t to Subscription, so any other T throws ClassCastException.
        refreshOrder(t as Subscription)
    }

    private fun refreshOrder(disposable: Subscription) {
        SkeletonDI.appCmp().loader().show(context)
    }
}
