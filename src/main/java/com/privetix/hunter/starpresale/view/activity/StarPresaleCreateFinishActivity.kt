package com.privetix.hunter.starpresale.view.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.privetix.base.view.BaseActivity
import com.privetix.hunter.starpresale.R
import com.privetix.skeleton.modules.starpresale.entity.PresaleActivityCreateEntity
import unnamed.SkeletonDI

/**
 * Shown once an activity has been created or changed: its title, a button to see it and one to
 * close. Closing returns to the create screen, which then closes too.
 */
class StarPresaleCreateFinishActivity : BaseActivity() {

    private val entity: PresaleActivityCreateEntity? by lazy { intent.getSerializableExtra(ENTITY_KEY) as? PresaleActivityCreateEntity }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.starpresale_activity_create_finish)
        findViewById<TextView>(R.id.presale_finish_title).text = entity?.title
        findViewById<TextView>(R.id.presale_finish_view).setOnClickListener {
            entity?.let { SkeletonDI.getInstance().starPresaleModule.openEventDetail(this, it.starActivityId.toString()) }
            close()
        }
        findViewById<TextView>(R.id.presale_finish_done).setOnClickListener { close() }
    }

    override fun getActionBarTitle(): String {
        return "创建成功"
    }

    private fun close() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    companion object {
        private const val ENTITY_KEY = "createEntity"

        @JvmStatic
        fun newIntent(context: Context, entity: PresaleActivityCreateEntity): Intent {
            return Intent(context, StarPresaleCreateFinishActivity::class.java).putExtra(ENTITY_KEY, entity)
        }
    }
}
