/*
 * Shows the quick replies for one scene type and lets the user drag them into a new order, pick
 * and delete some in a manage mode, or open an editor to add one (at most 20). Loading starts in
 * onResume through the presenter. The QuickReplyView overrides then fill the adapter, show the
 * empty state, drop deleted items or switch the status layout between loading, error and content.
 * The text of tv_operation doubles as the mode flag: "管理" means browse mode, and "全选"/"取消全选" mean
 * manage mode, so every mode check compares that label. In onPause the current id order is
 * compared with the first one loaded, and only a changed order is cached and sent to the
 * presenter.
 */
package com.privetix.hunter.order.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.privetix.base.view.BaseActivity
import com.privetix.hunter.order.R
import com.privetix.skeleton.modules.order.entity.QuickReplyEntity
import com.privetix.ui.statusview.AllStatusLayout

import unnamed.Shared
import unnamed.EventReporter
import unnamed.ItemDragCallback
import unnamed.QuickReplyAdapter
import unnamed.QuickReplyCache
import unnamed.QuickReplyFragment
import unnamed.QuickReplyListener
import unnamed.QuickReplyPresenter3
import unnamed.QuickReplyView
import unnamed.SkeletonDI
import unnamed.StatusBarUtils

class QuickReplyManagerActivity : BaseActivity(), QuickReplyView {

    /**
     * Falls back to an empty string when the extra is missing, and an empty bid only skips event
     * reporting when manage mode is entered.
     */
    private val bid: String by lazy { intent?.getStringExtra("bid") ?: "" }
    /**
     * The scene type goes to every presenter call, the adapter view type and the editor screens,
     * so one instance only ever handles one type.
     */
    private val mType: Int by lazy {
        intent?.getIntExtra(
                QuickReplyFragment.sceneTypeKey,
                QuickReplyFragment.defaultType
        ) ?: QuickReplyFragment.defaultType
    }
    private val mAdapter: QuickReplyAdapter by lazy { QuickReplyAdapter(this, ArrayList()) }
    /**
     * Created on first access and attached to this view through presenterManager, which happens
     * when onResume calls reloadData.
     */
    private val mPresenter: QuickReplyPresenter3 by lazy { QuickReplyPresenter3().apply { attachView(presenterManager, this@QuickReplyManagerActivity) } }
    /**
     * Ids of the checked items, stored as strings. It is cleared on every reload, select-all
     * change and deletion result, and its size decides whether btn_del is enabled and which
     * select-all label shows.
     */
    private var selectedIds = ArrayList<String>()
    /**
     * Joined id string of the first non-empty list loaded; it stays null until such a list arrives
     * and is the baseline onPause compares against.
     */
    private var savedContent: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before the setup calls, because each of them looks views up with
        // findViewById.
        setContentView(R.layout.order_activity_quick_reply_mamager)

        setupHeader()
        setupRecyclerView()
        setupButtons()
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume picks up items added or edited in EditQuickReplyActivity.
        reloadData()
    }

    fun setupRecyclerView() {
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerview_quick_reply)
        recyclerView?.layoutManager = LinearLayoutManager(this)
        recyclerView?.adapter = mAdapter

        val callback = ItemDragCallback(mAdapter)
        // Drag reordering changes only the adapter's order; it reaches the cache and presenter
        // later, in onPause.
        ItemTouchHelper(callback as ItemTouchHelper.Callback)
                .attachToRecyclerView(findViewById(R.id.recyclerview_quick_reply))

        mAdapter.setEventListener(object : QuickReplyListener {
            override fun onReplySelected(entity: QuickReplyEntity) {

                // Reads select after the adapter has toggled it: 1 adds the id and anything else
                // removes it.
                if (entity.select == 1) {
                    selectedIds?.add(entity.id.toString())
                } else {
                    selectedIds?.remove(entity.id.toString())
                }
                updateSelectState()
                mAdapter.notifyDataSetChanged()
            }

            override fun onReplyDeleted(quickReplyEntity: QuickReplyEntity) {
                // Opens the editor for this item with its id, content (empty if null), type and
                // the scene type.
                EditQuickReplyActivity.start(
                        this@QuickReplyManagerActivity,
                        quickReplyEntity.id.toString(),
                        quickReplyEntity.content ?: "",
                        quickReplyEntity.type.toString(),
                        mType
                )
            }

            override fun onRepliesLoaded(ids: MutableList<String>) {

            }
        })
        mAdapter.setViewTypeValue(mType)
    }

    fun setupHeader() {
        hideToolBar()

        // Sizes the placeholder view to the real status bar height on KitKat and above.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            findViewById<View>(R.id.voice_hall_host_status_bar).layoutParams.height = StatusBarUtils.getStatusBarHeight(this)
            findViewById<View>(R.id.voice_hall_host_status_bar).requestLayout()
        }
        val tvActionTip = findViewById<TextView>(R.id.tv_action_tip)
        tvActionTip?.visibility = View.VISIBLE

        val tvOperation = findViewById<TextView>(R.id.tv_operation)
        // Starting on "管理" puts the screen in browse mode, because every mode check reads this
        // text.
        tvOperation?.text = "管理"
    }

    fun setupButtons() {
        findViewById<Button>(R.id.btn_del)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (selectedIds.size >= 0) {
                    // Sends the whole selection in one call; appendQuickReplies later removes the
                    // deleted ids from the adapter.
                    mPresenter.deleteQuickReplies(selectedIds, mType)
                }
            }
        })

        findViewById<Button>(R.id.btn_add)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var itemSize = mAdapter.itemCount

                // With 20 items a toast is shown instead of the editor; with 19 the editor opens.
                if (itemSize >= 20) {
                    setQuickReplyText("快捷语最多只能有20条哦~")
                } else {
                    EditQuickReplyActivity.startWithMode(this@QuickReplyManagerActivity, mType)
                }
            }
        })

        findViewById<TextView>(R.id.tv_operation).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val tvOperation = findViewById<TextView>(R.id.tv_operation)
                // The label decides the action: "管理" enters manage mode, and the other two labels
                // select or clear every item.
                when (tvOperation.text.toString()) {
                    "管理" -> {
                        mAdapter.setSelectableAndNotify(true)
                        setManageMode(true)
                        // The report runs only when a bid was passed in the launch intent.
                        if (bid.length != 0) {
                            EventReporter.reportCategoryAction(bid, Shared.userType())
                        }
                    }
                    "取消全选" -> {
                        setSelectAll(false)
                    }
                    "全选" -> {
                        setSelectAll(true)
                    }
                }
            }
        })

        findViewById<ImageView>(R.id.iv_goback)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val tvOperation = findViewById<TextView>(R.id.tv_operation)
                // In browse mode back closes the screen; in manage mode it only returns to browse
                // mode.
                if (tvOperation.text.toString() == "管理") {
                    finish()
                } else {
                    mAdapter.setSelectableAndNotify(false)
                    setManageMode(false)
                }
            }
        })
    }

    override fun setQuickReplies(list: List<QuickReplyEntity?>?) {
        val replies = list?.filterNotNull()
        // While a drag is active the whole update is dropped, leaving the order being dragged
        // untouched.
        if (mAdapter.isDragActive()) {
            return
        }
        // The old selection is cleared because the item list is about to be replaced.
        selectedIds.clear()
        updateAddButton(replies?.size ?: 0)
        findViewById<TextView>(R.id.tv_operation)?.visibility = View.VISIBLE

        // saveContent keeps only the first non-empty result, so later reloads never move the
        // baseline.
        saveContent(QuickReplyCache.joinIds(replies))

        // The current label picks the mode for the new list: a reload in manage mode stays in
        // manage mode, with selectable items and no selection.
        if (findViewById<TextView>(R.id.tv_operation).text.toString() == "管理") {
            setManageMode(false)
            if (replies != null) {
                mAdapter.replaceItemsAndSelectable(replies, false)
            }
        } else {
            setManageMode(true)
            if (replies != null) {
                mAdapter.replaceItemsAndSelectable(replies, true)
            }
        }
    }

    /**
     * For example, 20 items turn the add button gray, 0 items switch to the empty state, and 1 to
     * 19 items keep it red.
     */
    fun updateAddButton(size: Int) {
        if (size >= 20) {
            findViewById<Button>(R.id.btn_add).setBackgroundResource(R.drawable.order_shape_btn_gray)
            findViewById<Button>(R.id.btn_add).setTextColor(resources.getColor(R.color.c_aaaaaa))
        } else if (size == 0) {
            clearQuickReplies()
        } else {
            findViewById<Button>(R.id.btn_add).setBackgroundResource(R.drawable.order_select_add_button_red)
            findViewById<Button>(R.id.btn_add).setTextColor(resources.getColor(R.color.c_ff2741))
        }
    }

    fun reloadData() {
        mPresenter.loadQuickReplies(mType)
    }

    override fun onPause() {
        super.onPause()
        // Persist the order only when it differs from the first loaded one
        val currentSaved = QuickReplyCache.joinIds(mAdapter.items)
        // While savedContent is still null the comparison is never equal, so the cache write and
        // sort request run.
        if (!currentSaved.equals(savedContent)) {
            var ids = mAdapter.getIds()
            // The current items are cached locally for this scene type before the presenter is
            // given the new id order.
            QuickReplyCache.saveQuickReplies(mAdapter.items, mType)
            mPresenter.sortQuickReplies(ids, mType)
        }
    }

    /**
     * Resetting the label to "管理" means the next setQuickReplies treats the screen as browse mode.
     */
    override fun clearQuickReplies() {
        selectedIds.clear()
        mAdapter.clearItems()
        findViewById<Button>(R.id.btn_add).visibility = View.GONE
        findViewById<Button>(R.id.btn_del).visibility = View.GONE
        findViewById<TextView>(R.id.tv_operation).text = "管理"
        findViewById<TextView>(R.id.tv_operation).visibility = View.GONE
        if (findViewById<AllStatusLayout>(R.id.quick_reply_manager_all_status) == null) {
            return
        }
        // The empty-state action opens the editor in add mode for the same scene type.
        findViewById<AllStatusLayout>(R.id.quick_reply_manager_all_status)?.showEmptyWithAction(
                com.privetix.ui.R.drawable.icon_status_normal_empty,
                "还没有快捷回复语呢，快去添加吧",
                "添加常用语",
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        EditQuickReplyActivity.startWithMode(this@QuickReplyManagerActivity, mType)
                    }
                }
        )
    }

    /**
     * true shows loading unless a drag is active, so the list is not covered mid-drag; false shows
     * the content.
     */
    override fun setQuickReplyVisible(visible: Boolean) {
        if (visible) {
            if (findViewById<AllStatusLayout>(R.id.quick_reply_manager_all_status) == null || mAdapter.isDragActive()) {
                return
            }
            findViewById<AllStatusLayout>(R.id.quick_reply_manager_all_status)?.showLoading()
        } else {
            if (findViewById<AllStatusLayout>(R.id.quick_reply_manager_all_status) == null) {
                return
            }
            findViewById<AllStatusLayout>(R.id.quick_reply_manager_all_status)?.showContent()
        }
    }

    /**
     * true shows the network-error state, whose retry calls reloadData; false shows the content.
     */
    override fun setQuickReplySending(sending: Boolean) {
        if (sending) {
            if (findViewById<AllStatusLayout>(R.id.quick_reply_manager_all_status) == null) {
                return
            }
            findViewById<AllStatusLayout>(R.id.quick_reply_manager_all_status)?.setNetworkErrorEmptyStatus(
                    object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            reloadData()
                        }
                    }
            )
        } else {
            if (findViewById<AllStatusLayout>(R.id.quick_reply_manager_all_status) == null) {
                return
            }
            findViewById<AllStatusLayout>(R.id.quick_reply_manager_all_status)?.showContent()
        }
    }

    /**
     * true shows an error for the given code with a retry that reloads; false shows the content.
     */
    override fun setQuickReplyEnabled(enabled: Boolean, code: Int) {
        if (enabled) {
            if (findViewById<AllStatusLayout>(R.id.quick_reply_manager_all_status) == null) {
                return
            }
            findViewById<AllStatusLayout>(R.id.quick_reply_manager_all_status)?.showError(
                    code,
                    object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            reloadData()
                        }
                    }
            )
        } else {
            if (findViewById<AllStatusLayout>(R.id.quick_reply_manager_all_status) == null) {
                return
            }
            findViewById<AllStatusLayout>(R.id.quick_reply_manager_all_status)?.showContent()
        }
    }

    override fun setQuickReplyText(content: String) {
        SkeletonDI.getInstance().toastUtil.showToast(content)
    }

    fun setSelectAll(select: Boolean) {
        // The selection is rebuilt from scratch: select-all adds every adapter item's id, and
        // clearing leaves it empty.
        selectedIds.clear()
        if (select) {
            mAdapter.selectAll(true)
            for (i in mAdapter.items) {
                selectedIds?.add(i.id.toString())
            }
            findViewById<TextView>(R.id.tv_operation).text = "取消全选"
        } else {
            mAdapter.selectAll(false)
            findViewById<TextView>(R.id.tv_operation).text = "全选"
        }
        updateSelectState()
    }

    /**
     * With no selection only btn_del changes and the label stays as it is. With 3 items, 3
     * selected gives "取消全选" and 2 gives "全选".
     */
    fun updateSelectState() {
        if (selectedIds.size == 0) {
            findViewById<Button>(R.id.btn_del).isEnabled = false
        } else {
            findViewById<Button>(R.id.btn_del).isEnabled = true
            if (selectedIds.size == mAdapter.itemCount) {
                findViewById<TextView>(R.id.tv_operation).text = "取消全选"
            } else {
                findViewById<TextView>(R.id.tv_operation).text = "全选"
            }
        }
    }

    /**
     * Manage mode hides the tip and add button, shows delete and enables it only when something is
     * selected; browse mode reverses this.
     */
    fun setManageMode(isManageMode: Boolean) {
        if (isManageMode) {
            findViewById<TextView>(R.id.tv_operation).text = "全选"
            findViewById<TextView>(R.id.tv_action_tip).visibility = View.GONE
            findViewById<Button>(R.id.btn_add).visibility = View.GONE
            findViewById<Button>(R.id.btn_del).visibility = View.VISIBLE
            if (selectedIds.size == 0) {
                findViewById<Button>(R.id.btn_del).isEnabled = false
            } else {
                findViewById<Button>(R.id.btn_del).isEnabled = true
            }
        } else {
            findViewById<TextView>(R.id.tv_action_tip).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_operation).text = "管理"
            findViewById<Button>(R.id.btn_add).visibility = View.VISIBLE
            findViewById<Button>(R.id.btn_del).visibility = View.GONE
        }
    }

    /**
     * Gets the ids the presenter deleted. When the adapter is left empty, updateAddButton(0)
     * switches to the empty state.
     */
    override fun appendQuickReplies(ids: List<String>) {
        mAdapter?.removeByIds(ids)
        selectedIds.clear()
        updateSelectState()
        updateAddButton(mAdapter.itemCount)
    }

    // Remembers the first non-empty order so onPause can tell whether it changed
    fun saveContent(content: String) {
        if (savedContent == null && content.length > 0) {
            savedContent = content
        }
    }

    companion object Launcher {
        /**
         * Puts the scene type and bid into the extras that the lazy fields read.
         */
        fun start(context: Context, bid: String, mode: Int) {
            Intent(context, QuickReplyManagerActivity::class.java).apply {
                putExtra(QuickReplyFragment.sceneTypeKey, mode)
                putExtra("bid", bid)
                context.startActivity(this)
            }
        }
    }
}
