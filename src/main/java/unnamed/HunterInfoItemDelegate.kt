/*
 * Fills one numbered row of a member list from a BaseHunterInfoEntity: position number, avatar,
 * gender icon, nickname, ID text and level icon. The line-up view's tap handler passes the row
 * position to the upClick callback supplied at construction. isForViewType accepts every item, so
 * this delegate claims all rows offered to it. Images load through the shared loader from
 * SkeletonDI.
 */
package unnamed

import android.widget.TextView
import com.privetix.hunter.voicerecptionhall.R
import com.privetix.skeleton.modules.dynamic.entity.BaseHunterInfoEntity


class HunterInfoItemDelegate constructor(private val upClick: (( Int) -> Unit)) : ItemViewDelegate<BaseHunterInfoEntity>{
    override fun getItemViewLayoutId(): Int {
        return R.layout.voicehall_item_c_singer_mic
    }

    override fun isForViewType(item: BaseHunterInfoEntity?, position: Int): Boolean {
        return true
    }

    override fun convert(holder: ViewHolder?, t: BaseHunterInfoEntity?, position: Int) {
        // The number is 1-based, so position 0 shows "1" and position 4 shows "5".
        holder?.getView<TextView>(R.id.tv_num)?.text = "${position+1}"
        SkeletonDI.appCmp().getImageLoader().displayUrlWithOptions(t?.user?.getPortraitUrl(3),
                holder?.getView(R.id.iv_avatar),
                DisplayOptions2.whiteBorderDefaultOptions())
        // Only a gender equal to 2 loads the female icon. Any other value, including a null entity
        // or user, falls through to the male icon.
        if (t?.user?.gender == 2){
            SkeletonDI.appCmp().getImageLoader().displayImage(com.privetix.ui.R.drawable.renvilin_icon_iv_user_female, holder?.getView(R.id.iv_gender))
        }else{
            SkeletonDI.appCmp().getImageLoader().displayImage(com.privetix.ui.R.drawable.renvilin_icon_iv_user_male, holder?.getView(R.id.iv_gender))
        }
        // The listener is reset on every bind, so the position it captures is refreshed whenever
        // the row is rebound.
        holder?.getView<TextView>(R.id.tv_line_up)?.apply {
            setOnClickListener {
                // ignore repeated taps on the same view within one second
                if (!ClickGuard.isFastDoubleClickById(it.id, 1000)){
                    // This is the position captured when the row was bound, not a live adapter
                    // position.
                    upClick(position)
                }
            }
        }

        holder?.getView<TextView>(R.id.tv_user_name)?.text = t?.user?.nickname
        holder?.getView<TextView>(R.id.tv_user_id)?.text = "ID："+t?.user?.bidFormat
        holder?.setImageUrl(R.id.iv_level, t?.user?.levelIcon)
    }
}
