/*
 * A centred, title-less dialog that shows one hunter's profile card and lets the viewer chat,
 * follow, report, open the profile or place an order. When its view is created, it reads the
 * hunter id and the voice-room flag from its arguments, asks the lazily attached presenter for the
 * profile and the order status, and then binds the click handlers. The HunterInfoView overrides
 * render the results: setRefreshing swaps the card for a loading layout, and showHunterInfo fills
 * the card and caches userInfo, categoryId and serviceId, which the click handlers later read.
 * Follow requests wrap a blocking loading dialog through showEmpty.
 */
package unnamed

import android.os.Bundle
import android.os.Handler
import android.support.v4.app.DialogFragment
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import com.privetix.renvilin.homepagelib.R
import com.privetix.skeleton.modules.dynamic.entity.BaseHunterInfoEntity
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo
import com.privetix.skeleton.modules.dynamic.entity.HunterTagMarkEntity
import com.privetix.skeleton.modules.nobility.entity.NobilityEntity
import com.privetix.ui.view.NobilibyLevelImage
import com.privetix.ui.view.ratingbar.CustomRatingBar
import com.privetix.ui.viewgroup.identification.IdentificationAvatar

@Suppress("DEPRECATION")
class HunterInfoDialog2 : DialogFragment(), HunterInfoView {

    /**
     * Replaced in onViewCreated by the "hunter_id" argument, or by an empty string when that
     * argument is missing, so this default never reaches a request made from onViewCreated.
     */
    private var hunterId = "1"
    private var contentView: View? = null
    /**
     * Switches the chat label to the consult text and makes the order button open order creation
     * instead of the IM page.
     */
    private var voiceRoom = false
    /**
     * Together with serviceId, this is overwritten by showHunterInfo from the first hunter
     * category and passed to openImPage when ordering outside a voice room.
     */
    private var categoryId = "1"
    private var serviceId: String = "1"
    /**
     * Set only in showHunterInfo. Until the profile loads, the chat, follow, report and order
     * handlers skip their action, although most of them still dismiss.
     */
    private var userInfo: BaseUserInfo? = null
    /**
     * Built with the looper of the thread that creates the fragment. It runs the delayed ellipsis
     * check in bindHunterIntro, and its queue is cleared in onDestroy.
     */
    private val handler = Handler()
    /**
     * Created and attached to this fragment on first access, which happens in loadHunterInfo
     * during onViewCreated.
     */
    private val presenter: HunterInfoPresenter by lazy {
        HunterInfoPresenter().apply {
            attachView(this@HunterInfoDialog2)
        }
    }
    /**
     * A plain field, not saved in the arguments, so a fragment that the system recreates through
     * its no-argument constructor has no callback and falls back to opening the IM page.
     */
    private var callback: ((BaseUserInfo) -> Unit)? = null

    companion object {
        @JvmStatic
        fun newInstance(
            hunterId: String?,
            voiceRoom: Boolean = false,
            callback: ((BaseUserInfo) -> Unit)? = null
        ): HunterInfoDialog2 {
            // The keys "hunter_id" and "voice_room" must match the ones read in onViewCreated. A
            // null hunterId is stored as null and read back as an empty string.
            val fragment = HunterInfoDialog2()
            val bundle = Bundle()
            bundle.putString("hunter_id", hunterId)
            bundle.putBoolean("voice_room", voiceRoom)
            fragment.arguments = bundle
            fragment.callback = callback
            return fragment
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to be called in onCreate, before the dialog is built, for the no-title
        // style and the full-screen theme to take effect.
        val style = DialogFragment.STYLE_NO_TITLE
        val theme = R.style.base_full_screen_dialog
        setStyle(style, theme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The inflated view is cached for the fragment's lifetime and returned again if the view
        // is recreated. Inflating with a null parent means the root's layout params from XML are
        // not applied.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.confession_dialog_hunter_introduce, null)
        }
        return contentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The arguments are re-read on every view creation, so hunterId and voiceRoom always
        // reflect the bundle rather than any earlier state.
        this.hunterId = arguments?.getString("hunter_id") ?: ""
        this.voiceRoom = arguments?.getBoolean("voice_room") ?: false
        // Both requests are keyed by hunterId, so the arguments must be read first. Listeners are
        // bound right away, and their handlers tolerate a userInfo that has not arrived yet.
        view.loadHunterInfo()
        view.bindClickListeners()
    }

    private fun View.loadHunterInfo() {
        // The status fetched here is what the order handler checks later through presenter.status.
        presenter.loadHunterInfo(hunterId)
        presenter.loadHunterStatus(hunterId)
    }


    private fun View.bindClickListeners() {
        // Outside a voice room, a target whose bid equals the logged-in user id is refused. In any
        // room, a non-hunter target (isHunter 0) needs the viewer to be VIP. An early return from
        // a refusal skips dismiss, so the dialog stays open. A provided callback takes precedence
        // over opening the IM page.
        findViewById<View>(R.id.ll_chat)?.setOnClickListener {
            this@HunterInfoDialog2.userInfo?.also {
                if (!voiceRoom) {
                    if (it.bid == SkeletonDI.appCmp().accountManager.userId) {
                        SkeletonDI.appCmp().toast.show("非猎人之间不能发起私聊哦~")
                        return@setOnClickListener
                    }
                }
                if (it.isHunter == 0 && !SkeletonDI.appCmp().accountManager.isVip) {
                    SkeletonDI.appCmp().toast.show("非猎人之间不能发起私聊哦~")
                    return@setOnClickListener
                }
                if (callback != null) {
                    callback?.invoke(it)
                } else {
                    SkeletonDI.appCmp().orderMod().openImPage(activity, it.bid, it.nickname, it.getPortraitUrl(2))
                }
            }
            dismiss()
        }
        // isIdol 1 means the viewer already follows the hunter, which selects the toggleFollow
        // branch. This handler never dismisses the dialog.
        findViewById<View>(R.id.ll_attention)?.setOnClickListener {
            userInfo?.also {
                this@HunterInfoDialog2.sendAttentionRequest(it.isIdol == 1)
            }
        }
        // Looked up without a null-safe call, so the layout must contain identity_avatar or
        // binding fails. The intent is built from hunterId alone, so it works before userInfo
        // loads.
        findViewById<View>(R.id.identity_avatar).setOnClickListener {
            val intent = SkeletonDI.appCmp()?.appNavigator?.buildIntentByTag(this@HunterInfoDialog2.context, hunterId)
            activity?.also {
                it.startActivity(intent)
            }
            dismiss()
        }
        // tv_enter_user and tv_enter share this exact behaviour: both open the hunter page built
        // with the literal pair label and then dismiss.
        findViewById<View>(R.id.tv_enter_user)?.setOnClickListener {
            val intent = SkeletonDI.appCmp()?.appNavigator?.buildIntentByPair(this@HunterInfoDialog2.context, hunterId, "资料")
            activity?.also {
                it.startActivity(intent)
            }
            dismiss()
        }
        findViewById<View>(R.id.tv_enter)?.setOnClickListener {
            val intent = SkeletonDI.appCmp()?.appNavigator?.buildIntentByPair(this@HunterInfoDialog2.context, hunterId, "资料")
            activity?.also {
                it.startActivity(intent)
            }
            dismiss()
        }
        // Dismisses even when userInfo is still null, in which case nothing is opened.
        findViewById<View>(R.id.tv_inform)?.setOnClickListener {
            userInfo?.also {
                this@HunterInfoDialog2.reportUser(it)
            }
            dismiss()
        }
        // Status 5 shows a toast and returns without dismissing. Otherwise, a voice room opens
        // order creation by hunterId, and elsewhere the IM page opens with the categoryId and
        // serviceId cached by showHunterInfo.
        findViewById<View>(R.id.iv_order)?.setOnClickListener {
            this@HunterInfoDialog2.userInfo?.also {
                // status 5: the hunter is not taking orders right now
                if (presenter.status == 5) {
                    ToastUtils3.showToast(activity, "猎人已设置暂不接单，你可以先留言咨询")
                    return@setOnClickListener
                }
                if (voiceRoom) {
                    SkeletonDI.appCmp().orderMod().openCreateOrder(this@HunterInfoDialog2.activity, hunterId)
                } else {
                    SkeletonDI.appCmp().orderMod().openImPage(activity, it.bid, it.nickname, it.getPortraitUrl(2), categoryId, serviceId)


                }
            }
            dismiss()
        }
    }

    /**
     * Shows the loading dialog first, and both callbacks hide it on success or failure. Only
     * success flips the button. For example, isIdol 1 goes to toggleFollow, and on success
     * updateAttentionButton(false, false) sets isIdol to 0, so the next tap follows again. Failure
     * leaves the button and isIdol untouched.
     */
    private fun sendAttentionRequest(isFollowing: Boolean) {
        showEmpty(true)
        if (isFollowing) {
            SkeletonDI.appCmp().followManager.toggleFollow(context, hunterId, true, object : FollowCallback {
                override fun onSuccess() {
                    showEmpty(false)
                    updateAttentionButton(false ,false)
                }

                override fun onFailure(code: Int, message: String) {
                    showEmpty(false)
                }
            })
        } else {
            SkeletonDI.appCmp().followManager.follow(context, hunterId, object : FollowCallback {
                override fun onSuccess() {
                    showEmpty(false)
                    updateAttentionButton(true , false)
                }

                override fun onFailure(code: Int, message: String) {
                    showEmpty(false)
                }
            })
        }
    }

    override fun onStart() {
        super.onStart()
        // The dialog's window exists by onStart, so its gravity can be set here to centre the
        // card.
        dialog.window.setGravity(Gravity.CENTER)
    }

    /**
     * Used when the viewed user is not the logged-in user. It reveals report and more-operate and
     * hides tv_enter. The intro block and the order button appear only for a hunter who is not a
     * host hunter.
     */
    private fun showFollowingState(info: BaseHunterInfoEntity, isHunter: Boolean, hostHunter: Boolean) {
        view?.findViewById<View>(R.id.tv_enter)?.visibility = View.GONE
        view?.findViewById<View>(R.id.tv_inform)?.visibility = View.VISIBLE
        view?.findViewById<View>(R.id.ll_more_operate)?.visibility = View.VISIBLE
        view?.findViewById<View>(R.id.ll_introduce)?.visibility = if (isHunter && !hostHunter) View.VISIBLE else View.GONE
        requireView().findViewById<View>(R.id.iv_order).visibility = if (isHunter && !hostHunter) View.VISIBLE else View.GONE
        updateStarVisibility(isHunter, hostHunter)
        bindUserInfo(info, isHunter, hostHunter)
    }

    /**
     * Used when the viewed id is the logged-in user's own id. It hides order, report and
     * more-operate and shows tv_enter. The last ll_introduce assignment is the one that takes
     * effect.
     */
    private fun showDefaultState(info: BaseHunterInfoEntity, isHunter: Boolean, hostHunter: Boolean) {
        requireView().findViewById<ImageView>(R.id.iv_order).visibility = View.GONE
        view?.findViewById<TextView>(R.id.tv_enter)?.visibility = View.VISIBLE
        view?.findViewById<TextView>(R.id.tv_inform)?.visibility = View.GONE
        view?.findViewById<LinearLayout>(R.id.ll_introduce)?.visibility = View.GONE
        view?.findViewById<LinearLayout>(R.id.ll_more_operate)?.visibility = View.GONE
        view?.findViewById<LinearLayout>(R.id.ll_introduce)?.visibility = if (isHunter && !hostHunter) View.VISIBLE else View.GONE
        updateStarVisibility(isHunter, hostHunter)
        bindUserInfo(info, isHunter, hostHunter)
    }

    /**
     * Fills the rating bar and tags only for a non-host hunter. The label, name, level icon,
     * gender and avatar are filled for every user.
     */
    private fun bindUserInfo(info: BaseHunterInfoEntity, isHunter: Boolean, hostHunter: Boolean) {
        if (isHunter && !hostHunter) {
            requireView().findViewById<CustomRatingBar>(R.id.custom_rb_star).apply {
                setStarSize(13, 13)
                setHunter(info.hunter)
                setEditable(false)
                setShowScore(false)
            }
            showTags(info.hunterTagMarkList)
        }
        val userId = info.user.bid
        val iv_label = requireView().findViewById<ImageView>(R.id.iv_label)
        val zoneHelper = SkeletonDI.appCmp().appNavigator.zoneHelper
        zoneHelper.loadLabel(userId, iv_label, false, true)

        view?.findViewById<TextView>(R.id.tv_user_name)?.text = info.user?.nickname ?: ""
        // The level icon is shown only when its path is non-empty and does not end with "L0.png";
        // otherwise the view is hidden.
        if (!TextUtils.isEmpty(info.user.levelIcon) && !info.user.levelIcon.endsWith("L0.png")) {
            requireView().findViewById<ImageView>(R.id.iv_user_rank_personal).visibility = View.VISIBLE
            SkeletonDI.appCmp().imageLoader.load(info.user.levelIcon, requireView().findViewById<ImageView>(R.id.iv_user_rank_personal))
        } else {
            requireView().findViewById<ImageView>(R.id.iv_user_rank_personal).visibility = View.GONE
        }
        // Gender 2 selects the female drawable, and any other value, including 0, selects the male
        // drawable.
        if (info.user.gender == 2) {
            requireView().findViewById<ImageView>(R.id.iv_user_gender_personal)
                .setImageResource(R.drawable.personal_new_gender_female)
        } else {
            requireView().findViewById<ImageView>(R.id.iv_user_gender_personal)
                .setImageResource(R.drawable.personal_new_gender_male)
        }
        val formatClass = info.user.avatarBoxIdFormat
        // Without a box format, an empty string is passed, which leaves the avatar with no box
        // URL.
        val avatarBoxBig = if (formatClass == null) "" else formatClass.circle_big
        requireView().findViewById<IdentificationAvatar>(R.id.identity_avatar).setAvatarImage(info.user.portraits.normal_160)
        requireView().findViewById<IdentificationAvatar>(R.id.identity_avatar).setAvatarBox(avatarBoxBig)
    }

    private fun updateStarVisibility(isHunter: Boolean, hostHunter: Boolean) {
        // All three views share the same non-host-hunter condition that bindUserInfo uses to fill
        // them.
        view?.findViewById<CustomRatingBar>(R.id.custom_rb_star)?.visibility = if (isHunter && !hostHunter) View.VISIBLE else View.GONE
        view?.findViewById<View>(R.id.tv_user_tag)?.visibility = if (isHunter && !hostHunter) View.VISIBLE else View.GONE
        view?.findViewById<View>(R.id.h_line1)?.visibility = if (isHunter && !hostHunter) View.VISIBLE else View.GONE
    }

    /**
     * Joins the tag names with " | " and puts no separator after the last one. For example, the
     * tags a, b and c become "a | b | c". A null or empty list hides tv_user_tag instead.
     */
    private fun showTags(tags: List<HunterTagMarkEntity>?) {
        if (tags != null && !tags.isEmpty()) {
            val stringBuffer = StringBuffer()
            var i = 0
            val size = tags.size
            while (i < size) {
                stringBuffer.append(tags[i].tag)
                if (i != tags.size - 1) stringBuffer.append(" | ")
                i++
            }
            requireView().findViewById<TextView>(R.id.tv_user_tag).text = stringBuffer.toString()
        } else {
            requireView().findViewById<TextView>(R.id.tv_user_tag).visibility = View.GONE
        }
    }

    /**
     * updateAttention true comes from the initial load and hides the button when the user is
     * already followed. false comes after a follow tap and keeps the button visible but disabled.
     * The unfollowed branch changes only the icon, text colour, label and isIdol.
     */
    private fun updateAttentionButton(isFollow: Boolean, updateAttention: Boolean) {
        if (isFollow) {
            view?.findViewById<ImageView>(R.id.iv_icon_attention)
                ?.setImageResource(R.drawable.voice_room_already_attention)
            view?.findViewById<TextView>(R.id.tv_attention)
                ?.setTextColor(resources.getColor(R.color.c_999999))
            view?.findViewById<TextView>(R.id.tv_attention)?.text = "已关注"
            // Keeping the cached isIdol in step is what lets the next follow tap pick the right
            // request.
            userInfo?.isIdol = 1
            requireView().findViewById<LinearLayout>(R.id.ll_attention).isEnabled = false
            requireView().findViewById<LinearLayout>(R.id.ll_attention).visibility =
                if (updateAttention) View.GONE else View.VISIBLE
        } else {
            view?.findViewById<ImageView>(R.id.iv_icon_attention)?.setImageResource(R.drawable.ic_follow)
            view?.findViewById<TextView>(R.id.tv_attention)
                ?.setTextColor(resources.getColor(R.color.voice_room_blue))
            view?.findViewById<TextView>(R.id.tv_attention)?.text = "关注"
            userInfo?.isIdol = 0
        }
    }

    override fun showHunterInfo(info: BaseHunterInfoEntity) {
        // A hunter is any profile with a non-null hunter object. The host flag defaults to false
        // when there is none.
        val isHunter = info.hunter != null
        val hostHunter = info.hunter?.isHostHunter ?: false
        val userId = SkeletonDI.appCmp()?.accountManager?.userId
        // A null account id compares unequal, so the following state is used.
        if (userId.equals(hunterId)) {
            showDefaultState(info, SkeletonDI.appCmp().accountManager.isVip, hostHunter)
        } else {
            showFollowingState(info, isHunter, hostHunter)
        }
        // Builds the game summary from the category list. With 3 or more entries it uses the first
        // three names; for example, 4 entries give "A、B、C等4个游戏服务". With 2 entries it gives
        // "A、B等2个游戏服务", and with 1 entry "A游戏服务".
        if (isHunter && !hostHunter) {
            requireView().findViewById<CustomRatingBar>(R.id.custom_rb_star).apply {
                setStarSize(13, 13)
                setHunter(info.hunter)
                setEditable(false)
                setShowScore(false)
            }
            showTags(info.hunterTagMarkList)
            val hunterTag = StringBuilder()
            val hunterCategoryList = info.hunterCategoryList
            if (hunterCategoryList != null) {
                if (!hunterCategoryList.isEmpty()) {
                    // Both ids come from the first category, and the indexing assumes that
                    // category has at least one service. A null or empty list resets only
                    // categoryId to "1" and leaves serviceId as it was.
                    categoryId = "${info.hunterCategoryList[0].hunterCategory.categoryId}"
                    serviceId = "${info.hunterCategoryList[0].hunterServiceList[0].themeServiceId}"
                    if (info.hunterCategoryList.size >= 3) {
                        hunterTag.append(info.hunterCategoryList[0].hunterCategory.categoryName)
                            .append("、")
                            .append(info.hunterCategoryList[1].hunterCategory.categoryName)
                            .append("、")
                            .append(info.hunterCategoryList[2].hunterCategory.categoryName)
                            .append("等")
                            .append(info.hunterCategoryList.size)
                            .append("个游戏服务")
                    } else if (info.hunterCategoryList.size == 2) {
                        hunterTag.append(info.hunterCategoryList[0].hunterCategory.categoryName)
                            .append("、")
                            .append(info.hunterCategoryList[1].hunterCategory.categoryName)
                            .append("等")
                            .append(info.hunterCategoryList.size)
                            .append("个游戏服务")
                    } else if (info.hunterCategoryList.size == 1) {
                        hunterTag.append(info.hunterCategoryList[0].hunterCategory.categoryName)
                            .append("游戏服务")
                    }
                } else {
                    categoryId = "1"
                }
            } else {
                categoryId = "1"
            }

            showGameIntro(hunterTag.toString())
            bindHunterIntro(info)
        } else if (hostHunter) {
            bindHunterIntro(info)
        } else {
            requireView().findViewById<RelativeLayout>(R.id.rl_hunter_des).visibility = View.GONE
        }
        // A price number with useStatus 1 replaces the plain "ID: " line with the special-number
        // layout.
        if (info.priceNumber != null && info.priceNumber.useStatus == 1) {
            requireView().findViewById<LinearLayout>(R.id.ll_quality_id).show()
            requireView().findViewById<TextView>(R.id.tv_id).hide()
            requireView().findViewById<TextView>(R.id.tv_quality_id).text = info.priceNumber.priceNumber
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_quality_id).hide()
            requireView().findViewById<TextView>(R.id.tv_id).show()
            requireView().findViewById<TextView>(R.id.tv_id).text = ("ID: " + info.user?.bidFormat + " ")
        }
        // From here on, the click handlers act on this user.
        userInfo = info.user
        // Passing true means an already-followed user has the follow button hidden entirely.
        updateAttentionButton(info.user?.isIdol == 1, true)
        if (voiceRoom) {
            view?.findViewById<TextView>(R.id.tv_chat)?.text = "咨询"
        } else {
            requireView().findViewById<TextView>(R.id.tv_chat).text = "聊天"
        }

        // Mirrors the chat-click rule: a non-hunter target seen by a non-VIP viewer loses the chat
        // button and its divider, and the follow button takes the full-width background.
        if (userInfo?.isHunter == 0 && SkeletonDI.appCmp().accountManager.isVip == false) {
            requireView().findViewById<FrameLayout>(R.id.ll_chat).visibility = View.GONE
            requireView().findViewById<View>(R.id.view_line).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_attention).setBackgroundResource(R.drawable.voicehall_dialog_roomlist_text_bg)

        }


        // The hour and day checks are independent. When both are 1, the day icon wins because it
        // is set last.
        if (info.inHourRank == 1) {
            requireView().findViewById<LinearLayout>(R.id.ll_gift_rank_tip).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.iv_gift_rank_tip)
                .setImageResource(R.drawable.icon_hour_gift_rank_top_ten)
        }
        if (info.inDayRank == 1) {
            requireView().findViewById<LinearLayout>(R.id.ll_gift_rank_tip).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.iv_gift_rank_tip).setImageResource(R.drawable.icon_gift_rank_top_ten)

        }
        updateNobility(info.nobility)
    }

    /**
     * A null entity or level 0 restores the plain card and avatar background. Any other level is
     * turned into a string and passed to getCodeByPath and getCodeByHost, which supply the
     * resource ids for the info background and the avatar frame.
     */
    private fun updateNobility(nobilityEntity: NobilityEntity?) {
        val nobilityLevel = nobilityEntity?.nobilityLevel
        if (nobilityEntity == null || nobilityLevel == 0) {
            requireView().findViewById<NobilibyLevelImage>(R.id.iv_nobility_level).hide()
            requireView().findViewById<RelativeLayout>(R.id.rl_card)
                .setBackgroundResource(R.drawable.voicehall_shape_dialog_roomlist_bg)
            requireView().findViewById<View>(R.id.identity_avatar_bg).show()
            requireView().findViewById<ImageView>(R.id.identityAvatarFrame).hide()
        } else {
            val levelString = nobilityLevel.toString()
            requireView().findViewById<NobilibyLevelImage>(R.id.iv_nobility_level).show()
            requireView().findViewById<NobilibyLevelImage>(R.id.iv_nobility_level).setLevel(nobilityEntity.nobilityLevel, true)
            val codeByPath = SkeletonDI.appCmp().appNavigator.getCodeByPath(levelString)
            requireView().findViewById<FrameLayout>(R.id.fl_user_info).setBackgroundResource(codeByPath)

            requireView().findViewById<View>(R.id.identity_avatar_bg).hide()
            val codeByHost = SkeletonDI.appCmp().appNavigator.getCodeByHost(levelString)
            requireView().findViewById<ImageView>(R.id.identityAvatarFrame).setBackgroundResource(codeByHost)
            requireView().findViewById<ImageView>(R.id.identityAvatarFrame).show()
        }
    }

    /**
     * Expects info.hunter to be non-null. A tap on the collapsed line, filtered by ClickGuard with
     * a 300 ms window, swaps in the scroll view with the full intro. ll_show_intro swaps back.
     */
    private fun bindHunterIntro(info: BaseHunterInfoEntity) {
        //简介详情点击监听
        requireView().findViewById<LinearLayout>(R.id.ll_hunter_des).setOnClickListener {
            if (!ClickGuard.isFastDoubleClickById(it.id, 300)) {
                requireView().findViewById<LinearLayout>(R.id.ll_hunter_des).visibility = View.GONE
                requireView().findViewById<ScrollView>(R.id.sl_hunter_des).visibility = View.VISIBLE

                // The trailing "." is a placeholder: the span covers only the last character, so
                // the up-arrow image is drawn in its place.
                val text = SpannableString("简介:" + info.hunter.intro + "  .")
                val viewRes = requireView().findViewById<TextView>(R.id.tv_sub_text).context.getResources().getDrawable(R.drawable.icon_hunter_info_detail_arrow_up)
                // An image span draws nothing useful without bounds, so the drawable is given its
                // minimum size.
                viewRes.setBounds(0, 0, viewRes.minimumWidth, viewRes.minimumHeight)
                text.setSpan(CenteredImageSpan2(viewRes), text.length - 1, text.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                requireView().findViewById<TextView>(R.id.tv_hunter_intro_text).text = text
            }

        }
        //收起简介
        requireView().findViewById<ImageView>(R.id.iv_info_arrow).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.ll_show_intro).setOnClickListener {
            if (!ClickGuard.isFastDoubleClickById(it.id, 300)) {
                requireView().findViewById<LinearLayout>(R.id.ll_hunter_des).visibility = View.VISIBLE
                requireView().findViewById<ScrollView>(R.id.sl_hunter_des).visibility = View.GONE
            }
        }
        // Newlines are replaced with spaces so the collapsed preview reads as one run of text.
        requireView().findViewById<TextView>(R.id.tv_sub_text).text = "简介:" + info.hunter.intro.replace("\n", " ")
        // once laid out, show the arrow only if the intro is ellipsized
        handler.postDelayed(object : Runnable {
            public override fun run() {

                // After the 100 ms delay, layout should exist. If layout is null or has no lines,
                // nothing changes and the arrow stays hidden. An ellipsis on the last line means
                // the text was cut, which shows the arrow. Otherwise, the arrow stays hidden and
                // ll_hunter_des stops being clickable, since there is nothing more to show.
                val tvText = requireView().findViewById<TextView>(R.id.tv_sub_text)
                val tvLayout = tvText.layout
                if (tvLayout != null) {
                    val lines = tvLayout.lineCount
                    if (lines > 0) {
                        if (tvLayout.getEllipsisCount(lines - 1) > 0) {
                            requireView().findViewById<ImageView>(R.id.iv_info_arrow).visibility = View.VISIBLE
                        } else {
                            requireView().findViewById<ImageView>(R.id.iv_info_arrow).visibility = View.GONE
                            requireView().findViewById<LinearLayout>(R.id.ll_hunter_des).isClickable = false
                        }
                    }
                }
            }
        }, 100)
    }

    /**
     * Null or empty text hides the whole introduce row instead of showing it blank.
     */
    fun showGameIntro(s: String?) {
        if (!TextUtils.isEmpty(s)) {
            view?.findViewById<LinearLayout>(R.id.ll_introduce)?.visibility = View.VISIBLE
            view?.findViewById<TextView>(R.id.tv_game_introduce)?.text = s
        } else {
            view?.findViewById<LinearLayout>(R.id.ll_introduce)?.visibility = View.GONE
        }
    }

    /**
     * INVISIBLE keeps the card's space reserved while the loading layout shows, so the dialog does
     * not resize when content returns.
     */
    override fun setRefreshing(isRefreshing: Boolean) {
        if (isRefreshing) {
            view?.findViewById<LinearLayout>(R.id.ll_content)?.visibility = View.INVISIBLE
            view?.findViewById<RelativeLayout>(R.id.rl_card)?.visibility = View.INVISIBLE
            view?.findViewById<IdentificationAvatar>(R.id.identity_avatar)?.visibility = View.INVISIBLE
            view?.findViewById<View>(R.id.identity_avatar_bg)?.visibility = View.INVISIBLE
            view?.findViewById<RelativeLayout>(R.id.rl_loading)?.visibility = View.VISIBLE
        } else {
            view?.findViewById<LinearLayout>(R.id.ll_content)?.visibility = View.VISIBLE
            view?.findViewById<RelativeLayout>(R.id.rl_card)?.visibility = View.VISIBLE
            view?.findViewById<IdentificationAvatar>(R.id.identity_avatar)?.visibility = View.VISIBLE
            view?.findViewById<View>(R.id.identity_avatar_bg)?.visibility = View.VISIBLE
            view?.findViewById<RelativeLayout>(R.id.rl_loading)?.visibility = View.GONE
        }
    }

    /**
     * Here, "empty" drives a blocking loading dialog rather than an empty view.
     * sendAttentionRequest calls it with true before a follow request and with false in both
     * callbacks.
     */
    override fun showEmpty(isEmpty: Boolean) {
        if (isEmpty) {
            SkeletonDI.appCmp().loadingDialog.show(context, "请求中...")
        } else {
            SkeletonDI.appCmp().loadingDialog.dismiss()
        }
    }

    /**
     * Any message from the presenter also closes the dialog.
     */
    override fun showMessage(msg: String) {
        SkeletonDI.appCmp().toast.show(msg)
        dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the pending ellipsis check, so it cannot run after the fragment is destroyed.
        handler.removeCallbacksAndMessages(null)
    }

    private fun openChat(info: BaseUserInfo) {
        // Refuses with the toast when the target is the logged-in user, or when a non-hunter
        // target meets a non-VIP viewer. Otherwise it opens the IM page with no voice-room or
        // callback handling.
        if (info.bid != SkeletonDI.appCmp().accountManager.userId) {
            if (info.isHunter != 0 || SkeletonDI.appCmp().accountManager.isVip) {
                SkeletonDI.appCmp().orderMod().openImPage(activity, info.bid, info.nickname, info.getPortraitUrl(2))
                return
            }
        }
        SkeletonDI.appCmp().toast.show("非猎人之间不能发起私聊哦~")
    }

    private fun reportUser(info: BaseUserInfo) {

        // Opens the complaint page for the cached user, passing null as the last argument.
        SkeletonDI.appCmp().orderMod().openComplaint(activity, info.bid, info.nickname, null)
    }

    private fun openOrder(info: BaseUserInfo) {
        // status 5: the hunter is not taking orders right now
        if (presenter.status == 5) {
            ToastUtils3.showToast(activity, "猎人已设置暂不接单，你可以先留言咨询")
            return
        }
        SkeletonDI.appCmp().orderMod().openImPage(activity, info.bid, info.nickname, info.getPortraitUrl(2), categoryId, serviceId)
    }
}
