/*
 * Binds one blacklist candidate row by filling in the avatar, nickname and formatted time, then
 * showing one of three state icons. A row already blacklisted (inBlackList == 1) gets the "unable"
 * icon and the in-black label. Any other row shows the selected or unselected icon according to
 * isSelect. Every view is reached through the nullable holder with safe calls, so a null holder
 * binds nothing.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.privetix.skeleton.modules.usercenter.mine.entity.BlackListDataEntity
import com.privetix.ui.viewgroup.identification.IdentificationAvatar
import com.privetix.usercenter.R

class BlackListItemBinder : ItemViewDelegate<BlackListDataEntity> {
    override fun getItemViewLayoutId(): Int {
        return R.layout.item_add_black_list
    }

    /**
     * Returns true for every item, so this delegate claims every row it is asked about.
     */
    override fun isForViewType(data: BlackListDataEntity?, position: Int): Boolean {
        return true
    }

    override fun convert(holder: ViewHolder?, data: BlackListDataEntity?, position: Int) {
        val avatar = holder?.getView<IdentificationAvatar>(R.id.identity_avatar)
        val userName = holder?.getView<TextView>(R.id.tv_user_name)
        val tvTime = holder?.getView<TextView>(R.id.tv_time)
        val tvIsInBlack = holder?.getView<TextView>(R.id.tv_is_in_black)
        val ivStateUnselected = holder?.getView<ImageView>(R.id.iv_state_unselected)
        val ivStateSelected = holder?.getView<ImageView>(R.id.iv_state_selected)
        val ivStateUnable = holder?.getView<ImageView>(R.id.iv_state_unable)

        avatar?.setUserInfo(data?.user)
        avatar?.setAvatarImage(data?.user?.getPortraitUrl(3))
        userName?.text = data?.user?.nickname
        tvTime?.text = data?.createTimeFormat

        // A null entity falls to the else branch, where the label and the unable icon are hidden
        // and the unselected icon is shown.
        if (data?.inBlackList == 1) {
            tvIsInBlack?.visibility = View.VISIBLE
            ivStateUnable?.visibility = View.VISIBLE
            ivStateSelected?.visibility = View.GONE
            ivStateUnselected?.visibility = View.GONE
        } else {
            tvIsInBlack?.visibility = View.GONE
            ivStateUnable?.visibility = View.GONE

            // Both icons are set on each bind so that no icon state from an earlier bind of this
            // holder lingers.
            if (data?.isSelect == true) {
                ivStateSelected?.visibility = View.VISIBLE
                ivStateUnselected?.visibility = View.GONE
            } else {
                ivStateSelected?.visibility = View.GONE
                ivStateUnselected?.visibility = View.VISIBLE
            }
        }
    }
}
