/*
 * Renders one row of a hunter queue list from a VoiceRoomHunterEntity: the rank, avatar, gender
 * icon, name, order count, rating stars and sent-gift text, and it wires three buttons to the
 * callbacks passed in the constructor. The lineUpMode flag picks one of two layouts. In queue mode
 * the line-up button and a grey delete button are shown. Otherwise a red cancel button appears
 * only on the signed-in user's own row, plus an optional cut-line button with its minimum gift
 * count. The order-count view is set several times during a bind, and its final visibility comes
 * from the sent-gift block near the end.
 */
package unnamed

import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.privetix.hunter.voicerecptionhall.R
import com.privetix.hunter.voicerecptionhall.model.entity.VoiceRoomHunterEntity
import com.privetix.ui.R as UIR
import com.privetix.ui.view.ratingbar.CustomRatingBar

/**
 * The mode value is only compared with 3, and only for the order-count view. The three lambdas
 * receive plain values read from the bound item, with empty strings, empty lists or 0 in place of
 * nulls.
 */
class LineUpHunterItemDelegate(
    private val mode: Int,
    private val lineUpMode: Boolean,// 是否为排队模式
    private val upClick: (Int, String, List<String>) -> Unit,
    private val cancelClick: (String, Boolean, Int) -> Unit,
    private val cutLineClickListener: (String, String, Int, String) -> Unit
) : ItemViewDelegate<VoiceRoomHunterEntity> {

    override fun getItemViewLayoutId(): Int {
        return R.layout.voicehall_item_line_up_hunter_list
    }

    /**
     * Claims an item only when the item and its hunter are non-null and blogType is 1; null items
     * and any other blogType return false.
     */
    override fun isForViewType(item: VoiceRoomHunterEntity?, position: Int): Boolean {
        item?.let {
            it.hunter?.let {
                if (it.blogType == 1) return true
            }
        }
        return false
    }

    override fun convert(holder: ViewHolder?, item: VoiceRoomHunterEntity?, position: Int) {
        val context = holder?.itemView?.context

        // The adapter position is zero-based, so position 0 displays rank "1".
        holder?.getView<TextView>(R.id.tv_num)?.text = (position + 1).toString()

        SkeletonDI.appCmp().imageLoader.displayUrlWithOptions(
            item?.hunter?.user?.getPortraitUrl(3),
            holder?.getView<View>(R.id.iv_avatar),
            ImageOptions.whiteBorderDefaultOptions()
        )

        // A gender of 2 shows the female icon; every other value, including null, shows the male
        // icon.
        if (item?.hunter?.user?.gender == 2) {
            SkeletonDI.appCmp().imageLoader.displayImage(
                UIR.drawable.renvilin_icon_iv_user_female,
                holder?.getView<View>(R.id.iv_gender)
            )
        } else {
            SkeletonDI.appCmp().imageLoader.displayImage(
                UIR.drawable.renvilin_icon_iv_user_male,
                holder?.getView<View>(R.id.iv_gender)
            )
        }

        if (lineUpMode) {
            holder?.getView<TextView>(R.id.tv_line_up)?.visibility = View.VISIBLE
            holder?.getView<TextView>(R.id.tv_delete)?.show()
            holder?.getView<TextView>(R.id.tv_delete)
                ?.setBackgroundResource(R.drawable.shape_e8e8e8_r20_s1)
            // The text colour needs a context, so a holder without an itemView keeps its previous
            // colour.
            if (context != null) {
                holder?.getView<TextView>(R.id.tv_delete)
                    ?.setTextColor(ContextCompat.getColor(context, R.color.c_aaaaaa))
            }
            //排队模式的时候应该隐藏抢卡的样式
            holder?.getView<Button>(R.id.cutLineAction)?.hide()
            holder?.getView<TextView>(R.id.cutLineActionAtListText)?.hide()
            holder?.getView<TextView>(R.id.tv_line_up)?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Two clicks on the same view id within 1000 ms count as one; the second is
                    // dropped.
                    if (ClickGuard.isFastDoubleClickById(v.id, 1000)) return
                    // A null guardWill becomes "" and a null guard list becomes empty, so upClick
                    // never receives null.
                    val willString = item?.hunter?.guardWill ?: ""
                    val idList = item?.hunter?.guard ?: emptyList()
                    upClick.invoke(position, willString, idList)
                }
            })
        } else {
            holder?.getView<TextView>(R.id.tv_line_up)?.visibility = View.GONE
            holder?.getView<TextView>(R.id.tv_delete)
                ?.setBackgroundResource(R.drawable.shape_ff2741_r20_stroke)
            if (context != null) {
                holder?.getView<TextView>(R.id.tv_delete)
                    ?.setTextColor(ContextCompat.getColor(context, R.color.c_ff2741))
            }
            // TextUtils.equals also returns true when both ids are null. Only a match shows the
            // cancel text; other rows get blank, hidden text.
            if (TextUtils.equals(item?.hunter?.user?.bid, SkeletonDI.appCmp().accountManager.userId)) {
                holder?.getView<TextView>(R.id.tv_delete)?.text = "取消排队"
                holder?.getView<TextView>(R.id.tv_delete)?.show()
            } else {
                holder?.getView<TextView>(R.id.tv_delete)?.text = ""
                holder?.getView<TextView>(R.id.tv_delete)?.hide()
            }
            if (item?.isOpenCutLine() == true) {
                holder?.getView<Button>(R.id.cutLineAction)?.show()
                holder?.getView<TextView>(R.id.cutLineActionAtListText)?.show()
                // This requires diffGiftNum to be non-null whenever cut-line is open, because the
                // !! throws on null.
                val diffGiftNum = item?.hunter?.diffGiftNum!!
                // The label asks for one more gift than the difference. For example, a diffGiftNum
                // of 2 gives "至少3个", while a negative value leaves the label blank.
                if (diffGiftNum >= 0) {
                    holder?.getView<TextView>(R.id.cutLineActionAtListText)?.text = "至少${diffGiftNum + 1}个"
                } else {
                    holder?.getView<TextView>(R.id.cutLineActionAtListText)?.text = ""
                }
            } else {
                holder?.getView<Button>(R.id.cutLineAction)?.hide()
                holder?.getView<TextView>(R.id.cutLineActionAtListText)?.hide()
            }
        }

        holder?.getView<TextView>(R.id.tv_user_name)?.text = item?.hunter?.user?.nickname

        if (item?.hunter?.hunter?.orderNum != null) {
            holder?.getView<TextView>(R.id.tv_order)?.visibility = View.VISIBLE
            holder?.getView<TextView>(R.id.tv_order)?.text =
                    "接单${NumberFormatter.format((item?.hunter?.hunter?.orderNum ?: 0), 10000.0, 1)}次"
        } else {
            holder?.getView<TextView>(R.id.tv_order)?.visibility = View.GONE
        }
        // Outside mode 3 and queue mode, the order view is hidden here. The gift block below can
        // still show it again when orderNum is set.
        if (mode == 3 || lineUpMode) {
            if (item?.hunter?.hunter != null) {
                holder?.getView<TextView>(R.id.tv_order)?.show()
            }
        } else {
            holder?.getView<TextView>(R.id.tv_order)?.hide()
        }

        // The rating bar is configured to show only the stars, with style 1, and it is gone when
        // there is no hunter profile.
        if (item?.hunter?.hunter != null) {
            holder?.getView<CustomRatingBar>(R.id.crb_star)?.visibility = View.VISIBLE
            holder?.getView<CustomRatingBar>(R.id.crb_star)?.let {
                it.setHunter(item?.hunter?.hunter)
                    ?.setShowScore(false)
                    ?.setShowLevel(false)
                    ?.setShowText(false)
                    ?.setStyle(1)
            }
        } else {
            holder?.getView<CustomRatingBar>(R.id.crb_star)?.visibility = View.GONE
        }

        //这里是入麦 后 抢卡的样式
        var orderNum: Int? = null
        // Sent gifts take priority. A positive sendGiftNum with a gift shows text such as
        // "已送3个<giftName>" and hides the order count.
        if ((item?.hunter?.sendGiftNum ?: 0) > 0 && item?.hunter?.gift != null) {
            holder?.getView<TextView>(R.id.cutInGift)
                ?.text = "已送${item?.hunter?.sendGiftNum}个${item?.hunter?.gift?.giftName}"
            holder?.getView<TextView>(R.id.cutInGift)?.show()
            holder?.getView<TextView>(R.id.tv_order)?.hide()
        } else {
            // The else branch decides the order count on its own: it is shown when orderNum exists
            // and hidden otherwise, and cutInGift is hidden in both cases.
            item?.hunter?.hunter?.orderNum?.run {
                orderNum = this
            }
            if (orderNum != null) {//展示接单次数
                holder?.getView<TextView>(R.id.tv_order)?.text =
                        "接单${NumberFormatter.format((item?.hunter?.hunter?.orderNum
                            ?: 0), 10000.0, 1)}次"
                holder?.getView<TextView>(R.id.tv_order)?.show()
                holder?.getView<TextView>(R.id.cutInGift)?.hide()
            } else {
                holder?.getView<TextView>(R.id.tv_order)?.hide()
                holder?.getView<TextView>(R.id.cutInGift)?.hide()
            }
        }
        holder?.getView<Button>(R.id.cutLineAction)?.setOnClickListener {
            // The threshold uses the same +1 as the label. A null diffGiftNum gives 1, and a
            // diffGiftNum of 2 gives 3.
            val giftNumCondition = (item?.hunter?.diffGiftNum ?: 0) + 1
            cutLineClickListener.invoke(item?.hunter?.user?.bid ?: "", item?.hunter?.user?.nickname
                ?: "", giftNumCondition, item?.hunter?.guardWill ?: "")
        }
        // The listener is replaced on every bind, so a recycled row reports the current item.
        // lineUpMode is passed so the callback knows which layout was clicked.
        holder?.getView<TextView>(R.id.tv_delete)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (ClickGuard.isFastDoubleClickById(v.id, 1000)) return
                cancelClick.invoke(item?.hunter?.user?.bid ?: "", lineUpMode, item?.hunter?.sendGiftNum ?: 0)

            }
        })
    }


}
