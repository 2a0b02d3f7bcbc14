/*
 * Text editor for one SystemThemeServiceConfigEntity, passed in and returned as a parcelable extra
 * under editDataKey. The base class takes the title, length limit and starting text from that
 * entity. initView adds its tips and a listener that opens OpenThemeExampleActivity in example
 * mode. onSave writes the edited text back into the entity and returns it with RESULT_OK, so
 * callers should launch through createIntent and read editDataKey from the result.
 */
package com.privetix.usercenter.mine.show.ktview

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import com.privetix.base.view.BaseEditActivity
import com.privetix.skeleton.modules.dynamic.entity.SystemThemeServiceConfigEntity
import unnamed.IntentBuilder

class OpenThemeJumpEditActivity : BaseEditActivity() {
    companion object Launcher {
        val editDataKey: String
            get() = "intent_edit_jump_data"

        fun createIntent(
            context: Context,
            item: SystemThemeServiceConfigEntity?
        ): Intent {
            val intent = Intent(context, OpenThemeJumpEditActivity::class.java)
            intent.putExtra(editDataKey, item)
            return intent
        }
    }

    override fun getTitleText(): String? {
        // A null config name falls back to a fixed heading.
        return editData.themeConfigName ?: "服务简介"
    }

    override fun getMaxLength(): Int {
        return editData.wordLimitMax
    }

    override fun getOriginalText(): String? {
        // A null saved value starts the editor empty instead of with null.
        return editData.userConfigValue ?: ""
    }

    override fun initView() {
        setTips(editData.tips)
        setOnClickListener(View.OnClickListener {
            startActivity(
                IntentBuilder.createIntent(
                    this@OpenThemeJumpEditActivity,
                    OpenThemeExampleActivity::class.java,
                    OpenThemeExampleActivity.showTypeKey to 2,
                    OpenThemeExampleActivity.titleKey to editData.exampleTitle,
                    OpenThemeExampleActivity.contentKey to editData.exampleWord
                )
            )
        })
    }

    override fun onSave(content: String) {
        editData.userConfigValue = content
        val intent = Intent()
        intent.putExtra(editDataKey, editData)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * The intent is read again on every access. Because the property is non-null, a launch without
     * this extra throws on the first read.
     */
    val editData: SystemThemeServiceConfigEntity
        get() = intent.getParcelableExtra<SystemThemeServiceConfigEntity>(editDataKey)
}
