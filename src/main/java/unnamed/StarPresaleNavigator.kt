/*
 * Opens the star presale screens by starting activities, or builds their intents for callers to
 * launch themselves. Create and detail screens get their arguments through each activity's own
 * newIntent helper or extra key. The callback variants add a "callback" string extra on top. The
 * loading and error hooks do nothing, and the navigator holds no state, so its calls need no
 * particular order.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.privetix.hunter.starpresale.view.activity.StarPresaleCreateActivity
import com.privetix.hunter.starpresale.view.activity.StarPresaleCreateFinishActivity
import com.privetix.hunter.starpresale.view.activity.StarPresaleEventActivity
import com.privetix.hunter.starpresale.view.activity.StarPresaleEventDetailActivity
import com.privetix.hunter.starpresale.view.activity.StarPresaleLotterListActivity
import com.privetix.hunter.starpresale.view.activity.StarPresaleNewEventActivity
import com.privetix.hunter.starpresale.view.activity.StarPresalePayActivity
import com.privetix.hunter.starpresale.view.activity.StarPresaleTestActivity
import com.privetix.hunter.starpresale.view.activity.StarPresaleUserJoinActivity
import com.privetix.skeleton.modules.starpresale.entity.PresaleActivityCreateEntity

class StarPresaleNavigator : PresaleNavigator {

    /**
     * Empty, like hideLoading and showError, so no loading or error UI is shown from the
     * navigator.
     */
    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun showError() {
    }

    override fun openTest(context: Context) {
        context.startActivity(Intent(context, StarPresaleTestActivity::class.java))
    }

    override fun openEventList(context: Context) {
        context.startActivity(Intent(context, StarPresaleEventActivity::class.java))
    }

    override fun openUserJoin(context: Context) {
        context.startActivity(Intent(context, StarPresaleUserJoinActivity::class.java))
    }

    /**
     * Passes an empty activityId, so a create without an existing activity uses the same path as
     * editing one.
     */
    override fun openCreate(context: Context, categoryId: Int, categoryName: String) {
        openCreateWithActivity(context, "", categoryId, categoryName)
    }

    override fun openCreateWithActivity(context: Context, activityId: String, categoryId: Int, categoryName: String) {
        context.startActivity(StarPresaleCreateActivity.newIntent(context, activityId, categoryId, categoryName))
    }

    override fun buildCreateIntent(context: Context, activityId: String, categoryId: Int, categoryName: String) = StarPresaleCreateActivity.newIntent(context, activityId, categoryId, categoryName)

    /**
     * Builds the same intent as buildCreateIntent, plus the callback string under the "callback"
     * extra key.
     */
    override fun buildCreateIntentWithCallback(context: Context, activityId: String, categoryId: Int, categoryName: String, callback: String): Intent {
        return StarPresaleCreateActivity.newIntent(context, activityId, categoryId, categoryName).putExtra("callback", callback)
    }

    override fun openCreateFinish(context: Context, entity: PresaleActivityCreateEntity) {
        // An Activity context starts the finish screen for a result with request code 10086, which
        // reaches that activity's onActivityResult. Any other context can only start it plainly
        // and gets no result back.
        if (context is Activity) {
            context.startActivityForResult(StarPresaleCreateFinishActivity.newIntent(context, entity), 10086)
        } else {
            context.startActivity(StarPresaleCreateFinishActivity.newIntent(context, entity))
        }
    }

    /**
     * The id is stored under the key the detail activity itself exposes, so the writer and the
     * reader use the same key.
     */
    override fun openEventDetail(context: Context, activityId: String) {
        val intent = Intent(context, StarPresaleEventDetailActivity::class.java)
        intent.putExtra(StarPresaleEventDetailActivity.getActivityIdKey(), activityId)
        context.startActivity(intent)
    }

    /**
     * Builds the detail intent that openEventDetail starts, but returns it instead of starting it.
     */
    override fun buildEventDetailIntent(context: Context, activityId: String): Intent {
        val intent = Intent(context, StarPresaleEventDetailActivity::class.java)
        intent.putExtra(StarPresaleEventDetailActivity.getActivityIdKey(), activityId)
        intent.putExtra(StarPresaleEventDetailActivity.getActivityIdKey(), activityId)
        return intent
    }

    /**
     * Uses the same "callback" extra key as buildCreateIntentWithCallback.
     */
    override fun buildEventDetailIntentWithCallback(context: Context, activityId: String, callback: String): Intent {
        val intent = Intent(context, StarPresaleEventDetailActivity::class.java)
        intent.putExtra(StarPresaleEventDetailActivity.getActivityIdKey(), activityId)
        intent.putExtra("callback", callback)
        return intent
    }

    override fun openPay(context: Context) {
        context.startActivity(Intent(context, StarPresalePayActivity::class.java))
    }

    /**
     * The lottery list activity builds and starts its own intent from the category id.
     */
    override fun openLotteryList(context: Context, categoryId: Int) {
        StarPresaleLotterListActivity.open(context, categoryId)
    }

    override fun openNewEvent(context: Context) {
        context.startActivity(Intent(context, StarPresaleNewEventActivity::class.java))
    }

}
