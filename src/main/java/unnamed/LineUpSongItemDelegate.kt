/*
 * Binds one queued applicant entry of a voice room to a recycled list row: its 1-based number,
 * avatar, gender icon, name, identity line, level icon, action buttons and an ordered-song
 * summary. The constructor flag lineUpMode picks between two action layouts: seat and remove
 * buttons, or a cancel button for the signed-in user's own row and a cut-line button on other
 * users' rows. No action is carried out here; each click calls one of the constructor lambdas with
 * the adapter position captured at bind time, plus gift counts or user data where needed. Entries
 * with several songs show a collapsed one-line summary that expands to the full list when tapped.
 */
package unnamed

import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ImageSpan
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.privetix.hunter.voicerecptionhall.R
import com.privetix.hunter.voicerecptionhall.model.entity.VoiceRoomOrderedSongDataEntity

/**
 * 待上座歌曲信息
 */
class LineUpSongItemDelegate(private val lineUpMode: Boolean,
                             private val upClick: (Int) -> Unit,
                             private val cancelClick: (Int) -> Unit,
                             private val cancelLineUpClick: (Int, Int) -> Unit,
                             private val cutLineClickListener: (String,String,Int) -> Unit// bid,name,gift count
) : ItemViewDelegate<VoiceRoomOrderedSongDataEntity> {


    /**
     * Row layout inflated for every item this delegate handles.
     */
    override fun getItemViewLayoutId() = R.layout.item_singer_line_up_song

    /**
     * Claims every item, including a null one, so this delegate renders all rows of the list.
     */
    override fun isForViewType(s: VoiceRoomOrderedSongDataEntity?, i: Int) = true

    /**
     * Both holder and item may be null, and every access is null-safe, so a null item yields a row
     * with blank fields and default visibilities rather than a crash.
     */
    override fun convert(holder: ViewHolder?, item: VoiceRoomOrderedSongDataEntity?, position: Int) {
        // Numbering is 1-based: position 0 shows "1".
        holder?.getView<TextView?>(R.id.tv_num)?.text = "${position + 1}"
        // Loads the portrait URL that getPortraitUrl returns for argument 3 into the avatar, with
        // the white-border image options.
        SkeletonDI.appCmp().imageLoader.displayUrlWithOptions(
                item?.user?.getPortraitUrl(3),
                holder?.getView(R.id.iv_avatar),
                ImageOptions.whiteBorderDefaultOptions()
        )
        // Only gender 2 gets the female icon; any other value, or a missing user, falls through to
        // the male icon.
        if (item?.user?.gender == 2) {
            SkeletonDI.appCmp().imageLoader.displayImage(com.privetix.ui.R.drawable.renvilin_icon_iv_user_female, holder?.getView(R.id.iv_gender))
        } else {
            SkeletonDI.appCmp().imageLoader.displayImage(com.privetix.ui.R.drawable.renvilin_icon_iv_user_male, holder?.getView(R.id.iv_gender))
        }
        holder?.getView<TextView?>(R.id.tv_user_name)?.text = item?.user?.nickname
        // 送礼抢麦
        if ((item?.sendGiftNum ?: 0) > 0 && item?.gift != null) {
            // Gift branch is taken only when sendGiftNum is above 0 and a gift is present; the ID
            // and premium-number views are hidden. For example, 3 gifts named X give "已送3个X".
            holder?.getView<TextView?>(R.id.tv_user_id)?.text = ""
            holder?.getView<TextView?>(R.id.tv_user_id)?.hide()
            holder?.getView<LinearLayout?>(R.id.ll_quality_id)?.hide()
            holder?.getView<TextView?>(R.id.cutInGift)?.text = "已送${item?.sendGiftNum}个${item?.gift?.giftName}"
            holder?.getView<TextView?>(R.id.cutInGift)?.show()
        } else {
            // 靓号抢麦
            if (item?.priceNumber != null && item.priceNumber?.useStatus == 1) {
                // Premium number is shown only when it exists and its useStatus is 1; otherwise
                // the plain formatted ID is shown.
                holder?.getView<TextView?>(R.id.tv_user_id)?.hide()
                holder?.getView<LinearLayout?>(R.id.ll_quality_id)?.show()
                holder?.getView<TextView?>(R.id.tv_quality_id)?.text = item.priceNumber?.priceNumber
            } else {
                holder?.getView<TextView?>(R.id.tv_user_id)?.show()
                holder?.getView<LinearLayout?>(R.id.ll_quality_id)?.hide()
                holder?.getView<TextView?>(R.id.tv_user_id)?.text = "ID：${item?.user?.bidFormat}"
            }
            // The gift summary is hidden in both non-gift cases, so a recycled row does not keep a
            // previous gift line.
            holder?.getView<TextView?>(R.id.cutInGift)?.hide()
        }

        holder?.setImageUrl(R.id.iv_level, item?.user?.levelIcon)

        // 歌手申请者列表
        if (lineUpMode) {
            // In this mode the cancel-line-up button and both cut-line views are always hidden,
            // whatever the seat state.
            holder?.getView<TextView?>(R.id.tv_line_up)?.visibility = View.VISIBLE
            holder?.getView<TextView?>(R.id.tv_delete)?.visibility = View.VISIBLE
            holder?.getView<TextView?>(R.id.tv_cancel_line_up)?.visibility = View.GONE
            holder?.getView<Button?>(R.id.cutLineAction)?.hide()
            holder?.getView<TextView?>(R.id.cutLineActionAtListText)?.hide()
            //判断当前号是否有坑
            if (item?.isSeatedBoss() == 1) {
                // Seated rows get a no-op listener instead of a cleared one, replacing any upClick
                // or cancelClick lambda left on the recycled view by an earlier item.
                holder?.getView<TextView?>(R.id.tv_line_up)?.text = "已上麦"
                holder?.getView<TextView?>(R.id.tv_line_up)?.isSelected = false
                holder?.getView<TextView?>(R.id.tv_line_up)?.setOnClickListener(EmptySeatedLineUpClickListener)
                holder?.getView<TextView?>(R.id.tv_delete)?.visibility = View.GONE
                holder?.getView<TextView?>(R.id.tv_delete)?.setOnClickListener(EmptySeatedDeleteClickListener)
            } else {
                holder?.getView<TextView?>(R.id.tv_line_up)?.text = "抱上座"
                holder?.getView<TextView?>(R.id.tv_line_up)?.isSelected = true
                holder?.getView<TextView?>(R.id.tv_line_up)?.setOnClickListener {
                    // ClickGuard drops repeat taps on the same view id within 1000 ms, so one
                    // quick double tap calls upClick only once.
                    if (!ClickGuard.isFastDoubleClickById(it.id, 1000)) upClick(position)
                }
                holder?.getView<TextView?>(R.id.tv_delete)?.visibility = View.VISIBLE
                holder?.getView<TextView?>(R.id.tv_delete)?.setOnClickListener {
                    if (!ClickGuard.isFastDoubleClickById(it.id, 1000)) cancelClick(position)
                }
            }
        } else {
            // 竞价申请者列表
            holder?.getView<TextView?>(R.id.tv_line_up)?.visibility = View.GONE
            // Seat and remove buttons start hidden here and are re-shown only for seated rows
            // below.
            holder?.getView<TextView?>(R.id.tv_delete)?.visibility = View.GONE
            // 申请者自己
            if (item?.user?.bid == SkeletonDI.appCmp().accountManager.userId) {
                // On the signed-in user's own row (bid equals the account userId) the cut-line
                // controls are always hidden.
                holder?.getView<Button?>(R.id.cutLineAction)?.hide()
                holder?.getView<TextView?>(R.id.cutLineActionAtListText)?.hide()
                if (item?.isSeatedBoss() == 1) {
                    holder?.getView<TextView?>(R.id.tv_line_up)?.visibility = View.VISIBLE
                    holder?.getView<TextView?>(R.id.tv_delete)?.visibility = View.GONE
                    holder?.getView<TextView?>(R.id.tv_cancel_line_up)?.visibility = View.GONE
                    holder?.getView<TextView?>(R.id.tv_line_up)?.text = "已上麦"
                    holder?.getView<TextView?>(R.id.tv_line_up)?.isSelected = false
                    holder?.getView<TextView?>(R.id.tv_line_up)?.setOnClickListener(EmptyUnseatedLineUpClickListener)
                } else {
                    // The cancel callback also receives the entry's sendGiftNum, or 0 when it is
                    // missing.
                    holder?.getView<TextView?>(R.id.tv_cancel_line_up)?.visibility = View.VISIBLE
                    holder?.getView<TextView?>(R.id.tv_cancel_line_up)?.setOnClickListener {
                        if (!ClickGuard.isFastDoubleClickById(it.id, 1000)) cancelLineUpClick(position, item?.sendGiftNum ?: 0)
                    }
                }
            }
            // 非申请者本人
            else {
                // 非申请者本人，抱上坐按钮
                if (item?.isSeatedBoss() == 1) {
                    // Another user who is already seated shows only the unselected seated label.
                    holder?.getView<TextView?>(R.id.tv_line_up)?.visibility = View.VISIBLE
                    holder?.getView<TextView?>(R.id.tv_delete)?.visibility = View.GONE
                    holder?.getView<TextView?>(R.id.tv_cancel_line_up)?.visibility = View.GONE
                    holder?.getView<TextView?>(R.id.tv_line_up)?.text = "已上麦"
                    holder?.getView<TextView?>(R.id.tv_line_up)?.isSelected = false
                    holder?.getView<TextView?>(R.id.tv_line_up)?.setOnClickListener(EmptyNotOpenLineUpClickListener)
                } else {
                    // Unseated rows of other users show none of the three buttons.
                    holder?.getView<TextView?>(R.id.tv_line_up)?.visibility = View.GONE
                    holder?.getView<TextView?>(R.id.tv_delete)?.visibility = View.GONE
                    holder?.getView<TextView?>(R.id.tv_cancel_line_up)?.visibility = View.GONE
                }
                // 申请者列表是否开启了插队
                if (item?.isOpenCutLine() == true && item.isSeatedBoss() != 1) {
                    // Cut-line controls appear only when cut-line is open and the entry is not
                    // seated. A diffGiftNum of 4 labels "至少5个"; a negative value leaves the label
                    // visible but empty.
                    holder?.getView<Button?>(R.id.cutLineAction)?.show()
                    holder?.getView<TextView?>(R.id.cutLineActionAtListText)?.show()
                    var limitNum = item?.diffGiftNum ?: 0
                    if (limitNum >= 0) {
                        holder?.getView<TextView?>(R.id.cutLineActionAtListText)?.text = "至少${limitNum + 1}个"
                    } else {
                        holder?.getView<TextView?>(R.id.cutLineActionAtListText)?.text = ""
                    }
                } else {
                    holder?.getView<Button?>(R.id.cutLineAction)?.hide()
                    holder?.getView<TextView?>(R.id.cutLineActionAtListText)?.hide()
                }
            }
        }
        // Attached in every mode, even while the button is hidden; it passes diffGiftNum + 1,
        // matching the label (4 sends 5), with "" for a missing bid or nickname.
        holder?.getView<Button?>(R.id.cutLineAction)?.setOnClickListener {
            val diffcoinNum = (item?.diffGiftNum ?: 0) + 1
            cutLineClickListener(item?.user?.bid ?: "", item?.user?.nickname ?: "", diffcoinNum)
        }
        val clickedTextView = holder?.getView<TextView?>(R.id.tv_ordered_song)
        // A null or empty song list hides the song line entirely.
        if (item?.orderedSongList == null || item.orderedSongList.isEmpty()) {
            clickedTextView?.visibility = View.GONE
        } else {
            val string = SpannableStringBuilder()

            val originString = SpannableStringBuilder()

            if (item.orderedSongList.size == 1) {
                clickedTextView?.visibility = View.VISIBLE
                // Nicknames longer than 6 characters are cut to their first 6 plus "...":
                // "abcdefgh" becomes "abcdef...".
                val displayName = if(item.orderedSongList[0].songUser.nickname.length <= 6) item.orderedSongList[0].songUser.nickname else item.orderedSongList[0].songUser.nickname.substring(0,6) + "..."
                originString.append("歌手：" + displayName)
                        .append(";歌曲:${item.orderedSongList[0].voiceRoomSong.songName}")
                clickedTextView?.text = originString
                // A single song line has no toggle; clearing the listener drops any toggle handler
                // left by a multi-song item on this recycled view.
                clickedTextView?.setOnClickListener(null)
            } else {
                clickedTextView?.visibility = View.VISIBLE
                val displayName = if(item.orderedSongList[0].songUser.nickname.length <= 6) item.orderedSongList[0].songUser.nickname else item.orderedSongList[0].songUser.nickname.substring(0,6) + "..."
                originString.append("歌手：" + displayName)
                        .append(";歌曲:${item.orderedSongList[0].voiceRoomSong.songName}")
                // The two characters appended after the spaces are a placeholder; the ImageSpan
                // below covers exactly the last two characters and draws the down-arrow icon in
                // their place.
                originString.append("  图片")
                var drawable: Drawable? = null
                // Without a holder or context the drawable stays null and no bounds are set.
                if (holder != null && holder.itemView != null && holder.itemView.context != null) {
                    drawable = ContextCompat.getDrawable(holder.itemView.context, R.drawable.voice_room_ic_arrow_down)
                }

                if (drawable != null) {
                    // Arrow icon is sized 11 dp square via DensityUtils.
                    drawable.setBounds(0, 0, DensityUtils.dpToPx(holder?.itemView?.context, 11f), DensityUtils.dpToPx(holder?.itemView?.context, 11f))
                }
                val span = ImageSpan(drawable)
                // Span range length - 2 to length covers only the placeholder, so the text before
                // it stays plain.
                originString.setSpan(span, originString.length - 2, originString.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                // Builds the expanded text: one line per song, separated by newlines, with the
                // last line ending in an up-arrow placeholder instead of a newline.
                item?.orderedSongList?.forEachIndexed { index, singerLineUpSongEntity ->
                    string.append("歌手：" + if(singerLineUpSongEntity.songUser.nickname.length <= 6) singerLineUpSongEntity.songUser.nickname else singerLineUpSongEntity.songUser.nickname.substring(0,6) + "...")
                            .append(";歌曲:" + singerLineUpSongEntity.voiceRoomSong.songName)
                    if (index != item.orderedSongList.size - 1) {
                        string.append("\n")
                    } else {
                        string.append("  图片")
                        var dr: Drawable? = null
                        if (holder != null && holder.itemView != null && holder.itemView.context != null) {
                            dr = ContextCompat.getDrawable(holder.itemView.context, R.drawable.voice_room_ic_arrow_up)
                        }
                        if (dr != null) {
                            dr.setBounds(0, 0, DensityUtils.dpToPx(holder?.itemView?.context, 11f), DensityUtils.dpToPx(holder?.itemView?.context, 11f))
                        }
                        val arrowSpan = ImageSpan(dr)
                        // Same two-character placeholder replacement as the collapsed text,
                        // applied only once, at the end of the final song line.
                        string.setSpan(arrowSpan, string!!.length - 2, string.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                    }
                }
                // Rows start collapsed, showing only the first song and the down arrow.
                clickedTextView?.text = originString
                clickedTextView?.setOnClickListener {
                    // Each tap swaps the text: while the collapsed text is shown it switches to
                    // the full list, and any other text switches back to the collapsed form.
                    if (clickedTextView?.text == originString) {
                        clickedTextView?.text = string
                    } else {
                        clickedTextView?.text = originString
                    }
                }
            }
        }

    }

    /**
     * Shared do-nothing listeners, set on seated-row buttons so taps have no effect and no earlier
     * item's callback survives recycling.
     */
    object EmptySeatedLineUpClickListener : View.OnClickListener {
        override fun onClick(v: View?) {

        }

    }

    /**
     * Paired with the hidden remove button on seated rows in seat mode.
     */
    object EmptySeatedDeleteClickListener : View.OnClickListener {
        override fun onClick(v: View?) {

        }

    }

    /**
     * Used on the signed-in user's own seated row outside seat mode.
     */
    object EmptyUnseatedLineUpClickListener : View.OnClickListener {
        override fun onClick(v: View?) {

        }
    }

    /**
     * Used on another user's seated row outside seat mode.
     */
    object EmptyNotOpenLineUpClickListener : View.OnClickListener {
        override fun onClick(v: View?) {

        }
    }
}
