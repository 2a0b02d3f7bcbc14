package unnamed

import android.os.Handler
import android.os.Looper
import com.privetix.skeleton.modules.dynamic.entity.DynamicEntity

/**
 * Keeps a feed's local upload entries (an entry's blog.dbId is its upload task id, see
 * DynamicListPresenter4.buildUploadDynamics) in step with the upload service: progress marks the
 * entry uploading (state 2) with its percent, a failure marks it failed (state 4), and a finished
 * upload asks the page to reload its feed. dynamicType is handed back to the callback. List
 * refreshes are only asked for while the page is resumed; the page reloads itself on resume.
 */
class DynamicChangeHelper(private val dynamics: MutableList<DynamicEntity>,
                          private val shownDynamics: MutableList<DynamicEntity>,
                          callback: Callback,
                          private val dynamicType: Int) : UploadManager.UploadListener {

    interface Callback {
        /** The feed changed on the server (an upload finished): load it again. */
        fun reloadData(dynamicType: Int)

        /** Entries of the list changed in place: redraw them. */
        fun refreshList(dynamicType: Int)

        fun isPageResumed(): Boolean
    }

    /** Null after unregister, so a closed page is neither called nor kept. */
    private var callback: Callback? = callback
    private var registered = false
    private val mainHandler = Handler(Looper.getMainLooper())

    fun register() {
        if (!registered) {
            registered = true
            SkeletonDI.getInstance().getUploadManager().addUploadListener(this)
        }
    }

    /** UploadManager keeps its listeners, so this one only stops passing events on. */
    fun unregister() {
        callback = null
        mainHandler.removeCallbacksAndMessages(null)
    }

    override fun onInfo(info: String) {
    }

    override fun onFailed(id: Long, msg: String) {
        mainHandler.post { update(id, 4, -1) }
    }

    override fun onProgress(id: Long, progress: Double) {
        mainHandler.post { update(id, 2, (progress * 100).toInt()) }
    }

    override fun onComplete(id: Long, msg: String) {
        mainHandler.post { callback?.reloadData(dynamicType) }
    }

    /** Sets the state (and the percent, when not -1) of the entries of task id; redraws when any matched. */
    private fun update(id: Long, state: Int, percent: Int) {
        val target = callback ?: return
        var changed = false
        for (entity in (dynamics + shownDynamics).distinct()) {
            val blog = entity.blog ?: continue
            if (blog.dbId == id) {
                blog.uploadStatu = state
                if (percent >= 0) {
                    blog.percent = percent
                }
                changed = true
            }
        }
        if (changed && target.isPageResumed()) {
            target.refreshList(dynamicType)
        }
    }
}
