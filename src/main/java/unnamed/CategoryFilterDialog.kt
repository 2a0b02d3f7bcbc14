/*
 * Shows a full-screen, top-aligned filter dialog where the user picks options for each category
 * configuration, then hands the choices to the callback presenter as a JSON string. configList
 * holds the raw configurations, showList the display beans built from them, and optionViews one
 * selection view per showList entry, kept in the same order. initViews either asks the callback to
 * load categories while showing the loading overlay, or builds the option views from data already
 * present. Incoming data arrives through setData. Both the reset and OK buttons end in the same
 * path: build the upload list, store it on the callback, hide its loading state and dismiss.
 */
package unnamed

import android.os.Bundle
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.privetix.hunter.promotionlibrary.R
import com.privetix.hunter.promotionlibrary.order.view.PromoteOrderCategoryOptionSelectView
import com.privetix.skeleton.modules.homepage.entity.CategoryConfigItemShowBean
import com.privetix.skeleton.modules.homepage.entity.CategoryConfigOptionAdapterBean
import com.privetix.skeleton.modules.homepage.entity.CategoryFilterConfigUpItemBean
import com.privetix.skeleton.modules.homepage.entity.CategoryFilterOptionIpItemBean
import com.privetix.skeleton.modules.homepage.entity.HomePageCategoryConfigInfoEntity

class CategoryFilterDialog : BaseDialogFragment() {

    /**
     * Index i here must match showList[i], because the OK button copies selections back by
     * position.
     */
    private val optionViews = ArrayList<PromoteOrderCategoryOptionSelectView>()
    /**
     * Raw configurations from setData; when empty at initViews, the dialog requests a load instead
     * of building views.
     */
    private val configList = ArrayList<HomePageCategoryConfigInfoEntity>()
    /**
     * Kept across initViews calls while this dialog instance lives, so earlier selections survive
     * reopening the same instance.
     */
    private val showList = ArrayList<CategoryConfigItemShowBean>()
    /**
     * Receives the result and serves load requests; when null, nothing is loaded or submitted, but
     * the dialog still dismisses.
     */
    var callback: PromoteOrderHunterListPresenter? = null
    private var rootView4: View? = null

    private val filterClickListener = View.OnClickListener { v ->
        when (v.id) {
            R.id.tv_btn_reset -> {
                // Reset leaves every configuration with only its "0" option selected, which
                // submits as no restriction for that configuration.
                for (index in showList.indices) {
                    val bean = showList[index]
                    bean.selectedOptionList.clear()
                    for (i in bean.optionList.indices) {
                        val optionBean = bean.optionList[i]
                        if ("0" == optionBean.optionId) {
                            optionBean.isSelected = true
                            bean.selectedOptionList.add(optionBean)
                        } else {
                            optionBean.isSelected = false
                        }
                    }
                }
            }
            // Copies each view's option and selection lists back into showList by index; when the
            // counts differ, the change is only logged and showList keeps its previous selections.
            R.id.tv_btn_ok -> if (showList.size == optionViews.size) {
                for (i in showList.indices) {
                    showList[i].optionList = optionViews[i].showList
                    showList[i].selectedOptionList = optionViews[i].selectedList
                }
            } else {
                Logger2.info("rkoval", "CategoryFilterDialog.onClick configShowList.size() = optionViewList.size() : " + showList.size + " " + optionViews.size)
            }
        }
        //提交
        val configUpItemBeanList = ArrayList<CategoryFilterConfigUpItemBean>()
        // Option "0" is dropped, and configurations with nothing else selected are left out.
        // Example: config "5" with selections ["0"] is omitted, while config "7" with selections
        // 12 and 14 becomes {configId "7", options 12 and 14}. After a reset the list is empty.
        for (i in showList.indices) {
            val showBean = showList[i]
            var optionItemBeanList = arrayListOf<CategoryFilterOptionIpItemBean>()
            for (k in showBean.selectedOptionList.indices) {
                val optionBean = showBean.selectedOptionList[k]
                if ("0" != optionBean.optionId) {
                    val optionItemBean = CategoryFilterOptionIpItemBean()
                    optionItemBean.optionId=optionBean.optionId
                    optionItemBean.optionValue=optionBean.optionName
                    optionItemBeanList.add(optionItemBean)
                }
            }
            if (optionItemBeanList.size > 0) {
                val upItemBean = CategoryFilterConfigUpItemBean()
                upItemBean.configId=showBean.configId
                upItemBean.option=optionItemBeanList
                configUpItemBeanList.add(upItemBean)
            }
        }
        callback?.let {
            // Serialized by the app's shared JSON parser; an empty list still produces a JSON
            // array that replaces the previous searchKeyword.
            val upString = SkeletonDI.appCmp().jsonParser.toJson(configUpItemBeanList)
            it.searchKeyword = upString
        }
        callback?.let {
            it.hideLoading()
        }

        // Unlike dismiss(), this call does not throw when the host's state is already saved.
        dismissAllowingStateLoss()
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_promote_order_hunter_list_filter
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Assigning flags replaces every existing window flag with FLAG_LAYOUT_INSET_DECOR alone.
        // The window fills the screen and is anchored to the top.
        val window = dialog.window
        if (window != null) {
            val params = window.attributes
            params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
            window.setGravity(Gravity.TOP)
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    override fun initViews() {

        // Tapping the area below the content closes the dialog without submitting.
        requireView().findViewById<View>(R.id.outside_below).setOnClickListener { dismissAllowingStateLoss() }
        requireView().findViewById<TextView>(R.id.tv_btn_reset).setOnClickListener(filterClickListener)
        requireView().findViewById<TextView>(R.id.tv_btn_ok).setOnClickListener(filterClickListener)

        requireView().findViewById<RelativeLayout>(R.id.rl_loading_error_layout).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.ll_loading_content).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.ll_error_content).visibility = View.GONE
        // The overlay swallows every touch while visible, so the options underneath cannot be used
        // during loading or error.
        requireView().findViewById<RelativeLayout>(R.id.rl_loading_error_layout).setOnTouchListener(BlockingTouchListener.instance)

        requireView().findViewById<RelativeLayout>(R.id.rl_dialog_content).let {
            // Content is 80% of the screen width. Multiplying before dividing keeps integer
            // precision: 1080 px gives 864.
            val screenWith2=DensityUtils.getScreenWidth(activity)*8/10
            it.layoutParams.width = screenWith2
        }

        if (configList.size<=0){
            setLoadingVisible(true)
            callback?.loadHomeCategories()
        }else{
            // showList is rebuilt only when empty, so existing selections are not reset to "0".
            if (showList.size<=0){
                buildShowList()
            }
            addOptionViews()
        }
    }

    /**
     * Replaces the stored configurations. With rebuild true, it also rebuilds showList, discarding
     * selections, and the views; this needs the view to exist, since addOptionViews calls
     * requireView. With rebuild false, the data is only kept for the next initViews.
     */
    fun setData(dataList: List<HomePageCategoryConfigInfoEntity>, rebuild: Boolean) {
        configList.clear()
        configList.addAll(dataList)

        if (rebuild){
            buildShowList()
            addOptionViews()
        }
    }

    private fun buildShowList(){
        showList.clear()

        for (i in configList.indices) {
            val configInfo = configList[i]
            // Entries missing either the configuration or its option list are skipped.
            if (configInfo.hunterSystemCategoryConfig == null || configInfo.hunterSystemCategoryConfigOptionList == null) {
                continue
            }
            val configBean = CategoryConfigItemShowBean()

            // "radio" is matched case-sensitively and the checkbox types case-insensitively. For
            // example, "Radio" falls through to the else branch and the entry is skipped, as is
            // any other valueType.
            if ("radio" == configInfo.hunterSystemCategoryConfig.valueType) {
                configBean.isRadio = true
            } else if ("tagcheckbox" == configInfo.hunterSystemCategoryConfig.valueType.toLowerCase() || "indexcheckbox" == configInfo.hunterSystemCategoryConfig.valueType.toLowerCase()) {
                configBean.isRadio = false
            } else {
                continue
            }
            configBean.configName=configInfo.hunterSystemCategoryConfig.configName
            configBean.configId=configInfo.hunterSystemCategoryConfig.id.toString()

            // Every entry starts with a synthetic option "0" placed first and preselected, so an
            // untouched configuration submits nothing.
            val allOptionBean = CategoryConfigOptionAdapterBean()
            allOptionBean.setRadioItem(true)
            allOptionBean.setSelected(true)
            allOptionBean.setOptionId("0")
            allOptionBean.setOptionName("不限")
            configBean.optionList.add(allOptionBean)
            configBean.selectedOptionList.add(allOptionBean)

            for (k in configInfo.hunterSystemCategoryConfigOptionList.indices) {
                val optionConfigBean = configInfo.hunterSystemCategoryConfigOptionList[k]

                val optionBean = CategoryConfigOptionAdapterBean()
                optionBean.setOptionName(optionConfigBean.option)
                // Real option ids are stored as strings, compared against "0" on submission.
                optionBean.setOptionId(optionConfigBean.id.toString())
                configBean.optionList.add(optionBean)
            }
            showList.add(configBean)
        }
    }

    /**
     * Hides the loading overlay and recreates every option view from showList in order, so
     * optionViews always reflects the current showList.
     */
    fun addOptionViews() {
        setLoadingVisible(false)
        optionViews.clear()

        requireView().findViewById<LinearLayout>(R.id.ll_option_container).removeAllViews()
        for (i in showList.indices) {
            val child = showList[i]
            // Falls back to the application context when the fragment has no context.
            val context = if (context != null) context!! else SkeletonDI.appCmp().applicationContext()
            val cItemView = PromoteOrderCategoryOptionSelectView(context!!)
            cItemView.setData(child)
            optionViews.add(cItemView)

            requireView().findViewById<LinearLayout>(R.id.ll_option_container).addView(cItemView)
        }
    }

    /**
     * Always hides the error panel; the overlay and loading panel follow the flag together.
     */
    private fun setLoadingVisible(visible: Boolean) {

        requireView().findViewById<LinearLayout>(R.id.ll_error_content).visibility = View.GONE
        if (visible) {
            requireView().findViewById<RelativeLayout>(R.id.rl_loading_error_layout).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_loading_content).visibility = View.VISIBLE
        } else {
            requireView().findViewById<RelativeLayout>(R.id.rl_loading_error_layout).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_loading_content).visibility = View.GONE
        }
    }

    /**
     * Shows the overlay with the error panel instead of the loading panel. Retry repeats the same
     * load request that initViews makes.
     */
    fun showErrorState() {
        requireView().findViewById<RelativeLayout>(R.id.rl_loading_error_layout).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.ll_loading_content).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.ll_error_content).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_retry_btn).setOnClickListener {
            setLoadingVisible(true)
            callback?.loadHomeCategories()
        }
    }

    // Consumes all touches so the loading/error overlay blocks the content below
    private class BlockingTouchListener : View.OnTouchListener {
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            return true
        }

        companion object {
            /**
             * The listener holds no state, so one shared instance serves every overlay.
             */
            val instance = BlockingTouchListener()
        }
    }
}
