/*
 * Builds a two-tab quick-order form: tab 1 fills round-mode choices kept on dataSet, and tab 2
 * fills time-mode choices kept in this fragment's own option fields. Both layouts are inflated
 * lazily, and reloadData swaps the one for selectedTab into the content container. initViews wires
 * every row: picker rows open an OptionPickerDialog, radio groups set a count or gender, and each
 * change calls onTabChanged to re-evaluate whether that tab's submit button is enabled. Submitting
 * multiplies a unit price by the chosen count and passes it, the game and service type from
 * categoryStore, and a Config list built from the selections to openRoundModeOrder or
 * openTimeModeOrder.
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
import com.privetix.hunter.order.data.entity.CategoryConfig
import com.privetix.hunter.order.data.entity.CategoryConfigList
import com.privetix.hunter.order.data.entity.CategoryConfigOption
import com.privetix.hunter.order.data.entity.CategoryResponse
import com.privetix.skeleton.modules.order.entity.CategoryServiceType
import com.privetix.skeleton.modules.order.entity.Config

class QuickOrderFragment3 : QuickOrderCategoryFragment() {

    /**
     * Supplies gameId, gameName and the config and service-type ids that every category lookup
     * below matches against.
     */
    private val categoryStore = ConfigTypes.getTypeB()

    /**
     * Inflated with a null parent so it can be attached to, and detached from, the content
     * container on each reloadData; it is created on first access, not in the constructor.
     */
    private val scoreLayout: ViewGroup by lazy {
        LayoutInflater.from(context).inflate(R.layout.order_quick_layout_lol_score, null) as ViewGroup
    }
    private val godLayout: ViewGroup by lazy {
        LayoutInflater.from(context).inflate(R.layout.order_quick_layout_all_god, null) as ViewGroup
    }

    /**
     * Each view below is looked up once, on first use, inside its own detached layout, so lookups
     * work even while that layout is not attached to the fragment's view.
     */
    private val tvLolScoreServer by lazy {
        scoreLayout.findViewById<TextView>(R.id.tv_lol_score_server)
    }

    private val rlLolScoreServer by lazy {
        scoreLayout.findViewById<RelativeLayout>(R.id.rl_lol_score_server)
    }

    private val rlLolScoreLevel by lazy {
        scoreLayout.findViewById<RelativeLayout>(R.id.rl_lol_score_level)
    }

    private val tvLolScoreLevel by lazy {
        scoreLayout.findViewById<TextView>(R.id.tv_lol_score_level)
    }

    private val tvLolScoreLevelNotice by lazy {
        scoreLayout.findViewById<TextView>(R.id.tv_lol_score_level_notice)
    }

    private val rgLolScoreCount by lazy {
        scoreLayout.findViewById<RadioGroup>(R.id.rg_lol_score_count)
    }

    private val tvLolScoreSubmit by lazy {
        scoreLayout.findViewById<TextView>(R.id.tv_lol_score_submit)
    }

    /**
     * Time-mode (tab 2) views, all found inside godLayout.
     */
    private val rlGodServer by lazy {
        godLayout.findViewById<RelativeLayout>(R.id.rl_god_server)
    }

    private val tvGodServer by lazy {
        godLayout.findViewById<TextView>(R.id.tv_god_server)
    }

    private val rlGodPrice by lazy {
        godLayout.findViewById<RelativeLayout>(R.id.rl_god_price)
    }

    private val tvGodPrice by lazy {
        godLayout.findViewById<TextView>(R.id.tv_god_price)
    }

    private val rlGodSystem by lazy {
        godLayout.findViewById<RelativeLayout>(R.id.rl_god_sys)
    }

    private val tvGodSystem by lazy {
        godLayout.findViewById<TextView>(R.id.tv_god_sys)
    }

    private val rlGodLevel by lazy {
        godLayout.findViewById<RelativeLayout>(R.id.rl_god_level)
    }

    private val tvGodLevel by lazy {
        godLayout.findViewById<TextView>(R.id.tv_god_level)
    }

    private val rlGodMode by lazy {
        godLayout.findViewById<RelativeLayout>(R.id.rl_god_mode)
    }

    private val tvGodMode by lazy {
        godLayout.findViewById<TextView>(R.id.tv_god_mode)
    }

    private val llGodAdvance by lazy {
        godLayout.findViewById<LinearLayout>(R.id.ll_god_advance)
    }

    private val tvGodAdvance by lazy {
        godLayout.findViewById<TextView>(R.id.tv_god_advance)
    }

    private val rgGodSex by lazy {
        godLayout.findViewById<RadioGroup>(R.id.rg_god_sex)
    }


    private val rlGodSex by lazy {
        godLayout.findViewById<RelativeLayout>(R.id.rl_god_sex)

    }

    private val rgGodCount by lazy {
        godLayout.findViewById<RadioGroup>(R.id.rg_god_count)
    }

    private val tvGodSubmit by lazy {
        godLayout.findViewById<TextView>(R.id.tv_god_submit)
    }

    /**
     * Time-mode selections stay null until picked in their dialogs; server and price must be set
     * before the tab 2 submit button is enabled, while level is optional.
     */
    private var godServerOption: CategoryConfigOption? = null
    private var godPriceOption: CategoryConfigOption? = null
    private var godLevelOption: CategoryConfigOption? = null
    private var spareOption: CategoryConfigOption? = null
    /**
     * Set by the sex radio group to 0, 1 or 2; it stays 0 if nothing is checked and is passed to
     * openTimeModeOrder as is.
     */
    private var gender: Int = 0
    /**
     * Stays 0 until a count radio button is checked, which keeps the tab 2 submit button disabled.
     */
    private var godCount = 0
    /**
     * Starts collapsed; only updateAdvanceView turns this flag into visibility, text and arrow
     * icon.
     */
    private var advanceExpanded: Boolean = false


    override fun refreshContent() {
    }

    /**
     * Shows exactly one of the two layouts: selectedTab 1 gives scoreLayout, and any other value
     * gives godLayout.
     */
    override fun reloadData() {
        val contentContainer = view?.findViewById<View>(R.id.fl_content_container) as FrameLayout
        // Each layout is also removed from whatever parent it still has, because addView throws
        // when a child already has a parent; this lets reloadData run repeatedly without error.
        contentContainer.removeAllViews()
        (scoreLayout.parent as? ViewGroup)?.removeView(scoreLayout)
        (godLayout.parent as? ViewGroup)?.removeView(godLayout)
        if (selectedTab == 1) {
            contentContainer.addView(scoreLayout)
        } else {
            contentContainer.addView(godLayout)
        }
    }

    /**
     * Called after every selection change with the tab whose state changed, and re-checks only
     * that tab's required fields; tabs other than 1 and 2 change nothing.
     */
    override fun onTabChanged(tab: Int) {
        if (tab == 1) {
            // Round mode needs a server, a level and a non-zero count before submit is enabled.
            tvLolScoreSubmit.isEnabled = dataSet?.serverLOL != null
                    && dataSet?.levelLOL != null
                    && dataSet?.countLOL != 0
        } else if (tab == 2) {
            // Time mode needs a server, a price and a non-zero count; the level and gender do not
            // affect the button.
            tvGodSubmit.isEnabled = godServerOption != null
                    && godPriceOption != null && godCount != 0
        }
    }

    /**
     * Runs once to wire listeners; the listeners read dataSet and the option fields at tap time,
     * so data that arrives later is still used.
     */
    override fun initViews() {
        setTabVisibility(true, true)

        // Opens a server picker titled by the matching config's name; if dataSet has no server
        // options, the tap does nothing.
        rlLolScoreServer.setOnClickListener {
            Logger2.info("jdoe", "QuickOrderLOLFragment.initContent " + (dataSet == null) + " " + dataSet?.lolServerOptions)
            if (dataSet?.lolServerOptions == null) {
                return@setOnClickListener
            }
            //选中项
            val cate: CategoryConfig? = dataSet?.lolCategoryConfig?.firstOrNull { it.id == categoryStore.configType?.server?.id }

            // Picker labels are the raw option strings, in the same order as lolServerOptions, so
            // the index returned by the dialog can be used directly on that list.
            val lolServerOptions = dataSet?.lolServerOptions?.map { it.option } ?: arrayListOf()
            if (!lolServerOptions.isEmpty()) {
                // Preselects the current choice; with nothing chosen, or a choice no longer
                // present, indexOfFirst gives -1 and the dialog starts at index 0.
                val selectedIndex = lolServerOptions.indexOfFirst { it == dataSet?.serverLOL?.option }
                OptionPickerDialog().show(context, cate?.configName ?: "系统。", lolServerOptions, if (selectedIndex == -1) 0 else selectedIndex) {
                    dataSet?.serverLOL = dataSet?.lolServerOptions?.get(it)
                    tvLolScoreServer.text = buildLabelSpan(dataSet?.serverLOL?.option ?: "").create()
                    onTabChanged(1)
                }
            }
        }
        // Same picker flow as the server row, for the level; the chosen level also decides the row
        // height and the tips line.
        rlLolScoreLevel.setOnClickListener {
            Logger2.info("jdoe", "QuickOrderLOLFragment.initContent " + (dataSet == null) + " " + dataSet?.lolLevelOptions)
            if (dataSet?.lolLevelOptions == null) {
                return@setOnClickListener
            }
            //选中项
            val cate: CategoryConfig? = dataSet?.lolCategoryConfig?.firstOrNull { it.id == categoryStore.configType?.level?.id }

            val lolLevelOptions = dataSet?.lolLevelOptions?.map { it.option } ?: arrayListOf()

            if (!lolLevelOptions.isEmpty()) {
                val selectedIndex = lolLevelOptions.indexOfFirst { it == dataSet?.levelLOL?.option }
                OptionPickerDialog().show(context, cate?.configName ?: "技术水平", lolLevelOptions, if (selectedIndex == -1) 0 else selectedIndex) {
                    dataSet?.levelLOL = dataSet?.lolLevelOptions?.get(it)
                    // A level with tips grows the row to 59dp and shows the tips below it;
                    // otherwise the row goes back to 44dp and the notice is hidden.
                    if (dataSet?.levelLOL?.tips?.isNotEmpty() == true) {
                        rlLolScoreLevel.layoutParams.height = DensityUtils.dp2px(context, 59f)
                        tvLolScoreLevelNotice.visibility = View.VISIBLE
                        tvLolScoreLevelNotice.text = dataSet?.levelLOL?.tips
                    } else {
                        rlLolScoreLevel.layoutParams.height = DensityUtils.dp2px(context, 44f)
                        tvLolScoreLevelNotice.visibility = View.GONE
                    }
                    // The level row shows the option text together with its roundModePrice, which
                    // falls back to 0 when missing.
                    tvLolScoreLevel.text = buildPriceSpan(dataSet?.levelLOL?.option ?: "", dataSet?.levelLOL?.roundModePrice ?: 0).create()
                    onTabChanged(1)
                }
            }
        }


        // Maps the three radio buttons to counts 1 to 3; any other checked id leaves countLOL as
        // it was.
        rgLolScoreCount.setOnCheckedChangeListener { radioGroup, i ->
            if (i == R.id.rb_lol_score_1) {
                dataSet?.countLOL = 1
            } else if (i == R.id.rb_lol_score_2) {
                dataSet?.countLOL = 2
            } else if (i == R.id.rb_lol_score_3) {
                dataSet?.countLOL = 3
            }
            onTabChanged(1)
        }
        // Silently does nothing unless dataSet, its service type and its level are all present.
        tvLolScoreSubmit.setOnClickListener {
            val set = dataSet ?: return@setOnClickListener
            val lolServiceType = set.lolServiceType ?: return@setOnClickListener
            val levelLOL = set.levelLOL ?: return@setOnClickListener
            // Total is the level's unit price times the count, e.g. roundModePrice 3000 with
            // countLOL 2 gives 6000.
            val price: Int = (set.levelLOL?.roundModePrice ?: 0) * set.countLOL
            // Only the server selection goes into the config list, because buildLolConfigs adds
            // nothing for the level.
            openRoundModeOrder(price, categoryStore.gameId ?: 0,
                    set.lolServiceType?.serviceType ?: "",
                    lolServiceType,
                    categoryStore.gameName ?: "",
                    set.countLOL, levelLOL,
                    buildLolConfigs())

        }


        /**
         * 计时模式
         */
        //是否显示性别
        //选中项
        val cat: CategoryResponse? = dataSet?.godCategoryResponse?.firstOrNull { it.hunterSystemCategory.id == categoryStore.gameId }
        // itemCount takes isShowGender for the current game, or 0 when no category matches;
        // onDataChanged recomputes it when data arrives.
        itemCount = cat?.isShowGender ?: 0

        // The mode and system rows are always hidden in this form.
        rlGodMode.visibility = View.GONE
        rlGodSystem.visibility = View.GONE

        // Applies the collapsed state before the first toggle, so the arrow and label match
        // advanceExpanded from the start.
        updateAdvanceView()
        tvGodAdvance.setOnClickListener {
            advanceExpanded = !advanceExpanded
            updateAdvanceView()
        }

        // Finds the game's category by gameId, then the server config in it, and offers that
        // config's options; any missing step makes the tap do nothing.
        rlGodServer.setOnClickListener {
            //选中项
            val cat: CategoryResponse? = dataSet?.godCategoryResponse?.firstOrNull { it.hunterSystemCategory.id == categoryStore.gameId }
            val categoryList: List<CategoryConfigList>? = cat?.hunterSystemCategoryConfigList
            Logger2.info("jdoe", "QuickOrderLOLFragment.initContent " + categoryList)

            if (categoryList != null) {
                //选中项
                val cate2: CategoryConfigList? = categoryList.firstOrNull { it.hunterSystemCategoryConfig.id == categoryStore.configType?.server?.id }
                val title = cate2?.hunterSystemCategoryConfig?.configName ?: "大区"


                // This repeats the cate2 lookup; title and options both come from the same server
                // config entry.
                val cate: CategoryConfigList? = categoryList.firstOrNull { it.hunterSystemCategoryConfig.id == categoryStore.configType?.server?.id }
                val options = cate?.hunterSystemCategoryConfigOptionList
                val lolOptions = options?.map { it.option } ?: arrayListOf()

                Logger2.info("jdoe", "QuickOrderLOLFragment.initContent " + options)
                if (options != null && options.isNotEmpty()) {
                    if (!lolOptions.isEmpty()) {
                        val selectedIndex = lolOptions.indexOfFirst { it == godServerOption?.option }
                        // The dialog index maps back into options because the labels are built
                        // from options in the same order.
                        OptionPickerDialog().show(context, title, lolOptions, if (selectedIndex == -1) 0 else selectedIndex) {
                            godServerOption = options?.run { get(it) }
                            tvGodServer.text = buildLabelSpan(godServerOption?.option ?: "").create()
                            onTabChanged(2)
                        }
                    }
                }
            }
        }

        // Lists the price config's options, found by the godHunter id, for the current game.
        rlGodPrice.setOnClickListener {
            //选中项
            val cat: CategoryResponse? = dataSet?.godCategoryResponse?.firstOrNull { it.hunterSystemCategory.id == categoryStore.gameId }
            val categoryList: List<CategoryConfigList>? = cat?.hunterSystemCategoryConfigList
            Logger2.info("jdoe", "QuickOrderLOLFragment.initContent " + categoryList)

            if (categoryList != null) {
                val cate: CategoryConfigList? = categoryList.firstOrNull { it.hunterSystemCategoryConfig.id == categoryStore.configType?.godHunter?.id }
                val options = cate?.hunterSystemCategoryConfigOptionList
                // Labels add an hourly price from integer division, so timeModePrice 2550 shows as
                // 25; unit prices that are not multiples of 100 are truncated only in the label.
                val lolOptions = options?.map {
                    (it.option) + "["+ it.timeModePrice/100 +"元/小时]"
                } ?: arrayListOf()

                Logger2.info("jdoe", "QuickOrderLOLFragment.initContent " + options)
                if (options != null && options.isNotEmpty()) {
                    if (!lolOptions.isEmpty()) {
                        // Matches on the raw option text rather than on the labels, because each
                        // label has a price suffix appended.
                        val selectedIndex = options.indexOfFirst { it.option == godPriceOption?.option }
                        OptionPickerDialog().show(context, "价格", lolOptions, if (selectedIndex == -1) 0 else selectedIndex) {
                            // The full option is stored, and its timeModePrice later becomes the
                            // unit price at submit.
                            godPriceOption = options?.run { get(it) }
                            tvGodPrice.text = buildHourlyPriceSpan(godPriceOption?.option ?: "", godPriceOption?.timeModePrice ?: 0).create()
                            onTabChanged(2)
                        }
                    }
                }
            }
        }
        // Same picker flow as the server row, using the level config id and falling back to a
        // default title.
        rlGodLevel.setOnClickListener {
            //选中项
            val cat: CategoryResponse? = dataSet?.godCategoryResponse?.firstOrNull { it.hunterSystemCategory.id == categoryStore.gameId }
            val categoryList: List<CategoryConfigList>? = cat?.hunterSystemCategoryConfigList
            Logger2.info("jdoe", "QuickOrderLOLFragment.initContent " + categoryList)

            if (categoryList != null) {
                //选中项
                val cate2: CategoryConfigList? = categoryList.firstOrNull { it.hunterSystemCategoryConfig.id == categoryStore.configType?.level?.id }
                val title = cate2?.hunterSystemCategoryConfig?.configName ?: "段位"


                val cate: CategoryConfigList? = categoryList.firstOrNull { it.hunterSystemCategoryConfig.id == categoryStore.configType?.level?.id }
                val options = cate?.hunterSystemCategoryConfigOptionList
                val lolOptions = options?.map { it.option } ?: arrayListOf()

                Logger2.info("jdoe", "QuickOrderLOLFragment.initContent " + options)


                if (options != null && options.isNotEmpty()) {
                    if (!lolOptions.isEmpty()) {
                        val selectedIndex = lolOptions.indexOfFirst { it == godLevelOption?.option }
                        OptionPickerDialog().show(context, title, lolOptions, if (selectedIndex == -1) 0 else selectedIndex) {
                            godLevelOption = options?.run { get(it) }
                            tvGodLevel.text = buildLabelSpan(godLevelOption?.option ?: "").create()
                            onTabChanged(2)
                        }
                    }
                }
            }


        }


        // The gender row is shown only when the game's isShowGender is exactly 1.
        rlGodSex.visibility = if (itemCount == 1) View.VISIBLE else View.GONE
        rgGodSex.setOnCheckedChangeListener { radioGroup, i ->
            if (i == R.id.rb_sex_0) {
                gender = 0
            } else if (i == R.id.rb_sex_1) {
                gender = 1
            } else if (i == R.id.rb_sex_2) {
                gender = 2
            }
            onTabChanged(2)
        }


        // Maps the three radio buttons to counts 1 to 3; any other checked id leaves godCount
        // unchanged.
        rgGodCount.setOnCheckedChangeListener { radioGroup, i ->
            if (i == R.id.rb_1) {
                godCount = 1
            } else if (i == R.id.rb_2) {
                godCount = 2
            } else if (i == R.id.rb_3) {
                godCount = 3
            }
            onTabChanged(2)
        }
        // The service type is the one in the game's category whose id matches
        // categoryStore.serviceType.god.
        tvGodSubmit.setOnClickListener {
            val cat: CategoryResponse? = dataSet?.godCategoryResponse?.firstOrNull { it.hunterSystemCategory.id == categoryStore.gameId }
            val serviceType: CategoryServiceType? = cat?.hunterSystemCategoryServiceTypeList?.firstOrNull { it.id == categoryStore.serviceType?.god?.id }

            // Both the service type, found through serviceType.god, and a price are required,
            // otherwise the tap does nothing.
            if (serviceType == null) {
                return@setOnClickListener
            }
            if (godPriceOption == null) {
                return@setOnClickListener
            }

            // Total is the hourly unit price times the count, e.g. timeModePrice 2000 with
            // godCount 3 gives 6000; with no count checked the total is 0.
            val price: Int = (godPriceOption?.timeModePrice ?: 0) * godCount
            openTimeModeOrder(price, categoryStore.gameId ?: 0, serviceType.serviceType, serviceType, categoryStore.gameName ?: "",
                    godCount, gender, godPriceOption ?: return@setOnClickListener, buildGodConfigs())
        }


        // 默认选中排位赛
        selectTab(1)
    }

    /**
     * Keeps the panel visibility, the toggle text and the arrow direction in step with
     * advanceExpanded.
     */
    private fun updateAdvanceView() {
        llGodAdvance.visibility = if (advanceExpanded) View.VISIBLE else View.GONE
        tvGodAdvance.text = if (advanceExpanded) "收起" else "高级选项"

        val drawable = if (advanceExpanded) {
            resources.getDrawable(R.drawable.icon_arrow_up_blue)
        } else {
            resources.getDrawable(R.drawable.icon_arrow_down_blue)
        }
        // setCompoundDrawables draws using the drawable's own bounds, so they are set to its
        // minimum size first; with empty bounds the icon would not appear.
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        tvGodAdvance.setCompoundDrawables(null, null, drawable, null)
    }

    /**
     * Adds one Config for the server and one for the level, in that order, each only if its option
     * is set and the game's config list contains an entry whose id equals that option's configId;
     * the price option is never included.
     */
    private fun buildGodConfigs(): List<Config> {
        val configs = arrayListOf<Config>()
        if (null != godServerOption) {
            val configId = godServerOption?.configId ?: 0
            val config: CategoryConfig? = dataSet?.godCategoryResponse?.firstOrNull { it.hunterSystemCategory.id == categoryStore.gameId }?.hunterSystemCategoryConfigList
                    ?.firstOrNull { it.hunterSystemCategoryConfig.id == configId } ?.hunterSystemCategoryConfig

            if (null != config) {
                // Each Config records the config id, the chosen option's id (0 if missing), the
                // config's name and value type, and the option text.
                configs += Config(configId,
                        godServerOption?.id ?: 0, config.configName, config.valueType, godServerOption?.option ?: "")
            }
        }
        if (null != godLevelOption) {
            val configId = godLevelOption?.configId ?: 0
            val config: CategoryConfig? = dataSet?.godCategoryResponse?.firstOrNull { it.hunterSystemCategory.id == categoryStore.gameId }?.hunterSystemCategoryConfigList
                    ?.firstOrNull { it.hunterSystemCategoryConfig.id == configId } ?.hunterSystemCategoryConfig

            if (null != config) {
                configs += Config(configId,
                        godLevelOption?.id ?: 0, config.configName, config.valueType, godLevelOption?.option ?: "")
            }
        }
        return configs
    }

    /**
     * Returns at most one entry: the server config and the chosen server, or an empty list when
     * the server config is not found.
     */
    private fun buildLolConfigs(): List<Config> {
        val configs = arrayListOf<Config>()
        // The lookup uses the configured server id, not the chosen option's configId, and a Config
        // is added even when no server is chosen, with id 0 and empty text.
        val config: CategoryConfig? = dataSet?.lolCategoryConfig?.firstOrNull { it.id == categoryStore.configType?.server?.id }
        if (null != config) {
            configs += Config(config.id,
                    dataSet?.serverLOL?.id ?: 0, config.configName, config.valueType, dataSet?.serverLOL?.option ?: "")
        }
        return configs
    }


    /**
     * Repeats the gender check from initViews so the row follows new data; it does not touch the
     * submit buttons or any choices already made.
     */
    override fun onDataChanged() {
        //是否显示性别
        //选中项
        val cat: CategoryResponse? = dataSet?.godCategoryResponse?.firstOrNull { it.hunterSystemCategory.id == categoryStore.gameId }
        itemCount = cat?.isShowGender ?: 0

        rlGodSex.visibility = if (itemCount == 1) View.VISIBLE else View.GONE
    }

}
