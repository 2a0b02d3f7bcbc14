/*
 * Builds a quick-order form for one game category: a price picker, an optional gender choice, a
 * count choice and a submit button. All views come from one layout that is inflated lazily and put
 * into the fragment's content container by reloadData. The click and check listeners set in
 * initViews write the shared fields selectedOption, selectedCount and selectedSex. onTabChanged
 * reads those fields to enable submit, and the submit click reads them to open a time-mode order.
 * The category, its price options and its service type are all looked up in
 * dataSet.godCategoryResponse by the ids held in configStore.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.privetix.hunter.order.R
import com.privetix.hunter.order.data.entity.CategoryConfigOption

/**
 * Base-class hooks drive the lifecycle: initViews wires the listeners once, reloadData attaches
 * the form, and onDataChanged re-checks gender visibility.
 */
class QuickOrderGodFragment3 : QuickOrderCategoryFragment() {
    private var advanceOption: CategoryConfigOption? = null
    /** 选中的性别 */
    private var selectedSex = 0
    /** 选中的数量 */
    private var selectedCount = 0
    private var sexOption: CategoryConfigOption? = null
    /** 当前选中的计价方案 */
    private var selectedOption: CategoryConfigOption? = null
    private var countOption: CategoryConfigOption? = null
    /** 本Fragment对应的配置数据 */
    private val configStore: ConfigItem = ConfigTypes.getTypeC()
    /** 动态从XML inflate */
    val godLayout: ViewGroup by lazy {
        LayoutInflater.from(context).inflate(R.layout.order_quick_layout_all_god, null) as ViewGroup
    }
    /**
     * Each lookup searches godLayout rather than the fragment's own view, and runs on first
     * access.
     */
    private val rlGodServer: RelativeLayout by lazy { godLayout.findViewById(R.id.rl_god_server) }
    private val tvGodServer: TextView by lazy { godLayout.findViewById(R.id.tv_god_server) }
    private val rlGodPrice: RelativeLayout by lazy { godLayout.findViewById(R.id.rl_god_price) }
    private val tvGodPrice: TextView by lazy { godLayout.findViewById(R.id.tv_god_price) }
    private val rlGodSystem: RelativeLayout by lazy { godLayout.findViewById(R.id.rl_god_sys) }
    private val tvGodSystem: TextView by lazy { godLayout.findViewById(R.id.tv_god_sys) }
    private val rlGodLevel: RelativeLayout by lazy { godLayout.findViewById(R.id.rl_god_level) }
    private val tvGodLevel: TextView by lazy { godLayout.findViewById(R.id.tv_god_level) }
    private val rlGodMode: RelativeLayout by lazy { godLayout.findViewById(R.id.rl_god_mode) }
    private val tvGodMode: TextView by lazy { godLayout.findViewById(R.id.tv_god_mode) }
    private val llGodAdvance: LinearLayout by lazy { godLayout.findViewById(R.id.ll_god_advance) }
    private val tvGodAdvance: TextView by lazy { godLayout.findViewById(R.id.tv_god_advance) }
    private val rgGodSex: RadioGroup by lazy { godLayout.findViewById(R.id.rg_god_sex) }
    private val rlGodSex: RelativeLayout by lazy { godLayout.findViewById(R.id.rl_god_sex) }
    private val rgGodCount: RadioGroup by lazy { godLayout.findViewById(R.id.rg_god_count) }
    private val tvGodSubmit: TextView by lazy { godLayout.findViewById(R.id.tv_god_submit) }

    override fun initViews() {
        setTabVisibility(false, true)
        // A missing category gives isShowGender 0, which hides the gender row.
        val godCategoryResponse = dataSet?.godCategoryResponse
        val first = godCategoryResponse?.find { it.hunterSystemCategory.id == configStore.gameId }
        val isShowGender = first?.isShowGender ?: 0
        itemCount = isShowGender
        rlGodMode.visibility = View.GONE
        tvGodAdvance.visibility = View.GONE
        llGodAdvance.visibility = View.GONE
        rlGodServer.visibility = View.GONE
        rlGodPrice.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                val hunterSystemCategoryList = dataSet?.godCategoryResponse
                val configListList = hunterSystemCategoryList?.find {
                    it.hunterSystemCategory.id == configStore.gameId
                }?.hunterSystemCategoryConfigList
                Logger2.info("devlog", "QuickOrderPUBGFragment.initContent "+configListList)
                if (configListList == null) return
                val optionList = configListList.find {
                    it.hunterSystemCategoryConfig.id == configStore.configType?.godHunter?.id
                }?.hunterSystemCategoryConfigOptionList
                // Labels divide timeModePrice by 100 with integer division, so 2550 is shown as
                // "25元/小时".
                val configOptionArrayList = ArrayList<String>()
                optionList?.forEach {
                    configOptionArrayList.add("${it.option}[${it.timeModePrice/100}元/小时]")
                }
                Logger2.info("devlog", "QuickOrderPUBGFragment.initContent $optionList ")
                if (optionList!=null&&!optionList.isEmpty()&&!configOptionArrayList.isEmpty()) {
                    // Opens the picker on the current selection, matched by option text, or on the
                    // first entry when nothing matches.
                    var i = optionList.indexOfFirst {
                        // Local copy of the field, read inside the search lambda.
                        var selectedOption = selectedOption
                        it.option == selectedOption?.option
                    }
                    OptionPickerDialog().show(context,"价格",configOptionArrayList,if (i == -1) 0 else i) {
                        // The picked index points back into optionList, which is the same list the
                        // labels were built from, in the same order.
                        selectedOption = optionList[it]
                        tvGodPrice.text = buildHourlyPriceSpan((selectedOption?.option?:""),(selectedOption?.timeModePrice?:0)).create()
                        // Recomputes whether submit is enabled now that a price exists.
                        onTabChanged(2)
                    }
                }
            }
        })
        rlGodSex.visibility = if (itemCount == 1) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // Ids other than the three sex buttons leave selectedSex as it was, which is 0 at start.
        // Gender does not affect whether submit is enabled, so onTabChanged is not called here.
        rgGodSex.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
                if (checkedId == R.id.rb_sex_0) {
                    selectedSex = 0
                } else if (checkedId == R.id.rb_sex_1) {
                    selectedSex = 1
                } else if (checkedId == R.id.rb_sex_2) {
                    selectedSex = 2
                }
            }
        })
        // selectedCount starts at 0, so submit stays disabled until one of these buttons is
        // checked.
        rgGodCount.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
                if (checkedId == R.id.rb_1) {
                    selectedCount = 1
                } else if (checkedId == R.id.rb_2) {
                    selectedCount = 2
                } else if (checkedId == R.id.rb_3) {
                    selectedCount = 3
                }
                onTabChanged(2)
            }
        })
        tvGodSubmit.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                val hunterSystemCategoryList = dataSet?.godCategoryResponse
                val serviceList = hunterSystemCategoryList?.find {
                    it.hunterSystemCategory.id == configStore.gameId
                }?.hunterSystemCategoryServiceTypeList
                // The order needs the service type whose id matches the configured one for this
                // mode.
                val service = serviceList?.find {
                    it.id == configStore.serviceType?.god?.id
                }
                val option = selectedOption
                // When no price is chosen or no matching service exists, the click does nothing
                // and gives no message.
                if (option != null && service!=null) {
                    // Total is the hourly price times the count, for example 3000 × 2 = 6000.
                    openTimeModeOrder(option.timeModePrice * selectedCount,
                        configStore.gameId?:0,
                        service.serviceType,
                        service,
                        configStore.gameName?:"",
                        selectedCount,
                        selectedSex, option, emptyList())
                }
            }
        })
        // Runs after every listener is attached.
        selectTab(2)
    }

    override fun reloadData() {
        // requireView throws if the fragment has no view yet.
        requireView().findViewById<FrameLayout>(R.id.fl_content_container).removeAllViews()
        (godLayout.parent as? ViewGroup)?.removeView(godLayout)
        requireView().findViewById<FrameLayout>(R.id.fl_content_container).addView(godLayout)
    }

    override fun onTabChanged(currentTab: Int) {
        // Ignores currentTab: submit is enabled only when both a price option and a non-zero count
        // are set.
        tvGodSubmit.isEnabled = selectedOption != null && selectedCount != 0
    }

    override fun onDataChanged() {
        // Repeats the gender check from initViews, so the row follows new data.
        val godCategoryResponse = dataSet?.godCategoryResponse
        val first = godCategoryResponse?.find { it.hunterSystemCategory.id == configStore.gameId }
        val isShowGender = first?.isShowGender ?: 0
        itemCount = isShowGender
        rlGodSex.visibility = if (itemCount == 1) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    override fun refreshContent() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
