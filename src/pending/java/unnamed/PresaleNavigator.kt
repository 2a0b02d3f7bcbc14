package unnamed

import android.content.Context
import android.content.Intent
import com.privetix.skeleton.modules.starpresale.entity.PresaleActivityCreateEntity

/**
 * The open methods act directly, while the build methods only return an Intent for the caller to
 * start.
 */
interface PresaleNavigator : LoadingStateView {
    fun openPresaleList(context: Context)
    fun openPresaleManage(context: Context)
    fun openPresaleRules(context: Context)
    /**
     * The order id is an Int here and in openPresaleStage.
     */
    fun openPresaleDetail(context: Context, orderId: Int, title: String)
    fun openPresaleStage(context: Context, orderId: Int)
    fun openPresaleHistory(context: Context)
    fun openPresaleHome(context: Context)
    fun openCreatePresale(context: Context, createEntity: PresaleActivityCreateEntity)
    fun openPresaleLink(context: Context, actJumpLink: String)
    fun openPresaleCategory(context: Context, title: String, term: Int, type: String)

    fun buildPresaleIntent(packageContext: Context, productId: String, productType: String): Intent
    fun buildDetailIntent(packageContext: Context, productId: String, sceneLabel: Int, label: String, presaleId: String): Intent
    /**
     * The activity id is an Int here but a String in buildLinkIntent, so convert before passing
     * it.
     */
    fun buildCategoryIntent(packageContext: Context, searchType: String, activityId: Int, actTitle: String): Intent
    fun buildLinkIntent(packageContext: Context, activityId: String): Intent
}
