package com.privetix.hunter.starpresale.view.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.privetix.base.view.BaseActivity
import com.privetix.hunter.starpresale.R
import com.privetix.skeleton.modules.starpresale.entity.PresaleActivityCreateEntity
import com.privetix.skeleton.modules.starpresale.entity.StarPresaleActivityEntity
import unnamed.PresaleCreateView
import unnamed.SkeletonDI
import unnamed.StarPresaleActivityPresenter
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Creates a presale activity in a category, or edits the one whose id it is given (then its
 * fields are loaded first), through StarPresaleActivityPresenter. A created activity goes on to
 * the finish screen; when that returns, this screen hands its result (category id and the
 * caller's "callback") back to the caller.
 */
class StarPresaleCreateActivity : BaseActivity(), PresaleCreateView {

    private val presenter by lazy { StarPresaleActivityPresenter() }
    private val entity = PresaleActivityCreateEntity()
    private val timeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).apply { isLenient = false }
    private val activityId: String by lazy { intent.getStringExtra(ACTIVITY_ID_KEY) ?: "" }
    private val categoryId: Int by lazy { intent.getIntExtra(CATEGORY_ID_KEY, 0) }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.starpresale_activity_create)
        findViewById<TextView>(R.id.presale_create_category).text = intent.getStringExtra(CATEGORY_NAME_KEY)
        findViewById<TextView>(R.id.presale_create_submit).setOnClickListener { submit() }
        entity.categoryId = categoryId
        presenter.attachView(presenterManager, this)
        if (activityId.isNotEmpty()) presenter.loadActivityDetail(activityId)
    }

    override fun getActionBarTitle(): String {
        return if (activityId.isEmpty()) "创建活动" else "修改活动"
    }

    /** Fills the form with the activity being edited. */
    override fun showActivity(activity: StarPresaleActivityEntity) {
        activity.starActivity.let {
            entity.starActivityId = it.starActivityId
            entity.coverUrl = it.coverUrl
            entity.levelConfigId = it.levelConfigId
            entity.gameAreaConfigId = it.gameAreaConfigId
            entity.needTechPhotoProve = it.needTechPhotoProve
            findViewById<EditText>(R.id.presale_create_title).setText(it.title)
            findViewById<EditText>(R.id.presale_create_intro).setText(it.activityIntroduce)
            findViewById<EditText>(R.id.presale_create_host_intro).setText(it.hunterIntroduce)
            findViewById<EditText>(R.id.presale_create_price).setText(java.math.BigDecimal.valueOf(it.price.toLong(), 2).stripTrailingZeros().toPlainString())
            findViewById<EditText>(R.id.presale_create_start).setText(timeFormat.format(it.startTime * 1000))
            findViewById<EditText>(R.id.presale_create_end).setText(timeFormat.format(it.endTime * 1000))
        }
    }

    private fun submit() {
        val title = findViewById<EditText>(R.id.presale_create_title).text.toString().trim()
        val start = parseSeconds(findViewById<EditText>(R.id.presale_create_start).text.toString())
        val end = parseSeconds(findViewById<EditText>(R.id.presale_create_end).text.toString())
        if (title.isEmpty() || start == null || end == null || end <= start) {
            Toast.makeText(this, "请填写活动标题和开始、结束时间（如 2020-01-01 20:00）", Toast.LENGTH_SHORT).show()
            return
        }
        // the price is entered in yuan and sent in fen
        val price = findViewById<EditText>(R.id.presale_create_price).text.toString().toBigDecimalOrNull()?.movePointRight(2)?.setScale(0, java.math.RoundingMode.HALF_UP)?.toInt() ?: 0
        entity.title = title
        entity.activityIntroduce = findViewById<EditText>(R.id.presale_create_intro).text.toString()
        entity.hunterIntroduce = findViewById<EditText>(R.id.presale_create_host_intro).text.toString()
        entity.price = price
        entity.payMode = if (price > 0) PAY_MODE_PAYMENT else PAY_MODE_FREE
        entity.limitParticipantNum = findViewById<EditText>(R.id.presale_create_limit).text.toString().toIntOrNull() ?: 0
        entity.startTime = start
        entity.endTime = end
        presenter.createActivity(entity)
    }

    /** While the activity is being created the submit button waits. */
    override fun showMessageLoading(isLoading: Boolean, message: String) {
        findViewById<TextView>(R.id.presale_create_submit).isEnabled = !isLoading
    }

    override fun showError(message: String) {
        Toast.makeText(this, if (message.isEmpty()) "创建失败，请稍后重试" else message, Toast.LENGTH_SHORT).show()
    }

    override fun onSuccess(starActivityId: Int) {
        if (starActivityId != 0) entity.starActivityId = starActivityId
        SkeletonDI.getInstance().starPresaleModule.openCreateFinish(this, entity)
    }

    /** An uploaded cover becomes the activity's. */
    override fun onSuccess(coverUrl: String) {
        entity.coverUrl = coverUrl
    }

    override fun setNetworkError(isError: Boolean) {
        if (isError) showError("网络异常，请检查网络设置")
    }

    override fun showLoading(isLoading: Boolean) {
        findViewById<TextView>(R.id.presale_create_submit).isEnabled = !isLoading
    }

    override fun showLoadError(isError: Boolean, code: Int) {
        if (isError) Toast.makeText(this, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show()
    }

    // the form has no game area and level options: the members below belong to the views' other
    // callers, which this page has not
    override fun refreshOptions() {}
    override fun showCreateStatus(status: Int) {}
    override fun onActivityCreated(activity: PresaleActivityCreateEntity) {}
    override fun showCreateMessage(message: String) {}
    override fun onCreateResult(success: Boolean, message: String) {}
    override fun onCreateFinished() {}
    override fun showTitle(title: String) {}
    override fun setFollowed(isFollowed: Boolean) {}
    override fun setButtonEnabled(isEnabled: Boolean) {}
    override fun setVisible(visibility: Boolean) {}
    override fun setTabState(state: Boolean, tabIndex: Int) {}
    override fun setLoadingState(isLoading: Boolean) = showLoading(isLoading)

    /** Seconds since the epoch of a "yyyy-MM-dd HH:mm" text, null when it is not one. */
    private fun parseSeconds(text: String): Long? {
        return try {
            timeFormat.parse(text.trim())?.time?.div(1000)
        } catch (e: java.text.ParseException) {
            null
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // the finish screen has been closed: the activity stands, so hand the result back
        if (requestCode == REQUEST_CODE_FINISH) {
            setResult(Activity.RESULT_OK, Intent().putExtra(CATEGORY_ID_KEY, categoryId).putExtra("callback", intent.getStringExtra("callback")))
            finish()
        }
    }

    companion object {
        private const val ACTIVITY_ID_KEY = "activityId"
        private const val CATEGORY_ID_KEY = "categoryId"
        private const val CATEGORY_NAME_KEY = "categoryName"
        /** StarPresaleNavigator.openCreateFinish starts the finish screen with this code. */
        private const val REQUEST_CODE_FINISH = 10086
        private const val PAY_MODE_PAYMENT = 1
        private const val PAY_MODE_FREE = 2

        @JvmStatic
        fun newIntent(context: Context, activityId: String, categoryId: Int, categoryName: String): Intent {
            return Intent(context, StarPresaleCreateActivity::class.java)
                    .putExtra(ACTIVITY_ID_KEY, activityId)
                    .putExtra(CATEGORY_ID_KEY, categoryId)
                    .putExtra(CATEGORY_NAME_KEY, categoryName)
        }
    }
}
