/*
 * Binds the header row of an event detail list: cover image, title, category, a status badge and,
 * for status "2", a pager of enrolled users. isForViewType routes only header beans here, and
 * convert fills the row on each bind. The delegate keeps a single pager across binds and moves it
 * into whichever container is being bound. Its data is replaced only when the enroll list differs
 * from the last one it was given.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.privetix.hunter.starpresale.R
import com.privetix.hunter.starpresale.model.entity.StarPresaleEventDetailShowBean
import com.privetix.hunter.starpresale.view.widget.EnrollUserScrollPager
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo

class EventDetailTopDelegate(delegate: EventCommentView) : AbstractEventDetailDelegate(delegate) {
    /**
     * Created on the first bind that needs it and reused afterwards; enrollUsers holds the list it
     * was last given.
     */
    private var enrollPager:EnrollUserScrollPager?=null
    private var enrollUsers:ArrayList<BaseUserInfo> = arrayListOf()
    override fun getItemViewLayoutId(): Int {
        return R.layout.delegate_item_event_detail_top
    }

    override fun isForViewType(bean: StarPresaleEventDetailShowBean?, position: Int): Boolean {
        return bean?.viewType == StarPresaleEventDetailShowBean.SHOW_TYPE_EVENT_TOP
    }

    override fun convert(holder: ViewHolder?, bean: StarPresaleEventDetailShowBean?, position: Int) {
        bean?.topBean?.let { topBean ->
            run {
                SkeletonDI.appCmp().imageLoader().load(topBean.coverUrl, holder?.getView<ImageView>(R.id.iv_front_cover))
                holder?.getView<TextView>(R.id.tv_event_title)?.text = topBean.eventTitle
                holder?.getView<TextView>(R.id.tv_event_category_tag)?.text = topBean.categoryName
                // Status codes are compared as strings. Any value other than "1", "2" or "3" maps
                // to 0, which hides the badge.
                val statusRes = when (topBean.status) {
                    "1" -> R.drawable.icon_event_status_coming_soon
                    "2" -> R.drawable.icon_event_status_signing
                    "3" -> R.drawable.icon_event_status_finish
                    else -> 0
                }
                val tagView = holder?.getView<ImageView>(R.id.iv_event_status_tag)
                if (statusRes != 0) {
                    tagView?.visibility = View.VISIBLE
                    tagView?.setImageResource(statusRes)
                } else {
                    tagView?.visibility = View.GONE
                }
                val flEnrollPagerContainer=holder?.getView<FrameLayout>(R.id.fl_enroll_pager_container)
                // The pager shows only for status "2" with at least one enrolled user. Otherwise
                // the container is hidden, but the pager instance is kept for later binds.
                if (topBean.status == "2" && !topBean.enrollList.isEmpty()) {
                    flEnrollPagerContainer?.visibility= View.VISIBLE
                    if(enrollPager==null){
                        enrollPager = EnrollUserScrollPager(tagView?.context)
                        enrollPager?.setDataList(topBean.enrollList)
                        enrollUsers=topBean.enrollList
                    }else{
                        // != compares the lists with equals, so rebinding with an equal list
                        // leaves the pager's current data untouched.
                        if(topBean.enrollList!=enrollUsers){
                            enrollPager?.setDataList(topBean.enrollList)
                            enrollUsers=topBean.enrollList
                        }
                    }

                    // addView throws if the pager already has a parent. Clearing this container
                    // first detaches it when it was added here on an earlier bind, and any
                    // other parent is detached from it as well.
                    flEnrollPagerContainer?.removeAllViews()
                    (enrollPager?.parent as? ViewGroup)?.removeView(enrollPager)
                    flEnrollPagerContainer?.addView(enrollPager)

                } else {
                    flEnrollPagerContainer?.visibility= View.GONE
                }
            }

        }
    }
}
