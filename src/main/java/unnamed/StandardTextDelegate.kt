/*
 * Binds a plain-text feed item in a fixed order: the user header, the decoded text, labels, shared
 * feed state and then replies, with the feed's own hooks run in between. A tap on the item first
 * checks whether the blog is visible. If it is not, the audit toast appears; if it is, the blog is
 * reported and a fixed toast is shown.
 */
package unnamed

import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.privetix.skeleton.modules.dynamic.entity.DynamicEntity
import com.privetix.ui.R

class StandardTextDelegate(adapterCallback: DynamicFeedView2, fromHomePage: Boolean) : AbsDynamicDelegate(
    adapterCallback,
    fromHomePage
) {

    override val layoutRes: Int get() = R.layout.renvilin_dy_item_standard_text

    override fun onBindViewHolder(holder: ViewHolder, t: DynamicEntity) {
        val list = adapter.items
        // indexOf matches by equality, so it returns the first equal entry, or -1 when t is not in
        // the adapter's items. That index is passed to every feed hook and to bindReplies.
        val modifyIndex = list.indexOf(t)
        bindUserHeader(holder, t)
        bindStandardText(holder, t)

        adapterCallback.bindDynamicEntity(t, holder, modifyIndex)
        bindLabel(holder, t)
        adapterCallback.replaceDynamicAt(modifyIndex, t.blog, holder)
        adapterCallback.updateDynamicAt(modifyIndex, t.blog, holder)

        bindReplies(modifyIndex, t, holder)
    }

    fun bindStandardText(holder: ViewHolder, dynamicEntity: DynamicEntity) {
        val rootLayout = holder.getView<RelativeLayout>(R.id.rl_standard_text_root)
        rootLayout.setOnClickListener {
            // Only the tap on the root is guarded against fast double clicks; the tap on the
            // content text below is not.
            if (!ClickGuard.isFastDoubleClick())
                if (!adapterCallback.isDynamicVisible(dynamicEntity.blog))
                    showAuditToast()
                else {
                    reportBlog(dynamicEntity.blog.did)
                    SkeletonDI.appCmp().toast.show("当前不支持观看，请下载示例APP")
                }
        }
        val dspannable = decodeUrlContent(dynamicEntity.moodInfo.content)
        bindContent(holder, dynamicEntity, dspannable)
        val tv_dy_content = holder.getView<TextView>(R.id.tv_dy_content)
        tv_dy_content.setOnClickListener {
            if (!adapterCallback.isDynamicVisible(dynamicEntity.blog))
                showAuditToast()
            else {
                reportBlog(dynamicEntity.blog.did)
                SkeletonDI.appCmp().toast.show("当前不支持观看，请下载示例APP")
            }
        }

        // Bottom info is bound only for items that have a blog, with the root layout as its
        // container.
        if (dynamicEntity.blog != null)
            bindBottomInfo(holder, dynamicEntity, rootLayout as ViewGroup)
    }
}
