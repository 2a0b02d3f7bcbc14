/*
 * Binds mic-list entries to rows that show an avatar and a name. An entry whose member has no bid
 * stands for all users on the mic and gets a fixed avatar and an orange label. Other entries show
 * the member's normal_80 portrait and nickname. Taps on the content area go to the inherited item
 * click listener.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.privetix.hunter.voicerecptionhall.R
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomOperateEntity

class GiftMicListAdapter(
    val context: Context?,
    datas: MutableList<VoiceRoomOperateEntity>,
) : BaseRecyclerAdapter<VoiceRoomOperateEntity>(
    context, R.layout.voiceroom_item_gift_mic_list, datas) {

    override fun convert(holder: ViewHolder?, entity: VoiceRoomOperateEntity?, position: Int) {

        val memberEntity = entity?.roomMemberEntity

        // isNullOrEmpty is also true when entity or its roomMemberEntity is null, so those entries
        // take the all-users branch.
        if (memberEntity?.bid.isNullOrEmpty()) {
            SkeletonDI.appCmp().imageLoader.displayImageWithOptions(
                R.drawable.voiceroom_gift_iv_mic_list_avatar,
                holder?.getView<ImageView>(R.id.iv_avatar),
                ImageOptions.whiteBorderDefaultOptions())

            holder?.getView<TextView>(R.id.tv_user_name)?.text = "所有麦上用户"
            holder?.getView<TextView>(R.id.tv_user_name)?.let {
                ViewUtils.setTextColor(it, Color.parseColor("#ff9c00")) }
        } else {
            SkeletonDI.appCmp().imageLoader.displayUrlWithOptions(
                entity?.roomMemberEntity?.portraits?.normal_80,
                holder?.getView<ImageView>(R.id.iv_avatar),
                ImageOptions.whiteBorderDefaultOptions())
            holder?.getView<TextView>(R.id.tv_user_name)?.text =
                entity?.roomMemberEntity?.nickname
        }

        // The position passed on is the one captured when this row was bound.
        holder?.getView<LinearLayout>(R.id.ll_content)?.setOnClickListener {
            mOnItemClickListener?.onItemClick(it, holder, position)
        }

    }
}
