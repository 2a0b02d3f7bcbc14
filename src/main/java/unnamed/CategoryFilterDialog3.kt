/*
 * Shows a top-anchored filter dialog where the user picks one game category and one service, then
 * reports the choice to an AreaPresenter callback. The host sets callback, and optionally
 * categoryList, before the view is created. If categoryList is still null at that point, the
 * dialog covers its content with a loading overlay and asks the callback to load categories. The
 * public populateOptions and showError then replace that overlay with the two option lists or with
 * an error that has a retry button. The OK button reads both selections back, pushes a changed
 * filter to the callback and dismisses.
 */
package unnamed

import android.app.DialogFragment
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.privetix.renvilin.homepagelib.R
import com.privetix.renvilin.homepagelib.view.CategoryServiceSelectView
import com.privetix.skeleton.modules.homepage.entity.CategoryServiceOptionAdapterBean
import com.privetix.skeleton.modules.homepage.entity.HomePageCategoryListBean

class CategoryFilterDialog3 : DialogFragment() {
    /**
     * Supplies the current categoryId and serviceName used for preselection and change detection,
     * and receives loadCategories, updateFilter and showHunters calls.
     */
    var callback: AreaPresenter? = null
    /**
     * Must be assigned before populateOptions runs. If it is null when the view is created, a load
     * is requested instead of building lists.
     */
    var categoryList: HomePageCategoryListBean? = null // 游戏专区、服务筛选列表

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog_no_dim);
        Logger2.info("tanzy", "OneZoneFilterDialog.onCreate end of onCreate")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Logger2.info("tanzy", "OneZoneFilterDialog.onCreateView start of onCreateView")
        return inflater.inflate(R.layout.dialog_one_zone_filter, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Logger2.info("tanzy", "OneZoneFilterDialog.onViewCreated start of onViewCreated")

        // A tap on the area below the panel closes the dialog without applying anything.
        view.findViewById<View>(R.id.outside_below).setOnClickListener {
            dismissAllowingStateLoss()
        }
        view.findViewById<TextView>(R.id.tv_btn_ok).setOnClickListener(okClickListener)

        // All overlay parts start hidden, so nothing blocks the panel unless setLoading or
        // showError shows it.
        view.findViewById<RelativeLayout>(R.id.rl_loading_error_layout).visibility = View.GONE
        view.findViewById<LinearLayout>(R.id.ll_loading_content).visibility = View.GONE
        view.findViewById<LinearLayout>(R.id.ll_error_content).visibility = View.GONE
        view.findViewById<RelativeLayout>(R.id.rl_loading_error_layout).setOnTouchListener { v, event ->
            // 对点击事件进行消耗，即对加载层下的view输事件
            true
        }
        // Sets the panel to 80% of the screen width. Multiplying before dividing keeps integer
        // precision, e.g. a 1080 px screen gives 8640 / 10 = 864 px.
        view.findViewById<RelativeLayout>(R.id.rl_dialog_content).layoutParams.width = 8 * DensityUtils.getScreenWidth(activity) / 10

        // Choosing between load and populate here needs the views to exist, because both
        // setLoading and populateOptions look them up through view!!.
        if (categoryList == null) {
            setLoading(true)
            callback?.loadCategories()
        } else {
            populateOptions()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The window is adjusted here rather than in onCreate because the dialog and its window
        // exist by this point. It pins the dialog to the top edge at full width.
        val window = dialog.window
        if (window != null) {
            window.setGravity(Gravity.TOP)
            window.setLayout(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT
            )
        }
    }

    private val okClickListener = View.OnClickListener {
        // When nothing is selected, the fallbacks "0" and "全部" equal the ids of the two leading
        // "all" radio items. An empty selection therefore means the same as choosing "all".
        val categoryId = if (view!!.findViewById<CategoryServiceSelectView>(R.id.cssv_category_list).getSelectedOption() == null) {
            "0"
        } else {
            view!!.findViewById<CategoryServiceSelectView>(R.id.cssv_category_list).getSelectedOption()?.id ?: "0"
        }
        val serviceName = if (view!!.findViewById<CategoryServiceSelectView>(R.id.cssv_service_list).getSelectedOption() == null) {
            "全部"
        } else {
            view!!.findViewById<CategoryServiceSelectView>(R.id.cssv_service_list).getSelectedOption()?.id ?: "全部"
        }
        // The filter is updated and the list reloaded only when either value differs from the
        // callback's current one. updateFilter runs before showHunters so the reload sees the new
        // values.
        if (categoryId != callback?.categoryId || serviceName != (callback?.serviceName ?: null)) {
            callback?.updateFilter(categoryId, serviceName)
            callback?.showHunters()
        }
        // The state-loss variant avoids an exception when the host's state has already been saved.
        dismissAllowingStateLoss()
    }

    fun populateOptions() {
        // The overlay is hidden even when hotList is null or empty. In that case both selectors
        // keep whatever data they had.
        setLoading(false)

        if (categoryList != null && (categoryList?.hotList?.size ?: 0) > 0) {
            // Only the first option whose id matches the current value is preselected, even if ids
            // repeat.
            var hasSelect = false
            val gameList = ArrayList<CategoryServiceOptionAdapterBean>() // hot列表 + 其他游戏

            for (hotItem in categoryList!!.hotList) {
                val optionBean = CategoryServiceOptionAdapterBean()
                optionBean.name = hotItem.categoryName
                optionBean.id = hotItem.id.toString() ?: ""
                if (!hasSelect && optionBean.id == callback?.categoryId) {
                    optionBean.isSelected = true
                    hasSelect = true
                }
                gameList.add(optionBean)
            }

            // All remaining categories collapse into one "其他游戏" option. Its id is their names
            // joined by commas, e.g. names A, B and C give "A,B,C". A previous choice is restored
            // only if categoryId equals that exact string.
            if ((categoryList?.otherList?.size ?: 0) > 0) {
                val otherGameOptionBean = CategoryServiceOptionAdapterBean()
                otherGameOptionBean.name = "其他游戏"
                val otherGameBuilder = StringBuilder()
                for (i in 0 until categoryList?.otherList!!.size) {
                    otherGameBuilder.append(categoryList?.otherList!![i].categoryName)
                    // A comma is added after every name except the last.
                    if (i != categoryList?.otherList?.size!! - 1)
                        otherGameBuilder.append(",")
                }
                otherGameOptionBean.id = otherGameBuilder.toString()
                if (!hasSelect && otherGameOptionBean.id == callback?.categoryId) {
                    otherGameOptionBean.isSelected = true
                    hasSelect = true
                }
                gameList.add(otherGameOptionBean)
            }

            // The "all" radio item goes to index 0 after the loop. It is selected only when no
            // real option matched.
            val optionBean = CategoryServiceOptionAdapterBean()
            optionBean.name = "全部"
            optionBean.id = "0"
            optionBean.isRadioItem = true
            optionBean.isSelected = !hasSelect
            gameList.add(0, optionBean)

            view!!.findViewById<CategoryServiceSelectView>(R.id.cssv_category_list).setData("游戏", gameList)

            // The flag is reset so the service list gets its own independent preselection.
            hasSelect = false
            val serviceList = ArrayList<CategoryServiceOptionAdapterBean>()
            if (categoryList?.serviceList!!.size > 0) {
                for (i in 0 until categoryList?.serviceList!!.size) {
                    val optionBean = CategoryServiceOptionAdapterBean()
                    optionBean.name = categoryList?.serviceList!![i]
                    // Each service name serves as both label and id, so the service filter is
                    // applied by name.
                    optionBean.id = categoryList?.serviceList!![i]
                    if (!hasSelect && optionBean.id == callback?.serviceName) {
                        optionBean.isSelected = true
                        hasSelect = true
                    }
                    serviceList.add(optionBean)
                }
            }
            val serviceOptionBean = CategoryServiceOptionAdapterBean()
            serviceOptionBean.name = "全部"
            serviceOptionBean.id = "全部"
            serviceOptionBean.isRadioItem = true
            serviceOptionBean.isSelected = !hasSelect
            serviceList.add(0, serviceOptionBean)
            view!!.findViewById<CategoryServiceSelectView>(R.id.cssv_service_list).setData("服务", serviceList)
        }
    }

    private fun setLoading(isLoading: Boolean) {

        // The error pane is always hidden first, so loading and error never show together.
        view!!.findViewById<LinearLayout>(R.id.ll_error_content).visibility = View.GONE
        if (isLoading) {
            view!!.findViewById<RelativeLayout>(R.id.rl_loading_error_layout).visibility = View.VISIBLE
            view!!.findViewById<LinearLayout>(R.id.ll_loading_content).visibility = View.VISIBLE
        } else {
            view!!.findViewById<RelativeLayout>(R.id.rl_loading_error_layout).visibility = View.GONE
            view!!.findViewById<LinearLayout>(R.id.ll_loading_content).visibility = View.GONE
        }
    }

    fun showError() {
        view!!.findViewById<RelativeLayout>(R.id.rl_loading_error_layout).visibility = View.VISIBLE
        view!!.findViewById<LinearLayout>(R.id.ll_loading_content).visibility = View.GONE
        view!!.findViewById<LinearLayout>(R.id.ll_error_content).visibility = View.VISIBLE
        // Retry goes back to the loading state and requests a fresh load. A successful load then
        // has to call populateOptions again.
        view!!.findViewById<TextView>(R.id.tv_retry_btn).setOnClickListener {
            setLoading(true)
            callback?.loadCategories()
        }
    }

    override fun onDismiss(dialog: DialogInterface?) {
        super.onDismiss(dialog)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
