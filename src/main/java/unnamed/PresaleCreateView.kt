package unnamed

import com.privetix.skeleton.modules.starpresale.entity.PresaleActivityCreateEntity

/**
 * Create-flow callbacks; onActivityCreated receives the same entity type that
 * createPresaleActivity takes.
 */
interface PresaleCreateView :PresaleEventView {
    fun showCreateStatus(status: Int)

    fun onActivityCreated(activity: PresaleActivityCreateEntity)

    fun showCreateMessage(message: String)

    fun onCreateResult(success: Boolean, message: String)

    fun onCreateFinished()
}
