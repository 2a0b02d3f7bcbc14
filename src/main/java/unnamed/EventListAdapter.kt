/*
 * Binds each activity row of a list adapter. It loads the picture, shows the start and end dates,
 * picks a state badge from the startTimeFormat text and, on tap, opens the item's openValue
 * through the ad open handler. The adapter starts with an empty list and uses one item layout.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.privetix.hunter.starpresale.R
import com.privetix.hunter.starpresale.model.entity.ActivityListBean

class EventListAdapter constructor(context: Context) : BaseRecyclerAdapter<ActivityListBean>(context, R.layout.item_new_event_detail,ArrayList<ActivityListBean>()) {
    override fun convert(holder: ViewHolder?, item: ActivityListBean?, position: Int) {
        val centerIcon = holder?.getView<ImageView>(R.id.event_center_icon)
        val eventStateIcon = holder?.getView<ImageView>(R.id.event_state_icon)
        val eventApplyNowIcon = holder?.getView<ImageView>(R.id.iv_event_apply_now)
        val options = DisplayOptions2.errorOptionsSized(8, 3)
        SkeletonDI.appCmp().imageLoader.displayImageWithOptions(item?.activityPic, centerIcon, options)

        // A missing item or time falls back to 0L, so the dates are still formatted instead of
        // failing.
        val activityStartTime = DateUtils2.formatDateDot(item?.startTime ?: 0L)
        val activityEndTime = DateUtils2.formatDateDot(item?.endTime ?: 0L)

        val eventTimeView = holder?.getView<TextView>(R.id.event_time)
        eventTimeView?.setText("时间：" + activityStartTime + "至" + activityEndTime)

        //设置活动状态
        val eventStateValue = item?.startTimeFormat
        if ("进行中" == eventStateValue) {
            //隐藏报名按钮
            eventApplyNowIcon?.setVisibility(View.GONE)
            eventStateIcon?.let { ViewUtils.setImageResource(it, R.drawable.new_evevt_state_doing) }
            eventStateIcon?.setVisibility(View.VISIBLE)

        } else if ("已结束" == eventStateValue) {
            eventApplyNowIcon?.setVisibility(View.GONE)
            eventStateIcon?.let { ViewUtils.setImageResource(it, R.drawable.new_evevt_state_out) }
            eventStateIcon?.setVisibility(View.VISIBLE)
        } else if ("未开始" == eventStateValue) {
            eventApplyNowIcon?.setVisibility(View.GONE)
            eventStateIcon?.let { ViewUtils.setImageResource(it, R.drawable.new_evevt_state_waiting) }
            eventStateIcon?.setVisibility(View.VISIBLE)
        } else if ("报名中" == eventStateValue) {
            eventApplyNowIcon?.setVisibility(View.VISIBLE)
            eventStateIcon?.let { ViewUtils.setImageResource(it, R.drawable.new_event_state_appling) }
            eventStateIcon?.setVisibility(View.VISIBLE)
        } else {
            eventApplyNowIcon?.setVisibility(View.GONE)
            eventStateIcon?.setVisibility(View.GONE)
        }

        // A null item or a null openValue makes the tap do nothing; otherwise the adapter's
        // mContext is passed to openAd.
        holder?.getView<LinearLayout>(R.id.item_new_event_ll)?.setOnClickListener(View.OnClickListener {
            item?.openValue?.let {
                SkeletonDI.appCmp().adOpenHandler.openAd(mContext, it)
            }
        })
    }
}
