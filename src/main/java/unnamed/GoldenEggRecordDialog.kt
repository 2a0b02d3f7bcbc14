/*
 * Bottom-anchored dialog fragment that shows a pageable list of prize records and can only be
 * closed with its close button. newInstance stores a title picture and a scene in the arguments,
 * and onCreateView reads them back. onViewCreated creates the presenter, registers the item
 * delegate and the pull-to-refresh and load-more listeners, and then starts the first load. The
 * presenter reports back through the GoldenEggRecordView methods, which switch the status layout
 * between loading, content, empty and error, and finish the refresh spinners. Closing the dialog
 * reopens the golden egg dialog with the same scene.
 */
package unnamed

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.privetix.dialog.R
import com.privetix.dialog.entity.GoldenEggLotteryListEntity
import com.privetix.dialog.entity.GoldenEggPageEntity
import com.privetix.dialog.entity.GoldenEggPointEntity
import com.privetix.dialog.entity.GoldenEggPrizeEntity
import com.privetix.dialog.entity.UserAvailablePointEntity

import kotlinx.android.synthetic.main.dialog_golden_egg_record.*

/**
 *记录对话框
 */
class GoldenEggRecordDialog :
    DialogFragment(), GoldenEggRecordView {
    // Below API 19 the navigation bar is hidden. From API 19 the navigation and status
    // bars are hidden with sticky immersive flags. At API 11 or lower nothing happens. With no
    // dialog window, both branches do nothing.
    protected fun hideSystemUi() {
        var decorView: View? = null
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
            decorView = dialog?.window?.decorView
            decorView?.apply { systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION }
        } else if (Build.VERSION.SDK_INT >= 19) {
            decorView = dialog?.window?.decorView
            val uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            decorView?.apply { systemUiVisibility = uiOptions }
        }
    }
    // setStyle has to run before the dialog is created, so it goes in onCreate rather than in a
    // later callback.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
          STYLE_NORMAL, R.style.dialog_golden_egg
        )
    }
    // An empty value means no title image is loaded in onViewCreated.
    private var titlePicture = ""
    // Passed back to showGoldenEggDialog when the close button is tapped.
    private var scene = 0
    override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
    ): View? {
        //pad处理
        if (DeviceUtils.isPad(context)) {
            hideSystemUi()
        } else if (DeviceUtils.isPad(context)) {
            hideSystemUi()
        }
        // If there are no arguments, or the key is absent, this falls back to an empty string.
        titlePicture = arguments?.getString("titlePicture") ?: ""
        scene = arguments?.getInt("scene") ?: 0
        // attachToRoot is false because the fragment framework adds the returned view to the
        // dialog itself.
        val view = inflater.inflate(R.layout.dialog_golden_egg_record, container, false)
        return view
    }
    // Assigned in onViewCreated. Because it is lateinit, reading it before that point throws
    // UninitializedPropertyAccessException.
    lateinit var mPresenter: GoldenEggPresenter
    private val layoutManager by lazy { LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) }
    // Starts with an empty list. Rows appear only once showRecordData passes presenter data to
    // replaceData.
    private val mAdapter by lazy { MultiItemTypeAdapter(context, ArrayList<GoldenEggPrizeEntity>()) }
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Anchors the dialog window to the bottom of the screen.
        dialog.window?.setGravity(Gravity.BOTTOM)
        //pad处理
        if (DeviceUtils.isPad(context)) {
            dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        } else if (DeviceUtils.isPad(context)) {
            dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        } else {
            // On phones the dialog is full width and as tall as its content, and the status bar is
            // tinted semi-transparent black; onDestroyView resets that tint.
            dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            StatusBarUtils.setStatusBarColor(activity, Color.parseColor("#B3000000"))
        }
        // Re-hides the system bars whenever their visibility changes, for example when a swipe
        // brings them back.
        dialog.window?.decorView?.setOnSystemUiVisibilityChangeListener { hideSystemUi() }
    }
    override fun onViewCreated(
      view: View, savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Combined with isCancelable = false, neither an outside touch nor the back key dismisses
        // the dialog, which leaves iv_close as the only exit.
        dialog.setCanceledOnTouchOutside(false)
        isCancelable = false
        if (titlePicture.isNotEmpty()) {
            SkeletonDI.appCmp().imageLoader().load(titlePicture, iv_dialog_title)
        }
        // Must exist before the listeners below and loadLotteryLog use it.
        mPresenter = GoldenEggPresenter(this)
        //设置列表
        ptr_recycler_view_list.layoutManager = layoutManager
        ptr_recycler_view_list.adapter = mAdapter
        //设置加载中，错误，空白界面背景色
        asl_view.setAllStatusBackground(0)
        // The delegate is registered before any data arrives, so every row has a view type when
        // replaceData runs.
        setupAdapter()
        setupRefreshLayout()
        iv_close.setOnClickListener {
            dismiss()
            // If the fragment is already detached, activity is null and the golden egg dialog is
            // not shown.
            activity?.apply {
                supportFragmentManager?.let {
                    SkeletonDI.appCmp().dialogManagerHolder.dialogManager.showGoldenEggDialog(context, it, scene)
                }
            }
        }
        // First load. The presenter answers through setLoadingStatus, showRecordData or one of the
        // error callbacks.
        mPresenter.loadLotteryLog()
    }
    override fun onDestroyView() {
        super.onDestroyView()
        // Undoes the status bar tint applied in onActivityCreated.
        StatusBarUtils.setStatusBarColor(activity, 0)
    }
    override fun onDestroy() {
        super.onDestroy()//放在最前面
        // Detaches this view from the presenter so later results are not delivered to a destroyed
        // fragment.
        mPresenter.releaseView()
    }
    //注册奖品条目
    private fun setupAdapter() {
        mAdapter.addItemViewDelegate(GoldenEggPrizeItemDelegate())
    }
    //设置刷新
    private fun setupRefreshLayout() {
        // Pull-to-refresh re-enables refreshing, resets paging to the start and reloads from the
        // first page.
        ptr_recycler_view_refresh?.setOnRefreshListener {
            setRefreshEnabled(true)
            mPresenter.resetLotteryPaging()
            mPresenter.loadLotteryLog()
        }
        // Load-more only asks the presenter for the next page and leaves paging untouched.
        ptr_recycler_view_refresh?.setOnLoadMoreListener { mPresenter.nextLotteryPage() }
    }
    override fun setLoadingStatus(isLoading: Boolean) {
        if (isLoading) {
            asl_view?.showLoading()
        } else {
            asl_view?.hideLoading()
        }
    }
    /**
     * 显示错误状态
     *
     * @param code 错误代码
     */
    override fun showErrorStatus(code: String) {
        ptr_recycler_view_refresh?.finishRefresh()
        ptr_recycler_view_refresh?.finishLoadMore()
        // A code that is not numeric, such as "timeout", is shown as -1. Retrying shows loading
        // again and reloads without resetting paging.
        asl_view?.showErrorStatus(code.toIntOrNull() ?: -1) {
            setLoadingStatus(true)
            mPresenter.loadLotteryLog()
        }
    }
    override fun showEmptyState() {
        ptr_recycler_view_refresh?.finishRefresh()//完成刷新
        ptr_recycler_view_refresh?.finishLoadMore()
        asl_view?.showEmptyStatus()
    }
    override fun showNetworkError(isError: Boolean) {
        resetRefreshState()
        // When isError is false, the content is shown. Otherwise a network-error state is shown
        // whose retry reloads the log.
        if (!isError) {
            asl_view?.showContent()
            ptr_recycler_view_refresh?.finishRefresh()
            ptr_recycler_view_refresh?.finishLoadMore()
        } else {
            asl_view?.setNetworkErrorEmptyStatus {
                setLoadingStatus(true)
                mPresenter.loadLotteryLog()
            }
        }
    }
    /**
     * 刷新出错
     *
     * @param code 错误代码
     */
    override fun showRefreshError(code: String) {
        ptr_recycler_view_refresh?.finishRefresh()
        ptr_recycler_view_refresh?.finishLoadMore()
        // Sets a warning title with the code appended, for example "(500)", and both spinners have
        // already been stopped.
        asl_view?.setWarningTitle("刷新失败，请稍后再试($code)")
    }
    // Stops both the refresh and load-more spinners once the list has been handed to the adapter.
    override fun showRecordData(dataList: List<GoldenEggPrizeEntity>) {
        Logger2.info("burning", "GoldenEggRecordDialog.setRecordData()")
        mAdapter.let {
            it.replaceData(dataList)
            ptr_recycler_view_refresh?.finishRefresh()//完成刷新
            ptr_recycler_view_refresh?.finishLoadMore()
        }
    }
    // This dialog only shows prize records, so page, point and lottery data are ignored here.
    override fun showPage(dataList: GoldenEggPageEntity) {
    }
    override fun showAvailablePoint(data: UserAvailablePointEntity) {
    }
    override fun showPointList(dataList: List<GoldenEggPointEntity>) {
    }
    override fun showLotteryList(data: GoldenEggLotteryListEntity) {
    }
    override fun finishRefresh() {
        // Ends only the pull-to-refresh spinner, passing true. Load-more is left as it is.
        ptr_recycler_view_refresh?.finishRefresh(true)
    }
    override fun setRefreshEnabled(enabled: Boolean) {
        ptr_recycler_view_refresh?.setEnableRefresh(enabled)
    }
    override fun showToast(msg: String) {
        ToastUtils.showShortToast(context, msg)
    }
    override fun resetRefreshState() {
        ptr_recycler_view_refresh?.finishRefresh()
        ptr_recycler_view_refresh?.finishLoadMore()
    }
    companion object Factory {
        /**
         * The values travel in the arguments bundle, so they are still available when the fragment
         * is recreated.
         */
        fun newInstance(titlePicture: String, scene: Int): GoldenEggRecordDialog {
            val fragment =
                GoldenEggRecordDialog()
            val bundle = Bundle()
            bundle.putString("titlePicture", titlePicture)
            bundle.putInt("scene", scene)
            fragment.arguments = bundle
            return fragment
        }
    }
}
