/*
 * Shows a form for creating a dispatch order in a voice room and sends it through DemandPresenter.
 * The user picks a game category and one of its service types, a sex preference, an order mode, a
 * count, a unit price, an optional remark and an optional union limit. Presenter results come back
 * through the DispatchServiceView overrides. showServiceList fills the category grid and
 * auto-selects the first category, which then fills the service row. Listeners and text watchers
 * share the form fields and recompute the total as unitPrice * count whenever either changes.
 * After a successful send, showOrderDemands stores the order in the cache under keys suffixed with
 * roomId, and initData and the create-order button read those keys later.
 */
package unnamed

import android.graphics.Rect
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.privetix.hunter.voicerecptionhall.R
import com.privetix.hunter.voicerecptionhall.interfaces.IBaseVoiceRoomOperateManager
import com.privetix.hunter.voicerecptionhall.model.entity.CategoryServiceEntity
import com.privetix.hunter.voicerecptionhall.model.entity.HunterSystemCategoryServiceType
import com.privetix.skeleton.modules.voicereceptionhall.entity.DispatchOrderDemandsEntity
import com.privetix.ui.statusview.AllStatusLayout
import com.privetix.ui.view.switchbutton.SwitchButton
import me.drakeet.multitype.MultiTypeAdapter
import kotlin.math.max
import kotlin.math.min

class DispatchEditOrderFragment : BaseFragment(), DispatchServiceView {
    /**
     * Preferred sex: 0 for the "all" button, 1 for male, 2 for female. It is sent to the presenter
     * unchanged.
     */
    private var sex = 0
    /**
     * Number of units ordered. CountTextWatcher and updateCount keep it in step with edt_count,
     * and every total-price label is unitPrice * count.
     */
    private var count = 1
    /**
     * initData always overwrites this with the cached price or 5 before anything is shown, so 30
     * never reaches the screen.
     */
    private var unitPrice = 30
    /**
     * The first six categories, shown while the grid is collapsed. showServiceList only fills it
     * when more than six arrive.
     */
    private var categoryList: MutableList<CategoryServiceEntity> = mutableListOf()
    /**
     * The complete category list, shown when the grid is expanded or when there are six or fewer
     * categories.
     */
    private var allCategories: MutableList<CategoryServiceEntity> = mutableListOf()
    /**
     * Toggled by iv_more_game. It decides whether the next tap shows allCategories or
     * categoryList.
     */
    private var gameListCollapsed = true
    /**
     * Global layout events fire many times while the keyboard is open. This flag makes the layout
     * listener scroll only once when the keyboard appears and reset only once when it hides.
     */
    private var keyboardShown = false
    private var callback: DispatchCallback? = null
    /**
     * Created on the first remark click and reused by later clicks.
     */
    private var keyboard: VoiceRoomKeyboardManager? = null
    /**
     * Held so onDestroyView can remove the same listener instance from the container's
     * ViewTreeObserver.
     */
    private var keyboardLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    private var limitUnion = 0 // 0是不限制， 1是限制
    /**
     * Ids of the selected category and service type. They stay 0 until selectCategory and
     * selectServiceType run.
     */
    private var categoryId = 0
    private var serviceTypeId = 0
    private var orderMode = 1 // 1是按局,2是按时

    /**
     * Upper bound for count, used by RangeInputFilter, updateCount and CountTextWatcher.
     */
    private val maxCount = 999
    /**
     * Order type from the arguments, defaulting to 1. A value of 2 relabels the round-mode button,
     * and the value is also passed to the presenter and cached after a send.
     */
    private val type: Int by lazy {
        arguments?.getInt(ARG_TYPE, 1) ?: 1
    }
    private val roomId: String by lazy {
        arguments?.getString(ARG_ROOM_ID) ?: ""
    }
    /**
     * Group id as a string. initData only shows the "more conditions" entry when it parses to a
     * number above 0.
     */
    private val groupId: String by lazy {
        arguments?.getString(ARG_GROUP_ID) ?: ""
    }
    /**
     * Placeholder text for the remark label. submitDispatch compares the label with it to send an
     * empty remark instead of the placeholder.
     */
    private val emptyText: String by lazy {
        getString(R.string.tv_remark_empty_text)
    }
    /**
     * Category grid with three columns laid out vertically.
     */
    private val mGameLayoutManager: GridLayoutManager by lazy {
        GridLayoutManager(context, 3, RecyclerView.VERTICAL, false)
    }
    private val mServiceLayoutManager: LinearLayoutManager by lazy {
        LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
    }
    /**
     * Adapter for the category grid. A click on an item goes to selectCategory, and the adapter
     * starts with an empty list until showServiceList supplies items.
     */
    private val mGameAdatper: MultiTypeAdapter by lazy {
        MultiTypeAdapter().apply {
            register(CategoryServiceEntity::class.java, CategoryServiceOptionAdapter().apply {
                setOnItemClickListener(object : CategoryServiceOptionAdapter.OnCategoryServiceClickListener {
                    override fun onItemClick(position: Int, item: CategoryServiceEntity) {
                        selectCategory(item)
                    }
                })
            })
            setItems(ArrayList<Any>())
        }
    }
    /**
     * Adapter for the horizontal service-type row. It is filled by selectCategory, and a click
     * goes to selectServiceType.
     */
    private val mServiceAdapter: MultiTypeAdapter by lazy {
        MultiTypeAdapter().apply {
            register(HunterSystemCategoryServiceType::class.java, SystemCategoryServiceOptionAdapter().apply {
                setOnItemClickListener(object : SystemCategoryServiceOptionAdapter.OnSystemCategoryServiceClickListener {
                    override fun onItemClick(position: Int, item: HunterSystemCategoryServiceType) {
                        selectServiceType(item)
                    }
                })
            })
            setItems(ArrayList<Any>())
        }
    }
    /**
     * The presenter is built and attached with this fragment as its view on first access, which
     * happens in onViewCreated.
     */
    private val presenter: DemandPresenter by lazy {
        DemandPresenter().apply {
            attachView(getPresenterManager(), this@DispatchEditOrderFragment)
        }
    }
    private val loadingDialog: LoadingDialog2 by lazy {
        LoadingDialog2(context)
    }
    /**
     * Remark text confirmed through the remark keyboard. iv_clear_text clears it, and
     * RemarkClickListener puts it back into the keyboard when it is reopened.
     */
    private var remark: String = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dispatch_fragment_edit_order, container, false)
    }

    /**
     * initData must run before bindClickListeners and the presenter call, because it sets the
     * price field and wires the lists that the later callbacks fill.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
        bindClickListeners()
        val container = view.findViewById<ConstraintLayout>(R.id.cl_container)
        val countInput = view.findViewById<EditText>(R.id.edt_count)
        observeKeyboardScroll(container, countInput)
        // Results arrive asynchronously through the view callbacks below, mainly showServiceList.
        presenter.loadOrderDemands(roomId, type)
    }

    // 软键盘弹出时滚动布局，让输入框露出来；收起时恢复
    fun observeKeyboardScroll(main: View, scroll: View) {
        // The keyboard counts as shown when the area hidden below the visible frame is more than a
        // quarter of the root height. For example, with a root of 2000 and a visible bottom of
        // 1200, the hidden part is 800, which exceeds 500. If the count field's bottom is at 1400,
        // the container scrolls by 200. A field already above the keyboard gives a negative
        // distance, which max clamps to 0.
        val listener = object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val rect = Rect()
                main.getWindowVisibleDisplayFrame(rect)
                val screenHeight = main.rootView.height
                val keypadHeight = screenHeight - rect.bottom
                if (keypadHeight > screenHeight / 4) {
                    val location = IntArray(2)
                    scroll.getLocationInWindow(location)
                    val scrollViewBottom = location[1] + scroll.height
                    val scrollDistance = scrollViewBottom - rect.bottom
                    // Scrolling only on the hidden-to-shown change keeps repeated layout passes
                    // from scrolling the container again while the keyboard stays open.
                    if (!keyboardShown) {
                        main.scrollTo(0, max(scrollDistance, 0))
                        keyboardShown = true
                    }
                } else {
                    // When the keyboard hides, the scroll is reset only if it was applied, so
                    // ordinary layout passes do not touch the container.
                    if (keyboardShown) {
                        main.scrollTo(0, 0)
                        keyboardShown = false
                    }
                }
            }
        }
        keyboardLayoutListener = listener
        main.viewTreeObserver.addOnGlobalLayoutListener(listener)
    }

    /**
     * Wires every control on the form. The three sex buttons and the two mode buttons each act as
     * an exclusive group: a click sets the field and marks only that button as selected.
     */
    fun bindClickListeners() {
        view!!.findViewById<TextView>(R.id.tv_sex_all).setOnClickListener {
            sex = 0
            view!!.findViewById<TextView>(R.id.tv_sex_all).isSelected = true
            view!!.findViewById<TextView>(R.id.tv_sex_male).isSelected = false
            view!!.findViewById<TextView>(R.id.tv_sex_female).isSelected = false
        }
        view!!.findViewById<TextView>(R.id.tv_sex_male).setOnClickListener {
            sex = 1
            view!!.findViewById<TextView>(R.id.tv_sex_all).isSelected = false
            view!!.findViewById<TextView>(R.id.tv_sex_male).isSelected = true
            view!!.findViewById<TextView>(R.id.tv_sex_female).isSelected = false
        }
        view!!.findViewById<TextView>(R.id.tv_sex_female).setOnClickListener {
            sex = 2
            view!!.findViewById<TextView>(R.id.tv_sex_all).isSelected = false
            view!!.findViewById<TextView>(R.id.tv_sex_male).isSelected = false
            view!!.findViewById<TextView>(R.id.tv_sex_female).isSelected = true
        }
        view!!.findViewById<TextView>(R.id.tv_add_item).setOnClickListener {
            updateCount(1)
        }
        view!!.findViewById<TextView>(R.id.tv_decrease_item).setOnClickListener {
            updateCount(-1)
        }
        view!!.findViewById<TextView>(R.id.tv_mode_round).setOnClickListener {
            orderMode = 1
            view!!.findViewById<TextView>(R.id.tv_mode_round).isSelected = true
            view!!.findViewById<TextView>(R.id.tv_mode_hour).isSelected = false
        }
        view!!.findViewById<TextView>(R.id.tv_mode_hour).setOnClickListener {
            orderMode = 2
            view!!.findViewById<TextView>(R.id.tv_mode_round).isSelected = false
            view!!.findViewById<TextView>(R.id.tv_mode_hour).isSelected = true
        }
        // One-way reveal: the entry hides itself and shows the union-limit row, and nothing in
        // this code hides that row again.
        view!!.findViewById<TextView>(R.id.tv_more_condition).setOnClickListener {
            view!!.findViewById<TextView>(R.id.tv_more_condition).visibility = View.GONE
            view!!.findViewById<LinearLayout>(R.id.layout_item_limit_union).visibility = View.VISIBLE
        }
        view!!.findViewById<LinearLayout>(R.id.layout_item_remark).setOnClickListener(RemarkClickListener())
        view!!.findViewById<SwitchButton>(R.id.sb_limit_union).setOnCheckedChangeListener { buttonView, isChecked -> limitUnion = if (isChecked) 1 else 0 }
        // Guarded against taps less than 1000 ms apart. The count is checked first, then the
        // price, and submitDispatch runs only when both pass.
        view!!.findViewById<TextView>(R.id.tv_dispatch_order).setOnClickListener {
            if (!ClickGuard.isFastDoubleClickById(it.id, 1000)) {
                // An empty count or one below 1 resets the field and count to 1, refreshes the
                // total and shows a toast. The order is not sent, so the user has to tap again.
                if (view!!.findViewById<EditText>(R.id.edt_count).text.isNullOrEmpty() || view!!.findViewById<EditText>(R.id.edt_count).text.toString().toInt() < 1) {
                    SkeletonDI.appCmp().toastHelper.show(getString(R.string.tv_num_less_1))
                    view!!.findViewById<EditText>(R.id.edt_count).setText("1")
                    view!!.findViewById<EditText>(R.id.edt_count).setSelection(view!!.findViewById<EditText>(R.id.edt_count).length())
                    count = 1
                    view!!.findViewById<TextView>(R.id.tv_total_price).text = "${unitPrice * count}${getString(R.string.tv_yuan_unit)}"
                } else {
                    // Prices below 5 are raised to 5. For example, entering 3 with count 2 sets
                    // the field to 5, shows a total of 10, shows a toast and returns without
                    // sending.
                    if (view!!.findViewById<EditText>(R.id.et_price).text.isNullOrEmpty() || view!!.findViewById<EditText>(R.id.et_price).text.toString().toInt() < 5) {
                        view!!.findViewById<EditText>(R.id.et_price).setText("5")
                        unitPrice = 5
                        view!!.findViewById<EditText>(R.id.et_price).setSelection(view!!.findViewById<EditText>(R.id.et_price).length())
                        view!!.findViewById<TextView>(R.id.tv_total_price).text = "${unitPrice * count}${getString(R.string.tv_yuan_unit)}"
                        SkeletonDI.appCmp().toastHelper.show(getString(R.string.tv_price_interval))
                        return@setOnClickListener
                    }
                    submitDispatch()
                }
            }
        }
        // Clears the remark and restores the placeholder. The clear icon hides until a non-empty
        // remark is confirmed again.
        view!!.findViewById<ImageView>(R.id.iv_clear_text).setOnClickListener {
            view!!.findViewById<TextView>(R.id.tv_remark_input).text = emptyText
            remark = ""
            view!!.findViewById<ImageView>(R.id.iv_clear_text).visibility = View.GONE
        }
        // Creating an order needs a boss on the first seat, a boss cached by a previous successful
        // dispatch in this room, and at least one seat whose member roleType is neither -1 nor 3.
        view!!.findViewById<TextView>(R.id.tv_create_order).setOnClickListener {
            if (!ClickGuard.isFastDoubleClickById(it.id, 1000)) {
                // 创建订单有条件： 1、选择麦上老板，2、发送过派单
                val selectedBoss = VoiceRoomManager.getRoomInfoManager().getSeatOneOperateEntity()
                // This key is written by showOrderDemands. An empty result means no dispatch has
                // succeeded for this roomId.
                val bossCache = SkeletonDI.appCmp().cache.get("dispatch_last_dispatch_boss_info$roomId", "")
                if (selectedBoss == null || bossCache == "") {
                    val msg = getString(R.string.toast_no_boss_select)
                    ToastUtils3.showToast(activity, msg)
                    return@setOnClickListener
                }
                if (VoiceRoomManager.getRoomInfoManager().getSeatOperateListFiltered().none { it.roomMemberEntity.roleType != -1 && it.roomMemberEntity.roleType != 3 }) {
                    // 当前没有陪玩可选
                    val msg = getString(R.string.toast_no_hunter_select)
                    ToastUtils3.showToast(activity, msg)
                    return@setOnClickListener
                }
                // The callback runs before the seat nickname is shown. The nickname step is
                // skipped if either OperateManagerProvider or its voice room view returns null.
                callback?.onConfirm()
                val chatActionManager: IBaseVoiceRoomOperateManager? = OperateManagerProvider.getInstance()
                if (chatActionManager != null) {
                    val manager: VoiceRoomView? = chatActionManager.getVoiceRoomView()
                    if (manager != null) {
                        manager.showSeatNickname(2, selectedBoss.roomMemberEntity.bid)
                    }
                }
            }
        }
    }

    /**
     * Restores the last unit price for this room from the cache and sets the default selections
     * and the initial total. It also enables the create-order button only shortly after a
     * dispatch. It uses view!!, so it must run after the view exists.
     */
    fun initData() {
        // A cached value of 0 means no price was stored for this room, so the field falls back to
        // 5.
        val cache = SkeletonDI.appCmp().cache.get("dispatch_last_dispatch_unit_price$roomId", 0)
        unitPrice = cache
        if (unitPrice == 0) {
            view!!.findViewById<EditText>(R.id.et_price).setText("5")
            unitPrice = 5
        } else {
            view!!.findViewById<EditText>(R.id.et_price).setText(unitPrice.toString())
        }
        if (TextUtils.isEmpty(groupId) || groupId.toInt() <= 0) {
            view!!.findViewById<TextView>(R.id.tv_more_condition).visibility = View.GONE
        } else {
            view!!.findViewById<TextView>(R.id.tv_more_condition).visibility = View.VISIBLE
        }
        setupGameList()
        view!!.findViewById<TextView>(R.id.tv_sex_all).isSelected = true
        view!!.findViewById<TextView>(R.id.tv_mode_round).isSelected = true
        // For type 2 the round-mode button gets a different label. orderMode still starts at 1.
        if (type == 2) {
            view!!.findViewById<TextView>(R.id.tv_mode_round).text = "次"
        }
        setupCountInput()
        view!!.findViewById<TextView>(R.id.tv_remark_input).text = emptyText
        // The initial total uses count 1. For example, a cached price of 20 shows 20 followed by
        // the currency unit.
        view!!.findViewById<TextView>(R.id.tv_total_price).text = "${unitPrice * count}${getString(R.string.tv_yuan_unit)}"
        // 上一次派单时间不超过1小时才启用下单按钮
        val lastDispatchTime = SkeletonDI.appCmp().cache.get("dispatch_last_dispatch_time$roomId", 0L)
        val now = System.currentTimeMillis()
        view!!.findViewById<TextView>(R.id.tv_create_order).isEnabled = (now - lastDispatchTime) <= (3600 * 1000)
    }

    /**
     * Attaches the layout managers, spacing decorations and adapters to both lists. It also makes
     * iv_more_game swap the grid between the full list and the first six, flipping the arrow icon.
     */
    fun setupGameList() {
        view!!.findViewById<RecyclerView>(R.id.recycler_view_game_type).apply {
            layoutManager = mGameLayoutManager
            addItemDecoration(SpaceItemDecoration4(0, DensityUtils.dip2px(this@DispatchEditOrderFragment.context, 12f), 0, DensityUtils.dip2px(this@DispatchEditOrderFragment.context, 12f)))
            adapter = mGameAdatper
        }
        view!!.findViewById<RecyclerView>(R.id.recycler_view_order_type).apply {
            layoutManager = mServiceLayoutManager
            addItemDecoration(SpaceItemDecoration(DensityUtils.dip2px(this@DispatchEditOrderFragment.context, 12f)))
            adapter = mServiceAdapter
        }
        view!!.findViewById<ImageView>(R.id.iv_more_game).setOnClickListener {
            if (gameListCollapsed) {
                mGameAdatper.setItems(allCategories)
                mGameAdatper.notifyDataSetChanged()
                gameListCollapsed = false
                view!!.findViewById<ImageView>(R.id.iv_more_game).setImageResource(R.drawable.dispatch_ic_more_game_arrow_up)
            } else {
                mGameAdatper.setItems(categoryList)
                mGameAdatper.notifyDataSetChanged()
                gameListCollapsed = true
                view!!.findViewById<ImageView>(R.id.iv_more_game).setImageResource(R.drawable.dispatch_ic_more_game_arrow_down)
            }
        }
    }

    /**
     * Only the count field gets RangeInputFilter, so only values from 1 to maxCount can be typed
     * there. The price field gets just a watcher.
     */
    private fun setupCountInput() {
        view!!.findViewById<EditText>(R.id.edt_count).filters = arrayOf<InputFilter>(RangeInputFilter("1", "$maxCount"))
        view!!.findViewById<EditText>(R.id.edt_count).addTextChangedListener(CountTextWatcher())
        view!!.findViewById<EditText>(R.id.et_price).addTextChangedListener(PriceTextWatcher())
    }

    /**
     * An empty field counts as 0. The result is clamped to 0..maxCount: at 999, +1 stays at 999
     * and disables the add button, and at 1, -1 gives 0 and disables the decrease button.
     */
    private fun updateCount(delta: Int) {
        val currentCount = if (view!!.findViewById<EditText>(R.id.edt_count).text.isNullOrEmpty()) 0 else view!!.findViewById<EditText>(R.id.edt_count).text.toString().toInt()
        val newCount = min(max(currentCount + delta, 0), maxCount)
        view!!.findViewById<TextView>(R.id.tv_decrease_item).isEnabled = newCount > 0
        view!!.findViewById<TextView>(R.id.tv_add_item).isEnabled = newCount < maxCount
        // setText also fires CountTextWatcher, which sets count and the total again from the
        // field.
        view!!.findViewById<EditText>(R.id.edt_count).setText(newCount.toString())
        count = newCount
        // Moves the cursor to the end of the new number.
        view!!.findViewById<EditText>(R.id.edt_count).setSelection(newCount.toString().length)
        view!!.findViewById<TextView>(R.id.tv_total_price).text = "${unitPrice * count}${getString(R.string.tv_yuan_unit)}"
    }

    /**
     * Does nothing if the category is already selected. Otherwise it makes this category the only
     * selected one, records its id, loads its service types into the row and selects either the
     * service already marked as selected or the first one.
     */
    private fun selectCategory(entity: CategoryServiceEntity) {
        if (entity.hunterSystemCategory.selected) {
            return
        }
        mGameAdatper.getItems().forEach {
            if (it is CategoryServiceEntity) {
                it.hunterSystemCategory.selected = false
            }
        }
        entity.hunterSystemCategory.selected = true
        categoryId = entity.hunterSystemCategory.id
        mGameAdatper.notifyDataSetChanged()
        // The service types are copied into a new list, so the adapter holds its own list rather
        // than the entity's.
        val serviceList = mutableListOf<HunterSystemCategoryServiceType>()
        serviceList.addAll(entity.hunterSystemCategoryServiceTypeList)
        mServiceAdapter.setItems(serviceList)
        mServiceAdapter.notifyDataSetChanged()
        // A service type may keep its selected flag from an earlier visit to this category, so
        // switching back restores the earlier choice.
        val selectedService: HunterSystemCategoryServiceType? = mServiceAdapter.getItems().firstOrNull { it is HunterSystemCategoryServiceType && it.selected } as? HunterSystemCategoryServiceType
        if (null == selectedService) {
            val service = mServiceAdapter.getItems()[0] as HunterSystemCategoryServiceType
            selectServiceType(service)
        } else {
            selectServiceType(selectedService)
        }
    }

    /**
     * Clears the flag on every item in the service row, then marks this one and records its id, so
     * exactly one service type is selected.
     */
    private fun selectServiceType(serviceType: HunterSystemCategoryServiceType) {
        mServiceAdapter.getItems().forEach {
            if (it is HunterSystemCategoryServiceType) {
                it.selected = false
            }
        }
        serviceType.selected = true
        serviceTypeId = serviceType.id
        mServiceAdapter.notifyDataSetChanged()
    }

    /**
     * Reads the price straight from the field and sends it multiplied by 100, so 30 is sent as
     * 3000. Count, sex, mode, ids and the union flag come from the fields kept by the listeners.
     */
    private fun submitDispatch() {
        val price = view!!.findViewById<EditText>(R.id.et_price).text.toString().toInt()
        // The placeholder is sent as an empty remark, so only text the user confirmed is sent.
        val remarks = if (view!!.findViewById<TextView>(R.id.tv_remark_input).text.toString() == emptyText) {
            ""
        } else {
            view!!.findViewById<TextView>(R.id.tv_remark_input).text.toString()
        }
        presenter.sendOrderDemand(roomId, type, categoryId, serviceTypeId, price * 100, orderMode, count, sex, limitUnion, remarks)
    }

    /**
     * true shows the loading state of the status layout, and false shows the content.
     */
    override fun setServiceVisible(visible: Boolean) {
        if (visible) {
            view!!.findViewById<AllStatusLayout>(R.id.layout_all_status).showLoading()
        } else {
            view!!.findViewById<AllStatusLayout>(R.id.layout_all_status).showContent()
        }
    }

    /**
     * true shows the empty state, and false shows the content.
     */
    override fun setServiceEnabled(enabled: Boolean) {
        if (enabled) {
            view!!.findViewById<AllStatusLayout>(R.id.layout_all_status).showEmpty()
        } else {
            view!!.findViewById<AllStatusLayout>(R.id.layout_all_status).showContent()
        }
    }

    /**
     * true shows status -1 with a click listener that does nothing, and false shows the content.
     */
    override fun setRefreshEnabled(enabled: Boolean) {
        if (enabled) {
            view!!.findViewById<AllStatusLayout>(R.id.layout_all_status).showStatus(-1, View.OnClickListener { })
        } else {
            view!!.findViewById<AllStatusLayout>(R.id.layout_all_status).showContent()
        }
    }

    /**
     * true shows the network-error empty state with a click listener that does nothing, and false
     * shows the content.
     */
    override fun setSearchEnabled(enabled: Boolean) {
        if (enabled) {
            view!!.findViewById<AllStatusLayout>(R.id.layout_all_status).setNetworkErrorEmptyStatus(View.OnClickListener { })
        } else {
            view!!.findViewById<AllStatusLayout>(R.id.layout_all_status).showContent()
        }
    }

    /**
     * Shows the content first, then the empty state if no categories came back. With more than six
     * categories, for example 8, the grid shows the first 6 and iv_more_game appears. With six or
     * fewer, all are shown, the toggle is hidden and the button row gets a 99dp top margin. The
     * first category is then selected.
     */
    override fun showServiceList(datas: MutableList<CategoryServiceEntity>) {
        view!!.findViewById<AllStatusLayout>(R.id.layout_all_status).showContent()
        if (datas.isEmpty()) {
            view!!.findViewById<AllStatusLayout>(R.id.layout_all_status).showEmpty()
        } else {
            if (datas.size > 6) {
                categoryList = datas.subList(0, 6).toMutableList()
                allCategories = datas.toMutableList()
                view!!.findViewById<ImageView>(R.id.iv_more_game).visibility = View.VISIBLE
                mGameAdatper.setItems(categoryList)
                mGameAdatper.notifyDataSetChanged()
            } else {
                val layoutParams = view!!.findViewById<LinearLayout>(R.id.layout_item_btn).layoutParams as ConstraintLayout.LayoutParams
                layoutParams.topMargin = DensityUtils.dip2px(activity, 99f)
                view!!.findViewById<LinearLayout>(R.id.layout_item_btn).layoutParams = layoutParams
                allCategories = datas.toMutableList()
                view!!.findViewById<ImageView>(R.id.iv_more_game).visibility = View.GONE
                mGameAdatper.setItems(allCategories)
                mGameAdatper.notifyDataSetChanged()
            }
            // Auto-selecting the first category fills the service row and sets categoryId and
            // serviceTypeId, so a dispatch can be sent without tapping either list.
            selectCategory(datas[0])
        }
    }

    /**
     * Success path after sending: shows a toast, stores this order's details in the cache per
     * roomId, refreshes ChatActionManager and notifies the callback. initData reads the time and
     * price keys, and the create-order button reads the boss key.
     */
    override fun showOrderDemands(demandsEntity: DispatchOrderDemandsEntity) {
        val msg = getString(R.string.toast_dispatch_success)
        ToastUtils3.showToast(activity, msg)
        SkeletonDI.appCmp().cache.put("dispatch_last_dispatch_time$roomId", System.currentTimeMillis()) // 记录上次派单的时间
        SkeletonDI.appCmp().cache.put("dispatch_demands_log_id$roomId", demandsEntity.demandsLogId) // 订单ID
        // Stores the label text, which is the placeholder when no remark was entered.
        SkeletonDI.appCmp().cache.put("dispatch_last_dispatch_boss_remark$roomId", view!!.findViewById<TextView>(R.id.tv_remark_input).text.toString()) // 派单备注
        SkeletonDI.appCmp().cache.put("dispatch_last_dispatch_purchase_num$roomId", count) // 上次下单的份数
        SkeletonDI.appCmp().cache.put("dispatch_last_dispatch_unit_price$roomId", unitPrice) // 上次下单的价格
        SkeletonDI.appCmp().cache.put("dispatch_last_dispatch_service_type$roomId", serviceTypeId) // 上次选的服务类型
        SkeletonDI.appCmp().cache.put("dispatch_last_dispatch_category_ID$roomId", categoryId) // 上次选的游戏
        SkeletonDI.appCmp().cache.put("dispatch_last_dispatch_category_type$roomId", type) // 房间游戏的类型
        // 上次选的老板
        val json = SkeletonDI.appCmp().gson.toJson(VoiceRoomManager.getRoomInfoManager().getSeatOneOperateEntity())
        SkeletonDI.appCmp().cache.put("dispatch_last_dispatch_boss_info$roomId", json)
        ChatActionManager.getInstance().refreshAll()
        callback?.onConfirm()
    }

    /**
     * Falls back to a generic failure text when the message is empty.
     */
    override fun setDispatchTip(msg: String) {
        if (TextUtils.isEmpty(msg)) {
            val tip = getString(R.string.tv_dispatch_failed)
            ToastUtils3.showToast(activity, tip)
        } else {
            ToastUtils3.showToast(activity, msg)
        }
    }

    /**
     * Any dialog already showing is cancelled before it is shown again with the dispatching text,
     * so repeated true calls restart it instead of stacking.
     */
    override fun setConfirmVisible(visible: Boolean) {
        if (visible) {
            if (loadingDialog != null && loadingDialog.isShowing) {
                loadingDialog.cancel()
            }
            loadingDialog.showState(163, getString(R.string.tv_dispatching))
            loadingDialog.show()
        } else {
            if (loadingDialog != null && loadingDialog.isShowing) {
                loadingDialog.cancel()
            }
        }
    }

    /**
     * The listener is removed while the view still exists, before super.onDestroyView, because
     * afterwards view would be null.
     */
    override fun onDestroyView() {
        keyboardLayoutListener?.let {
            view?.findViewById<ConstraintLayout>(R.id.cl_container)?.viewTreeObserver?.removeOnGlobalLayoutListener(it)
        }
        keyboardLayoutListener = null
        super.onDestroyView()
    }

    /**
     * Keeps the count field within a numeric range given as strings and parsed once when the
     * filter is built.
     */
    private class RangeInputFilter(min: String, max: String) : InputFilter {
        private val minValue: Int = min.toInt()
        private val maxValue: Int = max.toInt()

        /**
         * Returning null keeps the typed text, while returning "" drops it. A deletion always goes
         * through, because its replacement is already empty.
         */
        override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
            try {
                // Puts the new input in place of the edited range of the current text. For example,
                // "99" plus "9" gives 999, which is kept, and "999" plus "9" is rejected.
                // Non-digit input fails to parse and is rejected.
                val input = dest.replaceRange(dstart, dend, source.subSequence(start, end)).toString().toInt()
                return if (isInRange(minValue, maxValue, input)) {
                    null
                } else {
                    ""
                }
            } catch (nfe: NumberFormatException) {
            }
            // Also reached after a NumberFormatException, so input that does not parse is dropped.
            return ""
        }

        /**
         * Accepts bounds in either order. For example, (999, 1) still accepts 500 because the
         * range is flipped.
         */
        private fun isInRange(min: Int, max: Int, value: Int): Boolean {
            return if (max > min) value in min..max else value in max..min
        }
    }

    /**
     * Keeps count, the plus and minus buttons and the total in step with whatever is in edt_count.
     */
    private inner class CountTextWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable) {
            // An empty field is treated as count 1, so the total still shows unitPrice. Decrease
            // is disabled and add is enabled.
            if (s.isEmpty()) {
                view!!.findViewById<TextView>(R.id.tv_decrease_item).isEnabled = false
                view!!.findViewById<TextView>(R.id.tv_add_item).isEnabled = true
                count = 1
                view!!.findViewById<TextView>(R.id.tv_total_price).text = "${unitPrice * count}${getString(R.string.tv_yuan_unit)}"
            } else {
                // Decrease is enabled only above 1 and add only below maxCount. Typing 1 disables
                // decrease, and typing 999 disables add.
                val i = view!!.findViewById<EditText>(R.id.edt_count).text.toString().toInt()
                view!!.findViewById<TextView>(R.id.tv_decrease_item).isEnabled = i > 1
                view!!.findViewById<TextView>(R.id.tv_add_item).isEnabled = i < maxCount
                count = i
                view!!.findViewById<TextView>(R.id.tv_total_price).text = "${unitPrice * count}${getString(R.string.tv_yuan_unit)}"
            }
        }
    }

    /**
     * Keeps unitPrice and the total in step with the price field.
     */
    private inner class PriceTextWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable) {
            // Clearing the field keeps the last unitPrice. For example, deleting "30" leaves
            // unitPrice at 30 and the total unchanged.
            if (!s.isEmpty()) {
                unitPrice = s.toString().toInt()
                view!!.findViewById<TextView>(R.id.tv_total_price).text = "${unitPrice * count}${getString(R.string.tv_yuan_unit)}"
            }
        }
    }

    /**
     * Opens the shared keyboard for editing the remark, creating it on first use. The keyboard is
     * reset and the hint set on each open, and any saved remark is put back into it.
     */
    private inner class RemarkClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            if (keyboard == null) {
                keyboard = VoiceRoomKeyboardManager(context, view!!.findViewById<RelativeLayout>(R.id.key_board_container))
            }
            keyboard?.setSendButtonText(getString(R.string.tv_confirm))
            keyboard?.reset()
            keyboard?.setHint(getString(R.string.tv_remark_et_hint))
            if (!TextUtils.isEmpty(remark)) {
                keyboard?.setText(remark)
            }
            // Runs when the keyboard's send button is tapped with the entered text.
            keyboard?.setSendClickListener { it ->
                //限制长度
                if (NumberFormatter.countCharacters(it) > 50) {
                    // Text over 50 counted characters triggers a toast and is cut with
                    // substring(0, 50) before being saved.
                    val tip = getString(R.string.text_toast_50_limit)
                    ToastUtils3.showToast(activity, tip)
                    //超过删除超过的字符
                    remark = it.substring(0, 50)
                } else {
                    remark = it
                }
                // The clear icon follows whether the entered text is empty, not the trimmed
                // remark.
                if (it.isEmpty()) {
                    view!!.findViewById<ImageView>(R.id.iv_clear_text).visibility = View.GONE
                } else {
                    view!!.findViewById<ImageView>(R.id.iv_clear_text).visibility = View.VISIBLE
                }
                // Empty input shows the placeholder, which submitDispatch turns back into an empty
                // remark.
                view!!.findViewById<TextView>(R.id.tv_remark_input).text = if (it.isEmpty()) {
                    emptyText
                } else {
                    remark
                }
            }
        }
    }

    /**
     * Argument keys read by the lazy properties type, roomId and groupId.
     */
    companion object {
        const val ARG_TYPE = "type"
        const val ARG_ROOM_ID = "roomId"
        const val ARG_GROUP_ID = "groupId"

        /**
         * The three values go into the arguments Bundle for the lazy properties. The callback is
         * assigned directly to the field on the instance created here.
         */
        fun newInstance(roomId: String, groupId: String, type: Int, dialogCallback: DispatchCallback): DispatchEditOrderFragment {
            val args = Bundle().apply {
                putInt(ARG_TYPE, type)
                putString(ARG_ROOM_ID, roomId)
                putString(ARG_GROUP_ID, groupId)
            }
            return DispatchEditOrderFragment().apply {
                callback = dialogCallback
                arguments = args
            }
        }
    }
}
