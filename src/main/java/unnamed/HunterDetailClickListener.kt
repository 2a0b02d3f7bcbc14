/*
 * Rating bar evaluate-click handler: reports an evaluate-click event tagged with the hunter's user
 * bid.
 */
package unnamed

import android.view.View

import com.privetix.hunter.order.data.entity.HunterDetailInfo

internal class HunterDetailClickListener(private val info: HunterDetailInfo) : View.OnClickListener {

    override fun onClick(v: View?) {
        EventReporter.reportCategoryAction(info.user.bid, Shared.evaluateClick())
    }
}
