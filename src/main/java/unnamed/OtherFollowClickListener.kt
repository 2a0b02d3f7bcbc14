/*
 * On click, gets a page jump manager from the order module and gives it the row's context plus the
 * user's id, nickname and size-3 portrait, each blank if missing. It then shows the page.
 */
package unnamed

import android.view.View
import com.privetix.skeleton.modules.dynamic.entity.OtherFollowUser

internal class OtherFollowClickListener(private val holder: OtherFollowBinder.OtherFollowViewHolder,
                                        private val item: OtherFollowUser) : View.OnClickListener {
    override fun onClick(v: View) {
        SkeletonDI.appCmp().orderMod().newPageJumpManager()
                .setShareInfo(holder.itemView.context
                        , item.user?.bid ?: ""
                        , item.user?.nickname ?: ""
                        , item.user?.getPortraitUrl(3) ?: "")
                .show()
    }
}
