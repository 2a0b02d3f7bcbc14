/*
 * Shows a full-width dialog anchored to the bottom where the user picks service categories, a
 * target sex and a union-member limit, adds an optional remark and submits one order for a room.
 * The room id and boss id come from the arguments bundle, which show() sets under the companion
 * keys. Once the view exists, categories load into the shared categories list. The inner adapter
 * renders that list and toggles each entry's isSelected flag on click. submitOrder reads those
 * flags with selectedSex, unionLimited and remark, sends createOrder, and on any response or error
 * shows a toast and closes the dialog.
 */
package unnamed

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.CompoundButton

import com.privetix.skeleton.modules.dynamic.entity.HunterSystemCategoryEntity
import com.privetix.ui.recyclerview.HorizontalPageLayoutManager
import com.privetix.ui.recyclerview.base.PagingScrollHelper
import com.privetix.hunter.voicerecptionhall.R
import com.privetix.hunter.voicerecptionhall.model.VoiceHallBusiness
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.android.synthetic.main.voicehall_dialog_one_step_order.*

/**
 * 房间内一键下单
 *
 */
@Deprecated("用VoiceRoomOneKeyOrderActivity替换")
@SuppressLint("ValidFragment")
class OneStepOrderDialog : DialogFragment() {

    // 可选项目
    private var categories = arrayListOf<HunterSystemCategoryEntity>()
    // Attached to the category list in onViewCreated, after the layout manager and adapter are
    // set.
    private var scrollHelper = PagingScrollHelper()
    // The adapter reads categories directly, so any change to that list must be followed by
    // notifyDataSetChanged.
    private val adapter = OrderCategoryAdapter()

    // 指定性别
    private var selectedSex = 0

    // Mirrors the union switch and is sent to createOrder as 1 when true and 0 when false.
    private var unionLimited = false


    // 订单备注
    private var remark = ""
    // Shown in the remark view whenever remark is empty, but never sent as the remark itself.
    private val remarkHint = "简单说下老板的要求吧，如价格范围"
    // Built on the first remark click and reused afterwards, so the keyboard container gets a
    // single manager.
    private var inputPanel: VoiceRoomKeyboardManager? = null

    // Kept so onDestroyView can dispose a pending order request.
    private var createOrderDisposable: Disposable? = null


    private val httpRequestLazy = lazy { VoiceHallBusiness.getInstance() }
    // Arguments are read on first use, and a missing key yields an empty string. Bosses' ids
    // follow the same rule below.
    private val roomIdLazy = lazy { arguments?.getString(roomIdKey) ?: "" }
    private val bossBidLazy = lazy { arguments?.getString(bossIdKey) ?: "" }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.base_full_screen_dialog)
    }

    override fun onStart() {
        super.onStart()
        // Window settings are applied in onStart because the dialog's window exists by then.
        dialog!!.window.attributes.width = WindowManager.LayoutParams.MATCH_PARENT
        // ADJUST_NOTHING stops the window from resizing when the soft keyboard opens.
        dialog!!.window.setSoftInputMode(
            WindowManager
                .LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        dialog!!.window.setGravity(Gravity.BOTTOM)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.voicehall_dialog_one_step_order, container, false)
    }


    @SuppressLint("RestrictedApi")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val layoutManager = HorizontalPageLayoutManager(3, 3)
        rcy_category_list.layoutManager = layoutManager
        rcy_category_list.adapter = adapter
        scrollHelper.attachToRecyclerView(rcy_category_list)
        rcy_category_list.isHorizontalScrollBarEnabled = true
        // Starts on the "all" view to match the initial selectedSex of 0.
        tv_sex_all.isSelected = true
        // The three sex views behave like a radio group: each click sets selectedSex to 0, 1 or 2
        // and clears the other two views.
        tv_sex_all.setOnClickListener {
            selectedSex = 0
            tv_sex_all.isSelected = true
            tv_sex_male.isSelected = false
            tv_sex_female.isSelected = false
        }

        tv_sex_male.setOnClickListener {
            selectedSex = 1
            tv_sex_all.isSelected = false
            tv_sex_male.isSelected = true
            tv_sex_female.isSelected = false
        }

        tv_sex_female.setOnClickListener {
            selectedSex = 2
            tv_sex_all.isSelected = false
            tv_sex_male.isSelected = false
            tv_sex_female.isSelected = true
        }


        // 限制工会成员
        sb_limit_union.setChecked(unionLimited, false)

        // Keeps unionLimited in step with the switch, so submitOrder reads the current state.
        sb_limit_union.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener{
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                unionLimited = isChecked
            }
        })

        // 订单备注
        tv_remark_input.text = remarkHint


        // 创建订单
        tv_create_order.setOnClickListener {
            submitOrder()
        }

        // 备注输入框
        rl_remark_item.setOnClickListener(RemarkClickListener())

        // Tapping the area outside the panel closes the dialog.
        dialog_outside.setOnClickListener {
            dismiss()
        }

        // Loading starts last, after the adapter is attached, so refreshList has a list to redraw.
        loadCategories()
    }

    private fun loadCategories() {

        // 查询订单可选项目
        getHttpRequest().homeCategories
                .subscribeBy(onNext = {
                    categories.run {
                        // The hot list is appended before the other list, and the grid shows items
                        // in that order.
                        addAll(it.hotList)
                        addAll(it.otherList)
                    }
                    if (categories.size > 0) {
                        // The first category is preselected so the user can submit without picking
                        // one; an empty result selects nothing, and submit then refuses.
                        categories[0].isSelected = true
                    }
                    refreshList()
                },onError = {
                    context?.let { c -> ToastUtils.showShortToast(c, it.message) }
                })
    }

    @SuppressLint("RestrictedApi")
    private fun refreshList() {
        adapter.notifyDataSetChanged()
    }

    private fun submitOrder() {

        // Collects the ids of selected categories in list order. For example, ids 5, 8 and 9 with
        // 5 and 9 selected give [5, 9], which is handed to the JSON helper.
        val serviceIds = arrayListOf<Int>()
        categories.forEach {
            if (it.isSelected) {
                serviceIds.add(it.id)
            }
        }

        // 至少选一个游戏
        if (serviceIds.isEmpty()) {
            ToastUtils.showShortToast(context,"至少要选择一个游戏")
            // Returns without dismissing, so the user can still pick a category.
            return
        }

        val serviceIdList = SkeletonDI.appCmp().getJsonHelper().toJson(serviceIds)

        // Sex goes as 0, 1 or 2 and the union flag as 1 or 0; an empty remark is sent as an empty
        // string.
        createOrderDisposable = getHttpRequest().createOrder(getRoomId(), getBossBid(), serviceIdList, selectedSex,
                if (unionLimited) 1 else 0, remark)
                .subscribeBy(onNext = {
                    if (it.code == 0) {
                        ToastUtils.showShortToast(context, it.message)
                        ChatActionManager.getInstance().refreshAll()
                    } else {
                        ToastUtils.showShortToast(context, it.message)
                    }
                    dismiss()

                }, onError = {
                    Logger2.info("jdoe", "VoiceRoomOneStepOrderDialog.createOrder create order error ${it.message}")
                    ToastUtils.showShortToast(context, it.message)
                    dismiss()

                })
    }

    private fun getHttpRequest(): VoiceHallBusiness {
        return httpRequestLazy.value
    }

    private fun getRoomId(): String {
        return roomIdLazy.value
    }

    private fun getBossBid(): String {
        return bossBidLazy.value
    }




    companion object {

        /**
         * Callers read these keys through the getters below to build the bundle passed to show().
         */
        private val roomIdKey: String = "one_step_order_room_id"
        private val bossIdKey: String = "one_step_order_boss_id"

        fun getRoomIdKey(): String {
            return roomIdKey
        }

        fun getBossIdKey(): String {
            return bossIdKey
        }

        /**
         * params should hold string values under the room and boss keys; otherwise both ids
         * resolve to empty strings.
         */
        fun show(fm: FragmentManager, params: Bundle): OneStepOrderDialog {
            val dialog = OneStepOrderDialog()
            dialog.arguments = params
            dialog.show(fm, "oneStepOrder")
            return dialog
        }
    }

    override fun onDestroyView() {
        // Disposed before the view is torn down, so a late response does not toast or dismiss
        // afterwards.
        createOrderDisposable?.dispose()
        super.onDestroyView()
    }

    inner class RemarkClickListener : View.OnClickListener {
        override fun onClick(v: View?) {

            if (inputPanel == null) {
                inputPanel = VoiceRoomKeyboardManager(v!!.context, rl_keybord_container)
            }

            inputPanel?.run {
                // Reset on each open. The send listener is replaced on every click, so only the
                // latest one updates remark.
                reset()
                setSendClickListener {
                    remark = it
                    // An empty entry stores an empty remark and puts the hint back.
                    tv_remark_input.text = if (it.isEmpty()) remarkHint else remark
                }
            }
        }
    }

    inner class OrderCategoryAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as OrderCategoryVoiceRoomHolder).run {
                // Categories are multi-select. Each click flips one flag and redraws the whole
                // list, so deselecting everything is possible and makes submit refuse.
                optionName?.text = categories[position].categoryName
                view?.isSelected = categories[position].isSelected
                view?.setOnClickListener {
                    val selected = categories[position].isSelected
                    categories[position].isSelected = !selected
                    adapter.notifyDataSetChanged()
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_category_option, parent, false)
            return OrderCategoryVoiceRoomHolder(view)
        }

        override fun getItemCount(): Int {
            // The grid stays empty until loadCategories has filled the list.
            return categories.size
        }
    }
}
