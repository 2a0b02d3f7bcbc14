/*
 * Builds a two-tab quick-order screen: a KOG score panel and a god-hunter panel, each inflated
 * lazily and swapped into fl_content_container by reloadData according to selectedTab. Row taps go
 * through the inner listeners to presenter.openDialog, carrying a CategoryType and configIds. The
 * choices are read back from dataSet (systemKOG, serverKOG, levelKOG, countKOG) and from the
 * god*Option and kogScoreOption fields; this class never assigns those. Each radio change calls
 * onTabChanged, which re-checks whether that tab's submit button is enabled. Submit multiplies a
 * unit price by the chosen count and passes it, with the list from getKogConfigs or getGodConfigs,
 * to openRoundModeOrder or openTimeModeOrder. presenter is lateinit and must be set before any row
 * is tapped.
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
import com.privetix.skeleton.modules.order.entity.CategoryServiceType
import com.privetix.skeleton.modules.order.entity.Config

/**
 * 快速下单
 */
class QuickOrderFragment2 : QuickOrderCategoryFragment() {
    /**
     * This is read once when the fragment is constructed. Every lookup below matches the category
     * by configIds.gameId and its nested ids.
     */
    internal val configIds = ConfigTypes.getTypeA()

    /** The quick order screen's presenter, which QuickOrderFragment hands over. */
    lateinit var presenter: UpScorePresenter

    /**
     * Inflated with a null parent, so reloadData can detach this view and add it to the content
     * container again. Being lazy, it inflates on first access, which initViews triggers, so
     * mContext must be usable by then.
     */
    private val scoreLayout by lazy {
        LayoutInflater.from(mContext).inflate(R.layout.order_quick_layout_kog_score, null) as ViewGroup
    }

    /**
     * Same pattern as scoreLayout, for the god-hunter tab. Any access to an rlGod*, tvGod*, rgGod*
     * or llGod* view forces this inflation.
     */
    private val godLayout by lazy {
        LayoutInflater.from(mContext).inflate(R.layout.order_quick_layout_all_god, null) as ViewGroup
    }

    // 王者荣耀评分
    private val rlKogScoreSystem by lazy { scoreLayout.findViewById<RelativeLayout>(R.id.rl_kog_score_sys) }
    /**
     * Internal and never written in this class, so the selected system text is expected to be set
     * from outside it.
     */
    internal val tvKogScoreSystem by lazy { scoreLayout.findViewById<TextView>(R.id.tv_kog_score_sys) }
    private val rlKogScoreServer by lazy { scoreLayout.findViewById<RelativeLayout>(R.id.rl_kog_score_server) }
    internal val tvKogScoreServer by lazy { scoreLayout.findViewById<TextView>(R.id.tv_kog_score_server) }
    internal val rlKogScoreLevel by lazy { scoreLayout.findViewById<RelativeLayout>(R.id.rl_kog_score_level) }
    internal val tvKogScoreLevel by lazy { scoreLayout.findViewById<TextView>(R.id.tv_kog_score_level) }
    internal val tvKogScoreLevelNotice by lazy { scoreLayout.findViewById<TextView>(R.id.tv_kog_score_level_notice) }
    /**
     * Checked buttons write countKOG into dataSet, not into a field of this fragment.
     */
    private val rgKogScoreCount by lazy { scoreLayout.findViewById<RadioGroup>(R.id.rg_kog_score_count) }
    private val tvKogScoreSubmit by lazy { scoreLayout.findViewById<TextView>(R.id.tv_kog_score_submit) }

    // 包车打手
    private val rlGodServer by lazy { godLayout.findViewById<RelativeLayout>(R.id.rl_god_server) }
    internal val tvGodServer by lazy { godLayout.findViewById<TextView>(R.id.tv_god_server) }
    private val rlGodPrice by lazy { godLayout.findViewById<RelativeLayout>(R.id.rl_god_price) }
    internal val tvGodPrice by lazy { godLayout.findViewById<TextView>(R.id.tv_god_price) }
    private val rlGodSystem by lazy { godLayout.findViewById<RelativeLayout>(R.id.rl_god_sys) }
    internal val tvGodSystem by lazy { godLayout.findViewById<TextView>(R.id.tv_god_sys) }
    private val rlGodLevel by lazy { godLayout.findViewById<RelativeLayout>(R.id.rl_god_level) }
    internal val tvGodLevel by lazy { godLayout.findViewById<TextView>(R.id.tv_god_level) }
    private val rlGodMode by lazy { godLayout.findViewById<RelativeLayout>(R.id.rl_god_mode) }
    private val tvGodMode by lazy { godLayout.findViewById<TextView>(R.id.tv_god_mode) }
    private val llGodAdvance by lazy { godLayout.findViewById<LinearLayout>(R.id.ll_god_advance) }
    private val tvGodAdvance by lazy { godLayout.findViewById<TextView>(R.id.tv_god_advance) }
    private val rgGodSex by lazy { godLayout.findViewById<RadioGroup>(R.id.rg_god_sex) }
    private val rlGodSex by lazy { godLayout.findViewById<RelativeLayout>(R.id.rl_god_sex) }
    private val rgGodCount by lazy { godLayout.findViewById<RadioGroup>(R.id.rg_god_count) }
    private val tvGodSubmit by lazy { godLayout.findViewById<TextView>(R.id.tv_god_submit) }

    /**
     * Holds 0, 1 or 2 from rb_sex_0 to rb_sex_2 and stays 0 until a sex button is checked. It goes
     * unchanged to openTimeModeOrder.
     */
    private var sex: Int = 0
    /**
     * Stays 0 until rg_god_count is checked, and onTabChanged(2) keeps tvGodSubmit disabled while
     * it is 0. At submit it multiplies the unit price.
     */
    private var godCount: Int = 0

    // 包车选项
    internal var godLevelOption: CategoryConfigOption? = null
    /**
     * Its timeModePrice is the unit price of the god order. Both this and godLevelOption must be
     * non-null before onTabChanged(2) enables submit.
     */
    internal var godTimeOption: CategoryConfigOption? = null
    internal var godSexOption: CategoryConfigOption? = null

    // 王者荣耀评分选项
    internal var kogScoreOption: CategoryConfigOption? = null


    /**
     * 初始化控件
     */
    override fun initViews() {
        // 设置tab可用
        setTabVisibility(true, true)
        // ==========================王者荣耀评分========================== //
        rlKogScoreSystem.setOnClickListener(SystemKogClickListener())
        rlKogScoreServer.setOnClickListener(ServerKogClickListener())
        rlKogScoreLevel.setOnClickListener(KogLevelClickListener())
        // An id outside the three buttons leaves countKOG unchanged, yet onTabChanged(1) still
        // runs and re-evaluates the submit state.
        rgKogScoreCount.setOnCheckedChangeListener { _, i ->
            when (i) {
                // With a null dataSet the safe call drops the chosen count without any notice.
                R.id.rb_kog_score_1 -> dataSet?.countKOG = 1
                R.id.rb_kog_score_2 -> dataSet?.countKOG = 2
                R.id.rb_kog_score_3 -> dataSet?.countKOG = 3
                else -> {
                }
            }
            onTabChanged(1)
        }
        tvKogScoreSubmit.setOnClickListener {
            dataSet?.apply {
                // Returns without opening an order while the level or service type is still null,
                // even if the button was enabled.
                if (levelKOG == null || kogServiceType == null) {
                    return@apply
                }

                // Plain Int product: a roundModePrice of 30 with countKOG 2 gives 60.
                val totalPrice: Int = levelKOG!!.roundModePrice * countKOG  // 总价格
                // 打开下单页面
                openRoundModeOrder(
                        totalPrice,
                        configIds.gameId ?: 0,
                        kogServiceType?.serviceType ?: "",
                        kogServiceType!!,
                        configIds.gameName ?: "",
                        countKOG,
                        levelKOG!!,
                        getKogConfigs())
            }
        }
        // ==========================包车打手========================== //
        // 是否显示性别
        itemCount = dataSet?.godCategoryResponse?.firstOrNull { it.hunterSystemCategory.id == configIds.gameId }?.isShowGender ?: 0
        // 隐藏对局模式
        rlGodMode.visibility = View.GONE
        // 更新高级选项
        updateAdvanceSection()
        // The flag is flipped before the redraw, so the label and arrow show the new state.
        tvGodAdvance.setOnClickListener {
            advanceExpanded = !advanceExpanded
            updateAdvanceSection()
        }
        rlGodServer.setOnClickListener(HunterCategoryClickListener())
        rlGodPrice.setOnClickListener(PriceClickListener())
        rlGodSystem.setOnClickListener(GodSystemClickListener())
        rlGodLevel.setOnClickListener(GodLevelClickListener())
        // The sex row shows only when the matching category's isShowGender is 1. A missing dataSet
        // or category yields 0 and hides it.
        rlGodSex.visibility = if (itemCount == 1) View.VISIBLE else View.GONE
        // Like the count group, any other id keeps the previous sex value but still re-checks the
        // god submit state.
        rgGodSex.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rb_sex_0 -> sex = 0
                R.id.rb_sex_1 -> sex = 1
                R.id.rb_sex_2 -> sex = 2
                else -> {
                }
            }
            onTabChanged(2)
        }
        // godCount is the multiplier at submit, and a value of 0 keeps the god submit button
        // disabled.
        rgGodCount.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rb_1 -> godCount = 1
                R.id.rb_2 -> godCount = 2
                R.id.rb_3 -> godCount = 3
                else -> {
                }
            }
            onTabChanged(2)
        }
        tvGodSubmit.setOnClickListener {
            // Finds, in the category whose id equals configIds.gameId, the service type whose id
            // equals configIds.serviceType?.god?.id. If either lookup fails, type is null and no
            // order opens.
            val type: CategoryServiceType? = dataSet?.godCategoryResponse
                    ?.firstOrNull { it.hunterSystemCategory.id == configIds.gameId }
                    ?.hunterSystemCategoryServiceTypeList?.firstOrNull { it.id == configIds.serviceType?.god?.id }
            if (godTimeOption != null && type != null) {
                // A timeModePrice of 50 with godCount 3 gives 150.
                val totalPrice = godTimeOption!!.timeModePrice * godCount //总价格
                openTimeModeOrder(
                        totalPrice,
                        configIds.gameId ?: 0,
                        type.serviceType,
                        type,
                        configIds.gameName ?: "",
                        godCount,
                        sex,
                        godTimeOption!!,
                        getGodConfigs())
            }
        }

        // 选中王者荣耀评分
        selectTab(1)
    }

    // 高级选项是否展开
    private var advanceExpanded = false

    /**
     * Keeps the advanced section, its label and its arrow in line with advanceExpanded: it is
     * shown with '收起' and an up arrow when expanded, and hidden with '高级选项' and a down arrow when
     * collapsed.
     */
    private fun updateAdvanceSection() {
        llGodAdvance.visibility = if (advanceExpanded) View.VISIBLE else View.GONE
        tvGodAdvance.text = if (advanceExpanded) "收起" else "高级选项"
        val rightDrawable = resources.getDrawable(if (advanceExpanded) R.drawable.icon_arrow_up_blue else R.drawable.icon_arrow_down_blue)
        // setCompoundDrawables draws nothing for a drawable that has no bounds, so the bounds are
        // set to its minimum size first.
        rightDrawable.setBounds(0, 0, rightDrawable.minimumWidth, rightDrawable.minimumHeight)
        tvGodAdvance.setCompoundDrawables(null, null, rightDrawable, null)
    }

    /**
     * 刷新控件
     */
    override fun reloadData() {
        // Empties the container, then detaches both layouts from any parent. addView throws
        // IllegalStateException for a child that still has a parent, so this detach must come
        // before the add.
        requireView().findViewById<FrameLayout>(R.id.fl_content_container).removeAllViews()
        (scoreLayout.parent as? ViewGroup)?.removeView(scoreLayout)
        (godLayout.parent as? ViewGroup)?.removeView(godLayout)
        // selectedTab 1 shows the score panel, and every other value, 2 included, shows the god
        // panel.
        when (selectedTab) {
        // 王者荣耀评分
            1 -> requireView().findViewById<FrameLayout>(R.id.fl_content_container).addView(scoreLayout)
        // 全部打手
            else -> requireView().findViewById<FrameLayout>(R.id.fl_content_container).addView(godLayout)
        }
    }

    /**
     * Tab切换
     * @param tab Tab
     */
    override fun onTabChanged(tab: Int) {
        // Only re-evaluates a submit button and does not switch tabs. Values other than 1 and 2 do
        // nothing.
        when (tab) {
            1 -> {
                // Enabled only when system, server and level are chosen and countKOG is not 0. A
                // null dataSet fails the first check and disables the button.
                tvKogScoreSubmit.isEnabled = dataSet?.systemKOG != null
                        && dataSet?.serverKOG != null
                        && dataSet?.levelKOG != null
                        && dataSet?.countKOG != 0
            }
            2 -> {
                // The sex choice and godSexOption do not affect the enabled state.
                tvGodSubmit.isEnabled = godLevelOption != null
                        && godTimeOption != null
                        && godCount != 0
            }
        }
    }

    override fun refreshContent() {
    }

    /**
     * 获取王者荣耀配置
     * @return 配置
     */
    private fun getKogConfigs(): List<Config> {
        // Builds at most two entries, system first and then server. Each is added only when
        // kogCategoryConfig holds an entry whose id matches the id in configIds.configType.
        val configs = mutableListOf<Config>()
        dataSet?.run {
            // 系统
            kogCategoryConfig?.firstOrNull { it.id == configIds.configType?.system?.id }?.run {
                // Combines the category config's id, configName and valueType with the chosen
                // option's id and text. If no system is chosen, 0 and an empty string are used
                // instead.
                configs.add(Config(id, systemKOG?.id ?: 0, configName, valueType, systemKOG?.option ?: ""))
            }
        }
        dataSet?.run {
            // 区服
            kogCategoryConfig?.firstOrNull { it.id == configIds.configType?.server?.id }?.run {
                configs.add(Config(id, serverKOG?.id ?: 0, configName, valueType, serverKOG?.option ?: ""))
            }
        }
        return configs
    }

    /**
     * 获取包车打手配置
     * @return 配置
     */
    private fun getGodConfigs(): List<Config> {
        // Builds at most three entries, in the order score, level, sex. Each option is matched by
        // its own configId inside the god category for configIds.gameId and is skipped when
        // nothing matches.
        val configs = mutableListOf<Config>()
        if (kogScoreOption != null) {
            val configId = kogScoreOption?.configId ?: 0
            dataSet?.godCategoryResponse
                    ?.firstOrNull { it.hunterSystemCategory.id == configIds.gameId }
                    ?.hunterSystemCategoryConfigList
                    ?.firstOrNull { it.hunterSystemCategoryConfig.id == configId }
                    ?.hunterSystemCategoryConfig?.run {
                        // configId equals the matched config's id here, because the match on the
                        // line above required it.
                        configs.add(Config(configId, kogScoreOption?.id ?: 0, configName, valueType, kogScoreOption?.option ?: ""))
                    }
        }
        if (godLevelOption != null) {
            val configId = godLevelOption?.configId ?: 0
            dataSet?.godCategoryResponse
                    ?.firstOrNull { it.hunterSystemCategory.id == configIds.gameId }
                    ?.hunterSystemCategoryConfigList
                    ?.firstOrNull { it.hunterSystemCategoryConfig.id == configId }
                    ?.hunterSystemCategoryConfig?.run {
                        configs.add(Config(configId, godLevelOption?.id ?: 0, configName, valueType, godLevelOption?.option ?: ""))
                    }
        }
        if (godSexOption != null) {
            val configId = godSexOption?.configId ?: 0
            dataSet?.godCategoryResponse
                    ?.firstOrNull { it.hunterSystemCategory.id == configIds.gameId }
                    ?.hunterSystemCategoryConfigList
                    ?.firstOrNull { it.hunterSystemCategoryConfig.id == configId }
                    ?.hunterSystemCategoryConfig?.run {
                        configs.add(Config(configId, godSexOption?.id ?: 0, configName, valueType, godSexOption?.option ?: ""))
                    }
        }
        return configs
    }

    /**
     * Re-applies the sex-row visibility rule from initViews so that the row follows the current
     * godCategoryResponse.
     */
    override fun onDataChanged() {
        // 是否显示性别
        itemCount = dataSet?.godCategoryResponse?.firstOrNull { it.hunterSystemCategory.id == configIds.gameId }?.isShowGender ?: 0
        rlGodSex.visibility = if (itemCount == 1) View.VISIBLE else View.GONE
    }

    /**
     * Opens the picker of an option row (CategoryType) when the presenter asks for it; the pickers
     * are the top-level listener classes of the same names.
     */
    fun showOptionDialog(type: Int) {
        // Maps a CategoryType to a listener and calls its onClick with the root view. An unknown
        // type yields null, and nothing happens.
        when (type) {
            CategoryType.TYPE_GOD_SERVER -> unnamed.HunterCategoryClickListener(this)
            CategoryType.TYPE_PRICE -> unnamed.PriceClickListener(this)
            CategoryType.TYPE_GOD_SYSTEM -> unnamed.GodSystemClickListener(this)
            CategoryType.TYPE_GOD_LEVEL -> unnamed.GodLevelClickListener(this)
            CategoryType.TYPE_KOG_SYSTEM -> unnamed.SystemKogClickListener(this)
            CategoryType.TYPE_KOG_SERVER -> unnamed.ServerKogClickListener(this)
            CategoryType.TYPE_KOG_LEVEL -> unnamed.KogLevelClickListener(this)
            else -> null
        }?.onClick(requireView())
    }

    // ********************************************
    // 处理包车打手
    // ********************************************

    /**
     * 区服点击事件
     */
    private inner class HunterCategoryClickListener : View.OnClickListener {

        override fun onClick(v: View) {
            // Index 0 is the fallback: when no preferred code is present with selectFlag 1, the
            // first entry is used. An empty or null list then gives null through getOrNull.
            var index = 0
            // Null when dataSet or the category matching gameId is missing.
            val list = dataSet?.godCategoryResponse?.firstOrNull { it.hunterSystemCategory.id == configIds.gameId }?.hunterSystemCategoryHunterTypeList

            // Type E tries Ordinary, then Excellence, then God. Every other type tries Bronze,
            // Lustery, Glowing, then Eternal. The first code that is present with selectFlag 1
            // wins.
            if (configIds == ConfigTypes.getTypeE()) {
                //吃鸡：包车打手（全大区）
                list?.run {
                    // find returns null when the code is absent, and indexOf(null) then returns
                    // -1, which the -1 checks depend on.
                    val ordinaryIndex = indexOf(find { it.categoryCode == HunterCategoryTypes.Ordinary.value })

                    if (ordinaryIndex != -1 && list.get(ordinaryIndex).selectFlag == 1) {
                        index = ordinaryIndex
                    } else {
                        val excellenceIndex = indexOf(find { it.categoryCode == HunterCategoryTypes.Excellence.value })
                        if (excellenceIndex != -1 && list.get(excellenceIndex).selectFlag== 1) {
                            index = excellenceIndex
                        } else {
                            val godIndex = indexOf(find { it.categoryCode == HunterCategoryTypes.God.value })
                            if (godIndex != -1 && list.get(godIndex).selectFlag== 1) {
                                index = godIndex
                            }
                        }
                    }
                }
            } else {
                //王者/王者荣耀评分（王者区、荣耀区、巅峰赛）类型：包车打手
                list?.run {
                    // For example, if Bronze is present with selectFlag 0 and Lustery with
                    // selectFlag 1, index becomes Lustery's position and later codes are not
                    // tried.
                    val bronceIndex = indexOf(find { it.categoryCode == HunterCategoryTypes.Bronze.value })
                    if (bronceIndex != -1 && list.get(bronceIndex).selectFlag == 1) {
                        index = bronceIndex
                    } else {
                        val lusteryIndex = indexOf(find { it.categoryCode == HunterCategoryTypes.Lustery.value })
                        if (lusteryIndex != -1 && list.get(lusteryIndex).selectFlag == 1) {
                            index = lusteryIndex
                        } else {
                            val glowingIndex = indexOf(find { it.categoryCode == HunterCategoryTypes.Glowing.value })
                            if (glowingIndex != -1 && list.get(glowingIndex).selectFlag == 1) {
                                index = glowingIndex
                            } else {
                                val eternalIndex = indexOf(find { it.categoryCode == HunterCategoryTypes.Eternal.value })
                                if (eternalIndex != -1 && list.get(eternalIndex).selectFlag == 1) {
                                    index = eternalIndex
                                }
                            }
                        }
                    }
                }
            }

            // The presenter gets the chosen category, or null when there is no list, before the
            // label and dialog are updated. The same entry fills tvGodServer.
            presenter.updateSelectCategory(list?.getOrNull(index), null)
            tvGodServer.text = list?.getOrNull(index)?.categoryName ?: ""
            // then the row's server picker, which sets the server option the order needs
            presenter.openDialog(CategoryType.TYPE_GOD_SERVER, configIds)
        }

    }


    /**
     * The price, system and level rows only open the presenter's dialog for their CategoryType.
     * Unlike the server row, they select nothing first.
     */
    private inner class PriceClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            presenter.openDialog(CategoryType.TYPE_PRICE, configIds)
        }
    }

    private inner class GodSystemClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            presenter.openDialog(CategoryType.TYPE_GOD_SYSTEM, configIds)
        }
    }

    private inner class GodLevelClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            presenter.openDialog(CategoryType.TYPE_GOD_LEVEL, configIds)
        }
    }

    // ********************************************
    // 处理王者荣耀评分
    // ********************************************

    private inner class SystemKogClickListener : View.OnClickListener {
        /**
         * The KOG rows also only pass their CategoryType and configIds to presenter.openDialog.
         */
        override fun onClick(v: View) {
            presenter.openDialog(CategoryType.TYPE_KOG_SYSTEM, configIds)
        }
    }

    private inner class ServerKogClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            presenter.openDialog(CategoryType.TYPE_KOG_SERVER, configIds)
        }
    }

    private inner class KogLevelClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            presenter.openDialog(CategoryType.TYPE_KOG_LEVEL, configIds)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
