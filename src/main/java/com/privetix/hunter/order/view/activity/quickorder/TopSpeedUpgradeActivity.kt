/*
 * Runs a two-step ordering screen. In the first step the user picks a game from a horizontal list,
 * then an area and a segment through pickers. A second panel then slides in, where a level is
 * chosen from the config the presenter returns, a round count is adjusted and the price after
 * coupons is shown. The activity is the view for TopSpeedPresenter: it calls loadRemoteData,
 * loadConfig, loadCoupons, checkSeats and loadBroadcasts, and results come back through the show*
 * callbacks. Selection is held in index fields, where -1 means nothing chosen, read against
 * gameAdapter.data[selectedCategoryIndex]. hasConfig and forceRefresh decide whether opening the
 * second panel reloads the config.
 */
package com.privetix.hunter.order.view.activity.quickorder

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.privetix.base.view.BaseActivity
import com.privetix.hunter.order.R
import com.privetix.skeleton.modules.order.entity.CouponEntity
import com.privetix.hunter.order.data.entity.TopSpeedCheckNumberEntity
import com.privetix.hunter.order.data.entity.TopSpeedOptionAreaEntity
import com.privetix.hunter.order.data.entity.TopSpeedOptionConfigEntity
import com.privetix.hunter.order.data.entity.TopSpeedOptionDataEntity
import com.privetix.hunter.order.data.entity.TopSpeedOptionSegmentEntity
import com.privetix.hunter.order.view.widget.FocusedTextView
import com.privetix.hunter.order.view.widget.TopSpeedVerticalSpreadPagerView
import com.privetix.skeleton.manager.NetworkManager
import com.privetix.skeleton.modules.order.entity.TopSpeedBroadcastItemEntity
import com.privetix.ui.statusview.AllStatusLayout
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import java.text.SimpleDateFormat
import me.drakeet.multitype.MultiTypeAdapter
import unnamed.CheckboxListener
import unnamed.ClickGuard
import com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder
import unnamed.DensityUtils
import unnamed.DisplayOptions2
import unnamed.IntentBuilder
import unnamed.Logger2
import unnamed.MultiItemTypeAdapter
import unnamed.SkeletonDI
import unnamed.SpaceItemDecoration
import unnamed.ToastUtils3
import unnamed.TopSpeedCategoryDelegate
import unnamed.TopSpeedGameItemBinder
import unnamed.TopSpeedOptionView
import unnamed.TopSpeedPresenter
import unnamed.ViewHolder

/**
 * Besides being the presenter's view, the activity receives level taps from
 * TopSpeedCategoryDelegate through onSegmentClick.
 */
class TopSpeedUpgradeActivity : BaseActivity(), TopSpeedOptionView, TopSpeedCategoryDelegate.OnSegmentClickListener {

    companion object {
        /**
         * Passed as the last argument of presenter.loadCoupons in requestCoupons.
         */
        const val TITLE = "游戏上分"
    }

    /**
     * Created on first access, which is requestData at the end of onCreate. attachView registers
     * this activity as the view using the base class's presenterManager.
     */
    private val presenter: TopSpeedPresenter by lazy {
        TopSpeedPresenter().apply {
            attachView(presenterManager, this@TopSpeedUpgradeActivity)
        }
    }

    private val gameLayoutManager: LinearLayoutManager by lazy { LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false) }
    /**
     * Starts with an empty list that showOptionData replaces through setData. The pickers,
     * requestCheckSeats, showConfig and goToPay all index into gameAdapter.data with
     * selectedCategoryIndex.
     */
    private val gameAdapter: MultiItemTypeAdapter<TopSpeedOptionDataEntity> by lazy {
        val list: MutableList<TopSpeedOptionDataEntity> = mutableListOf()
        val adapter = MultiItemTypeAdapter<TopSpeedOptionDataEntity>(this, list)
        adapter
    }

    private val categoryLayoutManager: LinearLayoutManager by lazy { LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false) }
    /**
     * Holds the level entities of the loaded config. TopSpeedCategoryDelegate renders
     * TopSpeedOptionSegmentEntity items and reports taps to onSegmentClick. The items start empty
     * and are replaced in showConfig.
     */
    private val categoryAdapter: MultiTypeAdapter by lazy {
        val categoryAdapter = MultiTypeAdapter()
        val topSpeedCategoryDelegate = TopSpeedCategoryDelegate()
        topSpeedCategoryDelegate.setListener(this)
        categoryAdapter.register(TopSpeedOptionSegmentEntity::class.java, topSpeedCategoryDelegate)
        categoryAdapter.items = ArrayList<Any>()
        categoryAdapter
    }

    /**
     * Rebuilt on every showBroadcast call, and the previous instance is released first. It stays
     * null until broadcasts arrive, so the lifecycle calls go through ?. to do nothing until then.
     */
    private var spreadView: TopSpeedVerticalSpreadPagerView? = null
    private var areaPicker: OptionsPickerView<String>? = null
    private var segmentPicker: OptionsPickerView<String>? = null

    /**
     * Position of the current game in gameAdapter.data. It is 0 after showOptionData and the
     * tapped position after a game click.
     */
    private var selectedCategoryIndex: Int = 0
    private var segmentIndex: Int = 0
    /**
     * Level chosen in the second panel. It is null until showConfig runs, and that null makes the
     * plus button inert and the price 0. Its priceFormat times roundNum is the order price.
     */
    private var selectedSegment: TopSpeedOptionSegmentEntity? = null
    private var slideInAnimator: ObjectAnimator? = null
    private var slideOutAnimator: ObjectAnimator? = null
    /**
     * Taken from the config in showConfig and passed on to the pay screen.
     */
    private var balance: Long = 0
    private var coupons: List<CouponEntity>? = null
    /**
     * Set once showConfig has run. While true, the first-step button reads 下一步, and reopening the
     * panel reuses the loaded levels unless forceRefresh is set.
     */
    private var hasConfig: Boolean = false
    /**
     * Stays false until applyCategory first runs. Until then, the area and segment rows ignore
     * taps, because the pickers have no items yet.
     */
    private var optionsReady: Boolean = false
    private var categoryId: Int = -1
    /**
     * Index of the chosen area in the current game's areaList, or -1 when none is chosen.
     * applyCategory resets it on every game change.
     */
    private var areaOptionIndex: Int = -1
    /**
     * Index of the chosen segment in segmentList, or -1 when none is chosen. The first-step button
     * will not advance while it is -1.
     */
    private var segmentOptionIndex: Int = -1
    private var areaWeight: Int = -1
    /**
     * Weight of the picked segment. It goes to loadConfig as the second argument and to the pay
     * screen as segment_weight.
     */
    private var segmentWeight: Int = -1
    /**
     * Kept between 1 and unitLimit by the minus and plus buttons, and reset to 1 whenever a config
     * loads.
     */
    private var roundNum: Int = 1
    /**
     * Upper bound for roundNum. It defaults to 3 and is replaced by the config's unitLimit.
     */
    private var unitLimit: Int = 3
    /**
     * Set when the game, area or segment changes after a config has loaded. It makes the next
     * panel open reload the config, and showConfig clears it.
     */
    private var forceRefresh: Boolean = false
    /**
     * id of the selected level entity. It is sent with checkSeats and to the pay screen.
     */
    private var levelConfigId: Int = -1

    /**
     * requestData runs last, so the pickers, adapters and animators that the presenter callbacks
     * use already exist when data comes back.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_top_speed_upgrade)
        initToolbar()
        initGameList()
        initPickers()
        initCategoryList()
        initClicks()
        initAnimators()
        requestData()
    }

    override fun onResume() {
        super.onResume()
        setStatusBarMode()
        // Resumes the broadcast scroller paused in onPause. This does nothing until showBroadcast
        // has created it.
        spreadView?.startScroll()
    }

    override fun onPause() {
        super.onPause()
        spreadView?.pauseScroll()
    }

    /**
     * 全屏沉浸：隐藏状态栏和导航栏
     */
    private fun setStatusBarMode() {
        // IMMERSIVE_STICKY only exists from KITKAT (API 19), so SDK 12 to 18 get hide-navigation
        // and fullscreen alone. Versions below 12 get no flags at all.
        if (Build.VERSION.SDK_INT in 12..18) {
            val window = this.window
            val decorView = window.decorView
            val option: Int = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN
            decorView.systemUiVisibility = option
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            }
        }
    }

    private fun initToolbar() {
        hideToolBar()
        //沉浸式状态栏
        immersionBar
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .titleBar(findViewById<ConstraintLayout>(R.id.toolbar))
                .init()

        findViewById<ImageView>(R.id.iv_back_icon).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Taps on the same view within 1000 ms are dropped.
                if (ClickGuard.isFastDoubleClickById(v!!.id, 1000)) {
                    return
                }
                // When the second panel is showing, back slides it out instead of closing the
                // screen. switchSecondStep(show = true) is the call that hides the panel.
                if (findViewById<LinearLayout>(R.id.rl_second_step) != null && findViewById<LinearLayout>(R.id.rl_second_step).visibility == View.VISIBLE) {
                    switchSecondStep(show = true)
                } else {
                    finish()
                }
            }
        })
    }

    private fun initGameList() {
        findViewById<RecyclerView>(R.id.recycler_view_game).layoutManager = gameLayoutManager
        findViewById<RecyclerView>(R.id.recycler_view_game).addItemDecoration(SpaceItemDecoration(DensityUtils.dip2px(this, 10f)))
        findViewById<RecyclerView>(R.id.recycler_view_game).adapter = gameAdapter
        gameAdapter.addItemViewDelegate(TopSpeedGameItemBinder())
        gameAdapter.setOnItemClickListener(object : MultiItemTypeAdapter.ItemClickCallback<TopSpeedOptionDataEntity> {
            override fun onItemClick(holder: ViewHolder?, position: Int, entity: TopSpeedOptionDataEntity?) {
                // Re-tapping the game already selected returns early, so the area and segment
                // picks are not wiped.
                val oldSelected = gameAdapter.data.firstOrNull { it.isSelected }
                if (oldSelected == entity) {
                    return
                }
                // A game change after a config has loaded flags the next panel open to fetch a new
                // config for the new game.
                if (hasConfig) {
                    forceRefresh = true
                }
                // The old flag is cleared before the new one is set, so exactly one game carries
                // isSelected and notifyDataSetChanged redraws both.
                gameAdapter.data.firstOrNull { it.isSelected }?.isSelected = false
                entity!!.isSelected = true
                gameAdapter.notifyDataSetChanged()
                selectedCategoryIndex = position
                categoryId = entity?.categoryId ?: 0
                // applyCategory reloads the pickers for this game and resets both picker indices
                // to -1.
                applyCategory(entity!!)
            }
        })
    }

    private fun initPickers() {
        // option1 is an index into the current game's areaList, because applyCategory filled this
        // picker from that list's option texts.
        areaPicker = OptionsPickerBuilder(this@TopSpeedUpgradeActivity, object : OnOptionsSelectListener {
            override fun onOptionsSelect(option1: Int, option2: Int, option3: Int, v: View?) {
                if (hasConfig) {
                    forceRefresh = true
                }
                // A picked value turns the text dark and its underline red. applyCategory restores
                // the grey placeholder look on the next game change.
                findViewById<TextView>(R.id.tv_server_area).setTextColor(Color.parseColor("#333333"))
                findViewById<TextView>(R.id.tv_server_area).text = gameAdapter.data[selectedCategoryIndex].areaList[option1].option
                areaOptionIndex = option1
                areaWeight = gameAdapter.data[selectedCategoryIndex].areaList[option1].weight
                findViewById<View>(R.id.view_server_area).setBackgroundResource(R.drawable.shape_r2_ff2741)
            }
        }).build()

        // Mirrors the area picker for segmentList. It also stores the weight that requestConfig
        // later sends.
        segmentPicker = OptionsPickerBuilder(this@TopSpeedUpgradeActivity, object : OnOptionsSelectListener {
            override fun onOptionsSelect(option1: Int, option2: Int, option3: Int, v: View?) {
                if (hasConfig) {
                    forceRefresh = true
                }
                findViewById<TextView>(R.id.tv_server_segment).setTextColor(Color.parseColor("#333333"))
                findViewById<TextView>(R.id.tv_server_segment).text = gameAdapter.data[selectedCategoryIndex].segmentList[option1].option
                segmentOptionIndex = option1
                segmentWeight = gameAdapter.data[selectedCategoryIndex].segmentList[option1].weight
                findViewById<View>(R.id.view_server_segment).setBackgroundResource(R.drawable.shape_r2_ff2741)
            }
        }).build()

        findViewById<View>(R.id.rl_server_area).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // 选项未填充完成时屏蔽事件
                if (!optionsReady) {
                    return
                }
                // Reopens the picker at the previous choice. On the first open, with index -1, the
                // picker keeps its own default position.
                if (areaOptionIndex != -1) {
                    areaPicker?.setSelectOptions(areaOptionIndex)
                }
                areaPicker?.show()
            }
        })

        findViewById<View>(R.id.rl_server_segment).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // 选项未填充完成时屏蔽事件
                if (!optionsReady) {
                    return
                }
                if (segmentOptionIndex != -1) {
                    segmentPicker?.setSelectOptions(segmentOptionIndex)
                }
                segmentPicker?.show()
            }
        })

        findViewById<TextView>(R.id.tv_call_hunter).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // An area is required only when the game has selectConfigId > 0 and a non-empty
                // areaList, the same condition under which applyCategory shows the area row. A
                // segment is always required. The toasts show the game's own placeholder texts.
                if (areaOptionIndex == -1 && gameAdapter.data[selectedCategoryIndex].selectConfigId > 0 && !gameAdapter.data[selectedCategoryIndex].areaList.isEmpty()) {
                    ToastUtils3.show(this@TopSpeedUpgradeActivity, gameAdapter.data[selectedCategoryIndex].districtText)
                } else if (segmentOptionIndex == -1) {
                    ToastUtils3.show(this@TopSpeedUpgradeActivity, gameAdapter.data[selectedCategoryIndex].divisionText)
                } else {
                    // Both required choices are set, so the second panel slides in;
                    // switchSecondStep may load the config.
                    switchSecondStep(show = false)
                }
            }
        })
    }

    private fun initCategoryList() {
        findViewById<RecyclerView>(R.id.recycler_view_category).layoutManager = categoryLayoutManager
        findViewById<RecyclerView>(R.id.recycler_view_category).adapter = categoryAdapter
    }

    private fun initClicks() {
        findViewById<TextView>(R.id.tv_reduce).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // A 200 ms guard allows fairly quick repeated taps on the counter.
                if (ClickGuard.isFastDoubleClickById(v!!.id, 200)) {
                    return
                }
                // The count never drops below 1. Each change re-requests coupons because the total
                // price scales with roundNum.
                if (roundNum == 1) {
                    return
                }
                roundNum -= 1
                findViewById<TextView>(R.id.tv_round_num).text = roundNum.toString()
                requestCoupons()
            }
        })
        findViewById<TextView>(R.id.tv_add).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (ClickGuard.isFastDoubleClickById(v!!.id, 200)) {
                    return
                }
                // Ignored until a level exists. The count stops at unitLimit: with a limit of 3,
                // taps go 1, 2, 3 and then do nothing.
                if (selectedSegment == null) {
                    return
                }
                if (roundNum == unitLimit) {
                    return
                }
                roundNum += 1
                findViewById<TextView>(R.id.tv_round_num).text = roundNum.toString()
                requestCoupons()
            }
        })
        findViewById<TextView>(R.id.tv_order).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (ClickGuard.isFastDoubleClickById(v!!.id, 1000)) {
                    return
                }

                // Checks connectivity locally first, so an offline tap shows a toast instead of
                // starting a seat check.
                val isNetworkAvailable = NetworkManager.getInstance().downLoadNetWork
                if (!isNetworkAvailable) {
                    ToastUtils3.show(this@TopSpeedUpgradeActivity, "断网啦，赶紧抢修网络吧")
                    return
                }

                // The outcome comes back through showCheckNumber, which decides whether to open
                // the pay screen.
                requestCheckSeats()
            }
        })
        findViewById<ImageView>(R.id.iv_upper_shadow).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (ClickGuard.isFastDoubleClickById(v!!.id, 1000)) {
                    return
                }
                // Tapping the shadow over the header image closes the second panel, just as the
                // back icon does.
                if (findViewById<LinearLayout>(R.id.rl_second_step) != null && findViewById<LinearLayout>(R.id.rl_second_step).visibility == View.VISIBLE) {
                    switchSecondStep(show = true)
                }
            }
        })
    }

    private fun initAnimators() {
        // Slides the panel from one screen width off to the right into place. onAnimationStart
        // makes the panel and the shadow visible so they appear as the motion begins.
        slideInAnimator = ObjectAnimator.ofFloat(findViewById<LinearLayout>(R.id.rl_second_step), "translationX", DensityUtils.getScreenWidth(this).toFloat(), 0f)
        slideInAnimator?.duration = 500
        slideInAnimator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {

            }

            override fun onAnimationEnd(animation: Animator?) {

            }

            override fun onAnimationCancel(animation: Animator?) {

            }

            override fun onAnimationStart(animation: Animator?) {
                findViewById<LinearLayout>(R.id.rl_second_step).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_upper_shadow).visibility = View.VISIBLE
            }
        })
        // The start value is the panel's translationX at the moment initAnimators runs, not at
        // each start. On finish, the panel and shadow become GONE, which is the state that
        // onKeyDown and the back icon test.
        slideOutAnimator = ObjectAnimator.ofFloat(findViewById<LinearLayout>(R.id.rl_second_step), "translationX", findViewById<LinearLayout>(R.id.rl_second_step).translationX, DensityUtils.getScreenWidth(this).toFloat())
        slideOutAnimator?.duration = 500
        slideOutAnimator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {

            }

            override fun onAnimationEnd(animation: Animator?) {
                findViewById<LinearLayout>(R.id.rl_second_step).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_upper_shadow).visibility = View.GONE
            }

            override fun onAnimationCancel(animation: Animator?) {

            }

            override fun onAnimationStart(animation: Animator?) {

            }
        })
    }

    private fun requestData() {
        presenter.loadRemoteData()
    }

    private fun requestConfig(categoryId: Int, weight: Int) {
        presenter.loadConfig(categoryId, weight)
    }

    private fun requestCoupons() {
        // The total is priceFormat times roundNum, and it is sent multiplied by 100. For
        // priceFormat 25 and roundNum 2, that is 50, so 5000 is sent. With no level yet, the total
        // is 0.
        val totalMoney: Int = (selectedSegment?.priceFormat ?: 0) * roundNum
        presenter.loadCoupons(totalMoney * 100, categoryId, TITLE)
    }

    private fun requestCheckSeats() {
        // The picked area and segment entries are both sent as TopSpeedOptionAreaEntity.
        val configList = mutableListOf<TopSpeedOptionAreaEntity>()
        if (areaOptionIndex != -1) {
            configList.add(gameAdapter.data[selectedCategoryIndex].areaList[areaOptionIndex])
        }
        if (segmentOptionIndex != -1) {
            configList.add(gameAdapter.data[selectedCategoryIndex].segmentList[segmentOptionIndex])
        }
        // The check is skipped when nothing is picked. The category argument comes from
        // selectedSegment, or -1 when no level exists.
        if (!configList.isEmpty()) {
            presenter.checkSeats(selectedSegment?.categoryId
                    ?: -1, configList, levelConfigId)
        }
    }

    private fun switchSecondStep(show: Boolean) {
        // show = true hides the panel and restores the first-step label: 下一步 when a config is
        // loaded, 呼叫猎人 before that.
        if (show) {
            if (hasConfig) {
                findViewById<TextView>(R.id.tv_call_hunter).text = "下一步"
            } else {
                findViewById<TextView>(R.id.tv_call_hunter).text = "呼叫猎人"
            }
            slideOutAnimator?.start()
        } else {
            slideInAnimator?.start()

            // The config is fetched on the first open, or when a pick changed afterwards.
            // Otherwise, reopening keeps the existing levels and round count.
            if (!hasConfig || forceRefresh) {
                requestConfig(categoryId, segmentWeight)
            }
        }
    }

    /**
     * Returns the original price struck through in grey at 12sp, then a space, then the pay price
     * in red. The pay price's ￥ sign is 20sp and its digits are 34sp. For (50, 40), the text is
     * "￥50 ￥40", with the first part struck through.
     */
    private fun buildPriceText(originalPrice: Int, payPrice: Int): SpannableStringBuilder {
        val sb = SpannableStringBuilder()
        val sbOriginal: SpannableStringBuilder = SpannableStringBuilder("￥$originalPrice")
        val sbPay: SpannableStringBuilder = SpannableStringBuilder("￥$payPrice")

        sbOriginal.setSpan(StrikethroughSpan(), 0, sbOriginal.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        sbOriginal.setSpan(ForegroundColorSpan(Color.parseColor("#999999")), 0, sbOriginal.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        sbOriginal.setSpan(AbsoluteSizeSpan(12, true), 0, sbOriginal.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        // Span ranges 0..1 and 1..length split the ￥ sign from the digits, so they can be sized
        // differently.
        sbPay.setSpan(ForegroundColorSpan(Color.parseColor("#FF2741")), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        sbPay.setSpan(AbsoluteSizeSpan(20, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        sbPay.setSpan(ForegroundColorSpan(Color.parseColor("#FF2741")), 1, sbPay.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        sbPay.setSpan(AbsoluteSizeSpan(34, true), 1, sbPay.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        sb.append(sbOriginal).append(" ").append(sbPay)
        return sb
    }

    override fun showOptionData(datas: MutableList<TopSpeedOptionDataEntity>) {
        gameAdapter.setData(datas)
        gameAdapter.notifyDataSetChanged()
        // For an empty list, the adapter is cleared and applyCategory never runs, so optionsReady
        // stays false and the picker rows stay inert.
        if (datas.isEmpty()) return
        // The first game is applied by default, so its area and segment rows are ready before any
        // tap.
        applyCategory(datas[0])
        selectedCategoryIndex = 0
        categoryId = datas[0].categoryId
    }

    override fun showTip(msg: String) {
        ToastUtils3.show(this, "获取相关配置失败")
    }

    override fun showConfig(data: TopSpeedOptionConfigEntity) {
        // Clearing forceRefresh here means later panel opens skip the reload until some pick
        // changes again.
        hasConfig = true
        forceRefresh = false
        categoryAdapter.items = data.list
        categoryAdapter.notifyDataSetChanged()
        unitLimit = data.unitLimit
        findViewById<FocusedTextView>(R.id.tips).visibility = View.VISIBLE
        // data.list[0] is read as a TopSpeedOptionSegmentEntity, so the config must carry at least
        // one level of that type. The first level becomes the default selection.
        findViewById<FocusedTextView>(R.id.tips).text = (data.list[0] as TopSpeedOptionSegmentEntity).explanation
        balance = data.balance
        segmentIndex = 0
        selectedSegment = data.list[0] as TopSpeedOptionSegmentEntity
        levelConfigId = (data.list[segmentIndex] as TopSpeedOptionSegmentEntity).id


        // A new config always restarts the count at 1, since unitLimit may have changed.
        roundNum = 1
        findViewById<TextView>(R.id.tv_round_num).text = roundNum.toString()

        // Builds the summary text "game-area-segment". The area part and its dash are left out
        // when no area was picked, giving, for example, "G-S".
        val sb = StringBuilder()
        sb.append(gameAdapter.data[selectedCategoryIndex].categoryName).append("-")
        if (areaOptionIndex != -1) {
            sb.append(gameAdapter.data[selectedCategoryIndex].areaList[areaOptionIndex].option).append("-")
        }
        if (segmentOptionIndex != -1) {
            sb.append(gameAdapter.data[selectedCategoryIndex].segmentList[segmentOptionIndex].option)
        }
        findViewById<TextView>(R.id.tv_first_choose).text = sb

        // Coupons are requested for the default level at one round, and showCoupons then draws the
        // price.
        requestCoupons()
    }

    override fun showError(msg: String) {
        ToastUtils3.show(this, msg)
        // After an error the panel slides out, returning the user to the first step.
        switchSecondStep(show = true)
    }

    private fun applyCategory(entity: TopSpeedOptionDataEntity) {
        val width = DensityUtils.getScreenWidth(this)
        // The header image is full screen width, with its height at 0.744 of that width. A 1080 px
        // width gives 803 px, since 803.52 is truncated by toInt.
        val height = (DensityUtils.getScreenWidth(this) * 0.744f).toInt()

        findViewById<ImageView>(R.id.iv_upper).layoutParams = FrameLayout.LayoutParams(width, height)
        findViewById<ImageView>(R.id.iv_upper_shadow).layoutParams = FrameLayout.LayoutParams(width, height)
        SkeletonDI.appCmp().imageManager().display(entity.categoryBackground, findViewById<ImageView>(R.id.iv_upper), DisplayOptions2.transparentOptions())

        // The area row is hidden when the game has no area config or no areas. This matches the
        // check on the first-step button, so hidden areas are never required.
        if (entity.selectConfigId <= 0 || entity.areaList.isEmpty()) {
            findViewById<RelativeLayout>(R.id.rl_server_area).visibility = View.GONE
        } else {
            findViewById<RelativeLayout>(R.id.rl_server_area).visibility = View.VISIBLE
            areaPicker?.setPicker(entity.areaList.map { it.option })
        }

        // An empty segmentList leaves the segment picker with the previous game's items.
        if (!entity.segmentList.isEmpty()) {
            segmentPicker?.setPicker(entity.segmentList.map { it.option })
        }

        // Resets both rows to the grey placeholder look. It also clears both picked indices,
        // because they pointed into the previous game's lists.
        findViewById<View>(R.id.view_server_area).setBackgroundResource(R.drawable.shape_r2_e1e1e1)
        findViewById<View>(R.id.view_server_segment).setBackgroundResource(R.drawable.shape_r2_e1e1e1)
        findViewById<TextView>(R.id.tv_server_area).setTextColor(Color.parseColor("#999999"))
        findViewById<TextView>(R.id.tv_server_area).text = entity.districtText
        areaOptionIndex = -1
        findViewById<TextView>(R.id.tv_server_segment).setTextColor(Color.parseColor("#999999"))
        findViewById<TextView>(R.id.tv_server_segment).text = entity.divisionText
        segmentOptionIndex = -1
        optionsReady = true
    }

    override fun showCoupons(couponList: List<CouponEntity>) {
        coupons = couponList
        // Only the single largest coupon value is applied. An empty list gives null from
        // maxByOrNull, which becomes 0.
        val maxPrice = coupons?.maxByOrNull { it.valueFormat }?.valueFormat ?: 0
        val totalMoney: Int = (selectedSegment?.priceFormat ?: 0) * roundNum
        // With no usable coupon, the coupon label is hidden and only the full price is shown, with
        // the ￥ sign at 20sp and the digits at 34sp.
        if (maxPrice == 0) {
            findViewById<TextView>(R.id.tv_money_info).visibility = View.GONE

            val sbOriginal: SpannableStringBuilder = SpannableStringBuilder("￥$totalMoney")
            sbOriginal.setSpan(ForegroundColorSpan(Color.parseColor("#FF2741")), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            sbOriginal.setSpan(AbsoluteSizeSpan(20, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            sbOriginal.setSpan(ForegroundColorSpan(Color.parseColor("#FF2741")), 1, sbOriginal.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            sbOriginal.setSpan(AbsoluteSizeSpan(34, true), 1, sbOriginal.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            findViewById<TextView>(R.id.tv_order_money).text = sbOriginal
        } else {
            findViewById<TextView>(R.id.tv_money_info).visibility = View.VISIBLE

            // For a total of 50 and coupons worth 5 and 10, the display is "￥50 ￥40" with the
            // label "红包-￥10".
            findViewById<TextView>(R.id.tv_order_money).text = buildPriceText(totalMoney, totalMoney - maxPrice)
            findViewById<TextView>(R.id.tv_money_info).text = "红包-￥${maxPrice}"
        }
    }

    /**
     * Selecting another level keeps roundNum. It refreshes the tip and coupons, because the price
     * per round changed.
     */
    override fun onSegmentClick(position: Int, item: TopSpeedOptionSegmentEntity) {
        segmentIndex = position
        selectedSegment = item
        levelConfigId = item.id
        findViewById<FocusedTextView>(R.id.tips).text = item.explanation
        requestCoupons()
    }

    override fun showTitle(msg: String) {
        ToastUtils3.show(this, msg)
    }

    override fun showBroadcast(broadcasts: ArrayList<TopSpeedBroadcastItemEntity>?, useCurrentTime: Boolean) {
        // A null or empty list hides the broadcast area and leaves any existing spreadView
        // running.
        if (broadcasts == null || broadcasts.isEmpty()) {
            findViewById<RelativeLayout>(R.id.rl_spread).visibility = View.GONE
            return
        }

        findViewById<RelativeLayout>(R.id.rl_spread).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.rl_spread).removeAllViews()

        // The old scroller is released before being replaced, so its scrolling does not continue
        // after the view is removed.
        spreadView?.releaseScroll()
        spreadView = null
        spreadView = TopSpeedVerticalSpreadPagerView(this)
        spreadView?.setData(broadcasts)
        if (useCurrentTime) {
            val currentTimeMillis = System.currentTimeMillis()
            // Starts at the current second modulo 30. At 47 seconds the start index is 17, so
            // screens opened at different times do not all start on the same item.
            val secondStr = SimpleDateFormat("ss").format(currentTimeMillis)
            var second = secondStr.toIntOrNull() ?: 0
            second %= 30
            spreadView?.setIndex(second)
            Logger2.info("jdoe", "TopSpeedUpgradeActivity.showSpreadData called have set index $second")
        } else {
            spreadView?.setIndex(0)
        }

        spreadView?.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Broadcasts reload each time the position reaches a non-zero multiple of size -
                // 1. With 5 items, that happens at positions 4, 8 and 12. A single item never
                // triggers a reload.
                if (position != 0 && broadcasts.size > 1 && (position % (broadcasts.size - 1)) == 0) {
                    presenter.loadBroadcasts()
                }
            }
        })

        findViewById<RelativeLayout>(R.id.rl_spread).addView(spreadView)
    }

    override fun showCheckNumber(type: Int, msg: String, checkNumber: TopSpeedCheckNumberEntity?) {
        // Type 0 goes straight to pay. Type 1 only informs. Types 2 and 3 offer the level
        // suggested by checkNumber before paying. Any other type does nothing.
        when (type) {
            0 -> {
                goToPay()
            }
            1 -> {
                val builder = ConfirmDialogBuilder()
                        .setContent(msg)
                        .setSingleButtonColor(resources.getColor(R.color.bule_thin))
                        .setSingleButtonText("知道了")
                SkeletonDI.appCmp().dialogManager().showConfirmDialog(this, builder)
            }
            2 -> {
                val builder = ConfirmDialogBuilder()
                        .setContent(msg)
                        .setLeftButtonColor(resources.getColor(R.color.c_333333))
                        .setRightButtonColor(resources.getColor(R.color.bule_thin))
                        .setLeftButtonText("取消")
                        .setRightButtonText("试下${checkNumber?.levelFormat}")
                SkeletonDI.appCmp().dialogManager().showConfirmDialog(this, builder)
                        .setRightClickListener(View.OnClickListener {
                            // The suggested level is found by matching level. Only that item stays
                            // selected, and its position becomes segmentIndex.
                            for (item in categoryAdapter.items) {
                                if (item is TopSpeedOptionSegmentEntity) {
                                    if (item.level == checkNumber?.level) {
                                        segmentIndex = categoryAdapter.items.indexOf(item)
                                        selectedSegment = item
                                        findViewById<FocusedTextView>(R.id.tips).text = item.explanation
                                        item.isSelected = true
                                        levelConfigId = item.id
                                    } else {
                                        item.isSelected = false
                                    }
                                }
                            }
                            // Redraws the price for the new level using the coupons already
                            // fetched; no new coupon request is made.
                            coupons?.apply {
                                showCoupons(this)
                            }
                            categoryAdapter.notifyDataSetChanged()
                            goToPay()
                        })
            }
            3 -> {
                val builder = ConfirmDialogBuilder()
                        .setContent(msg)
                        .setLeftButtonColor(resources.getColor(R.color.bule_thin))
                        .setRightButtonColor(resources.getColor(R.color.c_333333))
                        .setLeftButtonText("试下${checkNumber?.levelFormat}")
                        .setRightButtonText("不了，先呼叫${selectedSegment?.levelFormat}")
                        .setLeftButtonTextSize(12f)
                        .setRightButtonTextSize(12f)
                SkeletonDI.appCmp().dialogManager().showConfirmDialog(this, builder)
                        .setLeftClickListener(View.OnClickListener {
                            for (item in categoryAdapter.items) {
                                if (item is TopSpeedOptionSegmentEntity) {
                                    if (item.level == checkNumber?.level) {
                                        segmentIndex = categoryAdapter.items.indexOf(item)
                                        selectedSegment = item
                                        findViewById<FocusedTextView>(R.id.tips).text = item.explanation
                                        item.isSelected = true
                                        levelConfigId = item.id
                                    } else {
                                        item.isSelected = false
                                    }
                                }
                            }
                            coupons?.apply {
                                showCoupons(this)
                            }
                            categoryAdapter.notifyDataSetChanged()
                            goToPay()
                        }).setCheckboxListener(CheckboxListener {
                            goToPay()
                        })
            }
        }
    }

    override fun showMessage(msg: String) {
        ToastUtils3.show(this, msg)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is always consumed here. While either slide animation runs, it is ignored, so the
        // panel cannot be toggled halfway through.
        if (event?.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            if (slideOutAnimator?.isRunning == true || slideInAnimator?.isRunning == true) {

            } else {
                if (findViewById<LinearLayout>(R.id.rl_second_step) != null && findViewById<LinearLayout>(R.id.rl_second_step).visibility == View.VISIBLE) {
                    switchSecondStep(show = true)
                    return true
                }
                // Only a fully hidden panel lets back finish the screen. Other keys fall through
                // to super.
                if (findViewById<LinearLayout>(R.id.rl_second_step) != null && findViewById<LinearLayout>(R.id.rl_second_step).visibility == View.GONE) {
                    finish()
                }
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1001 is the request code goToPay uses, and -1 is Activity.RESULT_OK. This screen closes
        // once the pay screen reports OK.
        if (requestCode == 1001 && resultCode == -1) {
            finish()
        }
    }

    override fun setLoading(showLoading: Boolean) {
        if (showLoading) {
            findViewById<AllStatusLayout>(R.id.layout_all_status).visibility = View.VISIBLE
            findViewById<AllStatusLayout>(R.id.layout_all_status).showLoadView()
        } else {
            findViewById<AllStatusLayout>(R.id.layout_all_status).visibility = View.GONE
        }
    }

    override fun setEnabled(showError: Boolean) {
        if (showError) {
            findViewById<AllStatusLayout>(R.id.layout_all_status).visibility = View.VISIBLE
            // The retry action on the network error view reloads the game list from the start.
            findViewById<AllStatusLayout>(R.id.layout_all_status).showNetErrorView(-1, View.OnClickListener {
                presenter.loadRemoteData()
            })
        } else {
            findViewById<AllStatusLayout>(R.id.layout_all_status).visibility = View.GONE
        }
    }

    /**
     * segmentList is indexed by segmentOptionIndex without a check, so callers reach this only
     * after a segment has been picked, which the first-step button enforces. area_name is an empty
     * string when no area applies.
     */
    fun goToPay() {
        val configList = mutableListOf<TopSpeedOptionAreaEntity>()
        if (areaOptionIndex != -1) {
            configList.add(gameAdapter.data[selectedCategoryIndex].areaList[areaOptionIndex])
        }
        if (segmentOptionIndex != -1) {
            configList.add(gameAdapter.data[selectedCategoryIndex].segmentList[segmentOptionIndex])
        }
        val intent = IntentBuilder.createIntent(this@TopSpeedUpgradeActivity, TopSpeedPayActivity::class.java,
                "service_type" to "游戏上分",
                "game_name" to gameAdapter.data[selectedCategoryIndex].categoryName,
                "area_name" to if (areaOptionIndex == -1) "" else gameAdapter.data[selectedCategoryIndex].areaList[areaOptionIndex].option,
                "segment_name" to gameAdapter.data[selectedCategoryIndex].segmentList[segmentOptionIndex].option,
                "number" to roundNum,
                "level_config_id" to levelConfigId,
                "level_name" to selectedSegment?.levelFormat,
                "balance" to balance,
                "coupon_List" to coupons,
                "order_price" to (selectedSegment?.priceFormat ?: 0) * roundNum,
                "order_type" to "",
                "order_id" to -1,
                "CONFIG_JSON" to SkeletonDI.appCmp().jsonParser().toJson(configList),
                "level_remark" to selectedSegment?.orderMark,
                "game_id" to categoryId,
                "segment_weight" to segmentWeight
        )
        startActivityForResult(intent, 1001)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the broadcast scroller so that it does not keep running after the screen is gone.
        spreadView?.releaseScroll()
    }
}
