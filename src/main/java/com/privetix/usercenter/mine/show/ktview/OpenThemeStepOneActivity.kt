/*
 * Runs the first of three steps for opening a theme service, or for editing one when the intent
 * carries a non-zero theme id. onCreate injects dependencies, attaches the presenter and starts
 * loadData; the presenter then calls either showThemes, which fills a multi-type RecyclerView, or
 * showError. Input callbacks, game selection and editor results all recompute the next button's
 * selected state, where selected means not every field is filled. The next button packs the
 * selected game and the config rows into a SystemThemeServiceItemEntity for step two. A step-two
 * cancel with changed data sets changeConfirmed, and a later game switch then asks before clearing
 * values.
 */
package com.privetix.usercenter.mine.show.ktview

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.KeyEvent
import android.view.View
import com.privetix.base.view.BaseActivity
import com.privetix.skeleton.modules.app.entity.AndroidBug5497Workaround
import com.privetix.skeleton.modules.dynamic.entity.HunterCategoryEntity
import com.privetix.skeleton.modules.dynamic.entity.SystemThemeServiceConfigEntity
import com.privetix.skeleton.modules.dynamic.entity.SystemThemeServiceItemEntity
import com.privetix.skeleton.modules.dynamic.entity.ThemeServerHunterCategoryEntity
import com.privetix.skeleton.modules.dynamic.entity.ThemeServiceListItemEntity
import com.privetix.skeleton.modules.dynamic.entity.TYPE_OPEN_THEME_JUMP_TEXT
import com.privetix.usercenter.R
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_open_theme_step_one.*
import org.jetbrains.anko.intentFor
import org.jetbrains.anko.sdk25.coroutines.onClick
import unnamed.CacheManager
import com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder
import unnamed.InputTextItemDelegate
import unnamed.JumpTextItemDelegate
import unnamed.MultiItemTypeAdapter
import unnamed.SkeletonDI
import unnamed.ThemeComponentHolder
import unnamed.ThemeGameItemDelegate
import unnamed.ThemeServicePresenter
import unnamed.ThemeServiceView2

class OpenThemeStepOneActivity : BaseActivity(), ThemeServiceView2 {
    companion object {
        val themeIdKey = "intent_key_theme_id"
        val categoryIdKey = "intent_key_category_id"
        /**
         * Matched in onActivityResult to tell step-two results apart from jump-text editor
         * results.
         */
        val stepTwoRequestCode = 111
        /**
         * Cache flag for the example guide: it defaults to true, so the first launch shows the
         * guide and stores false.
         */
        val showGuideKey = "key_have_show_theme_guide"
        val categoryGameKey = "intent_key_category_game"

        /**
         * The intent has no theme id, so themeServiceId falls back to 0 and the screen runs in
         * open mode for the category.
         */
        @JvmStatic
        fun createIntent(context: Context, categoryId: Int): Intent =
                context.intentFor<OpenThemeStepOneActivity>(categoryIdKey to categoryId)

        /**
         * A non-zero themeServiceId puts the screen in edit mode, which loads that service and
         * drops the game selector row.
         */
        @JvmStatic
        fun createIntent(context: Context, themeServiceId: Int, categoryId: Int): Intent =
                context.intentFor<OpenThemeStepOneActivity>(themeIdKey to themeServiceId, categoryIdKey to categoryId)
    }

    @Inject lateinit var stepOnePresenter: ThemeServicePresenter
    @Inject lateinit var iCache: CacheManager
    /**
     * Built on each next click; selectGame later replaces its category when the user switches
     * games.
     */
    var stepOneItem: SystemThemeServiceItemEntity? = null
    /**
     * Assigned only in showThemes when the presenter passes a category; the edit-mode branch of
     * the next button reads it.
     */
    lateinit var hunterCategoryList: ThemeServerHunterCategoryEntity
    var itemList: List<ThemeServiceListItemEntity>? = null
    /**
     * Created on first access with whatever itemList holds then; showThemes assigns itemList
     * before it first touches adapter.
     */
    val adapter: MultiItemTypeAdapter<ThemeServiceListItemEntity> by lazy { MultiItemTypeAdapter<ThemeServiceListItemEntity>(this, itemList) }
    /**
     * Defaults to 0 when the extra is missing, and 0 is what every branch treats as open mode.
     */
    private val themeServiceId: Int by lazy { intent.getIntExtra(themeIdKey, 0) }
    private val categoryId: Int by lazy { intent.getIntExtra(categoryIdKey, 0) }
    /**
     * Becomes true when step two is cancelled with config or price data that differs from the
     * selected game; cleared once the user confirms a game switch.
     */
    private var changeConfirmed: Boolean = false

    /**
     * Injection must come before attachView because the presenter is lateinit; the layout must be
     * set before the synthetic views are used by the setup methods.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ThemeComponentHolder.buildActivityComponent(this).injectStepOne(this)
        setContentView(R.layout.activity_open_theme_step_one)
        AndroidBug5497Workaround.assistActivity(this)
        stepOnePresenter.attachView(presenterManager, this)
        setupActionBar()
        setupNextButton()
        asl_view.showLoadingView()
        loadData()
    }

    /**
     * Also re-run by the retry button of the error view.
     */
    private fun loadData() {
        if (themeServiceId == 0)
            stepOnePresenter.loadServiceListByCategory(categoryId)
        else
            stepOnePresenter.loadServiceList(themeServiceId)
    }

    /**
     * Shows the example screen once per cache, then wires the next button that builds the step-two
     * payload.
     */
    private fun setupNextButton() {
        val haveShowGuide: Boolean = iCache.get(showGuideKey, true)
        if (haveShowGuide) {
            iCache.put(showGuideKey, false)
            startActivity(intentFor<OpenThemeExampleActivity>())
        }
        // Open mode starts selected (incomplete) since nothing is chosen yet; edit mode starts
        // unselected because existing values are loaded.
        cb_next.isSelected = (themeServiceId == 0)
        // The handler does not consult cb_next.isSelected, so it builds the payload even while
        // fields are empty.
        cb_next.onClick {
            var game: ThemeServerHunterCategoryEntity? = null
            val userConfigValuesList = arrayListOf<SystemThemeServiceConfigEntity>()
            if (themeServiceId == 0) {
                // In open mode row 0 is the game picker and the last selected game in it wins;
                // other rows are collected until the first one without a normalItem. For example,
                // rows [game, A, null, B] collect only [A].
                for (index in 0..adapter.datas.lastIndex) {
                    val themeServiceListItemEntity = adapter.datas[index]
                    if (index == 0) {
                        themeServiceListItemEntity?.hunterCategoryList?.forEach {
                            if (it.gameSelect)
                                game = it
                        }
                    } else {
                        val normalItem = themeServiceListItemEntity.normalItem ?: break
                        userConfigValuesList.add(normalItem)
                    }
                }
            } else {
                adapter.datas.forEach {
                    // In edit mode any row without a normalItem abandons the whole click, so step
                    // two is not opened.
                    val normalItem = it.normalItem ?: return@onClick
                    userConfigValuesList.add(normalItem)
                }
            }
            // Edit mode reuses the category from showThemes; open mode uses the picked game, which
            // stays null if none was selected.
            stepOneItem = if (themeServiceId != 0) {
                SystemThemeServiceItemEntity(hunterCategoryList, userConfigValuesList)
            } else {
                SystemThemeServiceItemEntity(game, userConfigValuesList)
            }
            startActivityForResult(OpenThemeStepTwoActivity.createIntent(this@OpenThemeStepOneActivity, stepOneItem, themeServiceId), stepTwoRequestCode)
        }

    }

    /**
     * The title text depends on the mode; the left icon exits through the same confirmation as the
     * back key.
     */
    private fun setupActionBar() {
        if (themeServiceId == 0)
            actionBarView.setTitle("开通主题服务（1/3）")
        else
            actionBarView.setTitle("修改主题服务（1/3）")
        actionBarView
                .setLeftIcon(R.drawable.icon_open_theme_close)
                .setRightImage(R.drawable.icon_open_theme_big_example)
                .setRightOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        startActivity(intentFor<OpenThemeExampleActivity>())
                    }
                })
                .setLeftOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        confirmExit()
                    }
                })
    }

    /**
     * Finishes at once when nothing was entered, otherwise asks first and finishes only from the
     * dialog's positive button.
     */
    private fun confirmExit() {
        var changeBack = true
        // Row 0 counts as a change in open mode if any game is selected; in edit mode every row is
        // judged by a non-empty userConfigValue.
        adapter.datas?.forEachIndexed { index, themeServiceListItemEntity ->
            if (index == 0 && themeServiceId == 0) {
                themeServiceListItemEntity?.hunterCategoryList?.forEach {
                    if (it.gameSelect)
                        changeBack = false
                }
            } else {
                val addressValue = themeServiceListItemEntity.normalItem?.userConfigValue
                if (addressValue != null && addressValue.isNotEmpty())
                    changeBack = false
            }
        }
        if (changeBack) {
            finish()
        } else {
            val confirmBuild = ConfirmDialogBuilder()
            confirmBuild.setLeftText("直接关闭")
                    .setRightText("我再想想")
                    .setContent("直接关闭页面不提交主题服务审核了吗？")
            SkeletonDI.appCmp().dialogManager().showConfirmDialog(this, confirmBuild).setPositiveListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    finish()
                }
            })
        }
    }

    /**
     * The back key is always consumed so that leaving goes through confirmExit.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit()
            return true
        } else
            return super.onKeyDown(keyCode, event)
    }

    /**
     * The parameter named themeServiceId shadows the property, which is why the mode check below
     * goes through this@OpenThemeStepOneActivity.
     */
    override fun showThemes(themeServiceId: ThemeServerHunterCategoryEntity?, themeOptionList: List<ThemeServiceListItemEntity>?) {
        // A supplied category is marked selected and given a fresh HunterCategoryEntity that
        // carries the intent's categoryId.
        if (themeServiceId != null) {
            hunterCategoryList = themeServiceId
            hunterCategoryList.gameSelect = true
            hunterCategoryList.hunterCategory = HunterCategoryEntity()
            hunterCategoryList.hunterCategory.categoryId = categoryId
        }
        itemList = themeOptionList
        if (this@OpenThemeStepOneActivity.themeServiceId == 0)
            // The game delegate is added only in open mode, matching the row-0 handling in the
            // other methods.
            adapter.addItemViewDelegate(ThemeGameItemDelegate(this@OpenThemeStepOneActivity, object : ThemeGameItemDelegate.ThemeGameItemCallback {
                override fun onGameSelected(entity: ThemeServiceListItemEntity?, position: Int) {
                    // After a changed step-two cancel, switching games first asks; on confirm the
                    // selected game's config values and three price formats are cleared before the
                    // switch.
                    if (changeConfirmed) {
                        val confirmBuild = ConfirmDialogBuilder()
                        confirmBuild.setLeftText("确认更换")
                                .setRightText("我再想想")
                                .setContent("你已在王者荣耀中填写了服务信息，更换游戏后部分服务信息可能会被清空哦，是否确认更换？")
                        SkeletonDI.appCmp().dialogManager().showConfirmDialog(this@OpenThemeStepOneActivity, confirmBuild).setPositiveListener(object : View.OnClickListener {
                            override fun onClick(v: View) {
                                changeConfirmed = false
                                entity?.hunterCategoryList?.forEach {
                                    if (it.gameSelect) {
                                        it.systemThemeServiceConfigList.forEach {
                                            it.userConfigValue = null
                                        }
                                        it.applyPriceLimit.userTimeModePriceFormat = null
                                        it.applyPriceLimit.userRoundModePriceFormat = null
                                        it.applyPriceLimit.userFrequencyModePriceFormat = null
                                    }
                                }
                                selectGame(entity, position)
                            }
                        })
                    } else
                        selectGame(entity, position)

                }
            }))
        adapter.addItemViewDelegate(InputTextItemDelegate(this@OpenThemeStepOneActivity, object : InputTextItemDelegate.InputTextCallback {
            override fun onTextLengthChanged(textLength: Int) {
                // An empty field marks the button incomplete without scanning; any other length
                // rechecks every row.
                if (textLength == 0) {
                    cb_next.isSelected = true
                } else
                    cb_next.isSelected = !isAllFilled()

            }
        }))
        adapter.addItemViewDelegate(JumpTextItemDelegate(this@OpenThemeStepOneActivity))
        val manager = LinearLayoutManager(this@OpenThemeStepOneActivity)
        rv_option.layoutManager = manager
        rv_option.adapter = adapter
        asl_view.showContentView()
    }

    /**
     * Keeps a single selection by clearing every gameSelect before setting the one at position,
     * then redraws and rechecks the button.
     */
    private fun selectGame(entity: ThemeServiceListItemEntity?, position: Int) {
        entity?.hunterCategoryList?.forEach {
            it?.gameSelect = false
        }
        entity?.hunterCategoryList?.get(position)?.gameSelect = true
        adapter.notifyDataSetChanged()
        cb_next.isSelected = !isAllFilled()
        stepOneItem?.themeServerHunterCategory = entity?.hunterCategoryList?.get(position)
    }

    /**
     * True only when a game is selected (open mode) and every non-picker row has a non-empty
     * value; a row without a normalItem counts as unfilled. Example: open mode, game selected,
     * values "x" and "" gives allFillLimit true and returns false.
     */
    private fun isAllFilled(): Boolean {
        var allFillLimit = false
        var gameLimit = true
        if (themeServiceId == 0) {
            adapter.datas.forEachIndexed { index, themeServiceListItemEntity ->
                if (index == 0) {
                    themeServiceListItemEntity?.hunterCategoryList?.forEach {
                        if (it.gameSelect)
                            gameLimit = false
                    }
                } else {
                    if (themeServiceListItemEntity.normalItem?.userConfigValue.isNullOrEmpty())
                        allFillLimit = true
                }
            }
        } else {
            adapter.datas.forEach {
                if (it.normalItem?.userConfigValue.isNullOrEmpty())
                    allFillLimit = true
            }
            gameLimit = false
        }
        return !(gameLimit || allFillLimit)
    }

    /**
     * The retry listener reloads with the same mode and ids.
     */
    override fun showError(errorCode: Int, errorMsg: String?) {
        asl_view.showErrorView(errorCode, object : View.OnClickListener {
            override fun onClick(v: View) {
                loadData()
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // A jump-text edit is matched to its row by themeConfigName and its value copied in;
            // an empty returned value marks the button incomplete directly.
            if (requestCode == JumpTextItemDelegate.requestCode) {
                val editData = data?.getParcelableExtra<SystemThemeServiceConfigEntity>(OpenThemeJumpEditActivity.editDataKey)
                itemList?.forEach {
                    if (it.itemType == TYPE_OPEN_THEME_JUMP_TEXT) {
                        val itemData = it.normalItem
                        if (itemData?.themeConfigName == editData?.themeConfigName) {
                            itemData?.userConfigValue = editData?.userConfigValue
                            if (editData != null && editData.userConfigValue?.isEmpty() == true)
                                cb_next.isSelected = true
                            else
                                cb_next.isSelected = !isAllFilled()
                        }
                    }
                }
                adapter.notifyDataSetChanged()
            } else if (requestCode == stepTwoRequestCode) {
                // Step two finishing with OK closes this step as well.
                finish()
            }
        } else if (resultCode == Activity.RESULT_CANCELED && requestCode == stepTwoRequestCode) {
            // On a step-two cancel, the selected game in row 0 takes the returned config list and
            // price limit when either differs by equals, and changeConfirmed records that data was
            // carried back.
            val stepTwoItem = data?.getParcelableExtra<SystemThemeServiceItemEntity>(OpenThemeStepTwoActivity.themeIdKey)
            adapter.datas[0].hunterCategoryList?.forEach {
                if (it.gameSelect && (it.systemThemeServiceConfigList != stepTwoItem?.themeServerHunterCategory?.systemThemeServiceConfigList || it.applyPriceLimit != stepTwoItem?.themeServerHunterCategory?.applyPriceLimit)) {
                    changeConfirmed = true
                    stepTwoItem?.themeServerHunterCategory?.systemThemeServiceConfigList?.let { configList -> it.systemThemeServiceConfigList = configList }
                    stepTwoItem?.themeServerHunterCategory?.applyPriceLimit?.let { priceLimit -> it.applyPriceLimit = priceLimit }
                }
            }
        }
    }


}
