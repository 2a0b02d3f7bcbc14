/*
 * Fills one numbered row of a voice-room member list from a VoiceRoomOperateEntity, reading every
 * field through its roomMemberEntity. It shows a 1-based number, the 160-size normal portrait, a
 * gender icon, nickname, ID text and level icon. The line-up view's tap handler calls the
 * constructor's upClick with the row position. isForViewType returns true for everything, so this
 * delegate takes every row it is offered.
 */
package unnamed

import android.widget.TextView
import com.privetix.hunter.voicerecptionhall.R
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomOperateEntity

class VoiceRoomOperateItemDelegate constructor(private val upClick: (( Int) -> Unit)) : ItemViewDelegate<VoiceRoomOperateEntity>{
    override fun getItemViewLayoutId(): Int {
        return R.layout.voicehall_item_c_singer_mic
    }

    override fun isForViewType(item: VoiceRoomOperateEntity?, position: Int): Boolean {
        return true
    }

    override fun convert(holder: ViewHolder?, t: VoiceRoomOperateEntity?, position: Int) {
        // Displayed numbering starts at 1, so position 2 shows "3".
        holder?.getView<TextView>(R.id.tv_num)?.text = "${position+1}"
        SkeletonDI.appCmp().getImageLoader().displayUrlWithOptions(t?.roomMemberEntity?.portraits?.normal_160,
                holder?.getView(R.id.iv_avatar),
                DisplayOptions2.whiteBorderDefaultOptions())
        // A gender of exactly 2 loads the female icon. Any other value, or a null entity or
        // member, loads the male icon.
        if (t?.roomMemberEntity?.gender == 2){
            SkeletonDI.appCmp().getImageLoader().displayImage(com.privetix.ui.R.drawable.renvilin_icon_iv_user_female, holder?.getView(R.id.iv_gender))
        }else{
            SkeletonDI.appCmp().getImageLoader().displayImage(com.privetix.ui.R.drawable.renvilin_icon_iv_user_male, holder?.getView(R.id.iv_gender))
        }
        // A new listener is set on every bind, so the captured position always matches the row's
        // latest binding.
        holder?.getView<TextView>(R.id.tv_line_up)?.apply {
            setOnClickListener {
                // ignore repeated taps on the same view within one second
                if (!ClickGuard.isFastDoubleClickById(it.id, 1000)){
                    // Passes the bind-time position, not a live adapter position.
                    upClick(position)
                }
            }
        }

        holder?.getView<TextView>(R.id.tv_user_name)?.text = t?.roomMemberEntity?.nickname
        holder?.getView<TextView>(R.id.tv_user_id)?.text = "ID："+t?.roomMemberEntity?.bidFormat
        holder?.setImageUrl(R.id.iv_level, t?.roomMemberEntity?.levelIcon)
    }
}
