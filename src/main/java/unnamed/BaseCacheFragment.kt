/*
 * Open fragment base adding four empty hooks subclasses may override.
 */
package unnamed

open class BaseCacheFragment : BaseFragment() {

    open fun onPrepare() {}

    open fun onLoadData() {}

    open fun onUserVisibleChanged(isVisibleToUser: Boolean) {}

    open fun onLazyLoad() {}
}
