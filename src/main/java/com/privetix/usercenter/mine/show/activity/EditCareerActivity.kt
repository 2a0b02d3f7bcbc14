/*
 * Lets the user pick or add a career and hands the chosen one back to the caller as an Activity
 * result. onCreate shows a loading state and asks CareerPresenter for the list. The presenter
 * answers through the CareerView methods: showCareers fills the careers list that the adapter
 * renders and marks the entry matching the career passed in the intent. Tapping a row asks the
 * presenter to update that career, and the add button opens a text input. Both routes finish with
 * RESULT_OK and the career under CAREER_KEY, or finish with no result when the career is null.
 */
package com.privetix.usercenter.mine.show.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.privetix.base.view.BaseActivity
import com.privetix.skeleton.modules.usercenter.mine.entity.CareerData
import com.privetix.skeleton.modules.usercenter.mine.entity.CareerEntity
import com.privetix.ui.statusview.AllStatusLayout
import com.privetix.usercenter.R
import unnamed.CareerAdapter
import unnamed.CareerView
import unnamed.DefineCallback
import unnamed.CareerPresenter
import me.drakeet.multitype.MultiTypeAdapter
import unnamed.SkeletonDI
import unnamed.ThreadUtils

class EditCareerActivity : BaseActivity(), CareerView {
    companion object {
        const val CAREER_KEY = "career"

        /**
         * Callers pass the current career, or null, so the list can preselect it; the same key
         * carries the chosen career back in finishWithCareer.
         */
        fun createIntent(context: Context, chooseCareer: CareerEntity?): Intent {
            return Intent(context, EditCareerActivity::class.java).putExtra(CAREER_KEY, chooseCareer)
        }
    }

    private val mPresenter: CareerPresenter by lazy {
        CareerPresenter().apply { attachView(presenterManager, this@EditCareerActivity) }
    }
    /**
     * Read once from the launching intent; when no career was passed it stays null and showCareers
     * selects nothing.
     */
    private val career: CareerEntity? by lazy {
        intent?.getParcelableExtra<CareerEntity>(CAREER_KEY)
    }
    /**
     * The adapter is given this list by reference, so the clear and addAll in showCareers show up
     * after notifyDataSetChanged without calling setItems again.
     */
    private val careers = mutableListOf<CareerEntity>()
    private val mAdapter: MultiTypeAdapter by lazy {
        val adapter = MultiTypeAdapter()
        // A row click only sends that entity to updateCareer; the selection does not change here
        // but is redrawn later in showCareer.
        adapter.register(CareerEntity::class.java, CareerAdapter {

            mPresenter.updateCareer(it)
        })
        adapter.setItems(careers)
        adapter.notifyDataSetChanged()
        adapter
    }
    /**
     * Created lazily inside the R.id.fl container the first time the add button is tapped.
     */
    private val commentManager by lazy {
        SkeletonDI.appCmp().commentFactory.createCommentInput(findViewById<FrameLayout>(R.id.fl) as ViewGroup)
    }

    override fun showCareers(careers: List<CareerEntity>) {
        findViewById<AllStatusLayout>(R.id.asl_view)?.showContent()
        this.careers.clear()
        this.careers.addAll(careers)
        // Every flag is reset before matching, so at most one entry, the first with the passed-in
        // id, ends up selected.
        this.careers.forEach { it.setSelected(false) }
        // mark the career that was passed in as the current choice
        this.careers.firstOrNull { it.getId() == career?.getId() }
                ?.apply { setSelected(true) }
        mAdapter.notifyDataSetChanged()
    }

    override fun clear() {
        // Retry repeats the same two steps as onCreate: show loading, then request the list again.
        findViewById<AllStatusLayout>(R.id.asl_view)?.showError(-1, View.OnClickListener {
            findViewById<AllStatusLayout>(R.id.asl_view)?.showLoading()
            mPresenter.loadCareerList()
        })
    }

    override fun showCareer(career: CareerEntity?) {
        SkeletonDI.appCmp().toastManager().show(getString(R.string.activity_edit_career_update_success))
        // A null career still gets the success toast, and the page then closes after the delay
        // with no result set.
        if (career != null) {
            careers.forEach { it.setSelected(false) }
            careers.firstOrNull { it.getId() == career.getId() }
                    .apply { this?.setSelected(true) }
            mAdapter.notifyDataSetChanged()
            // leave the page shortly after the success toast
            ThreadUtils.runOnMainDelayed(Runnable {
                finishWithCareer(career)
            }, 500L)
        } else {
            ThreadUtils.runOnMainDelayed(Runnable {
                finish()
            }, 500L)
        }
    }

    override fun hideLoading() {
        SkeletonDI.appCmp().toastManager().show(getString(R.string.activity_edit_career_update_fail))
    }

    override fun showCareerWithMessage(career: CareerEntity?, msg: String) {
        SkeletonDI.appCmp().toastManager().show(msg)
        // Unlike showCareer, the page closes at once, and the message is shown exactly as it was
        // received.
        if (career == null) {
            finish()
        } else {
            finishWithCareer(career)
        }
    }

    override fun showError(errorMsg: String) {
        SkeletonDI.appCmp().toastManager().show(errorMsg)
    }

    private fun finishWithCareer(entity: CareerEntity) {
        setResult(Activity.RESULT_OK, Intent().putExtra(CAREER_KEY, entity))
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_career)

        initViews()
        findViewById<AllStatusLayout>(R.id.asl_view)?.showLoading()
        mPresenter.loadCareerList()
    }

    fun initViews() {
        findViewById<TextView>(R.id.tv_add_career)
                .setOnClickListener { showInputDialog() }
        findViewById<RecyclerView>(R.id.recycle_view).layoutManager = LinearLayoutManager(this@EditCareerActivity, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recycle_view).adapter = mAdapter
    }

    override fun getActionBarTitle(): String {
        return getString(R.string.activity_edit_career_title)
    }

    private fun showInputDialog() {
        commentManager.setHint2(getString(R.string.activity_edit_career_input_hint))
        commentManager.setSendButtonText(getString(R.string.activity_edit_career_input_ensure))
        commentManager.cancelRequests()
        commentManager.showKeyboard()
        // validate accepts the text by returning an empty string and rejects it by returning a
        // message, so only empty input is refused.
        commentManager.bindTextInput("career", 8, object : DefineCallback {
            override fun validate(content: String): String {
                return if (content.isEmpty()) "职业不能为空" else ""
            }

            override fun onError(code: Int, msg: String) {
                showError(msg)
            }

            override fun onSuccess(msg: String, data: String?) {
                commentManager.setDraftText("")
                commentManager.hide()
                // The response is parsed as CareerData, and its data field becomes the career
                // returned to the caller.
                val json = SkeletonDI.appCmp().jsonParser().fromJson(data, CareerData::class.java)
                showCareerWithMessage(json.data, msg)
            }
        })
    }
}
