package com.privetix.hunter.starpresale.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import com.privetix.base.view.BaseActivity
import com.privetix.hunter.starpresale.R
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo
import com.privetix.ui.statusview.AllStatusLayout
import unnamed.LuckyDogPresenter
import unnamed.PresaleEventUserView

/**
 * The lottery winners of one presale activity, as LuckyDogPresenter loads them: every draw's lucky
 * users in one list, in the response order.
 */
class StarPresaleLotterListActivity : BaseActivity(), PresaleEventUserView {

    private val names = arrayListOf<String>()
    private val adapter: ArrayAdapter<String> by lazy { ArrayAdapter(this, android.R.layout.simple_list_item_1, names) }
    private val presenter by lazy { LuckyDogPresenter() }
    private val status by lazy { findViewById<AllStatusLayout>(R.id.presale_lotter_all_status) }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.starpresale_activity_lotter_list)
        findViewById<ListView>(R.id.presale_lotter_list).adapter = adapter
        presenter.attachView(presenterManager, this)
        loadLuckyDogs()
    }

    override fun getActionBarTitle(): String {
        return "中奖名单"
    }

    private fun loadLuckyDogs() {
        presenter.loadLuckyDogs(intent.getIntExtra(ACTIVITY_ID_KEY, 0))
    }

    override fun showPresaleUsers(userInfos: List<BaseUserInfo>) {
        names.clear()
        userInfos.mapTo(names) { it.nickname }
        if (names.isEmpty()) showEmpty(true) else status.hideStatus()
        adapter.notifyDataSetChanged()
    }

    override fun setNetworkError(isError: Boolean) {
        if (isError) status.setNetworkErrorEmptyStatus(View.OnClickListener { loadLuckyDogs() })
    }

    override fun showLoading(isLoading: Boolean) {
        if (isLoading) status.showLoading() else status.hideStatus()
    }

    override fun showLoadError(isError: Boolean, code: Int) {
        setNetworkError(isError)
    }

    override fun showEmpty(isEmpty: Boolean) {
        if (isEmpty) status.showEmptyStatus(R.drawable.icon_status_normal_empty, "暂无中奖用户")
    }

    // the members below belong to the event views' other callers, which this page has not
    override fun showTitle(title: String) {}
    override fun setFollowed(isFollowed: Boolean) {}
    override fun setButtonEnabled(isEnabled: Boolean) {}
    override fun setVisible(visibility: Boolean) {}
    override fun setTabState(state: Boolean, tabIndex: Int) {}
    override fun setLoadingState(isLoading: Boolean) = showLoading(isLoading)

    companion object {
        private const val ACTIVITY_ID_KEY = "starActivityId"

        /** Opens the winners of the presale activity with this id. */
        @JvmStatic
        fun open(context: Context, activityId: Int) {
            context.startActivity(Intent(context, StarPresaleLotterListActivity::class.java).putExtra(ACTIVITY_ID_KEY, activityId))
        }
    }
}
