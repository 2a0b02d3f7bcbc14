/*
 * Shows a full-width, centered dialog with one user's profile in a voice room, and routes what the
 * viewer does with it. onViewCreated reads the hunter id from the arguments. It then asks a lazily
 * created presenter to load the user info and hunter status. The presenter answers through the
 * VoiceRoomUserInfoView callbacks in this class. showUserInfo decides between own and other
 * profile, sets which buttons are visible, and binds the name, avatar, level, ID, rating, tags,
 * rank icon, follow state and nobility styling. Click handlers either pass the action to the
 * HunterInfoListener and dismiss, run follow or unfollow behind a blocking loading indicator, or
 * open the full profile page.
 */
package unnamed

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.privetix.hunter.voicerecptionhall.R
import com.privetix.hunter.voicerecptionhall.model.entity.UserInfoDialogEntity
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo
import com.privetix.skeleton.modules.dynamic.entity.HunterTagMarkEntity
import com.privetix.skeleton.modules.dynamic.entity.QualityIDEntity
import com.privetix.skeleton.modules.nobility.entity.NobilityEntity
import com.privetix.ui.view.NobilibyLevelImage
import com.privetix.ui.view.ratingbar.CustomRatingBar

/**
 * 猎人资料弹框。
 */
class HunterInfoDialog : DialogFragment(), VoiceRoomUserInfoView {
    /**
     * Replaced in onViewCreated from the arguments and stays "1" when the argument is missing.
     * Every presenter request, seat check and listener callback uses this value.
     */
    private var hunterId: String = "1"
    /**
     * Written only in bindUserInfo, and only for a hunter who is not a host hunter. Otherwise the
     * "1" default is what onActionSelected receives.
     */
    private var firstCategoryId: String = "1"
    /**
     * Cached so that a recreated view hierarchy reuses the same inflated layout instead of
     * inflating again.
     */
    private var rootView: View? = null
    /**
     * Null until showUserInfo arrives, so chat and follow clicks do nothing before the data loads.
     * setAttentionState also writes isIdol back into it, which is how the next follow click picks
     * its direction.
     */
    private var userInfo: BaseUserInfo? = null
    /**
     * May stay null. In that case the chat, song, report and @ buttons only dismiss the dialog.
     */
    private var listener: HunterInfoListener? = null
    private var toast: Toast? = null
    /**
     * The first access creates the presenter and attaches this dialog as its view. That first
     * access is loadPresenterData in onViewCreated.
     */
    private val mPresenterLazy = lazy {
        val p = UserInfoPresenter()
        p.attachView(this)
        p
    }

    private val presenter: UserInfoPresenter
        get() = mPresenterLazy.value

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run in onCreate, before the dialog is built, for the no-title flag and the
        // full-screen theme to apply.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.base_full_screen_dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (rootView == null)
            // Inflated with a null parent, so no container layout params are applied. Later calls
            // return the cached view.
            rootView = inflater.inflate(R.layout.voicehall_singer_dialog_hunter_introduce, null)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val args = arguments
        // This must come before loadPresenterData, because both presenter requests use hunterId.
        hunterId = args?.getString(ARG_HUNTER_ID) ?: "1"

        loadPresenterData()

        // Listeners are bound right after the requests start, so their handlers must cope with
        // userInfo still being null.
        bindClickListeners()
    }

    // ── Click listeners ───────────────────────────────────────────────────────

    private fun bindClickListeners() {
        // 私信
        view?.findViewById<View>(R.id.ll_chat)?.setOnClickListener {
            // Both checks are needed: without data or a listener the click just closes the dialog.
            if (userInfo != null && listener != null) {
                listener!!.onChatRequested(userInfo)
            }
            // Runs even when the listener was not told, so the dialog always closes after a chat
            // click.
            dismiss()
        }

        // 关注
        view?.findViewById<View>(R.id.ll_attention)?.setOnClickListener {
            // isIdol == 1 means the viewer already follows this user, so true selects the unfollow
            // branch of loadHunterInfo.
            if (userInfo != null) loadHunterInfo(userInfo!!.isIdol == 1)
        }

        // 点歌
        view?.findViewById<View>(R.id.ll_order_song)?.setOnClickListener {
            val manager = VoiceRoomManager.getRoomInfoManager()
            // The seat is checked again at click time, because the hunter may have left the seat
            // after showUserInfo showed the button.
            if (manager?.isBidOnSeat(hunterId)!!) {
                listener?.onActionSelected(
                    hunterId,
                    userInfo?.nickname ?: "",
                    userInfo?.portraits?.normal_220 ?: "",
                    firstCategoryId,
                    VoiceRoomUserInfoView.orderSongType()
                )
                // The dialog closes only when the order went to the listener. Otherwise it stays
                // open and a toast explains that the hunter is no longer on the mic.
                dismiss()
            } else {
                SkeletonDI.appCmp().toaster.show("该猎人已不在麦上，暂时无法点歌。")
            }
        }

        // 进入资料页
        view?.findViewById<View>(R.id.ll_enter)?.setOnClickListener { openProfile(hunterId) }

        // 举报
        view?.findViewById<View>(R.id.tv_inform)?.setOnClickListener {
            // Same payload as the song order, except that the last argument is the report type.
            listener?.onActionSelected(
                hunterId,
                userInfo?.nickname ?: "",
                userInfo?.portraits?.normal_220 ?: "",
                firstCategoryId,
                VoiceRoomUserInfoView.informType()
            )
            dismiss()
        }

        // @
        view?.findViewById<View>(R.id.ll_at)?.setOnClickListener {
            // Same payload again, with the @ type as the last argument, so the listener tells the
            // three actions apart only by that value.
            listener?.onActionSelected(
                hunterId,
                userInfo?.nickname ?: "",
                userInfo?.portraits?.normal_220 ?: "",
                firstCategoryId,
                VoiceRoomUserInfoView.atType()
            )
            dismiss()
        }
    }

    // ── Public API ────────────────────────────────────────────────────────────

    fun setOnClickListenerEvent(event: HunterInfoListener) {
        // May be set before or after the dialog is shown. Clicks read the listener when they
        // happen.
        this.listener = event
    }

    // ── Follow logic ──────────────────────────────────────────────────────────

    private fun loadHunterInfo(isIdol: Boolean) {
        // The blocking loader is shown before the request, and both callbacks of either branch
        // hide it again.
        setBlockState(true)
        if (isIdol) {
            // Reached when the user is currently followed. toggleFollow gets true, and on success
            // the button is reset to the unfollowed look.
            SkeletonDI.appCmp().followManager.toggleFollow(context, hunterId, true, object : FollowCallback {
                override fun onSuccess() {
                    setBlockState(false)
                    setAttentionState(false)
                }

                override fun onFailure(errorCode: Int, errorMsg: String) {
                    // On failure only the loader is hidden, so the button keeps its previous
                    // state.
                    setBlockState(false)
                }
            })
        } else {
            // Not followed yet, so this branch follows. Success switches the button to "已关注",
            // which also disables it.
            SkeletonDI.appCmp().followManager.follow(context, hunterId, object : FollowCallback {
                override fun onSuccess() {
                    setBlockState(false)
                    setAttentionState(true)
                }

                override fun onFailure(errorCode: Int, errorMsg: String) {
                    setBlockState(false)
                }
            })
        }
    }

    // ── Presenter bootstrap ───────────────────────────────────────────────────

    private fun loadPresenterData() {
        // Two separate requests. Nothing here fixes the order in which their callbacks arrive.
        presenter.loadUserInfo(hunterId)
        presenter.loadHunterStatus(hunterId)
    }

    // ── Lifecycle ─────────────────────────────────────────────────────────────

    override fun onStart() {
        super.onStart()
        // Set in onStart because the dialog window exists by then. Width MATCH_PARENT overrides
        // the theme's default dialog width.
        dialog!!.window!!.attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
        dialog!!.window!!.setGravity(Gravity.CENTER)
    }

    // ── VoiceRoomUserInfoView callbacks ───────────────────────────────────────

    override fun showUserInfo(data: UserInfoDialogEntity) {
        // The banner is hidden when there is no activity info or its content is exactly "".
        // Tapping it opens contentUrl as an H5 page.
        if (data.summerActivityInfo != null && data.summerActivityInfo?.content != "") {
            view!!.findViewById<View>(R.id.rlSummerCarnivalRankInfo).show()
            view!!.findViewById<View>(R.id.rlSummerCarnivalRankInfo).setOnClickListener {
                SkeletonDI.appCmp().activityRouter.openH5Page(context, data.summerActivityInfo?.contentUrl)
            }
            view!!.findViewById<TextView>(R.id.carnival_text).text = data.summerActivityInfo?.content
        } else {
            view!!.findViewById<View>(R.id.rlSummerCarnivalRankInfo).hide()
        }

        // ── Hunter / host detection ───────────────────────────────────────────
        val isHunter = data.hunter != null
        // Needs both a hunter object and isHostHunter == true. Example: a hunter whose flag is
        // false gives isHunter true and isHostHunter false, so the rating and tags show.
        val isHostHunter = data.hunter != null && data.hunter?.isHostHunter == true

        // ── Own-profile vs other-profile ──────────────────────────────────────
        val currentUserId = SkeletonDI.appCmp()?.accountManager?.userId
        // The extension equals on a nullable String gives false when currentUserId is null,
        // because hunterId is never null. Such a dialog is treated as another user's profile.
        val isOwnProfile = currentUserId.equals(hunterId)

        if (isOwnProfile) {
            // On one's own profile the rating and tags show when the user is a hunter and not a
            // host hunter.
            showUnavailableState(data, isHunter, isHostHunter)
        } else {
            // Another user's profile shows all action buttons first. bindUserInfo below may still
            // hide chat.
            updateActionButtons(isHunter, isHostHunter)
        }

        // This runs after the visibility helpers on purpose: its own hiding of chat and its
        // divider changes would otherwise be undone by setButtonsHidden.
        bindUserInfo(data, isHunter, isHostHunter)
        bindNobility(data.nobility)
    }

    // ── Button / layout visibility helpers ────────────────────────────────────

    /**
     * 非本人资料：显示举报与操作按钮，点歌按钮按麦位状态显示。
     */
    private fun updateActionButtons(isHunter: Boolean, isHostHunter: Boolean) {
        // The report entry is shown only on another user's profile. showUnavailableState hides it
        // on one's own.
        view?.findViewById<View>(R.id.tv_inform)?.visibility = View.VISIBLE
        setButtonsHidden(false)

        // 点歌区域：该猎人在麦上且不是 seatOneBid 对应的用户时才显示
        if (VoiceRoomManager.getRoomInfoManager().isBidOnSeat(hunterId) &&
            VoiceRoomManager.getRoomInfoManager().getSeatOneBid() != hunterId
        ) {
            // Example: hunter "42" is on a seat and getSeatOneBid() returns "7", so ordering a
            // song is offered. If getSeatOneBid() returned "42", it would not be.
            view?.findViewById<View>(R.id.view_line_song)?.visibility = View.VISIBLE
            view?.findViewById<View>(R.id.ll_order_song)?.visibility = View.VISIBLE
        } else {
            view?.findViewById<View>(R.id.ll_order_song)?.visibility = View.GONE
            view?.findViewById<View>(R.id.view_line_song)?.visibility = View.GONE
        }

        // Rating and tags follow the same rule for own and other profiles.
        updateRatingVisibility(isHunter, isHostHunter)
    }

    /**
     * 本人资料：隐藏举报与操作按钮，只显示进入按钮。
     */
    private fun showUnavailableState(data: UserInfoDialogEntity?, isHunter: Boolean, isHostHunter: Boolean) {
        view?.findViewById<View>(R.id.tv_inform)?.visibility = View.GONE
        // On one's own profile this leaves only the enter button visible. The data parameter is
        // not read here.
        setButtonsHidden(true)
        updateRatingVisibility(isHunter, isHostHunter)
    }

    /**
     * 绑定用户信息视图（名称、头像、等级、星评等）。
     */
    private fun bindUserInfo(data: UserInfoDialogEntity, isHunter: Boolean, isHostHunter: Boolean) {
        // From here on the chat and follow clicks have data to work with.
        userInfo = data.user
        view?.findViewById<TextView>(R.id.tv_user_name)?.text = data.user?.nickname

        // 头像
        SkeletonDI.appCmp().imageLoader.displayUrlWithOptions(
            data.user?.portraits?.normal_160,
            view?.findViewById<ImageView>(R.id.identity_avatar),
            ImageOptions.whiteBorderDefaultOptions()
        )

        // 用户等级图标
        if (!TextUtils.isEmpty(data.user?.levelIcon)) {
            // An icon URL ending in "L0.png" is treated like no icon at all and hidden.
            if (data.user?.levelIcon?.endsWith("L0.png") == true) {
                view!!.findViewById<View>(R.id.iv_hunter_level).visibility = View.GONE
            } else {
                view!!.findViewById<View>(R.id.iv_hunter_level).visibility = View.VISIBLE
                SkeletonDI.appCmp().imageLoader.displayFromUrl(
                    data.user?.levelIcon,
                    view?.findViewById<ImageView>(R.id.iv_hunter_level)
                )
            }
        } else {
            view!!.findViewById<View>(R.id.iv_hunter_level).visibility = View.GONE
        }

        // 性别图标
        view?.findViewById<ImageView>(R.id.iv_hunter_gender)?.let { iv ->
            ViewUtils.setImageRes(
                iv,
                if (data.user?.gender == 2) R.drawable.voice_room_ic_hunter_female
                else R.drawable.voice_room_ic_hunter_male
            )
        }

        // ID / 靓号
        val priceNumber: QualityIDEntity? = data.priceNumber
        // Only useStatus == 1 swaps the plain ID for the quality number. Any other status or a
        // null entity shows "ID: " plus bidFormat.
        if (priceNumber != null && priceNumber.useStatus == 1) {
            view!!.findViewById<View>(R.id.ll_quality_id).show()
            view!!.findViewById<View>(R.id.tv_id).hide()
            view!!.findViewById<TextView>(R.id.tv_quality_id).text = data.priceNumber?.priceNumber
        } else {
            view!!.findViewById<View>(R.id.ll_quality_id).hide()
            view!!.findViewById<View>(R.id.tv_id).show()
            // Example: bidFormat "10086" gives "ID: 10086 " with a trailing space.
            view!!.findViewById<TextView>(R.id.tv_id).text = "ID: " + data.user?.bidFormat + " "
        }

        // ID 下分割线
        view?.findViewById<View>(R.id.view_line_id)?.visibility = View.GONE

        // 星评 & 标签 & 一级品类
        if (isHunter && !isHostHunter) {
            // The divider was reset to GONE just above, so it shows only for a hunter who is not a
            // host hunter. This also holds when the view is reused.
            view?.findViewById<View>(R.id.view_line_id)?.visibility = View.VISIBLE
            view!!.findViewById<CustomRatingBar>(R.id.custom_rb_star)
                .setStarSize(13, 13)
                .setHunter(data.hunter)
                .setEditable(false)
                .setShowScore(false)
            bindTags(data.hunterTagMarkList)
            // A null category becomes "", not the "1" default.
            firstCategoryId = data.firstCategoryId ?: ""
        }

        // 用户标签小图标
        if (data.hunterOwnOperationLabel != null) {
            view!!.findViewById<ImageView>(R.id.iv_user_tag).visibility = View.VISIBLE
            SkeletonDI.appCmp().imageLoader.displayFromUrl(
                data.hunterOwnOperationLabel?.labelPicUrl,
                view?.findViewById<ImageView>(R.id.iv_user_tag)
            )
        } else {
            view!!.findViewById<ImageView>(R.id.iv_user_tag).visibility = View.GONE
        }

        // 收礼排行榜
        view!!.findViewById<ImageView>(R.id.iv_gift_rank_tip).visibility =
            if (data.inHourRank == 1 || data.inDayRank == 1) View.VISIBLE else View.GONE
        // When both flags are 1, the day icon set below is applied last, so it wins.
        if (data.inHourRank == 1) {
            view!!.findViewById<ImageView>(R.id.iv_gift_rank_tip)
                .setImageResource(R.drawable.voice_room_icon_hour_gift_rank_top_ten)
        }
        if (data.inDayRank == 1) {
            view!!.findViewById<ImageView>(R.id.iv_gift_rank_tip)
                .setImageResource(R.drawable.voice_room_icon_gift_rank_top_ten)
        }

        // 关注状态
        setAttentionState(data.user?.isIdol == 1)

        // 对方不是猎人且当前账号 isVip 为 false 时隐藏私信入口
        if (userInfo?.isHunter == 0 && !SkeletonDI.appCmp().accountManager.isVip) {
            // This only hides chat. The next showUserInfo for another user's profile shows it
            // again through setButtonsHidden(false).
            view!!.findViewById<LinearLayout>(R.id.ll_chat).visibility = View.GONE
            view!!.findViewById<View>(R.id.view_line_chat).visibility = View.GONE
        }
    }

    /**
     * 绑定贵族信息。
     */
    private fun bindNobility(entity: NobilityEntity?) {
        // A nobility level of 0 is handled the same as having no nobility entity.
        if (entity == null || entity.nobilityLevel == 0) {
            view!!.findViewById<View>(R.id.ivNobilityLabel).hide()
            view!!.findViewById<View>(R.id.identity_avatar_bg).show()
            view!!.findViewById<View>(R.id.identityAvatarFrame).hide()
            // The plain branch styles ll_real_content, while the nobility branch styles
            // ll_content.
            view!!.findViewById<android.view.View>(R.id.ll_real_content)
                .setBackgroundResource(R.drawable.voicehall_shape_dialog_roomlist_bg)
        } else {
            view!!.findViewById<View>(R.id.ivNobilityLabel).show()
            view!!.findViewById<NobilibyLevelImage>(R.id.ivNobilityLabel).setLevel(entity.nobilityLevel, true)
            val level = entity.nobilityLevel.toString()
            // The background drawable id comes from the navigator, keyed by the level as a string.
            // The avatar frame is resolved the same way through getCodeByHost.
            val drawId = SkeletonDI.appCmp().navigator
                .getCodeByPath(level)
            view!!.findViewById<android.view.View>(R.id.ll_content).setBackgroundResource(drawId)
            view!!.findViewById<View>(R.id.identity_avatar_bg).hide()
            val drawableFrameId = SkeletonDI.appCmp().navigator
                .getCodeByHost(level)
            view!!.findViewById<ImageView>(R.id.identityAvatarFrame).setBackgroundResource(drawableFrameId)
            view!!.findViewById<View>(R.id.identityAvatarFrame).show()
        }
    }

    /**
     * 星评 & 标签的可见性：猎人且非主持猎人时显示，否则隐藏。
     */
    private fun updateRatingVisibility(isHunter: Boolean, isHostHunter: Boolean) {
        // Example: a host hunter gives true and true, so both the rating bar and the tag line are
        // GONE.
        if (isHunter && !isHostHunter) {
            view?.findViewById<View>(R.id.custom_rb_star)?.visibility = View.VISIBLE
            view?.findViewById<View>(R.id.tv_user_tag)?.visibility = View.VISIBLE
        } else {
            view?.findViewById<View>(R.id.custom_rb_star)?.visibility = View.GONE
            view?.findViewById<View>(R.id.tv_user_tag)?.visibility = View.GONE
        }
    }

    /**
     * 拼接标签文字列表，无标签时隐藏。
     */
    private fun bindTags(list: List<HunterTagMarkEntity>?) {
        // An empty or null list hides the tag line, even when updateRatingVisibility made it
        // visible.
        if (list == null || list.isEmpty()) {
            view!!.findViewById<View>(R.id.tv_user_tag).visibility = View.GONE
        } else {
            val sb = StringBuffer()
            // The separator goes only between entries. Example: tags "A", "B", "C" give "A | B |
            // C", and a single tag "A" gives "A".
            for (i in list.indices) {
                sb.append(list[i].tag)
                if (i != list.size - 1) {
                    sb.append(" | ")
                }
            }
            view!!.findViewById<TextView>(R.id.tv_user_tag).text = sb.toString()
        }
    }

    /**
     * 更新关注按钮外观。
     */
    private fun setAttentionState(isIdol: Boolean) {
        // The look is updated and the flag is mirrored into userInfo, so the next follow click
        // takes the matching branch in loadHunterInfo.
        if (isIdol) {
            view?.findViewById<ImageView>(R.id.iv_icon_attention)
                ?.setImageResource(R.drawable.voice_room_already_attention)
            view?.findViewById<TextView>(R.id.tv_attention)
                ?.setTextColor(resources.getColor(R.color.c_999999))
            view?.findViewById<TextView>(R.id.tv_attention)?.text = "已关注"
            userInfo?.isIdol = 1
            // Only the followed branch changes the enabled state of ll_attention.
            view!!.findViewById<LinearLayout>(R.id.ll_attention).setEnabled(false)
        } else {
            view?.findViewById<ImageView>(R.id.iv_icon_attention)
                ?.setImageResource(R.drawable.voice_room_ic_hunter_follow)
            view?.findViewById<TextView>(R.id.tv_attention)
                ?.setTextColor(resources.getColor(R.color.voice_room_blue))
            view?.findViewById<TextView>(R.id.tv_attention)?.text = "关注"
            userInfo?.isIdol = 0
        }
    }

    fun openProfile(hunterId: String?) {
        // The dialog closes first. The intent is built from AgentInit.context and started through
        // the hosting activity, and if activity is null nothing is started.
        dismiss()
        val intent = SkeletonDI.appCmp()?.navigator?.buildIntentByPair(
            AgentInit.context,
            hunterId,
            "资料"
        )
        activity?.startActivity(intent)
    }

    override fun setFollowState(isShow: Boolean) {
        // While loading, the info panel becomes INVISIBLE and keeps its size, so the dialog does
        // not shrink behind the loading view. Each view is changed only if the layout has it.
        if (isShow) {
            if (view?.findViewById<FrameLayout>(R.id.fl_user_info) != null) {
                view?.findViewById<FrameLayout>(R.id.fl_user_info)?.visibility = View.INVISIBLE
            }
            if (view?.findViewById<RelativeLayout>(R.id.rl_loading) != null) {
                view?.findViewById<RelativeLayout>(R.id.rl_loading)?.visibility = View.VISIBLE
            }
        } else {
            if (view?.findViewById<FrameLayout>(R.id.fl_user_info) != null) {
                view?.findViewById<FrameLayout>(R.id.fl_user_info)?.visibility = View.VISIBLE
            }
            if (view?.findViewById<RelativeLayout>(R.id.rl_loading) != null) {
                view?.findViewById<RelativeLayout>(R.id.rl_loading)?.visibility = View.GONE
            }
        }
    }

    override fun setBlockState(isShow: Boolean) {
        if (isShow) {
            // This loader belongs to the app, not to the dialog. Each show must be matched by
            // hideLoading, as loadHunterInfo does in both callbacks.
            SkeletonDI.appCmp().loadingHelper.showLoading(context, "请求中...")
        } else {
            SkeletonDI.appCmp().loadingHelper.hideLoading()
        }
    }

    override fun showUserName(name: String) {
        // One Toast is created lazily and reused, so repeated calls replace its text instead of
        // stacking new toasts.
        if (toast == null) {
            toast = Toast.makeText(activity, "", Toast.LENGTH_SHORT)
        }
        if (toast != null) {
            toast!!.setText(name)
        }
        if (toast != null) {
            toast!!.show()
        }

        // Showing the name always ends the dialog.
        dismiss()
    }

    /**
     * 私信：不能和自己私聊，对方不是猎人且当前账号 isVip 为 false 时也不能私聊。
     */
    private fun startPrivateChat(entity: BaseUserInfo) {
        // The viewer's own bid is refused before the hunter and VIP check, with the same toast
        // text.
        if (entity.bid == SkeletonDI.appCmp().accountManager.userId) {
            SkeletonDI.appCmp().toaster.show("非猎人之间不能发起私聊哦~")
            return
        }
        if (entity.isHunter == 0 && !SkeletonDI.appCmp().accountManager.isVip) {
            SkeletonDI.appCmp().toaster.show("非猎人之间不能发起私聊哦~")
            return
        }
        // The private chat is counted in the order stats before the IM page opens.
        OrderStatsManager.getInstance().onPrivateChat()

        val orderMod = SkeletonDI.appCmp().orderMod()
        orderMod.openImPage(activity, entity.bid, entity.nickname, entity.getPortraitUrl(2))
    }


    /**
     * 统一设置聊天 / @ / 点歌 / 关注 / 进入 按钮和分割线的显隐。
     */
    fun setButtonsHidden(hidden: Boolean) {
        // One flag drives every action button and divider. The enter button always takes the
        // opposite state, so exactly one of the two groups is visible.
        view?.findViewById<LinearLayout>(R.id.ll_chat)?.visibility = if (hidden) View.GONE else View.VISIBLE
        view?.findViewById<View>(R.id.view_line_chat)?.visibility = if (hidden) View.GONE else View.VISIBLE

        view?.findViewById<LinearLayout>(R.id.ll_at)?.visibility = if (hidden) View.GONE else View.VISIBLE

        view?.findViewById<View>(R.id.view_line_song)?.visibility = if (hidden) View.GONE else View.VISIBLE
        view?.findViewById<LinearLayout>(R.id.ll_order_song)?.visibility =
            if (hidden) View.GONE else View.VISIBLE

        view?.findViewById<View>(R.id.view_line_attention)?.visibility =
            if (hidden) View.GONE else View.VISIBLE
        view?.findViewById<LinearLayout>(R.id.ll_attention)?.visibility =
            if (hidden) View.GONE else View.VISIBLE

        // Example: hidden = true leaves only ll_enter visible, and hidden = false shows every
        // other button and hides ll_enter.
        view?.findViewById<LinearLayout>(R.id.ll_enter)?.visibility = if (hidden) View.VISIBLE else View.GONE
    }

    // ── Lifecycle cleanup ─────────────────────────────────────────────────────

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * This is the only way the dialog passes chat, song, report and @ actions to its host.
     * bottomSelected carries one of the VoiceRoomUserInfoView type values.
     */
    interface HunterInfoListener {
        /**
         * 私信点击回调。
         */
        fun onChatRequested(userInfo: BaseUserInfo?)

        /**
         * 点歌 / 举报 / @ 点击回调。
         */
        fun onActionSelected(
            targetUserId: String,
            targetUserName: String,
            userPic: String,
            firstCategoryId: String,
            bottomSelected: Int
        )
    }

    companion object Factory {
        /**
         * Bundle key for the hunter ID argument.
         */
        private const val ARG_HUNTER_ID = "hunter_id"

        /**
         * Create a new instance for the given hunter ID.
         */
        fun newInstance(hunterId: String?): HunterInfoDialog {
            // A null hunterId is stored as is, and onViewCreated then falls back to "1".
            val dialog = HunterInfoDialog()
            val args = Bundle()
            args.putString(ARG_HUNTER_ID, hunterId)
            // Arguments survive fragment recreation, which is why the id travels here and not
            // through a field or constructor.
            dialog.arguments = args
            return dialog
        }
    }
}
