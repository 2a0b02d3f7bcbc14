/*
 * Shows a paged, pull-to-refresh list of pushed users, grouped by day. In onCreate the layout is
 * inflated, the presenter is attached, the list is set up and the first refresh starts. The
 * presenter owns the item list and reports back through the view callbacks: showLoading renders
 * presenter.items, hideLoading shows the empty state, and clearContent marks that no more pages
 * remain. Each row shows the user's portrait, name, likes and push time, and tapping a row opens
 * an IM page with that user.
 */
package com.privetix.hunter.promotionlibrary.view.activity

import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.privetix.base.view.BaseActivity
import com.privetix.hunter.promotionlibrary.R
import com.privetix.skeleton.modules.promotion.entity.PushNewUserRecordItemEntity
import java.text.SimpleDateFormat
import kotlinx.android.synthetic.main.activity_push_new_user_record.*
import unnamed.BaseRecyclerAdapter
import unnamed.DisplayOptions2
import unnamed.PromotionBudgetView
import unnamed.PushNewUserListPresenter
import unnamed.SkeletonDI
import unnamed.ViewHolder

class PushNewUserRecordActivity : BaseActivity(), PromotionBudgetView {

    private val mPresenter: PushNewUserListPresenter by lazy {
        PushNewUserListPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_push_new_user_record)
        // The presenter is attached before refresh so its callbacks reach this activity. initViews
        // runs after setContentView because the synthetic view references need the inflated
        // layout.
        mPresenter.attachView(presenterManager, this)
        initViews()
        mPresenter.refresh()
    }

    override fun getActionBarTitle(): String = "推送记录"

    private fun initViews() {
        rcy_record_list.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rcy_record_list.adapter = mAdapter
        srl_refresh.setOnRefreshListener { mPresenter.refresh() }
        srl_refresh.setOnLoadMoreListener { mPresenter.loadNextPage() }
    }

    /**
     * This callback renders the data: it switches to content, stops both indicators and replaces
     * the adapter's list with the presenter's current items.
     */
    override fun showLoading() {
        asl_view.showContent()
        srl_refresh.finishRefresh()
        srl_refresh.finishLoadMore()
        mAdapter.setDatas(mPresenter.items)
        mAdapter.notifyDataSetChanged()
    }

    override fun setLoadingVisible(isVisible: Boolean) {
        // ignore
    }

    /**
     * The error state's retry restarts from a full refresh.
     */
    override fun showMessageRes(resId: Int) {
        asl_view.showError(resId) { mPresenter.refresh() }
    }

    override fun hideLoading() {
        asl_view.showEmpty("暂无推送记录")
    }

    /**
     * Load-more is turned off until setNoMoreData is reset.
     */
    override fun clearContent() {
        srl_refresh.finishLoadMore()
        srl_refresh.setNoMoreData(true)
    }

    private val mAdapter by lazy {
        object : BaseRecyclerAdapter<PushNewUserRecordItemEntity>(this, R.layout.item_push_new_user_record, ArrayList()) {
            override fun convert(holder: ViewHolder, item: PushNewUserRecordItemEntity, position: Int) {
                // date title
                if (position == 0 || getDatas()[Math.max(position - 1, 0)].createDate != item.createDate) {
                    holder.getView<RelativeLayout>(R.id.rl_date_count).visibility = View.VISIBLE

                    holder.getView<TextView>(R.id.tv_date).text = item.createDate

                    val content = "推送新用户${item.sameDayCount}人"
                    val spannable = SpannableString(content)
                    // The colour runs from the end of the prefix to just before the final
                    // character. With sameDayCount 12 the content has 8 characters, so the span
                    // 5..7 colours only "12".
                    spannable.setSpan(ForegroundColorSpan(Color.parseColor("#FF2D46")),
                            "推送新用户".length,
                            content.length - 1,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                    holder.getView<TextView>(R.id.tv_pushed_count).text = spannable
                } else {
                    holder.getView<RelativeLayout>(R.id.rl_date_count).visibility = View.GONE
                }

                SkeletonDI.appCmp().imageManager().display(
                        item.user.getPortraitUrl(4),
                        holder.getView(R.id.iv_user_icon),
                        DisplayOptions2.whiteBorderDefaultOptions())

                holder.getView<TextView>(R.id.tv_user_name).text = item.user.nickname

                // With likes [a, b] the loop gives "TA喜欢a,b," and the trailing comma is then cut.
                // An empty list leaves just "TA喜欢".
                var likes = "TA喜欢"
                item.likeList.forEach { likes += "$it," }
                if (likes.endsWith(",")) likes = likes.substring(0, likes.length - 1)
                holder.getView<TextView>(R.id.tv_user_like_content).text = likes

                // createTime is in seconds and is scaled to milliseconds before formatting as
                // hour:minute in the device time zone.
                val time = SimpleDateFormat("HH:mm").format(item.createTime * 1000L)
                holder.getView<TextView>(R.id.tv_time).text = time

                holder.getConvertView().setOnClickListener {
                    SkeletonDI.appCmp().orderMod().openImPage(this@PushNewUserRecordActivity, item.user.bid, item.user.nickname, item.user.getPortraitUrl(4))
                }
            }
        }
    }
}
