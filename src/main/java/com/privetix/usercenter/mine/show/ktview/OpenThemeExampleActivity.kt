/*
 * Shows one of two full-screen panels, chosen by an int extra: a theme guide, or an example whose
 * title and content come from string extras. Callers build the intent with the keys in ExtraKeys.
 * The close icon is wired in both modes and finishes the screen.
 */
package com.privetix.usercenter.mine.show.ktview

import android.os.Bundle
import android.view.View
import com.privetix.base.view.BaseActivity
import com.privetix.usercenter.R
import kotlinx.android.synthetic.main.activity_open_theme_example.*

class OpenThemeExampleActivity : BaseActivity() {
    // Each key is a getter that returns a fixed string, so launchers and this screen read the same
    // extra names.
    companion object ExtraKeys {
        val showTypeKey: String get() = "intent_key_show_type"
        val titleKey: String get() = "intent_key_title"
        val contentKey: String get() = "intent_key_content"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_open_theme_example)
        initStatusBar(0.0f, false)
        // show type 1 shows the guide, any other value shows the example text
        val showType = intent.getIntExtra(showTypeKey, 1)
        if (showType == 1) {
            rl_theme_guide.visibility = View.VISIBLE
            rl_theme_example.visibility = View.GONE
        } else {
            rl_theme_guide.visibility = View.GONE
            rl_theme_example.visibility = View.VISIBLE
            // getStringExtra gives null when the extra is missing, which leaves the text view
            // empty.
            val title = intent.getStringExtra(titleKey)
            tv_theme_example_title.text = title
            val content = intent.getStringExtra(contentKey)
            tv_theme_example_content.text = content
        }

        iv_close_theme_guide.setOnClickListener{
            finish()
        }
    }

    override fun isShowActionBar(): Boolean {
        return false
    }
}
