/*
 * Gives full-screen, title-less dialogs a common base: a subclass supplies a layout id and
 * initViews, and the base inflates that layout, keeps the root view and forwards lifecycle
 * callbacks to a LifecycleDispatcherImpl that presenters attach to. Start and resume are
 * dispatched after the super call, while pause, stop and destroy are dispatched before it, so
 * presenters see the teardown in mirror order. show and dismiss do nothing once the fragment
 * manager has saved its state, which avoids a state-loss exception.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.support.annotation.IdRes
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.privetix.base.R

/**
 *  Dialog 的基类
 *
 */
abstract class BaseDialogFragment : DialogFragment(), DialogView {
    protected var rootView: View? = null
    protected var attachedContext: Context? = null
    /**
     * Created on first use, whether that is the presenter getter, getPresenterManager or the first
     * lifecycle dispatch.
     */
    protected val mPresenterManager: LifecycleDispatcherImpl by lazy { LifecycleDispatcherImpl() }

    val presenter: LifecycleDispatcher
        get() = mPresenterManager

    /** The same dispatcher under the name the activities and fragments use. */
    fun getPresenterManager(): LifecycleDispatcher = mPresenterManager

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        this.attachedContext = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.base_full_screen_dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layout from getLayoutId is inflated only when the superclass supplies no view, and
        // it is not attached to the container.
        rootView = super.onCreateView(inflater, container, savedInstanceState)
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false)
        }
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Sets rootView even when a subclass overrides onCreateView without calling this one, so
        // findView already works inside initViews.
        if (rootView == null) {
            rootView = view
        }
        initViews()
    }

    fun <T : View> findView(@IdRes id: Int): T? {
        // Returns null before a root view exists or when no view has that id.
        return rootView?.findViewById<View>(id) as? T
    }

    override fun onStart() {
        super.onStart()
        mPresenterManager.dispatchStart()
    }

    override fun onResume() {
        super.onResume()
        mPresenterManager.dispatchResume()
    }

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

    open fun showLoading() {
        SkeletonDI.appCmp().uiHelper.showLoading(activity)
    }

    fun showToast(msg: String) {
        SkeletonDI.appCmp().uiHelper.showToast(activity, msg)
    }

    open fun hideLoading() {
        SkeletonDI.appCmp().uiHelper.hideLoading()
    }

    abstract fun getLayoutId(): Int

    abstract fun initViews()

    override fun isShowing(): Boolean {
        return dialog != null && dialog.isShowing
    }

    override fun show(manager: FragmentManager?, tag: String?) {
        if (manager == null || manager.isStateSaved) return
        super.show(manager, tag)
    }

    override fun dismiss() {
        // Returns early when detached or when fragmentManager is null or has saved state: a null
        // manager gives null != false, which is true, so it skips.
        if (context == null || fragmentManager?.isStateSaved != false) return
        super.dismiss()
    }
}
