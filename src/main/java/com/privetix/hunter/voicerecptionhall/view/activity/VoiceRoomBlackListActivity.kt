package com.privetix.hunter.voicerecptionhall.view.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.privetix.base.view.BaseActivity
import com.privetix.hunter.voicerecptionhall.R
import com.privetix.hunter.voicerecptionhall.model.entity.VoiceRoomBlackListItemBean
import com.privetix.ui.statusview.AllStatusLayout
import com.privetix.ui.viewgroup.identification.IdentificationAvatar
import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.MultiTypeAdapter
import com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder
import unnamed.SkeletonDI
import unnamed.VoiceRoomBlackListPresenter
import unnamed.VoiceRoomBlackListView

/**
 * A voice room's black list (VoiceRoomActivity.openBlackList): the blocked users page by page;
 * a long press asks to take the user off the list.
 */
class VoiceRoomBlackListActivity : BaseActivity(), VoiceRoomBlackListView {

    /** The result of removing one user (VoiceRoomBlackListPresenter.removeFromBlackList). */
    interface Callback {
        fun onSuccess()
        fun onFailure(message: String?)
    }

    companion object {
        private const val ROOM_ID_KEY = "voice_room_black_list_room_id"

        fun roomIdKey(): String = ROOM_ID_KEY
    }

    private val presenter = VoiceRoomBlackListPresenter()
    private val items = ArrayList<Any>()
    private val adapter = MultiTypeAdapter(items)
    private var loadMoreEnabled = true
    private var loading = false
    private lateinit var statusLayout: AllStatusLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_zone_black_list)
        hideToolBar()
        statusLayout = findViewById(R.id.asl_view)
        findViewById<View>(R.id.iv_add).visibility = View.GONE
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }

        adapter.register(VoiceRoomBlackListItemBean::class.java, ItemBinder())
        val list = findViewById<RecyclerView>(R.id.ptr_recycler_view_list)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // The next page is asked for once the list is scrolled to its end.
                if (dy > 0 && loadMoreEnabled && !loading && !recyclerView.canScrollVertically(1)) {
                    presenter.loadMore(true)
                }
            }
        })

        // The room's id is the key the presenter asks the black list for.
        presenter.keyword = intent.getStringExtra(ROOM_ID_KEY) ?: ""
        presenter.attach(presenterManager, this)
        statusLayout.showLoading()
        presenter.refresh()
    }

    override fun showLoading(loading: Boolean) {
        this.loading = loading
    }

    override fun showBlackListEmpty() {
        loading = false
        items.clear()
        adapter.notifyDataSetChanged()
        statusLayout.showEmpty()
    }

    /** Code 101 comes from a failed load: the list shows as empty. */
    override fun updateBlackListItem(i: Int, checked: Boolean) {
        if (i == 101) {
            showBlackListEmpty()
        }
    }

    override fun showBlackList(list: java.util.ArrayList<VoiceRoomBlackListItemBean>, hasMore: Boolean) {
        loading = false
        items.clear()
        items.addAll(list)
        adapter.notifyDataSetChanged()
        statusLayout.showContent()
    }

    /** Called when the list came back empty. */
    override fun setRefreshEnabled(enabled: Boolean) {
        showBlackListEmpty()
    }

    /** Called with true when a page brought nothing more: no further pages are asked for. */
    override fun setLoadMoreEnabled(enabled: Boolean) {
        loading = false
        loadMoreEnabled = !enabled
    }

    private fun confirmRemove(item: VoiceRoomBlackListItemBean) {
        val builder = ConfirmDialogBuilder().setContent("确定将“" + item.user.nickname + "”移出黑名单？")
                .setCancelText("取消").setConfirmText("确定")
        SkeletonDI.appCmp().dialogManager().showConfirmDialog(this, builder).setOnConfirmClickListener(View.OnClickListener {
            presenter.removeFromBlackList(item, object : Callback {
                override fun onSuccess() {
                    presenter.blackList.remove(item)
                    items.remove(item)
                    adapter.notifyDataSetChanged()
                    if (items.isEmpty()) {
                        statusLayout.showEmpty()
                    }
                    SkeletonDI.appCmp().toast().show("移除成功")
                }

                override fun onFailure(message: String?) {
                    SkeletonDI.appCmp().toast().show(message ?: "移除失败")
                }
            })
        })
    }

    private inner class ItemBinder : ItemViewBinder<VoiceRoomBlackListItemBean, ItemBinder.Holder>() {

        inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val avatar: IdentificationAvatar = itemView.findViewById(R.id.identity_avatar)
            val name: TextView = itemView.findViewById(R.id.tv_user_name)
        }

        override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): Holder {
            return Holder(inflater.inflate(R.layout.renvilin_item_black_list, parent, false))
        }

        override fun onBindViewHolder(holder: Holder, item: VoiceRoomBlackListItemBean) {
            holder.avatar.setUserInfo(item.user)
            holder.avatar.setAvatarImage(item.user.getPortraitUrl(3))
            holder.name.text = item.user.nickname
            holder.itemView.setOnLongClickListener {
                confirmRemove(item)
                true
            }
        }
    }
}
