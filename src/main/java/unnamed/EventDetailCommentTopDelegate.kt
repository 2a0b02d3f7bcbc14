/*
 * Binds the comment header row: it fills the title with the comment count, shows the signed-in
 * user's portrait and sends taps on the input box to the shared callback.
 */
package unnamed

import android.widget.ImageView
import android.widget.TextView

import com.privetix.hunter.starpresale.R
import com.privetix.hunter.starpresale.model.entity.StarPresaleEventDetailShowBean

class EventDetailCommentTopDelegate(
    delegate: EventCommentView
) : AbstractEventDetailDelegate (delegate) {

    override fun getItemViewLayoutId(): Int {
        return R.layout.delegate_item_event_detail_comment_top 
    }

    override fun isForViewType(bean: StarPresaleEventDetailShowBean?, position: Int): Boolean {
        return bean != null && (bean.viewType == StarPresaleEventDetailShowBean.SHOW_TYPE_EVENT_COMMENT_TOP ) 
    }

    override fun convert(holder: ViewHolder?, bean: StarPresaleEventDetailShowBean?, position: Int) {

        // 活动详情Top
        val eventDetailCommentTopBean = bean?.commentTopBean 
        // When commentTopBean is null nothing is set, so a reused row keeps its previous title and
        // listener.
        eventDetailCommentTopBean?.let { topBean ->

            val eventCommentTitleView = holder?.getView<TextView>(R.id.tv_comment_top_title) 
            // The formatted text is only shown when the count is positive; a zero or negative
            // count shows the bare title.
            val integerFormat = NumberFormatter.formatNumber(topBean.commentNum, 10000.0, 0) 
            if (topBean.commentNum > 0) eventCommentTitleView?.text = """用户评论（${integerFormat}）""" 
            else eventCommentTitleView?.text = "用户评论" 

            val commentMyIcon = holder?.getView<ImageView>(R.id.iv_my_icon) 
            SkeletonDI.appCmp().imageLoader.displayImageWithOptions(
                SkeletonDI.appCmp().accountManager.userInfo.getPortraitUrl(3), 
                commentMyIcon, DisplayOptions2.whiteBorderDefaultOptions() 
            ) 

            val eventCommentInputView = holder?.getView<TextView>(R.id.tv_comment_input) 
            // Taps go to the callback given to the base class; nothing else happens here.
            eventCommentInputView?.setOnClickListener {
                delegateCallback.showCommentResult(true, "", "") 
            } 
        }
    }
}
