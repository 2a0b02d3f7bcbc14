/*
 * Shows a user's profile card in a full-screen dialog for the id passed in its arguments.
 * onViewCreated reads that id and asks the presenter to load the user info and hunter status. The
 * presenter answers through the view methods, and showUserInfo then picks the own-profile or
 * other-profile layout, fills the fields and binds nobility styling. The field userInfo is set
 * only once data arrives, so the chat, follow, complaint, order and at handlers do nothing until
 * then. A delayed runnable that measures the intro ellipsis is cleared in onDestroy.
 */
package unnamed

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.privetix.hunter.voicerecptionhall.R
import com.privetix.hunter.voicerecptionhall.model.entity.UserInfoDialogEntity
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo
import com.privetix.skeleton.modules.dynamic.entity.HunterTagMarkEntity
import com.privetix.skeleton.modules.nobility.entity.NobilityEntity
import com.privetix.tools.view.SpannableStringUtils
import kotlinx.android.synthetic.main.voice_room_user_info_dialog.*

class UserInfoDialog : DialogFragment(), VoiceRoomUserInfoView {
    // Cached inflated view; onCreateView returns the same tree on later calls instead of inflating
    // again.
    private var rootView: View? = null
    // Assigned only in fillUserInfo from the loaded entity's user. While it is null, most button
    // handlers skip their action, and most of them still dismiss.
    private var userInfo: BaseUserInfo? = null
    // Receives (bid, nickname) when the at row is tapped; showDialog sets it through setListener.
    private var listener: StringPairCallback? = null

    // 点击对应选项的回调,选填
    private var onUserSelected: ((BaseUserInfo) -> Unit)? = null

    // Replaced in onViewCreated by the argument value, or "" when it is missing. It is the target
    // id for loading, following, navigation and ordering.
    private var hunterId = "1"
    // Set from firstCategoryId in fillUserInfo for hunters that are not host hunters, falling back
    // to "1" when that is null.
    private var categoryId = "1"
    // Posts the intro-measuring runnable in showHunterIntro; onDestroy clears its queue.
    private val handler = Handler()
    // Lazy, so the presenter is created and attached on first use, which is the loadUserInfo call
    // in onViewCreated. Later handlers reach the same instance.
    private val mPresenter by lazy {
        UserInfoPresenter().apply {
            attachView(this@UserInfoDialog)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Style must be set here, before the dialog is built.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.base_full_screen_dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (rootView == null) {
            // Inflated with a null parent, so layout params from container are not applied to the
            // root.
            rootView = inflater.inflate(R.layout.voice_room_user_info_dialog, null)
        }
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        hunterId = arguments?.getString(KEY_HUNTER_ID) ?: ""
        // Starts both requests; their results come back through showUserInfo and the other view
        // methods.
        loadUserInfo()
        ll_chat?.setOnClickListener {
            // run makes the loaded BaseUserInfo the receiver, so bid, nickname and isHunter refer
            // to the shown user.
            userInfo?.run {
                // Tapping chat on one's own id shows a toast and returns early, which also skips
                // dismiss.
                if (bid == SkeletonDI.appCmp().accountManager.userId) {
                    SkeletonDI.appCmp().toast.show("非猎人之间不能发起私聊哦~")
                    return@setOnClickListener
                }
                // A non-hunter target with a non-VIP viewer is stopped here; fillUserInfo also
                // hides the chat row in that case.
                if (isHunter == 0 && !SkeletonDI.appCmp().accountManager.isVip) {
                    SkeletonDI.appCmp().toast.show("非猎人之间不能发起私聊哦~")
                    return@setOnClickListener
                }
                // A caller-supplied onUserSelected replaces the default chat page; only when it is
                // null does the default page open, with the portrait from getPortraitUrl(2).
                if (onUserSelected != null) {
                    onUserSelected?.invoke(this)
                } else {
                    SkeletonDI.appCmp().orderMod().openImPage(activity, bid, nickname, getPortraitUrl(2))
                }
            }
            // Also reached when userInfo is null, so a tap before data loads just closes the
            // dialog.
            dismiss()
        }

        ll_attention?.setOnClickListener {
            userInfo?.let { userInfo ->
                val isFollow = userInfo.isIdol == 1
                // isIdol 1 means already followed. That is passed as hasAddAttention and selects
                // unfollow over follow.
                requestFollow(isFollow)
            }
        }
        // The avatar and the enter row navigate by hunterId with no userInfo check, so they work
        // before data loads.
        identity_avatar.setOnClickListener {
            val intent = SkeletonDI.appCmp()?.appNavigator?.buildIntentByTag(context, hunterId)
            activity?.run { startActivity(intent) }
            dismiss()
        }
        ll_enter?.setOnClickListener {
            val intent = SkeletonDI.appCmp()?.appNavigator?.buildIntentByPair(context, hunterId, "资料")
            activity?.run { startActivity(intent) }
            dismiss()
        }
        tv_inform?.setOnClickListener {
            userInfo?.run {
                SkeletonDI.appCmp().orderMod().openComplaint(activity, bid, nickname, null)
            }
            dismiss()
        }
        tv_order?.setOnClickListener {
            if (userInfo != null) {
                // A status of 5 shows a toast and returns without dismissing; any other status
                // opens order creation.
                if (mPresenter.getHunterStatus() == 5) {
                    ToastUtils3.show(this@UserInfoDialog.activity, "猎人已设置暂不接单，你可以先留言咨询")
                    return@setOnClickListener
                }
                SkeletonDI.appCmp().orderMod().openCreateOrder(activity, hunterId)
            }
            dismiss()
        }

        ll_at?.setOnClickListener {
            if (userInfo != null) {
                listener?.apply {
                    // Null bid or nickname reaches the callback as an empty string.
                    onResult(userInfo?.bid ?: "", userInfo?.nickname ?: "")
                }
            }
            dismiss()
        }
    }

    // When hasAddAttention is true, toggleFollow(..., true) runs and success sets the button to
    // not-followed. Otherwise follow runs and success sets it to followed. Both paths clear the
    // blocking dialog on success and on failure. A failure leaves the button unchanged.
    private fun requestFollow(hasAddAttention: Boolean) {
        setBlockState(true)
        if (hasAddAttention) {
            SkeletonDI.appCmp().followManager.toggleFollow(context, hunterId, true, object : FollowCallback {
                override fun onSuccess() {
                    setBlockState(false)
                    updateAttentionButton(false)
                }

                override fun onFailure(code: Int, message: String) {
                    setBlockState(false)
                }

            })
        } else {
            SkeletonDI.appCmp().followManager.follow(context, hunterId, object : FollowCallback {
                override fun onSuccess() {
                    setBlockState(false)
                    updateAttentionButton(true)
                }

                override fun onFailure(code: Int, message: String) {
                    setBlockState(false)
                }

            })
        }
    }

    private fun loadUserInfo() {
        mPresenter.loadUserInfo(hunterId)
        mPresenter.loadHunterStatus(hunterId)
    }

    override fun onStart() {
        super.onStart()
        // Done in onStart because the dialog window exists by then; it is reapplied each time the
        // dialog starts.
        dialog.window.setGravity(Gravity.CENTER)
    }

    @SuppressLint("SetTextI18n")
    override fun showUserInfo(userInfo: UserInfoDialogEntity) {
        // A null or empty content hides the row.
        if (userInfo.summerActivityInfo != null && !userInfo.summerActivityInfo?.content.isNullOrEmpty()) {
            // The row opens contentUrl in an H5 page and shows content as its text.
            rlSummerCarnivalRankInfo.show()
            rlSummerCarnivalRankInfo.setOnClickListener {
                SkeletonDI.appCmp().activityRouter.openH5Page(context, userInfo.summerActivityInfo?.contentUrl)
            }
            carnival_text.setText(userInfo.summerActivityInfo?.content)
        } else {
            rlSummerCarnivalRankInfo.hide()
        }
        // Hunter status comes from the hunter object being present; isHostHunter is false when
        // there is no hunter.
        val isHunter = userInfo.hunter != null
        val isHostHunter = userInfo.hunter?.isHostHunter ?: false
        // Viewing one's own id uses the hunter flag for star and intro visibility. It also shows
        // the own-profile buttons.
        if (SkeletonDI.appCmp()?.accountManager?.userId.equals(hunterId)) {
            applyHunterInfo(userInfo, isHunter, isHostHunter)
        } else {
            applyNotHunterInfo(userInfo, isHunter, isHostHunter)
        }
        // Runs after the layout choice, so its own changes win. For example, it hides the chat row
        // that setButtonsVisible(false) had just made visible.
        fillUserInfo(userInfo, isHunter, isHostHunter)
        // Runs last, so nobility backgrounds override the default ones.
        bindNobility(userInfo.nobility)
    }

    /**
     * 非猎人自己查看的布局
     * @param dialogData 个人信息
     * @param isHunter  是否为猎人
     * @param isHostHunter 是否是带房猎人
     */
    private fun applyNotHunterInfo(dialogData: UserInfoDialogEntity, isHunter: Boolean, isHostHunter: Boolean) {
        //更新星级和 简介
        updateStarAndIntroVisibility(dialogData, isHunter, isHostHunter)
        //设置按钮可见性
        setButtonsVisible(false)
    }

    /**
     * 猎人自己查看的布局
     * @param dialogData 个人信息
     * @param isHunter  是否为猎人
     * @param isHostHunter 是否是带房猎人
     */
    private fun applyHunterInfo(dialogData: UserInfoDialogEntity, isHunter: Boolean, isHostHunter: Boolean) {
        //更新星级和 简介
        updateStarAndIntroVisibility(dialogData, isHunter, isHostHunter)
        //设置按钮可见性
        setButtonsVisible(true)
    }

    /**
     * 填充信息
     * @param dialogData 个人数据
     * @param isHunter 是否 为猎人
     * @param isHostHunter 是否是带房猎人
     */
    private fun fillUserInfo(dialogData: UserInfoDialogEntity, isHunter: Boolean, isHostHunter: Boolean) {
        // Must come before updateAttentionButton below, which writes isIdol into this field.
        this.userInfo = dialogData.user
        //加载用户标签
        SkeletonDI.appCmp().appNavigator.zoneHelper.loadLabel(dialogData.user?.bid ?: "", iv_label)
        //昵称
        tv_user_name?.setText(dialogData.user?.nickname ?: "")
        //等级
        if (!TextUtils.isEmpty(dialogData.user?.levelIcon)) {
            // An icon ending in L0.png hides the badge. An empty or null icon hides it too, so
            // only other icons are shown.
            if (dialogData.user?.levelIcon?.endsWith("L0.png") == true) {
                iv_user_rank_personal.visibility = View.GONE
            } else {
                iv_user_rank_personal.visibility = View.VISIBLE
                SkeletonDI.appCmp().imageLoader.displayFromUrl(dialogData.user?.levelIcon, iv_user_rank_personal)
            }

        } else {
            iv_user_rank_personal.visibility = View.GONE
        }
        //性别
        iv_user_gender_personal?.setImageResource(if (dialogData.user?.gender == 2) R.drawable.voice_room_ic_hunter_female else R.drawable.voice_room_ic_hunter_male)
        //头像边框
        val AvatarBoxIdFormat = if (dialogData.user?.avatarBoxIdFormat == null) "" else dialogData.user?.avatarBoxIdFormat?.circle_big
        identity_avatar.setAvatarImage(dialogData.user?.portraits?.normal_160)
        identity_avatar.setAvatarBox(AvatarBoxIdFormat)
        //靓号
        if (dialogData.priceNumber?.useStatus == 1) {//使用靓号
            // useStatus 1 shows the priceNumber row and hides the plain id.
            ll_quality_id.show()
            tv_id.hide()
            tv_quality_id.text = dialogData.priceNumber?.priceNumber
        } else {
            ll_quality_id.hide()
            tv_id.show()//ID:
            // For example, bidFormat "1024" gives "ID: 1024 ".
            tv_id.text = "ID: " + dialogData.user?.bidFormat + " "
        }
        // Reset to gone, then shown only in the ordinary-hunter branch.
        view_line_id?.setVisibility(View.GONE)//靓号id以下的线条
        //是猎人才显示
        if (isHunter && !isHostHunter) {
            view_line_id?.setVisibility(View.VISIBLE)//靓号id以下的线条
            custom_rb_star
                    .setStarSize(13, 13)
                    .setHunter(dialogData.hunter)//设置星星得分
                    .setEditable(false)  //不可调整评分
                    .setShowText(false)
                    .setScoreTextSize(11f)
                    .setCountTextSize(11f)
            //设置标签
            showHunterTags(dialogData.hunterTagMarkList)
            categoryId = dialogData.firstCategoryId ?: "1"
            //设置模版
            setGameIntroduce(dialogData, dialogData.categoryFormatStr)
            showHunterIntro(dialogData)
        } else if (isHostHunter) {
            showHunterIntro(dialogData)
        } else {
            rl_hunter_des.visibility = View.GONE
        }
        // Shown when either rank flag is 1. When both are 1, the day icon set last replaces the
        // hour icon.
        iv_gift_rank_tip.visibility = if (dialogData.inHourRank == 1 || dialogData.inDayRank == 1) View.VISIBLE else View.GONE
        //如果在厅密榜单前十，则将排行榜按钮置为相关按钮
        if (dialogData.inHourRank == 1) {
            iv_gift_rank_tip.setImageResource(R.drawable.voice_room_icon_hour_gift_rank_top_ten)
        }
        //如果在厅密榜单前十，则将排行榜按钮置为相关按钮
        if (dialogData.inDayRank == 1) {
            iv_gift_rank_tip.setImageResource(R.drawable.voice_room_icon_gift_rank_top_ten)
        }
        // Also syncs userInfo.isIdol, which the follow handler reads on the next tap.
        updateAttentionButton(dialogData.user?.isIdol == 1)
        //对方不是猎人且自己也不是VIP
        if (userInfo?.isHunter == 0 && !SkeletonDI.appCmp().accountManager.isVip) {
            view_line_chat?.visibility = View.GONE
            ll_chat.visibility = View.GONE
        }
    }

    /**
     * 根据角色 更新为星级和介绍
     * @param dialogData 个人数据
     * @param isHunter 是否 为猎人
     * @param isHostHunter 是否是带房猎人
     */
    private fun updateStarAndIntroVisibility(dialogData: UserInfoDialogEntity, isHunter: Boolean, isHostHunter: Boolean) {
        val customRatingBarView = custom_rb_star
        // Stars and tags show only for hunters that are not host hunters. The introduce row also
        // needs acceptStatus 1.
        customRatingBarView?.visibility = if (isHunter && !isHostHunter) View.VISIBLE else View.GONE
        tv_user_tag?.setVisibility(if (isHunter && !isHostHunter) View.VISIBLE else View.GONE)
        ll_introduce?.setVisibility(if (isHunter && !isHostHunter && dialogData.hunter?.acceptStatus == 1) View.VISIBLE else View.GONE)
    }

    /**
     * 设置标签
     */
    private fun showHunterTags(hunterTags: List<HunterTagMarkEntity?>?) {
        // A null or empty list hides the tag text.
        if (hunterTags == null || hunterTags.isEmpty()) {
            tv_user_tag.visibility = View.GONE
            return
        }
        val builder = SpannableStringUtils.Builder()
        val size = hunterTags.size
        // For example, tags A and B build "A | B". Each tag is followed by the grey color and each
        // separator by the lighter one, and no separator comes after the last tag.
        for (i in 0 until size) {
            builder.append(hunterTags[i]?.tag)
            builder.setForegroundColor(Color.parseColor("#999999"))
            if (i != size - 1) {
                builder.append(" | ")
                builder.setForegroundColor(Color.parseColor("#E1E1E1"))
            }

        }
        tv_user_tag.text = builder.create()
    }

    /**
     * 更新关注按钮模样及事件
     * @param isAttention 是否已添加好友
     */
    private fun updateAttentionButton(isAttention: Boolean) {
        // Followed state disables the row so it cannot be tapped again.
        if (isAttention) {
            iv_icon_attention?.setImageResource(R.drawable.voice_room_already_attention)
            tv_attention?.setTextColor(resources.getColor(R.color.c_999999))
            tv_attention?.text = "已关注"
            userInfo?.isIdol = 1
            ll_attention?.isEnabled = false
        } else {
            iv_icon_attention?.setImageResource(R.drawable.voice_room_ic_hunter_follow)
            tv_attention?.setTextColor(resources.getColor(R.color.voice_room_blue))
            tv_attention?.text = "关注"
            userInfo?.isIdol = 0
        }
    }

    private fun showHunterIntro(userInfo: UserInfoDialogEntity) {
        // Expands the intro: hides the collapsed row and shows the full text with an up-arrow
        // image at the end.
        ll_hunter_des.setOnClickListener(fun(view) {
            val viewId = view.id
            // Taps within 300 ms on the same view id are ignored.
            if (ClickGuard.isFastDoubleClickById(viewId, 300)) {
                return
            }
            ll_hunter_des.visibility = View.GONE
            sl_hunter_des.visibility = View.VISIBLE
            //展开简介
            val spanableInfo = SpannableString("简介:" + (userInfo.hunter?.intro ?: "") + "  .")
            val drawable: Drawable = tv_sub_text.context.resources.getDrawable(R.drawable.voice_room_userinfo_arrow_up)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            val localImageSpane = CenteredImageSpan2(drawable)
            spanableInfo.setSpan(localImageSpane, spanableInfo.length - 1, spanableInfo.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            tv_hunter_intro_text.text = spanableInfo
        })

        //猎人简介内容
        iv_info_arrow.visibility = View.GONE
        // Collapses back to the single-row view.
        ll_show_intro.setOnClickListener(fun(view) {
            val viewId = view.id
            if (ClickGuard.isFastDoubleClickById(viewId, 300)) {
                return
            }
            ll_hunter_des.visibility = View.VISIBLE
            sl_hunter_des.visibility = View.GONE
        })
        // Newlines become spaces so the collapsed intro reads as one run of text.
        tv_sub_text.text = "简介:" + (userInfo.hunter?.intro?.replace("\n", " ") ?: "")
        // The 100 ms delay gives the TextView time to lay out. If getLayout is still null, the
        // check is skipped and the arrow stays hidden.
        handler.postDelayed(object : Runnable {
            override fun run() {
                val layout = tv_sub_text.getLayout()
                if (null != layout) {
                    val lines = layout.getLineCount()
                    if (lines > 0) {
                        // Ellipsis on the last line means the text is cut off, so the arrow is
                        // shown. Otherwise there is nothing to expand, and the collapsed row stops
                        // taking clicks.
                        if (layout.getEllipsisCount(lines - 1) > 0) {
                            iv_info_arrow.visibility = View.VISIBLE
                        } else {
                            iv_info_arrow.visibility = View.GONE
                            ll_hunter_des.isClickable = false
                        }
                    }
                }
            }
        }, 100L)

    }

    /**
     * 绑定贵族信息
     */
    private fun bindNobility(nobilityInfo: NobilityEntity?) {
        // A null entity or level 0 uses the default avatar background, no frame, and the default
        // dialog background.
        if (nobilityInfo == null || nobilityInfo.nobilityLevel == 0) {
            ivNobilityLabel.hide()
            identity_avatar_bg.show()
            identityAvatarFrame.hide()
            content_ll.setBackgroundResource(R.drawable.voicehall_shape_dialog_roomlist_bg)

        } else {

            identity_avatar_bg.hide()
            // The level is passed as a string to the navigator lookups, which return the resource
            // ids used for the background and the frame.
            val noblityNum = nobilityInfo.nobilityLevel.toString()
            ivNobilityLabel.setLevel(nobilityInfo.nobilityLevel, true)
            ivNobilityLabel.show()

            val codeByPath = SkeletonDI.appCmp().appNavigator.getCodeByPath(noblityNum)
            ll_root.setBackgroundResource(codeByPath)
            val codeByHost = SkeletonDI.appCmp().appNavigator.getCodeByHost(noblityNum)
            identityAvatarFrame.setBackgroundResource(codeByHost)

            identityAvatarFrame.show()

        }
    }

    /**
     * 设置 游戏模版
     * @param userInfo  个人信息
     * @param game 模版文本
     */
    fun setGameIntroduce(userInfo: UserInfoDialogEntity, game: String?) {
        // Null or empty text hides the introduce row.
        if (game == null || game.length == 0) {
            if (ll_introduce != null) {
                ll_introduce.visibility = View.GONE
            }
            return
        }
        if (ll_introduce != null && ll_introduce.visibility == View.VISIBLE) {
            if (tv_game_introduce != null) {
                tv_game_introduce.text = game
            }
        }
    }

    override fun setFollowState(followState: Boolean) {
        // True hides the content with INVISIBLE, which keeps its space, and shows the loading
        // view. False reverses both.
        if (followState) {
            if (ll_root != null) {
                ll_root.visibility = View.INVISIBLE
            }
            if (rl_loading != null) {
                rl_loading.visibility = View.VISIBLE
            }
        } else {
            if (rl_loading != null) {
                rl_loading.visibility = View.GONE
            }
            if (ll_root != null) {
                ll_root.visibility = View.VISIBLE
            }
        }
    }

    // Shows or dismisses the shared blocking loading dialog around follow requests.
    override fun setBlockState(isBlock: Boolean) {
        if (isBlock) {
            SkeletonDI.appCmp().loadingDialog.show(context, "请求中...")
        } else {
            SkeletonDI.appCmp().loadingDialog.dismiss()
        }
    }

    // Shows the given message as a toast and closes the dialog.
    override fun showUserName(msg: String) {
        SkeletonDI.appCmp().toast.show(msg)
        dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the pending intro runnable so it cannot touch views after destruction.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * 设置底部操作按钮的可见性
     * @param isHunter 自己是否为猎人
     */
    fun setButtonsVisible(isHunter: Boolean) {
        if (null != tv_inform) {
            tv_inform.visibility = if (isHunter) View.GONE else View.VISIBLE
        }
        if (null != ll_chat) {
            ll_chat.visibility = if (isHunter) View.GONE else View.VISIBLE
        }
        if (null != view_line_chat) {
            view_line_chat.visibility = if (isHunter) View.GONE else View.VISIBLE
        }
        if (null != ll_at) {
            ll_at.visibility = if (isHunter) View.GONE else View.VISIBLE
        }

        if (null != ll_attention) {
            ll_attention.visibility = if (isHunter) View.GONE else View.VISIBLE
        }

        if (null != view_line_attention) {
            view_line_attention.visibility = if (isHunter) View.GONE else View.VISIBLE
        }

        if (null != ll_enter) {
            ll_enter.visibility = if (isHunter) View.VISIBLE else View.GONE
        }
        if (isHunter && null != ll_introduce) {
            ll_introduce.visibility = View.GONE
        }
    }

    fun setListener(listener: StringPairCallback) {
        this.listener = listener
    }

    companion object {
        /**
         * Argument key under which showDialog stores the id and onViewCreated reads it.
         */
        private const val KEY_HUNTER_ID = "hunter_id"

        /**
         * 弹出dialog
         * @param fragmentManager 管理类
         * @param bid  猎人id
         */
        fun showDialog(fragmentManager: FragmentManager, bid: String, callback: StringPairCallback, listener: ((BaseUserInfo) -> Unit)?) {
            // When the manager's state is already saved, nothing is shown and the call returns
            // silently.
            if (!fragmentManager.isStateSaved) {
                val newInstance = UserInfoDialog()
                val savedData = Bundle()
                savedData.putString(KEY_HUNTER_ID, bid)
                newInstance.arguments = savedData
                // Both callbacks live only on this instance; only the id goes into the arguments
                // bundle.
                newInstance.onUserSelected = listener
                newInstance.setListener(callback)
                newInstance.show(fragmentManager, "user_info_dialog")
            }
        }
    }
}
