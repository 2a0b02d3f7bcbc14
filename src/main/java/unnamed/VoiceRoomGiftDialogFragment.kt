/*
 * Hosts a voice-room gift picker. It shows a tag strip above a ViewPager of
 * VoiceRoomSendGiftTabFragment pages, one page per tag entity, plus pop-up panels for choosing a
 * recipient from the mic seats and for choosing a gift count. The companion factory stores the
 * page type, gift id, callbacks and tags before the view exists. onViewCreated then builds views,
 * tabs and lists in that order, because the pages must exist before the recipient lists push
 * recipient ids and a sendType into every page. The pages' send callbacks drive a 9-second combo
 * countdown, which a Handler advances every 10 ms, and presenter results return through the
 * VoiceRoomOperateView overrides.
 */
package unnamed

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.ArrayMap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.privetix.hunter.voicerecptionhall.R
import com.privetix.skeleton.modules.gift.entity.GiftEntity
import com.privetix.skeleton.modules.gift.entity.GiftShowEntity
import com.privetix.skeleton.modules.gift.entity.MineGiftEntity
import com.privetix.skeleton.modules.gift.entity.VoiceRoomGiftNumEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomMemberEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomOperateEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomTagEntity
import kotlinx.android.synthetic.main.voicehall_fragment_voice_room_gift_dialog.*

class VoiceRoomGiftDialogFragment : BaseFragment(), VoiceRoomOperateView {
    // Selector value for showGiftNumList: TYPE_LOTTERY picks the two-entry count list.
    val TYPE_LOTTERY = 1
    // Selector value for showGiftNumList that picks the seven-entry count list; unknown or null
    // selectors get the same list.
    val TYPE_DEFAULT = 2

    // Holds one page per entry of tagEntities, in the same order. GiftFragmentAdapter and
    // onPageSelected both index this list by pager position, so it must stay aligned with
    // tagEntities.
    var giftTabFragments = ArrayList<VoiceRoomSendGiftTabFragment>()
    // Holds the recipient rows for the mic panel, rebuilt by populateMicList from the room's seat
    // list. In non-lottery mode allMember sits at index 0.
    private val micUserList = mutableListOf<VoiceRoomOperateEntity>()
    // Count choices for lottery gifts: only 1 and 10.
    private val lotteryGiftNumList: List<VoiceRoomGiftNumEntity> by lazy {
        mutableListOf<VoiceRoomGiftNumEntity>().apply {
            add(VoiceRoomGiftNumEntity(1, "一心一意"))
            add(VoiceRoomGiftNumEntity(10, "十全十美"))
        }
    }
    // Count choices for ordinary gifts, in ascending order from 1 to 1314.
    private val defaultGiftNumList: List<VoiceRoomGiftNumEntity> by lazy {
        mutableListOf<VoiceRoomGiftNumEntity>().apply {
            add(VoiceRoomGiftNumEntity(1, "一心一意"))
            add(VoiceRoomGiftNumEntity(10, "十全十美"))
            add(VoiceRoomGiftNumEntity(66, "一切顺利"))
            add(VoiceRoomGiftNumEntity(99, "长长久久"))
            add(VoiceRoomGiftNumEntity(188, "要抱抱"))
            add(VoiceRoomGiftNumEntity(520, "我爱你"))
            add(VoiceRoomGiftNumEntity(1314, "一生一世"))
        }
    }

    // A single lazily created row standing for all mic users, so populateMicList can insert it at
    // the front or remove it again. The mic-panel click handler sends any row whose bid is null or
    // empty down the all-users path.
    private val allMember: VoiceRoomOperateEntity by lazy {
        VoiceRoomOperateEntity().apply { roomMemberEntity = VoiceRoomMemberEntity() }
    }

    companion object GiftDialogFactory {
        private const val PAGE_TYPE_KEY = "PAGE_TYPE"
        private const val GIFT_ID_KEY = "GIFT_ID"

        /**
         * Opens the dialog with no preselected page or gift by passing -1 for both, the same
         * default that onViewCreated falls back to.
         */
        fun create(fm: FragmentManager, list: ArrayList<VoiceRoomTagEntity>,
                   params: Bundle,
                   giftCallback: VoiceRoomView?,
                   dismissCallback: (() -> Unit)?): VoiceRoomGiftDialogFragment {
            return createWithIds(fm, list, params, -1, -1, giftCallback, dismissCallback)
        }

        /**
         * Writes pageType and giftId into the caller's Bundle, which mutates that Bundle, and
         * attaches it as arguments. Callbacks and tags are set as plain fields rather than as
         * arguments.
         */
        fun createWithIds(fm: FragmentManager, list: ArrayList<VoiceRoomTagEntity>,
                          params: Bundle, pageType: Int, giftId: Int,
                          giftCallback: VoiceRoomView?,
                          dismissCallback: (() -> Unit)?): VoiceRoomGiftDialogFragment {
            return VoiceRoomGiftDialogFragment().also {
                params.putInt(PAGE_TYPE_KEY, pageType)
                params.putInt(GIFT_ID_KEY, giftId)
                it.arguments = params
                it.giftCallback = giftCallback
                it.dismissCallback = dismissCallback
                it.tagEntities.addAll(list)
            }
        }
    }

    // Starts empty; showGiftNumList copies a count list into it.
    private val mGiftNumAdapter: GiftNumAdapter by lazy {
        GiftNumAdapter(mContext, mutableListOf())
    }

    // Wraps the tagEntities list itself, so isSelected changes made on tagEntities appear after
    // notifyDataSetChanged.
    private val giftTagAdapter: VoiceRoomTagDelegate by lazy {
        VoiceRoomTagDelegate(mContext, tagEntities)
    }

    private val giftTabAdapter: GiftFragmentAdapter by lazy {
        GiftFragmentAdapter(childFragmentManager)
    }

    // Tag list supplied by the factory. initGiftTabs appends packet when it is absent, and each
    // entry's isSelected flag marks the page that is shown.
    var tagEntities: MutableList<VoiceRoomTagEntity> = mutableListOf()
    // Message what for combo ticks. Its value 0 keeps it apart from refreshWhat (1) in
    // ComboTimerHandler.
    private var comboMessageWhat = 0
    // A Handler built with no arguments binds to the looper of the thread that first accesses this
    // lazy value.
    private val mClickHandler: Handler by lazy {
        ComboTimerHandler()
    }
    // The page shown in the pager. Count, send, progress and recipient actions are forwarded to
    // it, and each is skipped while it is null.
    var currentGiftFragment: VoiceRoomSendGiftTabFragment? = null
    // Gift id of the last non-lottery gift reported sent; it is passed to every onProgress call.
    // -1 means no gift.
    private var selectedGiftId: Int = -1
    // Combo window in ms: progress falls from full to 0 over 9000 ms.
    private val comboTimeout = 9000L
    private val comboMinInterval = 500L
    // Delay in ms between ComboTimerHandler ticks.
    private val comboTickDelay = 10L
    // Wall-clock ms at which the current combo began; finishCombo resets it to 0.
    private var comboStartTime: Long = 0
    // Progress scale: 9000 / 10 = 900 steps. The ring's max and every onProgress call use 900 as
    // the full value.
    private val comboProgressStep = comboTimeout / comboTickDelay
    // Maps a buildComboKey string (gift, recipients, send type) to the combo start time recorded
    // when that gift was sent.
    private val mCacheComboMap: ArrayMap<String, Long> by lazy {
        ArrayMap<String, Long>()
    }

    // Read from arguments at the end of onViewCreated, after the pages have been built.
    private var initialPageType: Int = -1
    private var initialGiftId: Int = -1
    var dismissCallback: (() -> Unit)? = null
    var giftCallback: VoiceRoomView? = null
    // Member parsed from the "userInfo" argument. Null means the dialog opens addressed to all
    // occupied seats.
    private var selectedMember: VoiceRoomMemberEntity? = null

    // Attached with this fragment as its view on first use, so presenter results come back through
    // the VoiceRoomOperateView overrides below.
    private val mPresenter: VoiceRoomOperatePresenter by lazy {
        VoiceRoomOperatePresenter().also {
            it.attachView(this.presenterManager, this)
        }
    }


    // showCustomNum controls whether the custom-number entry is shown; lottery gifts pass false
    // and get only 1 and 10.
    private fun showGiftNumList(giftType: Int?, showCustomNum: Boolean) {
        tv_other_num.visibility = (if (showCustomNum) View.VISIBLE else View.GONE)
        // A null or unknown giftType falls back to the default list. For example, refreshGiftState
        // passes TYPE_LOTTERY only when the current page hasLottery, which gives two rows.
        var giftNumList: List<VoiceRoomGiftNumEntity>
        when (giftType) {
            TYPE_LOTTERY -> {
                giftNumList = lotteryGiftNumList
            }
            TYPE_DEFAULT -> {
                giftNumList = defaultGiftNumList
            }
            else -> {
                giftNumList = defaultGiftNumList
            }
        }

        // The adapter's own list is cleared and refilled with the chosen entries, so earlier rows
        // never linger.
        mGiftNumAdapter.getDatas().clear()
        mGiftNumAdapter.getDatas().addAll(giftNumList)
        mGiftNumAdapter.notifyDataSetChanged()
        // The listener is replaced on every call and captures this call's giftNumList, so a tap
        // reads from the list now shown. For example, position 3 on the default list passes 99 to
        // the current page.
        mGiftNumAdapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                currentGiftFragment?.showErrorCode(giftNumList[position].giftNum)
                // Picking a count closes the count panel and the mask together.
                cons_gift_num.visibility = (View.GONE)
                view_mask.visibility = (View.GONE)
            }

            override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean {
                return false
            }
        })
    }


    // Rebuilds the rows from the seat list on each call. Non-lottery mode puts allMember first;
    // lottery mode leaves only the seat rows.
    private fun populateMicList(lottery: Boolean) {
        micUserList.clear()
        micUserList.addAll(VoiceRoomManager.getRoomInfoManager().getSeatOperateList())
        // 福袋不能送给所有麦上用户
        if (!lottery) {
            // Index 0 becomes the all-users row, so seat rows shift down by one.
            micUserList.add(0, allMember)
        } else {
            micUserList.remove(allMember)
        }
    }

    // Mode follows the current page: a page with a lottery gift drops the all-users row, and a
    // null page counts as non-lottery.
    private fun refreshMicAdapter() {
        populateMicList(currentGiftFragment?.hasLottery() ?: false)
        mGiftMicListAdapter.getDatas().clear()
        mGiftMicListAdapter.getDatas().addAll(micUserList)
        mGiftMicListAdapter.notifyDataSetChanged()

    }

    // Starts empty; refreshMicAdapter copies micUserList into it, so adapter positions match
    // micUserList indices right after a refresh.
    private val mGiftMicListAdapter: GiftMicListAdapter by lazy {
        GiftMicListAdapter(mContext, mutableListOf())
    }

    // attachToRoot is false because the fragment manager adds the returned view itself.
    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.voicehall_fragment_voice_room_gift_dialog,
                container, false)
    }

    // The order matters. initViews wires listeners, initGiftTabs creates the pages and sets
    // currentGiftFragment, and initRecyclerViews then pushes the initial recipients into those
    // pages.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        selectedMember = arguments?.getParcelable("userInfo")
        initViews()
        initGiftTabs()
        initRecyclerViews()
        // Missing arguments fall back to -1, matching what create passes.
        initialGiftId = arguments?.getInt(GIFT_ID_KEY, -1) ?: -1
        initialPageType = arguments?.getInt(PAGE_TYPE_KEY, -1) ?: -1
    }

    // Wires the static views. view_mask is the shared backdrop for the count and mic panels, so
    // its visibility tells whether a panel is open.
    private fun initViews() {
        // Taps on the root call openRoom only while no panel is open; while the mask is visible,
        // this handler does nothing.
        rl_root.setOnClickListener {
            if (view_mask.visibility != View.VISIBLE) {
                giftCallback?.openRoom()
            }
        }
        // Closing through the mask hides both panels, restores rl_root and resets both the page's
        // count arrow and the recipient arrow.
        view_mask.setOnClickListener {
            view_mask.visibility = View.GONE
            cons_gift_num.visibility = View.GONE
            fl_mic_list.visibility = View.GONE
            rl_root.visibility = View.VISIBLE
            currentGiftFragment?.resetNumArrow()
            iv_user_list_arrow.setImageResource(R.drawable.voicehall_iv_gift_arrow_up_grey)
        }
        // Refreshes the recipient rows before showing them, so the all-users row matches the
        // current page's lottery state.
        ll_choose_mic_list.setOnClickListener {
            refreshMicAdapter()
            view_mask.visibility = View.VISIBLE
            fl_mic_list.visibility = View.VISIBLE
            iv_user_list_arrow.setImageResource(R.drawable.voicehall_iv_gift_arrow_down_grey)
        }
        fl_combo_click.setOnClickListener {

            // showSendConfirm runs only when ClickGuard.isFastDoubleClickById returns false for this view id
            // within its 200 ms window.
            if (!ClickGuard.isFastDoubleClickById(it.id, 200L)) {
                currentGiftFragment?.showSendConfirm()
            }
        }
        // The ring's max matches the 900-step scale used in every onProgress call.
        crb_combo_click.setMaxProgress(comboProgressStep)
        vp_gift_fragments.adapter = giftTabAdapter

        // Only a selected gift with isShowExplain == 1 triggers the presenter request. The reply
        // is handled by the view overrides, such as showGiftAnimation.
        iv_gift_tips.setOnClickListener {
            currentGiftFragment?.selectedGift?.also {
                if (it.isShowExplain == 1) {
                    mPresenter.sendGift(it.giftId.toString())
                }
            }
        }

    }

    // Calls showNetworkError on every page in giftTabFragments.
    fun resetGiftFragments() {
        for (fragment in giftTabFragments) {
            fragment.showNetworkError()
        }
    }

    // Null hides the card and order buttons and skips the presenter. Otherwise the card is shown.
    // The order button is shown only for a member with isHunter == 1 whose bid differs from the
    // logged-in user id. The presenter is then told about that member.
    private fun bindUserCard(entity: VoiceRoomOperateEntity?) {
        if (entity == null) {
            fl_user_card.visibility = View.GONE
            fl_user_order.visibility = View.GONE
            return
        }
        fl_user_card.visibility = View.VISIBLE
        fl_user_order.visibility = if (entity.roomMemberEntity.isHunter == 1 &&
                entity.roomMemberEntity.bid != SkeletonDI.appCmp().accountManager.userId) {
            View.VISIBLE
        } else {
            View.GONE
        }

        // The listener is set again on each bind so it captures the newest entity. The dialog's
        // status is ignored, and only a non-empty msg is toasted.
        fl_user_card.setOnClickListener {
            giftCallback?.getOperateManager()?.showVoiceRoomHunterDialog(entity) { status, msg ->
                if (msg.isNotEmpty()) {
                    SkeletonDI.appCmp().toaster.show(msg)
                }
            }
        }
        mPresenter.onUserSelected(entity)
    }

    // Sets isIdol = 1 and relabels tv_focus. The order button's handler reads isIdol at tap time,
    // so the branch it takes depends on the flag's value then.
    override fun showOperateResult(selectUser: VoiceRoomOperateEntity) {
        selectUser.roomMemberEntity.isIdol = 1
        tv_focus.text = "私聊"
        fl_user_order.setOnClickListener {
            if (selectUser.roomMemberEntity.isIdol == 1) {
                // A null portraits object passes a null image to openImPage.
                SkeletonDI.appCmp().orderMod().openImPage(activity, selectUser.roomMemberEntity.bid, selectUser.roomMemberEntity.nickname,
                        selectUser.roomMemberEntity.portraits?.getPortrait(2))
            } else {
                mPresenter.kickOutUser(selectUser)
            }
        }
    }

    // Mirrors showOperateResult with isIdol = 0, so a tap on the order button reaches kickOutUser
    // unless the flag changes before the tap.
    override fun showOperateError(selectUser: VoiceRoomOperateEntity, throwable: Throwable) {
        selectUser.roomMemberEntity.isIdol = 0
        tv_focus.text = "关注"
        fl_user_order.setOnClickListener {
            if (selectUser.roomMemberEntity.isIdol == 1) {
                SkeletonDI.appCmp().orderMod().openImPage(activity, selectUser.roomMemberEntity.bid, selectUser.roomMemberEntity.nickname,
                        selectUser.roomMemberEntity.portraits?.getPortrait(2))
            } else {
                mPresenter.kickOutUser(selectUser)
            }
        }
    }

    // Sets isIdol = 1, then rebinds the card, which calls onUserSelected on the presenter again.
    override fun showOperateDetail(selectUser: VoiceRoomOperateEntity) {
        selectUser.roomMemberEntity.isIdol = 1
        bindUserCard(selectUser)
    }

    // A null msg is handed to the toaster unchanged.
    override fun showOperateMessage(code: Int, msg: String?) {
        SkeletonDI.appCmp().toaster.show(msg)
    }

    // Builds one page per tag, attaches the page-change logic, then picks the first page from the
    // tags' isSelected flags.
    private fun initGiftTabs() {
        // packet is a single lazy instance. The contains check, which relies on VoiceRoomTagEntity
        // equality, keeps it from being added twice.
        if (!tagEntities.contains(packet)) {
            tagEntities.add(packet)
        }

        // A tag with id -1 gets a page with displayMode 2 and no initialTab. Every other tag gets
        // displayMode 1 with initialTab set to its id. All pages share the same three listeners,
        // so callbacks from any page reach this dialog.
        tagEntities.forEach {
            if (it.id == -1) {
                VoiceRoomSendGiftTabFragment.newInstance().also { fragment ->
                    fragment.giftCallback = giftSendListener
                    fragment.numClickListener = giftNumToggleListener
                    fragment.selectionListener = giftTipsListener
                    fragment.mGiftQuantity = VoiceRoomManager.getRoomInfoManager().getRoomId().toInt()
                    fragment.displayMode = 2
                    fragment.mDoubleSend = false
                    giftTabFragments.add(fragment)
                }

            } else {
                VoiceRoomSendGiftTabFragment.newInstance().also { fragment ->
                    fragment.giftCallback = giftSendListener
                    fragment.numClickListener = giftNumToggleListener
                    fragment.selectionListener = giftTipsListener
                    fragment.initialTab = it.id
                    fragment.mGiftQuantity = VoiceRoomManager.getRoomInfoManager().getRoomId().toInt()
                    fragment.displayMode = 1
                    fragment.mDoubleSend = false
                    giftTabFragments.add(fragment)
                }
            }

        }
        // The adapter was attached in initViews before any pages existed, so it must be told that
        // the list has grown.
        giftTabAdapter.notifyDataSetChanged()
        vp_gift_fragments.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Keeps currentGiftFragment, the tag highlight and the tips icon in step with the
            // page. giftTabFragments[position] assumes the page list and tag list have the same
            // length.
            override fun onPageSelected(position: Int) {
                currentGiftFragment = giftTabFragments[position]
                tagEntities.forEach {
                    it.isSelected = false
                }
                if (position <= tagEntities.size) {
                    tagEntities[position].isSelected = true
                }
                giftTagAdapter.notifyDataSetChanged()
                // The tips icon shows only if the newly shown page already has a selected gift
                // with isShowExplain == 1.
                val selectedGift = currentGiftFragment?.selectedGift
                if (selectedGift != null && selectedGift.isShowExplain == 1) {
                    iv_gift_tips?.visibility = View.VISIBLE
                } else {
                    iv_gift_tips?.visibility = View.GONE
                }

                // On the tag titled "福袋", populateMicList(true) leaves out allMember, so the first
                // seat becomes the recipient. Every page is then switched to sendType 1. With no
                // seats, recipients stay as they were.
                val selectedTag = tagEntities.getOrNull(position)
                if (selectedTag != null) {
                    if (selectedTag.tagTitle.equals("福袋")) {
                        populateMicList(true)
                        val micPlaceholder = micUserList.getOrNull(0)
                        val userBids = mutableListOf<String?>()
                        if (micPlaceholder != null) {
                            tv_user_name?.text = micPlaceholder.roomMemberEntity.nickname
                            SkeletonDI.appCmp().imageLoader
                                    .displayImageWithOptions(micPlaceholder.roomMemberEntity.portraits?.getPortrait(3), iv_user_avatar,
                                            ImageOptions.whiteBorderDefaultOptions())
                            bindUserCard(micPlaceholder)
                            // filterNotNull drops a null bid, so a seat without one yields an
                            // empty recipient list.
                            userBids.add(micPlaceholder.roomMemberEntity?.bid)
                            giftTabFragments.forEach {
                                it.replaceRecipients(userBids.filterNotNull())
                                // 1: 单个用户, 2: 所有麦上用户
                                it.sendType = 1
                            }
                        }
                        onComboIdle()
                    }
                }
            }
        })
        // The initial page is the first tag with isSelected, or page 0 when none is. The packet
        // added above guarantees that tagEntities[0] and giftTabFragments[0] exist.
        var hasSelectedTag = false
        tagEntities.forEach {
            hasSelectedTag = hasSelectedTag || it.isSelected
        }
        if (!hasSelectedTag) {
            currentGiftFragment = giftTabFragments[0]
            tagEntities[0].isSelected = true
            vp_gift_fragments.setCurrentItem(0)
        } else {
            val selectedTabIndex = tagEntities.indexOfFirst { it.isSelected }
            if (selectedTabIndex >= 0) {
                currentGiftFragment = giftTabFragments[selectedTabIndex]
                vp_gift_fragments.setCurrentItem(selectedTabIndex)
            } else {
                currentGiftFragment = giftTabFragments[0]
                vp_gift_fragments.setCurrentItem(0)
            }
        }
    }

    // Sets up the tag strip, the recipient panel and the count panel, then derives the initial
    // recipients.
    private fun initRecyclerViews() {
        tag_recler.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        tag_recler.adapter = giftTagAdapter
        giftTagAdapter.notifyDataSetChanged()
        // A tap clears every flag, marks the tapped tag and moves the pager; onPageSelected then
        // updates currentGiftFragment.
        giftTagAdapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                tagEntities.forEach {
                    it.isSelected = false
                }
                tagEntities[position].isSelected = true
                giftTabAdapter.notifyDataSetChanged()
                vp_gift_fragments.setCurrentItem(position)
            }

            override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean {

                return false
            }
        })

        rv_mic_list.layoutManager = LinearLayoutManager(mContext)
        rv_mic_list.adapter = mGiftMicListAdapter
        // One transparent 10dp spacer decoration is shared by both vertical lists.
        val divider = SpaceItemDecoration3(DensityUtils.dip2px(mContext, 10f),
                Color.parseColor("#00ffffff"))
        rv_mic_list.addItemDecoration(divider)
        rv_gift_num_list.layoutManager = LinearLayoutManager(mContext)
        rv_gift_num_list.addItemDecoration(divider)
        rv_gift_num_list.adapter = mGiftNumAdapter

        // 呈现麦位列表
        refreshMicAdapter()

        // Without a userInfo argument, the dialog targets every seat with a non-empty bid, using
        // sendType 2. With one, it targets that member alone, using sendType 1. For example, seats
        // with bids a, empty and b give recipients [a, b].
        var userBids = mutableListOf<String>()
        val type: Int
        val micSelectedUser = selectedMember
        if (micSelectedUser == null) {
            tv_user_name.text = "所有麦上用户"
            SkeletonDI.appCmp().imageLoader
                    .displayImageWithOptions(R.drawable.voiceroom_gift_iv_mic_list_avatar
                            , iv_user_avatar, ImageOptions.whiteBorderDefaultOptions())
            micUserList.forEach {
                // 当前位置没人时bid为空
                if (it.roomMemberEntity.bid.isNotEmpty()) {
                    userBids.add(it.roomMemberEntity.bid)
                }
            }
            bindUserCard(null)
            type = 2
        } else {
            tv_user_name.text = micSelectedUser.nickname
            SkeletonDI.appCmp().imageLoader
                    .displayImageWithOptions(micSelectedUser.portraits?.getPortrait(3), iv_user_avatar
                            , ImageOptions.whiteBorderDefaultOptions())
            val userEntity = VoiceRoomOperateEntity()
            userEntity.roomMemberEntity = micSelectedUser
            bindUserCard(userEntity)
            userBids.add(micSelectedUser.bid)
            type = 1
        }

        // Every page gets the same recipients and type, so switching pages keeps the choice.
        giftTabFragments.forEach {
            it.replaceRecipients(userBids.filterNotNull())
            // 1: 单个用户, 2: 所有麦上用户
            it.sendType = type
        }
        mGiftMicListAdapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                fl_mic_list.visibility = View.GONE
                view_mask.visibility = View.GONE
                iv_user_list_arrow.setImageResource(R.drawable.voicehall_iv_gift_arrow_up_grey)
                var uids: MutableList<String> = mutableListOf()
                // A row with a null or empty bid (the all-users row or an empty seat) switches
                // back to all occupied seats. micUserList is rebuilt first, so the ids reflect the
                // current seats.
                if (TextUtils.isEmpty(micUserList.getOrNull(position)?.roomMemberEntity?.bid)) {
                    populateMicList(currentGiftFragment?.hasLottery() ?: false)
                    tv_user_name.text = "所有麦上用户"
                    SkeletonDI.appCmp().imageLoader
                            .displayImageWithOptions(R.drawable.voiceroom_gift_iv_mic_list_avatar
                                    , iv_user_avatar, ImageOptions.whiteBorderDefaultOptions())
                    micUserList.forEach {
                        if (it.roomMemberEntity.bid.isNotEmpty()) {
                            uids.add(it.roomMemberEntity.bid)
                        }
                    }
                    giftTabFragments.forEach {
                        it.replaceRecipients(uids)
                        it.sendType = 2
                    }
                    // 清除焦点用户
                    bindUserCard(null)
                } else {
                    // Otherwise the tapped row becomes the single recipient. This reads
                    // micUserList by adapter position, so it relies on the adapter having been
                    // filled from that same list.
                    tv_user_name.text = micUserList[position].roomMemberEntity.nickname
                    SkeletonDI.appCmp().imageLoader
                            .displayImageWithOptions(micUserList[position].roomMemberEntity.portraits?.getPortrait(3)
                                    , iv_user_avatar, ImageOptions.whiteBorderDefaultOptions())
                    bindUserCard(micUserList[position])
                    uids.add(micUserList[position].roomMemberEntity.bid)
                    giftTabFragments.forEach {
                        it.replaceRecipients(uids)
                        it.sendType = 1
                    }
                }
                onComboIdle()
            }

            override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean {
                return false
            }
        })

        // The initial count panel is the default list, with the custom-number entry visible.
        showGiftNumList(null, true)
        // Custom count: the panels close and rl_root becomes INVISIBLE while the keyboard dialog
        // is up. onDismiss makes rl_root visible again.
        tv_other_num.setOnClickListener {
            view_mask.visibility = View.GONE
            cons_gift_num.visibility = View.GONE
            fl_mic_list.visibility = View.GONE
            rl_root.visibility = View.INVISIBLE
            // The dialog is shown first and configured afterwards, with a maximum of 99999.
            NumberKeyboardDialog.newInstance("1", true).also {
                it.show(fragmentManager, "keyboardDialog")
                it.setMaxNumber(99999)
                it.setLimitNumber(0)
                it.setHintText("输入打赏的礼物个数，最多99999")
                it.setHintTextColor(Color.parseColor("#999999"))
                it.setListener(object : NumberKeyboardDialog.OnKeyboardListener {
                    override fun onDelete(text: String?) {

                    }

                    // Closing re-applies the same limits, hint text and hint colour.
                    override fun onClose() {
                        it.setMaxNumber(99999)
                        it.setLimitNumber(0)
                        it.setHintText("输入打赏的礼物个数，最多99999")
                        it.setHintTextColor(Color.parseColor("#999999"))
                    }

                    override fun onSubmit(result: String) {

                    }

                    // Dots are stripped before parsing, so "1.5" becomes 15. A null, empty or
                    // non-numeric value, or one beyond Int range, becomes 1.
                    override fun onInput(value: String?) {
                        // 无法解析时默认为1
                        val digits = value?.replace(".", "")
                        currentGiftFragment?.showErrorCode(digits?.toIntOrNull() ?: 1)
                        it.dismiss()
                    }

                    override fun onDismiss() {
                        rl_root.visibility = View.VISIBLE
                    }
                })
            }
        }
    }

    // Restarts the countdown. It removes pending ticks so only one chain runs, reports full
    // progress, stamps the start time and schedules the first tick 10 ms later.
    private fun startCombo() {
        mClickHandler.removeMessages(comboMessageWhat)
        updateComboProgress()
        comboStartTime = System.currentTimeMillis()
        mClickHandler.sendEmptyMessageDelayed(comboMessageWhat, comboTickDelay)
    }

    // Hides the combo button, zeroes the start time and reports 0 of 900 for selectedGiftId.
    // Queued ticks are not removed here. A later tick measures from a start of 0, so it sees more
    // than 9000 ms elapsed and calls finishCombo again without rescheduling.
    private fun finishCombo() {
        fl_combo_click.visibility = View.INVISIBLE
        comboStartTime = 0
        currentGiftFragment?.onProgress(selectedGiftId, comboProgressStep, 0L)
    }

    private fun onComboIdle() {
    }

    // Joins the gift id (0 when null), the text of recipientIds and the sendType with '&'. For
    // example, gift 12 with sendType 2 gives "12&<recipientIds text>&2". A null page yields "null"
    // in both tail parts.
    private fun buildComboKey(entity: GiftEntity?): String {
        return (entity?.giftId ?: 0).toString() +
                '&' +
                currentGiftFragment?.recipientIds.toString() +
                '&' +
                currentGiftFragment?.sendType.toString()
    }

    // Reports full progress: 900 of 900.
    private fun updateComboProgress() {
        currentGiftFragment?.onProgress(selectedGiftId, comboProgressStep, comboProgressStep)
    }

    // Each tick computes remaining = max(900 - elapsed / 9000 * 900, 0) and reposts itself every
    // 10 ms until more than 9000 ms have passed. For example, 4500 ms elapsed gives 900 - 450 =
    // 450.
    inner class ComboTimerHandler : Handler() {
        override fun handleMessage(msg: Message?) {
            when (msg?.what) {
                comboMessageWhat -> {
                    val currentTime = System.currentTimeMillis()
                    if (currentTime - comboStartTime > comboTimeout) {
                        finishCombo()
                    } else {
                        currentGiftFragment?.onProgress(selectedGiftId, comboProgressStep,
                                Math.max(comboProgressStep
                                        - ((currentTime - comboStartTime).toFloat() / comboTimeout.toFloat() * comboProgressStep.toFloat()).toLong(),
                                        0L))
                        sendEmptyMessageDelayed(comboMessageWhat, comboTickDelay)
                    }
                }
                refreshWhat -> {
                }
            }
        }
    }

    // Drops every queued tick so the handler stops updating this fragment's views, then notifies
    // the owner through dismissCallback.
    override fun onDetach() {
        super.onDetach()
        mClickHandler.removeCallbacksAndMessages(null)
        dismissCallback?.let { it() }
    }

    // Clears the handler again; touching mClickHandler here creates it if it was never used.
    override fun onDestroy() {
        super.onDestroy()
        mClickHandler.removeCallbacksAndMessages(null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun setOperateEnabled(state: Boolean) {

    }

    // Handles the result of the gift-explanation request. openType 2 opens openValue through the
    // page router, any other type shows GiftExplanationDialog in the child fragment manager, and
    // null is ignored.
    override fun showGiftAnimation(showEntity: GiftShowEntity?) {
        if (showEntity != null) {
            if (showEntity.openType == 2) {
                SkeletonDI.appCmp().pageRouter().openUrl(activity, showEntity.openValue)
            } else {
                childFragmentManager.let { GiftExplanationDialog.show(it, showEntity) }
            }
        }
    }

    override fun dismissOperate() {
        SkeletonDI.appCmp().toaster.show("获取礼物说明失败")
    }


    // Built by VoiceRoomTagEntity.customPacket(). There is one instance per dialog, which the
    // contains check in initGiftTabs relies on.
    private val packet: VoiceRoomTagEntity by lazy {
        VoiceRoomTagEntity.customPacket()
    }

    // Given to every page as its numClickListener. It opens the count panel with the list that
    // matches the current page's lottery state.
    private val giftNumToggleListener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(view: View?) {
            if (currentGiftFragment?.hasLottery() == true) {
                showGiftNumList(TYPE_LOTTERY, false)
            } else {
                showGiftNumList(TYPE_DEFAULT, true)
            }
            view_mask.visibility = View.VISIBLE
            cons_gift_num.visibility = View.VISIBLE
        }
    }

    // Message what for the refresh branch of ComboTimerHandler; it differs from comboMessageWhat
    // (0).
    private val refreshWhat = 1

    // Receives selection events from the pages. Only onGiftSelectedInFragment checks that the
    // sender is the current page before refreshing the count list and recipients.
    private val giftTipsListener: GiftSelectListener = object : GiftSelectListener {
        override fun onGiftSelectedAt(index: Int, entity: GiftEntity?) {
            super.onGiftSelectedAt(index, entity)
        }

        override fun onGiftSelectedInFragment(fragment: Fragment, entity: GiftEntity?) {
            if (fragment == currentGiftFragment) {
                refreshGiftState()
                if (entity != null && entity.isShowExplain == 1) {
                    iv_gift_tips?.visibility = View.VISIBLE
                } else {
                    iv_gift_tips?.visibility = View.GONE
                }
            }
        }

        // Toggles the tips icon for any page's selection, without checking which page sent it.
        override fun onGiftSelected(entity: GiftEntity?) {
            if (entity != null && entity.isShowExplain == 1) {
                iv_gift_tips?.visibility = View.VISIBLE
            } else {
                iv_gift_tips?.visibility = View.GONE
            }
        }
    }

    private val giftSendListener: GiftSendCallback = object : GiftSendCallback {
        // If any entity carries a lotteryGift, the whole batch goes to showMineGiftList and the
        // combo ends. Otherwise each entity is reported on its own: a lotteryType of 0 restarts
        // the combo, anything else (including a null gift) ends it. The key is then cached with
        // comboStartTime, which is 0 when the combo ended.
        override fun sendGiftsToUser(mgEntities: List<MineGiftEntity>, imgUrl: String) {
            if (mgEntities.any { it.lotteryGift != null }) {
                giftCallback?.showMineGiftList(mgEntities, imgUrl)
                finishCombo()
            } else {
                mgEntities.forEach {
                    giftCallback?.showMineGiftSent(it, imgUrl)
                    selectedGiftId = it.gift?.giftId ?: -1
                    if (it.gift?.lotteryType == 0) {
                        startCombo()
                    } else {
                        finishCombo()
                    }
                    mCacheComboMap.put(buildComboKey(it.gift), comboStartTime)
                }
            }
        }

        // Refreshes the count list and recipients, and ends the combo when the gift sent is not
        // the one the combo tracks.
        override fun onSendSuccess(gift: GiftEntity) {
            refreshGiftState()
            if (gift.giftId != selectedGiftId) {
                finishCombo()
            }
        }

        // A new send ends any running combo first.
        override fun onSendStart() {
            finishCombo()
        }

        // State 2 resets the current page's recipients to every seat with a non-empty bid; other
        // states are ignored.
        override fun onSendProgress(state: Int) {
            if (state == 2) {
                populateMicList(false)
                var userBids = mutableListOf<String>()
                micUserList.forEach {
                    if (it.roomMemberEntity.bid.isNotEmpty()) {
                        userBids.add(it.roomMemberEntity.bid)
                    }
                }
                currentGiftFragment?.replaceRecipients(userBids)
            }
        }

        override fun sendGift(msg: String) {

        }

    }

    // Re-derives the count list (for lottery gifts, two choices and no custom entry), the
    // recipient rows and the page's send tips from the current page.
    fun refreshGiftState() {
        val hasLottery = currentGiftFragment?.hasLottery() ?: false
        showGiftNumList(if (hasLottery) TYPE_LOTTERY else TYPE_DEFAULT, !hasLottery)
        refreshMicAdapter()

        currentGiftFragment?.updateSendTips()
    }

    // Serves pages straight from giftTabFragments. getCount follows the list size, so
    // notifyDataSetChanged after adding pages makes them visible.
    inner class GiftFragmentAdapter(fm: FragmentManager?) : FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            return getTabFragment(position)
        }

        fun getTabFragment(index: Int): BaseFragment {
            return giftTabFragments[index]
        }

        override fun getCount(): Int = giftTabFragments.size


    }

}
