/*
 * Base fragment that records whether onDestroy has run and reports it through isReferenceActive.
 * Its progress and toast calls go to helpers taken from SkeletonDI.appCmp().
 */
package unnamed

import android.content.res.Configuration
import android.text.TextUtils
import com.valnetec.base.utils.IReferable

open class IMBaseFragment : BaseFragment(), IReferable, ProgressView {
    private var destroyed = false
    override fun onDestroy() {
        // Set before super.onDestroy, so any check made during the rest of teardown already sees
        // the fragment as inactive.
        destroyed = true
        super.onDestroy()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // read the resources again when the font scale is not the default one
        if (newConfig.fontScale != 1.0f) {
            resources
        }
        super.onConfigurationChanged(newConfig)
    }

    override fun progressShow() {
        // Uses the fixed default loading text; the overload below takes a caller message.
        SkeletonDI.appCmp().progressHelper.show(activity, "正在加载")
    }

    override fun progressShow(msg: String) {
        SkeletonDI.appCmp().progressHelper.show(activity, msg)
    }

    override fun progressCancel() {
        SkeletonDI.appCmp().progressHelper.dismiss()
    }

    override fun toast(msg: String) {
        // An empty message shows nothing.
        if (TextUtils.isEmpty(msg)) {
            return
        }
        // The toast is shown from ThreadUtils.runOnMain, wrapped in ToastRunnable, not on the
        // calling thread.
        ThreadUtils.runOnMain(ToastRunnable(msg))
    }

    internal class ToastRunnable constructor(private val message: String) : Runnable {
        override fun run() {
            SkeletonDI.appCmp().toastHelper.show(message)
        }
    }

    override fun isReferenceActive(): Boolean {
        return !destroyed
    }
}
