/*
 * Shows a centered dialog that lists gift entities in a RecyclerView, with pull-to-refresh and
 * load-more. It turns presenter callbacks into changes to the list and its status views. initViews
 * wires up the list and the refresh layout and makes the first request. Later gestures go through
 * requestGifts to the lazily created presenter, which answers through the GiftListView overrides.
 * Those overrides replace or append to mGiftItems, the list the adapter reads, or switch between
 * the loading, empty, error and no-more-data states. Several of them look views up through
 * requireView, which throws when the dialog has no view, so they must only be called while the
 * view exists.
 */
package unnamed

import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import com.privetix.hunter.voicerecptionhall.R
import com.privetix.hunter.voicerecptionhall.model.entity.VoiceRoomAllGiftEntity
import com.privetix.ui.smartrefresh.RenviLinSmartRefreshLayout
import com.privetix.ui.statusview.AllStatusLayout
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class SingerAllGiftDialog : BaseDialogFragment(), GiftListView {

    /**
     * Created on first access, which is the first requestGifts call in initViews. attachView
     * registers this dialog as the GiftListView that the presenter reports back to.
     */
    private val mPresenter by lazy {
        BusinessPresenterHome().apply { attachView(this@SingerAllGiftDialog.getPresenterManager(), this@SingerAllGiftDialog) }
    }

    /**
     * The same list object is handed to mAdapter, so showAllGifts changes it in place and then
     * notifies the adapter instead of assigning a new list.
     */
    private val mGiftItems by lazy {
        Items()
    }

    /**
     * Only VoiceRoomAllGiftEntity has a binder registered, so every item placed in mGiftItems must
     * be of that type.
     */
    private val mAdapter by lazy {
        MultiTypeAdapter().apply {
            register(VoiceRoomAllGiftEntity::class.java, unnamed.GiftItemViewBinder())
            items = mGiftItems
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Full-screen style with no title bar; onStart then shrinks the window to fit its content.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.base_full_screen_dialog)
    }

    override fun onStart() {
        super.onStart()
        // This runs after super.onStart, when the dialog's window exists. It sizes the window to
        // its content and centers it on screen.
        dialog.window.attributes.width = WindowManager.LayoutParams.WRAP_CONTENT
        dialog.window.attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialog.window.setGravity(Gravity.CENTER)
    }

    override fun getLayoutId(): Int = R.layout.voicehall_dialog_voice_room_all_gift

    override fun initViews() {
        // Half a dp is converted to pixels to draw a thin light divider between rows.
        val decoration = RecyclerDividerDecoration(DensityUtils.dp2px(context, 0.5f), Color.parseColor("#efefef"))
        requireView().findViewById<RecyclerView>(R.id.rv_gift_list).run {
            layoutManager = LinearLayoutManager(this@SingerAllGiftDialog.context)
            addItemDecoration(decoration)
            adapter = mAdapter
        }
        requireView().findViewById<RenviLinSmartRefreshLayout>(R.id.smart_refresh).run {
            // Load-more asks for the next page (false), while pull-to-refresh restarts the list
            // (true).
            setOnLoadMoreListener { requestGifts(false) }
            setEnableRefresh(true)
            setEnableLoadMore(true)
            setOnRefreshListener { requestGifts(true) }
        }
        // The first page goes through the same loadMore path as scrolling to the end, so refresh
        // is used only for pull-to-refresh.
        requestGifts(false)
        requireView().findViewById<ImageView>(R.id.iv_close).setOnClickListener { dismiss() }
    }

    /**
     * Calls presenter.refresh when true and presenter.loadMore otherwise. Every retry listener in
     * this class passes false.
     */
    private fun requestGifts(shouldRefresh: Boolean) {
        if (shouldRefresh) {
            mPresenter.refresh()
        } else {
            mPresenter.loadMore()
        }
    }

    override fun setChatEnabled(visible: Boolean) {
        // True shows the loading panel. False resets every status view and stops both the refresh
        // and the load-more spinners.
        if (visible) {
            requireView().findViewById<LinearLayout>(R.id.ll_gift_loading).visibility = View.VISIBLE
        } else {
            hideStatusViews()
            requireView().findViewById<RenviLinSmartRefreshLayout>(R.id.smart_refresh).finishRefresh()
            requireView().findViewById<RenviLinSmartRefreshLayout>(R.id.smart_refresh).finishLoadMore()
        }
    }

    /**
     * Appends for load-more and replaces for refresh. For example, with 10 rows shown, a load-more
     * of 10 gives 20 rows, while a refresh of 10 gives 10. Only the append path stops the
     * load-more spinner here; stopping the refresh spinner is left to the other callbacks.
     */
    override fun showAllGifts(giftEntities: MutableList<VoiceRoomAllGiftEntity>, isLoadMore: Boolean) {
        if (isLoadMore) {
            mGiftItems.addAll(giftEntities)
            requireView().findViewById<RenviLinSmartRefreshLayout>(R.id.smart_refresh).finishLoadMore()
        } else {
            mGiftItems.clear()
            mGiftItems.addAll(giftEntities)
        }
        mAdapter.notifyDataSetChanged()
    }

    /**
     * True reveals the empty panel; false resets all status views.
     */
    override fun setMicEnabled(visible: Boolean) {
        if (visible) {
            requireView().findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
        } else {
            hideStatusViews()
        }
    }

    /**
     * Returns the status layout to its content, removes the loading panel from layout, and hides
     * the empty panel while keeping its space. The first line tolerates a missing view, but the
     * two requireView lookups throw without one.
     */
    private fun hideStatusViews() {
        view?.findViewById<AllStatusLayout>(R.id.voice_hall_all_status)?.showContent()
        requireView().findViewById<LinearLayout>(R.id.ll_gift_loading).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.ll_empty).visibility = View.INVISIBLE
    }

    /**
     * True shows the network-error state, whose retry requests the next page. False resets the
     * status views only when the status layout can be found.
     */
    override fun setSpeakerEnabled(visible: Boolean) {
        if (visible) {
            view?.findViewById<AllStatusLayout>(R.id.voice_hall_all_status)?.run {
                setNetworkErrorEmptyStatus(View.OnClickListener { requestGifts(false) })
            }
        } else {
            if (view?.findViewById<AllStatusLayout>(R.id.voice_hall_all_status) != null) {
                hideStatusViews()
            }
        }
    }

    /**
     * Visible without loading stops both spinners and shows the network-error state. Visible with
     * loading stops both spinners and shows the status layout's loading state. Any call with
     * visible false just shows the content.
     */
    override fun setAllGiftFlags(visible: Boolean, loading: Boolean) {
        if (visible && !loading) {
            requireView().findViewById<RenviLinSmartRefreshLayout>(R.id.smart_refresh).finishRefresh()
            requireView().findViewById<RenviLinSmartRefreshLayout>(R.id.smart_refresh).finishLoadMore()
            requireView().findViewById<AllStatusLayout>(R.id.voice_hall_all_status).setNetworkErrorEmptyStatus(View.OnClickListener { requestGifts(false) })
        } else if (visible && loading) {
            requireView().findViewById<RenviLinSmartRefreshLayout>(R.id.smart_refresh).finishRefresh()
            requireView().findViewById<RenviLinSmartRefreshLayout>(R.id.smart_refresh).finishLoadMore()
            requireView().findViewById<AllStatusLayout>(R.id.voice_hall_all_status).showLoading()
        } else {
            requireView().findViewById<AllStatusLayout>(R.id.voice_hall_all_status).showContent()
        }
    }

    /**
     * Only when visible is true, sets the status layout's warning title with count appended in
     * parentheses, for example "(3)". False leaves the title unchanged.
     */
    override fun setAllGiftEnabled(visible: Boolean, count: Int) {
        if (visible) {
            requireView().findViewById<AllStatusLayout>(R.id.voice_hall_all_status).setWarningTitle("刷新失败，请稍候再试($count)")
        }
    }

    /**
     * Returns true when the adapter holds no items, for example before the first page arrives or
     * after a refresh that returned an empty list.
     */
    override fun isAllGiftShowing(): Boolean = mAdapter.items.isEmpty()

    /**
     * True shows the error state for errorCode, with a retry that requests the next page. False
     * resets the status views if the layout exists.
     */
    override fun setTabEnabled(visible: Boolean, errorCode: Int) {
        if (visible) {
            view?.findViewById<AllStatusLayout>(R.id.voice_hall_all_status)?.run {
                setErrorStatus(errorCode, View.OnClickListener { requestGifts(false) })
            }
        } else {
            if (view?.findViewById<AllStatusLayout>(R.id.voice_hall_all_status) != null) {
                hideStatusViews()
            }
        }
    }

    /**
     * Both branches stop the spinners. True marks that no more data can load, and false allows
     * loading more again.
     */
    override fun setVideoEnabled(visible: Boolean) {
        if (visible) {
            requireView().findViewById<RenviLinSmartRefreshLayout>(R.id.smart_refresh).finishRefresh()
            requireView().findViewById<RenviLinSmartRefreshLayout>(R.id.smart_refresh).finishLoadMore()
            requireView().findViewById<RenviLinSmartRefreshLayout>(R.id.smart_refresh).setNoMoreData(true)
        } else {
            requireView().findViewById<RenviLinSmartRefreshLayout>(R.id.smart_refresh).finishRefresh()
            requireView().findViewById<RenviLinSmartRefreshLayout>(R.id.smart_refresh).finishLoadMore()
            requireView().findViewById<RenviLinSmartRefreshLayout>(R.id.smart_refresh).setNoMoreData(false)
        }
    }

    companion object {
        /**
         * Each call creates a new dialog, shows it under a fixed tag and returns it.
         */
        fun show(fragmentManager: FragmentManager): SingerAllGiftDialog {
            val dialog = SingerAllGiftDialog().apply {
                show(fragmentManager, "SingerAllGiftDialog")
            }
            return dialog
        }
    }


    /**
     * Sets the same warning title as setAllGiftEnabled, but whatever visible is. It does nothing
     * when the view is gone.
     */
    override fun setAllGiftVisible(visible: Boolean, count: Int) {
        view?.findViewById<AllStatusLayout>(R.id.voice_hall_all_status)?.setWarningTitle("刷新失败，请稍候再试($count)")
    }

    /**
     * Shows status as a toast on the host activity.
     */
    override fun showStatus(status: String) {
        ToastUtils3.showToast(activity, status)
    }

}
