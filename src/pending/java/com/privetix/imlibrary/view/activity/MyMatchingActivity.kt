package com.privetix.imlibrary.view.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.privetix.base.view.BaseActivity
import com.privetix.imlibrary.R
import com.privetix.imlibrary.data.entity.TalkExtraEntity
import com.privetix.imlibrary.data.entity.TalkInfoEntity
import com.privetix.skeleton.modules.social.entity.FooterEntity

import im.coco.sdk.talk.TalkInfo

import kotlinx.android.synthetic.main.activity_my_matching.*

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

import unnamed.EventBusHelper
import unnamed.FooterItemDelegate
import unnamed.ImComponentHolder
import unnamed.ListSelectDialog
import unnamed.SkeletonDI
import unnamed.TalkActionEvent
import unnamed.TalkContract
import unnamed.TalkListAdapter
import unnamed.TalkListPresenter
import unnamed.hide
import unnamed.show

/**
 * 我的牵线界面
 */
class MyMatchingActivity : BaseActivity(), TalkContract.TalkListView, TalkListAdapter.ItemLongClickListener {
    private val item: Items by lazy {
        Items()
    }
    private val adapter: MultiTypeAdapter by lazy {
        MultiTypeAdapter().apply {
            register(TalkInfoEntity::class.java, TalkListAdapter(this@MyMatchingActivity))
            register(FooterEntity::class.java, FooterItemDelegate())
            items = this@MyMatchingActivity.item
        }
    }
    private val footer by lazy { FooterEntity("已经到底了~") }
    private val presenter: TalkListPresenter by lazy {
        TalkListPresenter().apply {
            setView(presenterManager, this@MyMatchingActivity)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_matching)

        initViews()

        presenter.onRefresh()
    }

    override fun getActionBarTitle(): String {
        return this@MyMatchingActivity.getString(R.string.my_matching);
    }

    private fun initViews() {
        myMatchingListRefresh.apply {
            setEnableRefresh(false)
            setEnableLoadMore(false)
        }
        myMatchingList.apply {
            layoutManager = LinearLayoutManager(this@MyMatchingActivity)
            adapter = this@MyMatchingActivity.adapter

            topMatchItem.setOnClickListener {
                SkeletonDI.appCmp().matchService().unreadCounter().clear()
                SkeletonDI.appCmp().matchService().navigator().open(this@MyMatchingActivity)
                scrollToIndex(0)
            }
            showEmpty()
        }
        actionBarView.statusBarSpacerEnabled(true)
    }

    override fun showMessages(mData: ArrayList<TalkInfoEntity>) {
        myMatchingListRefresh.finishRefresh()
        item.clear()
        item.addAll(mData)
        item.add(footer)
        adapter.notifyDataSetChanged()
    }

    override fun showEmpty() {
        var tip = getString(R.string.he)
        val state = SkeletonDI.accountManager();
        val info = state?.getUserInfo();
        if (info != null && info.gender == 1) {
            tip = getString(R.string.she)
        }
        topMatchLikeMeTipText.setText(getString(R.string.like_me_tips, tip))
    }

    override fun showCount(count: Int) {
        when {
            count == 0 -> {
                hide(topMatchNumber)
                hide(topMatchAvatar)
                show(topMatchEmpty)
            }
            count > 99 -> {
                show(topMatchNumber)
                show(topMatchAvatar)
                hide(topMatchEmpty)
                topMatchNumber.setText("99+");
            }
            else -> {
                show(topMatchNumber)
                show(topMatchAvatar)
                hide(topMatchEmpty)
                topMatchNumber.setText(count.toString());
            }
        }
    }

    override fun scrollToIndex(count: Int) {
        if (count == 0) {
            unreadNum.setText("");
            hide(unreadNum)
        } else if (count > 99) {
            unreadNum.setText("99+");
            show(unreadNum)
        } else {
            unreadNum.setText(count.toString());
            show(unreadNum)
        }
    }

    override fun setUnreadCount(position: Int) {
        item.removeAt(position)
        adapter.notifyItemRemoved(position);
    }

    override fun setTotalCount(position: Int) {
        adapter.notifyItemRangeChanged(position, adapter.getItemCount() - position);
    }

    override fun hideEmpty() {
        myMatchingListStatus.hide()
    }

    override fun showLoading() {
        myMatchingListStatus.showError(R.drawable.im_social_icon_empty, "", "点击重试",
                View.OnClickListener { presenter.onRefresh() })
    }

    override fun hideLoading() {
        myMatchingListStatus.hideAll()
    }

    override fun onItemLongClick(position: Int, targetId: String) {
        if (position < 0 || position > item.size - 1) return
        val talkInfoEntity = item[position] as TalkInfoEntity
        val (talkInfo, extra) = talkInfoEntity.map.entries.iterator().next()
        val items = ListSelectDialog(this, R.array.im_item_long_click, extra?.isTop ?: 0, true)
        items.setOnItemClickListener(object : ListSelectDialog.ItemClickListener {
            override fun onItemClick(content: CharSequence, position1: Int) {
                when {
                    "置顶" == content -> {
                        extra?.isTop = 1
                        extra?.topTime = System.currentTimeMillis()
                        val impl = ImComponentHolder.getMessageService()
                        impl.updateTalkTimestamp(extra?.targetId, 1, System.currentTimeMillis())

                        val map = HashMap<TalkInfo, TalkExtraEntity?>()
                        map[talkInfo] = extra
                        presenter.addTalk(map)

                        EventBusHelper.post(TalkActionEvent(talkInfo.targetId, 2, 22))
                    }
                    "取消置顶" == content -> {
                        extra?.isTop = 0
                        extra?.topTime = System.currentTimeMillis()
                        val impl = ImComponentHolder.getMessageService()
                        impl.updateTalkTimestamp(extra?.targetId, 0, System.currentTimeMillis())

                        val map = HashMap<TalkInfo, TalkExtraEntity?>()
                        map[talkInfo] = extra
                        presenter.addTalk(map)

                        EventBusHelper.post(TalkActionEvent(talkInfo.targetId, 2, 23))
                    }
                    "删除会话".contentEquals(content) -> {
                        presenter.onItemClick(position)

                        EventBusHelper.post(TalkActionEvent(talkInfo.targetId, 2, 20))
                    }
                    "标为已读".contentEquals(content) -> {
                        presenter.onItemLongClick(position)

                        EventBusHelper.post(TalkActionEvent(talkInfo.targetId, 2, 21))
                    }
                }
            }
        }).show()
    }
}
