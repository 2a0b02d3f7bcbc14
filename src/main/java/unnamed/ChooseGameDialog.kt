/*
 * Shows a full-screen list of game categories that can be refreshed and paged, and reports the
 * category the user picks. When the view is created, the presenter loads the first page. It calls
 * back into showCategories to replace the list, or into showHotCategories to append a page, and
 * the adapter reads the shared items list that these methods change. When a row is clicked, the
 * dialog closes and passes the entity to the listener set through setListener.
 */
package unnamed

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.privetix.skeleton.modules.dynamic.entity.HunterSystemCategoryEntity
import com.privetix.hunter.order.R
import kotlinx.android.synthetic.main.order_dialog_choose_game.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class ChooseGameDialog : BaseDialogFragment(),
    SystemCategoryListView,
    SystemCategoryListener {

    /**
     * Read from the arguments set by newInstance, and used only to mark the matching category as
     * selected.
     */
    private val categoryId: String by lazy { arguments?.getString("categoryId") ?: "" }

    private val items: Items by lazy { Items() }

    /**
     * The adapter is given this dialog as its click handler, so row clicks come back through
     * onSystemCategoryClick.
     */
    private val adapter: MultiTypeAdapter by lazy {
        MultiTypeAdapter().let {
            it.register(
                HunterSystemCategoryEntity::class.java,
                HunterSystemCategoryAdapter(this)
            )
            // The adapter holds this same Items instance, so it sees every change made to items
            // once it is notified.
            it.items = items
            it
        }
    }

    /**
     * The presenter is attached to this view on first use, which happens in onViewCreated or in a
     * refresh or load-more listener.
     */
    private val gamePresenter: CategoryListPresenter by lazy {
        CategoryListPresenter().let {
            it.attachView(mPresenterManager, this)
            it
        }
    }

    private var listener: SystemCategoryListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.left_to_right_dialog_style)
    }

    override fun getLayoutId(): Int = R.layout.order_dialog_choose_game

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        gamePresenter.resetAndLoad()
    }

    override fun initViews() {
        this.rvChooseGame.layoutManager = LinearLayoutManager(this.context)
        this.rvChooseGame.adapter = adapter
        this.chooseGameRefreshLayout.setOnRefreshListener {
            gamePresenter.resetAndLoad()
            // Load-more is turned back on here because hideLoading turns it off.
            this.chooseGameRefreshLayout.setEnableLoadMore(true)
        }
        this.chooseGameRefreshLayout.setOnLoadMoreListener { gamePresenter.loadNextPage() }
        this.ivBackToInputGameAccount.setOnClickListener { dismiss() }
    }

    override fun onStart() {
        super.onStart()
        // The window size is set in onStart because the dialog window exists only after the dialog
        // has been created.
        this.dialog?.window?.attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
        this.dialog?.window?.attributes?.height = ViewGroup.LayoutParams.MATCH_PARENT
        this.dialog?.window?.setGravity(Gravity.BOTTOM)
    }

    fun setListener(listener: SystemCategoryListener) {
        this.listener = listener
    }

    override fun showLoading() {
        this.allStatusLayoutChooseGame.showLoading()
    }

    override fun showCategories(games: List<HunterSystemCategoryEntity>) {
        this.allStatusLayoutChooseGame.showContent()
        // The whole list is replaced, so any earlier selection or appended pages are dropped
        // before the new categories are marked.
        this.items.clear()
        this.items.addAll(games)
        // mark the category passed in the arguments as selected
        this.items.forEach {
            (it as? HunterSystemCategoryEntity)?.apply {
                if (TextUtils.equals(this.id.toString(), categoryId)) {
                    this.isSelected = true
                }
            }
        }
        adapter.notifyDataSetChanged()
        this.chooseGameRefreshLayout.finishRefresh()
    }

    override fun showHotCategories(games: List<HunterSystemCategoryEntity>) {
        this.items.addAll(games)
        // The new rows start at the old size: with 20 items and 10 new games, the size becomes 30
        // and rows 20 to 29 are inserted.
        adapter.notifyItemRangeInserted(this.items.size - games.size, games.size)
        this.chooseGameRefreshLayout.finishLoadMore()
    }

    override fun hideLoading() {
        // Turning off load-more stops any further page requests until a refresh turns it back on.
        this.chooseGameRefreshLayout.setEnableLoadMore(false)
        this.chooseGameRefreshLayout.finishLoadMore()
    }

    override fun showEmpty() {
        this.allStatusLayoutChooseGame.showEmpty()
    }

    override fun showMessage(msg: String) {
        SkeletonDI.appCmp().toast().show(msg)
    }

    override fun onSystemCategoryClick(hunterSystemCategory: HunterSystemCategoryEntity) {
        // The dialog closes even when no listener has been set.
        dismiss()
        listener?.onSystemCategoryClick(hunterSystemCategory)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance(categoryId: String = ""): ChooseGameDialog {
            val dialog = ChooseGameDialog()
            val args = Bundle()
            args.putString("categoryId", categoryId)
            dialog.arguments = args
            return dialog
        }
    }
}
