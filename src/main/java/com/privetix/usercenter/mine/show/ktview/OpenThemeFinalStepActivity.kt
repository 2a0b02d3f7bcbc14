/*
 * Final step of opening or changing a theme service. A theme id from the intent decides whether
 * the action bar title reads as opening (id 0 or absent) or modifying (any other id). The close
 * icon finishes the screen, and the help icon opens OpenThemeExampleActivity in guide mode.
 */
package com.privetix.usercenter.mine.show.ktview

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.privetix.base.view.BaseActivity
import com.privetix.usercenter.R

class OpenThemeFinalStepActivity : BaseActivity() {
    /**
     * Lazy, so the intent is read once, on first use. A missing extra gives 0, which counts as a
     * new service.
     */
    private val themeServiceId: Int by lazy { intent.getIntExtra(OpenThemeStepThreeActivity.INTENT_KEY_THEME_ID, 0) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_open_theme_final_step)
    }

    override fun getActionBarTitle(): String {
        return if (themeServiceId == 0) "开通主题服务" else "修改主题服务"
    }

    override fun initActionBarView() {
        super.initActionBarView()
        actionBarView.setLeftIcon(R.drawable.base_actionbar_close).setRightIcon(R.drawable.base_actionbar_help)
        actionBarView.setLeftClickListener(View.OnClickListener {
            finish()
        }).setRightClickListener (View.OnClickListener {
            val intent = Intent(this, OpenThemeExampleActivity::class.java)
            // Type 1 selects the guide panel rather than the example.
            intent.putExtra(OpenThemeExampleActivity.showTypeKey, 1)
            startActivity(intent)
        })
    }
}
