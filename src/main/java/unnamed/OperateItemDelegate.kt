/*
 * Fills an activity card row from a DynamicEntity: the poster's portrait, name and intro, the
 * decoded activity description, the activity picture, a date range and a status badge.
 * onBindViewHolder only forwards to bindServiceLink. That method sets three click targets: the
 * description text and the whole row open the activity's openValue, and the header opens the full
 * activity list.
 */
package unnamed

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.privetix.skeleton.modules.dynamic.entity.DynamicEntity
import com.privetix.ui.R
import com.privetix.ui.view.SpreadTextView
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Binds an activity card.
 */
class OperateItemDelegate : AbsDynamicDelegate {
    override fun onBindViewHolder(holder: ViewHolder, item: DynamicEntity) {
        bindServiceLink(holder, item)
    }

    constructor(adapterCallback: DynamicFeedView2, squareMode: Boolean) : super(adapterCallback, squareMode)

    override val layoutRes: Int
        get() = R.layout.renvilin_dy_item_operate

    protected fun bindServiceLink(holder: ViewHolder, dynamicEntity: DynamicEntity) {
        SkeletonDI.appCmp().imageLoader().display(
            dynamicEntity.blogShowUser.showPics.getPortrait(4),
            holder.getView<View>(R.id.iv_icon),
            DisplayOptions2.whiteBorderDefaultOptions()
        )

        (holder.getView<View>(R.id.tv_name) as TextView).text = dynamicEntity.blogShowUser.showName
        (holder.getView<View>(R.id.tv_intro) as TextView).text = dynamicEntity.blogShowUser.showIntro
        bindContent(holder, dynamicEntity, decodeUrlContent(dynamicEntity.activityItem.description))
        holder.getView<SpreadTextView>(R.id.tv_dy_content).setOnClickListener(
            ActivityOpenClickListener(
                dynamicEntity,
                holder
            )
        )
        SkeletonDI.appCmp().imageLoader().display(
            dynamicEntity.activityItem.activityPic,
            holder.getView<View>(R.id.iv_event_img),
            DisplayOptions2.errorOptionsSized(8, 3)
        )
        // Start and end times are stored in seconds and multiplied by 1000 because Date expects
        // milliseconds, so 1500 becomes 1500000 ms. Both are formatted as year.month.day and shown
        // as 时间：start至end.
        val sdf = SimpleDateFormat("yyyy.MM.dd")
        val startTime = sdf.format(Date(dynamicEntity.activityItem.startTime * 1000L))
        val endTime = sdf.format(Date(dynamicEntity.activityItem.endTime * 1000L))
        (holder.getView<View>(R.id.tv_event_time) as TextView).text = "时间：" + startTime + "至" + endTime
        val now = System.currentTimeMillis() / 1000
        val tvStatus = holder.getView<TextView>(R.id.tv_event_status)
        // The badge follows the startTimeFormat text, not a comparison of times. 未开始 and 进行中 each
        // get their own background. Any other text, including null, is shown as it is with the
        // finished background.
        if (dynamicEntity.activityItem.startTimeFormat == "未开始") {
            tvStatus.text = "未开始"
            ViewUtils.setBackgroundRes(tvStatus, R.drawable.dy_bg_operate_event_coming)
        } else if (dynamicEntity.activityItem.startTimeFormat == "进行中") {
            tvStatus.text = "进行中"
            ViewUtils.setBackgroundRes(tvStatus, R.drawable.dy_bg_operate_event_playing)
        } else {
            tvStatus.text = dynamicEntity.activityItem.startTimeFormat
            ViewUtils.setBackgroundRes(tvStatus, R.drawable.dy_bg_operate_event_finish)
        }
        // A tap anywhere on the row opens the activity, as the description does. The standard
        // header opens the full activity list instead.
        holder.convertView.setOnClickListener(ActivityCardClickListener(dynamicEntity, holder))
        holder.getView<View>(R.id.view_standard_head).setOnClickListener(ViewHeadClickListener(holder))
    }
}
