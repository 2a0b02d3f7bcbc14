package unnamed

import android.content.Context

class OrderRefreshConsumer<T> constructor(private val context: Context) : AcceptListener<T> {
    override fun accept(t: T) {
        // Casts t to Disposable2, so any other T throws ClassCastException.
        refreshOrder(t as Disposable2)
    }

    private fun refreshOrder(disposable: Disposable2) {
        SkeletonDI.appCmp().loader().show(context)
    }
}
