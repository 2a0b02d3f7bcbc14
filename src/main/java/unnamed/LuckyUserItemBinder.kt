/*
 * Binds a user's nickname and avatar into a list row, and opens a chat with a user from that list.
 */
package unnamed

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.privetix.hunter.starpresale.R
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo

class LuckyUserItemBinder : ItemViewDelegate<BaseUserInfo?> {

    override fun getItemViewLayoutId(): Int = R.layout.item_lottery_lucky_gay_layout

    /**
     * Returns true for any item, so this delegate handles every row of its list.
     */
    override fun isForViewType(item: BaseUserInfo?, position: Int): Boolean =true

    override fun convert(holder: ViewHolder?, t: BaseUserInfo?, position: Int) {
        holder?.getView<TextView>(R.id.tv_nickname)?.apply {
            text = t?.nickname
        }

        val imageView = holder?.getView<ImageView>(R.id.civ_user_img)
        // Loads the normal_160 avatar with white-border options; a null user passes a null url.
        SkeletonDI.appCmp().imageLoader().displayUrlWithOptions(
                t?.portraits?.normal_160,
                imageView,
                DisplayOptions2.whiteBorderDefaultOptions()
        )
    }

    fun startChatWithUser(user: BaseUserInfo, context: Context) {
        // Does nothing unless the signed-in account has the hunter flag set.
        if (SkeletonDI.appCmp().accountManager.isHunterFlag) {
            // 聊天
            if (user.bid == SkeletonDI.appCmp().accountManager.userId) {
                return
            }
            // Runs before openImPage for each chat opened from here.
            OrderStatsManager.getInstance().openHomePage()

            SkeletonDI.appCmp().orderMod().openImPage(
                    context,
                    user.bid,
                    user.nickname,
                    user.getPortraitUrl(2)
            )
        }
    }

}
