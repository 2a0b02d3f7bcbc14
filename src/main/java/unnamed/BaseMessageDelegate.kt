/*
 * Renders one chat message of a voice room as a single line of styled text. The MultiType binder
 * hands each MessageInfo to bindMessage, which drops anything that is not a CustomTextMessage and
 * sends favor-match payloads to their own layout. Other messages are built into one span builder
 * in a fixed order: nobility styling and bubble background, then the rank icon, then VIP, role,
 * guard and carnival icons, then text chosen by the wrapped message type. CommonMessageHolder
 * keeps the row's views, and since RecyclerView reuses holders, each path resets the visibility,
 * tags and backgrounds it touches. Subclasses can replace the holder or the bind step, and
 * appendCustomContent is asked only for types the built-in switch does not handle.
 */
package unnamed

import me.drakeet.multitype.ItemViewBinder
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewCompat
import android.support.v7.widget.RecyclerView
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.privetix.hunter.voicerecptionhall.R
import com.privetix.hunter.voicerecptionhall.model.constant.GuardLevel
import com.privetix.skeleton.modules.voicereceptionhall.entity.FavorRoomMatchEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomOperateEntity
import com.privetix.ui.view.NobilibyLevelImage
import com.privetix.ui.view.WebPImageView
import com.hh.core.entity.info.MessageInfo
import com.hh.core.entity.message.CustomTextMessage

/**
 * Holders are typed as RecyclerView.ViewHolder to satisfy ItemViewBinder, so binding depends on
 * every holder having been made by createMessageHolder.
 */
abstract class BaseMessageDelegate(
    val callback: SelectionCallback
) : ItemViewBinder<MessageInfo, RecyclerView.ViewHolder>() {
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: MessageInfo) {
        // This cast works because onCreateViewHolder returns createMessageHolder's result, and
        // that method's return type guarantees a CommonMessageHolder or a subclass of it.
        bindMessage(holder as CommonMessageHolder, item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        return createMessageHolder(inflater, parent)
    }

    protected open fun createMessageHolder(inflater: LayoutInflater, parent: ViewGroup): CommonMessageHolder {
        // Passing attachToRoot false lets RecyclerView add the row itself while the inflated view
        // still gets layout params from parent.
        return CommonMessageHolder(inflater.inflate(R.layout.voicehall_item_common_message, parent, false))
    }

    protected open fun bindMessage(holder: CommonMessageHolder, item: MessageInfo) {
        // A null message or any type other than CustomTextMessage returns early without touching
        // the holder's views.
        item.message?.let { message ->
            if (message !is CustomTextMessage) {
                return
            }

            val context = holder.itemView.context

            // A favor-match payload wins over every other field. bindFavorMatch draws it, and the
            // return skips the face, icons and type switch below.
            message.messageWrap.favorRoomMatchEntity?.let {
                bindFavorMatch(holder, it)
                return
            }

            // Face views are reset before any text is built, so a recycled row does not keep the
            // previous message's sticker.
            bindFaceImage(holder, message)
            val operateEntity = message.messageWrap.memberInfo
            // levelFormat and level arrive as strings. toIntOrNull turns missing or non-numeric
            // values into null, and the helpers below read null as no level. Note that
            // nicknameFormat is passed on as nicknameColor and nickname as levelColor.
            val nicknameFormat = operateEntity?.roomMemberEntity?.levelFormat?.toIntOrNull()
            val nickname = operateEntity?.roomMemberEntity?.level?.toIntOrNull()
            val messageType = message.messageWrap.wrapMessageType
            // A roleType 7 sender hides the rank icon in applyRankIcon, and below its message type
            // is replaced by 1001023, so that branch renders the content whatever type was sent.
            val isStarUserMessage = operateEntity?.roomMemberEntity?.roleType == 7
            // Missing nobility info counts as level 0, which takes the non-noble path in
            // applyNobilityStyle.
            val nobilibyLevel = operateEntity?.roomMemberEntity?.nobilityInfo?.nobilityLevel ?: 0

            // All three steps append to this one builder, so the order of the calls is the
            // left-to-right order of the spans: nobility icon, rank icon, then the VIP, role,
            // guard and type-specific content.
            SpannableTextBuilder().run {
                applyNobilityStyle(nobilibyLevel, this, holder, nicknameFormat, nickname, operateEntity, messageType)

                applyRankIcon(nicknameFormat, operateEntity, this, holder)

                appendMessageContent(holder,
                    this, message,
                    if (isStarUserMessage) 1001023 else messageType)

                holder.contentText.text = build()
                // It is set after the text because a ClickableSpan such as UserNameSpan only
                // receives taps when the TextView has a movement method.
                holder.contentText.movementMethod = SpanMovementMethod.getInstance()
            }
        }
    }

    /**
     * Level 0 and level 1 both go through applyBubbleBackground. Level 2 and above get a fixed
     * drawable from nobilityBackground instead. Any level of 1 or more also appends the nobility
     * icon span, shows the badge and pads the text, with extra right padding from level 6.
     * Example: level 6 gives background bg_6, badge level 6 and right padding dpToPx(7).
     */
    private fun applyNobilityStyle(nobilibyLevel: Int,
                                   builder: SpannableTextBuilder,
                                   holder: CommonMessageHolder,
                                   nicknameColor: Int?,
                                   levelColor: Int?,
                                   operateEntity: VoiceRoomOperateEntity?,
                                   customMessageType: Int) {
        if (nobilibyLevel >= 1) {
            if (nobilibyLevel == 1) {
                applyBubbleBackground(holder,
                    nicknameColor,
                    levelColor,
                    operateEntity?.roomMemberEntity?.voiceRoomChatBgColor,
                    customMessageType)
            } else {
                holder.convertView.setBackgroundResource(nobilityBackground(nobilibyLevel))
            }

            builder.appendIcon(R.drawable.voice_room_message_mepty_nobility)

            // Both branches set the badge's visibility and level because the holder is recycled.
            // Without the reset in the else branch, a plain sender would keep an earlier noble
            // sender's badge.
            holder.nobilityIcon.visibility = View.VISIBLE
            holder.nobilityIcon?.let {
                it.setLevel(nobilibyLevel, false)
            }

            holder.contentText?.setPadding(0,
                PxUtils.dpToPx(3),
                if (nobilibyLevel >= 6) PxUtils.dpToPx(7) else PxUtils.dpToPx(4),
                PxUtils.dpToPx(6))
        } else {
            holder.nobilityIcon?.visibility = View.GONE
            holder.nobilityIcon?.let {
                it.setLevel(0, false)
            }

            // Non-noble rows get no right padding and a bottom padding of 4dp instead of 6dp.
            holder.contentText?.setPadding(0, PxUtils.dpToPx(3), 0, PxUtils.dpToPx(4))
            applyBubbleBackground(holder, nicknameColor, levelColor, operateEntity?.roomMemberEntity?.voiceRoomChatBgColor, customMessageType)
        }
    }

    /**
     * Any level above 7 falls back to the bg_1 drawable.
     */
    private fun nobilityBackground(nobilibyLevel: Int) = when (nobilibyLevel) {
        1 -> R.drawable.voice_room_nobility_msg_bg_1
        2 -> R.drawable.voice_room_nobility_msg_bg_2
        3 -> R.drawable.voice_room_nobility_msg_bg_3
        4 -> R.drawable.voice_room_nobility_msg_bg_4
        5 -> R.drawable.voice_room_nobility_msg_bg_5
        6 -> R.drawable.voice_room_nobility_msg_bg_6
        7 -> R.drawable.voice_room_nobility_msg_bg_7
        else -> R.drawable.voice_room_nobility_msg_bg_1
    }

    /**
     * nicknameColor here is the parsed levelFormat. A null or zero value, or a roleType 7 sender,
     * hides the rank view and appends no span. Otherwise the icon URL decides.
     */
    private fun applyRankIcon(nicknameColor: Int?,
                              operateEntity: VoiceRoomOperateEntity?,
                              builder: SpannableTextBuilder,
                              holder: CommonMessageHolder) {

        val isStarUserMessage = operateEntity?.roomMemberEntity?.roleType == 7

        if ((nicknameColor == null || nicknameColor == 0) || isStarUserMessage) {
            holder.rankIcon.visibility = View.GONE
        } else {
            val rankIconUrl = operateEntity?.roomMemberEntity?.levelIcon ?: ""

            // An icon URL containing level_0.png counts as no rank: the view is hidden and no span
            // is added. This keeps the leading spans in step with the badges that are shown.
            if (!rankIconUrl.contains("level_0.png")) {
                builder.appendIcon(R.drawable.voice_room_shape_message_empty_level)
                holder.rankIcon.visibility = View.VISIBLE
                // The rank image is loaded into rankIcon, a view separate from the text, next to
                // the drawable span appended just above.
                SkeletonDI.appCmp().imageManager.display(rankIconUrl, holder.rankIcon)
            } else {
                holder.rankIcon.visibility = View.GONE
            }
        }
    }

    /**
     * There are three cases, chosen by faceEntity. expressType 0 plays the animated WebP with no
     * end action. isShowAnimation 1 shows only the static image. Otherwise both images are loaded,
     * the WebP plays once, and its completion callback marks the entity as shown and schedules
     * delayShowGameFace. Because the flag is written onto the message entity, later binds of the
     * same message take the static branch. With no faceEntity, both views stay hidden.
     */
    private fun bindFaceImage(holder: CommonMessageHolder, message: CustomTextMessage?) {
        // 先隐藏表情控件
        hideFaceViews(holder)

        // The tag stores isShowAnimation, or null when there is no face, so the delayed task can
        // check it. bindFavorMatch clears it to null.
        holder.faceIcon?.setTag(R.id.glide_tag, message?.messageWrap?.faceEntity?.isShowAnimation)

        val itemView = holder.itemView
        val context = itemView.context

        // 这个是有可能为空的!!!!!
        if (message?.messageWrap?.faceEntity != null) {

            val webpImg = message?.messageWrap?.faceEntity?.dynamicPic ?: ""
            val jpegImg = message?.messageWrap?.faceEntity?.staticPic ?: ""
            // expressType 为 0 时直接播放 WebP
            if (message?.messageWrap?.faceEntity != null && message.messageWrap.faceEntity.expressType == 0) {
                // The empty callback means this case never switches to the static image and never
                // updates isShowAnimation.
                holder.faceAnimView?.visibility = View.VISIBLE
                VoiceRoomAnimManager.instance.loadImage(context, holder.faceAnimView, webpImg) { }
            } else {
                // 已经播放过
                if (message?.messageWrap?.faceEntity != null && message.messageWrap.faceEntity.isShowAnimation == 1) {
                    // 显示Jpeg, 隐藏WebP
                    holder.faceIcon?.visibility = View.VISIBLE

                    // A sticker that has already played shows only the static image, and
                    // faceAnimView stays hidden from hideFaceViews.
                    SkeletonDI.appCmp().imageManager.display(jpegImg, holder.faceIcon)
                } else {
                    // 让Webp播放完毕, 显示Jpeg
                    // 如果没有播放过...只播放一次, 然后显示Jepg
                    holder.faceAnimView?.visibility = View.VISIBLE

                    // The static image is loaded while faceIcon is still GONE, so
                    // delayShowGameFace only has to change visibility.
                    SkeletonDI.appCmp().imageManager.display(jpegImg, holder.faceIcon)

                    VoiceRoomAnimManager.instance.loadImageWithSize(context, holder.faceAnimView, webpImg, 1) {
                        // 为了只让其播放一次, 如果到了完成回调, 则播放完了
                        message?.messageWrap?.faceEntity?.isShowAnimation = 1

                        // 为了Webp播放结束时, 控件显示的状态
                        holder.faceIcon?.setTag(R.id.glide_tag, 1)
                        delayShowGameFace(holder)
                    }
                }
            }
        }
    }

    /**
     * 表情显示延迟任务: WebP 播放结束后切换为静态表情
     */
    private fun delayShowGameFace(holder: CommonMessageHolder?) {
        // Runs on the main thread 200 ms later. It switches to the static image only if faceIcon
        // is still GONE and still tagged 1. A rebind in between rewrites the tag from the new
        // message, so the check follows whatever message the row shows now.
        ThreadUtils.runOnMainDelayed(Runnable {
            if (holder?.faceIcon == null) {
                return@Runnable
            }

            if (holder?.faceIcon?.visibility == View.GONE) {
                if (holder?.faceIcon?.getTag(R.id.glide_tag) == 1) {
                    holder?.faceIcon?.visibility = View.VISIBLE
                    // stop and release are called before hiding the view so that no running
                    // animation is left in it.
                    holder?.faceAnimView?.stop()
                    holder?.faceAnimView?.release()
                    holder?.faceAnimView?.visibility = View.GONE
                }
            }
        }, 200)
    }

    /**
     * 隐藏表情控件
     */
    private fun hideFaceViews(holder: CommonMessageHolder?) {
        // Only visibility changes here. Images and tags stay until the caller overwrites them.
        holder?.faceAnimView?.visibility = View.GONE
        holder?.faceIcon?.visibility = View.GONE
    }

    /**
     * Favor-match rows reuse the common holder but skip the nobility and bubble steps. They hide
     * every badge and face view, clear the face tag and set their own background. type 2 selects
     * the success wording and any other type the target wording. Null nicknames become empty
     * strings.
     */
    private fun bindFavorMatch(holder: CommonMessageHolder, entity: FavorRoomMatchEntity) {
        val context = holder.itemView.context

        holder.rankIcon.visibility = View.GONE
        holder.nobilityIcon?.visibility = View.GONE
        hideFaceViews(holder)
        holder.faceIcon?.setTag(R.id.glide_tag, null)

        SpannableTextBuilder().run {
            val isDone = entity.type == 2
            val userName = entity.user.nickname ?: ""

            val favorName = entity.selectUser.nickname ?: ""

            when {
                isDone -> {
                    appendMatchSuccess(this, userName, favorName)

                    // Both backgrounds replace whatever level-list, custom-colour or nobility
                    // background an earlier bind left on this row.
                    holder.itemView.background = ContextCompat.getDrawable(context, R.drawable.ic_bg_flipped)
                }
                else -> {
                    appendFavorTarget(this, userName, favorName)

                    holder.itemView.background = ContextCompat.getDrawable(context, R.drawable.shape_bg_corner_15_color_19000000)
                }
            }

            holder.contentText.text = build()
        }
    }

    /**
     * Example with users A and B: 'A 的心动对象是 B', with both names in white and the connector in
     * FFE634.
     */
    private fun appendFavorTarget(builder: SpannableTextBuilder, userName: String, favorName: String) {
        builder.appendText(userName, R.color.white)
        builder.appendText(" 的心动对象是 ", R.color.FFE634)
        builder.appendText(favorName, R.color.white)
    }

    /**
     * Example: '恭喜 A 和 B 牵手成功', with both names in white between coloured connector segments.
     */
    private fun appendMatchSuccess(builder: SpannableTextBuilder, userName: String, favorName: String) {
        builder.appendText("恭喜 ", R.color.FFEB05)
        builder.appendText(userName, R.color.white)
        builder.appendText(" 和 ", R.color.FFEB05)
        builder.appendText(favorName, R.color.white)
        builder.appendText(" 牵手成功", R.color.FFE634)
    }

    /**
     * Appends nothing when memberInfo is null, so the line then holds only the spans added
     * earlier. Otherwise it appends, in order, the VIP icon and a space, the role icon, the guard
     * icon, the carnival tag, then the part for this type. For unknown types it first asks
     * appendCustomContent. If that declines, it hides both badges, clears everything built so far,
     * including the nobility and rank spans, and writes the unsupported-version notice.
     */
    private fun appendMessageContent(holder: CommonMessageHolder,
                                     spanBuilder: SpannableTextBuilder,
                                     customMsg: CustomTextMessage,
                                     customMessageType: Int) {

        customMsg.messageWrap.memberInfo?.also { operate ->

            val messageFrom = customMsg.messageFrom

            // The seat that counts depends on the origin: seat 3 when messageFrom is "2", seat 2
            // otherwise. Only the room-mode-4 branch of type 2001 uses this value.
            val isSingerSender = messageFrom == "2" && operate.roomMemberEntity?.seatPos == 3
                    || messageFrom != "2" && operate.roomMemberEntity?.seatPos == 2

            // roleType 0 gets only a trailing space. Other roles also get a leading space. The !!
            // throws NullPointerException when roomMemberEntity is null, before any content is
            // appended.
            val nickName = when (operate.roomMemberEntity!!.roleType) {
                0 -> operate.roomMemberEntity.nickname + " "
                else -> " " + operate.roomMemberEntity.nickname + " "
            }

            // An empty or missing info text falls back to 进入房间. Only type 1001008 uses it.
            val infoText = if (operate.roomMemberEntity?.voiceRoomInfoText.isNullOrEmpty()) "进入房间"
            else operate.roomMemberEntity?.voiceRoomInfoText ?: "进入房间"

            appendVipIcon(spanBuilder, operate.roomMemberEntity.isVip)

            appendRoleIcon(spanBuilder, operate.roomMemberEntity.roleType)

            val guardLevel = customMsg.messageWrap?.guardLevel ?: ""

            appendGuardIcon(spanBuilder, guardLevel)

            // When the flag is 1 and the role is non-zero, both blocks run, giving a space, the
            // tag icon, then another space. With role 0 the tag follows the name prefix directly.
            if (operate.roomMemberEntity!!.isShowCarnivalIcon == 1 &&
                operate.roomMemberEntity!!.roleType != 0) {
                spanBuilder.appendText(" ", R.color.voice_room__text_gray)
            }

            if (operate.roomMemberEntity!!.isShowCarnivalIcon == 1) {
                spanBuilder.appendIcon(R.drawable.voice_room_ic_message_tag_2018)
                spanBuilder.appendText(" ", R.color.voice_room__text_gray)
            }

            // One span instance serves as the name click target in every branch. A tap invites
            // this message's sender.
            val span = UserNameSpan(operate)
            when (customMessageType) {
                //麦位变更(上麦/下麦)消息
                1001002,
                1001003 -> spanBuilder.apply {
                    appendClickable(nickName, R.color.voice_room__text_gray, span)

                    if (customMessageType == 1001002) {
                        // seatPos!! throws when the seat is null. Example: seatPos 4 with type
                        // 1001002 yields 上了3号麦.
                        appendText(nobilitySeatLabel(operate.roomMemberEntity?.seatPos!!, 1001002), R.color.voice_room__text_red)
                    } else if (customMessageType == 1001003) {
                        appendText(nobilitySeatLabel(operate.roomMemberEntity?.seatPos!!, 1001003), R.color.voice_room__text_red)
                    }
                }

                1001004 -> spanBuilder.run {
                    appendClickable(nickName, R.color.voice_room__text_gray, span)

                    appendText("要点单!", R.color.voice_room__text_red)
                }

                // Appends nothing for this type and does not reach appendCustomContent, so the
                // line shows only the icons built before the switch.
                1001018 -> {
                }

                //申请上麦推送
                1001006 -> spanBuilder.run {
                    appendClickable(nickName, R.color.voice_room__text_gray, span)

                    appendText("要上麦!", R.color.voice_room__text_red)
                }

                //进入房间
                1001008 -> spanBuilder.run {
                    appendClickable(nickName, R.color.voice_room_text_yellow, span)
                    appendText(infoText, R.color.white)
                }

                //房间文字消息
                2001 -> {
                    // In room mode 4 the name is separated from the colon and coloured red, with a
                    // singer icon for isSingerSender. In other modes the name and colon go out as
                    // one gray clickable span.
                    if (VoiceRoomManager.getRoomInfoManager().getRoomMode() == 4) {
                        if (isSingerSender) {
                            spanBuilder.appendIcon(R.drawable.voice_room_ic_singer_icon)
                        }

                        spanBuilder.appendText(" ", R.color.voice_room__text_gray)

                        spanBuilder.appendClickable(nickName, R.color.voice_room__text_red, span)
                        spanBuilder.appendText(": ", R.color.voice_room__text_gray)
                    } else {
                        spanBuilder.appendClickable(nickName + ": ", R.color.voice_room__text_gray, span)
                    }

                    // Only non-empty content is appended. Each occurrence of @ followed by the
                    // current account's nickname is highlighted.
                    if (customMsg.messageWrap?.content != null && customMsg.messageWrap.content.isNotEmpty()) {
                        val usrInfo = SkeletonDI.appCmp().accountManager.userInfo

                        // 把艾特给加上
                        val mentionText = "@" + usrInfo.nickname
                        appendHighlightedText(spanBuilder, customMsg.messageWrap.content, mentionText)
                    }
                }

                1001019 -> {
                    spanBuilder.run {
                        appendClickable(nickName, R.color.voice_room__text_red, span)
                        appendText("要点歌!", R.color.voice_room_blue_light)
                    }
                }

                1001022 -> {
                    spanBuilder.appendClickable(nickName, R.color.voice_room_face, span)
                }

                // This branch is also reached for every roleType 7 sender, because bindMessage
                // substitutes this type.
                1001023 -> {
                    spanBuilder.appendClickable("$nickName: ", R.color.white, span)
                    spanBuilder.appendText(customMsg.messageWrap.content, R.color.c_ff2741)
                }
                1001025 -> {
                    spanBuilder.appendClickable(nickName, R.color.c_e6e6e6, span)
                    spanBuilder.appendText(customMsg.messageWrap.content, R.color.auction_message_text_color)
                }

                // 骰子抽奖
                1001016 -> {
                    spanBuilder.appendClickable(nickName, R.color.voice_room__text_gray, span)
                    spanBuilder.appendText(" 掷出了  ", R.color.voice_room_tv_dice_blue)
                    // The point and range are formatted through toString and string templates, so
                    // a missing diceGameEntity prints the text null. Example: point 5 with range 1
                    // to 6 gives ' 掷出了  5 （1-6）'.
                    spanBuilder.appendColored(customMsg.messageWrap.diceGameEntity?.dicePoint.toString(), R.color.bule_thin, R.color.white)
                    spanBuilder.appendText(" （${customMsg.messageWrap.diceGameEntity?.diceMinPoint}-${customMsg.messageWrap.diceGameEntity
                        ?.diceMaxPoint}）", R.color.white)
                }

                else -> {
                    // 其他未处理的消息类型子类自行添加处理
                    if (!appendCustomContent(spanBuilder, customMsg, customMessageType)) {
                        holder.nobilityIcon?.hide()
                        holder.rankIcon?.hide()
                        spanBuilder.clear()
                        spanBuilder.appendText("当前版本不支持，请升级版本", R.color.voice_room__text_gray)
                    }
                }
            }

        }
    }

    /**
     * Subclasses append spans for a type they handle and return true. The default false makes
     * appendMessageContent replace the whole line with the unsupported-version notice.
     */
    open fun appendCustomContent(span: SpannableTextBuilder, customMsg: CustomTextMessage, customType: Int): Boolean {
        return false
    }

    /**
     * When holder is non-null, this first installs the level-list bubble drawable and then picks
     * its level. Type 1001008 uses nicknameColor as the level when it is present. Type 2001 with
     * levelColor at or above VoiceRoomVipEnterAnimateManager.limit uses bgColor as a solid fill
     * with 8dp rounded corners if ColorUtil accepts it, and otherwise uses nicknameColor, or 0
     * when that is null. Every other case gets level 0. Example: type 2001 with levelColor below
     * the limit gives level 0 whatever bgColor is.
     */
    private fun applyBubbleBackground(holder: CommonMessageHolder?,
                                      nicknameColor: Int?,
                                      levelColor: Int?,
                                      bgColor: String?,
                                      customMessageType: Int) {
        if (holder != null) {
            ViewCompat.setBackground(holder.convertView,
                holder.itemView?.context?.resources?.getDrawable(R.drawable.level_list_voice_room_msg_bg))
        }

        if (customMessageType == 1001008
            && nicknameColor != null
        ) {
            // The level goes onto the drawable installed just above, so it has to come after that
            // setBackground call.
            holder?.convertView?.background?.level = nicknameColor
        } else if (customMessageType == 2001
            && (levelColor != null
                    && (levelColor >= VoiceRoomVipEnterAnimateManager.limit))
        ) {
            if (bgColor != null && ColorUtil.isColor(bgColor)) {
                // Color.parseColor throws IllegalArgumentException on an unparseable string, which
                // is why ColorUtil.isColor is checked first.
                val color = Color.parseColor(bgColor)
                val cornersRadius = DensityUtils.dip2px(SkeletonDI.appCmp().context, 8f)
                val gradientDrawable = GradientDrawable()
                gradientDrawable.setColor(color)
                gradientDrawable.setCornerRadius(cornersRadius.toFloat())

                if (holder != null) {
                    // This replaces the level-list drawable, so the row's background takes no
                    // level until the next bind installs it again.
                    ViewCompat.setBackground(holder.convertView, gradientDrawable)
                }
            } else {
                holder?.convertView?.background?.level = nicknameColor ?: 0
            }
        } else {
            holder?.convertView?.background?.level = 0
        }
    }

    /**
     * 座位label
     */
    private fun nobilitySeatLabel(seatPos: Int, messageType: Int): String {
        // Every type other than 1001002 is worded as leaving the seat.
        val seatInfo = if (messageType == 1001002) "上了" else "下了"

        // Seats above 1 are numbered from seatPos minus 1, while seats 0 and 1 get named labels
        // below. Example: seatPos 2 with 1001003 gives 下了1号麦, and seatPos 0 with 1001002 gives
        // 上了主持人麦.
        var seatLabel = seatInfo + (seatPos - 1) + "号麦"

        when (seatPos) {
            0 -> seatLabel = seatInfo + "主持人麦"
            1 -> seatLabel = seatInfo + "老板位"
            else -> {
            }
        }

        return seatLabel
    }

    /**
     * Roles 5, 1, 3, -1, 6 and 7 each append one icon. Any other role, including 0, appends
     * nothing.
     */
    private fun appendRoleIcon(builder: SpannableTextBuilder, roleId: Int) {
        when (roleId) {
            5 -> {
                builder.appendIcon(R.drawable.voice_room_role_manager)
            }

            1 -> {
                builder.appendIcon(R.drawable.voice_room_role_super_manager)
            }

            3 -> {
                builder.appendIcon(R.drawable.voice_room_role_host)
            }

            -1 -> {
                builder.appendIcon(R.drawable.voice_room_role_boss)
            }

            6 -> {
                builder.appendIcon(R.drawable.voice_room_role_official_super_manager)
            }

            7 -> {
                builder.appendIcon(R.drawable.voice_room_role_ins)
            }

        }
    }

    /**
     * The trailing space is appended for every sender, VIP or not, so the spans that follow always
     * start after it.
     */
    private fun appendVipIcon(builder: SpannableTextBuilder, vip: Int) {
        when (vip) {
            1 -> {
                builder.appendIcon(R.drawable.voice_room_ic_vip)
            }
        }

        builder.appendText(" ", R.color.voice_room__text_gray)
    }

    /**
     * Matches the guard level against the GuardLevel values. An empty or unmatched level appends
     * neither an icon nor a space.
     */
    private fun appendGuardIcon(builder: SpannableTextBuilder, guardLevel: String) {
        when {
            guardLevel == GuardLevel.GOLD.value -> {
                builder.appendIcon(R.drawable.vh_icon_radio_gold_label)
                    .appendText(" ", R.color.white)
            }

            guardLevel == GuardLevel.SILVER.value -> {
                builder.appendIcon(R.drawable.vh_icon_radio_sliver_label)
                    .appendText(" ", R.color.white)

            }

            guardLevel == GuardLevel.BRONZE.value -> {
                builder.appendIcon(R.drawable.vh_icon_radio_bronze_label)
                    .appendText(" ", R.color.white)
            }
        }
    }

    // 把@后面的用户名染色
    fun appendHighlightedText(span: SpannableTextBuilder, messageContent: String, key: String) {
        // Check whether the content contains the mention.
        if (messageContent.contains(key)) {
            // Get the index of the mention
            val index = messageContent.indexOf(key)
            // Splits the content at the first occurrence of key, appends the text before it in
            // white and the key in red, then recurses on the rest, so every occurrence is
            // highlighted. Example with key @Ann: 'hi @Ann and @Ann' gives white 'hi ', red
            // '@Ann', white ' and ', red '@Ann'. The recursion goes one level deeper per
            // occurrence.
            when (index) {
                -1 -> {
                    // When there is no qualified string left, print it directly
                    span.appendText(messageContent, R.color.white)
                }
                0 -> {
                    // If the starting position is 0, start from the length of the key
                    val right = messageContent.subSequence(key.length, messageContent.length)
                    // Put the key to the screen
                    span.appendText(key, R.color.voice_room__text_red)
                    // Continue with the remaining text
                    if (!TextUtils.isEmpty(right)) {
                        // A tail that no longer contains key ends in the outer else branch and is
                        // appended in white.
                        appendHighlightedText(span, right.toString(), key)
                    }
                }
                else -> {

                    // Get the left text
                    val left = messageContent.subSequence(0, index)
                    // Get the right text
                    val right = messageContent.subSequence(index + key.length,
                        messageContent.length)
                    // Add left text
                    if (!TextUtils.isEmpty(left)) {
                        span.appendText(left.toString(), R.color.white)
                    }
                    // Add key
                    span.appendText(key, R.color.voice_room__text_red)
                    // Continue with the remaining text
                    if (!TextUtils.isEmpty(right)) {
                        appendHighlightedText(span, right.toString(), key)
                    }
                }
            }
        } else {
            // If the condition is not met, print to the screen
            span.appendText(messageContent, R.color.white)
        }
    }

    /**
     * convertView is also the holder's itemView, so bubble, nobility and favor-match backgrounds
     * all land on the same view. Each field is looked up once, when the holder is created, and
     * reused for every message the row shows.
     */
    class CommonMessageHolder(val convertView: View) : RecyclerView.ViewHolder(convertView) {
        val contentText = convertView.findViewById<TextView>(R.id.tv_content)
        val rankIcon = convertView.findViewById<ImageView>(R.id.iv_rank)
        val faceIcon = convertView.findViewById<ImageView>(R.id.iv_face)
        val faceAnimView = convertView.findViewById<WebPImageView>(R.id.iv_face_anim)
        val nobilityIcon = convertView.findViewById<NobilibyLevelImage>(R.id.iv_nobility_level)
    }

    /**
     * Keeps the member entity of the message it was built for, so a tap acts on that sender.
     */
    class UserNameSpan constructor(private val voiceRoomOperateEntity: VoiceRoomOperateEntity) : ClickableSpan() {

        override fun onClick(widget: View?) {
            // Invites the tapped sender into the current room using their bid and nickname. The
            // result callback ignores both of its arguments.
            OperateManagerProvider.getInstance().inviteMember(VoiceRoomManager.getRoomInfoManager().getRoomId(),
                voiceRoomOperateEntity.roomMemberEntity.bid,
                voiceRoomOperateEntity.roomMemberEntity.nickname,
                false) { _, _ ->
            }
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            // ClickableSpan's updateDrawState turns underlining on. Switching it off afterwards
            // shows the name as coloured text without an underline.
            ds.isUnderlineText = false
        }
    }
}
