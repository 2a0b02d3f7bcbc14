package com.privetix.hunter.starpresale.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import com.privetix.base.view.BaseActivity
import com.privetix.hunter.starpresale.R
import com.privetix.ui.statusview.AllStatusLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import unnamed.StarPresaleBusiness

/**
 * The lottery winners of one presale activity (what LuckyDogPresenter loads): every draw's lucky
 * users in one list, in the response order.
 */
class StarPresaleLotterListActivity : BaseActivity() {

    private val disposables = CompositeDisposable()
    private val names = arrayListOf<String>()
    private val adapter: ArrayAdapter<String> by lazy { ArrayAdapter(this, android.R.layout.simple_list_item_1, names) }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.starpresale_activity_lotter_list)
        findViewById<ListView>(R.id.presale_lotter_list).adapter = adapter
        loadLuckyDogs()
    }

    override fun getActionBarTitle(): String {
        return "中奖名单"
    }

    private fun loadLuckyDogs() {
        val status = findViewById<AllStatusLayout>(R.id.presale_lotter_all_status)
        status.showLoading()
        disposables.add(StarPresaleBusiness.instance.getLuckyDogs(intent.getIntExtra(ACTIVITY_ID_KEY, 0))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onError = {
                    status.setNetworkErrorEmptyStatus(View.OnClickListener { loadLuckyDogs() })
                }, onNext = { response ->
                    names.clear()
                    response.forEach { draw -> draw.luckyDodList.mapTo(names) { it.nickname } }
                    if (names.isEmpty()) {
                        status.showEmptyStatus(R.drawable.icon_status_normal_empty, "暂无中奖用户")
                    } else {
                        status.hideStatus()
                    }
                    adapter.notifyDataSetChanged()
                }))
    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }

    companion object {
        private const val ACTIVITY_ID_KEY = "starActivityId"

        /** Opens the winners of the presale activity with this id. */
        @JvmStatic
        fun open(context: Context, activityId: Int) {
            context.startActivity(Intent(context, StarPresaleLotterListActivity::class.java).putExtra(ACTIVITY_ID_KEY, activityId))
        }
    }
}
