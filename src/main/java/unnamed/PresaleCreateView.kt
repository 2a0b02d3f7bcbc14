package unnamed

import com.privetix.skeleton.modules.starpresale.entity.PresaleActivityCreateEntity
import com.privetix.skeleton.modules.starpresale.entity.StarPresaleActivityEntity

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

    // what StarPresaleActivityPresenter calls: the activity being edited, the category's options,
    // and the results of creating it and of uploading its cover
    fun setNetworkError(isError: Boolean)

    fun showLoading(isLoading: Boolean)

    fun showLoadError(isError: Boolean, code: Int)

    fun showActivity(activity: StarPresaleActivityEntity)

    fun refreshOptions()

    fun showMessageLoading(isLoading: Boolean, message: String)

    fun showError(message: String)

    /** The activity was created: its id. */
    fun onSuccess(starActivityId: Int)

    /** The cover was uploaded: its url. */
    fun onSuccess(coverUrl: String)
}
