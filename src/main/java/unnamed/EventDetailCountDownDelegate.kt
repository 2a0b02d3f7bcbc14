/*
 * Binds the countdown row of the event detail list from countDownBean. The status string picks a
 * label and whether the countdown block shows, and the remaining time is split into days, hours,
 * minutes and seconds. The enrollment and comment counter rows hide when their count is not
 * positive. Clicks on those two rows are forwarded to the callback held by the base class. Nothing
 * is bound when countDownBean is null.
 */
package unnamed

import android.annotation.SuppressLint
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.privetix.hunter.starpresale.R
import com.privetix.hunter.starpresale.model.entity.StarPresaleEventDetailShowBean

class EventDetailCountDownDelegate(
    delegate: EventCommentView
) : AbstractEventDetailDelegate (delegate) {

    override fun getItemViewLayoutId(): Int {
        return R.layout.delegate_item_event_detail_count_down 
    }

    override fun isForViewType(bean: StarPresaleEventDetailShowBean?, position: Int): Boolean {
        return bean != null && (bean.viewType == StarPresaleEventDetailShowBean.SHOW_TYPE_EVENT_COUNT_DOWN ) 
    }

    @SuppressLint("SetTextI18n")
    override fun convert(holder: ViewHolder?, bean: StarPresaleEventDetailShowBean?, position: Int) {

        val countDownBean = bean?.countDownBean 
        countDownBean?.let {

            // label
            val label = holder?.getView<TextView>(R.id.tv_event_time_title) 
            val eventDetailEventCountDown = holder?.getView<LinearLayout>(R.id.ll_event_count_down) 

            // Reset to visible first because the unknown-status branch hides it, and a recycled
            // row would otherwise stay hidden.
            label?.visibility = View.VISIBLE
            // Status is compared as a string: "-1", "0" and "3" show a fixed label with the
            // countdown hidden, while "1" and "2" show the countdown.
            if ("-1" == countDownBean.status) {
                label?.text = "活动已删除" 
                eventDetailEventCountDown?.visibility = View.GONE 
            }
            else if ("0" == countDownBean.status) {
                // 待发版
                label?.text = "活动尚未发布" 
                eventDetailEventCountDown?.visibility = View.GONE 
            }
            else if ("1" == countDownBean.status) {
                // 倒计时展示-报名未开始
                label?.text = "距离报名开始还有" 
                eventDetailEventCountDown?.visibility = View.VISIBLE 
                // Selected stays false here and is true for status "2"; besides the label, that
                // flag is the only view difference between the two countdowns.
                eventDetailEventCountDown?.isSelected = false 
            }
            else if ("2" == countDownBean.status) {
                // 倒计时展示-报名进行中
                label?.text = "距离报名结束还有" 
                eventDetailEventCountDown?.visibility = View.VISIBLE 
                eventDetailEventCountDown?.isSelected = true 
            }
            else if ("3" == countDownBean.status) {
                // 报名已结束
                label?.text = "报名已结束" 
                eventDetailEventCountDown?.visibility = View.GONE 
            }
            else {
                // Any other status, including null, hides both the label and the countdown.
                label?.visibility = View.GONE 
                eventDetailEventCountDown?.visibility = View.GONE 
            }

            // 倒计时展示-报名中、报名未开始
            if ("1" == countDownBean.status || "2" == countDownBean.status) {

                // view
                val eventDetailDay = holder?.getView<TextView>(R.id.tv_count_down_day) 
                val eventDetailDayUnit = holder?.getView<TextView>(R.id.tv_count_down_day_unit) 
                val eventDetailHour = holder?.getView<TextView>(R.id.tv_count_down_hour) 
                val eventDetailMinute = holder?.getView<TextView>(R.id.tv_count_down_minute) 
                val eventDetailSecond = holder?.getView<TextView>(R.id.tv_count_down_second) 

                // format
                val dayValue = countDownBean.countDownTime / (24 * 3600) 
                val hoursValue = countDownBean.countDownTime % (24 * 3600) / 3600 
                val minutesValue = countDownBean.countDownTime % 3600 / 60 
                val secondsValue = countDownBean.countDownTime % 60 

                // 页面
                eventDetailDay?.visibility = if (dayValue == 0L) View.GONE else View.VISIBLE 
                // 天数整数为空,则前面的单位不缀显示
                eventDetailDayUnit?.visibility = if (dayValue == 0L) View.GONE else View.VISIBLE 
                eventDetailDay?.text = dayValue.toString() 
                eventDetailHour?.text = hoursValue.toString() 
                eventDetailMinute?.text = minutesValue.toString() 
                eventDetailSecond?.text = secondsValue.toString() 
            }

            // 报名
            val eventDetailEventSign = holder?.getView<LinearLayout>(R.id.ll_event_sign) 
            // The counter row hides for a zero or negative enrollNum, which also removes it as a
            // click target.
            if(countDownBean.enrollNum > 0) {
                eventDetailEventSign?.visibility = View.VISIBLE 
                val eventDetailEventSignCount = holder?.getView<TextView>(R.id.tv_event_sign_count) 
                eventDetailEventSignCount?.text = countDownBean.enrollNum.toString() 
            }
            else {
                eventDetailEventSign?.visibility = View.GONE 
            }

            // 评论
            val eventDetailEventComment = holder?.getView<LinearLayout>(R.id.ll_event_comment) 
            if(countDownBean.commentNum > 0) {
                eventDetailEventComment?.visibility = View.VISIBLE 
                val eventDetailEventCommentCount = holder?.getView<TextView>(R.id.tv_event_comment_count) 
                eventDetailEventCommentCount?.text = countDownBean.commentNum.toString() 
            }
            else {
                eventDetailEventComment?.visibility = View.GONE 
            }

            // listener
            eventDetailEventSign?.setOnClickListener { view ->
                delegateCallback.openCommentDialog(view.context) 
            } 

            eventDetailEventComment?.setOnClickListener {
                delegateCallback.clearComments() 
            } 
        }
    }
}
