package unnamed

import android.content.Context
import android.content.Intent
import com.privetix.skeleton.modules.starpresale.entity.PresaleActivityCreateEntity

/**
 * The open methods act directly, while the build methods only return an Intent for the caller to
 * start.
 */
interface PresaleNavigator : LoadingStateView {
    fun openTest(context: Context)
    fun openEventList(context: Context)
    fun openUserJoin(context: Context)
    fun openCreate(context: Context, categoryId: Int, categoryName: String)
    fun openCreateWithActivity(context: Context, activityId: String, categoryId: Int, categoryName: String)
    fun buildCreateIntent(context: Context, activityId: String, categoryId: Int, categoryName: String): Intent
    fun buildCreateIntentWithCallback(context: Context, activityId: String, categoryId: Int, categoryName: String, callback: String): Intent
    fun openCreateFinish(context: Context, entity: PresaleActivityCreateEntity)
    /**
     * The activity id is a String in the detail methods, while the create methods take the
     * category id as an Int.
     */
    fun openEventDetail(context: Context, activityId: String)
    fun buildEventDetailIntent(context: Context, activityId: String): Intent
    fun buildEventDetailIntentWithCallback(context: Context, activityId: String, callback: String): Intent
    fun openPay(context: Context)
    fun openLotteryList(context: Context, categoryId: Int)
    fun openNewEvent(context: Context)

    /** The create screen for an existing activity (openCreateWithActivity; the screen loads its category). */
    fun openActivityCreatePage(context: Context, activityId: String) = openCreateWithActivity(context, activityId, 0, "")
}
