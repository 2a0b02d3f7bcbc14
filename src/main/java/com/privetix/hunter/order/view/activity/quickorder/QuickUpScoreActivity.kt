/*
 * Runs a quick up-score order screen. The user picks one of two games: TypeA shows the GOK panel
 * and TypeB shows the LOL panel. For that game they choose a level, a server, a system where the
 * panel has one, and a count of one to three games, then go on to payment. showCategories fills
 * the option lists from the presenter's category data, and showPriceOptions then restores cached
 * picks into the radio buttons and text fields. Every selection change ends in updateSubmitButton,
 * which enables submit only when the current mode has all its picks. Submit saves both games'
 * picks and asks the presenter for coupons on price times count, and showCoupons then opens
 * QuickPayActivity with the chosen values.
 */
package com.privetix.hunter.order.view.activity.quickorder

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import com.privetix.cococonnect.design.view.IMBaseActivity
import com.privetix.hunter.order.R
import com.privetix.skeleton.modules.order.entity.CouponEntity
import com.privetix.skeleton.manager.NetworkManager
import com.privetix.hunter.order.data.entity.Category
import com.privetix.hunter.order.data.entity.CategoryConfig
import com.privetix.hunter.order.data.entity.CategoryConfigOption
import com.privetix.hunter.order.data.entity.CategoryResponse
import com.privetix.skeleton.modules.order.entity.CategoryServiceType
import com.privetix.skeleton.modules.order.entity.Config
import com.privetix.tools.view.SpannableStringUtils

import kotlinx.android.synthetic.main.order_activity_quick_order_up_score.*

import unnamed.ConfigItem
import unnamed.ConfigTypes
import unnamed.CouponCategoryView2
import unnamed.GameLabelKeys
import unnamed.GameLabelTexts
import unnamed.IntentBuilder
import unnamed.OptionPickerDialog
import unnamed.OrderComponentHolder
import unnamed.OrderParamKeys
import unnamed.OrderStatsManager
import unnamed.UpScorePresenter2
import unnamed.ViewUtils

/**
 * Serves as the CouponCategoryView2 for UpScorePresenter2: the presenter calls showCategories,
 * showPriceOptions and showCoupons, while view listeners write the selection fields declared
 * below.
 */
class QuickUpScoreActivity : IMBaseActivity(), CouponCategoryView2 {

    /**
     * Filled by showCategories from the up-score service type of the TypeB category, and sent with
     * coupon loading and payment when mode is TypeB.
     */
    private var gokServiceType: CategoryServiceType? = null
    /**
     * Filled from the up-score service type of the TypeA category, and used in the TypeA branch of
     * coupon loading and payment.
     */
    private var lolServiceType: CategoryServiceType? = null
    /**
     * Every category from the last showCategories call; showCoupons looks up the game name here by
     * the current mode's game id.
     */
    private var categories:List<Category> ? = null
    /**
     * Level options of the TypeB category; each entry carries roundModePrice and tips, and picking
     * one sets lolPriceOption.
     */
    private var lolSystemOptions: List<CategoryConfigOption>? = null
    private var lolServerOptions: List<CategoryConfigOption>? = null
    private var lolServerOption: CategoryConfigOption? = null
    private var lolPriceOption: CategoryConfigOption? = null
    /**
     * Zero means no count is chosen and keeps submit disabled; the radio buttons set 1 to 3, and a
     * cached value may set any number.
     */
    private var lolGameCount: Int = 0
    /**
     * Level options of the TypeA category; the GOK level picker sets gokPriceOption from this
     * list.
     */
    private var gokSystemOptions: List<CategoryConfigOption>? = null
    private var gokSystemOption: CategoryConfigOption? = null
    private var gokServerOption: CategoryConfigOption? = null
    private var gokPriceOption: CategoryConfigOption? = null
    private var gokGameCount: Int = 0
    private var gokServerOptions: List<CategoryConfigOption>? = null
    /**
     * System options of the TypeA category; the rg_system branch of gameRadioListener selects from
     * them by option text.
     */
    private var gokSystemChoices:  List<CategoryConfigOption>? = null
    /**
     * Starts as TypeA to match the GOK panel that bindViews adds first; the rg_game listener and a
     * cached game id switch it.
     */
    private var mode: ConfigItem = ConfigTypes.getTypeA()
    /**
     * Configs of the TypeB category, filled by showCategories; buildConfigList reads them in TypeB
     * mode, and the nested GOK picker uses them for its title.
     */
    private var gokConfigs: List<CategoryConfig>? = null
    /**
     * Configs of the TypeA category; buildConfigList reads them in TypeA mode, and the nested LOL
     * pickers use them for their titles.
     */
    private var lolConfigs:List<CategoryConfig> ? = null
    /**
     * Set when the activity object is constructed; showCoupons subtracts it to report how long the
     * user took before submitting.
     */
    private val startTime = System.currentTimeMillis()

    /**
     * Fetched from the order component on first use, which is the attachView call in onCreate.
     */
    private val presenter: UpScorePresenter2 by lazy { OrderComponentHolder.getOrderComponent().upScorePresenter2() }

    companion object Launcher {

        /**
         * These keys name the values that submitOptions saves and showPriceOptions reads back, so
         * any change to a key must hold for both methods.
         */
        val gameIdKey = "up_score_game_id"

        val kogSystemIdKey = "up_score_kog_system_id"

        val kogServerIdKey = "up_score_kog_server_id"

        val kogGameCountKey = "up_score_kog_game_count"

        val lolServerIdKey = "up_score_lol_server_id"

        val lolGameCountKey = "up_score_lol_game_count"

        /**
         * Starting an activity from a context that is not an Activity needs
         * FLAG_ACTIVITY_NEW_TASK, so the flag is set only in that case.
         */
        fun createIntent(context: Context): Intent {
            val intent = Intent(context, QuickUpScoreActivity::class.java)
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            return intent

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.order_activity_quick_order_up_score)
        // Views and listeners are bound before the presenter is attached and asked to load,
        // because the presenter's callbacks write to these views and read the lazy panels.
        bindViews()
        presenter.attachView(getPresenterManager(), this)
        presenter.loadCategories()
        presenter.fetchCategories()
        OrderStatsManager.getInstance().trackCategoryButton(GameLabelTexts.upRankText)
    }

    override fun getActionBarTitle(): String {
        return "游戏上分"
    }

    /**
     * Puts the GOK panel in the frame to match the TypeA default, then wires every selector to
     * update the selection fields and the submit state.
     */
    private fun bindViews() {
        getActionBarView().setRightText("取消")

        fl_order_info.addView(mGOKLayout)
        // gameRadioListener is shared with the GOK panel's system and server groups and tells the
        // three groups apart by group id.
        rg_game.setOnCheckedChangeListener(gameRadioListener)


        // These calls, with no arguments, resolve to the private functions below that return
        // OnClickListener lambdas, not to the nested classes of the same names, which need an
        // activity argument.
        gokLevel.setOnClickListener(GokLevelClickListener())

        lolLevel.setOnClickListener(LolLevelClickListener())

        lolServer.setOnClickListener(ServerClickListener())

        mGOKLayout.findViewById<RadioGroup>(R.id.rg_system).setOnCheckedChangeListener(gameRadioListener)

        mGOKLayout.findViewById<RadioGroup>(R.id.rg_server).setOnCheckedChangeListener(gameRadioListener)

        // Both panels use the ids rb_1 to rb_3; each listener is set on its own inflated panel, so
        // the two game counts stay separate.
        mGOKLayout.findViewById<RadioGroup>(R.id.rg_game_count).setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
                when (checkedId){
                    R.id.rb_1 -> gokGameCount = 1
                    R.id.rb_2 -> gokGameCount = 2
                    R.id.rb_3 -> gokGameCount = 3
                }
                updateSubmitButton()

            }

        })

        mLOLLayout.findViewById<RadioGroup>(R.id.rg_game_count).setOnCheckedChangeListener(object: RadioGroup.OnCheckedChangeListener{
            override fun onCheckedChanged(radioGroup: RadioGroup, id: Int) {
                when (id){
                    R.id.rb_1-> lolGameCount = 1
                    R.id.rb_2-> lolGameCount = 2
                    R.id.rb_3-> lolGameCount = 3
                }
                updateSubmitButton()


            }

        })

        btn_submit.setOnClickListener(object: View.OnClickListener{
            override fun onClick(view: View?) {
                // Picks are saved before the network check, so they are kept even when the coupon
                // request is not sent.
                submitOptions()

                val networkManager = NetworkManager.getInstance()
                if (networkManager.isNetworkAvailable()){
                    // In TypeB mode this sends gokServiceType, which showCategories takes from the
                    // TypeB category.
                    val serviceType = if (mode == ConfigTypes.getTypeB()) gokServiceType?.serviceType else lolServiceType?.serviceType
                    // The amount is the chosen level's roundModePrice times the game count; for
                    // example, 2000 with 3 games gives 6000, and a missing level counts as 0.
                    presenter.loadOrderCoupons(if (mode == ConfigTypes.getTypeB()) (lolPriceOption?.roundModePrice ?: 0) * lolGameCount else (gokPriceOption?.roundModePrice ?: 0) * gokGameCount, mode.gameId ?: 0, serviceType?: "")
                } else {
                    toast("断网啦，赶紧抢修网络吧")
                }

            }

        })




    }

    /**
     * TypeA needs system, server, level and count, while TypeB needs server, level and count
     * because its panel has no system choice; with a count of 0 the button stays disabled in
     * either mode.
     */
    private fun updateSubmitButton() {
        if(mode == ConfigTypes.getTypeA()) {
            btn_submit.isEnabled = !(gokSystemOption == null || gokServerOption == null || gokPriceOption == null || gokGameCount == 0)

        } else if (mode == ConfigTypes.getTypeB()) {
            btn_submit.isEnabled = !(lolServerOption == null || lolPriceOption == null || lolGameCount == 0)
        }


    }

    /**
     * Each option list is found in two steps: first the category whose id is the game id from
     * ConfigTypes, then within it the config whose id is the level, system or server id. The
     * matching config's option list is kept, and if any step finds nothing the field becomes null.
     */
    override fun showCategories(categoryResponse: List<CategoryResponse>) {

        categories = categoryResponse.map { it.hunterSystemCategory }

        gokSystemOptions = categoryResponse.find { it.hunterSystemCategory.id == ConfigTypes.getTypeA().gameId }?.hunterSystemCategoryConfigList?.find { it.hunterSystemCategoryConfig.id == ConfigTypes.getTypeA().configType?.level?.id }?.hunterSystemCategoryConfigOptionList
        gokSystemChoices = categoryResponse.find { it.hunterSystemCategory.id == ConfigTypes.getTypeA().gameId }?.hunterSystemCategoryConfigList?.find { it.hunterSystemCategoryConfig.id == ConfigTypes.getTypeA().configType?.system?.id }?.hunterSystemCategoryConfigOptionList
        gokServerOptions = categoryResponse.find { it.hunterSystemCategory.id == ConfigTypes.getTypeA().gameId }?.hunterSystemCategoryConfigList?.find { it.hunterSystemCategoryConfig.id == ConfigTypes.getTypeA().configType?.server?.id }?.hunterSystemCategoryConfigOptionList

        lolSystemOptions = categoryResponse.find { it.hunterSystemCategory.id == ConfigTypes.getTypeB().gameId }?.hunterSystemCategoryConfigList?.find { it.hunterSystemCategoryConfig.id == ConfigTypes.getTypeB().configType?.level?.id }?.hunterSystemCategoryConfigOptionList
        lolServerOptions = categoryResponse.find { it.hunterSystemCategory.id == ConfigTypes.getTypeB().gameId }?.hunterSystemCategoryConfigList?.find { it.hunterSystemCategoryConfig.id == ConfigTypes.getTypeB().configType?.server?.id }?.hunterSystemCategoryConfigOptionList

        gokServiceType = categoryResponse.find { it.hunterSystemCategory.id == ConfigTypes.getTypeB().gameId }?.hunterSystemCategoryServiceTypeList?.find { it.id == ConfigTypes.getTypeB().serviceType?.upscore?.id }
        lolServiceType = categoryResponse.find { it.hunterSystemCategory.id == ConfigTypes.getTypeA().gameId }?.hunterSystemCategoryServiceTypeList?.find { it.id == ConfigTypes.getTypeA().serviceType?.upscore?.id }

        lolConfigs = categoryResponse.find { it.hunterSystemCategory.id == ConfigTypes.getTypeA().gameId }?.hunterSystemCategoryConfigList?.map { it.hunterSystemCategoryConfig }
        gokConfigs = categoryResponse.find { it.hunterSystemCategory.id == ConfigTypes.getTypeB().gameId }?.hunterSystemCategoryConfigList?.map { it.hunterSystemCategoryConfig }
        // The cached game id is asked for only after the option lists are filled, because
        // restoring picks looks up gokSystemChoices, gokServerOptions and lolServerOptions.
        presenter.showCachedValues(listOf(gameIdKey))

    }


    /**
     * Each pair is a saved key and its integer value; keys not handled below are ignored.
     */
    override fun showPriceOptions(cache: List<Pair<String, Int>>) {
        for (i in cache){

            when (i.first)  {
                gameIdKey ->{
                   // Checking the radio button fires gameRadioListener, which swaps the panel and
                   // sets mode, and the next line sets mode again. The remaining keys are then
                   // requested, so a single cached game id starts a second round of restoring.
                   if (i.second == ConfigTypes.getTypeB().gameId){
                       rb_lol.isChecked = true
                       mode = ConfigTypes.getTypeB()
                       presenter.showCachedValues(listOf(kogGameCountKey, kogServerIdKey, kogSystemIdKey, lolServerIdKey, lolGameCountKey))
                   } else if (i.second == ConfigTypes.getTypeA().gameId){
                     rb_gok.isChecked = true
                       mode = ConfigTypes.getTypeA()
                       presenter.showCachedValues(listOf(kogGameCountKey, kogServerIdKey, kogSystemIdKey, lolServerIdKey, lolGameCountKey))
                   } else if (i.second == 0){
                       presenter.selectScore()
                   }
                }
                // Codes 1 and 2 are the encodings that submitOptions writes. Checking a button
                // fires the rg_system listener, which then sets gokSystemOption from
                // gokSystemChoices.
                kogSystemIdKey -> {
                    when (i.second) {
                        1 -> mGOKLayout.findViewById<RadioButton>(R.id.rb_ios).isChecked = true
                        2 -> mGOKLayout.findViewById<RadioButton>(R.id.rb_android).isChecked = true
                    }
                }
                kogServerIdKey -> {
                    when (i.second) {
                        1 -> mGOKLayout.findViewById<RadioButton>(R.id.rb_wechat).isChecked = true
                        2 -> mGOKLayout.findViewById<RadioButton>(R.id.rb_qq).isChecked = true
                    }
                }
                kogGameCountKey -> {
                    // The count is stored even when it is outside 1 to 3, but then no radio button
                    // is checked; a cached 0 leaves submit disabled.
                    gokGameCount = i.second
                    when (i.second) {
                        1 -> mGOKLayout.findViewById<RadioButton>(R.id.rb_1).isChecked = true
                        2 -> mGOKLayout.findViewById<RadioButton>(R.id.rb_2).isChecked = true
                        3 -> mGOKLayout.findViewById<RadioButton>(R.id.rb_3).isChecked = true
                    }
                }
                lolGameCountKey -> {
                    lolGameCount = i.second
                    when (i.second) {
                        1 -> mLOLLayout.findViewById<RadioButton>(R.id.rb_1).isChecked = true
                        2 -> mLOLLayout.findViewById<RadioButton>(R.id.rb_2).isChecked = true
                        3 -> mLOLLayout.findViewById<RadioButton>(R.id.rb_3).isChecked = true
                    }
                }
                lolServerIdKey -> {
                    // LOL servers are saved by option id rather than by a code, so a saved id that
                    // is missing from the new list leaves the server unchosen.
                    val selectServer = lolServerOptions?.firstOrNull { it.id == i.second }
                    if (selectServer != null) {
                        lolServer.text = selectServer?.option
                        lolServer.background = resources.getDrawable(R.drawable.order_shape_radio_button_selected_bg)
                        ViewUtils.setTextColor(lolServer, resources.getColor(R.color.quickOrderColorPrimary))
                        lolServerOption = selectServer
                    }
                }
            }

        }

        // Runs once after all pairs are handled, because the restored values may complete a mode's
        // selection.
        updateSubmitButton()

    }

    /**
     * roundModePrice is divided by 100 with integer division, so 1550 shows as 15 inside the
     * bracket; the label and the bracket get different colours and sizes.
     */
    private fun buildPriceText(text: String, price: Int): SpannableStringUtils.Builder {
        val builder = SpannableStringUtils.Builder().append(text).setForegroundColor(resources.getColor(R.color.quickOrderColorPrimary)).setFontSize(17, true).append("[" + price / 100 + "元/局]").setForegroundColor(0xFFC19A61L.toInt()).setFontSize(12, true)
        return builder
    }



    /**
     * Runs after the coupon request from submit returns. The elapsed time is in whole seconds
     * since construction, so for example 95400 ms gives 95.
     */
    override fun showCoupons(balance: Long, coupon: List<CouponEntity>) {

        val totalTime = (System.currentTimeMillis() - startTime) / 1000

        OrderStatsManager.getInstance().trackSubmitOrder(totalTime, if (mode == ConfigTypes.getTypeA() ) gokServerOption?.option else lolServerOption?.option, if (mode == ConfigTypes.getTypeA() ) gokPriceOption?.roundModePrice?: 0 else lolPriceOption?.roundModePrice ?: 0, if (mode == ConfigTypes.getTypeA() ) gokGameCount else lolGameCount, mode.gameName)




        // The extras follow the mode: TypeB sends gokServiceType, lolPriceOption and lolGameCount,
        // and TypeA sends the other three fields. The game name comes from categories, looked up
        // by the mode's game id.
        startActivity(IntentBuilder.createIntent(this, QuickPayActivity::class.java, Pair("serviceType", if (mode == ConfigTypes.getTypeB() ) gokServiceType   else lolServiceType), Pair("gameName", categories?.find { it.id == if (mode == ConfigTypes.getTypeB()) ConfigTypes.getTypeB().gameId else ConfigTypes.getTypeA().gameId }?.categoryName) ,Pair("priceOption", if (mode == ConfigTypes.getTypeB()) lolPriceOption else gokPriceOption), Pair("number", if (mode == ConfigTypes.getTypeB() )lolGameCount else gokGameCount),  Pair("serviceMode", "roundMode"), Pair("config", buildConfigList()), Pair(OrderParamKeys.walletBalanceKey, balance), Pair(OrderParamKeys.orderCouponListKey, coupon), Pair(OrderParamKeys.orderTypeKey, GameLabelKeys.upRankLabel)))

    }

    /**
     * Saves both games' picks whatever the current mode, so a later visit can restore either panel
     * after switching games.
     */
    private fun submitOptions() {
        val values = mutableMapOf<String, Int>()
        values.put(gameIdKey, mode.gameId ?: 0)
        values.put(kogGameCountKey, gokGameCount)
        // Option text is encoded as 1 or 2, the same codes that showPriceOptions decodes; no pick
        // or any other text gives 0, which restores nothing.
        values.put(kogSystemIdKey, when (gokSystemOption?.option) {
            "iOS" ->1
            "安卓" -> 2
            else -> 0
        })
        values.put(kogServerIdKey, when (gokServerOption?.option) {
            "微信区" -> 1
            "手Q区" -> 2
            else -> 0
        })
        values.put(lolGameCountKey, lolGameCount)
        // Saved as 0 when no server is picked; the id lookup on restore then finds nothing.
        values.put(lolServerIdKey, lolServerOption?.id ?: 0)

        presenter.saveValues(values)
    }


    /**
     * Builds the config entries sent to payment: one server entry in TypeB mode, and system and
     * server entries in TypeA mode. A config missing from the list skips its entry, while a
     * missing pick still adds the entry with id 0 and empty text.
     */
    private fun buildConfigList(): MutableList<Config> {
        val configList = mutableListOf<Config>()
        if (mode == ConfigTypes.getTypeB()) {
            // In TypeB mode the config comes from gokConfigs, which showCategories fills from the
            // TypeB category, and it is paired with the LOL server pick.
            val gokServer = gokConfigs?.find { it.id == ConfigTypes.getTypeB().configType?.server?.id }
            if (gokServer != null) {
                configList.add(Config(gokServer.id, lolServerOption?.id ?: 0, gokServer.configName, gokServer.valueType, lolServerOption?.option ?: ""))
            }
        } else if (mode == ConfigTypes.getTypeA()) {
            val lolSystem = lolConfigs?.find { it.id == ConfigTypes.getTypeA().configType?.system?.id }
            if (lolSystem != null) {
                configList.add(Config(lolSystem.id, gokSystemOption?.id ?: 0, lolSystem.configName, lolSystem.valueType, gokSystemOption?.option ?: ""))
            }
            val lolServer = lolConfigs?.find { it.id == ConfigTypes.getTypeA().configType?.server?.id }
            if (lolServer != null) {
                configList.add(Config(lolServer.id, gokServerOption?.id ?: 0, lolServer.configName, lolServer.valueType, gokServerOption?.option ?: ""))
            }
        }

        return configList
    }


    /**
     * Inflated once on first access and then reused, so the picks inside the panel survive
     * switching games. No parent is passed because bindViews and the game listener add the panel
     * to fl_order_info themselves.
     */
    private val mGOKLayout: ViewGroup by lazy {
        LayoutInflater.from(this).inflate(R.layout.order_layout_gok_order_info, null) as ViewGroup
    }

    private val gokLevel: TextView by lazy {
        mGOKLayout.findViewById<TextView>(R.id.btn_level)
    }
    private val gokLevelNotice: TextView by lazy {
        mGOKLayout.findViewById<TextView>(R.id.tv_notice)
    }

    /**
     * The LOL panel follows the same lifetime as the GOK panel: it is created on first use and
     * only swapped in and out of the frame afterwards.
     */
    private val mLOLLayout : ViewGroup by lazy {
        LayoutInflater.from(this).inflate(R.layout.order_layout_lol_order_info, null) as ViewGroup
    }

    private val lolLevel: TextView by lazy {
        mLOLLayout.findViewById<TextView>(R.id.btn_game_level)
    }

    private val lolServer: TextView by lazy {
        mLOLLayout.findViewById<TextView>(R.id.btn_game_area)
    }
    private val lolLevelNotice: TextView by lazy {
        mLOLLayout.findViewById<TextView>(R.id.tv_notice)
    }

    // switches the game layout and picks the system and server options of the gok layout
    private val gameRadioListener = object: RadioGroup.OnCheckedChangeListener{
        // Dispatches on group id because one listener serves three groups, and every branch ends
        // in updateSubmitButton.
        override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
            when (group.id) {
                R.id.rg_game ->{
                    if (checkedId == R.id.rb_gok){
                        // The frame always holds one panel, so the old one is removed before the
                        // other is added.
                        fl_order_info.removeAllViews()
                        fl_order_info.addView(mGOKLayout)
                        mode = ConfigTypes.getTypeA()
                    } else if (checkedId == R.id.rb_lol) {
                        fl_order_info.removeAllViews()
                        fl_order_info.addView(mLOLLayout)
                        mode = ConfigTypes.getTypeB()
                    }
                    updateSubmitButton()
                }
                R.id.rg_system ->{
                    if (checkedId == R.id.rb_ios){
                        // Found by option text, so if gokSystemChoices is null or lacks that text
                        // the pick becomes null and submit stays disabled.
                        gokSystemOption = gokSystemChoices?.find { it.option== "iOS" }
                    } else if(checkedId == R.id.rb_android){
                        gokSystemOption = gokSystemChoices?.find { it.option == "安卓" }
                    }
                    updateSubmitButton()
                }
                R.id.rg_server ->{
                    if (checkedId == R.id.rb_wechat){
                        gokServerOption = gokServerOptions?.find { it.option == "微信区" }
                    } else if (checkedId == R.id.rb_qq) {
                        gokServerOption =  gokServerOptions?.find { it.option == "手Q区" }
                    }
                    updateSubmitButton()
                }

            }

        }

    }

    //use for lol game level
    private fun LolLevelClickListener() = View.OnClickListener {
        val builder = AlertDialog.Builder(it.context)
        builder.setCancelable(true)
        // The items and the chosen index both come from lolSystemOptions, so the index maps
        // straight back to an option.
        builder.setItems(lolSystemOptions?.map { it.option }?.toTypedArray(), DialogInterface.OnClickListener { dialog, which ->
            lolPriceOption = lolSystemOptions?.get(which)
            val option = lolPriceOption
            if (option != null) {
                lolLevel.text = buildPriceText(option.option.orEmpty(), option.roundModePrice).create()
            }
            // Only null tips hide the notice; any non-null text, even empty, keeps it visible.
            val notice = lolPriceOption?.tips
            if (notice != null) {
                lolLevelNotice.text = notice
                lolLevelNotice.visibility = View.VISIBLE
            } else {
                lolLevelNotice.visibility = View.GONE
            }
            updateSubmitButton()
            dialog.dismiss()
        })
        builder.show()

    }

    /**
     * Shows the LOL server options in a titled list dialog; a choice updates lolServerOption, the
     * field's text and the submit state.
     */
    private fun ServerClickListener() = View.OnClickListener {
        val builder = AlertDialog.Builder(it.context)
        builder.setCancelable(true)
        builder.setTitle("服务器选择")
        builder.setItems(lolServerOptions?.map { it.option }?.toTypedArray(), DialogInterface.OnClickListener { dialog, which ->
            lolServerOption = lolServerOptions?.get(which)
            lolServer.text = lolServerOption?.option
            updateSubmitButton()
            dialog.dismiss()
        })
        builder.show()
    }

    /**
     * Works like the LOL level dialog, with the GOK level list: the choice sets gokPriceOption,
     * the price label and the notice.
     */
    private fun GokLevelClickListener() = View.OnClickListener {
        val builder = AlertDialog.Builder(it.context)
        builder.setCancelable(true)
        builder.setTitle("段位选择")
        builder.setItems(gokSystemOptions?.map { it.option }?.toTypedArray(), DialogInterface.OnClickListener { dialog, which ->
            gokPriceOption = gokSystemOptions?.get(which)
            val option = gokPriceOption
            if (option != null) {
                gokLevel.text = buildPriceText(option.option.orEmpty(), option.roundModePrice).create()
            }
            val notice = gokPriceOption?.tips
            if (notice != null) {
                gokLevelNotice.text = notice
                gokLevelNotice.visibility = View.VISIBLE
            } else {
                gokLevelNotice.visibility = View.GONE
            }
            updateSubmitButton()
            dialog.dismiss()
        })
        builder.show()

    }

    /**
     * Picker version of the server selector. It reads the activity's private fields, which a
     * nested class is allowed to do.
     */
    class ServerClickListener(private val activity: QuickUpScoreActivity) : View.OnClickListener {
        override fun onClick(view: View) {
            if (activity.lolServerOptions != null) {
                val configs = activity.lolConfigs
                val serverId = ConfigTypes.getTypeB().configType?.server?.id
                // The title is the name of the server config in lolConfigs when one is found;
                // otherwise the default title is used.
                val title = configs?.let {
                    it.firstOrNull { config -> config.id == serverId }?.configName
                } ?: "服务器"
                val items = activity.lolServerOptions?.map { it.option } ?: emptyList()
                val positionToSelect = 1

                OptionPickerDialog().show(activity, title, items, positionToSelect) { position ->
                    activity.lolServer.run {
                        text = activity.lolServerOptions?.get(position)?.option
                        ViewUtils.setTextColor(this, activity.resources.getColor(R.color.quickOrderColorPrimary))
                        background = activity.resources.getDrawable(R.drawable.order_shape_radio_button_selected_bg)
                    }
                    activity.lolServerOption = activity.lolServerOptions?.get(position)
                    activity.updateSubmitButton()
                }
            }
        }
    }

    /**
     * Picker version of the LOL level selector; like the dialog version, it updates
     * lolPriceOption, the notice and the label.
     */
    class LolLevelClickListener(private val activity: QuickUpScoreActivity) : View.OnClickListener {
        override fun onClick(view: View) {
            if (activity.lolSystemOptions != null) {
                val configs = activity.lolConfigs
                val lolSystemId = ConfigTypes.getTypeB().configType?.level?.id
                var title = "技术水平"
                configs?.let { cs ->
                    cs.find { it.id == lolSystemId }?.let { title = it.configName ?: title }
                }
                val items: List<String> = activity.lolSystemOptions?.map { it.option }
                        ?: ArrayList()
                // indexOf gives -1 when nothing is picked yet, which is raised to 0 so the picker
                // opens on the first item.
                val optionIndex = items.indexOf(activity.lolPriceOption?.option).coerceAtLeast(0)

                OptionPickerDialog().show(activity, title, items, optionIndex) { position ->
                    activity.lolPriceOption = activity.lolSystemOptions?.get(position)
                    // 处理说明
                    activity.lolPriceOption?.tips.let { tips ->
                        if (tips != null && tips.isNotEmpty()) {
                            // Unlike the dialog version, empty tips also hide the notice here.
                            activity.lolLevelNotice.visibility = View.VISIBLE
                            activity.lolLevelNotice.text = tips
                        } else {
                            activity.lolLevelNotice.visibility = View.GONE
                        }
                    }
                    activity.lolLevel.run {
                        text = activity.buildPriceText(activity.lolPriceOption?.option
                                ?: "", activity.lolPriceOption?.roundModePrice ?: 0).create()
                        ViewUtils.setTextColor(this, activity.resources.getColor(R.color.quickOrderColorPrimary))
                        background = activity.resources.getDrawable(R.drawable.order_shape_radio_button_selected_bg)
                    }
                    activity.updateSubmitButton()
                }
            }
        }
    }

    /**
     * Picker version of the GOK level selector; its title comes from gokConfigs, looked up with
     * the TypeA level id.
     */
    class GokLevelClickListener(private val activity: QuickUpScoreActivity) : View.OnClickListener {
        override fun onClick(view: View) {
            if (activity.gokSystemOptions != null) {
                val configs = activity.gokConfigs
                val lolSystemId = ConfigTypes.getTypeA().configType?.level?.id
                var title = "技术水平"
                configs?.let { cs ->
                    cs.firstOrNull { it.id == lolSystemId }?.let { title = it.configName ?: title }
                }
                val items: List<String> = activity.gokSystemOptions?.map { it.option }
                        ?: ArrayList()
                // The same index rule as the LOL picker applies: no current pick gives -1, which
                // opens the picker on item 0.
                val optionIndex = items.indexOf(activity.gokPriceOption?.option).coerceAtLeast(0)

                OptionPickerDialog().show(activity, title, items, optionIndex) { position ->
                    activity.gokPriceOption = activity.gokSystemOptions?.get(position)
                    // 处理说明
                    val noticeView = activity.gokLevelNotice
                    activity.gokPriceOption?.tips.let { tips ->
                        if (tips != null && tips.isNotEmpty()) {
                            noticeView.visibility = View.VISIBLE
                            noticeView.text = tips
                        } else {
                            noticeView.visibility = View.GONE
                        }
                    }
                    activity.gokLevel.run {
                        text = activity.buildPriceText(activity.gokPriceOption?.option
                                ?: "", activity.gokPriceOption?.roundModePrice
                                ?: 0).create()
                        background = activity.resources.getDrawable(R.drawable.order_shape_radio_button_selected_bg)
                    }
                    activity.updateSubmitButton()
                }
            }
        }
    }

    /**
     * A function object that fetches the presenter from OrderComponentHolder.cpm each time it is
     * invoked, rather than caching it.
     */
    object ApiSupplier : () -> UpScorePresenter2 {
        override fun invoke(): UpScorePresenter2 = getService()
        private fun getService() = OrderComponentHolder.cpm.upScorePresenter2()
    }
}
