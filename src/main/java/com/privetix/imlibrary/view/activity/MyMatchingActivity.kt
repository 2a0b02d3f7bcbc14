/*
 * Shows the user's matching talks in a list, under a header row that counts the users who liked
 * them. In onCreate the layout is set, the views are configured and the presenter loads the talks.
 * The presenter's TalkListView callbacks then rebuild the shared item list that the adapter reads,
 * and each rebuild ends with the footer row. onResume reads the like count from the settings
 * store, and tapping the header sets that count back to zero. Long-pressing a talk opens a dialog
 * whose choice is passed to the presenter and the message service, and each choice also posts a
 * TalkActionEvent.
 */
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
import unnamed.MatchingTalkBinder
import unnamed.TalkListPresenter
import unnamed.TalkListView
import unnamed.hide
import unnamed.show

/**
 * 我的牵线界面
 */
class MyMatchingActivity : BaseActivity(), TalkListView, MatchingTalkBinder.ItemLongClickListener {
    /**
     * The adapter's items point at this same instance, so the callbacks change it in place and
     * then call a notify method for the change to show.
     */
    private val item: Items by lazy {
        Items()
    }
    private val adapter: MultiTypeAdapter by lazy {
        MultiTypeAdapter().apply {
            // MatchingTalkBinder gets this activity as its ItemLongClickListener, which is how
            // long-presses reach onItemLongClick.
            register(TalkInfoEntity::class.java, MatchingTalkBinder(this@MyMatchingActivity))
            register(FooterEntity::class.java, FooterItemDelegate())
            items = this@MyMatchingActivity.item
        }
    }
    /**
     * One footer instance is reused and appended after the talks on every rebuild.
     */
    private val footer by lazy { FooterEntity("已经到底了~") }
    /**
     * The presenter is created and attached with presenterManager on first access, which is the
     * loadTalks call in onCreate.
     */
    private val presenter: TalkListPresenter by lazy {
        TalkListPresenter().apply {
            attachView(presenterManager, this@MyMatchingActivity)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_matching)

        // initViews binds the adapter before loadTalks, so a talk callback always has a list to
        // fill.
        initViews()

        presenter.loadTalks()
    }

    override fun onResume() {
        super.onResume()
        // the count of users who liked this user, kept by the IM's like-me command
        showCount(SkeletonDI.appCmp().settingsStore.likeCount)
    }

    override fun getActionBarTitle(): String {
        return this@MyMatchingActivity.getString(R.string.my_matching);
    }

    private fun initViews() {
        // Pull-to-refresh and load-more are turned off, so the whole list arrives in one
        // showTalkGroups call.
        myMatchingListRefresh.apply {
            setEnableRefresh(false)
            setEnableLoadMore(false)
        }
        myMatchingList.apply {
            layoutManager = LinearLayoutManager(this@MyMatchingActivity)
            adapter = this@MyMatchingActivity.adapter

            topMatchItem.setOnClickListener {
                // The stored count is cleared as well as the displayed one, so the next onResume
                // also shows the empty header.
                SkeletonDI.appCmp().settingsStore.likeCount = 0
                showCount(0)
                SkeletonDI.appCmp().topicRouter.dismissDialog(this@MyMatchingActivity)
                scrollToIndex(0)
            }
            showEmpty()
        }
        actionBarView.statusBarSpacerEnabled(true)
    }

    /**
     * Each map becomes one row. A null list leaves only the footer, and any rows already in the
     * list are replaced.
     */
    override fun showTalkGroups(talks: MutableList<MutableMap<TalkInfo, TalkExtraEntity>>?) {
        myMatchingListRefresh.finishRefresh()
        item.clear()
        talks?.mapTo(item) { TalkInfoEntity(it) }
        item.add(footer)
        adapter.notifyDataSetChanged()
    }

    fun showEmpty() {
        // The header tip uses the she string only when the account's gender is 1. Otherwise, and
        // when there is no account or user info, it uses the he string.
        var tip = getString(R.string.he)
        val state = SkeletonDI.accountManager();
        val info = state?.getUserInfo();
        if (info != null && info.gender == 1) {
            tip = getString(R.string.she)
        }
        topMatchLikeMeTipText.setText(getString(R.string.like_me_tips, tip))
    }

    /**
     * The count is capped for display: 150 shows "99+", 5 shows "5", and 0 hides the number and
     * avatar and shows the empty view.
     */
    fun showCount(count: Int) {
        when {
            count == 0 -> {
                topMatchNumber.hide()
                topMatchAvatar.hide()
                topMatchEmpty.show()
            }
            count > 99 -> {
                topMatchNumber.show()
                topMatchAvatar.show()
                topMatchEmpty.hide()
                topMatchNumber.setText("99+");
            }
            else -> {
                topMatchNumber.show()
                topMatchAvatar.show()
                topMatchEmpty.hide()
                topMatchNumber.setText(count.toString());
            }
        }
    }

    /**
     * Applies the same 0 / 1–99 / "99+" rule to unreadNum. A call with 0 clears its text and hides
     * it.
     */
    fun scrollToIndex(count: Int) {
        if (count == 0) {
            unreadNum.setText("");
            unreadNum.hide()
        } else if (count > 99) {
            unreadNum.setText("99+");
            unreadNum.show()
        } else {
            unreadNum.setText(count.toString());
            unreadNum.show()
        }
    }

    override fun showError(position: Int) {
        // Expects a valid index into item, because removeAt throws for an index out of range.
        item.removeAt(position)
        adapter.notifyItemRemoved(position);
    }

    override fun setUnreadCount(position: Int) {
        // Rebinds every row from position to the end, footer included. For example, position 2
        // with 6 items rebinds rows 2 to 5.
        adapter.notifyItemRangeChanged(position, adapter.getItemCount() - position);
    }

    override fun hideRefreshing() {
        myMatchingListStatus.hide()
    }

    override fun showLoading() {
        // Shows the empty icon with a retry label, and a tap on it runs loadTalks again.
        myMatchingListStatus.showError(R.drawable.im_social_icon_empty, "", "点击重试",
                View.OnClickListener { presenter.loadTalks() })
    }

    override fun showEmptyState() {
        myMatchingListStatus.hideAll()
    }

    // The talk list's header rows (official, order and interaction talks) and its connection
    // states have no place on this screen.
    override fun showTalks(talks: MutableMap<TalkInfo, TalkExtraEntity>?) {}
    override fun removeTalks(talks: MutableMap<TalkInfo, TalkExtraEntity>?) {}
    override fun addTalks(talks: MutableMap<TalkInfo, TalkExtraEntity>?) {}
    override fun refreshList() {}
    override fun showRefreshing() {}
    override fun hideContent() {}
    override fun onDataLoaded() {}
    override fun restoreState(savedInstanceState: Bundle?) {}

    override fun onItemLongClick(position: Int, targetId: String) {
        // Rejects positions outside the current list, such as a long-press that arrives after the
        // row was removed.
        if (position < 0 || position > item.size - 1) return
        val talkInfoEntity = item[position] as TalkInfoEntity
        // Only the map's first entry is used as the row's talk and extra data.
        val (talkInfo, extra) = talkInfoEntity.map.entries.iterator().next()
        // The dialog gets the row's pin state, or 0 when extra is null.
        val items = ListSelectDialog(this, R.array.im_item_long_click, extra?.isTop ?: 0, true)
        items.setOnItemClickListener(object : ListSelectDialog.ItemClickListener {
            override fun onItemClick(content: CharSequence, position1: Int) {
                when {
                    "置顶" == content -> {
                        // Pinning updates extra in place and saves the new flag through the
                        // message service. The updated pair is then handed to the presenter and an
                        // event is posted. Unpinning below follows the same steps with 0.
                        extra?.isTop = 1
                        extra?.topTime = System.currentTimeMillis()
                        val impl = ImComponentHolder.getMessageService()
                        impl.updateTalkTop(extra?.targetId, 1, System.currentTimeMillis())

                        val map = HashMap<TalkInfo, TalkExtraEntity>()
                        map[talkInfo] = extra
                        presenter.addTalk(map)

                        EventBusHelper.post(TalkActionEvent(talkInfo.targetId, 2, 22))
                    }
                    "取消置顶" == content -> {
                        extra?.isTop = 0
                        extra?.topTime = System.currentTimeMillis()
                        val impl = ImComponentHolder.getMessageService()
                        impl.updateTalkTop(extra?.targetId, 0, System.currentTimeMillis())

                        val map = HashMap<TalkInfo, TalkExtraEntity>()
                        map[talkInfo] = extra
                        presenter.addTalk(map)

                        EventBusHelper.post(TalkActionEvent(talkInfo.targetId, 2, 23))
                    }
                    "删除会话".contentEquals(content) -> {
                        // This uses the row's position from the long-press, not position1, which
                        // is the index of the choice inside the dialog.
                        presenter.removeTalkAt(position)

                        EventBusHelper.post(TalkActionEvent(talkInfo.targetId, 2, 20))
                    }
                    "标为已读".contentEquals(content) -> {
                        presenter.markTalkRead(position)

                        EventBusHelper.post(TalkActionEvent(talkInfo.targetId, 2, 21))
                    }
                }
            }
        }).show()
    }
}
