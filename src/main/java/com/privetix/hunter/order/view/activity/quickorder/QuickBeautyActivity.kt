/*
 * Runs a one-screen order form where the user picks a game, one of four priced options from that
 * game's hunter config, a count of 1 to 3 and, for some games, a server and extra settings, then
 * asks the presenter for coupons and opens the payment screen. Data arrives through the
 * CouponCategoryView callbacks. showCategories stores the category tree, showCachedGame restores
 * the last game and labels the buttons, and loadCachedValues restores that game's saved choices.
 * Every lookup walks categoryResponses by game id and config id, so selections stay null until
 * categories load. Per-game extra choices sit in fixed-slot arrays, which refreshSubmitState
 * checks and buildConfigList turns into Config entries; submitting saves the choices under
 * per-game cache keys.
 */
package com.privetix.hunter.order.view.activity.quickorder

import android.os.Bundle
import android.view.View
import android.widget.RadioGroup
import android.widget.TextView
import com.privetix.cococonnect.design.view.IMBaseActivity
import com.privetix.hunter.order.R
import com.privetix.skeleton.modules.order.entity.CouponEntity
import com.privetix.skeleton.manager.NetworkManager
import com.privetix.hunter.order.data.entity.CategoryConfig
import com.privetix.hunter.order.data.entity.CategoryConfigOption
import com.privetix.hunter.order.data.entity.CategoryResponse
import com.privetix.skeleton.modules.order.entity.CategoryServiceType
import com.privetix.skeleton.modules.order.entity.Config
import kotlinx.android.synthetic.main.order_activity_quick_order_beauty.*
import unnamed.OrderParamKeys
import unnamed.ConfigItem
import unnamed.ConfigTypes
import unnamed.CouponCategoryView
import unnamed.GameLabelTexts
import unnamed.GirlCategoryPresenter
import unnamed.IntentBuilder
import unnamed.OrderStatsManager
import unnamed.ViewUtils
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Serves as the presenter's view: the presenter is attached in onCreate and calls back into the
 * show and load methods below.
 */
class QuickBeautyActivity : IMBaseActivity(), CouponCategoryView {

  /**
   * Whether the extra settings rows are expanded; the settings label and icon toggle it, and a
   * game change reads it to recompute row visibility.
   */
  private var otherSettingShown = false
  /**
   * Current game; while null, submit stays disabled and buildConfigList returns an empty list.
   */
  internal var selectedCategory: ConfigItem? = null
  /**
   * Chosen priced option from the current game's hunter config; on submit its timeModePrice times
   * gameCount gives the order price.
   */
  private var selectedGirlOption: CategoryConfigOption? = null
  /**
   * Count picked in rg_game_count, 1 to 3; 0 means none is chosen, which blocks submit.
   */
  private var gameCount = 0
  /**
   * Category tree from the presenter; every lookup below returns null while this is null.
   */
  internal var categoryResponses: List<CategoryResponse>? = null
  /**
   * Id of the extra-setting button whose config configOptions reads; any other id makes the lookup
   * match config id 0.
   */
  internal var checkedBtnId = 0

  // Options of the config that belongs to the last clicked option button
  internal val configOptions: List<CategoryConfigOption>? by ConfigOptionsDelegate()
  private val presenter by lazy { GirlCategoryPresenter() }
  /**
   * The four option buttons in display order, read lazily so the views exist once setContentView
   * has run; index i shows option i, matching the click listener's id-to-index mapping.
   */
  private val beautyBtns: List<TextView> by lazy {
    listOf(tv_girl_1, tv_girl_2, tv_girl_3, tv_girl_4)
  }
  /**
   * Price labels, paired by index with beautyBtns.
   */
  private val priceBtn: List<TextView> by lazy {
    listOf(tv_price_10, tv_price_30, tv_price_50, tv_price_70)
  }
  /**
   * All four share one listener built by CategoryClickFactory.
   */
  private val optionBtns: List<TextView> by lazy {
    listOf(btn_server_set, btn_system_set, btn_level_set, btn_mode_set)
  }
  /**
   * Set when the activity object is created; showCoupons reports whole seconds since then, e.g.
   * 95400 ms elapsed gives 95.
   */
  private val startTime = System.currentTimeMillis()
  /**
   * TypeA extra choices: slot 0 system, slot 1 server (set from rg_server or the cache), slot 2
   * level.
   */
  private val gokOptions = arrayOfNulls<CategoryConfigOption>(3)
  /**
   * TypeB extra choices: slot 0 server, slot 1 level.
   */
  private val lolOptions = arrayOfNulls<CategoryConfigOption>(2)
  /**
   * TypeD extra choices: slot 0 server, slot 1 level, slot 2 mode.
   */
  private val cfOptions = arrayOfNulls<CategoryConfigOption>(3)

  private val beautyBtnClickListener by lazy {
    View.OnClickListener { click ->
      val id = click.id
      // Only the clicked button gets the selected style; the other three are reset to normal.
      for (button in beautyBtns) {
        button.background = resources.getDrawable(
          if (button.id == id) R.drawable.order_shape_radio_button_selected_bg else R.drawable.order_shape_radio_button_normal_bg)
        ViewUtils.setTextColor(button,
          resources.getColor(if (button.id == id)
            R.color.quickOrderColorPrimary
          else
            R.color.radioBtnTextColorNormal))
      }
      // Button ids map to indexes 0..3 (unknown ids to 0); an index past the list end gives no
      // option. Before categories load the list is null and the choice stays null.
      selectedGirlOption = bindOptionListFor(selectedCategory)?.getOrNull(
        when (id) {
          R.id.tv_girl_1 -> 0
          R.id.tv_girl_2 -> 1
          R.id.tv_girl_3 -> 2
          R.id.tv_girl_4 -> 3
          else -> 0
        })
      // Re-evaluated because a null option keeps submit disabled.
      refreshSubmitState()
    }
  }

  private val checkedChangeListener by lazy {
    // Shared by the game, count and server radio groups; the group's own id picks the branch.
    RadioGroup.OnCheckedChangeListener { itemGroup, itemId ->
      val id = itemGroup.id
      if (id == R.id.rg_game) {
        // Switching games clears that game's extra choices. TypeA keeps slot 1 because its server
        // comes from rg_server, and TypeC has no slots.
        selectedCategory = when (itemId) {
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

        // Asks the presenter for the new game's cached choices, which come back through
        // loadCachedValues.
        refreshCacheKeys()
        // TypeC hides the server and settings controls. btn_server_set is shown only for TypeD and
        // TypeB, while TypeA uses the rg_server radio group.
        ll_server.visibility = if (itemId == R.id.rb_chiji) View.GONE else View.VISIBLE
        btn_server_set.visibility = if (itemId != R.id.rb_cf && itemId != R.id.rb_lol) View.GONE else View.VISIBLE
        rg_server.visibility = if (itemId == R.id.rb_gok) View.VISIBLE else View.GONE
        tv_other_setting.visibility = if (itemId == R.id.rb_chiji) View.GONE else View.VISIBLE
        v_right.visibility = if (itemId == R.id.rb_chiji) View.GONE else View.VISIBLE
        v_left.visibility = if (itemId == R.id.rb_chiji) View.GONE else View.VISIBLE
        iv_setting_icon.visibility = if (itemId == R.id.rb_chiji) View.GONE else View.VISIBLE
        // Level, system and mode buttons go back to the default label and normal style, matching
        // the cleared slots.
        btn_level_set.text = "不限"
        btn_level_set.background = resources.getDrawable(R.drawable.order_shape_radio_button_normal_bg)
        ViewUtils.setTextColor(btn_level_set, resources.getColor(R.color.radioBtnTextColorNormal))
        btn_system_set.text = "不限"
        btn_system_set.background = resources.getDrawable(R.drawable.order_shape_radio_button_normal_bg)
        ViewUtils.setTextColor(btn_system_set,
            resources.getColor(R.color.radioBtnTextColorNormal)
          )
        btn_mode_set.text = "不限"
        btn_mode_set.background = resources.getDrawable(R.drawable.order_shape_radio_button_normal_bg)
        ViewUtils.setTextColor(btn_mode_set, resources.getColor(R.color.radioBtnTextColorNormal))
        // A settings row shows only when the panel is expanded and the game uses that setting:
        // system for TypeA, level for every game but TypeC, mode for TypeD.
        ll_set_system.visibility = if (otherSettingShown && selectedCategory == ConfigTypes.getTypeA()) View.VISIBLE else View.GONE
        ll_set_level.visibility = if (otherSettingShown) {
              if (selectedCategory?.gameId != ConfigTypes.getTypeC().gameId) View.VISIBLE else View.GONE
            } else {
              View.GONE
          }
        ll_set_mode.visibility = if (otherSettingShown && selectedCategory == ConfigTypes.getTypeD()) View.VISIBLE else View.GONE
        // Relabels the option and price buttons with the new game's options.
        bindOptions(bindOptionListFor(selectedCategory))
      } else if (id == R.id.rg_game_count) {
        // Any other id gives 0, including -1, which RadioGroup reports when the check is cleared.
        gameCount = if (itemId == R.id.rb_1) 1 else (if (itemId == R.id.rb_2) 2 else (if (itemId == R.id.rb_3) 3 else 0))
        refreshSubmitState()
      } else if (id == R.id.rg_server) {
        // Only rb_qq and rb_wechat can match an option; when the lookup fails, the previous server
        // choice is kept.
        val server = serverOptionFor(itemId)
        if (server != null) {
          gokOptions[1] = server
        }
        refreshSubmitState()
      }
    }
  }

  private val optionBtnClickListener by lazy {
    // Built once, on first use in bindListeners.
    CategoryClickFactory(this).createClickListener()
  }

  /**
   * The layout must be set before bindListeners, because the synthetic view properties and the
   * lazy button lists read views from it; the view is attached before any load so the callbacks
   * have a target.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.order_activity_quick_order_beauty)
    bindListeners()
    presenter.attachView(getPresenterManager(), this)
    presenter.loadGirlCategories()
    presenter.refreshCategories()
    OrderStatsManager.getInstance().trackCategoryButton(GameLabelTexts.companionText)
  }

  override fun getActionBarTitle(): String {
    return "美女陪玩"
  }

  private fun bindListeners() {
    getActionBarView().setActionText("取消")
    tv_other_setting.setOnClickListener { showOtherSetting(!otherSettingShown) }
    iv_setting_icon.setOnClickListener { showOtherSetting(!otherSettingShown) }
    rg_game.setOnCheckedChangeListener(checkedChangeListener)
    rg_game_count.setOnCheckedChangeListener(checkedChangeListener)
    rg_server.setOnCheckedChangeListener(checkedChangeListener)
    // Submit only starts the coupon request; the payment screen opens later from showCoupons.
    btn_submit.setOnClickListener {
      val networkManager = NetworkManager.getInstance()
      if (networkManager.isNetworkAvailable()) {
        // Choices are saved before the coupon request, so they persist even if that request fails.
        saveCache()
        // E.g. a timeModePrice of 3000 with count 2 gives 6000; with no option chosen the price is
        // 0.
        val price = if (selectedGirlOption != null) selectedGirlOption!!.timeModePrice * gameCount else 0
        val categoryId = selectedCategory?.gameId ?: 0
        // Empty string when categories or the matching service type are missing.
        val serviceType = findServiceType()?.serviceType ?: ""
        presenter.loadAvailableCoupons(price, categoryId, serviceType)
      } else {
        toast("断网啦，赶紧抢修网络吧")
      }
    }
    for (textView in beautyBtns) {
      textView.setOnClickListener(beautyBtnClickListener)
    }
    for (textView in optionBtns) {
      textView.setOnClickListener(optionBtnClickListener)
    }
  }

  /**
   * The tree is stored first so the cached game restored next can resolve its options against it.
   */
  override fun showCategories(categoryResponse: List<CategoryResponse>) {
    categoryResponses = categoryResponse
    presenter.loadCachedValue(gameIdKey)
  }

  override fun showCoupons(orderId: Long, coupon: List<CouponEntity>) {
    val time = (System.currentTimeMillis() - startTime) / 1000
    // Server label for stats, taken from each game's server slot; TypeC has no server and reports
    // an empty label.
    val serverName = when (selectedCategory) {
      ConfigTypes.getTypeA() -> gokOptions[1]?.option
      ConfigTypes.getTypeB() -> lolOptions[0]?.option
      ConfigTypes.getTypeD() -> cfOptions[0]?.option
      else -> ""
    }
    val gameName = selectedCategory?.gameName
    OrderStatsManager.getInstance().trackSubmitOrder(time, serverName, selectedGirlOption?.timeModePrice ?: 0, gameCount, gameName)
    // Hands the whole order to QuickPayActivity; "config" carries only the extra choices that are
    // set.
    startActivity(IntentBuilder.build(this, QuickPayActivity::class.java,
      Pair("serviceType", findServiceType()),
      Pair("gameName", selectedCategory?.gameName),
      Pair("number", gameCount),
      Pair("priceOption", selectedGirlOption),
      Pair("serviceMode", "timeMode"),
      Pair(OrderParamKeys.orderCouponListKey, coupon),
      Pair("config", buildConfigList()),
      Pair(OrderParamKeys.walletBalanceKey, orderId),
      Pair(OrderParamKeys.orderTypeKey, GameLabelTexts.companionText)))
  }

  /**
   * Submit needs an option and a nonzero count for every game, plus a server for TypeA, TypeB and
   * TypeD; with no game it stays disabled.
   */
  internal fun refreshSubmitState() {
    val enabled = when (selectedCategory) {
      ConfigTypes.getTypeA() -> selectedGirlOption != null && gameCount != 0 && gokOptions[1] != null
      ConfigTypes.getTypeB() -> selectedGirlOption != null && gameCount != 0 && lolOptions[0] != null
      ConfigTypes.getTypeD() -> selectedGirlOption != null && gameCount != 0 && cfOptions[0] != null
      ConfigTypes.getTypeC() -> selectedGirlOption != null && gameCount != 0
      else -> false
    }
    btn_submit.isEnabled = enabled
  }

  private fun showOtherSetting(show: Boolean) {
    // The rotation reads the flag before it changes: collapsing turns the icon back to 0 degrees
    // and expanding turns it to 180.
    iv_setting_icon.animate().rotation(if (otherSettingShown) 0f else 180.0f)
    otherSettingShown = show
    ll_set_system.visibility = if (otherSettingShown && selectedCategory == ConfigTypes.getTypeA()) View.VISIBLE else View.GONE
    ll_set_level.visibility = if (otherSettingShown && selectedCategory?.gameId != ConfigTypes.getTypeC().gameId) View.VISIBLE else View.GONE
    ll_set_mode.visibility = if (otherSettingShown && selectedCategory == ConfigTypes.getTypeD()) View.VISIBLE else View.GONE
    // The scroll is posted so it runs after the visibility changes are laid out; expanding scrolls
    // to the bottom to reveal the rows.
    sv_container.post {
      sv_container.fullScroll(if (show) View.FOCUS_DOWN else View.FOCUS_UP)
    }
  }

  private fun saveCache() {
    // Unset choices are saved as 0, which loadCachedValues treats as cleared.
    val cacheMap: MutableMap<String, Int> = LinkedHashMap()
    cacheMap.put(gameIdKey, selectedCategory?.gameId ?: 0)
    if (selectedCategory == ConfigTypes.getTypeA()) {
      cacheMap.put(kogGirlIdKey, selectedGirlOption?.id ?: 0)
      cacheMap.put(kogTimeCountKey, gameCount)
      cacheMap.put(kogServerIdKey, gokOptions[1]?.id ?: 0)
    } else if (selectedCategory == ConfigTypes.getTypeB()) {
      cacheMap.put(lolGirlIdKey, selectedGirlOption?.id ?: 0)
      cacheMap.put(lolTimeCountKey, gameCount)
      cacheMap.put(lolServerIdKey, lolOptions[0]?.id ?: 0)
    } else if (selectedCategory == ConfigTypes.getTypeD()) {
      cacheMap.put(cfGirlIdKey, selectedGirlOption?.id ?: 0)
      cacheMap.put(cfTimeCountKey, gameCount)
      cacheMap.put(cfServerIdKey, cfOptions[0]?.id ?: 0)
    } else if (selectedCategory == ConfigTypes.getTypeC()) {
      // TypeC saves no server key because it has no server.
      cacheMap.put(chijiGirlIdKey, selectedGirlOption?.id ?: 0)
      cacheMap.put(chijiTimeCountKey, gameCount)
    }
    presenter.saveCache(cacheMap)
  }

  private fun bindOptions(optionsList: List<CategoryConfigOption>?) {
    // A null list leaves every label unchanged.
    if (optionsList != null) {
      for (i in optionsList.indices) {
        // Integer division by 100, e.g. 2550 shows as ￥25/时. The list is indexed against the
        // four-button lists, so it must hold at most four options.
        priceBtn[i].text = "￥" + optionsList[i].timeModePrice / 100 + "/时"
        beautyBtns[i].text = optionsList[i].option
      }
    }
  }

  /**
   * Checking a radio button also fires checkedChangeListener, which sets the game and requests its
   * cache; the assignment here then sets the same value.
   */
  override fun showCachedGame(gameId: Int) {
    if (gameId == ConfigTypes.getTypeA().gameId) {
      rb_gok.isChecked = true
      selectedCategory = ConfigTypes.getTypeA()
    } else if (gameId == ConfigTypes.getTypeB().gameId) {
      rb_lol.isChecked = true
      selectedCategory = ConfigTypes.getTypeB()
    } else if (gameId == ConfigTypes.getTypeD().gameId) {
      rb_cf.isChecked = true
      selectedCategory = ConfigTypes.getTypeD()
    } else if (gameId == ConfigTypes.getTypeC().gameId) {
      rb_chiji.isChecked = true
      selectedCategory = ConfigTypes.getTypeC()
    } else if (gameId == 0) {
      // A cached 0 means no game was saved; the choice is left to presenter.selectCategoryByLike,
      // and selectedCategory keeps its value.
      presenter.selectCategoryByLike()
    }
    // Options are bound before the cache keys are requested, because loadCachedValues finds the
    // saved option's button by its label text. With no game, TypeA's options label the buttons.
    if (selectedCategory != null) {
      bindOptions(bindOptionListFor(selectedCategory))
      refreshCacheKeys()
    } else {
      bindOptions(bindOptionListFor(ConfigTypes.getTypeA()))
    }
  }

  /**
   * Each pair carries a key from the companion object and an id or count.
   */
  override fun loadCachedValues(cache: List<Pair<String, Int>>) {
    for (pair in cache) {
      val key = pair.first
      if (key == kogGirlIdKey || key == lolGirlIdKey || key == cfGirlIdKey || key == chijiGirlIdKey) {
        val id = pair.second
        // All buttons are reset first, so an id of 0 or an id with no matching option leaves none
        // highlighted.
        for (btn in beautyBtns) {
          ViewUtils.setTextColor(btn, resources.getColor(R.color.radioBtnTextColorNormal))
          btn.background = resources.getDrawable(R.drawable.order_shape_radio_button_normal_bg)
        }
        if (id == 0) {
          selectedGirlOption = null
          continue
        }
        // Resolved against the current game's hunter config. The button is then found by label,
        // which bindOptions must already have set.
        selectedGirlOption = findOptionById(id)
        val textView = beautyBtns.firstOrNull { it.text == selectedGirlOption?.option }
        textView?.background = resources.getDrawable(R.drawable.order_shape_radio_button_selected_bg)
        if (textView != null) {
          ViewUtils.setTextColor(textView, resources.getColor(R.color.quickOrderColorPrimary))
        }
      } else if (key == kogTimeCountKey || key == lolTimeCountKey || key == cfTimeCountKey || key == chijiTimeCountKey) {
        // Counts outside 0 to 3 leave the radio group and gameCount unchanged.
        when (pair.second) {
          0 -> {
            rg_game_count.clearCheck()
            gameCount = 0
          }

          1 -> {
            rb_1.isChecked = true
            gameCount = 1
          }

          2 -> {
            rb_2.isChecked = true
            gameCount = 2
          }

          3 -> {
            rb_3.isChecked = true
            gameCount = 3
          }
        }
      } else if (key == kogServerIdKey) {
        // TypeA servers map to the two radio buttons by option text; checking one also runs the
        // rg_server branch of checkedChangeListener.
        val option = findServerOption(pair.second, ConfigTypes.getTypeA())
        when (option?.option) {
          "微信区" -> rb_wechat.isChecked = true

          "手Q区" -> rb_qq.isChecked = true
        }
        if (option != null) {
          gokOptions[1] = option
        }
      } else if (key == lolServerIdKey) {
        val option = findServerOption(pair.second, ConfigTypes.getTypeB())
        // For TypeB and TypeD the server is shown on btn_server_set itself; an unknown id restores
        // the prompt text and normal style.
        if (option != null) {
          btn_server_set.text = option.option
          lolOptions[0] = option
          btn_server_set.background = resources.getDrawable(R.drawable.order_shape_radio_button_selected_bg)
          ViewUtils.setTextColor(btn_server_set,
            resources.getColor(R.color.quickOrderColorPrimary))
        } else {
          btn_server_set.text = "选择你的区服"
          btn_server_set.background = resources.getDrawable(R.drawable.order_shape_radio_button_normal_bg)
          ViewUtils.setTextColor(btn_server_set,
            resources.getColor(R.color.radioBtnTextColorNormal))
        }
      } else if (key == cfServerIdKey) {
        val option = findServerOption(pair.second, ConfigTypes.getTypeD())
        if (option != null) {
          btn_server_set.text = option.option
          cfOptions[0] = option
          btn_server_set.background = resources.getDrawable(R.drawable.order_shape_radio_button_selected_bg)
          ViewUtils.setTextColor(btn_server_set,
            resources.getColor(R.color.quickOrderColorPrimary))
        } else {
          btn_server_set.text = "选择你的区服"
          btn_server_set.background = resources.getDrawable(R.drawable.order_shape_radio_button_normal_bg)
          ViewUtils.setTextColor(btn_server_set,
            resources.getColor(R.color.radioBtnTextColorNormal))
        }
      }
    }

    // Runs once, after all pairs, so submit reflects the fully restored state.
    refreshSubmitState()
  }

  private fun refreshCacheKeys() {
    // Requests only the current game's keys; with no game, an empty list is requested.
    val cacheKeys = when (selectedCategory) {
      ConfigTypes.getTypeA() -> listOf(kogGirlIdKey, kogTimeCountKey, kogServerIdKey)
      ConfigTypes.getTypeB() -> listOf(lolGirlIdKey, lolTimeCountKey, lolServerIdKey)
      ConfigTypes.getTypeD() -> listOf(cfGirlIdKey, cfTimeCountKey, cfServerIdKey)
      ConfigTypes.getTypeC() -> listOf(chijiGirlIdKey, chijiTimeCountKey)
      else -> emptyList()
    }

    presenter.loadCachedValues(cacheKeys)
  }

  /**
   * Stores an extra-setting option into its game's slot by matching option.configId against that
   * game's config ids. A null option, TypeC or an unmatched config id changes nothing, and submit
   * state is not refreshed here.
   */
  internal fun selectGirlOption(option: CategoryConfigOption?) {
    val temp: Int
    if (option != null) {
      if (selectedCategory == ConfigTypes.getTypeA()) {
        temp = option.configId
        if (temp == ConfigTypes.getTypeA().configType?.system?.id) {
          gokOptions[0] = option
        } else if (temp == ConfigTypes.getTypeA().configType?.level?.id) {
          gokOptions[2] = option
        }
      } else if (selectedCategory == ConfigTypes.getTypeB()) {
        temp = option.configId
        if (temp == ConfigTypes.getTypeB().configType?.server?.id) {
          lolOptions[0] = option
        } else if (temp == ConfigTypes.getTypeB().configType?.level?.id) {
          lolOptions[1] = option
        }
      } else if (selectedCategory == ConfigTypes.getTypeD()) {
        temp = option.configId
        if (temp == ConfigTypes.getTypeD().configType?.server?.id) {
          cfOptions[0] = option
        } else if (temp == ConfigTypes.getTypeD().configType?.level?.id) {
          cfOptions[1] = option
        } else if (temp == ConfigTypes.getTypeD().configType?.mode?.id) {
          cfOptions[2] = option
        }
      }
    }
  }

  private fun findServiceType(): CategoryServiceType? {
    // Finds the current game's entry, then the service type whose id equals the game's beauty
    // service type id; null if either is absent.
    return categoryResponses
      ?.firstOrNull { it.hunterSystemCategory.id == selectedCategory?.gameId }
      ?.hunterSystemCategoryServiceTypeList
      ?.firstOrNull { it.id == selectedCategory?.serviceType?.beauty?.id }
  }

  private fun buildConfigList(): List<Config> {
    // TypeC and a null game give an empty list.
    return when (selectedCategory?.gameId) {
      ConfigTypes.getTypeA().gameId -> toConfigs(gokOptions, ConfigTypes.getTypeA())
      ConfigTypes.getTypeB().gameId -> toConfigs(lolOptions, ConfigTypes.getTypeB())
      ConfigTypes.getTypeD().gameId -> toConfigs(cfOptions, ConfigTypes.getTypeD())
      else -> ArrayList<Config>()
    }
  }

  private fun toConfigs(options: Array<CategoryConfigOption?>, category: ConfigItem): List<Config> {
    // Unset slots are dropped and the rest keep slot order; if the config is not found, name and
    // valueType fall back to empty strings.
    return options.toList().filterNotNull().map { option ->
      val config = findConfigFor(category, option.configId)
      val name = config?.configName ?: ""
      val valueType = config?.valueType ?: ""
      Config(option.configId, option.id, name, valueType, option.option)
    }
  }

  private fun findConfigFor(category: ConfigItem, configId: Int): CategoryConfig? {
    // Returns the config itself, not the wrapper that also holds its options.
    return categoryResponses
      ?.firstOrNull { it.hunterSystemCategory.id == category.gameId }
      ?.hunterSystemCategoryConfigList
      ?.firstOrNull { it.hunterSystemCategoryConfig.id == configId }
      ?.hunterSystemCategoryConfig
  }

  // Girl options of the given game
  private fun bindOptionListFor(category: ConfigItem?): List<CategoryConfigOption>? {
    // Null if categories are not loaded or if no entry matches the game id or the hunter config
    // id.
    return categoryResponses
      ?.firstOrNull { it.hunterSystemCategory.id == category?.gameId }
      ?.hunterSystemCategoryConfigList
      ?.firstOrNull { it.hunterSystemCategoryConfig.id == category?.configType?.hunter?.id }
      ?.hunterSystemCategoryConfigOptionList
  }

  private fun serverOptionFor(checkedId: Int): CategoryConfigOption? {
    // Always searches TypeA's server config. rb_qq and rb_wechat map to their option labels, and
    // any other id looks for an option with empty text.
    return categoryResponses
      ?.firstOrNull { it.hunterSystemCategory.id == ConfigTypes.getTypeA().gameId }
      ?.hunterSystemCategoryConfigList
      ?.firstOrNull { it.hunterSystemCategoryConfig.id == ConfigTypes.getTypeA().configType?.server?.id }
      ?.hunterSystemCategoryConfigOptionList
      ?.firstOrNull { it.option == if (checkedId == R.id.rb_qq) "手Q区" else if (checkedId == R.id.rb_wechat) "微信区" else "" }
  }

  private fun findOptionById(id1: Int): CategoryConfigOption? {
    // Same path as bindOptionListFor for the current game, then the option with the given id; a
    // cached id that no longer exists gives null.
    return categoryResponses
      ?.firstOrNull { it.hunterSystemCategory.id == selectedCategory?.gameId }
      ?.hunterSystemCategoryConfigList
      ?.firstOrNull { it.hunterSystemCategoryConfig.id == selectedCategory?.configType?.hunter?.id }
      ?.hunterSystemCategoryConfigOptionList
      ?.firstOrNull { it.id == id1 }
  }

  private fun findServerOption(id1: Int, category: ConfigItem): CategoryConfigOption? {
    // Like findOptionById, but searches the given category's server config.
    return categoryResponses
      ?.firstOrNull { it.hunterSystemCategory.id == category.gameId }
      ?.hunterSystemCategoryConfigList
      ?.firstOrNull { it.hunterSystemCategoryConfig.id == category.configType?.server?.id }
      ?.hunterSystemCategoryConfigOptionList
      ?.firstOrNull { it.id == id1 }
  }

  /**
   * Recomputed on every read rather than cached, so configOptions always follows the current game,
   * checkedBtnId and the loaded categories.
   */
  inner class ConfigOptionsDelegate : ReadOnlyProperty<Any?, List<CategoryConfigOption>?> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): List<CategoryConfigOption>? {
      return categoryResponses
        ?.firstOrNull { it.hunterSystemCategory.id == selectedCategory?.gameId }
        ?.hunterSystemCategoryConfigList
        ?.firstOrNull {
          // checkedBtnId picks which of the game's config ids to match; a setting the game lacks
          // gives a null id and no match.
          it.hunterSystemCategoryConfig.id == when (checkedBtnId) {
            R.id.btn_system_set -> selectedCategory?.configType?.system?.id
            R.id.btn_level_set -> selectedCategory?.configType?.level?.id
            R.id.btn_server_set -> selectedCategory?.configType?.server?.id
            R.id.btn_mode_set -> selectedCategory?.configType?.mode?.id
            else -> 0
          }
        }
        ?.hunterSystemCategoryConfigOptionList
    }
  }

  /**
   * Cache keys: one for the last game, then option id, count and server id per game; TypeC has no
   * server key.
   */
  companion object {
    val gameIdKey = "beauty_game_id"

    val kogGirlIdKey = "beauty_kog_girl_id"

    val lolGirlIdKey = "beauty_lol_girl_id"

    val cfGirlIdKey = "beauty_cf_girl_id"

    val chijiGirlIdKey = "beauty_chiji_girl_id"

    val kogTimeCountKey = "beauty_kog_time_count"

    val lolTimeCountKey = "beauty_lol_time_count"

    val cfTimeCountKey = "beauty_cf_time_count"

    val chijiTimeCountKey = "beauty_chiji_time_count"

    val kogServerIdKey = "beauty_kog_server_id"

    val lolServerIdKey = "beauty_lol_server_id"

    val cfServerIdKey = "beauty_cf_server_id"
  }
}
