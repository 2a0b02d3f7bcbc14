/*
 * Base for presenters. attachView registers the presenter with a LifecycleDispatcher and keeps the
 * view only through a weak reference, so view can return null once the view is collected. The
 * lifecycle callbacks default to no-ops. onDestroy calls cancelAll, which by default cancels each
 * Cancelable added through addCancelable.
 */
package unnamed

import java.lang.ref.WeakReference

abstract class BasePresenter<T : BaseView> : PresenterLifecycle<T> {

    private var viewRef: WeakReference<T>? = null
    private var cancelables: MutableList<Cancelable>? = null

    override fun attachView(lifecycleDispatcher: LifecycleDispatcher?, view: T?) {
        lifecycleDispatcher?.register(this)
        // A null view leaves any earlier reference in place rather than clearing it.
        view?.let { viewRef = WeakReference(view) }
    }

    /**
     * 可以实现onStart,onResume等方法，但并不强制
     */

    override fun onStart() {

    }

    override fun onStop() {

    }

    override fun onResume() {

    }

    override fun onPause() {

    }

    val view: T? get() = viewRef?.get()

    /**
     * The list is created on first use and keeps duplicates, so a Cancelable added twice gets
     * cancel called twice.
     */
    protected fun addCancelable(cancelable: Cancelable) {
        if (cancelables == null) {
            cancelables = mutableListOf()
        }
        cancelables?.add(cancelable)
    }

    /**
     * The list is not cleared afterwards, so a second call cancels the same objects again.
     */
    protected open fun cancelAll() {
        cancelables?.let {
            for (c in it) {
                c.cancel()
            }
        }
    }

    override fun onDestroy() {
        cancelAll()
    }
}
