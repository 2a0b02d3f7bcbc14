/*
 * Shows a top-anchored dialog for picking a category and a service to filter a hunter order list,
 * and talks to a presenter held in `listener`. On initViews it hides the loading and error panels,
 * wires the outside tap areas and the confirm button, and asks the presenter to load categories.
 * The presenter's data comes in through setData, which builds option lists with a leading 全部 entry
 * and preselects the one that matches the presenter's current categoryId or serviceName. Confirm
 * compares the chosen values with the presenter's and only forwards them when they differ.
 */
package unnamed

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import com.privetix.hunter.promotionlibrary.R
import com.privetix.skeleton.modules.dynamic.entity.HunterSystemCategoryEntity
import com.privetix.skeleton.modules.homepage.entity.CategoryServiceOptionAdapterBean
import kotlinx.android.synthetic.main.dialog_promote_order_hunter_list_switch_category.*

class PromoteOrderCategoryDialog : BaseDialogFragment() {

    // Every call goes through `?.`, so while this is unset the dialog shows nothing and reports
    // nothing.
    var listener: PromoteOrderHunterListPresenter? = null

    var selectedTitle: String = ""
    // Height for outside_up; it is read inside a posted runnable, so it must be set before that
    // runnable runs after initViews.
    var bufferHeight = 0
    // Inputs for populateOptions, replaced wholesale by setData.
    private var categoryEntities = ArrayList<HunterSystemCategoryEntity>()
    private var serviceNames = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, com.privetix.base.R.style.dialog_no_dim)
    }

    override fun getLayoutId(): Int  = R.layout.dialog_promote_order_hunter_list_switch_category


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Puts the dialog at the top edge at full width and content height; the window may be
        // null, so it is checked first.
        val window = dialog.window
        if (window != null) {
            window.setGravity(Gravity.TOP)
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun initViews() {
        // All three panels start hidden; setLoading and showError toggle them later.
        rl_loading_error_layout.visibility = View.GONE
        ll_loading_content.visibility = View.GONE
        ll_error_content.visibility = View.GONE

        // Tapping either area outside the panel closes the dialog without applying a selection,
        // but still calls showLoading on the presenter.
        outside_below.setOnClickListener {
            listener?.showLoading()
            dismissAllowingStateLoss()
        }
        outside_up.setOnClickListener {
            listener?.showLoading()
            dismissAllowingStateLoss()
        }
        tv_btn_ok.setOnClickListener(confirmClickListener)

        // The option lists are filled only when setData is later called with populateOptions true.
        listener?.loadServiceCategories()

        if (outside_up != null) {
            // post waits until outside_up has layout params from its parent; the cast assumes that
            // parent is a RelativeLayout.
            outside_up.post {
                (outside_up.layoutParams as RelativeLayout.LayoutParams).apply {
                    height = bufferHeight
                    outside_up.layoutParams = this
                }
            }
        }
    }


    /**
     * 分类信息有更新
     */
    fun setData(categoryList: ArrayList<HunterSystemCategoryEntity>, serviceList: ArrayList<String>, populateOptions: Boolean) {
        categoryEntities = categoryList
        serviceNames = serviceList
        // When this is false, only the lists are stored and the views are left unchanged.
        if (populateOptions) populateOptions()
    }

    private val confirmClickListener = View.OnClickListener {
        // No selection maps to id "0" and 全部, the same values as the entry populateOptions adds
        // first; for services, the option id is the service name.
        val categoryId = if (pocs_category_list.getSelectedOption()==null) "0" else pocs_category_list.getSelectedOption()!!.id
        val categoryName = if (pocs_category_list.getSelectedOption()==null) "全部" else pocs_category_list.getSelectedOption()!!.name
        val serviceName = if (pocs_service_list.getSelectedOption()==null) "全部" else pocs_service_list.getSelectedOption()!!.id

        // A call is made only when the category or service differs, e.g. presenter categoryId "5"
        // and "5" picked again with the same service means the dialog just closes.
        if (categoryId != listener?.categoryId || serviceName != listener?.serviceName) {
            listener?.selectCategory(categoryId, categoryName, serviceName)
            listener?.hideLoading()
        }
        listener?.showLoading()
        dismissAllowingStateLoss()
    }

    private fun populateOptions() {
        setLoading(false)
        var hasGetedCategoryId = false

        val lstCategory = ArrayList<CategoryServiceOptionAdapterBean>()

        // With an empty entity list, pocs_category_list is not given new data at all.
        if (categoryEntities.isNotEmpty()) {
            categoryEntities.forEach {
                val iSel = CategoryServiceOptionAdapterBean().apply {
                    name = it.categoryName
                    id = it.id.toString()
                    // Only the first entity whose id string equals the presenter's categoryId is
                    // marked; later duplicates stay unselected.
                    if (!hasGetedCategoryId) {
                        if (id == listener?.categoryId) {
                            this.isSelected = true
                            hasGetedCategoryId = true
                        }
                    }
                }
                lstCategory.add(iSel)
            }

            // The 全部 entry (id "0") goes to index 0 and is selected only when no entity matched.
            var iAll = CategoryServiceOptionAdapterBean().apply {
                name = "全部"
                id = "0"
                this.isRadioItem = true
                this.isSelected = hasGetedCategoryId.not()
            }

            lstCategory.add(0, iAll)

            pocs_category_list.setData("品类", lstCategory)
        }

        // Reused as the "match found" flag for the service list.
        hasGetedCategoryId = false
        val lstService = ArrayList<CategoryServiceOptionAdapterBean>()
        if (serviceNames.isNotEmpty()) {
            serviceNames.forEachIndexed { index, serviceName ->
                val iSelService = CategoryServiceOptionAdapterBean().apply {
                    name = serviceName
                    // Id equals the name, so confirm reads the service name back as the option id.
                    id = serviceName
                    if (!hasGetedCategoryId) {
                        if (id == listener?.serviceName) {
                            this.isSelected = true
                            hasGetedCategoryId = true
                        }
                    }
                }
                lstService.add(iSelService)
            }
        }

        // Unlike the category list, the service list always gets this entry; with no service names
        // it is the single selected option.
        var iAll = CategoryServiceOptionAdapterBean().apply {
            name = "全部"
            id = "全部"
            this.isRadioItem = true
            this.isSelected = hasGetedCategoryId.not()
        }
        lstService.add(0, iAll)
        pocs_service_list.setData("服务", lstService)
    }

    // true shows the loading panel, false hides it; the error content is hidden either way.
    private fun setLoading(interf: Boolean) {
        ll_error_content.visibility = View.GONE
        if (interf) {
            rl_loading_error_layout.visibility = View.VISIBLE
            ll_loading_content.visibility = View.VISIBLE
        } else {
            rl_loading_error_layout.visibility = View.GONE
            ll_loading_content.visibility = View.GONE
        }
    }

    /**
     * 分类筛选请求 -- 错误
     */
    fun showError() {
        // Shows the error panel and hides the loading content.
        rl_loading_error_layout.visibility = View.VISIBLE
        ll_loading_content.visibility = View.GONE
        ll_error_content.visibility = View.VISIBLE
        tv_retry_btn.setOnClickListener {
            Logger2.info("jdoe", "PromoteOrderHunterListSwitchCategoryDialog.showError 尝试单独请求促销活动")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
