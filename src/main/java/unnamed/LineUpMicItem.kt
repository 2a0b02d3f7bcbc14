/*
 * Binds one row of the mic queue list: a 1-based rank, avatar, gender icon, nickname and level
 * icon, plus one ID area that shows the gifts sent, a premium number or the plain ID. The
 * constructor flag picks between two views. The host's view has up-mic and delete buttons. The
 * listeners' view lets a user leave their own slot or cut ahead of someone else. Each button
 * reports back through the matching constructor lambda with the row position or the user's data.
 */
package unnamed

import android.annotation.SuppressLint
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.privetix.hunter.voicerecptionhall.R
import com.privetix.hunter.voicerecptionhall.model.entity.VoiceRoomHunterEntity

/**
 * 排麦 Item
 */
class LineUpMicItem(private val inLineUp: Boolean,  //是否在排麦中，用户点击排麦列表 false 麦上歌手看到列表 true
                    private val upClick: (position: Int) -> Unit, // 上麦
                    private val cancelClick: (position: Int) -> Unit,// 删除
                    private val cancelLineUpClick: (position: Int, sendGiftNum: Int) -> Unit,// 取消排麦
                    private val cutLineClickListener: (toUid: String, toNickName: String, sendGiftNum: Int) -> Unit,//插队监听
)
    : ItemViewDelegate<VoiceRoomHunterEntity> {

    override fun getItemViewLayoutId(): Int = R.layout.item_singer_line_up_mic

    /**
     * Returns true for every entity and position, so any item checked here is drawn with this row
     * layout.
     */
    override fun isForViewType(entity: VoiceRoomHunterEntity?, position: Int): Boolean = true

    @SuppressLint("SetTextI18n")
    override fun convert(holder: ViewHolder?, entity: VoiceRoomHunterEntity?, position: Int) {
        // Position 0 displays "1".
        holder?.getView<TextView>(R.id.tv_num)?.text = "${position + 1}"
        SkeletonDI.appCmp().getImageLoader().displayImageWithOptions(entity?.hunter?.user?.getPortraitUrl(3), holder?.getView(R.id.iv_avatar), ImageOptions.whiteBorderDefaultOptions())
        // A gender value of 2 gets the female icon, and any other value, including a missing user,
        // gets the male icon.
        if (entity?.hunter?.user?.gender == 2){
            SkeletonDI.appCmp().getImageLoader().displayImage(com.privetix.ui.R.drawable.renvilin_icon_iv_user_female, holder?.getView(R.id.iv_gender))
        }else{
            SkeletonDI.appCmp().getImageLoader().displayImage(com.privetix.ui.R.drawable.renvilin_icon_iv_user_male, holder?.getView(R.id.iv_gender))
        }
        holder?.getView<TextView>(R.id.tv_user_name)?.text = entity?.hunter?.user?.nickname
        // 排麦根据上麦显示不同的ID
        if ((entity?.hunter?.sendGiftNum ?: 0) > 0 && entity?.hunter?.gift != null) {  // 送过礼物，显示送出的礼物
            // Both ID views are cleared and hidden so no ID shows next to the gift text.
            holder?.getView<TextView>(R.id.tv_user_id)?.text = ""
            holder?.getView<TextView>(R.id.tv_user_id)?.hide()
            holder?.getView<LinearLayout>(R.id.ll_quality_id)?.hide()
            holder?.getView<TextView>(R.id.cutInGift)?.text = "已送${entity.hunter?.sendGiftNum}个${entity.hunter?.gift?.giftName}"
            holder?.getView<TextView>(R.id.cutInGift)?.show()
        } else {
            holder?.getView<TextView>(R.id.cutInGift)?.hide()
            // A premium number counts only when its useStatus is 1; a number with any other status
            // falls back to the plain ID.
            if (entity?.hunter?.priceNumber != null && entity.hunter?.priceNumber?.useStatus == 1) {  //尊贵ID
                holder?.getView<TextView>(R.id.tv_user_id)?.hide()
                holder?.getView<LinearLayout>(R.id.ll_quality_id)?.show()
                holder?.getView<TextView>(R.id.tv_quality_id)?.text = entity.hunter?.priceNumber?.priceNumber
            } else {  // 普通ID
                holder?.getView<TextView>(R.id.tv_user_id)?.show()
                holder?.getView<LinearLayout>(R.id.ll_quality_id)?.hide()
                holder?.getView<TextView>(R.id.tv_user_id)?.text = "ID：${entity?.hunter?.user?.bidFormat}"
            }
        }

        holder?.setImageUrl(R.id.iv_level, entity?.hunter?.user?.levelIcon)
        // Host view: up-mic and delete are shown, while the cancel button and both cut-line views
        // are hidden, whatever the entity holds.
        if (inLineUp) {  // 排麦列表，主播
            holder?.getView<TextView>(R.id.tv_line_up)?.visibility = View.VISIBLE
            holder?.getView<TextView>(R.id.tv_delete)?.visibility = View.VISIBLE
            holder?.getView<TextView>(R.id.tv_cancel_line_up)?.visibility = View.GONE
            holder?.getView<Button>(R.id.cutLineAction)?.hide()
            holder?.getView<TextView>(R.id.cutLineActionAtListText)?.hide()
            holder?.getView<TextView>(R.id.tv_line_up)?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // Taps on the same view id within 1000 ms are dropped, so a double tap sends
                    // one request. The position passed is the one captured when this row was
                    // bound.
                    if (!(ClickGuard.isFastDoubleClickById(view.id, 1000))) {
                        upClick(position)
                    }
                }
            })

            holder?.getView<TextView>(R.id.tv_delete)?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (!(ClickGuard.isFastDoubleClickById(view.id, 1000))) {
                        cancelClick(position)
                    }
                }
            })

        } else { // 排麦列表 非主播
            holder?.getView<TextView>(R.id.tv_line_up)?.visibility = View.GONE
            holder?.getView<TextView>(R.id.tv_delete)?.visibility = View.GONE
            holder?.getView<TextView>(R.id.tv_cancel_line_up)?.visibility = View.VISIBLE
            // The row is the viewer's own when the entry's bid equals the logged-in account's
            // userId, and only then is the cancel button wired.
            val user = SkeletonDI.appCmp().accountManager.userId
            if (entity?.hunter?.user?.bid == user) {  // 本人
                holder?.getView<Button>(R.id.cutLineAction)?.hide()
                holder?.getView<TextView>(R.id.tv_cancel_line_up)?.visibility = View.VISIBLE
                holder?.getView<TextView>(R.id.tv_cancel_line_up)?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        if (!(ClickGuard.isFastDoubleClickById(view.id, 1000))) {
                            // Sends the slot's sent-gift count along with the position, with a
                            // null count sent as 0.
                            cancelLineUpClick( position, entity?.hunter?.sendGiftNum?:0)
                        }
                    }
                })
            } else {  // 非本人
                // On other users' rows, the cut-line button and its hint appear only when the
                // entity reports cut-line open; otherwise both are hidden.
                if (entity?.isOpenCutLine()==true){
                    holder?.getView<Button>(R.id.cutLineAction)?.show()
                    holder?.getView<TextView>(R.id.cutLineActionAtListText)?.show()
                    // The hint asks for one more than diffGiftNum, so a value of 2 reads "至少3个". A
                    // negative value empties the hint but leaves the button visible.
                    var surplusGifNum = entity.hunter?.diffGiftNum!!
                    if(surplusGifNum >= 0) {
                        holder?.getView<TextView>(R.id.cutLineActionAtListText)?.text = "至少${surplusGifNum + 1}个"
                    }else{
                        holder?.getView<TextView>(R.id.cutLineActionAtListText)?.text = ""
                    }

                }else{
                    holder?.getView<Button>(R.id.cutLineAction)?.hide()
                    holder?.getView<TextView>(R.id.cutLineActionAtListText)?.hide()
                }
                holder?.getView<TextView>(R.id.tv_cancel_line_up)?.visibility = View.GONE
            }
        }
        // Attached in every mode, even while the button is hidden. Sends the bid and nickname
        // (empty when missing) and diffGiftNum as is, defaulting to 1 when null, with no +1 as in
        // the hint.
        holder?.getView<Button>(R.id.cutLineAction)?.setOnClickListener(object :View.OnClickListener {
            override fun onClick(v: View?) {
                var diffGiftNum = entity?.hunter?.diffGiftNum ?: 1
                cutLineClickListener(entity?.hunter?.user?.bid?:"",entity?.hunter?.user?.nickname?:"",diffGiftNum)
            }
        })
    }

}
