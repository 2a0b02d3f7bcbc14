/*
 * Bottom-anchored, full-screen dialog where the user picks or rearranges blog categories in a
 * draggable four-column grid, and the result is reported when it closes. showDialog copies both
 * lists into the instance, stores the starting id in the arguments and shows it. onViewCreated
 * then reads that id, marks the matching category selected and builds the RecyclerView around a
 * DynamicCategoryAdapter with drag support. A pick records the id and dismisses. The dismiss
 * listener then reports saved lists if the adapter changed, or else a new selection. The companion
 * flag showingDialog is set on attach and cleared on dismiss, so only one instance opens at a
 * time.
 */
package unnamed

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.privetix.lieyoudynamic.R
import com.privetix.skeleton.modules.dynamic.entity.BlogCategoryEntity

class CategorySettingDialog : DialogFragment() {

    /**
     * Only invoked from the dismiss listener installed in onStart.
     */
    private var callback: SettingCallback? = null
    private val categoryList = mutableListOf<BlogCategoryEntity>()
    private val recommendList = mutableListOf<BlogCategoryEntity>()
    /**
     * Comparing this starting id with currentCategoryId on dismiss decides whether
     * onCategorySelected fires.
     */
    private var initialCategoryId = 0
    private var currentCategoryId = 0
    private var adapter:DynamicCategoryAdapter? = null
    private var layoutManager: GridLayoutManager? = null


    companion object {
        var CATEGORY_ID = "category_id"
        /**
         * Lives in the companion, so it is shared by every instance; while it is true, further
         * showDialog calls do nothing.
         */
        var showingDialog = false
        fun showDialog(
            manager: FragmentManager, categoryId: Int,
            categoryList: List<BlogCategoryEntity>, recommendList: List<BlogCategoryEntity>,
            callback: SettingCallback
        ) {
            if (!showingDialog) {
                val dialog = CategorySettingDialog()
                dialog.setCallback(callback)
                // The lists must be filled before show, because initialize reads them in
                // onViewCreated. The entities themselves are the caller's objects, so isSelect
                // changes made in bindCategories are visible to the caller.
                dialog.replaceCategories(categoryList)
                dialog.replaceRecommendations(recommendList)
                val bundle = Bundle()
                // The starting id travels in the arguments bundle and is read back in initialize.
                bundle.putInt(CATEGORY_ID, categoryId)
                dialog.arguments = bundle
                dialog.show(manager, "category_setting")
            }
        }
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The guard is raised on attach rather than inside showDialog, and is lowered only by the
        // dismiss listener.
        showingDialog = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.Category_setting_dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dynamic_activity_category_setting, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initialize()
    }

    fun setCallback(callback: SettingCallback) {
        this.callback = callback
    }

    override fun onStart() {
        super.onStart()
        val launchParams = dialog?.window?.attributes
        if (launchParams != null) {
            launchParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        }
        // Height is the full screen height from DensityUtils, not wrap content, so the sheet always
        // covers the screen.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.getScreenHeight(context))
        dialog?.window?.setWindowAnimations(R.style.AnimBottom)
        dialog?.window?.setGravity(Gravity.BOTTOM)

        // Both the close button and a category pick call dismiss(), which leads here. Results are
        // delivered only at this point, never at the moment of the click.
        dialog?.setOnDismissListener(object : DialogInterface.OnDismissListener {
            override fun onDismiss(dialog: DialogInterface?) {
                if (adapter != null && callback != null) {
                    // A changed adapter takes priority. For example, if the user drags a category
                    // and then picks id 5, onCategoriesSaved gets 5 and onCategorySelected is not
                    // called. At most one callback method fires per dismissal.
                    if (adapter != null && adapter!!.hasChanged()) {
                        adapter?.let {
                            callback?.onCategoriesSaved(
                                currentCategoryId, it.copyCategoryData(), it.copyRecommendData(),
                                it.getMyCategoryIdsJson(), it.getRecommendIdsJson()
                            )
                        }
                    } else if (currentCategoryId != initialCategoryId) {
                        // This runs only when nothing was rearranged and the id moved, for example
                        // from a starting 3 to a picked 7. Picking the starting id again reports
                        // nothing.
                        callback?.onCategorySelected(currentCategoryId)
                    }
                }
                // Clearing the guard here lets the next showDialog call open a new dialog.
                showingDialog = false
                dismiss()
            }

        })
    }


    fun initialize() {
        // With no arguments the starting id is 0.
        initialCategoryId = if (arguments == null) 0 else arguments?.getInt(CATEGORY_ID)!!
        currentCategoryId = initialCategoryId
        // If the layout has no close view, findCachedView returns null and no listener is set.
        val closeView = findCachedView(R.id.fl_close) as FrameLayout?
        closeView?.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                dismiss()
            }
        })
        bindCategories(categoryList, recommendList)
    }

    fun bindCategories(categoryList: List<BlogCategoryEntity>, recommendList: List<BlogCategoryEntity>) {
        // The adapter check makes binding happen once per instance, and the context check skips it
        // while the fragment is detached.
        if(adapter == null && context != null) {
            for(cat in categoryList) {
                // Only entities whose id equals the starting id are marked selected and all others
                // are cleared. If no category has that id, for example with the default 0, none is
                // selected.
                if (cat.categoryId == initialCategoryId) {
                    cat.isSelect = true
                } else {
                    cat.isSelect = false
                }
            }
            setupRecyclerView(categoryList, recommendList)
        }
    }

    private fun setupRecyclerView(categories: List<BlogCategoryEntity>, recommends: List<BlogCategoryEntity>) {
        // Four columns. Any view type other than TYPE_ITEM or TYPE_OTHER takes a full row. Before
        // the adapter exists, type 1 is assumed.
        layoutManager = GridLayoutManager(context, 4)
        layoutManager?.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup(){
            override fun getSpanSize(position: Int): Int {
                val type = adapter?.getItemViewType(position)?: 1
                return if(type != FlyAnimatedAdapter.TYPE_ITEM && type != FlyAnimatedAdapter.TYPE_OTHER) 4 else 1
            }
        })

        // The layout manager is set before the adapter so the span lookup is in place when items
        // first lay out.
        findCachedView(R.id.recyclerView)?.let { (it as RecyclerView).layoutManager = layoutManager }
        // ItemTouchHelper needs the callback at construction and the adapter needs the helper, so
        // the adapter is handed to the callback only after both exist.
        val callback = DragTouchCallback()
        val itemTouchHelper = ItemTouchHelper(callback)
        // toMutableList gives the adapter its own lists to reorder, leaving categoryList and
        // recommendList in their original order. The entity objects are still shared.
        adapter = DynamicCategoryAdapter(itemTouchHelper, categories.toMutableList(), recommends.toMutableList())
        adapter?.registerListener(object: CategoryListener {
            // List changes are ignored here; the dismiss listener reads the final state from the
            // adapter instead.
            override fun onListsChanged(myList: String, recommendList: String) {

            }

            override fun onCategoryPicked(cat: Int) {
                // The id is stored before dismiss so the dismiss listener sees the pick.
                currentCategoryId = cat
                dismiss()
            }

        })
        adapter?.let {
            callback.setCallback(it)
        }
        itemTouchHelper.attachToRecyclerView(findCachedView(R.id.recyclerView) as RecyclerView?)
        findCachedView(R.id.recyclerView)?.let { (it as RecyclerView).adapter = adapter}

    }

    /**
     * This clears the list and then copies in the entries, so an empty input leaves the list
     * empty.
     */
    private fun replaceCategories(list: List<BlogCategoryEntity>) {
        categoryList.clear()
        if (list.isNotEmpty()) {
            categoryList.addAll(list)
        }
    }

    private fun replaceRecommendations(list: List<BlogCategoryEntity>) {
        recommendList.clear()
        if (list.isNotEmpty()) {
            recommendList.addAll(list)
        }
    }


    //viewcache
    private var cachedViews: HashMap<Int, View?>? = null

    /**
     * Lookups are cached by id. A miss queries the fragment's view and stores only non-null
     * results, so a call made before the view exists returns null and is retried on the next call.
     */
    fun findCachedView(viewId: Int): View? {
        if (cachedViews == null) {
            cachedViews = HashMap()
        }
        return cachedViews!![viewId] ?: run {
            view?.findViewById<View>(viewId)?.also { v ->
                cachedViews!![viewId] = v
            }
        }
    }

    fun clearCachedViews() {
        cachedViews?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The cache is dropped with the view so a recreated view never gets stale references.
        clearCachedViews()
    }

    /**
     * Implemented by the opener and called at most once per dismissal, from the dismiss listener.
     */
    interface SettingCallback {
        fun onCategorySelected(categoryId: Int)
        fun onCategoriesSaved(
            categoryId: Int, myCategories: List<BlogCategoryEntity>,
            recommendCategories: List<BlogCategoryEntity>,
            myCategoryIdsJson: String,
            recommendIdsJson: String
        )
    }

}
