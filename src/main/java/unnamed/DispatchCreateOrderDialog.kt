/*
 * Presents a bottom dialog in which a voice-room user picks a boss, a hunter, a game category, a
 * service, a unit price, a quantity and a round-or-hour mode, then asks
 * DispatchCreateOrderPresenter to create the order. On view creation it first restores the values
 * cached for this room, then wires the lists and counters, and then requests the options that fit
 * the current boss and hunter. The presenter answers through the VoiceRoomOrderView2 callbacks,
 * which drive the status layout, fill the category list and dismiss the dialog on success.
 * Changing the boss or hunter after the first options load requests the options again.
 */
package unnamed

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.privetix.hunter.voicerecptionhall.R
import com.privetix.hunter.order.data.entity.CreateOrderOption
import com.privetix.hunter.order.data.entity.HunterService
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomMemberEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomOperateEntity
import com.privetix.ui.statusview.AllStatusLayout
import me.drakeet.multitype.MultiTypeAdapter

/**
 * Holds the whole form state in mutable fields. The watchers, the counter buttons and the list
 * clicks all write those fields, and the create button reads them.
 */
class DispatchCreateOrderDialog : DialogFragment(), VoiceRoomOrderView2 {
    private val roomId: String by lazy { arguments?.getString(ARG_ROOM_ID) ?: "" }
    /**
     * getInt returns 0 when the key is missing, so the fallback of 1 applies only when there are
     * no arguments at all. Type 1 makes bid the hunter; any other value makes it the boss (see
     * restoreLastDispatch).
     */
    private val type: Int by lazy { arguments?.getInt(ARG_TYPE) ?: 1 } // 1-bid为猎人 2-bid为老板
    private val bid: String by lazy { arguments?.getString(ARG_BID) ?: "" }

    /**
     * Set by selectCategory but not sent by createOrder; only the service id identifies the order.
     */
    private var selectedCategoryId: Int = 0 // 选中游戏
    private var selectedServiceId: Int = 0 // 选中服务
    private var bossBid: String = ""

    /**
     * Upper bound shared by the + button, CountWatcher and NumberRangeFilter.
     */
    private val MAX_COUNT = 999
    private var hunterBid: String = ""

    /**
     * Whole currency units as typed. createOrder receives it multiplied by 100, so 30 is sent as
     * 3000.
     */
    private var unitPrice: Int = 30 // 单价
    private var purchaseCount: Int = 1 // 购买数量
    private var remark: String = ""
    private var serviceMode: Int = MODE_ROUND // 服务方式：1-局 2-小时

    private val loadingDialog: LoadingDialog2 by lazy {
        LoadingDialog2(context)
    }

    /**
     * Stays true until setOrderOptions first runs. While true, boss or hunter changes do not
     * reload options, and setOrderEnabled may show the full loading state.
     */
    private var isFirstLoad = true

    /**
     * Attaches this dialog as the view on first access, so the first loadDispatchOptions call also
     * binds the callbacks.
     */
    private val presenter: DispatchCreateOrderPresenter by lazy {
        DispatchCreateOrderPresenter().apply { attachView(LifecycleDispatcherImpl(), this@DispatchCreateOrderDialog) }
    }
    private val mGameLayoutManager: LinearLayoutManager by lazy {
        LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    }

    private val mServiceLayoutManager: LinearLayoutManager by lazy {
        LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    }
    /**
     * Each category click goes to selectCategory, which also replaces the service list.
     */
    private val mGameAdapter: MultiTypeAdapter by lazy {
        MultiTypeAdapter().apply {
            val binder = GameOptionAdapter()
            binder.setOnItemClickListener(object : GameOptionAdapter.OnGameOptionClickListener {
                override fun onItemClick(position: Int, item: CreateOrderOption) {
                    selectCategory(item)
                }
            })
            register(CreateOrderOption::class.java, binder)
            items = ArrayList<Any>()
        }
    }
    private val mServiceAdapter: MultiTypeAdapter by lazy {
        MultiTypeAdapter().apply {
            val binder = ServiceOptionAdapter()
            binder.setOnItemClickListener(object : ServiceOptionAdapter.OnServiceOptionClickListener {
                override fun onItemClick(position: Int, item: HunterService) {
                    selectService(item)
                }
            })
            register(HunterService::class.java, binder)
            items = ArrayList<Any>()
        }
    }
    /**
     * Lazy, and the adapter's constructor calls buildBossCandidates. So the first access in
     * initRecyclerViews already fills the boss header.
     */
    private val mSelectBossAdapter: SelectBossAdapter by lazy {
        SelectBossAdapter()
    }
    private val mSelectHunterAdapter: SelectHunterAdapter by lazy {
        SelectHunterAdapter()
    }

    companion object LAUNCHER {
        const val ARG_ROOM_ID = "roomId"
        const val ARG_TYPE = "type"
        const val ARG_BID = "bid"
        const val MODE_ROUND = 1 // 局
        const val MODE_HOUR = 2 // 小时

        /**
         * Packs room id, type and bid into the arguments that the lazy fields read back after the
         * fragment is recreated.
         */
        fun show(manager: FragmentManager, roomId: String, type: Int, bid: String) {
            val dialog = DispatchCreateOrderDialog()
            dialog.arguments = Bundle().apply {
                putString(ARG_ROOM_ID, roomId)
                putInt(ARG_TYPE, type)
                putString(ARG_BID, bid)
            }
            dialog.show(manager, "DispatchCreateOrderDialog")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.transparentDialog)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Makes the window full width and height, with content anchored to the bottom.
        dialog!!.window!!.attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
        dialog!!.window!!.attributes.height = ViewGroup.LayoutParams.MATCH_PARENT
        dialog!!.window!!.setGravity(Gravity.BOTTOM)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dispatch_dialog_create_order, null)
    }

    /**
     * Order matters. restoreLastDispatch must set bossBid and hunterBid before initRecyclerViews
     * builds the candidate lists, because those lists pick the shown person by matching those ids.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog!!.setCanceledOnTouchOutside(false)

        restoreLastDispatch()
        initRecyclerViews()
        initCounterControls()

        view.findViewById<TextView>(R.id.tv_create_order).setOnClickListener {
            // Ignores repeated taps on the same view within 500 ms.
            if (!ClickGuard.isFastDoubleClickById(it.id, 500L)) {
                // Reads the field text rather than purchaseCount, because CountWatcher sets
                // purchaseCount to 1 while the field is empty.
                val isOrderNumGreatZero = !view.findViewById<EditText>(R.id.edt_count).text.isNullOrEmpty() && view.findViewById<EditText>(R.id.edt_count).text.toString().toInt() >= 1
                if (isOrderNumGreatZero) {
                    //校验单价是否小于5
                    val isGreatFive = !view.findViewById<EditText>(R.id.et_price).text.isNullOrEmpty() && view.findViewById<EditText>(R.id.et_price).text.toString().toInt() >= 5
                    if (isGreatFive) {
                        // Sends the service selected last, the price times 100, the count, the
                        // mode and the current bossBid. hunterBid is not sent here.
                        presenter.createOrder(roomId, selectedServiceId, unitPrice * 100, purchaseCount, serviceMode, bossBid)
                    } else {
                        // A price below 5 is not submitted. For example, "3" becomes 5, the total
                        // becomes 5 × count, and a toast explains the limit; the user must tap
                        // again.
                        view.findViewById<EditText>(R.id.et_price).setText("5")
                        unitPrice = 5
                        view.findViewById<EditText>(R.id.et_price).setSelection(view.findViewById<EditText>(R.id.et_price).length())
                        view.findViewById<TextView>(R.id.tv_total_price).setText(((unitPrice * purchaseCount)).toString() + getString(R.string.tv_yuan_unit))
                        SkeletonDI.appCmp().getToaster().show(getString(R.string.tv_price_interval))
                    }
                } else {
                    SkeletonDI.appCmp().getToaster().show(getString(R.string.tv_num_less_1))
                    // A count that is empty or below 1 is reset to 1 and the total is recomputed,
                    // without submitting.
                    view.findViewById<EditText>(R.id.edt_count).setText("1")
                    view.findViewById<EditText>(R.id.edt_count).setSelection(view.findViewById<EditText>(R.id.edt_count).length())
                    purchaseCount = 1
                    view.findViewById<TextView>(R.id.tv_total_price).setText(((unitPrice * purchaseCount)).toString() + getString(R.string.tv_yuan_unit))
                }
            }
        }
        // First options request. Its result arrives in setOrderOptions, or in the status callbacks
        // on empty or error.
        presenter.loadDispatchOptions(bossBid, hunterBid, roomId)
    }

    /**
     * Enables − only above 1 and + only below MAX_COUNT, based on the restored purchaseCount.
     * Later taps keep these states correct because setting the field text fires CountWatcher.
     */
    private fun initCounterControls() {
        view!!.findViewById<TextView>(R.id.tv_decrease_item).isEnabled = purchaseCount > 1
        view!!.findViewById<TextView>(R.id.tv_add_item).isEnabled = purchaseCount < MAX_COUNT

        view!!.findViewById<TextView>(R.id.tv_decrease_item).setOnClickListener {
            // Setting the text below re-runs CountWatcher, which re-reads the count and updates
            // both buttons and the total again.
            purchaseCount--
            view!!.findViewById<EditText>(R.id.edt_count).setText("$purchaseCount")
            // Writes the total with a leading escape character, while the watchers append the
            // tv_yuan_unit string instead.
            view!!.findViewById<TextView>(R.id.tv_total_price).setText("\uffe5${unitPrice * purchaseCount}")
        }

        view!!.findViewById<TextView>(R.id.tv_add_item).setOnClickListener {
            purchaseCount++
            view!!.findViewById<EditText>(R.id.edt_count).setText("$purchaseCount")
            view!!.findViewById<TextView>(R.id.tv_total_price).setText("\uffe5${unitPrice * purchaseCount}")
        }

        initInputWatchers()

        // Starts the selection highlight on "round" to match the MODE_ROUND default. The mode is
        // not restored from the cache.
        view!!.findViewById<TextView>(R.id.tv_mode_round).isSelected = true
        view!!.findViewById<TextView>(R.id.tv_mode_hour).isSelected = false

        view!!.findViewById<TextView>(R.id.tv_mode_round).setOnClickListener {
            serviceMode = MODE_ROUND
            view!!.findViewById<TextView>(R.id.tv_mode_round).isSelected = true
            view!!.findViewById<TextView>(R.id.tv_mode_hour).isSelected = false
        }

        view!!.findViewById<TextView>(R.id.tv_mode_hour).setOnClickListener {
            serviceMode = MODE_HOUR
            view!!.findViewById<TextView>(R.id.tv_mode_round).isSelected = false
            view!!.findViewById<TextView>(R.id.tv_mode_hour).isSelected = true
        }

        // The create button is enabled only if this room's cached last-dispatch time is within one
        // hour of now. With no cached time (0) the difference exceeds the hour and the button
        // starts disabled.
        val cache = SkeletonDI.appCmp().getCache()
        val lastTime = cache.get("dispatch_last_dispatch_time" + roomId, 0L)
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastTime > 60 * 60 * 1000) {
            view!!.findViewById<TextView>(R.id.tv_create_order).isEnabled = false
        } else {
            view!!.findViewById<TextView>(R.id.tv_create_order).isEnabled = true
        }
    }

    private fun initInputWatchers() {
        view!!.findViewById<EditText>(R.id.edt_count).addTextChangedListener(CountWatcher())
        // Replaces any filters from the layout, so only the 1..999 range check applies to edits.
        view!!.findViewById<EditText>(R.id.edt_count).filters = arrayOf<InputFilter>(NumberRangeFilter("1", "$MAX_COUNT"))
        view!!.findViewById<EditText>(R.id.et_price).addTextChangedListener(PriceWatcher())
    }

    @SuppressLint("SetTextI18n")
    private fun restoreLastDispatch() {
        val cache = SkeletonDI.appCmp().getCache()
        // With type 1, the bid from the arguments is the hunter, and the boss comes from the
        // cached JSON of the last boss. When nothing usable is cached, bossBid keeps its empty
        // default.
        if (type == 1) {
            hunterBid = bid
            val lastBoss = cache.get("dispatch_last_dispatch_boss_info" + roomId, "")
            val json = SkeletonDI.appCmp().getGson()
            val bossInfo = json.fromJson<VoiceRoomOperateEntity>(lastBoss, VoiceRoomOperateEntity::class.java)
            if (bossInfo?.roomMemberEntity != null) {
                bossBid = bossInfo.roomMemberEntity.bid
            }
        } else {
            bossBid = bid
            // With any other type, the bid is the boss. The hunter is the first seated member
            // whose roleType is neither -1 nor 3, or else the id for seat zero.
            val hunters = VoiceRoomManager.roomInfoManager.getSeatOperateListFiltered().filter { it.roomMemberEntity.roleType != -1 && it.roomMemberEntity.roleType != 3 }.toMutableList()
            hunterBid = if (!hunters.isNullOrEmpty()) hunters.first().roomMemberEntity.bid else VoiceRoomManager.roomInfoManager.getSeatZeroBid()
        }
        // Only remembered here. selectCategory later prefers the service with this id when it
        // fills the service list.
        selectedServiceId = cache.get("dispatch_last_dispatch_service_type" + roomId, 0)
        unitPrice = cache.get("dispatch_last_dispatch_unit_price" + roomId, 30)
        // Setting these texts fires no watchers yet, because initInputWatchers runs later in
        // initCounterControls.
        view!!.findViewById<EditText>(R.id.et_price).setText("$unitPrice")
        purchaseCount = cache.get("dispatch_last_dispatch_purchase_num" + roomId, 1)
        view!!.findViewById<EditText>(R.id.edt_count).setText("$purchaseCount")
        view!!.findViewById<TextView>(R.id.tv_total_price).setText("\uffe5${unitPrice * purchaseCount}")
        // Read from the cache, but no code shown here sends it, and the remark field is hidden.
        remark = cache.get("dispatch_last_dispatch_boss_remark" + roomId, "")
        view!!.findViewById<TextView>(R.id.tv_remark_input).visibility = View.INVISIBLE
    }

    /**
     * Sets up the horizontal category and service lists and the vertical boss and hunter pickers.
     * Assigning the picker adapters forces their lazy creation and so also builds the first
     * candidate lists.
     */
    private fun initRecyclerViews() {
        // 游戏类型列表
        view!!.findViewById<RecyclerView>(R.id.recycler_view_game_type).layoutManager = mGameLayoutManager
        view!!.findViewById<RecyclerView>(R.id.recycler_view_game_type).addItemDecoration(SpaceItemDecoration(DensityUtils.dip2px(context, 12f)))
        view!!.findViewById<RecyclerView>(R.id.recycler_view_game_type).adapter = mGameAdapter

        // 服务选项列表
        view!!.findViewById<RecyclerView>(R.id.recycler_view_order_type).layoutManager = mServiceLayoutManager
        view!!.findViewById<RecyclerView>(R.id.recycler_view_order_type).addItemDecoration(SpaceItemDecoration(DensityUtils.dip2px(context, 12f)))
        view!!.findViewById<RecyclerView>(R.id.recycler_view_order_type).adapter = mServiceAdapter

        // boss list
        view!!.findViewById<RecyclerView>(R.id.boss_recycler_view).layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        view!!.findViewById<RecyclerView>(R.id.boss_recycler_view).addItemDecoration(SpaceItemDecoration4(0, DensityUtils.dip2px(context, 12f), 0, 0))
        view!!.findViewById<RecyclerView>(R.id.boss_recycler_view).adapter = mSelectBossAdapter

        // hunter list
        view!!.findViewById<RecyclerView>(R.id.hunter_recycler_view).layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        view!!.findViewById<RecyclerView>(R.id.hunter_recycler_view).addItemDecoration(SpaceItemDecoration4(0, DensityUtils.dip2px(context, 12f), 0, 0))
        view!!.findViewById<RecyclerView>(R.id.hunter_recycler_view).adapter = mSelectHunterAdapter

        // Toggles the boss picker. Each time it opens, the candidate list is rebuilt from the
        // cache and the current user, so it reflects the latest state.
        view!!.findViewById<LinearLayout>(R.id.ll_select_boss).setOnClickListener {
            if (view!!.findViewById<ConstraintLayout>(R.id.cl_select_boss).visibility == View.GONE) {
                mSelectBossAdapter.setData(buildBossCandidates())
                mSelectBossAdapter.notifyDataSetChanged()
                view!!.findViewById<ConstraintLayout>(R.id.cl_select_boss).visibility = View.VISIBLE
            } else {
                view!!.findViewById<ConstraintLayout>(R.id.cl_select_boss).visibility = View.GONE
            }
        }

        // Same toggle for hunters, rebuilding from the current seats each time the picker opens.
        view!!.findViewById<LinearLayout>(R.id.ll_select_hunter).setOnClickListener {
            if (view!!.findViewById<ConstraintLayout>(R.id.cl_select_hunter).visibility == View.GONE) {
                mSelectHunterAdapter.setData(buildHunterCandidates())
                mSelectHunterAdapter.notifyDataSetChanged()
                view!!.findViewById<ConstraintLayout>(R.id.cl_select_hunter).visibility = View.VISIBLE
            } else {
                view!!.findViewById<ConstraintLayout>(R.id.cl_select_hunter).visibility = View.GONE
            }
        }
    }

    /**
     * Closes the boss picker, shows the chosen boss's avatar (a default image when there are no
     * portraits) and nickname, and stores the boss's bid.
     */
    private fun showBossInfo(item: VoiceRoomOperateEntity) {
        if (view!!.findViewById<ConstraintLayout>(R.id.cl_select_boss).visibility == View.VISIBLE) {
            view!!.findViewById<ConstraintLayout>(R.id.cl_select_boss).visibility = View.GONE
        }
        if (item.roomMemberEntity.portraits == null) {
            view!!.findViewById<ImageView>(R.id.iv_boss_avatar).setImageResource(R.drawable.voiceroom_gift_iv_mic_list_avatar)
        } else {
            val imageLoader = SkeletonDI.appCmp().getImageLoader()
            imageLoader.displayUrlWithOptions(item.roomMemberEntity.portraits?.normal_80, view!!.findViewById<ImageView>(R.id.iv_boss_avatar), DisplayOptions2.whiteBorderDefaultOptions())
        }

        view!!.findViewById<TextView>(R.id.tv_boss_nickname).text = item.roomMemberEntity.nickname
        val bossChanged = bossBid != item.roomMemberEntity.bid
        bossBid = item.roomMemberEntity.bid

        // Reloads options only after the first load, and only for a different boss. For example,
        // picking the boss already shown, or the first automatic call during setup, sends no
        // request.
        if (!isFirstLoad && bossChanged) {
            presenter.loadDispatchOptions(bossBid,hunterBid, roomId)
        }
    }

    /**
     * Hunter counterpart of showBossInfo. A different hunter after the first load reloads the
     * options with the new hunterBid.
     */
    private fun showHunterInfo(item: VoiceRoomOperateEntity) {
        if (view!!.findViewById<ConstraintLayout>(R.id.cl_select_hunter).visibility == View.VISIBLE) {
            view!!.findViewById<ConstraintLayout>(R.id.cl_select_hunter).visibility = View.GONE
        }
        if (item.roomMemberEntity.portraits == null) {
            view!!.findViewById<ImageView>(R.id.iv_hunter_avatar).setImageResource(R.drawable.voiceroom_gift_iv_mic_list_avatar)
        } else {
            val imageLoader = SkeletonDI.appCmp().getImageLoader()
            imageLoader.displayUrlWithOptions(item.roomMemberEntity.portraits?.normal_80, view!!.findViewById<ImageView>(R.id.iv_hunter_avatar), DisplayOptions2.whiteBorderDefaultOptions())
        }

        view!!.findViewById<TextView>(R.id.tv_hunter_nickname).text = item.roomMemberEntity.nickname
        val hunterChanged = hunterBid != item.roomMemberEntity.bid
        hunterBid = item.roomMemberEntity.bid

        if (!isFirstLoad && hunterChanged) {
            presenter.loadDispatchOptions(bossBid, hunterBid, roomId)
        }
    }

    /**
     * Ignores taps on the category that is already selected. Otherwise it moves the selection
     * flag, replaces the service list with that category's services and picks a service.
     */
    private fun selectCategory(item: CreateOrderOption) {
        if (!item.hunterCategory.selected) {
            mGameAdapter.items.filter { it is CreateOrderOption }.forEach { (it as CreateOrderOption).hunterCategory.selected = false }// 标记所有游戏为未选中
            selectedCategoryId = item.hunterCategory.categoryId// 标记当前游戏为选中
            item.hunterCategory.selected = true
            mGameAdapter.notifyDataSetChanged()

            val serviceList: MutableList<HunterService> = ArrayList()
            serviceList.addAll(item.hunterServiceList.map { it.hunterService })
            mServiceAdapter.items = serviceList
            mServiceAdapter.notifyDataSetChanged()
            // Prefers a service that is already flagged selected or whose id matches
            // selectedServiceId (from the cache or an earlier pick). If neither exists, it falls
            // back to the first service.
            val lastServiceId = mServiceAdapter.items.firstOrNull { it is HunterService && (it.selected || it.id == selectedServiceId) }
            if (lastServiceId == null) {
                selectService(mServiceAdapter.items[0] as HunterService)
            } else {
                selectService(lastServiceId as HunterService)
            }
        }
    }

    /**
     * Clears every flag first, so at most one service shows as selected, and records its id for
     * createOrder.
     */
    private fun selectService(service: HunterService) {
        mServiceAdapter.items.filter { it is HunterService }.forEach { (it as HunterService).selected = false } // 标记所有服务为未选中
        service.selected = true // 标记当前服务为选中
        selectedServiceId = service.id
        mServiceAdapter.notifyDataSetChanged()
    }

    /**
     * 已加入房间（选麦后）的用户中过滤出猎人
     */
    private fun buildHunterCandidates(): List<VoiceRoomOperateEntity> {
        // Builds the list from seated members whose roleType is neither -1 nor 3, then appends the
        // current user. With no such members, the list holds only the current user, or a
        // placeholder entry with an empty bid and no portrait.
        val hunterCandidates = ArrayList<VoiceRoomOperateEntity>()
        val dummy = VoiceRoomOperateEntity().apply {
            roomMemberEntity = VoiceRoomMemberEntity().apply {
                nickname = "当前麦上无可选择的猎人"
                bid = ""
                portraits = null
            }
        }

        val candidates = VoiceRoomManager.roomInfoManager.getSeatOperateListFiltered().filter { it.roomMemberEntity.roleType != -1 && it.roomMemberEntity.roleType != 3 }.toMutableList()
        if (!candidates.isNullOrEmpty()) {
            hunterCandidates.addAll(candidates)
            VoiceRoomManager.roomInfoManager.getSelfOperateEntity()?.let { hunterCandidates.add(it) }
        } else {
            if (VoiceRoomManager.roomInfoManager.getSelfOperateEntity() == null) {
                hunterCandidates.add(dummy)
            } else {
                VoiceRoomManager.roomInfoManager.getSelfOperateEntity()?.let { hunterCandidates.add(it) }
            }
        }

        // Shows the candidate whose bid matches hunterBid, or the first one. As a side effect this
        // updates hunterBid and the header every time the list is built.
        if (!hunterBid.isNullOrEmpty()) {
            val current = hunterCandidates.firstOrNull { it.roomMemberEntity.bid == hunterBid }
            showHunterInfo(current ?: hunterCandidates.first())
        } else {
            showHunterInfo(hunterCandidates.first())
        }

        return hunterCandidates
    }

    /**
     * 老板候选列表，包含缓存中上次派单的老板
     */
    private fun buildBossCandidates(): List<VoiceRoomOperateEntity> {
        // Lists the boss cached from the last dispatch, unless that is the current user, followed
        // by the current user. The list is empty only when neither exists.
        val bossCandidates = ArrayList<VoiceRoomOperateEntity>()
        val cache = SkeletonDI.appCmp().getCache()
        val lastBoss = cache.get("dispatch_last_dispatch_boss_info" + roomId, "")
        val me = VoiceRoomManager.roomInfoManager.getSelfOperateEntity()
        if (lastBoss.isNotEmpty()) {
            val json = SkeletonDI.appCmp().getGson()
            val bossInfo = json.fromJson<VoiceRoomOperateEntity>(lastBoss, VoiceRoomOperateEntity::class.java)
            if (bossInfo != null && bossInfo.roomMemberEntity.bid != (me?.roomMemberEntity?.bid ?: "")) {
                bossCandidates.add(bossInfo)
            }
        }
        me?.let { bossCandidates.add(me) }

        // Shows the entry matching bossBid, or the first. An empty list leaves the header and
        // bossBid unchanged.
        if (!bossBid.isNullOrEmpty()) {
            val current = bossCandidates.firstOrNull { it.roomMemberEntity.bid == bossBid }
            (current ?: bossCandidates.firstOrNull())?.let { showBossInfo(it) }
        } else {
            bossCandidates.firstOrNull()?.let { showBossInfo(it) }
        }

        return bossCandidates
    }

    /**
     * The loading state appears only before the first options arrive. Later loads, and every false
     * call, just hide the status layout.
     */
    override fun setOrderEnabled(isLoading: Boolean) {
        if (isLoading && isFirstLoad) {
            view!!.findViewById<AllStatusLayout>(R.id.layout_all_status).showLoadingStatus()
        } else {
            view!!.findViewById<AllStatusLayout>(R.id.layout_all_status).hideStatus()
        }
    }

    /**
     * True shows the empty state; false hides it.
     */
    override fun setConfirmEnabled(isEmpty: Boolean) {
        if (isEmpty) {
            view!!.findViewById<AllStatusLayout>(R.id.layout_all_status).showEmptyStatus()
        } else {
            view!!.findViewById<AllStatusLayout>(R.id.layout_all_status).hideStatus()
        }
    }

    /**
     * True shows the empty state built with -1 and a click listener that does nothing; false hides
     * it.
     */
    override fun setCancelEnabled(isError: Boolean) {
        if (isError) {
            view!!.findViewById<AllStatusLayout>(R.id.layout_all_status).setEmptyStatus(-1, View.OnClickListener { })
        } else {
            view!!.findViewById<AllStatusLayout>(R.id.layout_all_status).hideStatus()
        }
    }

    /**
     * True shows the network-error state with a click listener that does nothing, so it offers no
     * retry from here.
     */
    override fun setPriceVisible(isNetError: Boolean) {
        if (isNetError) {
            view!!.findViewById<AllStatusLayout>(R.id.layout_all_status).setNetworkErrorEmptyStatus(View.OnClickListener { })
        } else {
            view!!.findViewById<AllStatusLayout>(R.id.layout_all_status).hideStatus()
        }
    }

    /**
     * First arrival of options clears isFirstLoad, which enables reloads on later boss or hunter
     * changes. A non-empty list is shown with its first category selected automatically.
     */
    override fun setOrderOptions(datas: MutableList<CreateOrderOption>) {
        isFirstLoad = false
        view!!.findViewById<AllStatusLayout>(R.id.layout_all_status).hideStatus()
        if (datas.isEmpty()) {
            view!!.findViewById<AllStatusLayout>(R.id.layout_all_status).showEmptyStatus()
        } else {
            with(mGameAdapter) {
                items = datas
                notifyDataSetChanged()
                selectCategory(datas[0])
            }
        }
    }

    /**
     * Called after a successful create: shows a success toast and closes the dialog. The message
     * argument is not used.
     */
    override fun setOrderTitle(msg: String) {
        ToastUtils3.show(activity, getString(R.string.tv_create_order_success))
        dismiss()
    }

    /**
     * Shows the message from the presenter, or a generic network warning when it is empty.
     */
    override fun setOrderNote(msg: String) {
        if (TextUtils.isEmpty(msg)) {
            ToastUtils3.show(activity, getString(R.string.tv_net_warning))
        } else {
            ToastUtils3.show(activity, msg)
        }
    }

    /**
     * Any showing loading dialog is cancelled before the submit state is shown again, so repeated
     * true calls do not stack it.
     */
    override fun setSubmitEnabled(isSubmitting: Boolean) {
        if (isSubmitting) {
            if (loadingDialog != null && loadingDialog.isShowing) {
                loadingDialog.cancel()
            }
            loadingDialog.showState(163, getString(R.string.tv_creating_order))
            loadingDialog.show()
        } else {
            if (loadingDialog != null && loadingDialog.isShowing) {
                loadingDialog.cancel()
            }
        }
    }

    /**
     * 下单数量变化监听
     */
    private inner class CountWatcher : TextWatcher {

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

        /**
         * Keeps purchaseCount, the ± buttons and the total in step with the typed count. An empty
         * field, which deletions can produce, counts as 1 and disables −, while the field itself
         * stays empty.
         */
        override fun afterTextChanged(s: Editable) {
            if (!s.isEmpty()) {
                val count = view!!.findViewById<EditText>(R.id.edt_count).text.toString().toInt()
                view!!.findViewById<TextView>(R.id.tv_decrease_item).isEnabled = count > 1
                view!!.findViewById<TextView>(R.id.tv_add_item).isEnabled = count < MAX_COUNT
                purchaseCount = count
                view!!.findViewById<TextView>(R.id.tv_total_price).setText(((unitPrice * purchaseCount)).toString() + getString(R.string.tv_yuan_unit))
            } else {
                view!!.findViewById<TextView>(R.id.tv_decrease_item).isEnabled = false
                purchaseCount = 1
                view!!.findViewById<TextView>(R.id.tv_total_price).setText((unitPrice * purchaseCount).toString() + getString(R.string.tv_yuan_unit))
            }
        }
    }

    /**
     * 下单数量输入筛选器
     */
    private inner class NumberRangeFilter(min: String, max: String) : InputFilter {

        /**
         * Parsed once from the constructor strings; here that range is 1 to 999.
         */
        private var minValue = 0
        private var maxValue = 0

        init {
            minValue = Integer.parseInt(min)
            maxValue = Integer.parseInt(max)
        }

        /**
         * The filter checks the text that would result from the edit. Returning null
         * accepts the input, and returning "" drops it, including any non-numeric result.
         */
        override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
            try {
                // Parses the text the field would hold after the edit. For example, "99" + "9"
                // gives 999 and is accepted, while "999" + "9" gives 9999 and is rejected. A
                // deletion has an empty source, so returning "" still lets it happen.
                val input = Integer.parseInt(dest.replaceRange(dstart, dend, source.subSequence(start, end)).toString())
                if (isInRange(minValue, maxValue, input)) {
                    return null
                }
            } catch (nfe: NumberFormatException) {
            }
            return ""
        }

        private fun isInRange(min: Int, max: Int, value: Int): Boolean {
            // Accepts either bound order. With min 1 and max 999 the range is inclusive, so 0 is
            // rejected and 1 and 999 pass.
            return if (max > min) value in min..max else value >= max && value <= min
        }
    }

    /**
     * 单价实时计算监听
     */
    private inner class PriceWatcher : TextWatcher {

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

        /**
         * Updates unitPrice as the user types; an empty field keeps the last value. The minimum of
         * 5 is enforced only when create is tapped.
         */
        override fun afterTextChanged(s: Editable) {
            if (!s.isEmpty()) {
                unitPrice = s.toString().toInt()
                view!!.findViewById<TextView>(R.id.tv_total_price).setText(((unitPrice * purchaseCount)).toString() + getString(R.string.tv_yuan_unit))
            }
        }
    }

    /**
     * One row per boss candidate. The constructor builds the first list, which also runs
     * showBossInfo, and the name is highlighted when its bid equals bossBid.
     */
    private inner class SelectBossAdapter : BaseRecyclerAdapter<VoiceRoomOperateEntity>(this@DispatchCreateOrderDialog.activity, R.layout.item_dispatch_select_user, buildBossCandidates()) {
        override fun convert(holder: ViewHolder?, item: VoiceRoomOperateEntity?, position: Int) {
            holder?.let { holder.getView<TextView>(R.id.tv_hunter_name)?.text = item?.roomMemberEntity?.nickname }
            holder?.let { holder.getView<TextView>(R.id.tv_hunter_name)?.isSelected = item?.roomMemberEntity?.bid == bossBid }
            if (item?.roomMemberEntity?.portraits == null) {
                holder?.getView<ImageView>(R.id.iv_hunter_avatar)?.setImageResource(R.drawable.voiceroom_gift_iv_mic_list_avatar)
            } else {
                val imageLoader = SkeletonDI.appCmp().getImageLoader()
                imageLoader.displayUrlWithOptions(item?.roomMemberEntity?.portraits?.normal_80, holder?.getView<ImageView>(R.id.iv_hunter_avatar), DisplayOptions2.whiteBorderDefaultOptions())
            }

            // Tapping a row makes that candidate the boss, collapses the picker and may reload the
            // options.
            holder?.convertView?.setOnClickListener {
                item?.let {
                    showBossInfo(it)
                }
            }
        }
    }

    /**
     * Hunter counterpart of SelectBossAdapter. It highlights the row matching hunterBid, and a tap
     * goes to showHunterInfo.
     */
    private inner class SelectHunterAdapter : BaseRecyclerAdapter<VoiceRoomOperateEntity>(this@DispatchCreateOrderDialog.activity, R.layout.item_dispatch_select_user, buildHunterCandidates()) {
        override fun convert(holder: ViewHolder?, item: VoiceRoomOperateEntity?, position: Int) {
            holder?.let { holder.getView<TextView>(R.id.tv_hunter_name)?.text = item?.roomMemberEntity?.nickname }
            holder?.let { holder.getView<TextView>(R.id.tv_hunter_name)?.isSelected = item?.roomMemberEntity?.bid == hunterBid }
            if (item?.roomMemberEntity?.portraits == null) {
                holder?.getView<ImageView>(R.id.iv_hunter_avatar)?.setImageResource(R.drawable.voiceroom_gift_iv_mic_list_avatar)
            } else {
                val imageLoader = SkeletonDI.appCmp().getImageLoader()
                imageLoader.displayUrlWithOptions(item?.roomMemberEntity?.portraits?.normal_80, holder?.getView<ImageView>(R.id.iv_hunter_avatar), DisplayOptions2.whiteBorderDefaultOptions())
            }

            holder?.convertView?.setOnClickListener {
                item?.let {
                    showHunterInfo(it)
                }
            }
        }
    }
}
