/*
 * Binds the empty-comments row. When commentEmptyBean has emptyType 1, the status layout shows
 * status -10 with a click handler; otherwise it shows its content.
 */
package unnamed

import android.view.View

import com.privetix.hunter.starpresale.R
import com.privetix.hunter.starpresale.model.entity.StarPresaleEventDetailShowBean
import com.privetix.ui.statusview.AllStatusLayout

class EventDetailEmptyCommentDelegate(
    delegate: EventCommentView
) : AbstractEventDetailDelegate (delegate) {

    override fun getItemViewLayoutId(): Int {
        return R.layout.delegate_item_event_detail_comment_empty 
    }

    override fun isForViewType(bean: StarPresaleEventDetailShowBean?, position: Int): Boolean {
        return bean != null && 
            (bean.viewType == StarPresaleEventDetailShowBean.SHOW_TYPE_EVENT_COMMENT_EMPTY) 
    }

    override fun convert(holder: ViewHolder?, bean: StarPresaleEventDetailShowBean?, position: Int) {
        val commentEmptyBean = bean?.commentEmptyBean 

        val eventCommentEmptyView = holder?.getView<AllStatusLayout>(R.id.asl_view) 

        // A null bean or any other emptyType falls to the content branch, which clears a status
        // left on a reused row.
        if (commentEmptyBean != null && commentEmptyBean.emptyType == 1) {
            // 显示无评论状态
            eventCommentEmptyView?.let { statusLayout ->
                statusLayout.showStatus(-10, View.OnClickListener {
                    statusLayout.showLoading() 
                    delegateCallback.hideCommentInput() 
                } )
            } 

        } else {
            eventCommentEmptyView?.let {
                it.showContent() 
            } 
        }
    }
}
