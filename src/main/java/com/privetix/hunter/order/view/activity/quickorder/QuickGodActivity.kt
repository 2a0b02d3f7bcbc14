/*
 * Runs a quick-order screen where the user picks a game type, one of four tiers with hourly
 * prices, a count of 1 to 3, a gander value and per-game setting options, then requests coupons
 * and opens QuickPayActivity. Category data arrives through showCategoryList and is kept in
 * categoryResponses; every lookup in this class walks it as category, then config, then option.
 * Choices live in shared fields (selectedGame, selectedOption, gameCount, gander and one
 * option-slot array per game) and are written through presenter.saveAll under the companion keys.
 * They are read back through showCouponTotal, which selects the game, and then showTagCounts,
 * which refills the other fields. Any change to a field ends in refreshSubmitButton, so the submit
 * button tracks the current state.
 */
package com.privetix.hunter.order.view.activity.quickorder

import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.TextView

import com.privetix.cococonnect.design.view.IMBaseActivity
import com.privetix.hunter.order.R
import com.privetix.skeleton.modules.order.entity.CouponEntity
import com.privetix.skeleton.manager.NetworkManager
import com.privetix.hunter.order.data.entity.CategoryConfig
import com.privetix.hunter.order.data.entity.CategoryConfigList
import com.privetix.hunter.order.data.entity.CategoryConfigOption
import com.privetix.hunter.order.data.entity.CategoryResponse
import com.privetix.skeleton.modules.order.entity.CategoryServiceType
import com.privetix.skeleton.modules.order.entity.Config

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

import org.jetbrains.anko.intentFor

import unnamed.GameLabelKeys
import unnamed.OrderStatsManager
import unnamed.ConfigItem
import unnamed.ConfigTypes
import unnamed.CouponCategoryListView
import unnamed.QuickOrderPresenter
import unnamed.OrderParamKeys

class QuickGodActivity : IMBaseActivity(), CouponCategoryListView {

    /**
     * Created on first use. onCreate attaches it to this view before any load call, so callbacks
     * can reach the activity.
     */
    private val presenter: QuickOrderPresenter by lazy { QuickOrderPresenter() }

    /**
     * Id of the option button that was pressed last. optionBtnClickListener must set it before
     * reading configOptions, because the delegate chooses the config from it.
     */
    private var settingButtonId = 0

    /**
     * Recomputed on every read from categoryResponses, selectedGame and settingButtonId; it is
     * null while any of those lookups finds nothing.
     */
    private val configOptions: List<CategoryConfigOption>? by ConfigOptionsDelegate()

    /**
     * The list order matters: button i shows option i of the selected game's tier config, and
     * findOptionForGod maps the pressed button back to that index.
     */
    private val godBtns: List<TextView> by lazy {
        listOf(
                findViewById<TextView>(R.id.tv_god_1),
                findViewById<TextView>(R.id.tv_god_2),
                findViewById<TextView>(R.id.tv_god_3),
                findViewById<TextView>(R.id.tv_god_4))
    }

    /**
     * Pairs by index with godBtns: priceBtn[i] shows the hourly price of the option whose name is
     * on godBtns[i].
     */
    private val priceBtn: List<TextView> by lazy {
        listOf(
                findViewById<TextView>(R.id.tv_price_10),
                findViewById<TextView>(R.id.tv_price_30),
                findViewById<TextView>(R.id.tv_price_50),
                findViewById<TextView>(R.id.tv_price_70))
    }

    /**
     * All four buttons share optionBtnClickListener; the pressed button's id decides which
     * config's options the dialog lists.
     */
    private val optionBtns: List<TextView> by lazy {
        listOf(
                findViewById<TextView>(R.id.btn_server_set),
                findViewById<TextView>(R.id.btn_system_set),
                findViewById<TextView>(R.id.btn_level_set),
                findViewById<TextView>(R.id.btn_mode_set))
    }
    /**
     * Toggled by both the text and the icon; showOtherSetting reads the old value for the icon
     * rotation before it stores the new one.
     */
    private var otherSettingShown = false
    private var selectedGame: ConfigItem? = null
    private var selectedOption: CategoryConfigOption? = null
    /**
     * 0 means no choice; rb_1..rb_3 give 1..3. It multiplies the hourly price on submit.
     */
    private var gameCount = 0
    /**
     * 0 means no choice; the boy, girl and all radio buttons give 1, 2 and 3.
     */
    private var gander = 0
    /**
     * Set when the activity object is built, so showCouponList measures time from creation to
     * coupon arrival.
     */
    private val startTime = System.currentTimeMillis()
    /**
     * Slots: 0 system, 2 level (both from storeSelectedOption), 1 server (from the rg_server radio
     * group and showTagCounts).
     */
    private val gokOptions = arrayOfNulls<CategoryConfigOption>(3)
    /**
     * Slots: 0 server, 1 level.
     */
    private val lolOptions = arrayOfNulls<CategoryConfigOption>(2)
    /**
     * Slots: 0 server, 1 level, 2 mode.
     */
    private val cfOptions = arrayOfNulls<CategoryConfigOption>(3)
    /**
     * Null until showCategoryList runs; before that every find helper returns null.
     */
    private var categoryResponses: List<CategoryResponse>? = null

    /**
     * initViews runs before the presenter is attached and loading starts, so the listeners are in
     * place before any callback checks radio buttons.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.order_activity_quick_order_god)
        initViews()
        // Order matters: attachView must come before loadCategories and refreshCategories so their
        // results can reach this view.
        presenter.attachView(presenterManager, this)
        presenter.loadCategories()
        presenter.refreshCategories()
        OrderStatsManager.getInstance().trackCategoryButton(GameLabelKeys.guideLabel)
    }

    override fun getActionBarTitle(): String {
        return "游戏辅导"
    }

    private fun initViews() {
        actionBarView.setRightText("取消")

        // The label and the icon both flip the same flag, so either one opens or closes the extra
        // settings.
        findViewById<TextView>(R.id.tv_other_setting).setOnClickListener { showOtherSetting(!otherSettingShown) }
        findViewById<ImageView>(R.id.iv_setting_icon).setOnClickListener { showOtherSetting(!otherSettingShown) }

        // A single listener serves all four groups and branches on group.id.
        findViewById<RadioGroup>(R.id.rg_game).setOnCheckedChangeListener(checkedChangeListener)
        findViewById<RadioGroup>(R.id.rg_game_count).setOnCheckedChangeListener(checkedChangeListener)
        findViewById<RadioGroup>(R.id.rg_gander).setOnCheckedChangeListener(checkedChangeListener)
        findViewById<RadioGroup>(R.id.rg_server).setOnCheckedChangeListener(checkedChangeListener)

        // Submit does nothing but show a toast when the network is down. Otherwise it saves the
        // current choices first and then asks for coupons.
        findViewById<Button>(R.id.btn_submit).setOnClickListener {
            if (NetworkManager.getInstance().isNetworkAvailable()) {
                // Saving before the coupon request keeps the choices even if the user never
                // returns from the payment screen.
                saveSettings()
                // The amount is the hourly price times the count; for example, timeModePrice 3000
                // with gameCount 2 gives 6000. With no tier it is 0, with no game the id is 0, and
                // with no matching service type the type is an empty string.
                presenter.loadCoupons(
                        (selectedOption?.timeModePrice ?: 0) * gameCount,
                        selectedGame?.gameId ?: 0,
                        findServiceType()?.serviceType ?: "")
            } else {
                toast("断网啦，赶紧抢修网络吧")
            }
        }

        for (btn in godBtns) {
            btn.setOnClickListener(godBtnClickListener)
        }

        for (btn in optionBtns) {
            btn.setOnClickListener(optionBtnClickListener)
        }
    }

    /**
     * Stores the categories before anything else reads them, then asks the presenter for the value
     * cached under gameIdKey.
     */
    override fun showCategoryList(categoryResponse: List<CategoryResponse>) {
        categoryResponses = categoryResponse
        presenter.showCachedIndex(gameIdKey)
    }

    /**
     * Coupon callback: it records submit statistics and then opens the payment screen with the
     * current selection.
     */
    override fun showCouponList(amount: Long, coupon: List<CouponEntity>) {
        // Integer division drops the remainder, so 75400 ms gives 75.
        val elapsedSeconds = (System.currentTimeMillis() - startTime) / 1000
        // Reads the server slot for each game type: slot 1 for TypeA and slot 0 for TypeB and
        // TypeD. TypeC and no game give an empty string.
        val serverOption: String? = when (selectedGame) {
            ConfigTypes.getTypeA() -> {
                gokOptions[1]?.option
            }
            ConfigTypes.getTypeB() -> {
                lolOptions[0]?.option
            }
            ConfigTypes.getTypeD() -> {
                cfOptions[0]?.option
            }
            else -> {
                ""
            }
        }
        OrderStatsManager.getInstance().trackSubmitOrder(
                elapsedSeconds, serverOption,
                selectedOption?.timeModePrice ?: 0,
                gameCount,
                selectedGame?.gameName)
        // findServiceType and selectedOption may be null here. "config" carries only the option
        // slots that are filled (see findConfigs).
        startActivity(intentFor<QuickPayActivity>(
                "serviceType" to findServiceType(),
                "gameName" to selectedGame?.gameName,
                "number" to gameCount,
                "gander" to gander,
                "priceOption" to selectedOption,
                "serviceMode" to "timeMode",
                OrderParamKeys.orderCouponListKey to coupon,
                "config" to findConfigs(),
                OrderParamKeys.walletBalanceKey to amount,
                OrderParamKeys.orderTypeKey to GameLabelKeys.guideLabel))
    }

    /**
     * TypeA, TypeB and TypeD need a tier, a count, a gander and a server slot. TypeC needs no
     * server, and no game or an unknown one keeps the button disabled.
     */
    private fun refreshSubmitButton() {
        findViewById<Button>(R.id.btn_submit).apply {
            isEnabled =
                    when (selectedGame) {
                        ConfigTypes.getTypeA() -> {
                            selectedOption != null &&
                                    gameCount != 0 &&
                                    gander != 0 &&
                                    gokOptions[1] != null
                        }
                        ConfigTypes.getTypeB() -> {
                            selectedOption != null &&
                                    gameCount != 0 &&
                                    gander != 0 &&
                                    lolOptions[0] != null
                        }
                        ConfigTypes.getTypeD() -> {
                            selectedOption != null &&
                                    gameCount != 0 &&
                                    gander != 0 &&
                                    cfOptions[0] != null
                        }
                        ConfigTypes.getTypeC() -> {
                            selectedOption != null &&
                                    gameCount != 0 &&
                                    gander != 0
                        }
                        else -> {
                            false
                        }
                    }
        }
    }

    /**
     * The rotation is chosen from the flag before it is updated. Callers pass !otherSettingShown,
     * so the icon turns to 180 when opening and back to 0 when closing.
     */
    private fun showOtherSetting(shown: Boolean) {
        findViewById<ImageView>(R.id.iv_setting_icon).animate().rotation(if (otherSettingShown) 0f else 180f)
        otherSettingShown = shown
        // Only TypeA has a system row. The level row is compared by gameId, so with no game chosen
        // (null != id) it still shows. Only TypeD has a mode row.
        findViewById<LinearLayout>(R.id.ll_set_system).visibility = if (otherSettingShown && selectedGame == ConfigTypes.getTypeA()) View.VISIBLE else View.GONE
        findViewById<LinearLayout>(R.id.ll_set_level).visibility = if (otherSettingShown && selectedGame?.gameId != ConfigTypes.getTypeC().gameId) View.VISIBLE else View.GONE
        findViewById<LinearLayout>(R.id.ll_set_mode).visibility = if (otherSettingShown && selectedGame == ConfigTypes.getTypeD()) View.VISIBLE else View.GONE

        // Posting delays the scroll until after layout, so fullScroll sees the rows that were just
        // shown or hidden.
        findViewById<ScrollView>(R.id.sv_container).post(object : Runnable {
            override fun run() {
                findViewById<ScrollView>(R.id.sv_container).fullScroll(if (shown) View.FOCUS_DOWN else View.FOCUS_UP)
            }
        })
    }

    /**
     * The game id is always written; 0 means no game. The other keys are written only for the
     * selected game type, and 0 means "unset", which showTagCounts reads back as a cleared choice.
     */
    private fun saveSettings() {
        val values = mutableMapOf<String, Int>()
        values[gameIdKey] = selectedGame?.gameId ?: 0
        when (selectedGame) {
            ConfigTypes.getTypeA() -> {
                values[kogGodIdKey] = selectedOption?.id ?: 0
                values[kogTimeCountKey] = gameCount
                values[kogGanderKey] = gander
                values[kogServerIdKey] = gokOptions[1]?.id ?: 0
            }
            ConfigTypes.getTypeB() -> {
                values[lolGodIdKey] = selectedOption?.id ?: 0
                values[lolTimeCountKey] = gameCount
                values[lolGanderKey] = gander
                values[lolServerIdKey] = lolOptions[0]?.id ?: 0
            }
            ConfigTypes.getTypeD() -> {
                values[cfGodIdKey] = selectedOption?.id ?: 0
                values[cfTimeCountKey] = gameCount
                values[cfGanderKey] = gander
                values[cfServerIdKey] = cfOptions[0]?.id ?: 0
            }
            // TypeC has no server key, so only three values are saved for it.
            ConfigTypes.getTypeC() -> {
                values[chijiGodIdKey] = selectedOption?.id ?: 0
                values[chijiTimeCountKey] = gameCount
                values[chijiGanderKey] = gander
            }
        }
        presenter.saveAll(values)
    }

    /**
     * Restores saved values. Each entry is routed by its key group, so the order of entries does
     * not matter for the result. Checking a radio button here also fires checkedChangeListener,
     * which sets the same fields again and refreshes the button.
     */
    override fun showTagCounts(cache: List<Pair<String, Int>>) {
        for (entry in cache) {
            when (entry.first) {
                in listOf(kogGodIdKey,
                        lolGodIdKey,
                        cfGodIdKey,
                        chijiGodIdKey) -> {
                    // All tier buttons go back to the normal style first. Then the saved id is
                    // looked up in the selected game's tier config, and the button whose text
                    // equals that option's name is highlighted. If no option or button matches,
                    // none is highlighted.
                    val godId = entry.second
                    godBtns.forEach {
                        it.setTextColor(resources.getColor(R.color.radioBtnTextColorNormal))
                        it.background = resources.getDrawable(R.drawable.order_shape_radio_button_normal_bg)
                    }
                    // 0 means no saved tier, so the selection is cleared.
                    if (godId == 0) {
                        selectedOption = null
                    } else {
                        selectedOption = findOptionByIdFor(selectedGame, selectedGame?.configType?.godHunter?.id, godId)
                        godBtns.find {
                            it.text == selectedOption?.option
                        }?.apply {
                            background = resources.getDrawable(R.drawable.order_shape_radio_button_selected_bg)
                            setTextColor(resources.getColor(R.color.quickOrderColorPrimary))
                        }
                    }
                }
                in listOf(kogTimeCountKey,
                        lolTimeCountKey,
                        cfTimeCountKey,
                        chijiTimeCountKey) -> {
                    // Only 0 to 3 are handled; any other value leaves gameCount and the radio
                    // group as they are. clearCheck also fires the listener with no checked id,
                    // which sets gameCount to 0 as well.
                    when (entry.second) {
                        0 -> {
                            findViewById<RadioGroup>(R.id.rg_game_count).clearCheck()
                            gameCount = 0
                        }
                        1 -> findViewById<RadioButton>(R.id.rb_1).apply {
                            isChecked = true
                            gameCount = 1
                        }
                        2 -> findViewById<RadioButton>(R.id.rb_2).apply {
                            isChecked = true
                            gameCount = 2
                        }
                        3 -> findViewById<RadioButton>(R.id.rb_3).apply {
                            isChecked = true
                            gameCount = 3
                        }
                    }
                }
                in listOf(kogGanderKey,
                        lolGanderKey,
                        cfGanderKey,
                        chijiGanderKey) -> {
                    // The same mapping as the count group: 0 clears, and 1 to 3 check the boy,
                    // girl or all button.
                    when (entry.second) {
                        0 -> {
                            findViewById<RadioGroup>(R.id.rg_gander).clearCheck()
                            gander = 0
                        }
                        1 -> findViewById<RadioButton>(R.id.rb_gander_boy).apply {
                            isChecked = true
                            gander = 1
                        }
                        2 -> findViewById<RadioButton>(R.id.rb_gander_girl).apply {
                            isChecked = true
                            gander = 2
                        }
                        3 -> findViewById<RadioButton>(R.id.rb_gander_all).apply {
                            isChecked = true
                            gander = 3
                        }
                    }
                }
                // The saved id is turned into an option of TypeA's server config, and its name is
                // matched against the two radio labels. The slot is stored only when an option is
                // found, so id 0 or an unknown id keeps the previous value.
                kogServerIdKey -> {
                    val serverOption = findOptionByIdFor(ConfigTypes.getTypeA(), ConfigTypes.getTypeA().configType?.server?.id, entry.second)
                    when (serverOption?.option) {
                        "微信区" -> {
                            findViewById<RadioButton>(R.id.rb_wechat).isChecked = true
                        }
                        "手Q区" -> {
                            findViewById<RadioButton>(R.id.rb_qq).isChecked = true
                        }
                    }
                    if (serverOption != null) {
                        gokOptions[1] = serverOption
                    }
                }
                // TypeB and TypeD share btn_server_set. A found option sets its label, highlighted
                // style and slot 0; otherwise the button shows the placeholder text in the normal
                // style.
                lolServerIdKey -> {
                    val serverOption = findOptionByIdFor(ConfigTypes.getTypeB(), ConfigTypes.getTypeB().configType?.server?.id, entry.second)
                    if (serverOption != null) {
                        findViewById<TextView>(R.id.btn_server_set).text = serverOption.option
                        lolOptions[0] = serverOption
                        findViewById<TextView>(R.id.btn_server_set).background = resources.getDrawable(R.drawable.order_shape_radio_button_selected_bg)
                        findViewById<TextView>(R.id.btn_server_set).setTextColor(resources.getColor(R.color.quickOrderColorPrimary))
                    } else {
                        findViewById<TextView>(R.id.btn_server_set).text = "选择你的区服"
                        findViewById<TextView>(R.id.btn_server_set).background = resources.getDrawable(R.drawable.order_shape_radio_button_normal_bg)
                        findViewById<TextView>(R.id.btn_server_set).setTextColor(resources.getColor(R.color.radioBtnTextColorNormal))
                    }
                }
                cfServerIdKey -> {
                    val serverOption = findOptionByIdFor(ConfigTypes.getTypeD(), ConfigTypes.getTypeD().configType?.server?.id, entry.second)
                    if (serverOption != null) {
                        findViewById<TextView>(R.id.btn_server_set).text = serverOption.option
                        cfOptions[0] = serverOption
                        findViewById<TextView>(R.id.btn_server_set).background = resources.getDrawable(R.drawable.order_shape_radio_button_selected_bg)
                        findViewById<TextView>(R.id.btn_server_set).setTextColor(resources.getColor(R.color.quickOrderColorPrimary))
                    } else {
                        findViewById<TextView>(R.id.btn_server_set).text = "选择你的区服"
                        findViewById<TextView>(R.id.btn_server_set).background = resources.getDrawable(R.drawable.order_shape_radio_button_normal_bg)
                        findViewById<TextView>(R.id.btn_server_set).setTextColor(resources.getColor(R.color.radioBtnTextColorNormal))
                    }
                }
            }
        }
        // Runs once, after all entries are applied, so the enabled state reflects every restored
        // field.
        refreshSubmitButton()
    }

    /**
     * The argument is matched against the four game ids. Checking the radio button fires the
     * rg_game listener; selectedGame is also set here because an already checked button fires no
     * change event. With 0, the presenter restores the category selection; any other value changes
     * nothing.
     */
    override fun showCouponTotal(count: Int) {
        when (count) {
            ConfigTypes.getTypeA().gameId -> {
                findViewById<RadioButton>(R.id.rb_gok).isChecked = true
                selectedGame = ConfigTypes.getTypeA()
            }
            ConfigTypes.getTypeB().gameId -> {
                findViewById<RadioButton>(R.id.rb_lol).isChecked = true
                selectedGame = ConfigTypes.getTypeB()
            }
            ConfigTypes.getTypeD().gameId -> {
                findViewById<RadioButton>(R.id.rb_cf).isChecked = true
                selectedGame = ConfigTypes.getTypeD()
            }
            ConfigTypes.getTypeC().gameId -> {
                findViewById<RadioButton>(R.id.rb_chiji).isChecked = true
                selectedGame = ConfigTypes.getTypeC()
            }
            0 -> {
                presenter.restoreCategorySelection()
            }
        }
        // With a game chosen, the tier buttons are filled and that game's saved keys are
        // requested. With none, the labels come from TypeA's tier config so the buttons are not
        // empty.
        if (selectedGame != null) {
            updateGodButtons(findConfigListForSelectedGame())
            getOptionsForSelection()
        } else {
            updateGodButtons(findConfigListFor(findCategoryResponseFor(ConfigTypes.getTypeA()),
                    ConfigTypes.getTypeA().configType?.godHunter?.id)?.hunterSystemCategoryConfigOptionList)
        }
    }

    /**
     * The key list decides which saved values come back through showTagCounts: four keys for
     * TypeA, TypeB and TypeD, three for TypeC (no server), and none when no game is chosen.
     */
    private fun getOptionsForSelection() {
        presenter.loadKeyValues(
                when (selectedGame) {
                    ConfigTypes.getTypeA() -> {
                        listOf(kogGodIdKey,
                                kogTimeCountKey,
                                kogGanderKey,
                                kogServerIdKey)
                    }
                    ConfigTypes.getTypeB() -> {
                        listOf(lolGodIdKey,
                                lolTimeCountKey,
                                lolGanderKey,
                                lolServerIdKey)
                    }
                    ConfigTypes.getTypeD() -> {
                        listOf(cfGodIdKey,
                                cfTimeCountKey,
                                cfGanderKey,
                                cfServerIdKey)
                    }
                    ConfigTypes.getTypeC() -> {
                        listOf(chijiGodIdKey,
                                chijiTimeCountKey,
                                chijiGanderKey)
                    }
                    else -> {
                        listOf()
                    }
                })
    }

    /**
     * Routes a dialog choice to the slot that matches its configId. For TypeA only system and
     * level are routed, because its server slot is filled from the radio group. TypeC, a null
     * option or an unmatched configId store nothing.
     */
    private fun storeSelectedOption(option: CategoryConfigOption?) {
        if (option != null) {
            when (selectedGame) {
                ConfigTypes.getTypeA() -> {
                    when (option.configId) {
                        ConfigTypes.getTypeA().configType?.system?.id -> gokOptions[0] = option
                        ConfigTypes.getTypeA().configType?.level?.id -> gokOptions[2] = option
                    }
                }
                ConfigTypes.getTypeB() -> {
                    when (option.configId) {
                        ConfigTypes.getTypeB().configType?.server?.id -> lolOptions[0] = option
                        ConfigTypes.getTypeB().configType?.level?.id -> lolOptions[1] = option
                    }
                }
                ConfigTypes.getTypeD() -> {
                    when (option.configId) {
                        ConfigTypes.getTypeD().configType?.server?.id -> cfOptions[0] = option
                        ConfigTypes.getTypeD().configType?.level?.id -> cfOptions[1] = option
                        ConfigTypes.getTypeD().configType?.mode?.id -> cfOptions[2] = option
                    }
                }
            }
        }
    }

    /**
     * Finds the service type in the selected game's category whose id equals that game's god
     * service type id; it is null if the categories are not loaded or nothing matches.
     */
    private fun findServiceType(): CategoryServiceType? {
        return findCategoryResponseForSelected()?.hunterSystemCategoryServiceTypeList?.find {
            it.id == selectedGame?.serviceType?.god?.id
        }
    }

    /**
     * Picks the slot array by game id; TypeC and no game return an empty list at once. Null slots
     * are dropped and the rest keep slot order, so cfOptions [server, null, mode] gives two Config
     * entries, server first.
     */
    private fun findConfigs(): MutableList<Config> {
        return when (selectedGame?.gameId) {
            ConfigTypes.getTypeA().gameId -> gokOptions
            ConfigTypes.getTypeB().gameId -> lolOptions
            ConfigTypes.getTypeD().gameId -> cfOptions
            else -> return mutableListOf()
        }.mapNotNull {
            it
        }.map {
            // The config name and value type come from the config definition; if none is found,
            // both are empty strings.
            val config = findConfigFor(it.configId)
            Config(it.configId,
                    it.id,
                    config?.configName ?: "",
                    config?.valueType ?: "",
                    it.option)
        }.toMutableList()
    }

    /**
     * Searches only the selected game's category, so it returns null for a configId from another
     * game.
     */
    private fun findConfigFor(configId: Int): CategoryConfig? {
        return findCategoryResponseForSelected()?.hunterSystemCategoryConfigList?.find {
            it.hunterSystemCategoryConfig.id == configId
        }?.hunterSystemCategoryConfig
    }

    /**
     * Button i gets option i. The list must hold at most four options because there are four
     * buttons of each kind; with fewer, the remaining buttons keep their old text. The price is
     * divided by 100 for display, so 3000 shows as 30 per hour.
     */
    private fun updateGodButtons(configList: List<CategoryConfigOption>?) {
        if (configList != null) {
            for (i in 0 until configList.size) {
                priceBtn[i].text = "￥" + configList[i].timeModePrice / 100 + "/时"
                godBtns[i].text = configList[i].option
            }
        }
    }

    /**
     * Maps the pressed tier button to index 0 to 3 in the selected game's tier option list.
     * getOrNull returns null when the list is shorter, and an unknown view id falls back to index
     * 0.
     */
    private fun findOptionForGod(viewId: Int): CategoryConfigOption? {
        return categoryResponses?.find {
            it.hunterSystemCategory.id == selectedGame?.gameId
        }?.hunterSystemCategoryConfigList?.find {
            it.hunterSystemCategoryConfig.id == selectedGame?.configType?.godHunter?.id
        }?.hunterSystemCategoryConfigOptionList?.getOrNull(
                when (viewId) {
                    R.id.tv_god_1 -> 0
                    R.id.tv_god_2 -> 1
                    R.id.tv_god_3 -> 2
                    R.id.tv_god_4 -> 3
                    else -> 0
                })
    }

    /**
     * A three-step lookup (game id, then config id, then option id); a miss at any step gives
     * null.
     */
    private fun findOptionByIdFor(type: ConfigItem?, configId: Int?, id: Int): CategoryConfigOption? {
        return categoryResponses?.find {
            it.hunterSystemCategory.id == type?.gameId
        }?.hunterSystemCategoryConfigList?.find {
            it.hunterSystemCategoryConfig.id == configId
        }?.hunterSystemCategoryConfigOptionList?.find {
            it.id == id
        }
    }

    private fun findCategoryResponseForSelected(): CategoryResponse? {
        return categoryResponses?.find {
            it.hunterSystemCategory.id == selectedGame?.gameId
        }
    }

    private fun findCategoryResponseFor(type: ConfigItem): CategoryResponse? {
        return categoryResponses?.find {
            it.hunterSystemCategory.id == type.gameId
        }
    }

    private fun findConfigListForSelectedGame(): List<CategoryConfigOption>? {
        // The elvis return gives null as soon as the selected game has no category, before the
        // tier config is searched.
        return findConfigList(findCategoryResponseForSelected() ?: return null)?.hunterSystemCategoryConfigOptionList
    }

    /**
     * Always looks for the selected game's tier config, whatever response is passed in.
     */
    private fun findConfigList(response: CategoryResponse): CategoryConfigList? {
        return response.hunterSystemCategoryConfigList?.find {
            it.hunterSystemCategoryConfig.id == selectedGame?.configType?.godHunter?.id
        }
    }

    /**
     * Same walk as findConfigList, but for any config id; a null response or config id gives null.
     */
    private fun findConfigListFor(response: CategoryResponse?, configId: Int?): CategoryConfigList? {
        return response?.hunterSystemCategoryConfigList?.find {
            it.hunterSystemCategoryConfig.id == configId
        }
    }

    // Options of the config that belongs to the last pressed setting button.
    inner class ConfigOptionsDelegate : ReadOnlyProperty<Any?, List<CategoryConfigOption>?> {
        /**
         * An unknown settingButtonId compares config ids with 0. The result is the option list of
         * the matching config in the selected game, or null.
         */
        override fun getValue(thisRef: Any?, property: KProperty<*>): List<CategoryConfigOption>? {
            return categoryResponses?.find { it.hunterSystemCategory.id == selectedGame?.gameId }
                    ?.hunterSystemCategoryConfigList?.find {
                        it.hunterSystemCategoryConfig.id == when (settingButtonId) {
                            R.id.btn_system_set -> selectedGame?.configType?.system?.id
                            R.id.btn_level_set -> selectedGame?.configType?.level?.id
                            R.id.btn_server_set -> selectedGame?.configType?.server?.id
                            R.id.btn_mode_set -> selectedGame?.configType?.mode?.id
                            else -> 0
                        }
                    }
                    ?.hunterSystemCategoryConfigOptionList
        }
    }

    /**
     * Lazy, so the listener is built when initViews first reads it, after the activity has been
     * constructed.
     */
    private val checkedChangeListener by lazy {
        RadioGroup.OnCheckedChangeListener { group, checkedId ->
            when (group.id) {
                // Switching game clears the newly chosen game's setting slots, except TypeA's
                // server slot 1, which is kept. An unknown id falls back to TypeA. The saved
                // values for the new game are then requested, and the server and settings widgets
                // are shown or hidden for that game.
                R.id.rg_game ->
                    run {
                        selectedGame = when (checkedId) {
                            R.id.rb_cf -> {
                                cfOptions[0] = null
                                cfOptions[1] = null
                                cfOptions[2] = null
                                ConfigTypes.getTypeD()
                            }
                            R.id.rb_gok -> {
                                gokOptions[0] = null
                                gokOptions[2] = null
                                ConfigTypes.getTypeA()
                            }
                            R.id.rb_lol -> {
                                lolOptions[0] = null
                                lolOptions[1] = null
                                ConfigTypes.getTypeB()
                            }
                            R.id.rb_chiji -> ConfigTypes.getTypeC()
                            else -> ConfigTypes.getTypeA()
                        }
                        getOptionsForSelection()
                        findViewById<LinearLayout>(R.id.ll_server).visibility =
                                if (checkedId == R.id.rb_chiji) View.GONE else View.VISIBLE
                        findViewById<TextView>(R.id.btn_server_set).visibility =
                                if (checkedId == R.id.rb_cf || checkedId == R.id.rb_lol) View.VISIBLE else View.GONE
                        findViewById<RadioGroup>(R.id.rg_server).visibility =
                                if (checkedId == R.id.rb_gok) View.VISIBLE else View.GONE
                        findViewById<TextView>(R.id.tv_other_setting).visibility =
                                if (checkedId == R.id.rb_chiji) View.GONE else View.VISIBLE
                        findViewById<View>(R.id.v_right).visibility =
                                if (checkedId == R.id.rb_chiji) View.GONE else View.VISIBLE
                        findViewById<View>(R.id.v_left).visibility =
                                if (checkedId == R.id.rb_chiji) View.GONE else View.VISIBLE
                        findViewById<ImageView>(R.id.iv_setting_icon).visibility =
                                if (checkedId == R.id.rb_chiji) View.GONE else View.VISIBLE

                        // The level, system and mode buttons go back to their default label and
                        // normal style, matching the slots cleared above.
                        findViewById<TextView>(R.id.btn_level_set).text = "不限"
                        findViewById<TextView>(R.id.btn_level_set).background = resources.getDrawable(R.drawable.order_shape_radio_button_normal_bg)
                        findViewById<TextView>(R.id.btn_level_set).setTextColor(resources.getColor(R.color.radioBtnTextColorNormal))

                        findViewById<TextView>(R.id.btn_system_set).text = "不限"
                        findViewById<TextView>(R.id.btn_system_set).background = resources.getDrawable(R.drawable.order_shape_radio_button_normal_bg)
                        findViewById<TextView>(R.id.btn_system_set).setTextColor(resources.getColor(R.color.radioBtnTextColorNormal))

                        findViewById<TextView>(R.id.btn_mode_set).text = "不限"
                        findViewById<TextView>(R.id.btn_mode_set).background = resources.getDrawable(R.drawable.order_shape_radio_button_normal_bg)
                        findViewById<TextView>(R.id.btn_mode_set).setTextColor(resources.getColor(R.color.radioBtnTextColorNormal))

                        // Same visibility rules as showOtherSetting, applied again because the
                        // game has changed while the panel may be open.
                        findViewById<LinearLayout>(R.id.ll_set_system).visibility = if (otherSettingShown && selectedGame == ConfigTypes.getTypeA()) View.VISIBLE else View.GONE
                        findViewById<LinearLayout>(R.id.ll_set_level).visibility = if (otherSettingShown && selectedGame?.gameId != ConfigTypes.getTypeC().gameId) View.VISIBLE else View.GONE
                        findViewById<LinearLayout>(R.id.ll_set_mode).visibility = if (otherSettingShown && selectedGame == ConfigTypes.getTypeD()) View.VISIBLE else View.GONE
                        // Relabels the tier buttons with the new game's options; the tier
                        // highlight is reset when showTagCounts handles the tier key.
                        updateGodButtons(findConfigListForSelectedGame())
                    }
                // After clearCheck no id is checked, so the else branch sets 0 and the submit
                // button is disabled.
                R.id.rg_game_count ->
                    run {
                        gameCount =
                                when (checkedId) {
                                    R.id.rb_1 -> 1
                                    R.id.rb_2 -> 2
                                    R.id.rb_3 -> 3
                                    else -> 0
                                }
                        refreshSubmitButton()
                    }
                R.id.rg_gander ->
                    run {
                        gander = when (checkedId) {
                            R.id.rb_gander_boy -> 1
                            R.id.rb_gander_girl -> 2
                            R.id.rb_gander_all -> 3
                            else -> 0
                        }
                        refreshSubmitButton()
                    }
                // The checked button's label is matched against option names in TypeA's server
                // config. Only a found option is stored, so a cleared group leaves slot 1 as it
                // was.
                R.id.rg_server ->
                    run {
                        val option = findConfigListFor(findCategoryResponseFor(ConfigTypes.getTypeA()),
                                ConfigTypes.getTypeA().configType?.server?.id)
                                ?.hunterSystemCategoryConfigOptionList?.find {
                                    it.option == when (checkedId) {
                                        R.id.rb_qq -> "手Q区"
                                        R.id.rb_wechat -> "微信区"
                                        else -> ""
                                    }
                                }
                        if (option != null) {
                            gokOptions[1] = option
                        }
                        refreshSubmitButton()
                    }
            }
        }
    }

    /**
     * settingButtonId is set first because configOptions depends on it. With no options the click
     * does nothing. The dialog's index which points into the same options list that built its
     * items.
     */
    private val optionBtnClickListener: View.OnClickListener by lazy {
        View.OnClickListener { view ->
            settingButtonId = view.id
            val options = configOptions ?: return@OnClickListener
            AlertDialog.Builder(this@QuickGodActivity)
                    .setItems(options.map { it.option }.toTypedArray()) { _, which ->
                        val option = options[which]
                        (view as TextView).text = option.option
                        view.background = resources.getDrawable(R.drawable.order_shape_radio_button_selected_bg)
                        view.setTextColor(resources.getColor(R.color.quickOrderColorPrimary))
                        // Stores the choice in the current game's slot array, then updates the
                        // submit button.
                        storeSelectedOption(option)
                        refreshSubmitButton()
                    }
                    .show()
        }
    }

    /**
     * Highlights only the pressed tier button, then takes the option at that button's index; it
     * stays null when the selected game has fewer options.
     */
    private val godBtnClickListener: View.OnClickListener by lazy {
        View.OnClickListener { view ->
            godBtns.forEach {
                it.background = resources.getDrawable(if (it.id == view.id) R.drawable.order_shape_radio_button_selected_bg else R.drawable.order_shape_radio_button_normal_bg)
                it.setTextColor(resources.getColor(if (it.id == view.id) R.color.quickOrderColorPrimary else R.color.radioBtnTextColorNormal))
            }
            selectedOption = findOptionForGod(view.id)
            refreshSubmitButton()
        }
    }

    /**
     * Keys for the presenter's save and load calls. Each game type has its own set so choices stay
     * separate per game; TypeC has no server key, and a stored 0 means the choice is unset.
     */
    companion object {
        var gameIdKey = "god_game_id"
        var kogGodIdKey = "god_kog_god_id"
        var lolGodIdKey = "god_lol_god_id"
        var cfGodIdKey = "god_cf_god_id"
        var chijiGodIdKey = "god_chiji_god_id"


        var kogTimeCountKey = "god_kog_time_count"
        var lolTimeCountKey = "god_lol_time_count"
        var cfTimeCountKey = "god_cf_time_count"
        var chijiTimeCountKey = "god_chiji_time_count"

        var kogGanderKey = "god_kog_gander"
        var lolGanderKey = "god_lol_gander"
        var cfGanderKey = "god_cf_gander"
        var chijiGanderKey = "god_chiji_gander"

        var kogServerIdKey = "god_kog_server_id"
        var lolServerIdKey = "god_lol_server_id"
        var cfServerIdKey = "god_cf_server_id"
    }
}
