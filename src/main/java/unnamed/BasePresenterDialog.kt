/*
 * Base dialog fragment that inflates a subclass's layout once and keeps it in rootView. It
 * forwards start, resume, pause, stop and destroy to a lazily built dispatcher, so presenters
 * registered there follow the dialog's lifecycle. The join callbacks either show or dismiss the
 * shared loading helper, or show one reused, centered Toast.
 */
package unnamed

import android.os.Bundle
import android.support.annotation.IdRes
import android.support.v4.app.DialogFragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

/**
 * @Description: 非MVP的Activity Presenter管理, 适用于Dialog
 */
abstract class BasePresenterDialog : DialogFragment(), PresaleJoinView {

    /**
     * Built on first access, which is normally onStart, and kept for the fragment's whole life.
     */
    protected val mPresenterManager by lazy {
        LifecycleDispatcherImpl()
    }

    protected var toast: Toast? = null
    protected var rootView: View? = null

    fun getPresenterManager(): LifecycleDispatcher {
        // This is an unchecked cast, so it throws ClassCastException if the manager is not a
        // LifecycleDispatcher.
        return mPresenterManager as LifecycleDispatcher
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A second onCreateView after the view is destroyed returns the same tree instead of
        // inflating again. attachToRoot is false because the fragment manager attaches the view
        // itself.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false)
        }
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This covers subclasses that override onCreateView without setting rootView, so
        // findViewById still has a tree to search.
        if (rootView == null) {
            rootView = view
        }

        initViews()
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : View> findViewById(@IdRes id: Int): T? {
        // as? yields null when the id is missing or the view is not a T, instead of throwing.
        return rootView?.findViewById<View>(id) as? T
    }

    abstract fun getLayoutId(): Int

    abstract fun initViews()

    override fun onStart() {
        super.onStart()
        mPresenterManager.dispatchStart()
    }

    override fun onResume() {
        super.onResume()
        mPresenterManager.dispatchResume()
    }

    /**
     * Pause, stop and destroy are dispatched before super, while start and resume are dispatched
     * after it, so dispatched handlers run inside the fragment's active span.
     */
    override fun onPause() {
        mPresenterManager.dispatchPause()
        super.onPause()
    }

    override fun onStop() {
        mPresenterManager.dispatchStop()
        super.onStop()
    }

    override fun onDestroy() {
        mPresenterManager.dispatchDestroy()
        super.onDestroy()
    }

    override fun onJoinSuccess() {
        SkeletonDI.appCmp().getLoadingHelper().show(activity)
    }

    override fun showWarning(msg: String) {
        SkeletonDI.appCmp().getLoadingHelper().show(activity, msg)
    }

    override fun onJoinFailed() {
        SkeletonDI.appCmp().getLoadingHelper().dismiss()
    }

    override fun showJoinMessage(msg: String) {
        // The Toast is created once and reused, so rapid calls replace the visible text instead of
        // queueing new toasts.
        if (toast == null) {
            toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT)
            toast?.setGravity(Gravity.CENTER, 0, 0)
        }
        toast?.setText(msg)
        toast?.show()
    }

}
