/*
 * A quick-order form for one game category, whose config and price options come from dataSet and
 * are matched on the ids in orderSelector. The user picks a server option and an hourly price
 * option in dialogs, chooses a count and a gender, and then submits a time-mode order. Each pick
 * is stored in a nullable option field and followed by onTabChanged, which enables submit only
 * once a server, a price and a count are set. Submit looks up the service type, multiplies the
 * price by the count and passes the result, the choices and configList to openTimeModeOrder.
 * reloadData mounts the lazily inflated godLayout, and onDataChanged shows or hides the gender
 * row.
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
import com.privetix.skeleton.modules.order.entity.Config

class QuickOrderGodFragment2 : QuickOrderCategoryFragment() {

    /**
     * Supplies gameId, gameName, the configType ids and the serviceType id that every lookup
     * against dataSet below is matched on.
     */
    private val orderSelector: ConfigItem =ConfigTypes.getTypeE()
    /**
     * Stays 0 until another gender button is checked; it is only passed through to
     * openTimeModeOrder.
     */
    private var sexValue = 0
    /**
     * Stays 0 until a count button is checked, and 0 keeps submit disabled; at submit it
     * multiplies the hourly price.
     */
    private var countValue = 0
    /**
     * Read only by updateAdvanceToggle to choose the section's visibility, its label and the arrow
     * icon.
     */
    private var advanceExpanded = false

    /**
     * Each option stays null until picked; serverOption and priceOption gate submit, and each
     * non-null one among advance, server and system becomes one Config entry in configList.
     */
    private var serverOption: CategoryConfigOption? = null
    private var priceOption: CategoryConfigOption? = null
    private var systemOption: CategoryConfigOption? = null
    private var advanceOption: CategoryConfigOption? = null

    /**
     * Every view below resolves from godLayout, so the first access of any of them inflates
     * godLayout.
     */
    private val rlGodServer: RelativeLayout by lazy { godLayout.findViewById(R.id.rl_god_server) }
    private val tvGodServer: TextView by lazy {
        godLayout.findViewById(R.id.tv_god_server)
    }
    private val rlGodPrice: RelativeLayout by lazy { godLayout.findViewById(R.id.rl_god_price) }
    private val tvGodPrice: TextView by lazy { godLayout.findViewById(R.id.tv_god_price) }

    private val rlGodSystem: RelativeLayout by lazy {
        godLayout.findViewById(R.id.rl_god_sys)
    }
    private val tvGodSystem: TextView by lazy {
        godLayout.findViewById(R.id.tv_god_sys)
    }

    private val rlGodLevel: RelativeLayout by lazy { godLayout.findViewById(R.id.rl_god_level) }
    private val tvGodLevel: TextView by lazy { godLayout.findViewById(R.id.tv_god_level) }

    private val rlGodMode: RelativeLayout by lazy { godLayout.findViewById(R.id.rl_god_mode) }
    private val tvGodMode: TextView by lazy { godLayout.findViewById(R.id.tv_god_mode) }

    private val llGodAdvance: LinearLayout by lazy {
        godLayout.findViewById<LinearLayout>(R.id.ll_god_advance)
    }
    private val tvGodAdvance: TextView by lazy {
        godLayout.findViewById<TextView>(R.id.tv_god_advance)
    }

    private val rgGodSex: RadioGroup by lazy { godLayout.findViewById(R.id.rg_god_sex) }
    private val rlGodSex: RelativeLayout by lazy { godLayout.findViewById(R.id.rl_god_sex) }
    private val rgGodCount: RadioGroup by lazy { godLayout.findViewById(R.id.rg_god_count) }

    private val tvGodSubmit: TextView by lazy {
        godLayout.findViewById(R.id.tv_god_submit)
    }

    /**
     * Inflated without a parent so that reloadData can attach it; lazy, so the same instance is
     * reused on every reload, and context must be non-null on first access.
     */
    val godLayout: ViewGroup by lazy {
        LayoutInflater.from(context).inflate(R.layout.order_quick_layout_all_god, null) as ViewGroup
    }


    /**
     * Hides the system row and the advance section, wires every picker and button, then selects
     * tab 2, the index every onTabChanged call here passes.
     */
    override fun initViews() {

        setTabVisibility(false, true)
        rlGodSystem.visibility = View.GONE
        llGodAdvance.visibility = View.GONE
        tvGodAdvance.visibility = View.GONE
        rlGodServer.setOnClickListener {
            // The click does nothing if dataSet is not loaded yet or no category matches gameId.
            val licenseListItem = dataSet?.godCategoryResponse?.firstOrNull {
                it.hunterSystemCategory.id == orderSelector.gameId
            }?.hunterSystemCategoryConfigList


            Logger2.info("devuser", "QuickOrderCJZCFragment.initContent $licenseListItem")
            licenseListItem?.let {
                val id = orderSelector.configType?.server?.id
                // The dialog title is the configName of the config whose id equals the server
                // config id, else the fallback literal.
                val selectIndex =
                    it.firstOrNull { config ->  id == config.hunterSystemCategoryConfig.id }?.hunterSystemCategoryConfig?.configName ?: "大区"

                val serverOptionlist = it.firstOrNull { selected -> id == selected.hunterSystemCategoryConfig.id }?.hunterSystemCategoryConfigOptionList

                val serverOptionNamelist: List<String> = serverOptionlist?.map { option -> option.option } ?: ArrayList()
                Logger2.info("devuser", "QuickOrderCJZCFragment.initContent $serverOptionlist")
                // Without options no dialog opens and serverOption keeps its old value.
                if (serverOptionlist.isNullOrEmpty() || serverOptionNamelist.isEmpty()) {
                    return@let
                }else{
                    // Reselects the previous pick by its text; on first open nothing matches, -1
                    // becomes 0 and the first option is highlighted.
                    val selectedIndex = serverOptionNamelist.indexOfFirst { item -> item == serverOption?.option }
                    OptionPickerDialog().show(
                        context = context!!,
                        title = selectIndex,
                        options = serverOptionNamelist,
                        selectedIndex = if (selectedIndex == -1) 0 else selectedIndex
                    ) { index ->
                        serverOption = serverOptionlist.get(index)
                        tvGodServer.text = buildLabelSpan(serverOption?.option ?: "").create()
                        // Re-evaluates whether submit may be enabled now that a server is chosen.
                        onTabChanged(2)
                    }
                }
            }
        }
        rlGodPrice.setOnClickListener {
            val licenseListItem = dataSet?.godCategoryResponse?.firstOrNull {
                it.hunterSystemCategory.id == orderSelector.gameId
            }?.hunterSystemCategoryConfigList


            Logger2.info("devuser", "QuickOrderCJZCFragment.initContent $licenseListItem")
            licenseListItem?.let {
                val id = orderSelector.configType?.godHunter?.id

                val priceOptionlist = it.
                firstOrNull { selected -> id == selected.hunterSystemCategoryConfig.id }?.hunterSystemCategoryConfigOptionList

                val priceOptionNamelist: List<String> = priceOptionlist?.map {
                        // Example: option "A" with timeModePrice 2500 shows as "A[25元/小时]"; this
                        // is integer division, so 2550 also shows 25.
                        option-> "${option.option}[${option.timeModePrice/100}元/小时]" } ?: ArrayList()
                Logger2.info("devuser", "QuickOrderCJZCFragment.initContent $priceOptionlist")
                if (priceOptionlist.isNullOrEmpty() || priceOptionNamelist.isNullOrEmpty()) {
                    return@let
                }else{
                    // Matched on the option field, not on the label, because the labels also carry
                    // the price text.
                    val selectedIndex = priceOptionlist.indexOfFirst { item -> item.option == priceOption?.option }
                    OptionPickerDialog().show(
                        context = context!!,
                        title = "价格",
                        options = priceOptionNamelist,
                        selectedIndex = if (selectedIndex == -1) 0 else selectedIndex
                    ) { index ->
                        priceOption = priceOptionlist.get(index)
                        tvGodPrice.text =
                            buildHourlyPriceSpan(priceOption?.option ?: "", priceOption?.timeModePrice ?: 0).create()
                        onTabChanged(2)
                    }
                }
            }
        }
        // Unmatched ids leave sexValue unchanged; gender does not gate submit, so onTabChanged is
        // not called here.
        rgGodSex.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rb_sex_0 -> {
                    sexValue = 0
                }

                R.id.rb_sex_1 -> {
                    sexValue = 1
                }

                R.id.rb_sex_2 -> {
                    sexValue = 2
                }
            }
        }
        // Calls onTabChanged because a non-zero countValue is required to enable submit.
        rgGodCount.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rb_1 -> {
                    countValue = 1
                }

                R.id.rb_2 -> {
                    countValue = 2
                }

                R.id.rb_3 -> {
                    countValue = 3
                }
            }
            onTabChanged(2)
        }
        tvGodSubmit.setOnClickListener {
            // Every lookup here and below picks the category whose id equals orderSelector.gameId.
            val category = dataSet?.godCategoryResponse?.firstOrNull { list ->
                list.hunterSystemCategory.id == orderSelector.gameId
            }

            val serviceType =
                category?.hunterSystemCategoryServiceTypeList?.firstOrNull { it.id == orderSelector.serviceType?.god?.id }


            // The enabled state never checks the service type, so a missing service type or price
            // stops submit here.
            if (serviceType == null || priceOption == null) {
                return@setOnClickListener
            }
            // Example: timeModePrice 2500 with countValue 3 gives 7500, in the same unit as
            // timeModePrice.
            val amount = priceOption!!.timeModePrice * countValue
            // A null gameId is sent as 0 and a null gameName as an empty string.
            openTimeModeOrder(
                amount,
                orderSelector.gameId ?: 0,
                serviceType.serviceType,
                serviceType,
                orderSelector.gameName ?: "",
                countValue,
                sexValue,
                priceOption!!,
                configList
            )
        }

        selectTab(2)
    }

    /**
     * Toggles the advance section and sets its label and arrow to match advanceExpanded.
     */
    private fun updateAdvanceToggle() {
        llGodAdvance.visibility = if (advanceExpanded) View.VISIBLE else View.GONE
        tvGodAdvance.text = if (advanceExpanded) "收起" else "高级选项"
        // 更新箭头方向
        val rightDrawable =
            resources.getDrawable(if (advanceExpanded) R.drawable.icon_arrow_up_blue else R.drawable.icon_arrow_down_blue)
        // setCompoundDrawables draws a drawable only within its bounds, so they are set to the
        // intrinsic minimum size first.
        rightDrawable.setBounds(0, 0, rightDrawable.minimumWidth, rightDrawable.minimumHeight)
        tvGodAdvance.setCompoundDrawables(null, null, rightDrawable, null)
    }

    /**
     * Clears the container, detaches godLayout from any earlier parent (addView throws
     * IllegalStateException for a view that already has one), then attaches it.
     */
    override fun reloadData() {
        requireView().findViewById<FrameLayout>(R.id.fl_content_container).removeAllViews()
        (godLayout.parent as? ViewGroup)?.removeView(godLayout)
        requireView().findViewById<FrameLayout>(R.id.fl_content_container)
            .addView(godLayout)
    }

    /**
     * tabIndex is ignored; the result depends only on the three fields.
     */
    override fun onTabChanged(tabIndex: Int) {
        tvGodSubmit.isEnabled = serverOption != null && priceOption != null && countValue != 0
    }

    /**
     * Recomputed on every read in the order advance, server, system; an option whose configId
     * matches no config in the category adds nothing.
     */
    private val configList: List<Config>
        get() {
            val mutableListOf = mutableListOf<Config>()
            if (advanceOption != null) {
                // A null configId falls back to 0, which then has to match a config id of 0 to add
                // an entry.
                val configId = advanceOption?.configId ?: 0

                dataSet?.godCategoryResponse?.firstOrNull {
                    it.hunterSystemCategory.id == orderSelector.gameId
                }?.hunterSystemCategoryConfigList?.firstOrNull {
                    it.hunterSystemCategoryConfig.id == configId
                }?.hunterSystemCategoryConfig?.let {
                    mutableListOf.add(
                        Config(
                            configId,
                            serverOption?.id ?: 0,
                            it.configName,
                            it.valueType,
                            advanceOption?.option ?: ""
                        )
                    )
                }
            }
            //大区
            if (serverOption != null) {
                // The entry's configName and valueType come from the category config, and the
                // option's own id and text fill the rest.
                val configId = serverOption?.configId ?: 0
                dataSet?.godCategoryResponse?.firstOrNull {
                    it.hunterSystemCategory.id == orderSelector.gameId
                }?.hunterSystemCategoryConfigList?.firstOrNull {
                    it.hunterSystemCategoryConfig.id == configId
                }?.hunterSystemCategoryConfig?.let {
                    mutableListOf.add(
                        Config(
                            configId,
                            serverOption?.id ?: 0,
                            it.configName,
                            it.valueType,
                            serverOption?.option ?: ""
                        )
                    )
                }
            }
            //系统
            if (systemOption != null) {
                // Built the same way as the server entry, from systemOption's id and text.
                val configId = systemOption?.configId ?: 0
                dataSet?.godCategoryResponse?.firstOrNull {
                    it.hunterSystemCategory.id == orderSelector.gameId
                }?.hunterSystemCategoryConfigList?.firstOrNull {
                    it.hunterSystemCategoryConfig.id == configId
                }?.hunterSystemCategoryConfig?.let {
                    mutableListOf.add(
                        Config(
                            configId,
                            systemOption?.id ?: 0,
                            it.configName,
                            it.valueType,
                            systemOption?.option ?: ""
                        )
                    )

                }
            }
            // Empty when no option is set or no configId matches.
            return mutableListOf
        }

    /**
     * Intentionally does nothing for this fragment.
     */
    override fun refreshContent() {}

    /**
     * isShowGender is stored in itemCount, defaulting to 0 when there is no matching category; the
     * gender row is visible only when it equals 1.
     */
    override fun onDataChanged() {
        itemCount =  dataSet?.godCategoryResponse?.firstOrNull { list ->
            list.hunterSystemCategory.id == orderSelector.gameId
        }?.isShowGender ?:0
        rlGodSex.visibility = if (itemCount!=1) View.GONE else View.VISIBLE
    }

    /**
     * Only delegates to the superclass.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }


}
