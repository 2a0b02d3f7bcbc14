/*
 * Binds hunter entries to list rows. isForViewType claims only entities whose blogType equals the
 * hunter type, and convert then fills one row from that entity: label icon, avatar, nickname,
 * last-order time, status badge, voice-room tip, gender icon and star rating. Optional views are
 * set both visible and gone across their branches, so a holder bound earlier to another entity
 * keeps none of that state. The voice-room tip gets a HunterDelegateClickListener, which moves the
 * user into that room on click.
 */
package unnamed

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.privetix.imlibrary.R
import com.privetix.imlibrary.view.activity.ImCustomerAndHunterActivity
import com.privetix.skeleton.modules.dynamic.entity.BaseHunterInfoEntity
import com.privetix.skeleton.modules.dynamic.entity.LabelEntity
import com.privetix.ui.view.VoicePlayingView
import com.privetix.ui.view.ratingbar.CustomRatingBar

class HunterDelegateItem : ItemViewDelegate<BaseHunterInfoEntity> {
    override fun getItemViewLayoutId(): Int = R.layout.item_hunter_delegate

    /**
     * A null entity never matches, so a null never reaches convert through this check.
     */
    override fun isForViewType(entity: BaseHunterInfoEntity?, position: Int): Boolean {
        return entity != null && entity.blogType == ImCustomerAndHunterActivity.hunterType
    }

    /**
     * A null entity leaves the holder untouched; a null holder makes every view lookup a no-op
     * through the safe calls.
     */
    override fun convert(holder: ViewHolder?, entity: BaseHunterInfoEntity?, position: Int) {
        if (entity != null) {
            val labels: MutableList<LabelEntity>? = entity.Label
            val iconImg = holder?.getView<ImageView>(R.id.iv_hunter_delegate_label)
            // Only the first label is shown; a null or empty list hides the icon.
            if (labels != null && labels.size > 0) {
                // 标签，取第一个数据
                iconImg?.visibility = View.VISIBLE
                SkeletonDI.appCmp()?.imageLoader?.displayFromUrl(labels[0]?.labelPicUrl, iconImg)
            } else {
                iconImg?.visibility = View.GONE
            }
            // head imgView
            val headImg = holder?.getView<ImageView>(R.id.iv_hunter_head)
            // Null when the user or portraits is missing; it is passed to the loader as is.
            var normal_160 = entity.user?.portraits?.normal_160
            SkeletonDI.appCmp()?.imageLoader?.displayUrlWithOptions(
                normal_160,
                headImg,
                DisplayOptions2.whiteBorderDefaultOptions()
            )
            // nickname
            holder?.getView<TextView>(R.id.tv_user_name)?.let {
                // Elvis binds tighter than <, so a null nickname counts as length 0 and sets null
                // text. A 12-character name becomes its first 10 characters plus "... ".
                if (entity.user?.nickname?.length ?: 0 < 10) {
                    it.text = entity.user?.nickname
                } else {
                    it.text = entity.user?.nickname?.substring(0, 10) + "... "
                }
            }
            // time
            holder?.getView<TextView>(R.id.tv_time)?.let {
                // get lastOrderTime
                it.text = ("${DateUtils2.formatRelativeOrDate(entity.lastOrderTime)}  我下过单")
            }
            // 未接单:58d07c  接单中:ffb800 开黑中:ff5151 暂离中:cccccc 停止接单:999999
            val res = holder?.context?.resources
            // Defaults match status 1 so statusText and drawable are set before the when runs.
            var statusText: String? = res?.getString(R.string.activity_focus_hunter_can_order)
            // These defaults are the status-1 values, which also stay in place when the status
            // matches no case.
            var drawable: Drawable? = res?.getDrawable(R.drawable.shape_58d07c_r2)
            // Made visible first so that only the else branch needs to hide it.
            holder?.getView<TextView>(R.id.tv_can_order)?.visibility = View.VISIBLE
            // Statuses 1 to 5 each pick a text and a colour shape; the colour codes are listed in
            // the comment above.
            when (entity.hunter.currentHunterStatus) {
                1 -> {
                    // 未接单
                    statusText = res?.getString(R.string.activity_focus_hunter_can_order)
                    drawable = res?.getDrawable(R.drawable.shape_58d07c_r2)
                }
                2 -> {
                    // 接单中
                    statusText = res?.getString(R.string.activity_focus_hunter_busing)
                    drawable = res?.getDrawable(R.drawable.shape_ffb800_r2)
                }
                3 -> {
                    // 开黑中
                    statusText = res?.getString(R.string.activity_focus_hunter_servicing)
                    drawable = res?.getDrawable(R.drawable.shape_ff5151_r2)
                }
                4 -> {
                    // 暂离中
                    statusText = res?.getString(R.string.activity_focus_hunter_break_up)
                    drawable = res?.getDrawable(R.drawable.shape_cccccc_r2)
                }
                5 -> {
                    // 停止接单
                    statusText = res?.getString(R.string.activity_focus_hunter_can_not_order)
                    drawable = res?.getDrawable(R.drawable.shape_999999_r2)
                }
                else -> {
                    // An unknown status hides the badge, but the defaults are still written to it
                    // below.
                    holder?.getView<TextView>(R.id.tv_can_order)?.visibility = View.GONE
                }
            }
            // Text and background are applied once here, after the when has chosen them.
            holder?.getView<TextView>(R.id.tv_can_order)?.text = statusText
            holder?.getView<TextView>(R.id.tv_can_order)?.background = drawable
            // voice chat
            val voiceView = holder?.getView<VoicePlayingView>(R.id.voiceView)
            // A non-null VoiceRoom shows the tip and runs the playing animation; null hides the
            // tip and stops the animation.
            if (entity.VoiceRoom != null) {
                // 显示语音房
                holder?.getView<RelativeLayout>(R.id.voice_tip_ll)?.visibility = View.VISIBLE
                // When presenterBid differs from the room's bid, the seat text and background are
                // used. When they are equal, the host ones are used.
                if (entity.VoiceRoom.presenterBid != entity.VoiceRoom.bid) {
                    // 在麦位
                    holder?.getView<TextView>(R.id.tv_voice_tip_status)?.setText(R.string.activity_focus_hunter_in_seat)
                    holder?.getView<RelativeLayout>(R.id.voice_tip_ll)?.setBackgroundResource(R.drawable.shape_in_voiceroom_seat_bg)
                } else {
                    // 在主持人位
                    holder?.getView<TextView>(R.id.tv_voice_tip_status)?.setText(R.string.activity_focus_hunter_is_host)
                    holder?.getView<RelativeLayout>(R.id.voice_tip_ll)?.setBackgroundResource(R.drawable.shape_in_voiceroom_bg)
                }
                // Started on every bind that has a room, and stopped in the else branch, so a
                // reused view's animation follows the current entity.
                voiceView?.startAnim()
            } else {
                holder?.getView<RelativeLayout>(R.id.voice_tip_ll)?.visibility = View.GONE
                voiceView?.stopAnim()
            }
            // hunter gender icon
            if (entity.user.gender == 2) {
                // Only gender 2 picks the female icon; any other value, including 0, falls to the
                // male icon.
                SkeletonDI.appCmp().imageLoader.displayImage(R.drawable.renvilin_icon_iv_user_female, holder?.getView<ImageView>(R.id.iv_identity_icon))
            } else {
                SkeletonDI.appCmp().imageLoader.displayImage(R.drawable.renvilin_icon_iv_user_male, holder?.getView<ImageView>(R.id.iv_identity_icon))
            }
            // A new listener is attached on every bind, even when VoiceRoom is null and the tip is
            // gone. It captures this entity, so a click always uses the entity from the latest
            // bind.
            holder?.getView<RelativeLayout>(R.id.voice_tip_ll)?.setOnClickListener(HunterDelegateClickListener(entity))
            // 猎手星级
            holder?.getView<CustomRatingBar>(R.id.custom_rb_star)
                ?.setStarCount(entity.hunter.hunterLevel)
                ?.setHalfEnabled(false)
                ?.setShowText(false)
                ?.setEditable(false)?.setStyle(1)
        }
    }
}
