/*
 * Shows the signed-in user's services as two draggable grids, one for game categories
 * (drag_rc_game) and one for entertainment categories (drag_rc_play), and lets the user reorder
 * them. onCreate wires the action-bar toggle and both grids, then calls loadMyService on the
 * presenter, which reports back through the ServiceView callbacks: showService fills the grids,
 * and the status methods switch AllStatusLayout between its states. Each grid ends with an "add"
 * placeholder that is removed while a drag runs and added back when the drag ends. Leaving edit
 * mode gathers the category ids in their on-screen order and sends them to the presenter as JSON.
 */
package com.privetix.usercenter.mine.show.activity

import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.privetix.skeleton.modules.usercenter.person.entity.HunterCategoryAndSystemEntity
import com.privetix.skeleton.modules.usercenter.person.entity.MyServiceRemoteBean
import com.privetix.ui.dragrecycleview.DragRecyclerView
import com.privetix.ui.dragrecycleview.WrappingGridLayoutManager
import com.privetix.ui.statusview.AllStatusLayout
import com.privetix.usercenter.R

import unnamed.ClickGuard
import unnamed.HunterServiceAdapter3
import unnamed.OnItemClickListener
import unnamed.SelectionModeListener
import unnamed.ServiceView
import unnamed.SkeletonDI
import unnamed.WebUrls
import unnamed.MyServicePresenter

class ZoneHunterServiceActivity : ZoneBaseActivity(), ServiceView {

    /**
     * Tracks only the action-bar toggle; the click listeners check each adapter's own isEditMode
     * instead.
     */
    private var editing = false

    /**
     * Each grid gets its own layout manager and adapter instance, created on first use.
     */
    private val mGameLayoutManager: WrappingGridLayoutManager by lazy {
        WrappingGridLayoutManager(this, 3)
    }
    /**
     * The adapter starts with no data; showService appends the items and the trailing placeholder.
     */
    private val mGameAdapter: HunterServiceAdapter3 by lazy {
        HunterServiceAdapter3(null)
    }
    private val mPlayLayoutManager: WrappingGridLayoutManager by lazy {
        WrappingGridLayoutManager(this, 3)
    }
    private val mPlayAdapter: HunterServiceAdapter3 by lazy {
        HunterServiceAdapter3(null)
    }
    /**
     * Created lazily, so the view is attached the first time mPresenter is used, which is the
     * loadMyService call in onCreate.
     */
    private val mPresenter by lazy {
        MyServicePresenter().apply {
            attachView(presenterManager, this@ZoneHunterServiceActivity)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_zone_hunter_service)

        // The right-hand text works as a toggle between entering and leaving edit mode, and the
        // editing flag picks the branch.
        actionBarView.setTitle("我的服务").setBackVisible(true)
                .setRightText("编辑").setRightTextColor(Color.parseColor("#333333")).setRightClickListener(View.OnClickListener { v ->
                    when {
                        // Entering edit mode shows both hint texts, turns on selection in both
                        // adapters and puts both DragRecyclerViews into edit mode.
                        !editing -> {
                            actionBarView.setRightText("完成")
                            editing = true
                            val tvEditGameTip = findViewById<TextView>(R.id.tv_edit_game_tip)
                            tvEditGameTip.visibility = View.VISIBLE
                            val tvEditPlayTip = findViewById<TextView>(R.id.tv_edit_play_tip)
                            tvEditPlayTip.visibility = View.VISIBLE
                            mGameAdapter.setSelectionEnabled(true)
                            findViewById<DragRecyclerView>(R.id.drag_rc_game).enterEditMode()
                            mPlayAdapter.setSelectionEnabled(true)
                            findViewById<DragRecyclerView>(R.id.drag_rc_play).enterEditMode()
                        }
                        else -> {
                            // Leaving edit mode hides the hints and saves the new order before
                            // both grids leave edit mode.
                            actionBarView.setRightText("编辑")
                            editing = false
                            val tvEditGameTip = findViewById<TextView>(R.id.tv_edit_game_tip)
                            tvEditGameTip.visibility = View.GONE
                            val tvEditPlayTip = findViewById<TextView>(R.id.tv_edit_play_tip)
                            tvEditPlayTip.visibility = View.GONE
                            // Collect the category ids in their new order; the add placeholder has id 0
                            val gameIds = mutableListOf<Int>()
                            // Game ids come first, then play ids, all in one list; for example,
                            // game [A(5), B(9), add(0)] and play [C(3), add(0)] give [5, 9, 3].
                            // Null entries are skipped.
                            mGameAdapter.items.forEach {
                                if (it != null && it.hunterSystemCategory.id != 0) {
                                    gameIds.add(it.hunterSystemCategory.id)
                                }
                            }
                            mPlayAdapter.items.forEach {
                                if (it != null && it.hunterSystemCategory.id != 0) {
                                    gameIds.add(it.hunterSystemCategory.id)
                                }
                            }
                            // The ids are serialized with the app-wide JSON manager and passed to
                            // loadCategoryList as a single string.
                            mPresenter.loadCategoryList(SkeletonDI.appCmp().jsonParseManager.toJson(gameIds))
                            findViewById<DragRecyclerView>(R.id.drag_rc_game).exitEditMode()
                            findViewById<DragRecyclerView>(R.id.drag_rc_play).exitEditMode()
                        }
                    }
                })
        initRecyclerViews()
        mPresenter.loadMyService()
    }

    /**
     * Sets up both grids the same way; the play grid repeats the game grid's setup with its own
     * adapter and URL flag.
     */
    private fun initRecyclerViews() {
        findViewById<DragRecyclerView>(R.id.drag_rc_game).layoutManager = mGameLayoutManager
        mGameAdapter.setSelectionEnabled(false)
        findViewById<DragRecyclerView>(R.id.drag_rc_game).adapter = mGameAdapter
        // When a drag starts, the placeholder is taken out of the list; when the drag ends, it is
        // appended again and selection is switched off.
        findViewById<DragRecyclerView>(R.id.drag_rc_game).setOnItemDragListener(object : SelectionModeListener {
            override fun onDragEnd() {
                mGameAdapter.addPlaceholder()
                mGameAdapter.setSelectionEnabled(false)
            }

            override fun onDragStart() {
                mGameAdapter.removePlaceholder()
            }
        })
        mGameAdapter.setOnItemClickListener(object : OnItemClickListener<Any> {
            override fun onItemClick(holder: RecyclerView.ViewHolder?, item: Any?) {
                // A second click on the same item id within 1000 ms is ignored. The holder is
                // asserted non-null, so a null holder throws here.
                if (ClickGuard.isFastDoubleClickById(holder!!.itemId.toInt(), 1000)) {
                    return
                }
                // No page opens while the adapter is in edit mode.
                if (mGameAdapter.isEditMode) {
                    return
                }
                // The last item is the "add" placeholder
                if (holder.adapterPosition == mGameAdapter.itemCount - 1) {
                    when {
                        // A click on the last position (the add tile) opens the category-selection
                        // page with GameService=0 for this grid, or starts login if the user is
                        // not online.
                        SkeletonDI.appCmp().accountManager.isOnline -> {
                            SkeletonDI.appCmp().webRouter().openH5Page(this@ZoneHunterServiceActivity,
                                    WebUrls.hunterSelectNewGame2Url + "?GameService=0", false, true)
                        }
                        else -> {
                            SkeletonDI.appCmp().appNavigator.startLogin()
                        }
                    }
                } else {
                    // Throws if the item is not a HunterCategoryAndSystemEntity; nothing opens
                    // when its category is null.
                    val item = (item as HunterCategoryAndSystemEntity).hunterSystemCategory
                    if (item != null) {
                        SkeletonDI.appCmp().webRouter().openH5Page(this@ZoneHunterServiceActivity,
                                "${WebUrls.myServiceAltUrl}?categoryId=${item.id}&categoryName=${item.categoryName}", false, false)
                    }
                }
            }
        })
        // Play grid setup; it differs from the game grid only in the adapter used and in passing
        // GameService=1.
        findViewById<DragRecyclerView>(R.id.drag_rc_play).layoutManager = mPlayLayoutManager
        mPlayAdapter.setSelectionEnabled(false)
        findViewById<DragRecyclerView>(R.id.drag_rc_play).adapter = mPlayAdapter
        findViewById<DragRecyclerView>(R.id.drag_rc_play).setOnItemDragListener(object : SelectionModeListener {
            override fun onDragEnd() {
                mPlayAdapter.addPlaceholder()
                mPlayAdapter.setSelectionEnabled(false)
            }

            override fun onDragStart() {
                mPlayAdapter.removePlaceholder()
            }
        })
        mPlayAdapter.setOnItemClickListener(object : OnItemClickListener<Any> {
            override fun onItemClick(holder: RecyclerView.ViewHolder?, item: Any?) {
                if (ClickGuard.isFastDoubleClickById(holder!!.itemId.toInt(), 1000)) {
                    return
                }
                if (mPlayAdapter.isEditMode) {
                    return
                }
                // The last item is the "add" placeholder
                if (holder.adapterPosition == mPlayAdapter.itemCount - 1) {
                    // Same add-tile handling as the game grid, but with GameService=1.
                    if (SkeletonDI.appCmp().accountManager.isOnline) {
                        SkeletonDI.appCmp().webRouter().openH5Page(this@ZoneHunterServiceActivity,
                                WebUrls.hunterSelectNewGame2Url + "?GameService=1", false, true)
                    } else {
                        SkeletonDI.appCmp().appNavigator.startLogin()
                    }
                } else {
                    // As in the game grid, a cast failure throws, and a null category opens
                    // nothing.
                    val item = (item as HunterCategoryAndSystemEntity).hunterSystemCategory
                    if (item != null) {
                        SkeletonDI.appCmp().webRouter().openH5Page(this@ZoneHunterServiceActivity,
                                "${WebUrls.myServiceAltUrl}?categoryId=${item.id}&categoryName=${item.categoryName}", false, false)
                    }
                }
            }
        })
    }

    /**
     * Shows the loading dialog with a fixed success text.
     */
    override fun clear() {
        showLoadingDialog(true, 161, "修改成功")
    }

    /**
     * Shows the loading dialog with the presenter's message, using a different code from clear.
     */
    override fun showMessage(msg: String) {
        showLoadingDialog(true, 162, msg)
    }

    /**
     * Items are appended to what each adapter already holds. Each list gets exactly one trailing
     * placeholder whether or not it is empty, so the add tile is the last position that the click
     * listeners check for.
     */
    override fun showService(data: MyServiceRemoteBean) {
        if (data.gameList.isEmpty()) {
            mGameAdapter.items.add(HunterCategoryAndSystemEntity())
        } else {
            mGameAdapter.items.addAll(data.gameList)
            mGameAdapter.items.add(HunterCategoryAndSystemEntity())
        }
        if (data.entertainmentList.isEmpty()) {
            mPlayAdapter.items.add(HunterCategoryAndSystemEntity())
        } else {
            mPlayAdapter.items.addAll(data.entertainmentList)
            mPlayAdapter.items.add(HunterCategoryAndSystemEntity())
        }
        // Both adapters are refreshed only once all items have been added.
        mGameAdapter.notifyDataSetChanged()
        mPlayAdapter.notifyDataSetChanged()
    }

    /**
     * true shows the loading state and false shows the content.
     */
    override fun setLoading(pullToRefresh: Boolean) {
        if (pullToRefresh) {
            findViewById<AllStatusLayout>(R.id.layout_all_status)?.showLoadingStatus()
        } else {
            findViewById<AllStatusLayout>(R.id.layout_all_status)?.showContentStatus()
        }
    }

    override fun hideLoading() {
        // Puts the layout in its empty state with -1 as the first argument; tapping it calls
        // loadMyService again.
        findViewById<AllStatusLayout>(R.id.layout_all_status)?.setEmptyStatus(-1, View.OnClickListener {
            mPresenter.loadMyService()
        })
    }

    override fun showEmpty() {
        // Shows the network-error empty state, with the same reload on tap.
        findViewById<AllStatusLayout>(R.id.layout_all_status)?.setNetworkErrorEmptyStatus(View.OnClickListener {
            mPresenter.loadMyService()
        })
    }

    override fun showError(msg: String) {
        // Behaves the same as hideLoading; msg is not shown.
        findViewById<AllStatusLayout>(R.id.layout_all_status)?.setEmptyStatus(-1, View.OnClickListener {
            mPresenter?.loadMyService()
        })
    }
}
