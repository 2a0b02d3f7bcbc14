/*
 * Shows a bottom-anchored gift panel for a voice room. It has three swipeable gift tabs, a picker
 * for who receives the gift (all users on mic seats or one member), preset and typed gift
 * quantities, and a combo countdown shown after a send. The recipient list and send type are
 * pushed into every tab fragment, and the fragment's send callbacks come back through
 * giftSendListener. A send starts or resets the combo timer, and the timer is driven by
 * ComboHandler ticks that redraw the current tab's progress. All views come from synthetic
 * properties, so setup runs in onViewCreated and pending ticks are dropped in onDismiss.
 */
package unnamed

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v4.app.DialogFragment
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.ArrayMap
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.privetix.hunter.voicerecptionhall.R
import com.privetix.skeleton.modules.gift.entity.GiftEntity
import com.privetix.skeleton.modules.gift.entity.MineGiftEntity
import com.privetix.skeleton.modules.gift.entity.VoiceRoomGiftNumEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomMemberEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomOperateEntity
import kotlinx.android.synthetic.main.voicehall_dialog_voice_room_gift.*
import kotlin.math.max

@Deprecated("礼物弹窗")
class VoiceRoomGiftDialog : DialogFragment() {
    private val tag = javaClass.simpleName
    /**
     * Both pageType and giftId start at -1. onViewCreated overwrites them from arguments, and they
     * keep -1 when showGiftDialogWithPage did not put the keys there.
     */
    private var pageType: Int = -1
    private var giftId: Int = -1
    /**
     * Invoked from onDismiss, after the combo handler's pending messages have been cleared.
     */
    var onDismissCallback: Function0<Unit>? = null

    // 麦位上用户列表
    private val micOperateList = mutableListOf<VoiceRoomOperateEntity>()

    // 用户信息
    private var userInfo: VoiceRoomMemberEntity? = null

    // 列表适配器，托管适配
    private val giftTabAdapter: GiftFragmentAdapter by lazy {
        // Uses childFragmentManager so the three tab fragments are hosted inside this dialog
        // rather than by the activity.
        GiftFragmentAdapter(childFragmentManager)
    }

    // 麦位用户
    private val mGiftMicListAdapter: GiftMicListAdapter by lazy {
        // Starts empty. refreshMicAdapters copies micOperateList into it, so an adapter position
        // indexes micOperateList directly.
        GiftMicListAdapter(context, arrayListOf())
    }

    // 礼物数量
    private val mGiftNumAdapter: GiftNumAdapter by lazy {
        GiftNumAdapter(context, arrayListOf())
    }

    // 礼物牌tab页
    var giftTabFragments = ArrayList<VoiceRoomSendGiftTabFragment>()

    companion object {
        private const val KEY_PAGE_TYPE = "PAGE_TYPE"
        private const val KEY_GIFT_ID = "GIFT_ID"

        // Arguments and listeners are set before show, because onViewCreated reads userInfo from
        // arguments and the send callbacks use giftListener.
        fun showGiftDialog(
            fm: FragmentManager,
            params: Bundle,
            listener: VoiceRoomView2?,
            callback: (() -> Unit)?
        ): VoiceRoomGiftDialog {
            val dialog = VoiceRoomGiftDialog()
            dialog.arguments = params
            dialog.giftListener = listener
            dialog.onDismissCallback = callback
            dialog.show(fm, "roomGift")
            return dialog
        }

        /**
         * fm：父容器
         * params：bundle
         * pageType：礼物弹窗中的tab下标
         * giftId: 需要被选中礼物id
         */
        fun showGiftDialogWithPage(
            fm: FragmentManager,
            params: Bundle,
            pageType: Int,
            giftId: Int,
            listener: VoiceRoomView2?,
            callback: (() -> Unit)?
        ): VoiceRoomGiftDialog {
            val dialog = VoiceRoomGiftDialog()
            // The page and gift keys are written into the caller's Bundle, which then becomes the
            // dialog's arguments.
            params.putInt(KEY_PAGE_TYPE, pageType)
            params.putInt(KEY_GIFT_ID, giftId)
            dialog.arguments = params
            dialog.giftListener = listener
            dialog.onDismissCallback = callback
            dialog.show(fm, "roomGift")
            return dialog
        }
    }

    /**
     * Receives each sent gift through showMineGiftSent and supplies the operate manager used by
     * the user card. While it is null those calls are skipped.
     */
    var giftListener: VoiceRoomView2? = null
    /**
     * Must run after the view is inflated, since every listener here is attached to a synthetic
     * view property.
     */
    private fun bindClickListeners() {
        rl_root.setOnClickListener {
            // view_mask being visible means the seat list or quantity panel is open. A tap on the
            // root then does nothing, and the dialog only closes when no overlay is showing.
            if (view_mask.visibility != View.VISIBLE) {
                dismiss()
            } else {
                // 点击了半透明的layer
            }
        }

        view_mask.setOnClickListener {
            view_mask.visibility = View.GONE
            cons_gift_num.visibility = View.GONE
            fl_mic_list.visibility = View.GONE
            rl_root.visibility = View.VISIBLE
            iv_user_list_arrow.setImageResource(R.drawable.voicehall_iv_gift_arrow_up_grey)
        }

        // The seat list is reloaded on every open, so it reflects the current seats rather than
        // those present when the dialog first appeared.
        ll_choose_mic_list.setOnClickListener {
            refreshMicAdapters()
            view_mask.visibility = View.VISIBLE
            fl_mic_list.visibility = View.VISIBLE
            iv_user_list_arrow.setImageResource(R.drawable.voicehall_iv_gift_arrow_down_grey)
        }

        // Returning true consumes Back so the dialog stays open. Returning false lets the default
        // handling dismiss it.
        dialog.setOnKeyListener { dialog, keyCode, event ->
            var ret = false
            // Back first closes an open overlay: with the mask visible it hides the mask and both
            // panels, and only a later Back with the mask hidden closes the dialog.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // 本该默认关闭面板，但是此时opView显示，需要先关闭op面板
                if (view_mask.visibility == View.VISIBLE) {
                    // opView隐藏，背景兜底也隐藏
                    view_mask.visibility = View.GONE
                    cons_gift_num.visibility = View.GONE
                    fl_mic_list.visibility = View.GONE
                    ret = true
                }
            }
            ret
        }

        // 连击发送礼物事件
        fl_combo_click.setOnClickListener {
            // Taps on the same view id within 200 ms are ignored, so a burst of taps asks the
            // current tab for one send confirmation.
            if (!ClickGuard.isFastDoubleClickById(it.id, 200L)) {
                currentGiftFragment?.showSendConfirm()
            }
        }

        // The ring's maximum equals comboMaxProgress (900), which is the same scale ComboHandler
        // uses for its progress values.
        crb_combo_click.setMaxProgress(comboMaxProgress)

        vp_gift_fragments.adapter = giftTabAdapter
        vp_gift_fragments.setOnClickListener { }
        bindTabListeners()
    }

    private fun bindTabListeners() {
        rl_gift_fragment_indicator.setOnClickListener { }
        // The tab indices 0, 1 and 2 match the order in which setupGiftFragments adds the
        // fragments.
        rl_gift_tab_classic.setOnClickListener { vp_gift_fragments.currentItem = 0 }
        rl_gift_tab_vip.setOnClickListener { vp_gift_fragments.currentItem = 1 }
        rl_gift_tab_pack.setOnClickListener { vp_gift_fragments.currentItem = 2 }
    }

    private fun setupGiftFragments() {
        // Three fragments are built with the same callbacks and values. Index 0 has displayMode 1
        // without mDoubleSend, index 1 has displayMode 1 with mDoubleSend, and index 2 has
        // displayMode 2.
        VoiceRoomSendGiftTabFragment.newInstance().let {
            it.giftCallback = giftSendListener
            it.numClickListener = maskClickListener
            it.mGiftQuantity = VoiceRoomManager.getRoomInfoManager().getRoomId().toInt()
            it.displayMode = 1
            it.mDoubleSend = false
            giftTabFragments.add(it)
        }

        VoiceRoomSendGiftTabFragment.newInstance().let {
            it.giftCallback = giftSendListener
            it.numClickListener = maskClickListener
            it.mGiftQuantity = VoiceRoomManager.getRoomInfoManager().getRoomId().toInt()
            it.displayMode = 1
            it.mDoubleSend = true
            giftTabFragments.add(it)
        }

        VoiceRoomSendGiftTabFragment.newInstance().let {
            it.giftCallback = giftSendListener
            it.numClickListener = maskClickListener
            it.mGiftQuantity = VoiceRoomManager.getRoomInfoManager().getRoomId().toInt()
            it.displayMode = 2
            it.mDoubleSend = false
            giftTabFragments.add(it)
        }

        // The adapter reads giftTabFragments directly, so it is notified after the list has been
        // filled.
        giftTabAdapter.notifyDataSetChanged()
        // currentGiftFragment is set here for page 0, because onPageSelected only fires on later
        // page changes.
        currentGiftFragment = giftTabFragments[0]
        rl_gift_tab_classic.isSelected = true

        vp_gift_fragments.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Keeps currentGiftFragment in step with the visible page, so combo progress, quantity
            // picks and send confirmation go to the tab the user sees.
            override fun onPageSelected(position: Int) {
                currentGiftFragment = giftTabFragments[position]
                // 设置选中状态
                rl_gift_tab_classic.isSelected = position == 0
                rl_gift_tab_vip.isSelected = position == 1
                rl_gift_tab_pack.isSelected = position == 2
            }
        })
    }



    /**
     * The initial recipients come from the optional userInfo argument. Without it, every seated
     * user with a non-empty bid is a recipient and sendType is 2; with it, only that member is a
     * recipient and sendType is 1.
     */
    private fun setupMicAndNumLists() {

        rv_mic_list.layoutManager = LinearLayoutManager(context)
        rv_mic_list.adapter = mGiftMicListAdapter
        // One transparent 10dp spacer decoration is shared by the seat list and the quantity list.
        val dividerItemDecoration =
            SpaceItemDecoration3(DensityUtils.dp2px(context, 10f), Color.parseColor("#00ffffff"))
        rv_mic_list.addItemDecoration(dividerItemDecoration)
        rv_gift_num_list.layoutManager = LinearLayoutManager(context)
        rv_gift_num_list.addItemDecoration(dividerItemDecoration)
        rv_gift_num_list.adapter = mGiftNumAdapter
        refreshMicAdapters()

        // 选中列表id
        var recipients = ArrayList<String>()

        // 默认选中自己
        var sendType = 1

        // This relies on refreshMicAdapters just above having loaded micOperateList, so the
        // all-seats recipients are collected from current data.
        if (userInfo == null) {
            // 匹配麦位
            tv_user_name.text = "所有麦上用户"
            // 头像
            SkeletonDI.appCmp().imageLoader().displayImageWithOptions(R.drawable.voiceroom_gift_iv_mic_list_avatar, iv_user_avatar, ImageOptions.whiteBorderDefaultOptions())
            micOperateList.forEach {
                if (it.roomMemberEntity.bid.isNotEmpty())
                recipients.add(it.roomMemberEntity.bid)
            }
            updateUserCard(null)
            sendType = 2
        } else {
            userInfo?.let { user ->
                tv_user_name.text = user.nickname
                // 头像
                SkeletonDI.appCmp().imageLoader().displayImageWithOptions(
                     user.portraits?.getPortrait(3), iv_user_avatar, ImageOptions.whiteBorderDefaultOptions())
                val entity = VoiceRoomOperateEntity() // 设置麦位用户

                entity.roomMemberEntity = user
                updateUserCard(entity)
                recipients.add(user.bid)
            }
            sendType = 1
        }
        giftTabFragments.forEach {
            it.replaceRecipients(recipients)
            it.sendType = (sendType)
        }

        // Position 0 is the entry that loadMicOperateList inserts at index 0, and it stands for
        // all seated users. Any other position selects that single seat entry.
        mGiftMicListAdapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                fl_mic_list.visibility = View.GONE
                view_mask.visibility = View.GONE
                iv_user_list_arrow.setImageResource(R.drawable.voicehall_iv_gift_arrow_up_grey)
                val recipients = arrayListOf<String>()
                // For all seats, the list is reloaded before the bids are collected, and members
                // with an empty bid are skipped.
                if (position == 0) {
                    loadMicOperateList()
                    tv_user_name.text = "所有麦上用户"
                    // 头像
                    SkeletonDI.appCmp().imageLoader().displayImageWithOptions(R.drawable.voiceroom_gift_iv_mic_list_avatar, iv_user_avatar, ImageOptions.whiteBorderDefaultOptions())
                    micOperateList.forEach {
                        if (it.roomMemberEntity.bid.isNotEmpty()) {
                            recipients.add(it.roomMemberEntity.bid)
                        }
                    }
                    giftTabFragments.forEach {
                        it.replaceRecipients(recipients)
                        it.sendType = (2)
                    }
                    updateUserCard(null)
                } else {
                    // Single-recipient mode shows that member's name and avatar, enables their
                    // card, and sets sendType 1 on every tab.
                    tv_user_name.text = micOperateList[position].roomMemberEntity.nickname
                    // 头像
                      SkeletonDI.appCmp().imageLoader().displayImageWithOptions(
                          micOperateList[position].roomMemberEntity.portraits?.getPortrait(3),
                          iv_user_avatar, ImageOptions.whiteBorderDefaultOptions())
                    updateUserCard(micOperateList[position])
                    recipients.add(micOperateList[position].roomMemberEntity.bid)
                    giftTabFragments.forEach {
                        it.replaceRecipients(recipients)
                        it.sendType = (1)
                    }
                }
                resetComboAll()
            }

            override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean = false
        })

        // These are the preset quantities 1, 10, 66, 99, 188, 520 and 1314, each with its label.
        // The adapter lists them in this order.
        val datas = arrayListOf<VoiceRoomGiftNumEntity>()
        datas.add(VoiceRoomGiftNumEntity(1, "一心一意"))
        datas.add(VoiceRoomGiftNumEntity(10, "十全十美"))
        datas.add(VoiceRoomGiftNumEntity(66, "一切顺利"))
        datas.add(VoiceRoomGiftNumEntity(99, "长长久久"))
        datas.add(VoiceRoomGiftNumEntity(188, "要抱抱"))
        datas.add(VoiceRoomGiftNumEntity(520, "我爱你"))
        datas.add(VoiceRoomGiftNumEntity(1314, "一生一世"))
        mGiftNumAdapter.datas.addAll(datas)
        mGiftNumAdapter.notifyDataSetChanged()
        mGiftNumAdapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                // datas is captured by the listener, so position indexes the same list the adapter
                // shows.
                currentGiftFragment?.showErrorCode(datas[position].giftNum)
                cons_gift_num.visibility = View.GONE
                view_mask.visibility = View.GONE
            }

            override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean = false
        })

        // 礼物倍率
        tv_other_num.setOnClickListener {
            view_mask.visibility = View.GONE
            cons_gift_num.visibility = View.GONE
            fl_mic_list.visibility = View.GONE
            // The panel is made INVISIBLE while the number keyboard is up. The keyboard's
            // onDismiss sets it back to VISIBLE.
            rl_root.visibility = View.INVISIBLE
            val dialog: NumberKeyboardDialog = NumberKeyboardDialog.newInstance("1", true)
            dialog.show(getFragmentManager(), "keyboardDialog")

            // The keyboard is configured after show. onClose sets the same limits and hint again.
            dialog.setMaxNumber(99999)
            dialog.setLimitNumber(0)
            dialog.setHintText("输入打赏的礼物个数，最多99999")
            dialog.setHintTextColor(Color.parseColor("#999999"))
            dialog.setListener(object : NumberKeyboardDialog.OnKeyboardListener {
                override fun onSubmit(result: String) {
                }

                override fun onInput(s1: String?) {
                    // Dots are removed before parsing, and null or non-numeric text becomes 0. For
                    // example "1.2" becomes "12" and gives 12, while "" gives 0.
                    val s = s1?.replace(".", "")
                    currentGiftFragment?.showErrorCode(s?.toIntOrNull() ?: 0)
                    dialog.dismiss()
                }

                override fun onDelete(s1: String?) {
                }

                // This restores the root hidden above, so the gift panel reappears however the
                // keyboard closes.
                override fun onDismiss() {
                    rl_root.visibility = View.VISIBLE
                }

                override fun onClose() {
                    dialog.setMaxNumber(99999)
                    dialog.setLimitNumber(0)
                    dialog.setHintText("输入打赏的礼物个数，最多99999")
                    dialog.setHintTextColor(Color.parseColor("#999999"))
                }
            })
        }
    }

    private fun resetComboAll() {
    }

    /**
     * A null argument hides both the member card and the order button. This is used whenever all
     * seated users are the recipients.
     */
    private fun updateUserCard(userInfo: VoiceRoomOperateEntity?) {
        if (userInfo == null) {
            fl_user_card.visibility = View.GONE
            fl_user_order.visibility = View.GONE
        } else {
            fl_user_card.visibility = View.VISIBLE
            // The order button is shown only when the member's isHunter equals 1.
            fl_user_order.visibility = if (userInfo!!.roomMemberEntity.isHunter == 1) View.VISIBLE else View.GONE
            fl_user_card.setOnClickListener {
                // The dialog is opened through giftListener's operate manager, and a non-empty
                // message in its callback is shown as a toast.
                giftListener?.getOperateManager()?.showVoiceRoomHunterDialog(userInfo) { errorno, msg ->
                    if (msg.isNotEmpty()) {
                        SkeletonDI.appCmp().toast().show(msg)
                    }
                }
            }
            fl_user_order.setOnClickListener {
                SkeletonDI.appCmp().orderMod().openCreateOrder(context, userInfo!!.roomMemberEntity.bid)
            }
        }
    }

    fun onGiftShown() {

    }


    /**
     * Rebuilds micOperateList from the room's current seat operate list, then inserts a blank
     * entry at index 0 as the all-seats row. For example, 3 seats give a list of 4 with the seats
     * at indices 1 to 3.
     */
    private fun loadMicOperateList() {
        val value = VoiceRoomOperateEntity().apply { roomMemberEntity = VoiceRoomMemberEntity() }
        micOperateList.clear()
        micOperateList.addAll(VoiceRoomManager.getRoomInfoManager().getSeatOperateList())
        micOperateList.add(0,value)
    }

    /**
     * 刷新麦位列表
     */
    private fun refreshMicAdapters() {
        // Reloads first so the adapter's data and micOperateList hold the same entries in the same
        // order.
        loadMicOperateList()
        mGiftMicListAdapter.datas.clear()
        mGiftMicListAdapter.datas.addAll(micOperateList)
        mGiftMicListAdapter.notifyDataSetChanged()
    }

    /**
     * 连击处理处理Handler
     */
    inner class ComboHandler : Handler() {
        /**
         * Each tick either ends the combo or redraws progress and schedules the next tick, so a
         * single chain of messages runs until the timeout.
         */
        override fun handleMessage(msg: Message?) {
            msg?.apply {
                if (what == comboMessageWhat) {
                    val now = System.currentTimeMillis()
                    // With comboTimeoutMs 9000, a tick more than 9 s after comboStartTime resets
                    // the combo and schedules nothing more.
                    if (now - comboStartTime > comboTimeoutMs) {
                        resetCombo()
                    } else {
                        // Remaining progress is computed as 900 minus elapsed divided by 9000
                        // times 900, and never falls below 0. For example, 4500 ms elapsed gives
                        // 900 − 450 = 450.
                        currentGiftFragment?.onProgress(
                            comboGiftIdValue,
                            comboMaxProgress,
                            max(
                                comboMaxProgress - ((now - comboStartTime).toFloat() / comboTimeoutMs * comboMaxProgress.toFloat()).toLong(),
                                0L
                            )
                        )
                        // Ticks come every 10 ms, so a full countdown takes about 900 ticks.
                        sendEmptyMessageDelayed(comboMessageWhat, comboTickMs)
                    }
                } else if (what == refreshWhat) {
                }
            }
        }
    }


    /**
     * Its item count and items always come straight from giftTabFragments, so both change only
     * when that list changes.
     */
    inner class GiftFragmentAdapter(fm: FragmentManager?) : FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            return getGiftTabFragment(position)
        }

        fun getGiftTabFragment(position: Int): BaseFragment {
            return giftTabFragments[position]
        }

        override fun getCount(): Int {
            return giftTabFragments.size
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This sets a title-less dialog with the given full-screen, no-dim style.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.base_full_screen_dialog_no_dim)

    }

    override fun onStart() {
        super.onStart()
        // The window is widened to the full screen width and pinned to the bottom edge. This is
        // done in onStart, when the dialog window exists.
        dialog.window.attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
        dialog.window.setGravity(Gravity.BOTTOM)
    }

    /**
     * This is the tab that receives combo progress, quantity choices and send-confirm requests. It
     * is null until setupGiftFragments runs.
     */
    var currentGiftFragment: VoiceRoomSendGiftTabFragment? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.voicehall_dialog_voice_room_gift, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // userInfo must be read before setup, because setupMicAndNumLists chooses the
        // single-member or all-seats mode from it.
        userInfo = arguments?.getParcelable("userInfo")
        bindClickListeners()

        setupGiftFragments()
        // Tabs are created before the lists because setupMicAndNumLists pushes recipients and
        // sendType into every entry of giftTabFragments.
        setupMicAndNumLists()


        // A missing argument, or missing arguments, leaves -1 for both values.
        giftId = arguments?.getInt(KEY_GIFT_ID, -1) ?: -1
        pageType = arguments?.getInt(KEY_PAGE_TYPE, -1) ?: -1
    }

    /**
     * Holds the id of the last gift sent. It tags combo progress and is compared in onSendSuccess;
     * -1 means none or an unknown id.
     */
    private var comboGiftIdValue = -1
    private val giftSendListener = object : GiftSendCallback {
        // For each sent gift this notifies giftListener, records its id, and starts the combo when
        // lotteryType is 0 or resets it otherwise.
        override fun sendGiftsToUser(datas: List<MineGiftEntity>, curImgUrl: String) {
            for (gift in datas) {
                giftListener?.showMineGiftSent(gift, curImgUrl)
                comboGiftIdValue = gift.gift?.giftId ?: -1
                if (gift.gift?.lotteryType == 0) {
                    startComboFor()
                } else {
                    resetCombo()
                }
                // The cache stores comboStartTime under the gift, recipient and send-type key.
                // After resetCombo the stored time is 0.
                mCacheComboMap.put(buildComboKey(gift.gift), comboStartTime)
            }
        }

        override fun onSendStart() {
            resetCombo()
        }

        override fun sendGift(errorMsg: String) {
        }

        // Position 2 means all seated users, so the seats are reloaded and the current tab's
        // recipients are replaced with every non-empty bid.
        override fun onSendProgress(position: Int) {
            // 2：全部麦上用户
            if (position == 2) {
                loadMicOperateList()

                // 选中列表id
                val recipients = ArrayList<String>()
                micOperateList.forEach {
                    if (it.roomMemberEntity.bid.isNotEmpty())
                    // 麦上的人
                    recipients.add(it.roomMemberEntity.bid)
                }
                currentGiftFragment?.replaceRecipients(recipients)
            }
        }

        // A success for a gift other than the one being combo-timed clears the combo state.
        override fun onSendSuccess(record: GiftEntity) {
            if (record.giftId != comboGiftIdValue) {
                // 清理掉该礼物的动画态
                resetCombo()
            }
        }
    }

    // 显示礼物数量面板
    private val maskClickListener = View.OnClickListener {
        // Opens the quantity panel together with the mask. The mask listener and the Back key
        // close it again.
        view_mask.visibility = View.VISIBLE
        cons_gift_num.visibility = View.VISIBLE
    }

    /**
     * Both comboMessageWhat and refreshWhat are used as message codes in ComboHandler.
     * removeMessages only cancels messages with comboMessageWhat.
     */
    private var comboMessageWhat = 0
    private var comboStartTime = 0L
    private val mClickHandler by lazy {
        ComboHandler()
    }
    /**
     * The map is keyed by buildComboKey and holds the start time recorded for each gift, recipient
     * and send-type combination.
     */
    private val mCacheComboMap by lazy { ArrayMap<String, Long>() }


    // 连击缓存key：礼物id&接收方&发送类型
    private fun buildComboKey(giftInfo: GiftEntity?): String {
        // The key joins the gift id (0 when the entity is null), the string form of the current
        // tab's recipientIds and its sendType with "&". For example, it looks like
        // "5&<recipientIds>&2".
        return "${giftInfo?.giftId ?: 0}&${currentGiftFragment?.recipientIds.toString()}&${currentGiftFragment?.sendType}"
    }

    /**
     * 开启连击计时
     * 礼物连击的计时动画策略是：
     * 1、设置一个主计时器，
     *      每一个连击触发将plan进入ComboHandler，
     *      ComboHandler接受到消息之后，计算距startTime的时间是否超过comboTimeoutMs；
     * 2、如果超过则进入resetCombo流程；
     * 3、否则将连击进度推进至当前礼物页；
     * 4、plan下一个消息。
     */
    private fun startComboFor() {
        // Pending ticks are removed first, so a new send restarts the countdown instead of running
        // a second chain in parallel.
        mClickHandler.removeMessages(comboMessageWhat)
        pushComboProgress()
        val now = System.currentTimeMillis()
        comboStartTime = now
        fl_combo_click.visibility = View.VISIBLE
        // The first tick is scheduled 10 ms after comboStartTime is set, so the elapsed time it
        // measures starts from this send.
        mClickHandler.sendEmptyMessageDelayed(comboMessageWhat, comboTickMs)
    }

    /**
     * 重置连击态
     */
    private fun resetCombo() {
        // 隐藏计时图標
        fl_combo_click.visibility = View.INVISIBLE
        // Setting comboStartTime to 0 makes any cache entry written next record 0, and the current
        // tab is told its progress is 0.
        comboStartTime = 0L
        currentGiftFragment?.onProgress(comboGiftIdValue, comboMaxProgress, 0L)
    }


    // 连击进度置满
    private fun pushComboProgress() {
        // Progress equal to the maximum draws the ring as full at the start of each combo.
        currentGiftFragment?.onProgress(comboGiftIdValue, comboMaxProgress, comboMaxProgress)
    }

    private val comboTimeoutMs = 9000L
    private val comboResetDelay = 500L
    private val comboTickMs = 10L
    /**
     * This is 9000 / 10 = 900 progress steps. It must be declared after comboTimeoutMs and
     * comboTickMs, because properties are initialized in order and both values must already be
     * set.
     */
    private val comboMaxProgress = comboTimeoutMs / comboTickMs

    private val refreshWhat = 1


    override fun onDismiss(dialog: DialogInterface?) {
        super.onDismiss(dialog)
        // All pending ticks are dropped so that ComboHandler makes no calls into the tab views
        // after the dialog closes.
        mClickHandler.removeCallbacksAndMessages(null)
        onDismissCallback?.invoke()
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }


}
