/*
 * Builds a quick-order form for one game category, with pickers for server, price, level and mode,
 * radio groups for sex and count, a collapsible advanced section and a submit button. Each picker
 * reads its options from the category config whose id matches configStore.gameId and stores the
 * chosen option in a field of the fragment. After a server, price or count change, onTabChanged
 * re-checks those fields to enable or disable submit. On submit, the hourly price times the count
 * is passed to openTimeModeOrder, together with the matching service type and the configs from
 * buildConfigList.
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
import com.privetix.hunter.order.data.entity.CategoryConfigList
import com.privetix.hunter.order.data.entity.CategoryConfigOption
import com.privetix.skeleton.modules.order.entity.Config

class QuickOrderGodFragment : QuickOrderCategoryFragment() {

    /**
     * 0 means no count is chosen yet, which keeps submit disabled; the count radio group sets it
     * to 1, 2 or 3.
     */
    private var selectedCount = 0
    /**
     * Stays 0 until a sex button is checked. The buttons map in reverse order, rb_sex_0 to 3 down
     * to rb_sex_2 to 1, and the value goes to openTimeModeOrder unchanged.
     */
    private var selectedSex = 0
    /**
     * Starts collapsed; tvGodAdvance flips it and updateAdvanceView redraws from it.
     */
    private var advanceExpanded = false
    /**
     * Each selection stays null until picked in its dialog. Server and price gate the submit
     * button, price also supplies the hourly rate, and mode, server and level are turned into
     * Config entries by buildConfigList.
     */
    private var selectedServer: CategoryConfigOption? = null
    private var selectedPrice: CategoryConfigOption? = null
    private var selectedLevel: CategoryConfigOption? = null
    private var selectedMode: CategoryConfigOption? = null

    /**
     * Supplies the game id and name and the server, price, level, mode and service-type ids that
     * every lookup into the response is matched against.
     */
    private val configStore: ConfigItem = ConfigTypes.getTypeD()

    /**
     * Inflated with no parent on first access, so a context must be available by then; reloadData
     * is what attaches it to the screen.
     */
    val godLayout: ViewGroup by lazy {
        LayoutInflater.from(context).inflate(R.layout.order_quick_layout_all_god, null) as ViewGroup
    }

    /**
     * Each child view is found inside godLayout on first use, so touching any of them also
     * triggers the inflation.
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
    private val rgGodCount: RadioGroup by lazy { godLayout.findViewById(R.id.rg_god_count) }
    private val tvGodSubmit: TextView by lazy { godLayout.findViewById(R.id.tv_god_submit) }

    /**
     * The config list is looked up once here, so the click listeners keep that snapshot even if
     * dataSet changes later.
     */
    override fun initViews() {
        super.setTabVisibility(false, true)

        // The first category whose id matches configStore.gameId is used. If none matches,
        // configList is null and every picker row ignores taps.
        val categoryConfig = dataSet?.godCategoryResponse?.firstOrNull {
            it.hunterSystemCategory.id == configStore.gameId
        }
        val configList = categoryConfig?.hunterSystemCategoryConfigList

        rlGodSystem.visibility = View.GONE

        // Applies the collapsed state before any tap, so the section and its label start out
        // consistent.
        updateAdvanceView()
        tvGodAdvance.setOnClickListener {
            advanceExpanded = !advanceExpanded
            updateAdvanceView()
        }

        rlGodServer.setOnClickListener(GodServerClickListener(configList))
        rlGodPrice.setOnClickListener(GodPriceClickListener(configList))
        rlGodLevel.setOnClickListener(GodLevelClickListener(configList))
        rlGodMode.setOnClickListener(GodModeClickListener(configList))

        // Sex plays no part in the submit check, so this listener does not call onTabChanged.
        rgGodSex.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rb_sex_0 -> selectedSex = 3
                R.id.rb_sex_1 -> selectedSex = 2
                R.id.rb_sex_2 -> selectedSex = 1
            }
        }

        rgGodCount.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rb_1 -> selectedCount = 1
                R.id.rb_2 -> selectedCount = 2
                R.id.rb_3 -> selectedCount = 3
            }
            // onTabChanged ignores its index; the call only re-checks whether submit can be
            // enabled.
            onTabChanged(2)
        }

        // The service type is looked up again at tap time from the current dataSet, by matching
        // configStore.serviceType.god.id within the matching category.
        tvGodSubmit.setOnClickListener {
            val serviceEntity = dataSet?.godCategoryResponse?.firstOrNull {
                it.hunterSystemCategory.id == configStore.gameId
            }?.hunterSystemCategoryServiceTypeList?.firstOrNull {
                it.id == configStore.serviceType?.god?.id
            }

            val priceConfig = selectedPrice
            // If no price is chosen or no service type matches, the tap does nothing.
            if (priceConfig != null && serviceEntity != null) {
                // The total is in the same unit as timeModePrice, for example 3000 per hour with
                // count 2 gives 6000.
                val totalPrice = priceConfig.timeModePrice * selectedCount
                // A null gameId is sent as 0.
                val categoryId = configStore.gameId ?: 0
                openTimeModeOrder(
                    totalPrice,
                    categoryId,
                    serviceEntity.serviceType,
                    serviceEntity,
                    configStore.gameName ?: "",
                    selectedCount,
                    selectedSex,
                    priceConfig,
                    buildConfigList()
                )
            }
        }

        selectTab(2)
    }

    private fun updateAdvanceView() {
        llGodAdvance.visibility = if (advanceExpanded) View.VISIBLE else View.GONE
        tvGodAdvance.text = if (advanceExpanded) "收起" else "高级选项"
        // setCompoundDrawables draws using the drawable's bounds, so they are set to its minimum
        // size first; without that the arrow would have empty bounds.
        val icon = resources.getDrawable(
            if (advanceExpanded) R.drawable.icon_arrow_up_blue else R.drawable.icon_arrow_down_blue
        )
        icon.setBounds(0, 0, icon.minimumWidth, icon.minimumHeight)
        tvGodAdvance.setCompoundDrawables(null, null, icon, null)
    }

    override fun reloadData() {
        // The container is cleared first so repeated reloads never stack copies of the form.
        view!!.findViewById<FrameLayout>(R.id.fl_content_container).removeAllViews()
        (godLayout.parent as? ViewGroup)?.removeView(godLayout)
        view!!.findViewById<FrameLayout>(R.id.fl_content_container).addView(godLayout)
    }

    override fun refreshContent() {
    }

    override fun onTabChanged(tabIndex: Int) {
        // Submit needs a server, a price and a nonzero count, for example server and price set
        // with count 0 leaves it disabled. Level, mode and sex are optional.
        tvGodSubmit.isEnabled = !(selectedServer == null || selectedPrice == null || selectedCount == 0)
    }

    override fun onDataChanged() {
    }

    /**
     * Adds mode, then server, then level, each only when it is selected and its configId is found
     * in the matching category's config list. Price is not included, since it travels to
     * openTimeModeOrder separately.
     */
    private fun buildConfigList(): List<Config> {
        val configs: MutableList<Config> = ArrayList()
        val modeConfig = selectedMode
        if (modeConfig != null) {
            val modeConfigId = modeConfig.configId
            val configDetail = dataSet?.godCategoryResponse?.firstOrNull {
                it.hunterSystemCategory.id == configStore.gameId
            }?.hunterSystemCategoryConfigList?.firstOrNull {
                it.hunterSystemCategoryConfig.id == modeConfigId
            }?.hunterSystemCategoryConfig
            if (configDetail != null) {
                // The id is read from the field again, falling back to 0; the level branch uses
                // the captured levelConfig directly.
                val selectedId = selectedMode?.id ?: 0
                configs.add(
                    Config(
                        modeConfigId,
                        selectedId,
                        configDetail.configName,
                        configDetail.valueType,
                        modeConfig.option ?: ""
                    )
                )
            }
        }

        val serverConfig = selectedServer
        if (serverConfig != null) {
            val serverConfigId = serverConfig.configId
            val configDetail = dataSet?.godCategoryResponse?.firstOrNull {
                it.hunterSystemCategory.id == configStore.gameId
            }?.hunterSystemCategoryConfigList?.firstOrNull {
                it.hunterSystemCategoryConfig.id == serverConfigId
            }?.hunterSystemCategoryConfig
            if (configDetail != null) {
                val selectedId = selectedServer?.id ?: 0
                configs.add(
                    Config(
                        serverConfigId,
                        selectedId,
                        configDetail.configName,
                        configDetail.valueType,
                        serverConfig.option ?: ""
                    )
                )
            }
        }

        val levelConfig = selectedLevel
        if (levelConfig != null) {
            val levelConfigId = levelConfig.configId
            val configDetail = dataSet?.godCategoryResponse?.firstOrNull {
                it.hunterSystemCategory.id == configStore.gameId
            }?.hunterSystemCategoryConfigList?.firstOrNull {
                it.hunterSystemCategoryConfig.id == levelConfigId
            }?.hunterSystemCategoryConfig
            if (configDetail != null) {
                configs.add(
                    Config(
                        levelConfigId,
                        levelConfig.id,
                        configDetail.configName,
                        configDetail.valueType,
                        levelConfig.option ?: ""
                    )
                )
            }
        }

        return configs
    }

    /**
     * Opens a picker for the config whose id matches configStore.configType.server.id, titled with
     * that config's name or a fixed fallback.
     */
    private inner class GodServerClickListener(
        private val configList: List<CategoryConfigList>?
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            val list = configList ?: return
            val title = list.firstOrNull {
                it.hunterSystemCategoryConfig.id == configStore.configType?.server?.id
            }?.hunterSystemCategoryConfig?.configName ?: "大区"

            val options = list.firstOrNull {
                it.hunterSystemCategoryConfig.id == configStore.configType?.server?.id
            }?.hunterSystemCategoryConfigOptionList
            val optionValues = options?.map { it.option } ?: emptyList()
            val current = selectedServer?.option

            // With nothing selected, current is null and indexOf returns -1, so the dialog opens
            // on the first entry.
            val position = optionValues.indexOf(current)
            val safePosition = if (position == -1) 0 else position

            val dialog = OptionPickerDialog()
            dialog.show(context, title, optionValues, safePosition) { selectedIndex ->
                selectedServer = options?.get(selectedIndex)
                tvGodServer.text = buildLabelSpan(selectedServer?.option ?: "").create()
                onTabChanged(2)
            }
        }
    }

    private inner class GodPriceClickListener(
        private val configList: List<CategoryConfigList>?
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            val list = configList ?: return
            val options = list.firstOrNull {
                it.hunterSystemCategoryConfig.id == configStore.configType?.godHunter?.id
            }?.hunterSystemCategoryConfigOptionList

            val currentOption = selectedPrice?.option
            val optionValues = options?.map {
                // Integer division, so a timeModePrice of 2550 is labelled 25 per hour.
                it.option + "[" + it.timeModePrice / 100 + "元/小时]"
            } ?: emptyList()

            // labels carry the hourly price, so the current selection is looked up by its raw option
            val position = options?.indexOfFirst { it.option == currentOption } ?: -1
            val safePosition = if (position == -1) 0 else position

            val dialog = OptionPickerDialog()
            dialog.show(context, "价格", optionValues, safePosition) { selectedIndex ->
                selectedPrice = options?.get(selectedIndex)
                // The label is built from the raw option and its price rather than from the picker
                // text.
                tvGodPrice.text = buildHourlyPriceSpan(
                    selectedPrice?.option ?: "",
                    selectedPrice?.timeModePrice ?: 0
                ).create()
                onTabChanged(2)
            }
        }
    }

    /**
     * Same flow as the server picker, keyed on configStore.configType.level.id. A level change
     * does not call onTabChanged, since level plays no part in enabling submit.
     */
    private inner class GodLevelClickListener(
        private val configList: List<CategoryConfigList>?
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            val list = configList ?: return
            val title = list.firstOrNull {
                it.hunterSystemCategoryConfig.id == configStore.configType?.level?.id
            }?.hunterSystemCategoryConfig?.configName ?: "段位"

            val options = list.firstOrNull {
                it.hunterSystemCategoryConfig.id == configStore.configType?.level?.id
            }?.hunterSystemCategoryConfigOptionList

            val optionValues = options?.map { it.option } ?: emptyList()
            val current = selectedLevel?.option
            val position = optionValues.indexOf(current)
            val safePosition = if (position == -1) 0 else position

            val dialog = OptionPickerDialog()
            dialog.show(context, title, optionValues, safePosition) { selectedIndex ->
                selectedLevel = options?.get(selectedIndex)
                tvGodLevel.text = buildLabelSpan(selectedLevel?.option ?: "").create()
            }
        }
    }

    /**
     * Same flow, keyed on configStore.configType.mode.id; the chosen mode becomes the first entry
     * of buildConfigList.
     */
    private inner class GodModeClickListener(
        private val configList: List<CategoryConfigList>?
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            val list = configList ?: return
            val title = list.firstOrNull {
                it.hunterSystemCategoryConfig.id == configStore.configType?.mode?.id
            }?.hunterSystemCategoryConfig?.configName ?: "擅长模式"

            val options = list.firstOrNull {
                it.hunterSystemCategoryConfig.id == configStore.configType?.mode?.id
            }?.hunterSystemCategoryConfigOptionList

            val optionValues = options?.map { it.option } ?: emptyList()
            val current = selectedMode?.option
            val position = optionValues.indexOf(current)
            val safePosition = if (position == -1) 0 else position

            val dialog = OptionPickerDialog()
            dialog.show(context, title, optionValues, safePosition) { selectedIndex ->
                selectedMode = options?.get(selectedIndex)
                tvGodMode.text = buildLabelSpan(selectedMode?.option ?: "").create()
            }
        }
    }
}
