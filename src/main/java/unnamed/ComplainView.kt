/*
 * Complaint screen contract. It renders the form for a chosen type tag with an optional order and
 * optional picture and video lists. It also shows selected tags, the list of complainable orders
 * and tips, which may be null.
 */
package unnamed

import com.privetix.hunter.order.data.entity.ComplainOrder
import com.privetix.skeleton.modules.medialibrary.entity.LocalMedia
import com.privetix.skeleton.modules.medialibrary.entity.QnUploadTask
import com.privetix.skeleton.modules.order.entity.TagEntity
import com.privetix.ui.view.FlowLayout

interface ComplainView : ProgressView {
    fun showComplainForm(type: FlowLayout.TagItem, tag: String, order: ComplainOrder?,
                         pictures: List<LocalMedia>?, videos: List<QnUploadTask>?)
    fun showLoading()
    fun hideLoading()
    fun showTip(tip: String?)
    fun showSelectedTags(tags: List<TagEntity>?)
    fun showComplainOrders(data: List<ComplainOrder>)
}
