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
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import unnamed.SkeletonDI
import unnamed.StarPresaleBusiness
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Creates a presale activity in a category, or edits the one whose id it is given (then its
 * fields are loaded first, as StarPresaleActivityPresenter does). A created activity goes on to
 * the finish screen; when that returns, this screen hands its result (category id and the
 * caller's "callback") back to the caller.
 */
class StarPresaleCreateActivity : BaseActivity() {

    private val disposables = CompositeDisposable()
    private val entity = PresaleActivityCreateEntity()
    private val timeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
    private val activityId: String by lazy { intent.getStringExtra(ACTIVITY_ID_KEY) ?: "" }
    private val categoryId: Int by lazy { intent.getIntExtra(CATEGORY_ID_KEY, 0) }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.starpresale_activity_create)
        findViewById<TextView>(R.id.presale_create_category).text = intent.getStringExtra(CATEGORY_NAME_KEY)
        findViewById<TextView>(R.id.presale_create_submit).setOnClickListener { submit() }
        entity.categoryId = categoryId
        if (activityId.isNotEmpty()) loadActivity()
    }

    override fun getActionBarTitle(): String {
        return if (activityId.isEmpty()) "创建活动" else "修改活动"
    }

    /** Fills the form with the activity being edited. */
    private fun loadActivity() {
        disposables.add(StarPresaleBusiness.instance.getActivityDetail(activityId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onError = {
                    Toast.makeText(this, it.message ?: "加载失败，请稍后重试", Toast.LENGTH_SHORT).show()
                }, onNext = { detail ->
                    detail.starActivity?.starActivity?.let {
                        entity.starActivityId = it.starActivityId
                        entity.coverUrl = it.coverUrl
                        entity.levelConfigId = it.levelConfigId
                        entity.gameAreaConfigId = it.gameAreaConfigId
                        entity.needTechPhotoProve = it.needTechPhotoProve
                        findViewById<EditText>(R.id.presale_create_title).setText(it.title)
                        findViewById<EditText>(R.id.presale_create_intro).setText(it.activityIntroduce)
                        findViewById<EditText>(R.id.presale_create_host_intro).setText(it.hunterIntroduce)
                        findViewById<EditText>(R.id.presale_create_price).setText((it.price / 100).toString())
                        findViewById<EditText>(R.id.presale_create_start).setText(timeFormat.format(it.startTime * 1000))
                        findViewById<EditText>(R.id.presale_create_end).setText(timeFormat.format(it.endTime * 1000))
                    }
                }))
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
        val price = (findViewById<EditText>(R.id.presale_create_price).text.toString().toIntOrNull() ?: 0) * 100
        entity.title = title
        entity.activityIntroduce = findViewById<EditText>(R.id.presale_create_intro).text.toString()
        entity.hunterIntroduce = findViewById<EditText>(R.id.presale_create_host_intro).text.toString()
        entity.price = price
        entity.payMode = if (price > 0) PAY_MODE_PAYMENT else PAY_MODE_FREE
        entity.limitParticipantNum = findViewById<EditText>(R.id.presale_create_limit).text.toString().toIntOrNull() ?: 0
        entity.startTime = start
        entity.endTime = end
        findViewById<TextView>(R.id.presale_create_submit).isEnabled = false
        disposables.add(StarPresaleBusiness.instance.createPresaleActivity(entity)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onError = {
                    findViewById<TextView>(R.id.presale_create_submit).isEnabled = true
                    Toast.makeText(this, it.message ?: "创建失败，请稍后重试", Toast.LENGTH_SHORT).show()
                }, onNext = {
                    findViewById<TextView>(R.id.presale_create_submit).isEnabled = true
                    if (it.starActivityId != 0) entity.starActivityId = it.starActivityId
                    SkeletonDI.getInstance().starPresaleModule.openCreateFinish(this, entity)
                }))
    }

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

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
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
