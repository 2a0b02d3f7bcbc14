/*
 * Runs the second of three steps for opening or modifying a theme service, showing the config
 * entries of a parcelable entity as editable rows in a RecyclerView. The rows are built lazily
 * from the entity passed in the intent: the first four configs are shown, and the rest are folded
 * into one expandable row. Edits from the jump editor are written into the row and back into that
 * same entity. The entity is then sent forward to step three, or returned to the previous step
 * with RESULT_CANCELED on back. Step three's result either finishes this screen with RESULT_OK or
 * copies a price limit back.
 */
package com.privetix.usercenter.mine.show.ktview

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.KeyEvent

import com.privetix.base.view.BaseActivity
import com.privetix.base.view.widget.ActionBarView
import com.privetix.skeleton.modules.app.entity.AndroidBug5497Workaround
import com.privetix.skeleton.modules.dynamic.entity.SystemThemeServiceConfigEntity
import com.privetix.skeleton.modules.dynamic.entity.SystemThemeServiceItemEntity
import com.privetix.skeleton.modules.dynamic.entity.ThemeServiceListItemEntity
import com.privetix.skeleton.modules.dynamic.entity.TYPE_EDIT_LIMIT_EDIT
import com.privetix.skeleton.modules.dynamic.entity.TYPE_EDIT_LIMIT_JUMP
import com.privetix.skeleton.modules.dynamic.entity.TYPE_OPEN_THEME_INPUT_TEXT
import com.privetix.skeleton.modules.dynamic.entity.TYPE_OPEN_THEME_JUMP_TEXT
import com.privetix.skeleton.modules.dynamic.entity.TYPE_OPEN_THEME_MORE_CONFIG
import com.privetix.usercenter.R

import kotlinx.android.synthetic.main.activity_open_theme_step_one.*

import unnamed.InputTextItemDelegate
import unnamed.IntentBuilder
import unnamed.JumpTextItemDelegate
import unnamed.MultiItemTypeAdapter
import unnamed.ThemeMoreConfigAdapterDelegate
import unnamed.ThreadUtils
import unnamed.triggerOnClick

class OpenThemeStepTwoActivity : BaseActivity() {

    override fun initActionBarView() {
        val actionBarView = ActionBarView(this).apply {
            // A theme id of 0, which is also the default when the extra is missing, selects the
            // opening title; any other id selects the modifying title.
            if(themeServiceId==0){
                setTitleText("开通主题服务（2/3）")
            }else{
                setTitleText("修改主题服务（2/3）")
            }
            setRightImage(R.drawable.icon_open_theme_big_example).setRightClickListener {
                startActivity(IntentBuilder.createIntent(this@OpenThemeStepTwoActivity, OpenThemeExampleActivity::class.java))
            }.setLeftClickListener {
                // The action bar back arrow takes the same path as the hardware back key, so the
                // edited entity is returned either way.
                returnSelectedApply()
            }
        }.also(::setActionBarCustomView)
    }

    private val themeServiceId:Int  by lazy {
        // Read with 0 as default; the value only picks the title here and is passed on unchanged
        // to step three.
        intent.getIntExtra(themeIdKey,0)
    }

    /**
     * This single instance is changed by jump edits and price limit copies, and is what gets sent
     * forward and back, so those edits travel with it.
     */
    private val systemThemeServiceApply by lazy {
        intent.getParcelableExtra<SystemThemeServiceItemEntity>(stepTwoDataKey)
    }

    lateinit var adapter:MultiItemTypeAdapter<ThemeServiceListItemEntity>

    /**
     * Built once, on first access. Example with six configs: indices 0 to 3 each become an input
     * row or a jump row by editLimit, indices 4 and 5 go into moreItemList, and at index 5 (the
     * last) one more-config row holding both is appended. With four or fewer configs no
     * more-config row is made, and entries whose editLimit matches neither type are dropped.
     */
    private val gameOtherCategoryList:MutableList<ThemeServiceListItemEntity> by lazy {
        val serviceConfigs = systemThemeServiceApply.themeServerHunterCategory?.systemThemeServiceConfigList
        mutableListOf<ThemeServiceListItemEntity>().apply {
            var moreItemList = mutableListOf<SystemThemeServiceConfigEntity?>()
            serviceConfigs?.forEachIndexed { i, entity ->
                if(i<4){
                    if(TYPE_EDIT_LIMIT_EDIT==entity?.editLimit){
                        add(ThemeServiceListItemEntity(null, entity,null, TYPE_OPEN_THEME_INPUT_TEXT))
                        
                    }else if(TYPE_EDIT_LIMIT_JUMP==entity?.editLimit){
                        add(ThemeServiceListItemEntity(null,entity,null,TYPE_OPEN_THEME_JUMP_TEXT))
                    }
                }else{
                    moreItemList.add(entity)
                    // The more-config row is only added at the last index, so when present it
                    // always ends the list.
                    if(i==serviceConfigs.lastIndex){
                        add(ThemeServiceListItemEntity(null,null, moreItemList,TYPE_OPEN_THEME_MORE_CONFIG))
                    }
                }
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_open_theme_step_one)
        AndroidBug5497Workaround.assistActivity(this)
        initViews()
    }

    override fun onResume() {
        super.onResume()
        // Scrolls the list back to its top each time the screen resumes, including after coming
        // back from the jump editor or step three.
        ThreadUtils.runOnMain(Runnable {
            rv_option.scrollToPosition(0)
        })

    }

    private fun initViews() {
        adapter= MultiItemTypeAdapter(this, gameOtherCategoryList).apply {
            addItemViewDelegate(InputTextItemDelegate(this@OpenThemeStepTwoActivity,object :InputTextItemDelegate.InputTextCallback{
                override fun onTextLengthChanged(length: Int) {
                }
            }))

            addItemViewDelegate(JumpTextItemDelegate(this@OpenThemeStepTwoActivity))

            addItemViewDelegate(ThemeMoreConfigAdapterDelegate(this@OpenThemeStepTwoActivity,object : ThemeMoreConfigAdapterDelegate.MoreItemCallback{
                override fun onMoreItemClick(item: ThemeServiceListItemEntity?) {
                    // Removes the last row, which is where the initial build places the
                    // more-config row. It then appends one input or jump row per held config by
                    // the same editLimit rules, and refreshes the whole list.
                    gameOtherCategoryList.removeAt(gameOtherCategoryList.lastIndex)
                    item?.moreItem?.forEach {
                        if(TYPE_EDIT_LIMIT_EDIT==it?.editLimit){
                            gameOtherCategoryList.add( ThemeServiceListItemEntity(null, it,null, TYPE_OPEN_THEME_INPUT_TEXT))
                        }else if(TYPE_EDIT_LIMIT_JUMP==it?.editLimit){
                            gameOtherCategoryList.add(ThemeServiceListItemEntity(null,it,null,TYPE_OPEN_THEME_JUMP_TEXT))
                        }
                    }
                    adapter.notifyDataSetChanged()
                }
            }))
        }

        val llm = LinearLayoutManager(this)
        rv_option.layoutManager = llm
        rv_option.adapter = adapter
        // Step three receives the same entity and theme id, and its result comes back under this
        // class's requestCode of 111.
        cb_next.triggerOnClick {
            startActivityForResult(
                    OpenThemeStepThreeActivity.start(this@OpenThemeStepTwoActivity,systemThemeServiceApply,themeServiceId),
                OpenThemeStepTwoActivity.requestCode)
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(resultCode==Activity.RESULT_OK){
            // The returned config replaces each jump row whose themeConfigName matches. Its
            // userConfigValue is also copied into the matching entries of the entity's config
            // list, so that step three and the previous step see the new value.
            if(requestCode== JumpTextItemDelegate.requestCode){
                val typedItemData = data?.getParcelableExtra<SystemThemeServiceConfigEntity>(OpenThemeJumpEditActivity.Launcher.editDataKey)
                gameOtherCategoryList.forEachIndexed { index, item ->
                    if(item.itemType== TYPE_OPEN_THEME_JUMP_TEXT){
                        if(item.normalItem?.themeConfigName==typedItemData?.themeConfigName){
                            item.normalItem=typedItemData
                            systemThemeServiceApply.themeServerHunterCategory?.systemThemeServiceConfigList?.filter { it?.themeConfigName==typedItemData?.themeConfigName }?.forEach { it?.userConfigValue=item.normalItem?.userConfigValue }
                        }
                    }
                }
                adapter.notifyDataSetChanged()

            }else if(requestCode==OpenThemeStepTwoActivity.requestCode){
                //返回上一个页面
                setResult(Activity.RESULT_OK)
                // Step three finished with OK, so this step reports OK as well and closes.
                finish()
            }
        }else if(resultCode==Activity.RESULT_CANCELED){
            // Step three was backed out of. If it returned an entity carrying a price limit, only
            // that applyPriceLimit is copied into this step's entity; with no data or no limit,
            // nothing changes.
            if (requestCode == OpenThemeStepTwoActivity.requestCode) {
                val apply = data?.getParcelableExtra<SystemThemeServiceItemEntity>(OpenThemeStepThreeActivity.INTENT_STEP_THREE_DATA)
                apply.takeIf { null!=it }?.apply { themeServerHunterCategory?.applyPriceLimit?.let {
                    systemThemeServiceApply.themeServerHunterCategory?.applyPriceLimit = it
                } }

                
            }

        }
    }

    /**
     * The back key is consumed by returning true, so the default back handling never runs and the
     * edited entity is always sent back.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if(keyCode== KeyEvent.KEYCODE_BACK){
            returnSelectedApply()
            return true
        }else{
            return super.onKeyDown(keyCode, event)
        }
    }

    /**
     * Sends the current entity back under stepTwoDataKey with RESULT_CANCELED, which marks going
     * back rather than completing while still carrying the edits.
     */
    private fun returnSelectedApply(){
        val intent = Intent().apply {
            putExtra(stepTwoDataKey,systemThemeServiceApply)
        }
        setResult(Activity.RESULT_CANCELED,intent)
        finish()
    }

    companion object {
        val stepTwoDataKey = "intent_step_two_data"
        val themeIdKey="intent_key_theme_id"
        val requestCode = 111
        /**
         * Puts the entity and theme id under the same keys that the lazy fields above read.
         */
        @JvmStatic
        fun createIntent(context: Context,systemThemeServiceApply: SystemThemeServiceItemEntity?,themeServiceId:Int):Intent{
            return IntentBuilder.createIntent(context, OpenThemeStepTwoActivity::class.java, stepTwoDataKey to systemThemeServiceApply,themeIdKey to themeServiceId)
        }
    }

}
