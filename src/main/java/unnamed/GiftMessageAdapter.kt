/*
 * Renders a room gift message as a row of two flow-layout tags built from the same gift entity.
 * bindViewHolder hides the row when the message has no gift entity. Otherwise it installs a fresh
 * TagAdapter2 whose createView builds the tags. One tag is a spannable text line with badges and
 * clickable nicknames. The other is the gift image followed by its count drawn as digit images.
 * The sender's nobility level, looked up from the room's member info, picks the row background.
 * Nickname taps go through NicknameSpan, which invites that member into the current room.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.support.v7.widget.RecyclerView
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.privetix.hunter.voicerecptionhall.R
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomGiftMessageTag
import com.privetix.ui.view.NobilibyLevelImage
import com.privetix.ui.view.flowlayout.FlowLayout
import com.privetix.ui.view.flowlayout.TagFlowLayout
import com.hh.core.entity.info.MessageInfo
import com.hh.core.entity.message.RoomGiftMessage

/**
 * Each bind assigns a new tag adapter, so the views inside the flow layout are rebuilt on every
 * bind rather than reused.
 */
class GiftMessageAdapter(val callback: SelectionCallback) : CommonMessageAdapter<MessageInfo, GiftMessageAdapter.GiftViewHolder>() {

    class GiftViewHolder(convertView: View) : RecyclerView.ViewHolder(convertView) {

        /**
         * Nullable because findViewById returns null when the layout lacks the id; every use goes
         * through ?. so a missing view just skips that part of binding.
         */
        val tagLayout:TagFlowLayout? = itemView.findViewById(R.id.tfl_message)

        val container:FrameLayout? = itemView.findViewById(R.id.fl_container)

    }

    override fun inflateViewHolder(inflater: LayoutInflater, parent: ViewGroup): GiftViewHolder {
        val view = inflater.inflate(R.layout.voicehall_item_gift_message, parent, false)
        return GiftViewHolder(view)
    }

    override fun bindViewHolder(holder: GiftViewHolder, item: MessageInfo) {
        val message = item.message
        // Any other message type returns here before visibility or content is touched.
        val roomGiftMessage = message as? RoomGiftMessage ?:return
        val context = holder.itemView.context
        val inflater = LayoutInflater.from(context)
        // A message without a gift entity hides the row and stops binding here.
        if (roomGiftMessage.roomGiftWrapEntity == null) {
            holder.itemView?.visibility = View.GONE
            return
        } else {
            // Holders are recycled, so a row hidden for an earlier message must be made visible
            // again here.
            holder.itemView?.visibility = View.VISIBLE
        }
        // Falls back to 0 when the sender has no operate entity or nobility info; this copy only
        // drives the container background, while createView looks the level up again for the
        // badge.
        var nobilityLevel = VoiceRoomManager.roomInfoManager.getOperateEntity(roomGiftMessage.senderId)?.roomMemberEntity?.nobilityInfo?.nobilityLevel ?:0
        // Both tags wrap the same gift entity; type 0 becomes the text line and type 1 the gift
        // image with its count, in that order in the flow layout.
        val tagArray = ArrayList<VoiceRoomGiftMessageTag>().apply {
            add(VoiceRoomGiftMessageTag(roomGiftMessage.roomGiftWrapEntity, 0))
            add(VoiceRoomGiftMessageTag(roomGiftMessage.roomGiftWrapEntity, 1))
        }
        holder.tagLayout?.adapter = object : TagAdapter2<VoiceRoomGiftMessageTag>(tagArray) {
            override fun createView(parent: FlowLayout, position: Int, t: VoiceRoomGiftMessageTag): View {

                var view: View? = null
                when (t.type) {
                    0 -> {
                        view = inflater.inflate(R.layout.voicehall_item_tv_message, holder.tagLayout,
                                false)
                        val ivNobilityLevel = view.findViewById<NobilibyLevelImage>(R.id.iv_nobility_level)
                        val ivRank = view.findViewById<ImageView>(R.id.iv_rank)
                        val nobilityLevel = VoiceRoomManager.roomInfoManager.getOperateEntity(roomGiftMessage.senderId)?.roomMemberEntity?.nobilityInfo?.nobilityLevel ?:0
                        val textView = view.findViewById<TextView>(R.id.tv_content)
                        view?.let {
                            val textBuilder = SpannableTextBuilder()
                            // A positive level both adds an icon span to the text and shows
                            // ivNobilityLevel with that level; level 0 or below hides the view and
                            // sets it to 0.
                            if (nobilityLevel > 0) {
                                textBuilder.appendIcon(R.drawable.voice_room_message_mepty_nobility)
                                ivNobilityLevel.visibility = View.VISIBLE
                                ivNobilityLevel.setLevel(nobilityLevel, false)
                            }else{
                                ivNobilityLevel.visibility =View.GONE
                                ivNobilityLevel.setLevel(0, false)
                            }
                            // The rank image is shown only when levelIcon is non-empty and does
                            // not contain "level_0.png"; then the URL is loaded into ivRank and a
                            // space plus an icon span are added to the text.
                            if (t.mineGiftEntity.levelIcon.isNullOrEmpty() || t.mineGiftEntity.levelIcon.contains("level_0.png")) {
                                ivRank.visibility = View.GONE
                            }else{
                                val textLevelIcon = t.mineGiftEntity.levelIcon
                                textBuilder.appendText(" ", R.color.white)
                                textBuilder.appendIcon(R.drawable.voice_room_gift_empty_level)
                                ivRank.visibility = View.VISIBLE
                                SkeletonDI.appCmp().imageLoader.load(textLevelIcon, ivRank)
                            }
                                // Each of these flags adds a space and its icon only when it
                                // equals 1; any other value adds nothing.
                                if (t.mineGiftEntity.isVip == 1) {
                                    textBuilder.appendText(" ", R.color.white)
                                    textBuilder.appendIcon(R.drawable.voice_room_ic_vip)
                                }
                                if(t.mineGiftEntity.isShowCarnivalIcon == 1){
                                    textBuilder.appendText(" ", R.color.white)
                                    textBuilder.appendIcon(R.drawable.voice_room_ic_message_tag_2018)
                                }
                                // Auction gifts show the sender's clickable name followed by fixed
                                // text; every other gift goes through appendGiftText, which
                                // branches on whether lotteryGiftName is empty.
                                if (t.mineGiftEntity?.isAuctionGift == 1){
                                    textBuilder.appendClickable(t.mineGiftEntity.sendNickname + " ", R.color.c_e6e6e6, NicknameSpan(t.mineGiftEntity.senderBid, t.mineGiftEntity.sendNickname))
                                    textBuilder.appendText("出价", R.color.auction_message_text_color)
                                }else{
                                    appendGiftText(TextUtils.isEmpty(t.mineGiftEntity.lotteryGiftName), textBuilder, t)
                                }

                                textView?.text = textBuilder.build()
                                // A TextView hands touches to ClickableSpans only through a
                                // movement method, so without this line NicknameSpan.onClick would
                                // not run.
                                textView?.movementMethod = SpanMovementMethod.getInstance()
                        }
                    }
                    1 -> {
                        // Cast to LinearLayout so the digit images below can be appended after the
                        // gift image with addView.
                        view = inflater.inflate(R.layout.voicehall_item_ll_gift_message, holder.tagLayout,
                                false) as LinearLayout
                        val ivGift = view.findViewById<View>(R.id.iv_gift)
                        SkeletonDI.appCmp().imageLoader.load(t.mineGiftEntity.pngB, ivGift)
                        // digits of the gift count, least significant first
                        val giftCountArray = ArrayList<Int>()
                        // Example: giftNum 305 gives the list [5, 0, 3]; a count of 0 or below
                        // adds no digits, leaving only the gift image.
                        var temp = t.mineGiftEntity.giftNum
                        while (temp > 0) {
                            val num = temp % 10
                            temp /= 10
                            giftCountArray.add(num)
                        }
                        // Walking the list from its last index restores reading order, so 305 is
                        // shown as 3, 0, 5.
                        for (i in giftCountArray.size - 1 downTo 0) {
                            val value = giftCountArray[i]
                            val imageView = ImageView(context)
                            imageView.setImageResource(getNumberDrawable(value))
                            val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                            layoutParams.gravity = Gravity.CENTER_VERTICAL
                            imageView.layoutParams = layoutParams
                            view.addView(imageView)
                        }
                    }
                }
                // An unknown tag type yields an empty placeholder view, so createView never returns
                // null.
                return view ?: View(parent.context)
            }
        }
        // Uses the level looked up at the start of binding; see getNobilityBackground for the
        // mapping.
        holder.container?.setBackgroundResource(getNobilityBackground(nobilityLevel))
    }

    /**
     * noLottery is true when lotteryGiftName is empty. The lottery branch ends with "开出 " so the
     * gift tag reads as what was drawn.
     */
    private fun appendGiftText( noLottery: Boolean, textBuilder: SpannableTextBuilder, t: VoiceRoomGiftMessageTag):Unit {
        if (noLottery) {
            // Sender and receiver names are each wrapped in a NicknameSpan carrying their own bid,
            // so tapping either name acts on that member.
            textBuilder.appendClickable(" " + t.mineGiftEntity.sendNickname + " ", R.color.c_e6e6e6, NicknameSpan(t.mineGiftEntity.senderBid, t.mineGiftEntity.sendNickname))
            textBuilder.appendText("送给", R.color.c_ff4f64)
            textBuilder.appendClickable(" " + t.mineGiftEntity.getNickName, R.color.c_e6e6e6, NicknameSpan(t.mineGiftEntity.receiverBid, t.mineGiftEntity.getNickName))
        } else {
            textBuilder.appendClickable(t.mineGiftEntity.sendNickname + " ", R.color.c_e6e6e6, NicknameSpan(t.mineGiftEntity.senderBid, t.mineGiftEntity.sendNickname))
            textBuilder.appendText(" 为 ", R.color.c_ff4f64)
            textBuilder.appendClickable(" " + t.mineGiftEntity.getNickName, R.color.c_e6e6e6, NicknameSpan(t.mineGiftEntity.receiverBid, t.mineGiftEntity.getNickName))
            textBuilder.appendText("打开", R.color.c_ff4f64)
            textBuilder.appendText(t.mineGiftEntity.lotteryGiftName + "，", R.color.c_e6e6e6)
            textBuilder.appendText("开出 ", R.color.c_ff4f64)
        }
    }

    /**
     * onClick passes the current room id, the stored bid and nickname, and false to inviteMember,
     * and ignores the callback's result. updateDrawState replaces the default link styling with a
     * fixed #e6e6e6 colour and no underline.
     */
    private class NicknameSpan(val bid: String, val nickName: String) : ClickableSpan() {
        override fun onClick(widget: View?) {
            OperateManagerProvider.getInstance().inviteMember(VoiceRoomManager.roomInfoManager.getRoomId(), bid, nickName, false) { _, _ -> }
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = Color.parseColor("#e6e6e6")
            ds.isUnderlineText = false
        }
    }

    /**
     * Scales each axis on its own, so the aspect ratio can change: a 100x50 bitmap asked for 50x50
     * gets scaleX 0.5 and scaleY 1.0.
     */
    private fun scaleBitmap(bitmap: Bitmap, width: Int, height: Int): Bitmap {
        val scaleX = (width.toFloat() / bitmap.width)
        val scaleY = (height.toFloat() / bitmap.height)
        val matrix = Matrix()
        matrix.postScale(scaleX, scaleY)
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    /**
     * Each digit 0 to 9 maps to its own image, and any other value falls back to the zero image;
     * the caller passes only remainders of division by 10 of a positive count.
     */
    private fun getNumberDrawable(value: Int): Int {
        return when(value){
            0 -> R.drawable.voicehall_ic_iv_gift_num_0
            1 -> R.drawable.voicehall_ic_iv_gift_num_1
            2 -> R.drawable.voicehall_ic_iv_gift_num_2
            3 -> R.drawable.voicehall_ic_iv_gift_num_3
            4 -> R.drawable.voicehall_ic_iv_gift_num_4
            5 -> R.drawable.voicehall_ic_iv_gift_num_5
            6 -> R.drawable.voicehall_ic_iv_gift_num_6
            7 -> R.drawable.voicehall_ic_iv_gift_num_7
            8 -> R.drawable.voicehall_ic_iv_gift_num_8
            9 -> R.drawable.voicehall_ic_iv_gift_num_9
            else -> {
                R.drawable.voicehall_ic_iv_gift_num_0
            }
        }
    }

    /**
     * Levels 2 through 7 each have their own background; 0, 1 and any other value share the
     * default shape.
     */
    private fun getNobilityBackground(nobilityInfo: Int): Int {
        return when (nobilityInfo) {
            2 -> R.drawable.voice_room_nobility_msg_bg_2
            3 -> R.drawable.voice_room_nobility_msg_bg_3
            4 -> R.drawable.voice_room_nobility_msg_bg_4
            5 -> R.drawable.voice_room_nobility_msg_bg_5
            6 -> R.drawable.voice_room_nobility_msg_bg_6
            7 -> R.drawable.voice_room_nobility_msg_bg_7
            else -> {
                R.drawable.shape_33000000_r15
            }
        }

    }
}
