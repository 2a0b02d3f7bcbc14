/*
 * Shows a scrolling list of topics under a top image row, loads pages from SquareTopicPresenter
 * through pull-to-refresh and load-more, and fades the toolbar from a clear overlay to a solid
 * white bar as the list scrolls. The adapter is built from the presenter's items. onCreate
 * attaches this activity as the presenter's view before the first load. The presenter then reports
 * back through the SquareHeaderView overrides, which switch the status layout and stop the refresh
 * indicators. String items draw as the top image and TopicEntity items as topic rows.
 */
package com.privetix.lieyoudynamic.view.activity

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.privetix.base.view.BaseActivity
import com.privetix.lieyoudynamic.R
import com.privetix.skeleton.modules.dynamic.entity.TopicEntity
import kotlinx.android.synthetic.main.activity_square_topic_list.*
import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.MultiTypeAdapter

import unnamed.SkeletonDI
import unnamed.SquareHeaderView
import unnamed.SquareTopicPresenter
import unnamed.StatusBarUtil
import unnamed.ViewHolder
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
class SquareTopicListActivity : BaseActivity(), SquareHeaderView{

    private val mPresenter: SquareTopicPresenter by lazy { SquareTopicPresenter() }
    private val mAdapter: MultiTypeAdapter by lazy { MultiTypeAdapter(mPresenter.items) }
    private val layoutManager: LinearLayoutManager by lazy { LinearLayoutManager(this, RecyclerView.VERTICAL, false) }
    private var toolBarMode = 1// 1 顶部图片导航栏  2 白色背景导航栏

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_square_topic_list)
        mPresenter.attachView(presenterManager, this)
        initView()
        loadData()
    }

    override fun isShowActionBar(): Boolean {
        return false
    }

    private fun initView(){
        fl_back.setOnClickListener {
            finish()
        }

        rcy_topic_list.layoutManager = layoutManager
        rcy_topic_list.adapter = mAdapter
        // Load-more passes true and pull-to-refresh passes false to the same presenter method.
        srl_topic_list.setOnLoadMoreListener(OnLoadMoreListener { mPresenter.refresh(true) })
        srl_topic_list.setOnRefreshListener(OnRefreshListener { mPresenter.refresh(false) })

        // Both item types are registered here, before loadData runs, so every item the presenter
        // adds has a binder.
        mAdapter.register(String::class.java, TopImgBinder(this))
        mAdapter.register(TopicEntity::class.java, TopicBinder(this))


        // The spacer is sized 100 ms after setup to match the status bar height. The isFinishing
        // check skips this if the activity is already closing.
        v_status_bar.postDelayed({
            if (!isFinishing) {
                v_status_bar.layoutParams.height = StatusBarUtil.getStatusBarHeight(this)
                v_status_bar.requestLayout()
            }
        }, 100)
        rcy_topic_list.addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // This can be -1 when no item is visible; updateToolBarByScroll maps that to the
                // white mode.
                var position = layoutManager.findFirstVisibleItemPosition()
                updateToolBarByScroll(position)
            }
        })
    }

    private fun loadData(){
        mPresenter.refresh(false)
    }

    override fun showLoading() {
        asl_view.setNormalStatus()
        mAdapter.notifyDataSetChanged()
    }

    /**
     * true shows the network-error empty status, whose click switches to the loading status
     * through setFollowed(true) and then reloads; false shows the plain empty status.
     */
    override fun setLiked(isLike: Boolean) {
        if (isLike) {
            asl_view?.run {
                setNetworkErrorEmptyStatus(View.OnClickListener {
                    setFollowed(true)
                    mPresenter.refresh(false)
                })
            }
        } else {
            asl_view?.run {
                setEmptyStatus()
            }
        }
    }

    override fun showCount(count: Int) {
        // The error status shows the given count, and its retry action reloads the first page the
        // same way loadData does.
        asl_view.setErrorStatus(count, { mPresenter.refresh(false) })
    }

    override fun setFollowed(isFollowed: Boolean) {
        if (isFollowed) {
            asl_view.setLoadingStatus()
        } else {
            // false ends both the pull-to-refresh and the load-more animations, whichever one
            // started the request.
            srl_topic_list.finishRefresh()
            srl_topic_list.finishLoadMore()
        }
    }

    override fun setBlocked(isBlocked: Boolean) {
        // Marks the refresh layout as having no more data when true, and clears that mark when
        // false.
        srl_topic_list.setNoMoreData(isBlocked)
    }

    // 按滚动高度修改ToolBar
    private fun updateToolBarByScroll(firstVisiblePosition: Int){
        var temp = firstVisiblePosition
        // A negative position becomes 1, so it falls through to mode 2.
        if (temp < 0) temp = 1
        if (temp == 0) {
            var firstView = layoutManager.findViewByPosition(temp)
            var toolBarHeight = resources.getDimensionPixelOffset(R.dimen.base_toolbar_height)
            // This is the scroll distance before the toolbar fully covers the header. For example,
            // a 600 px header, a 60 px status bar and a 140 px toolbar give 400. A top of -200
            // then gives percent 0.5, which stays in mode 1 with background alpha 127 and title
            // alpha 0.5.
            var coreLightHeight = (firstView?.height?:0) - StatusBarUtil.getStatusBarHeight(this) - toolBarHeight
            var percent = Math.abs(firstView?.top?:0).toFloat() / coreLightHeight.toFloat()
            setToolBarMode(if (percent > 0.5f) 2 else 1)
            // This runs after setToolBarMode, so in mode 2 it replaces the solid white with the
            // fading alpha. Math.min caps the alpha at 255 once percent passes 1.
            ll_tool_bar?.setBackgroundColor(Color.argb(Math.min((255 * percent).toInt(), 255), 255, 255, 255))
            ll_tool_bar?.findViewById<View>(R.id.tv_title)?.alpha = Math.min(1f, percent)
        }else{
            setToolBarMode(2)
        }
    }

    // 设置ToolBar显示模式，主要设置背景
    private fun setToolBarMode(mode:Int){
        toolBarMode = mode
        // Mode 1 only swaps the back icon. Background and title alpha are left to the caller.
        if (toolBarMode == 1) {
            iv_back.setImageResource(R.drawable.base_actionbar_back_white)
        }else if (toolBarMode == 2){
            iv_back.setImageResource(R.drawable.base_actionbar_back)
            ll_tool_bar.setBackgroundColor(Color.WHITE)
            tv_title.alpha = 1f
        }
    }

    class TopImgBinder(var context: Context) : ItemViewBinder<String, ViewHolder>() {
        override fun onBindViewHolder(holder: ViewHolder, item: String) {
            // The String item itself is the image source passed to the image manager.
            SkeletonDI.appCmp().imageManager().display(item, holder.getView<ImageView>(R.id.iv_top_img))
        }

        override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
            return ViewHolder.createViewHolder(context, parent, R.layout.item_square_topic_list_top_img)
        }
    }

    class TopicBinder(var context: Context) : ItemViewBinder<TopicEntity, ViewHolder>() {
        override fun onBindViewHolder(holder: ViewHolder, item: TopicEntity) {
            SkeletonDI.appCmp().imageManager().display(item.topicPic.small, holder.getView<ImageView>(R.id.iv_topic_img))
            holder.getView<TextView>(R.id.tv_topic_name).text = "#${item.title}#"
            holder.getView<TextView>(R.id.tv_topic_people).text = "${item.participantNumFormat}人参与"
            SkeletonDI.appCmp().imageManager().display(item.topicPic.mark, holder.getView<ImageView>(R.id.iv_topic_hot_new))
            // The listener is set again on each bind, so it always opens the detail screen with
            // the topicId of the item now shown.
            holder.convertView.setOnClickListener {
                context.startActivity(android.content.Intent(context, SquareTopicDetail1Activity::class.java).putExtra("topicId", item.topicId))
            }
        }

        override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
            return ViewHolder.createViewHolder(context, parent, R.layout.item_square_topic_list_topic)
        }
    }
}
