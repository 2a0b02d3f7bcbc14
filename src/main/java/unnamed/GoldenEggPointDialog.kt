/*
 * Shows a non-cancelable dialog anchored to the bottom of the screen that lists the user's golden
 * egg point records and their current available points. A GoldenEggPresenter does the loading and
 * reports back through the GoldenEggRecordView callbacks. The title image URL and scene arrive as
 * fragment arguments and are read in onCreateView. onViewCreated then wires the list and its
 * pull-to-refresh and load-more listeners, and starts both loads. The callbacks switch the status
 * layout and end the refresh animations; closing the dialog reopens the golden egg dialog for the
 * same scene.
 */
package unnamed

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import com.privetix.dialog.R
import com.privetix.dialog.entity.GoldenEggLotteryListEntity
import com.privetix.dialog.entity.GoldenEggPageEntity
import com.privetix.dialog.entity.GoldenEggPointEntity
import com.privetix.dialog.entity.GoldenEggPrizeEntity
import com.privetix.dialog.entity.UserAvailablePointEntity
import com.privetix.ui.smartrefresh.RenviLinSmartRefreshLayout
import com.privetix.ui.statusview.AllStatusLayout

class GoldenEggPointDialog : DialogFragment(), GoldenEggRecordView
{
    // Assigned in onViewCreated, before any listener or load that can call back into it exists.
    lateinit var mPresenter: GoldenEggPresenter
    // Created lazily with the fragment's context on first access in onViewCreated; it starts empty
    // and is filled only by showPointList.
    private val mAdapter: MultiItemTypeAdapter<GoldenEggPointEntity> by lazy { MultiItemTypeAdapter(context, mutableListOf<GoldenEggPointEntity>()) }
    private val layoutManager: LinearLayoutManager by lazy { LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) }

    // Both keep these defaults until onCreateView reads the arguments; 0 and "" are also what an
    // absent argument yields.
    private var scene: Int = 0
    private var titlePicture: String = ""

    companion object {
        /**
         * The values travel in the arguments Bundle, which Android restores when the fragment is
         * recreated, rather than in fields.
         */
        fun newInstance(titlePicture: String, scene: Int) = GoldenEggPointDialog().apply {
            arguments = Bundle().apply {
                putString("titlePicture", titlePicture)
                putInt("scene", scene)
            }
        }
    }

    // Hides the system bars; re-applied whenever their visibility changes
    protected fun applyFullScreen() {
        // On API 12 to 18 only the navigation bar is hidden, because SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        // exists only from API 19.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < 19) {
            val decorView = dialog!!.window!!.decorView
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        } else if (Build.VERSION.SDK_INT >= 19) {
            val decorView = dialog!!.window!!.decorView
            // With IMMERSIVE_STICKY, a swipe shows the bars only briefly before they hide again.
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set here, before the fragment's dialog is created, or it has no effect
        // on that dialog.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog_golden_egg)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Both branches do the same thing; only a portrait device not reported as fullscreen keeps
        // its system bars at this point.
        if (DeviceUtils.isFullscreenDevice(context)) {
            applyFullScreen()
        } else if (DeviceUtils.isLandscape(context)) {
            applyFullScreen()
        }
        // An empty title skips the image load in onViewCreated.
        titlePicture = arguments?.getString("titlePicture") ?: ""
        scene = arguments?.getInt("scene", 0) ?: 0
        val view = inflater.inflate(R.layout.dialog_golden_egg_point, container, false)
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog?.window?.setGravity(Gravity.BOTTOM)
        // Fullscreen devices and landscape fill the whole window; otherwise the sheet wraps its
        // content and the status bar is tinted semi-transparent black.
        if (DeviceUtils.isFullscreenDevice(context)) {
            dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        } else if (DeviceUtils.isLandscape(context)) {
            dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        } else {
            dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            StatusBarUtils.setStatusBarColor(activity, Color.parseColor("#B3000000"))
        }
        // Registered in every mode, and applyFullScreen checks only the API level, so any
        // visibility change hides the bars, even in portrait.
        dialog?.window?.decorView?.setOnSystemUiVisibilityChangeListener {
            applyFullScreen()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With both outside taps and back presses ignored, iv_close is the only way the shown code
        // dismisses the dialog.
        dialog!!.setCanceledOnTouchOutside(false)
        isCancelable = false
        mPresenter = GoldenEggPresenter(this)
        if (titlePicture.isNotEmpty()) {
            SkeletonDI.appCmp().imageLoader().load(titlePicture, view.findViewById<ImageView>(R.id.iv_dialog_title))
        }
        view.findViewById<RecyclerView>(R.id.ptr_recycler_view_list)!!.layoutManager = layoutManager
        view.findViewById<RecyclerView>(R.id.ptr_recycler_view_list)!!.adapter = mAdapter
        view.findViewById<AllStatusLayout>(R.id.asl_view)!!.setAllStatusBackground(Color.TRANSPARENT)
        registerItemDelegates()
        initRefreshListeners()
        // After dismissing, hands the same scene to the dialog manager; if the activity is already
        // gone, no dialog is shown.
        view.findViewById<ImageView>(R.id.iv_close)!!.setOnClickListener {
            dismiss()
            activity?.let {
                it.supportFragmentManager?.let { manager ->
                    SkeletonDI.appCmp().dialogManagerHolder.dialogManager.showGoldenEggDialog(context, manager, scene)
                }
            }
        }
        // The two requests are independent; their callbacks may arrive in either order.
        mPresenter.loadPointLog()
        mPresenter.loadAvailablePoints()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Undoes the status bar tint applied in onActivityCreated for the portrait layout.
        StatusBarUtils.setStatusBarColor(activity, Color.TRANSPARENT)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after onDestroyView, once the views this class updates no longer exist.
        mPresenter.releaseView()
    }

    private fun registerItemDelegates() {
        mAdapter.addItemViewDelegate(GoldenEggPointItemDelegate())
    }

    private fun initRefreshListeners() {
        // A pull re-enables refresh, resets paging and reloads the log from the first page;
        // load-more only advances the presenter's page.
        requireView().findViewById<RenviLinSmartRefreshLayout>(R.id.ptr_recycler_view_refresh)!!.setOnRefreshListener {
            setRefreshEnabled(true)
            mPresenter.resetPointPaging()
            mPresenter.loadPointLog()
        }
        requireView().findViewById<RenviLinSmartRefreshLayout>(R.id.ptr_recycler_view_refresh)!!.setOnLoadMoreListener {
            mPresenter.nextPointPage()
        }
    }

    // It uses view?, so it does nothing once the view is gone, whereas the requireView calls
    // elsewhere throw IllegalStateException.
    override fun setLoadingStatus(isLoading: Boolean) {
        if (isLoading) {
            view?.findViewById<AllStatusLayout>(R.id.asl_view)?.showLoading()
        } else {
            view?.findViewById<AllStatusLayout>(R.id.asl_view)?.hideLoading()
        }
    }

    // The code must be a decimal integer string; otherwise toInt throws NumberFormatException. The
    // error view's retry reloads both points and the log.
    override fun showErrorStatus(code: String) {
        requireView().findViewById<RenviLinSmartRefreshLayout>(R.id.ptr_recycler_view_refresh)!!.finishRefresh()
        requireView().findViewById<RenviLinSmartRefreshLayout>(R.id.ptr_recycler_view_refresh)!!.finishLoadMore()
        view?.findViewById<AllStatusLayout>(R.id.asl_view)?.showError(code.toInt()) {
            setLoadingStatus(true)
            mPresenter.loadAvailablePoints()
            mPresenter.loadPointLog()
        }
    }

    override fun showEmptyState() {
        requireView().findViewById<RenviLinSmartRefreshLayout>(R.id.ptr_recycler_view_refresh)!!.finishRefresh()
        requireView().findViewById<RenviLinSmartRefreshLayout>(R.id.ptr_recycler_view_refresh)!!.finishLoadMore()
        view?.findViewById<AllStatusLayout>(R.id.asl_view)?.showEmpty()
    }

    // When isEmpty is false, the list already shown stays visible. When it is true, a
    // network-error empty state offers the same retry as showErrorStatus.
    override fun showNetworkError(isEmpty: Boolean) {
        resetRefreshState()
        if (!isEmpty) {
            view?.findViewById<AllStatusLayout>(R.id.asl_view)?.showContent()
            view?.findViewById<RenviLinSmartRefreshLayout>(R.id.ptr_recycler_view_refresh)?.finishRefresh()
            view?.findViewById<RenviLinSmartRefreshLayout>(R.id.ptr_recycler_view_refresh)?.finishLoadMore()
        } else {
            view?.findViewById<AllStatusLayout>(R.id.asl_view)?.setNetworkErrorEmptyStatus {
                setLoadingStatus(true)
                mPresenter.loadAvailablePoints()
                mPresenter.loadPointLog()
            }
        }
    }

    // Leaves the current list in place and adds the code to a warning title meaning "refresh
    // failed, try again later".
    override fun showRefreshError(code: String) {
        requireView().findViewById<RenviLinSmartRefreshLayout>(R.id.ptr_recycler_view_refresh)!!.finishRefresh()
        requireView().findViewById<RenviLinSmartRefreshLayout>(R.id.ptr_recycler_view_refresh)!!.finishLoadMore()
        view?.findViewById<AllStatusLayout>(R.id.asl_view)?.setWarningTitle("刷新失败，请稍后再试($code)")
    }

    override fun showRecordData(dataList: List<GoldenEggPrizeEntity>) {
    }

    override fun showPage(dataList: GoldenEggPageEntity) {

    }

    override fun showAvailablePoint(data: UserAvailablePointEntity) {
        // The label reads "Current points:" followed by the raw available value.
        requireView().findViewById<TextView>(R.id.tv_current_point)!!.text = "当前积分：" + data.available
    }

    // This one callback serves both pull-to-refresh and load-more, so both animations are ended
    // here.
    override fun showPointList(dataList: List<GoldenEggPointEntity>) {
        Logger2.info("burning", "GoldenEggPointDialog.setPointData()")
        mAdapter.setData(dataList)
        requireView().findViewById<RenviLinSmartRefreshLayout>(R.id.ptr_recycler_view_refresh)!!.finishRefresh()
        requireView().findViewById<RenviLinSmartRefreshLayout>(R.id.ptr_recycler_view_refresh)!!.finishLoadMore()
    }

    override fun showLotteryList(data: GoldenEggLotteryListEntity) {

    }

    override fun finishRefresh() {
        // Despite the name, this clears the layout's no-more-data state so that load-more can
        // trigger again after a fresh first page.
        requireView().findViewById<RenviLinSmartRefreshLayout>(R.id.ptr_recycler_view_refresh)!!.resetNoMoreData()
    }

    override fun setRefreshEnabled(isEnable: Boolean) {
        requireView().findViewById<RenviLinSmartRefreshLayout>(R.id.ptr_recycler_view_refresh)!!.setEnableRefresh(isEnable)
    }

    override fun showToast(msg: String) {
        ToastUtils.showShortToast(context, msg)
    }

    // Called first by showNetworkError, so both animations stop whichever status it shows next.
    override fun resetRefreshState() {
        requireView().findViewById<RenviLinSmartRefreshLayout>(R.id.ptr_recycler_view_refresh)!!.finishRefresh()
        requireView().findViewById<RenviLinSmartRefreshLayout>(R.id.ptr_recycler_view_refresh)!!.finishLoadMore()
    }
}
